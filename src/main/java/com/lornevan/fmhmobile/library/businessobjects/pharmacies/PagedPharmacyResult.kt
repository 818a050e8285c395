/*
 * Holds one page of pharmacy results with the origin, the radius used, and the token and flag for
 * fetching the next page.
 */
package com.lornevan.fmhmobile.library.businessobjects.pharmacies

data class PagedPharmacyResult(
        val mOriginCoordinate: GeoCoordinate?,
        val mRadiusUsed: Int,
        val mNext : PharmacySearchPagingToken?,
        var mResults: List<PharmacySearchDTO>,
        val mHasNext: Boolean
)
