/*
 * String constants for pharmacy tag values, grouped in the companion of an annotation that is kept
 * only in source.
 */
package com.lornevan.fmhmobile.library.businessobjects.pharmacies

@Retention(AnnotationRetention.SOURCE)
annotation class PharmacyTag
{
    companion object
    {
        const val TWENTYFOUR_HOUR = "24HR"
        const val MAIL_ORDER = "MAIL ORDER"
        const val SPECIALTY = "SPECIALTY"
        const val LONG_TERM_CARE = "LONG TERM CARE"
        const val RETAIL = "RETAIL"
    }
}
