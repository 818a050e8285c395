/*
 * Shows a note in a WebView, taken from its stored HTML, its plain text or its content, in that
 * order. Only when all three are null is the note fetched from the server on a coroutine. The
 * top-level helpers at the end serve both document screens. addDocumentMenu builds the menu,
 * onDocumentMenuItem routes its items, and a confirmed delete goes through deleteDocument, which
 * runs the server call and the local removal before setting the success result and finishing.
 */
package com.lornevan.fmhmobile.library.views.documents

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.ModalDialogFragments
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.RequestCodes
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.base.fragments.MainFragment
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.NotesDocuments
import com.lornevan.fmhmobile.library.databinding.NoteSingleBinding
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog
import com.lornevan.fmhmobile.library.utility.DatabaseUtil
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows a physician note: its HTML or plain text, fetched from the server when the health record
 * did not bring it. The note can be emailed, and deleted when the patient may delete it.
 */
class ViewNoteActivity : BaseActivity() {

    companion object {
        /**
         * Started for a result, so that a deletion (result 301) refreshes the caller's list.
         */
        @JvmStatic
        fun createAndShowActivity(activity: Activity, note: NotesDocuments) {
            val intent = Intent(activity, ViewNoteActivity::class.java)
            intent.putExtra(MainFragment.BUNDLE_KEY_ITEMID, note.id.toString())
            activity.startActivityForResult(intent, RequestCodes.RC_HEALTH_RECORD_DELETE)
        }
    }

    private lateinit var binding: NoteSingleBinding
    private lateinit var note: NotesDocuments

    override fun getActivityNameForAnalytics(): String {
        return ViewNoteActivity::class.simpleName ?: ""
    }

    override fun onFMHCreate(savedInstanceState: Bundle?) {
        binding = NoteSingleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        note = DatabaseUtil.getObject(NotesDocuments::class.java, Id(intent.getStringExtra(MainFragment.BUNDLE_KEY_ITEMID)))
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.apply {
            title = note.name
            subtitle = note.displayDate
            setDisplayHomeAsUpEnabled(true)
        }
        // Both views start hidden, so later only the WebView or the unsupported message is shown.
        binding.listView.hide()
        binding.tvUnsupported.hide()

        // Only text taken from htmlContents is treated as HTML; text from any other source is
        // escaped below.
        val content = note.htmlContents ?: note.plainTextContents ?: note.content
        if (content != null) {
            showContent(content, note.htmlContents != null)
        } else {
            fetchContent()
        }
    }

    private fun showContent(content: String, isHtml: Boolean) {
        binding.noteProgressBar.hide()
        binding.viewNoteHtml.show()
        binding.webView.show()
        // Plain text is escaped and wrapped so it displays literally. For example, "a<b" becomes
        // "<pre>a&lt;b</pre>", and its line breaks are kept by pre.
        val html = if (isHtml) content else "<pre>" + Html.escapeHtml(content) + "</pre>"
        binding.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }

    /**
     * Asks the server for the note in HTML, or else in plain text; a note in neither form cannot
     * be shown here.
     */
    private fun fetchContent() {
        val types = note.availableContentTypes
        // HTML is preferred over plain text, and null content types give null.
        val contentType = when {
            types?.mHtml?.mIsAvailable == true -> "Html"
            types?.mPlainText?.mIsAvailable == true -> "PlainText"
            else -> null
        }
        if (contentType == null) {
            binding.noteProgressBar.hide()
            binding.tvUnsupported.show()
            return
        }
        binding.noteProgressBar.show()
        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                runCatching {
                    // types!! holds because contentType is non-null only when the ?. chain above
                    // reached a non-null types.
                    val response = BaseApplication.getFMHRestService().getHealthRecordNote(types!!.mVersion, contentType)
                    // The body is read fully as UTF-8, and use closes the stream even when reading
                    // throws.
                    response.body.`in`().use { it.readBytes().toString(Charsets.UTF_8) }
                }
            }
            // runCatching turns any exception from the IO block into a failure, which is handled
            // back on the main thread.
            result.onSuccess {
                note.content = it
                showContent(it, contentType == "Html")
            }.onFailure {
                binding.noteProgressBar.hide()
                // Retrying restarts fetchContent from the content-type choice, and declining
                // closes the screen.
                RetrofitErrorHandler.handleErrorWithRetryPromptSync(this@ViewNoteActivity, it, R.string.PHYSICIAN_NOTE) { retry ->
                    if (retry) fetchContent() else finish()
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        addDocumentMenu(menu, note)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return onDocumentMenuItem(item, note) { BaseApplication.getFMHRestService().deleteNote(note.id.toString()) } ||
                super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == EmailItemActivity.EMAIL_ITEM_ACTIVITY) EmailItemActivity.handleResult(resultCode, this)
    }
}

/**
 * Email, and delete when the patient may delete the document.
 */
internal fun addDocumentMenu(menu: Menu, document: NotesDocuments) {
    menu.add(Menu.NONE, R.id.email, Menu.NONE, R.string.email_document)
    // canPatientDelete is nullable, and null hides the delete item just as false does.
    if (document.canPatientDelete == true) {
        menu.add(Menu.NONE, R.id.delete, Menu.NONE, R.string.delete)
    }
}

/**
 * Handles the items of addDocumentMenu. The email screen's result comes back under
 * EmailItemActivity.EMAIL_ITEM_ACTIVITY; a confirmed delete runs deleteCall off the main thread,
 * removes the stored copy and closes with result 301.
 */
internal fun BaseActivity.onDocumentMenuItem(item: MenuItem, document: NotesDocuments, deleteCall: () -> Unit): Boolean {
    when (item.itemId) {
        // The up button closes the screen.
        android.R.id.home -> finish()
        R.id.email -> startActivityForResult(EmailDocumentActivity.createIntent(this, document), EmailItemActivity.EMAIL_ITEM_ACTIVITY)
        R.id.delete -> FMHAlertDialog.cast(FMHAlertDialog.Builder(this)
            .setTitle(R.string.deleteHealthRecordTitle)
            .setMessage(R.string.deleteHealthRecordMessage)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.delete) { _, _ -> deleteDocument(document, deleteCall) })
            .showDialog(supportFragmentManager)
        else -> return false
    }
    return true
}

private fun BaseActivity.deleteDocument(document: NotesDocuments, deleteCall: () -> Unit) {
    // The progress dialog is dismissed on both outcomes once the IO block returns.
    ModalDialogFragments.showDownloadingFragment(supportFragmentManager, getString(R.string.network_email_delete))
    lifecycleScope.launch {
        val failure = withContext(Dispatchers.IO) {
            // The stored copy is deleted only if deleteCall returns without throwing.
            runCatching {
                deleteCall()
                DatabaseUtil.deleteObjectById(NotesDocuments::class.java, document.id)
            }.exceptionOrNull()
        }
        ModalDialogFragments.dismissAllDialogs(supportFragmentManager)
        if (failure == null) {
            // The caller receives this result under RC_HEALTH_RECORD_DELETE, the request code used
            // in createAndShowActivity.
            setResult(RequestCodes.RC_HEALTH_RECORD_SUCCESS)
            finish()
        } else {
            // Retrying repeats the whole delete with the same arguments; declining leaves the
            // screen open.
            RetrofitErrorHandler.handleErrorWithRetryPromptSync(this@deleteDocument, failure, getString(R.string.hrDeleteFailure)) { retry ->
                if (retry) deleteDocument(document, deleteCall)
            }
        }
    }
}
