/*
 * Adapts the email screen to a lab order's results. createIntent packs the order's result IDs and
 * header text into intent extras, and setUpInfoHeader reads those same extras back to fill a
 * result header inside the container given by the base class. The two resource overrides swap in
 * the result-specific title and prompt.
 */
package com.lornevan.fmhmobile.library.views.documents

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.LabOrder
import com.lornevan.fmhmobile.library.databinding.ViewResultInfoHeaderBinding

class EmailResultActivity : EmailItemActivity() {
    companion object {
        @JvmStatic
        fun createIntent(context: Context, labOrder: LabOrder): Intent = Intent(context, EmailResultActivity::class.java).apply {
            // Holds one string per result, so an order with no results yields an empty list.
            putExtra("ids", ArrayList(labOrder.results.map { it.id.toString() }))
            putExtra("name", labOrder.getName())
            putExtra(ORDER_DATES, labOrder.getResultDisplayDate())
            putExtra("source", labOrder.getSourceForHeader())
        }

        private const val ORDER_DATES = "ordered_date"
    }

    override fun getTitleStringResId() = R.string.email_result

    override fun getWhereToStringResId() = R.string.where_send_results

    override fun setUpInfoHeader(container: ViewGroup) {
        ViewResultInfoHeaderBinding.inflate(LayoutInflater.from(this), container).apply {
            // A missing extra leaves the matching header view as inflated.
            intent.getStringExtra("name")?.let {
                tvResultName.setText(it)
            }

            intent.getStringExtra(ORDER_DATES)?.let {
                tvResultDates.setText(it)
            }

            intent.getStringExtra("source")?.let {
                tvResultSource.setText(it)
            }
        }
    }
}
