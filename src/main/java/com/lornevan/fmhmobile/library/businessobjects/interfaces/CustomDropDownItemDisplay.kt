/*
 * Requires implementers to supply drop-down item text and override toString.
 */
package com.lornevan.fmhmobile.library.businessobjects.interfaces

interface CustomDropDownItemDisplay {
    val stringForDropDownItem: String
    override fun toString(): String
}
