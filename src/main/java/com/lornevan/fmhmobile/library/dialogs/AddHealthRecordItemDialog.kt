/*
 * Asks the user to confirm adding a health record item and offers a remember-decision checkbox.
 * createShow puts the dialog on the activity's fragment manager; onAttach keeps the host activity,
 * which onCreateDialog uses to inflate the checkbox and build the AlertDialog. The checkbox sets
 * addWarning in the injected session state. OK posts AddHealthRecordItemConfirmedEvent on the
 * patient event bus, and Cancel posts nothing.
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

class AddHealthRecordItemDialog : DialogFragment() {
    private lateinit var activityContext:AppCompatActivity

    class AddHealthRecordItemConfirmedEvent

    companion object {
        fun createShow(activity:AppCompatActivity){
            AddHealthRecordItemDialog().show(activity.supportFragmentManager, "AddHealthRecordItemDialog")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host is not an AppCompatActivity, so this dialog works only from
        // one.
        activityContext = context as AppCompatActivity
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val tssh = TemporarySessionStateHolder()
        BaseApplication.getSessionComponent().inject(tssh)

        val checkBoxView = activityContext.layoutInflater.inflate(R.layout.checkbox_remember_decision, null)
        val checkBox = checkBoxView.findViewById<CheckBox>(R.id.checkBox)
        // The listener fires only on a change. Ticking stores false and unticking stores true; if
        // the box is never touched, addWarning keeps its earlier value.
        checkBox?.setOnCheckedChangeListener { _, isChecked -> tssh.sessionState.addWarning = !isChecked}

        return AlertDialog.Builder(activityContext)
                .setTitle(R.string.addHealthRecordTitle)
                .setMessage(R.string.addHealthRecordMessage)
                .setView(checkBoxView)
                .setPositiveButton(R.string.ok) { _, _ ->
                    tssh.sessionState.patientEventBus.post(AddHealthRecordItemConfirmedEvent())
                }.setNegativeButton(R.string.cancel, null)
                .create()
    }

}
