/*
 * Shows a list of email attachments and opens one of them in EmailAttachmentPresenter when it is
 * tapped. showAttachments turns the list into JSON in the "attachments" extra and starts the
 * dynamic activity for this presenter. viewEstablished parses that extra back into the companion's
 * attachments list and binds it to the recycler view. Each row click turns its single Attachment
 * into JSON in the "attachment" extra, which EmailAttachmentPresenter reads while it is being
 * constructed. Because attachments lives in the companion, every instance shares it, and the list
 * parsed most recently is the one in use.
 */
package com.lornevan.fmhmobile.library.views.email

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.databinding.RecyclerviewBinding
import com.lornevan.fmhmobile.library.databinding.SingleTextWithCheckBinding
import com.lornevan.fmhmobile.library.views.email.data.Attachment
import com.list.rados.fast_list.bind2

class EmailAttachmentListPresenter(activity: BaseActivity) :
    DynamicViewActivity.DynamicPresenter<View>(activity) {

    private val binding by lazy {
        RecyclerviewBinding.inflate(LayoutInflater.from(activity))
    }

    override fun establishView(savedState: Bundle?): View {
        // The toolbar must become the support action bar first; otherwise supportActionBar below
        // is null and the title and up button are skipped.
        activity.setSupportActionBar(binding.toolbar.toolbar)
        activity.supportActionBar?.apply {
            setTitle(R.string.attachment)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        return binding.root
    }

    override fun viewEstablished(view: View?) {
        super.viewEstablished(view)
        activity.showProgressBar(false)
        // When the extra is absent, attachments keeps whatever list an earlier instance parsed,
        // because the field is shared in the companion.
        activity.intent.getStringExtra("attachments")?.let {
            attachments =
                BaseApplication.INTERNAL_GSON.fromJson(it, Array<Attachment>::class.java).toList()
        }
        // The first lambda inflates a row, the second limits this row type to items whose
        // attachmentId is not null, and the third fills in the name and the click handler.
        binding.recyclerView.bind2(attachments).map(
            { parent, viewType ->
                SingleTextWithCheckBinding.inflate(activity.layoutInflater, parent, false)
            },
            { item, viewType -> item.attachmentId != null },
            { item ->
                this.apply {
                    name.text = item.name
                    root.setOnClickListener {
                        // The tapped item is passed whole as JSON, so the next screen has
                        // everything it shows without any further lookup.
                        val intent: Intent =
                            DynamicViewActivity.DynamicPresenter.populateBundle(
                                activity,
                                EmailAttachmentPresenter::class.java
                            )
                                .apply {
                                    this.putExtra(
                                        "attachment",
                                        BaseApplication.INTERNAL_GSON.toJson(item)
                                    )
                                }
                        activity.startActivity(intent)
                    }
                }
            }
        )
    }

    override fun saveToBundle(bundle: Bundle) {
    }

    override fun finish() {
    }

    /**
     * Back closes the activity directly rather than going through finish(), which does nothing in
     * this presenter.
     */
    override fun onBackPressed() {
        activity.finish()
    }

    companion object {
        /**
         * Filled from the intent's "attachments" extra that showAttachments puts.
         */
        private lateinit var attachments: List<Attachment>

        fun showAttachments(context: Context, attachments: List<Attachment>) {
            context.startActivity(
                DynamicViewActivity.DynamicPresenter.populateBundle(
                    context,
                    EmailAttachmentListPresenter::class.java
                ).apply {
                    putExtra("attachments", BaseApplication.INTERNAL_GSON.toJson(attachments))
                }
            )
        }
    }

}
