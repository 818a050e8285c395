/*
 * Shows a debug dialog built from an inflated layout. Its crash button throws an
 * IllegalThreadStateException from the click listener, and nothing here catches it, so the app
 * stops. The OK button only dismisses the dialog.
 */
package com.lornevan.fmhmobile.library.activities.support

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.lornevan.fmhmobile.library.R

/**
 * debug dialog whose button crashes the app on purpose
 */
object DebugDialog {
    fun show(context: Context) {
        val dialog = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.debug_dialog, null)
        view.findViewById<View>(R.id.btnCrash)
                .setOnClickListener { throw IllegalThreadStateException() }
        dialog.setView(view)
        dialog.setPositiveButton(R.string.ok
        ) { dialogInterface, _ -> dialogInterface.dismiss() }
        dialog.show()
    }
}
