/*
 * A vertical LinearLayout that inflates a text and recycler layout into itself and pads every
 * side.
 */
package com.lornevan.fmhmobile.library.activities.base

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.databinding.ViewTextRecyclerBinding

class TextAndRecVView (context: Context): LinearLayout(context) {


    val binding = ViewTextRecyclerBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL

        // The horizontal margin dimension is used as the padding on all four sides.
        with (context.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)) {
            setPadding(this, this, this, this)
        }



    }

}
