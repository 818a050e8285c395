package com.lornevan.fmhmobile.library.views.email

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.services.RequestProcessor
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.utility.ClinicalFileDownloadHandler
import com.lornevan.fmhmobile.library.views.email.data.Attachment
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Manages downloading pdf attachments to emails for an activity.  The problems this is solving are:
 * 1) A pdf has been requested for download, but Android needs an activity to handle the pdf.
 * Showing the pdf after this request finishes can cause lifecycle problems, because the activity
 * can be paused, destroyed, or recreated in the meantime.  It's hard to ensure that we can still
 * launch the activity given all of the weird problems that can occur if the user doesn't deal with
 * the download quick enough.  Improvements to this class are welcome.
 *
 * 2) A user can start the download, and then switch to another screen which launches a new
 * request before the first download request has finished, so the first activity may not receive
 * its download finished event.
 *
 * To address these problems, each instance uses its own event bus, and an unfinished request is
 * handed over to the next instance through a sticky event when the activity is recreated.
 */
class PdfDownloadManager(
        private val activity: AppCompatActivity
) : Application.ActivityLifecycleCallbacks {

    private var isInBackground = false
    /**
     * The bus is private to this instance, so another screen's requests never reach this
     * subscriber; subscriber exceptions are swallowed rather than rethrown.
     */
    private val eventBus = EventBus.builder().throwSubscriberException(false).build()
    private val requestProcessor: RequestProcessor = SessionState.requestProcessor
    private val listeners = mutableListOf<WeakReference<PdfDownloadProgressListener>>()

    // The active request for downloading the pdf
    private var currentRequest: DownloadPdfAttachmentRequest? = null


    init {
        eventBus.register(this)

        // Taking the sticky event removes it, so only one new instance can adopt a request handed
        // over by finish.
        currentRequest = SessionState.getInstance().patientEventBus
                .removeStickyEvent(DownloadPdfAttachmentRequest::class.java)

        val currentRequest = this.currentRequest
        // A request that finished while no instance existed is kept but not reattached; openPdf
        // handles it on the next resume.
        if (currentRequest != null && currentRequest.isDone == false) {
            currentRequest.setBusForResponse(eventBus)
            notifyDownloadStarted(currentRequest.emailId)
        }
    }

    /**
     * Stops listening for events, and hands the current request over to the next instance if the
     * activity is only being recreated.
     */
    private fun finish(activityIsFinishing: Boolean) {
        // Unregister first so a response arriving during recreation is not delivered to this dying
        // instance.
        eventBus.unregister(this)

        // If the activity is not finishing, keep the current request around so it can continue on
        // in the next instance.
        if (!activityIsFinishing) {
            // The request keeps its response bus pointing here until the next instance calls
            // setBusForResponse.
            currentRequest?.let {
                SessionState.getInstance().patientEventBus.postSticky(it)
            }
        }
    }

    /**
     * Notifies listeners that a download is starting for the given email Id.
     */
    private fun notifyDownloadStarted(emailId: Id) {
        val iterator = listeners.iterator()
        while (iterator.hasNext()) {
            val listener = iterator.next().get()
            if (listener == null) {
                iterator.remove()
                continue
            }
            listener.downloadStarted(emailId)
        }
    }

    /**
     * Checks if there is a file to handle yet, and does it if so.
     */
    private fun openPdf() {
        val currentRequest = this.currentRequest
        // Nothing to show until the request completes; called from both resume and the response
        // event, so either order works.
        if (currentRequest == null || currentRequest.isDone == false) {
            return
        }

        if (currentRequest.isSuccessful) {
            ClinicalFileDownloadHandler.handleDownloadClinicalFileRequest(currentRequest, activity, null, "PDF")
        }
        else {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, currentRequest,
                activity.getString(R.string.hrExportDownloadFailed)) { retry ->
                    if (retry == true) {
                        // The retry reuses the same request object, so the identity check in
                        // onEventMainThread still matches it.
                        currentRequest.resetToReady()
                        currentRequest.setBusForResponse(eventBus)
                        // Needed because cancelDownload below has already cleared currentRequest
                        // by the time the user answers.
                        this.currentRequest = currentRequest
                        requestProcessor.acceptRequest(currentRequest)
                        notifyDownloadStarted(currentRequest.emailId)
                    }
                }
        }

        // Runs before any retry answer, so listeners see a stop even if a retry later restarts the
        // download.
        cancelDownload()
    }

    /* ActivityLifecyleCallbacks */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }
    override fun onActivityDestroyed(activity: Activity) {
        finish(activityIsFinishing = activity.isFinishing)
    }
    override fun onActivityPaused(activity: Activity) {
    }
    override fun onActivityResumed(activity: Activity) {
        // Resuming catches a response that arrived while stopped, when the event handler skipped
        // opening.
        isInBackground = false
        openPdf()
    }
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }
    override fun onActivityStarted(activity: Activity) {
    }
    override fun onActivityStopped(activity: Activity) {
        isInBackground = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(request: DownloadPdfAttachmentRequest) {
        // Identity, not equality: responses from cancelled or replaced requests are ignored.
        if (request !== currentRequest) {
            return
        }

        // The pdf needs a visible activity to launch; a background response waits for
        // onActivityResumed.
        if (isInBackground == false) {
            openPdf()
        }
    }

    fun cancelDownload() {
        // Dropping the reference is the whole cancel; the request already accepted keeps running,
        // but its response is ignored.
        currentRequest = null
        notifyDownloadStopped()
    }

    fun isDownloading(emailId: Id): Boolean {
        return currentRequest?.emailId == emailId
    }

    fun registerProgressListener(listener: PdfDownloadProgressListener) {
        // Held weakly so registering does not keep a view alive; cleared entries are pruned during
        // notification.
        listeners.add(WeakReference(listener))
    }

    /**
     * Downloads a pdf for the given email Id.
     */
    fun startDownload(emailId: Id, attachment: Attachment) {
        // Requesting the attachment already in progress is a no-op rather than a restart.
        val currentAttachmentId = currentRequest?.parameter?.fileId
        if (currentAttachmentId == attachment.attachmentId) {
            return
        }

        cancelDownload()
        val request = DownloadPdfAttachmentRequest.create(emailId, attachment, eventBus)
        this.currentRequest = request
        requestProcessor.acceptRequest(request)

        notifyDownloadStarted(emailId)
    }

    /**
     * Notifies listeners the download is no longer running.
     */
    private fun notifyDownloadStopped() {
        val iterator = listeners.iterator()
        while (iterator.hasNext()) {
            val listener = iterator.next().get()
            if (listener == null) {
                iterator.remove()
                continue
            }
            listener.downloadStopped()
        }
    }
}
