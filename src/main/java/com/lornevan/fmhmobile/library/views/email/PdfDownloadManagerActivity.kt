package com.lornevan.fmhmobile.library.views.email

/**
 * An activity that uses pdf download should implement this class to provide its download manager.
 */
interface PdfDownloadManagerActivity {
    /**
     * The activity supplies its manager so its screens share one download state.
     */
    fun getDownloadManager(): PdfDownloadManager
}
