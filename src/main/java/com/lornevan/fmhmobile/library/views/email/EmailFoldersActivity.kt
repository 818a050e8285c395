/*
 * Reads the current patient's mail folders from the local database into a RecyclerView and returns
 * the picked folder's id as a string result. Adding a folder goes through the REST service. The
 * returned folder is stored locally with the patient's mailbox and the Other type, and the list is
 * then read again from the database, so the screen always shows the local copy. Database errors go
 * to the shared handler and leave the list empty.
 */
package com.lornevan.fmhmobile.library.views.email

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.EmailFolderType
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.MailFolder
import com.lornevan.fmhmobile.library.databinding.TablerowFoldersBinding
import com.lornevan.fmhmobile.library.databinding.ViewEmailFoldersBinding
import com.lornevan.fmhmobile.library.db.FMHDBHelper
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler
import com.list.rados.fast_list.bind2
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import java.sql.SQLException

/**
 * Lists the patient's mail folders; tapping one returns its id under
 * [EmailFragmentList.BUNDLE_FOLDERID]. When started to move emails ("start_reason" true), only the
 * folders emails may be moved to are listed. Otherwise its button adds a folder, named in a prompt.
 */
class EmailFoldersActivity : BaseActivity() {

    /**
     * Inflated on first use, in onFMHCreate, when layoutInflater is ready.
     */
    private val binding by lazy { ViewEmailFoldersBinding.inflate(layoutInflater) }

    override fun onFMHCreate(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        // Leaving without tapping a row keeps the cancelled result; only a row tap sets RESULT_OK.
        setResult(Activity.RESULT_CANCELED)
        binding.table.layoutManager = LinearLayoutManager(this)

        val moving = intent.getBooleanExtra("start_reason", false)
        if (moving) binding.fab.hide() else binding.fab.setOnClickListener { askForNewFolder() }
        showFolders(moving)
    }

    private fun showFolders(moving: Boolean) {
        val folders = try {
            val where = FMHDBHelper.getFMHDao(MailFolder::class.java).queryBuilder().where()
                .eq(MailFolder.COL_MAILBOX_ID, SessionState.getPatient().mailbox)
            // In move mode the mailbox filter is ANDed with COL_CAN_MOVE_TO.
            if (moving) where.and().eq(MailFolder.COL_CAN_MOVE_TO, true)
            where.query()
        } catch (e: SQLException) {
            // The handler gets the error, and an empty list is bound, so the table shows no rows.
            SQLExceptionHandler.handleSQLException(e, this)
            emptyList<MailFolder>()
        }

        binding.table.bind2(folders, { parent, _ -> TablerowFoldersBinding.inflate(layoutInflater, parent, false) }) { row, folder ->
            row.folderContent.text = folder.name
            row.root.setOnClickListener {
                // The id is sent in its string form, so the caller must parse it back from
                // BUNDLE_FOLDERID.
                setResult(Activity.RESULT_OK, Intent().putExtra(EmailFragmentList.BUNDLE_FOLDERID, folder.id.toString()))
                finish()
            }
        }
    }

    private fun askForNewFolder() {
        val name = EditText(this)
        AlertDialog.Builder(this)
            .setTitle(R.string.new_folder)
            .setView(name)
            .setPositiveButton(R.string.ok) { _, _ ->
                BaseApplication.getFMHRestService().addMailFolder(name.text.toString().trim(), object : Callback<MailFolder> {
                    override fun success(folder: MailFolder, response: Response) {
                        try {
                            // The mailbox id and the Other type are set before storing, so the
                            // mailbox query in showFolders finds the new folder. createOrUpdate
                            // replaces any row with the same id.
                            FMHDBHelper.getFMHDao(MailFolder::class.java).createOrUpdate(
                                folder.setMailboxId(SessionState.getPatient().mailbox).setFolderType(EmailFolderType.Other))
                        } catch (e: SQLException) {
                            SQLExceptionHandler.handleSQLException(e, this@EmailFoldersActivity)
                        }
                        // Reloads in non-moving mode, since only that mode has the add button. It
                        // runs even when the store above failed.
                        showFolders(false)
                    }

                    override fun failure(error: RetrofitError) {
                        // The prompt is shown again only when the user chooses to retry, and it
                        // opens empty because a new EditText is built.
                        RetrofitErrorHandler.handleErrorWithRetryPromptSync(this@EmailFoldersActivity, error, R.string.new_folder) { retry -> if (retry) askForNewFolder() }
                    }
                })
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    override fun getActivityNameForAnalytics(): String = javaClass.simpleName
}
