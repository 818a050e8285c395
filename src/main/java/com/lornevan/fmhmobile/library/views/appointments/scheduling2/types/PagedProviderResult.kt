/*
 * Holds one page of results with its page tokens. By default it is the first page, has no next
 * page and holds an empty list.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2.types

data class PagedProviderResult<T>(val mCurrentPageToken: String? = null,
                                  val mHasNext:Boolean = false,
                                  val mIsFirst:Boolean = true,
                                  val mNextPageToken:String? = null,
                                  var mPage: List<T> = listOf<T>())
