/*
 * Keeps a compose screen's attachment list in step with upload and delete requests and with one
 * registered AttachmentsViewPresenter. Uploads and deletes go to SessionState.requestProcessor
 * with a private EventBus, and their results come back to the two onEventMainThread handlers on
 * the main thread, which update the shared backing, uploading and to-delete lists. After each list
 * change, onBackingListModified keeps an add-item sentinel in the list while there is room, then
 * sends the list and a status text to the presenter. A presenter is attached with
 * registerForUpdates and should be detached with unregisterFromUpdates before finish clears state
 * and leaves the bus.
 */
package com.lornevan.fmhmobile.library.views.evisit

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.requests.UploadAttachmentRequest
import com.lornevan.fmhmobile.library.services.requests.UploadEmailAttachmentRequest
import com.lornevan.fmhmobile.library.views.attachments.AttachmentUtils
import com.lornevan.fmhmobile.library.views.attachments.AttachmentsViewPresenter
import com.lornevan.fmhmobile.library.views.attachments.DeleteAttachmentRequest
import com.lornevan.fmhmobile.library.views.attachments.HolderToPresenterAdapter
import com.lornevan.fmhmobile.library.views.email.data.Attachment
import com.lornevan.fmhmobile.library.views.util.AttachmentWrapper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit.RetrofitError

/**
 * Limit on real attachments; it decides whether the add item is shown and what the status text
 * says.
 */
private const val MAX_ATTACHMENTS = 5

/**
 * Implements the adapter's presenter callbacks (upload, delete, view, isUploading), while
 * isUploaded decides which wrappers count as finished uploads for cancelling and for the status
 * text.
 */
