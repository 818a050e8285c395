package com.lornevan.fmhmobile.library.views.wellness

/**
 * Bundle key name for a wait count.
 */
private const val WAIT_CNT = "wait_cnt"
