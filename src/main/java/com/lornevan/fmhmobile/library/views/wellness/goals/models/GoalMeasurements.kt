/*
 * Shared formatters: grouped with exactly one decimal, and grouped with at most one.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals.models

import java.text.DecimalFormat

val oneDecimalFormat = DecimalFormat("#,###.0")

val noDecimalFormat = DecimalFormat("#,###.#")
