/*
 * Abstract base for lab items, bound to Lab subtypes; it adds nothing to BaseClinicalItem.
 */
package com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems;

public abstract class Lab<T extends Lab> extends BaseClinicalItem<T> {

}
