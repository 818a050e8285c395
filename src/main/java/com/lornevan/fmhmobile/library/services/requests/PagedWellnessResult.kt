package com.lornevan.fmhmobile.library.services.requests

/**
 *
 * A class that contains the results of a paged request
 */
data class PagedWellnessResult<T>(
    val mCurrentPageToken: String?,
    val mHasNext: Boolean,
    val mIsFirst: Boolean,
    val mNextPageToken: String?,
    var mPage: List<T>
)
