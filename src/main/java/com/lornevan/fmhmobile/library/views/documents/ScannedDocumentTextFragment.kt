/*
 * Shows a scanned document's plain text as a single-row list. create stores the text in the
 * fragment arguments, onFMHCreateView reads it back into mPlainText and inflates the layout, and
 * fmhOnViewCreated hides the toolbar. It then builds one DisplayListObject headed with the
 * contents string and binds it to the RecyclerView. The row binder renders either the object's
 * single string or each entry of its data list as a stacked, black text view. The text must be
 * read in onFMHCreateView before the row is built, since the binder reads it through the list
 * object.
 */
package com.lornevan.fmhmobile.library.views.documents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.base.fragments.MainFragment
import com.lornevan.fmhmobile.library.databinding.ListitemHealthrecordDetailsBinding
import com.lornevan.fmhmobile.library.displayable.DisplayListObject
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.list.rados.fast_list.bind

/**
 * Displays Plain text of scanned document.
 */
class ScannedDocumentTextFragment : MainFragment() {
    companion object {
        private const val BUNDLE_KEY_DOC_CONTENT = "DOC_CONTENT"

        /**
         * The text lives only in the arguments bundle, which the framework restores when it
         * recreates the fragment.
         */
        fun create(plainText: String): MainFragment {
            return ScannedDocumentTextFragment().apply {
                arguments = Bundle(1).apply {
                    putString(BUNDLE_KEY_DOC_CONTENT, plainText)
                }
            }
        }
    }

    //<editor-fold desc="initializers">
    override fun getFragmentSubject(): String = "ScannedDocument"
    //</editor-fold>

    private lateinit var listView: RecyclerView
    private var mPlainText: String? = null

    //<editor-fold desc="lifecycle">
    override fun onFMHCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        // The !! requires the fragment to have arguments, as create provides. A missing text
        // becomes null here, which later sends the row down the data-list branch instead of the
        // single-string branch.
        mPlainText = arguments!!.getString(BUNDLE_KEY_DOC_CONTENT)
        return inflater.inflate(R.layout.note_single, container, false)
    }

    override fun fmhOnViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.fmhOnViewCreated(view, savedInstanceState)

        view.let {
            //hide toolbar
            (it.findViewById<Toolbar>(R.id.toolbar)).hide()

            listView = it.findViewById<RecyclerView>(R.id.listView).apply {
                this.setHasFixedSize(true)
                show()
            }

            val dlObjects = ArrayList<DisplayListObject>()
            DisplayListObject().let {
                it.header = getString(R.string.contents)
                it.singleData = mPlainText
                dlObjects.add(it)
            }

            // bind builds an adapter over dlObjects that inflates listitem_healthrecord_details
            // for each row and runs this lambda with the row view as the receiver.
            listView.adapter = listView.bind(dlObjects, R.layout.listitem_healthrecord_details) { item ->
                ListitemHealthrecordDetailsBinding.bind(this).apply {
                    val inflater = LayoutInflater.from(context)

                    rowHeader.text = item.header

                    // Rows can be recycled with the text views from an earlier bind still
                    // attached; without clearing, content would pile up.
                    rowContent.removeAllViews()
                    // Inflating with a null root returns a view that has no parent, so it can be
                    // added to rowContent directly.
                    if (item.singleData != null) {
                        // Has a single string value to display
                        (inflater.inflate(R.layout.textview_simple, null)
                            .findViewById<TextView?>(R.id.textview) as TextView)
                            .also {
                                it.text = item.singleData
                                it.setTextColor(ContextCompat.getColor(context, R.color.blackColor))
                            }.also { rowContent.addView(it) }
                    } else {
                        // Has a list of values to display separated by lines

                        for (entry in item.getData()) {
                            (inflater.inflate(R.layout.textview_simple, null)
                                .findViewById<TextView?>(R.id.textview) as TextView)
                                .also {
                                    it.text = entry.toString()
                                    it.setTextColor(ContextCompat.getColor(context, R.color.blackColor))
                                }.also { rowContent.addView(it) }
                        }
                    }

                    // Only rows whose object carries a listener get one attached.
                    if (item.onClickListener != null) {
                        setOnClickListener(item.onClickListener)
                    }
                }
            }.layoutManager(LinearLayoutManager(activity))
        }
    }
    //</editor-fold>

    override fun refreshViews() {
    }
}