class AttachmentsManager(
    private val activity: FragmentActivity,
    private val isUploaded: (AttachmentWrapper<Attachment>) -> Boolean
) : HolderToPresenterAdapter.MultimediaAttachmentsPresenter<Attachment> {
    /**
     * Wrappers shown in the view, in display order, plus the add-item sentinel while under the
     * limit; all lookups use identity (===), not equals.
     */
    private val backingList: MutableList<AttachmentWrapper<Attachment>> = ArrayList()
    /**
     * Wrappers whose upload request has been sent but whose result event has not arrived yet.
     */
    private val attachmentsUploading: MutableList<AttachmentWrapper<Attachment>> = ArrayList()
    /**
     * Wrappers removed by the user while still uploading; their server delete is sent only once
     * the upload succeeds.
     */
    private val attachmentsToDelete: MutableList<AttachmentWrapper<Attachment>> = ArrayList()
    /**
     * Failed uploads that had no presenter showing dialogs at the time; showSavedErrorDialogs
     * replays and empties them.
     */
    private val failedRequests: MutableList<UploadEmailAttachmentRequest> = ArrayList()

    /**
     * A bus owned by this manager, so only its own request results reach the handlers; exceptions
     * thrown inside those handlers are not rethrown to the poster.
     */
    private val eventBus: EventBus =
        EventBus.builder().throwSubscriberException(false).build()

    /**
     * At most one presenter at a time; null while none is registered, and updates are then
     * skipped.
     */
    private var attachmentsViewPresenter: AttachmentsViewPresenter? = null

    init {
        // register with event bus
        eventBus.register(this)
    }

    /**
     * Requests server deletion of every uploaded attachment through the session's patient bus, so
     * the results do not reach this manager's delete handler. Clearing the list also drops the add
     * item, and the presenter is not notified here.
     */
    fun cancelAttachments() {
        for (attachment in getUploadedAttachments()) {
            val request = DeleteAttachmentRequest.create(SessionState.getInstance().patientEventBus,
                attachment)
            SessionState.requestProcessor.acceptRequest(request)
        }
        backingList.clear()
    }

    /**
     * A wrapper still uploading has no server copy yet, so its delete is deferred to the upload
     * result; otherwise a delete request is sent at once.
     */
    override fun deleteAttachment(attachment: AttachmentWrapper<Attachment>?) {
        if (attachment == null) return
        backingList.removeIf { it === attachment }
        val uploadWasInProgress = attachmentsUploading.removeIf { it === attachment }
        onBackingListModified()
        if (uploadWasInProgress) {
            attachmentsToDelete.add(attachment)
        } else {
            SessionState.requestProcessor.acceptRequest(DeleteAttachmentRequest.create(eventBus, attachment))
        }
    }

    /**
     * Expects unregisterFromUpdates first and only warns if a presenter is still set.
     * failedRequests is not cleared here.
     */
    fun finish() {
        val attachmentsPresenter = getAttachmentsViewPresenter(false)
        if (attachmentsPresenter != null) {
            warn("Call unregister before finish.")
        }
        attachmentsViewPresenter = null
        backingList.clear()
        attachmentsUploading.clear()
        attachmentsToDelete.clear()
        eventBus.unregister(this)
    }

    /**
     * Real attachments only: the add-item sentinel is filtered out, whether uploaded or still
     * uploading.
     */
    fun getAttachments(): List<AttachmentWrapper<Attachment>> {
        return backingList.filter { it != AttachmentWrapper.addItemWrapper }
    }

    fun getUploadedAttachments(): List<AttachmentWrapper<Attachment>> {
        return getAttachments().filter(isUploaded)
    }

    fun isUploadInProgress(): Boolean {
        return attachmentsUploading.isNotEmpty()
    }

    override fun isUploading(data: AttachmentWrapper<Attachment>?): Boolean {
        return attachmentsUploading.any { it === data  }
    }

    /**
     * Registering sends the current list right away. If the presenter shows errors automatically,
     * saved failures are shown then.
     */
    fun registerForUpdates(attachmentsPresenter: AttachmentsViewPresenter) {
        if (getAttachmentsViewPresenter(false) == null) {
            attachmentsViewPresenter = attachmentsPresenter
            onBackingListModified()
            if (attachmentsPresenter.automaticallyShowErrorDialogs()) {
                showSavedErrorDialogs()
            }
        } else if (getAttachmentsViewPresenter() !== attachmentsPresenter) {
            warn("There is another AttachmentsViewPresenter registered.")
        } else {
            warn("This AttachmentsViewPresenter is already registered.")
        }
    }

    fun showSavedErrorDialogs() {
        for (request in failedRequests) {
            showErrorDialogForFailedUpload(request)
        }
        failedRequests.clear()
    }

    /**
     * Only the same instance, compared by identity, can unregister; any other call just logs a
     * warning.
     */
    fun unregisterFromUpdates(attachmentsPresenter: AttachmentsViewPresenter) {
        if (getAttachmentsViewPresenter() == null) {
            warn("There is no AttachmentsViewPresenter registered to unregister.")
        } else if (getAttachmentsViewPresenter() !== attachmentsPresenter) {
            warn("Only the AttachmentsViewPresenter that registered can unregister.")
        } else {
            attachmentsViewPresenter = null
        }
    }

    override fun uploadAttachment(attachment: AttachmentWrapper<Attachment>?) {
        if (attachment != null) {
            // A presenter must be registered; without one, the call logs a warning with a stack
            // trace and the !! then throws.
            val attachments = getAttachmentsViewPresenter()!!
            attachments.prepareAttachmentWrapperForUpload(attachment)
            // Inserts before the current last element, which is the add item while under the
            // limit: [A, B, add] becomes [A, B, C, add].
            backingList.add(backingList.lastIndex, attachment) // second to last
            attachmentsUploading.add(attachment)
            onBackingListModified()
            SessionState.requestProcessor.acceptRequest(
                UploadAttachmentRequest.createForEmail(eventBus, attachment))
        } else {
            warn("Nothing to upload.")
        }
    }

    override fun viewAttachment(attachment: AttachmentWrapper<Attachment>?) {
        AttachmentUtils.viewAttachment(activity, attachment)
    }

    /**
     * Counts only uploaded attachments, so wrappers still uploading do not use up a slot in the
     * text. With 2 uploaded, the middle message gets 2 and 5 − 2 = 3 slots remaining.
     */
    private fun getAttachmentsText(): String {
        val attachmentCount = getUploadedAttachments().size
        return when (attachmentCount) {
            0 -> {
                activity.getString(R.string.compose_email_attachment_message_without_files, MAX_ATTACHMENTS)
            }
            MAX_ATTACHMENTS -> {
                activity.getString(R.string.compose_email_attachment_message_with_max_files)
            }
            else -> {
                val slotsRemaining = MAX_ATTACHMENTS - attachmentCount
                activity.getString(
                    R.string.compose_email_attachment_message_with_files, attachmentCount, slotsRemaining)
            }
        }
    }

    /**
     * Public callers get a warning with a short stack trace when nothing is registered; internal
     * refreshes pass false to stay quiet.
     */
    private fun getAttachmentsViewPresenter(warnIfNotRegistered: Boolean = true): AttachmentsViewPresenter? {
        if (warnIfNotRegistered && attachmentsViewPresenter == null) {
            warn("No AttachmentsViewPresenter registered.", true)
        }
        return attachmentsViewPresenter
    }

    /**
     * Matches the upload's parameter object by identity to find a wrapper the user deleted
     * mid-upload.
     */
    private fun getWrapperToDelete(uploadEmailAttachmentRequest: UploadEmailAttachmentRequest): AttachmentWrapper<Attachment>? {
        return attachmentsToDelete.firstOrNull { it === uploadEmailAttachmentRequest.parameter.parameterObject }
    }

    private fun notifyPresenterShouldUpdate() {
        getAttachmentsViewPresenter(false)?.updateAttachmentsView(backingList, getAttachmentsText())
    }

    private fun onBackingListModified() {
        // Counts every non-sentinel wrapper, including ones still uploading. With 5 present the
        // add item is removed; after one is deleted (4 left) it is appended again.
        val underLimit = getAttachments().size < MAX_ATTACHMENTS
        val containsAddItem = backingList.contains(AttachmentWrapper.addItemWrapper)

        // add the add item only while there is room, otherwise remove it
        if (underLimit && !containsAddItem) {
            backingList.add(AttachmentWrapper.addItemWrapper)
        } else if (!underLimit && containsAddItem) {
            backingList.remove(AttachmentWrapper.addItemWrapper)
        }

        notifyPresenterShouldUpdate()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(uploadEmailAttachmentRequest: UploadEmailAttachmentRequest) {
        // The request carries the same wrapper instance that was uploaded, so the identity checks
        // below find it.
        val attachment = uploadEmailAttachmentRequest.parameter.parameterObject

        // remove from upload list
        attachmentsUploading.removeIf { it === attachment }

        // on success: track and store the uploaded attachment
        if (uploadEmailAttachmentRequest.isSuccessful) {
            val handler = AnalyticsHandler.instance()
            handler.trackEvent(
                attachment!!.analyticsCategory,
                attachment.analyticsAction,
                "attachment added",
                0L
            )
            // Stores the server's cached result on the wrapper, which is presumably what
            // isUploaded then inspects.
            attachment!!.attachment = uploadEmailAttachmentRequest.cache

            // delete the attachment if it was removed while uploading
            val attachmentToDelete = getWrapperToDelete(uploadEmailAttachmentRequest)
            // The wrapper stays in attachmentsToDelete until its delete result arrives in the
            // other handler.
            if (attachmentToDelete != null) {
                val deleteRequest =
                    DeleteAttachmentRequest.create(eventBus, attachmentToDelete)
                SessionState.requestProcessor.acceptRequest(deleteRequest)
            }

            // on failure: notify and remove wrapper from list
        } else {
            // A failed upload leaves nothing on the server, so any pending delete is dropped.
            attachmentsToDelete.removeIf { it === attachment }
            // False when the user already deleted the wrapper during upload; then no error is
            // reported for it.
            val wasInList = backingList.removeIf { it === attachment }

            // only notify if it was in the backing list
            if (wasInList) {
                val presenter = getAttachmentsViewPresenter(false)
                // on failure: display error dialog
                if (presenter != null && presenter.automaticallyShowErrorDialogs()) {
                    showErrorDialogForFailedUpload(uploadEmailAttachmentRequest)
                } else {
                    // if view isn't registered, save failed request
                    failedRequests.add(uploadEmailAttachmentRequest)
                }
            }
        }

        // update attachments view
        onBackingListModified()
    }

    /**
     * An HTTP 400 from Retrofit gets the malicious-content title and message; any other failure,
     * including a missing response, gets the generic upload error. Both dialogs name the
     * attachment.
     */
    private fun showErrorDialogForFailedUpload(request: UploadEmailAttachmentRequest) {
        val attachmentName = request.parameter.parameterObject.name
        val exception = request.failure.cause
        if (exception is RetrofitError) {
            val response = exception.response
            if (response != null && response.status == 400) {
                FMHAlertDialog.Builder.shortCutSimple(activity,
                    activity.supportFragmentManager,
                    activity.getString(R.string.malicious_content_detected),
                    activity.getString(R.string.malicious_content_warning, attachmentName),
                    null)
                return
            }
        }
        FMHAlertDialog.Builder.shortCutSimple(
            activity,
            activity.supportFragmentManager,
            activity.getString(R.string.error_uploading_file),
            activity.getString(R.string.generic_uploading_attachment_warning, attachmentName),
            null
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(deleteRequest: DeleteAttachmentRequest) {
        // Completes a deferred delete. Immediate deletes were never in the list, so removing finds
        // nothing for them.
        attachmentsToDelete.removeIf { it === deleteRequest.parameter.parameterObject }
    }

    /**
     * Keeps up to five stack frames from this app's packages (joinToString adds "..." past that).
     * They are appended to the log only when printStackTrace is true.
     */
    private fun warn(message: String, printStackTrace: Boolean = false) {
        val stackTrace = Throwable(message).stackTrace
            .map { it.toString() }
            .filter { it.startsWith("com.lornevan.fmhmobile") }
            .joinToString("\n\t", limit = 5)
        Log.w("AttachmentsManager", "$message${if (printStackTrace) "\n\t$stackTrace" else ""}")
    }

}

/**
| These functions return Strings for analytics events by category & actions.
|
 */
private val AttachmentWrapper<Attachment>.analyticsCategory: String
get() = if (action == "ComposeNewMessage") "Email" else {
    if (action == "eVisit") "Evisit"
    else TODO("No Analytics Category defined for \"$action\".")
}

/**
| This method determines and returns a String that describes the specific event to be used in
| analytic reporting.
 */
private val AttachmentWrapper<Attachment>.analyticsAction: String
get() = when (action) {
    "ComposeNewMessage" -> "Compose"
    "eVisit" -> "form"
    else -> TODO("No Analytics Action defined for \"$action\".")
}
