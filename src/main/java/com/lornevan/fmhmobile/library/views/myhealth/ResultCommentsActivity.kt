/*
 * Shows a result's comment text under a header with the result's name, dates and source, all taken
 * from string extras of the launching Intent. Callers build that Intent with createIntent, which
 * stores the four values under private keys that onFMHCreate reads back. onFMHCreate inflates the
 * layout and binds the header view nested inside it. It then installs the toolbar as the action
 * bar with a custom up indicator and fills each field. Only the dates row can be hidden, and only
 * when its extra is an empty string.
 */
package com.lornevan.fmhmobile.library.views.myhealth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.widget.Toolbar
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.databinding.LayoutResultCommentsBinding
import com.lornevan.fmhmobile.library.databinding.ViewResultInfoHeaderBinding
import com.lornevan.fmhmobile.library.utility.hide

class ResultCommentsActivity : BaseActivity() {

    private lateinit var binding: LayoutResultCommentsBinding
    private lateinit var infoHeaderBinding: ViewResultInfoHeaderBinding

    companion object {
        private const val ORDER_NAME = "order_name"
        private const val ORDER_DATES = "order_dates"
        private const val ORDER_SOURCE = "order_source"
        private const val ORDER_ANNOTATION = "order_annotation"

        /**
         * Builds the launching Intent here so the extra keys stay private to this class; each
         * argument is stored unchanged for onFMHCreate to read.
         */
        @JvmStatic
        fun createIntent(context: Context,
                         orderName: String, orderDates: String, orderSource: String, orderAnnotation: String) =
                Intent(context, ResultCommentsActivity::class.java).apply {
                    putExtra(ORDER_NAME, orderName)
                    putExtra(ORDER_DATES, orderDates)
                    putExtra(ORDER_SOURCE, orderSource)
                    putExtra(ORDER_ANNOTATION, orderAnnotation)
                }
    }

    override fun getActivityNameForAnalytics(): String {
        // simpleName is nullable in Kotlin, so this falls back to an empty string.
        return ResultCommentsActivity::class.simpleName ?: ""
    }

    override fun onFMHCreate(savedInstanceState: Bundle?) {
        binding = LayoutResultCommentsBinding.inflate(LayoutInflater.from(this))
        // The header is a layout nested in the comments layout, so it is bound to that container
        // rather than inflated separately.
        infoHeaderBinding = ViewResultInfoHeaderBinding.bind(binding.resultInfoHeaderParent)
        setContentView(binding.root)
        // The toolbar is looked up after setContentView, because before that there is no view
        // hierarchy to search.
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.apply {
            setTitle(R.string.result_comments)
            setHomeButtonEnabled(true)
            setHomeAsUpIndicator(R.drawable.x)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        val orderName = intent.getStringExtra(ORDER_NAME)
        // A missing extra sets null, which a TextView shows as blank.
        infoHeaderBinding.tvResultName.text = orderName

        // A missing dates extra leaves the row as inflated; an empty string hides it; any other
        // value becomes its text.
        intent.getStringExtra(ORDER_DATES)?.let {
            if (it.isEmpty()) {
                infoHeaderBinding.tvResultDates.hide()
            } else {
                infoHeaderBinding.tvResultDates.text = it
            }
        }

        val orderSource = intent.getStringExtra(ORDER_SOURCE)
        infoHeaderBinding.tvResultSource.text = orderSource

        val orderAnnotation= intent.getStringExtra(ORDER_ANNOTATION)
        binding.tvResultCommentDetails.text = orderAnnotation
    }
}
