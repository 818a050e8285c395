/*
 * Shows the documents list of the health record screen, binding each document into a row with a
 * "new" badge and routing a tap to one of three paths. Non-file items are marked read and then
 * either open as scanned pages, fetched first through a Picasso Target if page one has no content,
 * or open as a note. Clinical files start a DownloadClinicalFileRequest whose result arrives
 * through the event bus in onEvent. outstandingDocumentExtension is shared by the click handler,
 * onEvent and onResume: while it is set, further clinical-file taps are ignored.
 */
package com.lornevan.fmhmobile.library.views.myhealth

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.collection.ArraySet

import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.RequestCodes
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter
import com.lornevan.fmhmobile.library.base.fragments.MainFragment
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BaseClinicalItem
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.FMHDocument
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.NotesDocuments
import com.lornevan.fmhmobile.library.utility.ClinicalFileDownloadHandler
import com.lornevan.fmhmobile.library.views.base.RecyclerViewSingleSelectionView
import com.lornevan.fmhmobile.library.views.documents.ScannedDocumentPagerActivity
import com.lornevan.fmhmobile.library.views.documents.ViewNoteActivity
import com.lornevan.fmhmobile.library.views.documents.request.DownloadClinicalFileRequest
import com.lornevan.fmhmobile.library.views.myhealth.request.MarkHealthRecAsRead
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import java.text.SimpleDateFormat
import java.util.TimeZone

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DocumentsRecordsViewPresenter(activity: BaseActivity,
                                    master: MyHealthMasterPresenter,
                                    savedInstanceState: Bundle?) : RecordsViewPresenter(activity, master, savedInstanceState, null, null) {

    // Ids of items already marked as read, so the "new" badge stays hidden after rebinding
    private val readSet = ArraySet<String>()
    /**
     * Extension of the clinical file being downloaded, or null when none is. It is set on tap,
     * given to the download handler on success, and cleared on success or a declined retry. A
     * retry keeps it set, so the guard stays in place.
     */
    private var outstandingDocumentExtension: String? = null
    // The download under way: its result is not sticky, so one that ends while paused is handed on at resume
    private var outstandingDownload: DownloadClinicalFileRequest? = null
    /**
     * String resource shown by showError; 0 means no specific reason was recorded.
     */
    private var message: Int = 0
    /**
     * Kept in a field because Picasso holds its Targets only weakly, so a Target held nowhere else
     * could be collected before the load ends.
     */
    private var target: Target? = null


    override fun getTitle(): Int = R.string.documentsLabel

    override fun getStringTitle(): String = activity.getString(R.string.Documents)

    override val viewHolder: RecycleViewMappedArrayAdapter.ViewHolder<BaseClinicalItem<*>>
        get() = DocumentsViewHolder(baseView as View)

    /**
     * Acts only while the item's flag is true: it clears the flag, sends the read request, records
     * the id and redraws the row. Later calls for the same item do nothing, so showDocument and
     * showNote calling it again is harmless. The flag must be non-null or `!!` throws.
     */
    internal fun markItemAsRead(item: BaseClinicalItem<*>, position: Int) {
        if (item.hasUpdatedInformation!!) {
            item.hasUpdatedInformation = false
            sessionState.requestProcessor.acceptRequest(MarkHealthRecAsRead.create(sessionState.patientEventBus, NotesDocuments::class.java, item.id.toString()))
            readSet.add(item.id.toString())
            (baseView as RecyclerViewSingleSelectionView).recyclerView.adapter!!.notifyItemChanged(position)
        }
    }

    override fun onBackPressed() {
        // Releases the adapter's list before the base class handles the back press.
        val adapter = (baseView as RecyclerViewSingleSelectionView).recyclerView.adapter as RecycleViewMappedArrayAdapter<*, *>?
        adapter?.releaseList()
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // Replays a download that finished while paused. It is replayed only if its result was not
        // consumed (extension still set), the request is done, and its error was not already
        // handled.
        outstandingDownload?.takeIf { outstandingDocumentExtension != null && it.isDone && !it.isErrorHandled }?.let { onEvent(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(request: DownloadClinicalFileRequest) {
        // Events can arrive after the presenter lost its activity; nothing is shown then.
        if (activity == null) {
            return
        }

        if (request.isSuccessful) {
            // Passes "" when no extension is recorded.
            ClinicalFileDownloadHandler.handleDownloadClinicalFileRequest(request, activity, (baseView as RecyclerViewSingleSelectionView).swipeLayout, outstandingDocumentExtension ?: "")
            outstandingDocumentExtension = null
        } else {
            // On retry, the same request is reset and resubmitted and the spinner restarts. On
            // decline, the guard and spinner are cleared so another file can be tapped.
            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, request, activity.getString(R.string.hrExportDownloadFailed)) { retry ->
                if (retry) {
                    request.resetToReady()
                    (baseView as RecyclerViewSingleSelectionView).swipeLayout.isRefreshing = true
                    sessionState.requestProcessor.acceptRequest(request)
                } else {
                    outstandingDocumentExtension = null
                    (baseView as RecyclerViewSingleSelectionView).swipeLayout.isRefreshing = false
                }
            }
        }
    }

    inner class DocumentsViewHolder(itemView: View) : RecycleViewMappedArrayAdapter.ViewHolder<BaseClinicalItem<*>>(itemView) {

        internal lateinit var mView: ViewGroup
        internal lateinit var mTVDoctor: TextView
        internal lateinit var mTVDate: TextView
        internal lateinit var mTVDocumentName: TextView
        internal lateinit var mNewItem: TextView

        override fun populateViews(data: BaseClinicalItem<*>, position: Int) {
            // Both casts here and below must hold for every bound item; setItemData checks only
            // the first element.
            val mHealthRecord1 = data as FMHDocument

            mTVDocumentName.text = mHealthRecord1.name
            // The pattern keeps a trailing space and formats in UTC. A recordedDate of 23:30 UTC
            // on 3 March shows "03/03/yyyy " even on a device behind UTC.
            val sdf = SimpleDateFormat("MM/dd/yyyy ")
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            mTVDate.text = MainFragment.dateToStringWithFormat(mHealthRecord1.recordedDate, sdf, "")
            val d = data as NotesDocuments

            // readSet hides the badge for items already opened in this session, even if the
            // bound item still reports updated information. It is keyed by item id, not by
            // position.
            if (d.hasUpdatedInformation!! && !readSet.contains(d.id.toString())) {
                mNewItem.visibility = View.VISIBLE
            } else {
                mNewItem.visibility = View.GONE
            }
            mTVDoctor.text = d.getSourceString(activity)
            // The listener is on the row's first child. It captures this bind's data and position,
            // which go to markItemAsRead for notifyItemChanged.
            mView.getChildAt(0).setOnClickListener {
                mNewItem.visibility = View.GONE
                if (!data.isClinicalFile) {
                    markItemAsRead(data, position)
                    if (!data.isClinical) {
                        preFetchDocument(data as NotesDocuments, position)
                    } else {
                        showNote(data as NotesDocuments, position)
                    }
                } else if (outstandingDocumentExtension == null) {
                    outstandingDocumentExtension = (data as NotesDocuments).extension
                    (baseView as RecyclerViewSingleSelectionView).swipeLayout.isRefreshing = true
                    markItemAsRead(data, position)
                    // The request is also kept in outstandingDownload so onResume can deliver its
                    // result.
                    sessionState.requestProcessor.acceptRequest(DownloadClinicalFileRequest.create(data.id,
                            data.asFileName, sessionState.patientEventBus).also { outstandingDownload = it })
                }
            }
        }

        override fun populateViews(data: BaseClinicalItem<*>) {
            // Rows need the position for the read/redraw path, so the one-argument form is
            // refused.
            throw UnsupportedOperationException("Call populateView(data, position)")
        }

        /**
         * R.id.value holds the doctor/source text and R.id.source holds the date.
         */
        override fun doFindViewById(view: View) {
            val baseRecords = view as ViewGroup
            mView = baseRecords
            mTVDoctor = baseRecords.findViewById(R.id.value)
            mTVDocumentName = view.findViewById(R.id.name)
            mTVDate = view.findViewById(R.id.source)
            mNewItem = view.findViewById(R.id.new_item)
        }

        override fun newInstance(v: View): RecycleViewMappedArrayAdapter.ViewHolder<BaseClinicalItem<*>> {
            return DocumentsViewHolder(v)
        }
    }

    protected fun preFetchDocument(scannedDocument: NotesDocuments, position: Int) {
        // Requires at least one page. If page one already has content, the pager opens at once;
        // otherwise page one is fetched first.
        if (scannedDocument.pages[0].content != null) {
            showDocument(scannedDocument, position)
        } else {
            (baseView as RecyclerViewSingleSelectionView).swipeLayout.isRefreshing = true
            target = object : Target {
                override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                    (baseView as RecyclerViewSingleSelectionView).swipeLayout?.setRefreshing(false)
                    showDocument(scannedDocument, position)
                }

                // A null error drawable selects the corrupt-image message. Otherwise message keeps
                // whatever setFailedImageMessage stored, or 0.
                override fun onBitmapFailed(errorDrawable: Drawable?) {
                    if (errorDrawable == null) {
                        message = R.string.failed_document_image_download_corrupt
                    }
                    (baseView as RecyclerViewSingleSelectionView).swipeLayout.isRefreshing = false
                    showError()
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {

                }
            }
            // The callback lets the fetch report a specific message resource before any failure
            // dialog uses it.
            fmhIS.preFetchScannedDocument(scannedDocument.id, 0, activity, target) { messageRes -> setFailedImageMessage(messageRes) }
        }
    }

    fun setFailedImageMessage(message: Int) {
        this.message = message
    }

    /**
     * A non-empty list is accepted only if its first element is NotesDocuments; null and empty
     * lists are passed through so the view can clear.
     */
    override fun setItemData(data: List<out BaseClinicalItem<*>>?) {
        // Non-empty lists that aren't documents belong to another view and are ignored
        if (data != null && !data.isEmpty() && data[0] is NotesDocuments) {
            super.setItemData(data)
        } else if (data == null || data.isEmpty()) {
            super.setItemData(data);
        }
    }

    internal fun showDocument(scannedDocument: NotesDocuments, position: Int) {
        // Returns silently if the activity is gone, for example when a Picasso load finishes late.
        if (activity == null) {
            return
        }
        markItemAsRead(scannedDocument, position)
        val intent = Intent(activity, ScannedDocumentPagerActivity::class.java)
        intent.putExtra(MainFragment.BUNDLE_KEY_ITEMID, scannedDocument.id.toString())
        // The pager opens the document by its id string. RC_HEALTH_RECORD_DELETE is the request
        // code for the activity result.
        activity.startActivityForResult(intent, RequestCodes.RC_HEALTH_RECORD_DELETE)
    }

    fun showError() {
        // Falls back to the generic download failure when no specific reason was recorded.
        if (message == 0) {
            message = R.string.failed_document_image_download
        }
        if (activity != null) {
            AlertDialog.Builder(activity)
                    .setTitle(R.string.error_title)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, null)
                    .create()
                    .show()
        }
    }

    protected fun showNote(physicianNote: NotesDocuments, position: Int) {
        // Marks the item read before opening, so the badge and read request happen even if the
        // note activity fails to open.
        markItemAsRead(physicianNote, position)
        ViewNoteActivity.createAndShowActivity(activity, physicianNote)
    }

}
