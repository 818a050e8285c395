/*
 * Kinds of billing group, with no integer codes or display names.
 */
package com.lornevan.fmhmobile.library.businessobjects.enums;

public enum BillingGroupType {
    Invoice,
    Sso,
    FmhRedirect,
    GenericSso;
}
