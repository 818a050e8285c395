/*
 * Builds a full-width view whose height wraps its content by inflating the blood glucose limits
 * layout into itself, then sets its top and bottom padding.
 */
package com.lornevan.fmhmobile.library.views.wellness

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.databinding.ViewBloodglucoseLimitsBinding

class BloodGlucoseLimitView(ctx: Context) : ConstraintLayout(ctx) {

  val binding = ViewBloodglucoseLimitsBinding.inflate(LayoutInflater.from(ctx), this)

  init {
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    // getDimension returns pixels as a float, and toInt truncates it.
    val padding = resources.getDimension(R.dimen.activity_horizontal_margin).toInt()
    // Left and right padding keep their current values.
    this.setPadding(this.paddingLeft, padding, this.paddingRight, padding)
  }
}
