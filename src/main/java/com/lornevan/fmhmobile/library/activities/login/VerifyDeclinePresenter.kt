/*
 * Shows a confirmation screen for declining the terms of use: HTML text above a list of benefits,
 * with the dialog buttons set up through setupCallback. establishView only creates the
 * TextAndRecVView; viewEstablished fills its text and list and registers the button handler. Each
 * button press goes to the master presenter as a single response code. Nothing is saved to the
 * bundle or reported on finish.
 */
package com.lornevan.fmhmobile.library.activities.login

import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.activities.base.TextAndRecVView
import com.list.rados.fast_list.bind

/**
 * declining/confirmation presenter
 */
class VerifyDeclinePresenter(val masterPresenter: TermsOfUseMasterPresenter, val setupCallback:
                            (Triple<Int, Int, Int>, String?, (Int) -> Unit)->Unit)
    : DynamicViewActivity.DynamicPresenter<TextAndRecVView>(masterPresenter.activity) {

    override fun establishView(savedState: Bundle?): TextAndRecVView {
        return TextAndRecVView(activity)
    }

    override fun viewEstablished(view: TextAndRecVView) {
        super.viewEstablished(view)

        baseView.binding.tv.apply {
            // The string resource carries HTML markup, which is rendered into styled text rather
            // than shown raw.
            text = Html.fromHtml(activity.getString(R.string.decline_tou), Html.FROM_HTML_MODE_LEGACY)
        }

        val benefits = BaseApplication.getFMHResources().getStringArray(R.array.tou_advantages).toList()

        baseView.binding.rv.apply {
            // The two predicates are complements, so each item matches exactly one layout: every
            // index but 4 becomes an indented pseudo list item, and index 4 becomes plain dark
            // text with no left padding. With six benefits, items 0 to 3 and 5 are indented and
            // item 4 is plain; with four or fewer, every item is indented.
            bind(benefits)
                    .map(R.layout.view_html_pseudo_li, { _, index -> index != 4}, { t -> val rootView = this
                        rootView.findViewById<TextView>(R.id.tv).text = t
                        rootView.setPadding(activity.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin), rootView.paddingTop,
                                rootView.paddingRight, rootView.paddingBottom)
                    })
                    .map(R.layout.textview_simple, { _, index -> index == 4}, { t -> val rootView = this
                        rootView.findViewById<TextView>(R.id.textview).apply {
                            text = t
                            setTextColor(ContextCompat.getColor(rootView.context, R.color.blackShinyish))
                        }
                        rootView.setPadding(0, rootView.paddingTop, rootView.paddingRight, rootView.paddingBottom)
                    })
                    .layoutManager(LinearLayoutManager(activity))
        }

        // Supplies three label resources, a null second argument and the handler that turns the
        // pressed button id into a master response.
        setupCallback(Triple(R.string.tou_viewtermsofuse, R.string.dothislater, R.string.suredeclinetou), null) {i ->
            when(i) {
                // Negative reports RSP_LOGOUT, positive reports RSP_VIEW_TERMS, and any other
                // button, including neutral, reports RSP_REALLY_DECLINE.
                DialogInterface.BUTTON_NEGATIVE -> masterPresenter.subPresenterResponse(TermsOfUseMasterPresenter.RSP_LOGOUT)
                DialogInterface.BUTTON_POSITIVE -> masterPresenter.subPresenterResponse(TermsOfUseMasterPresenter.RSP_VIEW_TERMS)
                else -> masterPresenter.subPresenterResponse(TermsOfUseMasterPresenter.RSP_REALLY_DECLINE)
            }
        }
    }

    override fun saveToBundle(bundle: Bundle) {
        //nothing to persist
    }

    override fun finish() {
        // no local parameters, so no reporting from the presenter to the master
    }
}
