/*
 * Shows each item's friendlyName through BaseSingleTextViewAdapter with its default layout. The
 * filter it returns never narrows the list: filtering yields empty results and publishing does
 * nothing. Its only effect is turning a chosen FriendlyName result into its friendlyName text.
 */
package com.lornevan.fmhmobile.library.adapters

import android.content.Context
import android.widget.Filter
import com.lornevan.fmhmobile.library.businessobjects.interfaces.FriendlyName

/**
 * A simple adapter that forces anything extending the @link{FriendlyName} interface.
 * It is up to the caller to provide OnItemSelectedListener.
 */
class FriendlyNameTextViewAdapter<T : FriendlyName>(
    context: Context,
    items: List<T>
) : BaseSingleTextViewAdapter<T>(context, items) {

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Values that are not FriendlyName fall back to Filter's default conversion, which
             * uses toString.
             */
            override fun convertResultToString(resultValue: Any): CharSequence {
                return if (resultValue is FriendlyName) resultValue.friendlyName
                else super.convertResultToString(resultValue)
            }

            /**
             * Returns an empty FilterResults for any input, with count 0 and null values.
             */
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                return FilterResults()
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            }
        }
    }

    override fun getTextToDisplay(position: Int): String {
        return getItem(position).friendlyName
    }
}
