/*
 * Fills a text-and-list view with two blocks of text and a list built from a string array, one row
 * per entry; the second text block is parsed as HTML with tappable links. When the view is ready,
 * it gives setupCallback two button labels and a click handler. That handler turns the positive
 * and negative button codes into response codes for the master presenter. Nothing is kept between
 * sessions, since finish and saveToBundle are empty.
 */
package com.lornevan.fmhmobile.library.activities.login

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.activities.base.TextAndRecVView
import com.lornevan.fmhmobile.library.utility.show
import com.list.rados.fast_list.bind

/**
 * setupCallback takes a triple of label resource ids, an optional string, and a handler that
 * receives the code of the clicked button.
 */
class ExportHealthRecordPresenter(val masterPresenter: TermsOfUseMasterPresenter, val setupCallback: (Triple<Int, Int, Int?>, String?, (dialogInterface: Int) -> Unit) -> Unit) : DynamicViewActivity.DynamicPresenter<TextAndRecVView>(masterPresenter.activity) {

    override fun establishView(savedState : Bundle?): TextAndRecVView {
        return TextAndRecVView(activity)
    }

    override fun viewEstablished(view: TextAndRecVView) {
        super.viewEstablished(view)
        // The triple holds the positive, negative and optional third button labels. Null means
        // only two buttons are offered, so only BUTTON_POSITIVE and BUTTON_NEGATIVE are handled
        // here. Response RSP_VIEW_TERMS means "view terms of use" and RSP_REALLY_DECLINE means
        // cancel.
        setupCallback(Triple(R.string.tou_viewtermsofuse, R.string.cancel, null), null) {
            when (it) {
                //on positive
                Dialog.BUTTON_POSITIVE -> masterPresenter.subPresenterResponse(TermsOfUseMasterPresenter.RSP_VIEW_TERMS)
                //on negative
                Dialog.BUTTON_NEGATIVE -> masterPresenter.subPresenterResponse(TermsOfUseMasterPresenter.RSP_REALLY_DECLINE)
            }
        }
        baseView.binding.tv.setText(R.string.tou_export_1)
        baseView.binding.tvPost.text = Html.fromHtml(resources.getString(R.string.tou_export_2), Html.FROM_HTML_MODE_LEGACY)
        // Without this movement method, the links in the parsed HTML are drawn but do not react to
        // taps.
        baseView.binding.tvPost.movementMethod = LinkMovementMethod.getInstance()
        baseView.binding.tvPost.show()
        baseView.binding.rv.show()
        val steps = BaseApplication.getFMHResources().getStringArray(R.array.tou_exportsteps)

        // Only the left padding changes, to the horizontal margin dimension; the other three sides
        // keep their current values.
        baseView.binding.rv.setPadding(resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin), baseView.binding.rv.paddingTop, baseView.binding.rv.paddingRight, baseView.binding.rv.paddingBottom)
        // The predicate accepts every item, so every row uses view_html_pseudo_li and gets its
        // step string set on the TextView with id tv.
        baseView.binding.rv.bind(steps.toList())
            .map(R.layout.view_html_pseudo_li, predicate = { _, _ -> true }) { findViewById<TextView>(R.id.tv).text = it }
            .layoutManager(LinearLayoutManager(activity))
    }

    override fun finish() {}
    override fun saveToBundle(bundle: Bundle) {}

}
