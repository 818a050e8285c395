/*
 * Shows the pages of one scanned email attachment as a horizontal strip of page entries, with a
 * zoomable PhotoView holding the selected page image. The Attachment is parsed from the
 * "attachment" intent extra when the presenter is built, so that extra must be present before
 * construction. viewEstablished creates the inner AttachmentAdapter, whose setView builds one
 * wrapper per page, binds them to the strip through HolderToPresenterAdapter and loads the first
 * page. Later selections arrive through viewAttachment, which uses Picasso to load the chosen page
 * into the same PhotoView.
 */
package com.lornevan.fmhmobile.library.views.email

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.chrisbanes.photoview.PhotoView
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter
import com.lornevan.fmhmobile.library.databinding.ViewEmailAttachmentsBinding
import com.lornevan.fmhmobile.library.databinding.ViewSingleAttachmentBinding
import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.views.attachments.HolderToPresenterAdapter
import com.lornevan.fmhmobile.library.views.email.data.Attachment
import com.lornevan.fmhmobile.library.views.email.data.ScannedDocument
import com.lornevan.fmhmobile.library.views.email.data.ScannedDocumentPage
import com.lornevan.fmhmobile.library.views.util.AttachmentWrapper
import com.squareup.picasso.Callback

class EmailAttachmentPresenter(activity: BaseActivity) :
    DynamicViewActivity.DynamicPresenter<View>(activity) {

    private val binding by lazy {
        ViewEmailAttachmentsBinding.inflate(LayoutInflater.from(activity))
    }

    private val attachment: Attachment = BaseApplication.INTERNAL_GSON.fromJson(
        activity.intent.getStringExtra("attachment"),
        Attachment::class.java
    )

    override fun establishView(savedState: Bundle?): View {
        activity.setSupportActionBar(binding.toolbar.toolbar)
        activity.supportActionBar?.apply {
            setTitle(attachment.scannedDocument.name)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        return binding.root
    }

    override fun viewEstablished(view: View?) {
        super.viewEstablished(view)

        val adapter = AttachmentAdapter()
        adapter.setView(binding.vvViewAttachments, this)
        activity.showProgressBar(false)
    }


    override fun saveToBundle(bundle: Bundle) {
    }

    override fun finish() {
    }

    override fun onBackPressed() {
        activity.finish()
    }

    internal inner class AttachmentAdapter :
        HolderToPresenterAdapter.AttachmentsPresenter<ScannedDocumentPage> {
        /**
         * Set in setView and read by viewAttachment for its progress bar, so setView must run
         * before any page is viewed.
         */
        private lateinit var attachmentBinding: ViewSingleAttachmentBinding

        private lateinit var container: LinearLayout
        private lateinit var presenter: EmailAttachmentPresenter

        fun setView(
            view: View,
            presenter: EmailAttachmentPresenter
        ): AttachmentAdapter {
            // Inflated directly into binding.root; only its progressBar is used, to show the large
            // image while it loads.
            attachmentBinding = ViewSingleAttachmentBinding.inflate(
                LayoutInflater.from(view.context),
                binding.root,
                true
            )

            // The view passed in must be a LinearLayout, or this cast throws ClassCastException.
            container = view as LinearLayout
            this.presenter = presenter
            binding.vvMibevoAttachments.layoutManager = LinearLayoutManager(
                container.context,
                RecyclerView.HORIZONTAL,
                false
            )
            val scannedDoc = attachment.scannedDocument
            val uris = buildAttachmentWrapper(scannedDoc)
            val holderAdapter = HolderToPresenterAdapter(this, false, true)
            val adapter = RecycleViewMappedArrayAdapter(
                R.layout.view_single_attachment_vv,
                holderAdapter.createHolder(binding.vvMibevoAttachments),
                uris
            ).apply {
                this.setHasStableIds(true)
            }

            binding.vvMibevoAttachments.adapter = adapter
            // The first page is shown on open, so the document needs at least one page with a
            // parsed URI for uris[0] to succeed.
            getImage(uris[0].uri!!, binding.photoView, attachmentBinding.progressBar, null)
            return this
        }

        private fun buildAttachmentWrapper(scannedDoc: ScannedDocument): MutableList<AttachmentWrapper<ScannedDocumentPage>> {
            val mPages: List<ScannedDocumentPage> = scannedDoc.mPages
            val length = mPages.size
            val result: MutableList<AttachmentWrapper<ScannedDocumentPage>> =
                ArrayList(length)
            for (i in 0 until length) {
                val page = mPages[i]
                // For a page whose mDocumentImageId is 42, this gives BaseAPIUrl followed by
                // /MailboxScannedDocumentImages?documentImageId=42.
                val uri = Uri.parse(
                    FMHImageService.BaseAPIUrl + "/" + "MailboxScannedDocumentImages"
                            + "?" + "documentImageId" + "=" + page.mDocumentImageId
                )
                val wrapper = AttachmentWrapper<ScannedDocumentPage>(uri)
                wrapper.attachment = page
                // Every wrapper carries the document's name, not a name for its own page.
                wrapper.name = scannedDoc.name
                result.add(wrapper)
            }

            return result
        }


        override fun getAuthToken(): String? {
            return null
        }

        private fun getImage(
            uri: Uri,
            photoView: PhotoView,
            progressBar: ProgressBar,
            cb: Callback?
        ) {
            // Wraps the optional caller callback so the progress bar is hidden on both success and
            // error before the caller is told.
            val cbLocal: Callback = object : Callback {
                override fun onSuccess() {
                    progressBar.hide()
                    cb?.onSuccess()
                }

                override fun onError() {
                    progressBar.hide()
                    cb?.onError()
                }
            }

            // Picasso shows ic_attachment while loading and alert if the load fails, and either
            // one replaces the page currently in the PhotoView.
            FMHImageService
                .getStandAlonePicassoForEmail()
                .load(uri)
                .placeholder(R.drawable.ic_attachment)
                .error(R.drawable.alert)
                .into(photoView, cbLocal)
        }

        /**
         * Every selected page reuses the single PhotoView and progress bar, so each new load
         * replaces the previous image.
         */
        override fun viewAttachment(attachment: AttachmentWrapper<ScannedDocumentPage>) {
            getImage(attachment.uri!!, binding.photoView, attachmentBinding.progressBar, null)
        }

        /**
         * Pages are only viewed here, so delete and upload do nothing.
         */
        override fun deleteAttachment(attachment: AttachmentWrapper<ScannedDocumentPage>) {
        }

        override fun uploadAttachment(attachment: AttachmentWrapper<ScannedDocumentPage>) {
        }
    }


}
