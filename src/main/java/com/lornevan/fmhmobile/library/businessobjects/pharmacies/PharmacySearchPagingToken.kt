package com.lornevan.fmhmobile.library.businessobjects.pharmacies

/**
 *
 *  Paging token for pharmacy search results.
 *
 *  @constructor
 *      Instantiates a new Pharmacy search paging token.
 */
data class PharmacySearchPagingToken
(
    val mContinuationIndex: Int? = null,
    val mPageSize: Int? = null
)
