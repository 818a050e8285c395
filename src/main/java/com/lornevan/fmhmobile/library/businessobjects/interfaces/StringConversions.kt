/*
 * Requires each implementer to give toStringForBE text and an Int from toStringRes.
 */
package com.lornevan.fmhmobile.library.businessobjects.interfaces

interface StringConversions {
    fun toStringForBE() : String
    fun toStringRes() : Int
}
