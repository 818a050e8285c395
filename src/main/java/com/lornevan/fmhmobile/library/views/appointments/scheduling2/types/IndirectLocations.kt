/*
 * Describes one selectable entry: optional title, description and icon, two boolean type flags, a
 * checked state and a non-null id.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2.types

import android.graphics.drawable.Drawable

data class IndirectLocations(
        var title: String? = null,
        var description: String? = null,
        var icon: Drawable? = null,
        var isVV: Boolean = false,
        var isGenericOffice: Boolean = false,
        var checked: Boolean = false,
        var id: String = ""
)
