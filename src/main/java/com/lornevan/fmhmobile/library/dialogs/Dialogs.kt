/*
 * Builds and shows a non-cancelable FMHAlertDialog with a message, an OK-style button that runs a
 * callback, and an optional cancel button.
 */
package com.lornevan.fmhmobile.library.dialogs

import android.util.Pair
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.lornevan.fmhmobile.library.R

/**
 * A Utility method that loads a simple FMHAlertDialog
 * Helps clean-up activity's when only 1 or 2 buttons are needed
 */
fun fmhAlertDlgShortCutSimple(activity      : FragmentActivity,
                              @StringRes msg: Int,
                                         btnLabel: Pair<Int?, Int?>,
                                         showCancel: Boolean,
                                         positiveListener: () -> Unit): FMHAlertDialog? {
    val builder: AlertDialog.Builder = FMHAlertDialog.Builder(activity)
    // A null in either half of the pair falls back to OK or Cancel. For example, Pair(null,
    // R.string.no) gives the buttons OK and the string R.string.no.
    val posResStringInt  = btnLabel.first ?: R.string.ok
    val negResStringInt  = btnLabel.second ?: R.string.cancel

    // Back and outside taps do not dismiss the dialog. When showCancel is false, the positive
    // button is the only way out.
    builder.setCancelable(false)
    builder.setPositiveButton(posResStringInt){ _, _ ->
        positiveListener()
    }
    if(showCancel){
        builder.setNegativeButton(negResStringInt,null)
    }
    // setMessage returns the builder itself, so the configured FMHAlertDialog.Builder is what gets
    // cast.
    val posDlg      = FMHAlertDialog.cast(builder.setMessage(msg))
    return posDlg.showDialog(activity.supportFragmentManager)
}
