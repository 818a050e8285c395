/*
 * Requires each implementer to render itself as a string through toStringForBE.
 */
package com.lornevan.fmhmobile.library.businessobjects.interfaces

interface StateProvinceCounty {
    fun toStringForBE() : String
}
