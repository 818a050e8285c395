package com.lornevan.fmhmobile.library.views.appointments.scheduling2.findtime

    /**
     * Intent extra flag set to true when ChooseWhenWherePresenter is reopened by backing out of
     * the date picker.
     */
    const val BACK = "back"
    const val VV_LOCATION = "vv_location"
