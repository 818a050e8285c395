package com.lornevan.fmhmobile.library.views.appointments.scheduling2

/**
 * Formats one provider specialty as an entry of a comma-joined list.
 */
object SpecialtyFormatter : (String) -> CharSequence {
    override fun invoke(specialty: String): CharSequence = specialty.trim()
}
