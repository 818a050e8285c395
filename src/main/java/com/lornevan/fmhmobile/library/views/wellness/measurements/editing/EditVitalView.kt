/*
 * Declares the edit-mode and read-only-mode switches for measurement edit views that have a
 * toolbar.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.editing

import com.lornevan.fmhmobile.library.views.ToolbarView

interface EditVitalView : ToolbarView {
    fun setEditMode()
    fun setReadOnlyMode(patientReadonly: Boolean)
}
