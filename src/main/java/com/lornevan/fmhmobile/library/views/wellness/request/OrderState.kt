/*
 * Holds an order's id, its changeable status and its entity tag.
 */
package com.lornevan.fmhmobile.library.views.wellness.request

data class OrderState(val mId: String, var mStatus: String?, var mETag: String)
