package com.lornevan.fmhmobile.library.views.videovisit.repo

/**
 * 10 × 60 × 1000 = 600,000 ms.
 */
const val TenMinutesInMillis = 10L * 60L * 1000L //Ten Minutes in milliseconds.
