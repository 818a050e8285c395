package com.lornevan.fmhmobile.library.views.email.data

import com.lornevan.fmhmobile.library.businessobjects.Id

/**
 * ScannedDocumentPage
 * @param mDocumentImageId the id of the document image
 * @param mPageNumber the ordering number of the pages
 * @param mName the name of the page
 */
data class ScannedDocumentPage(
        val mDocumentImageId : Id,
        val mPageNumber : Int,
        val mName : String?=null
)
