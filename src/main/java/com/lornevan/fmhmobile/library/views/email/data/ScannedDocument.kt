package com.lornevan.fmhmobile.library.views.email.data

import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem

/**
 * Scanned Document
 * @param mCanPatientDelete whether the patient may delete the document
 * @param mPages
 */
data class ScannedDocument (
        val mCanPatientDelete : Boolean,
        val mPages : List<ScannedDocumentPage>
): BaseIDItem()
