/*
 * Contract for views that can supply their Toolbar on request.
 */
package com.lornevan.fmhmobile.library.views

import androidx.appcompat.widget.Toolbar

interface ToolbarView {
    fun provideToolbar() : Toolbar
}
