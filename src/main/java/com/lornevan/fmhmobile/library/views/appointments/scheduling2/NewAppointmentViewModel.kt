package com.lornevan.fmhmobile.library.views.appointments.scheduling2

/**
 * Keys naming the search dropdowns; their strings must stay unchanged wherever they are written
 * and read.
 */
const val WHEN_DROP_DOWN = "whenDropDown"
const val WINDOW_DROPDOWN = "windowDropdown"
const val BETWEEN_BEGIN_TIME_DROPDOWN = "betweenBegintimeDropdown"
const val BETWEEN_END_TIME_DROPDOWN = "betweenEndtimeDropdown"
const val BEFORE_AFTER_TIME_DROPDOWN = "beforeafterTimeDropdown"
