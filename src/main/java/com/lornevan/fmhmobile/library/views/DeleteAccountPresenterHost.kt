/*
 * Presents a TermsOfUseMasterView whose buttons are set up by setupButtons. A flow wraps the
 * buttons two per row, each click becomes a DialogInterface button constant, and the caller's
 * callback gets that constant 400 ms later while the progress bar shows.
 */
package com.lornevan.fmhmobile.library.views

import android.content.DialogInterface
import android.text.Html
import android.view.View

import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.login.TermsOfUseMasterView
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show

abstract class DeleteAccountPresenterHost(activity: BaseActivity) : MasterPresenter<TermsOfUseMasterView>(activity) {
    
    abstract fun subPresenterResponse(response: Int)

    override fun viewEstablished(view: TermsOfUseMasterView) {
        super.viewEstablished(view)
        activity.showProgressBar(false)
        goToPage(page, false)
    }
    
    /**
     * Configures the buttons of the Terms of Use view.
     *
     * @param labels Specified as such: first=positive, second=negative, third=neutral
     * @param onClick Provide callback to use as the click listener
     */
    fun setupButtons(
        labels: Triple<Int?, Int?, Int?>,
        buttonBarLabel: String? = null,
        onClick: (Int) -> Unit) {
        baseView.binding.flow.setMaxElementsWrap(2)
        // Listing negative before positive puts those two on the first row when the flow wraps at
        // two, and neutral moves to the second row.
        baseView.binding.flow.referencedIds = intArrayOf(
            R.id.btn_negative, R.id.btn_positive, R.id.btn_neutral)

        baseView.binding.tvBarlabel.hide()
        buttonBarLabel?.let {
            baseView.binding.tvBarlabel.show()
            baseView.binding.tvBarlabel.text = it
        }
        // One listener serves all three buttons, and any id other than positive or negative counts
        // as neutral; for example, tapping btn_negative yields BUTTON_NEGATIVE (-2).
        val listener = View.OnClickListener { view: View ->
            val id = when(view.id) {
                R.id.btn_positive -> DialogInterface.BUTTON_POSITIVE
                R.id.btn_negative -> DialogInterface.BUTTON_NEGATIVE
                else -> DialogInterface.BUTTON_NEUTRAL
            }
            activity.showProgressBar(true)
            view.postDelayed({
                onClick(id)
                activity.showProgressBar(false)
            }, 400L)
        }
        // The positive button is never hidden here, and a null first label keeps whatever text it
        // already has.
        baseView.binding.btnPositive.run {
            labels.first?.let { setText(it) }
            setOnClickListener(listener)
            requestLayout()
        }

        // A null second label hides the negative button instead of configuring it.
        labels.second?.let {
            baseView.binding.btnNegative.let { btn ->
                btn.show()
                btn.setText(it)
                btn.setOnClickListener(listener)
                btn.requestLayout()
            }
        } ?: baseView.binding.btnNegative.hide()

        baseView.binding.btnNeutral.hide()
        labels.third?.let {
            baseView.binding.btnNeutral.let { btn ->
                btn.show()
                // The neutral label is wrapped in u tags so Html.fromHtml renders it underlined,
                // with a space on each side.
                btn.text = Html.fromHtml("<u> ${activity.getString(it)} </u>", 0)
                btn.setOnClickListener(listener)
                btn.requestLayout()
            }
        }
    }
}
