/*
 * Shows each CustomDropDownItemDisplay item's stringForDropDownItem in the line-wrapped single
 * text view layout, by supplying getTextToDisplay to BaseSingleTextViewAdapter.
 */
package com.lornevan.fmhmobile.library.adapters

import android.content.Context
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.businessobjects.interfaces.CustomDropDownItemDisplay

class CustomDropDownItemDisplayTextViewAdapter<T: CustomDropDownItemDisplay>(
    context: Context,
    items: List<T>
) : BaseSingleTextViewAdapter<T>(context, items, R.layout.line_wrapped_single_text_view) {

    override fun getTextToDisplay(position: Int): String {
        return getItem(position).stringForDropDownItem
    }
}
