/*
 * Asks the user to confirm deleting one health record, identified by id, with a remember-decision
 * checkbox. createShow sets the id before showing. onSaveInstanceState stores the id under
 * BUNDLE_ITEM_ID and onCreateDialog reads it back after recreation. The checkbox sets
 * deleteWarning in the injected session state, OK posts DeleteHealthRecordConfirmedEvent carrying
 * the id, and Cancel posts nothing.
 */
package com.lornevan.fmhmobile.library.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder

/**
 * The same key is used by onSaveInstanceState and onCreateDialog, so both must change together.
 */
private const val BUNDLE_ITEM_ID = "bundle_item_id"

class DeleteHealthRecordDialog : DialogFragment() {

    private lateinit var activityContext:AppCompatActivity

    // getter renamed to avoid clashing with Fragment.getId()
    @get:JvmName("getRecordId")
    lateinit var id: String

    class DeleteHealthRecordConfirmedEvent(val id: String)

    companion object {
        fun createShow(activity:AppCompatActivity, id: String){
            val dialog = DeleteHealthRecordDialog()
            dialog.id = id
            dialog.show(activity.supportFragmentManager, "DeleteHealthRecordDialog")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activityContext = context as AppCompatActivity
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        savedInstanceState?.let{
            // Runs only on recreation. The cast to a non-null String throws if the bundle lacks
            // the key.
            id = it.getString(BUNDLE_ITEM_ID) as String
        }

        val tssh = TemporarySessionStateHolder()
        BaseApplication.getSessionComponent().inject(tssh)

        val checkBoxView = activityContext.layoutInflater.inflate(R.layout.checkbox_remember_decision, null)
        val checkBox = checkBoxView.findViewById<CheckBox>(R.id.checkBox)
        // Ticking stores false and unticking stores true; an untouched box leaves deleteWarning as
        // it was.
        checkBox?.setOnCheckedChangeListener { _, isChecked -> tssh.sessionState.deleteWarning = !isChecked}

        return AlertDialog.Builder(activityContext)
                .setTitle(R.string.deleteHealthRecordTitle)
                .setMessage(R.string.deleteHealthRecordMessage)
                .setView(checkBoxView)
                .setPositiveButton(R.string.ok) { _, _ ->
                    tssh.sessionState.patientEventBus.post(DeleteHealthRecordConfirmedEvent(id))
                }.setNegativeButton(R.string.cancel, null)
                .create()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Reading the lateinit id here throws if it was never set.
        outState.putString(BUNDLE_ITEM_ID, id)
        super.onSaveInstanceState(outState)
    }
}
