/*
 * Abstract generic base for condition items; it adds no fields or behavior to BaseClinicalItem.
 */
package com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems;

public abstract class BaseCondition<T> extends BaseClinicalItem<T> {

}
