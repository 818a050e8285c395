/*
 * Builds the communication-preference page as a vertical LinearLayout. It inflates the checkbox
 * layout into itself and pads all four sides with the activity horizontal margin, and it exposes
 * the binding so the presenter can read the checkboxes.
 */
package com.lornevan.fmhmobile.library.activities.login

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.databinding.ViewTouCommPrefsBinding

class CommunicationTOUView(context: Context) : LinearLayout(context) {

    val binding: ViewTouCommPrefsBinding = ViewTouCommPrefsBinding.inflate(
        LayoutInflater.from(context), this
    )

    init {
        orientation = VERTICAL
        context.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin).let {
            setPadding(it, it, it, it)
        }
    }
}
