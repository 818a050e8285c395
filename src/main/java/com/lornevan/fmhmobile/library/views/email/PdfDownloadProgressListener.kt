/*
 * Callbacks PdfDownloadManager calls on weakly held listeners when a download starts or stops.
 */
package com.lornevan.fmhmobile.library.views.email

import com.lornevan.fmhmobile.library.businessobjects.Id

interface PdfDownloadProgressListener {
    fun downloadStarted(emailId: Id)
    fun downloadStopped()
}
