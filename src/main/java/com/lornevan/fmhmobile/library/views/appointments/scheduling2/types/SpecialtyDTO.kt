/*
 * Pairs a specialty Id with a name; both are nullable.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2.types

import com.lornevan.fmhmobile.library.businessobjects.Id

data class SpecialtyDTO(
        var mId: Id? = null,
        var mName: String? = null
)
