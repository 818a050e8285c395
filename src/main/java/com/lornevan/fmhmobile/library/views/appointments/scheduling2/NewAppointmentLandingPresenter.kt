package com.lornevan.fmhmobile.library.views.appointments.scheduling2

private var scheduled = false
/**
 * Request code for the scheduling wizard, kept apart from 1003 and 2030 used in
 * ChooseWhenWherePresenter.
 */
const val RC_WIZARD = 1001
const val FAILURE = "failure"
const val APPT_DETAILS = "appt_details"
const val TAP_LENGTH = 150
