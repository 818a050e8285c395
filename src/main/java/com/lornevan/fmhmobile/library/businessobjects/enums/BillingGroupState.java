/*
 * States a billing group can be in, including a refreshing state.
 */
package com.lornevan.fmhmobile.library.businessobjects.enums;

public enum BillingGroupState {
    Enabled,
    Disabled,
    AccountNotFound,
    Refreshing;
}
