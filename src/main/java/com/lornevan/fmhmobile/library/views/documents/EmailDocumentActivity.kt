package com.lornevan.fmhmobile.library.views.documents

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.NotesDocuments
import com.lornevan.fmhmobile.library.databinding.ViewDocumentInfoHeaderBinding

/**
 * Activity for sending an email of a document.
 */
class EmailDocumentActivity : EmailItemActivity() {

    companion object {
        private const val RECORDED_DATE = "recorded_date"

        @JvmStatic
        fun createIntent(context: Context, note: NotesDocuments): Intent {
            return Intent(context, EmailDocumentActivity::class.java).apply {
                // The base activity reads this key as a string list and force-unwraps it on send,
                // so every intent must carry it even for a single item.
                putExtra(ITEM_IDS, arrayListOf(note.id.toString()))
                putExtra(NAME, note.name)
                // The display date is passed already formatted, so the header shows it as is
                // without parsing.
                putExtra(RECORDED_DATE, note.displayDate)
                // The source string is resolved here with the caller's context because only text
                // travels in the intent.
                putExtra(SOURCE, note.getSourceString(context))
            }
        }
    }

    /**
     * Title and prompt strings are the only per-type parts, and the base activity applies them
     * during creation.
     */
    override fun getTitleStringResId() = R.string.email_document
    override fun getWhereToStringResId() = R.string.where_send_document

    /**
     * Set up the info header view, which sits at the top of the screen and
     * displays information about the document.
     *
     *
     * Activity subclasses inflate and fill the header with whatever they need.
     * @param container An empty view group that the activity should programmatically add
     * its content views to.
     */
    override fun setUpInfoHeader(container: ViewGroup) {
        // Inflating with the container as parent attaches the header views to it, so nothing else
        // needs to add them.
        val binding = ViewDocumentInfoHeaderBinding.inflate(LayoutInflater.from(this), container)

        // Set the name
        intent.getStringExtra(NAME)?.let { name -> binding.tvDocumentName.text = name }

        // Set the recorded date
        intent.getStringExtra(RECORDED_DATE)?.let { recordedDate ->
            binding.tvRecordedDate.text = recordedDate
        }

        // Set the source
        intent.getStringExtra(SOURCE)?.let { source -> binding.tvDocumentSource.text = source }
    }
}
