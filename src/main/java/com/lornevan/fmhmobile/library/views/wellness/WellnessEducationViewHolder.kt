/*
 * Binds one educational document row: the document name, its recorded date in long style, the
 * owning organization and a "new" marker, plus a preview image loaded with Picasso. doFindViewById
 * caches the five child views, so it must run before populateViews reads them. newInstance makes
 * further holders that share the same Picasso instance.
 */
package com.lornevan.fmhmobile.library.views.wellness

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter
import com.lornevan.fmhmobile.library.base.fragments.MainFragment
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.NotesDocuments
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService
import com.squareup.picasso.Picasso

import java.sql.SQLException
import java.text.DateFormat
import java.util.TimeZone

class WellnessEducationViewHolder(
    v: View?,
    val picasso: Picasso,
) : RecycleViewMappedArrayAdapter.ViewHolder<NotesDocuments>(v) {
    private lateinit var ivEducationPreview: AppCompatImageView
    private lateinit var tvOrg: TextView
    private lateinit var tvDocumentName: TextView
    private lateinit var tvDocumentDate: TextView
    private lateinit var tvNewItem: TextView

    override fun doFindViewById(v: View) {
        ivEducationPreview = v.findViewById(R.id.iv_education_preview) as AppCompatImageView
        tvOrg = v.findViewById(R.id.tv_org) as TextView
        tvDocumentName = v.findViewById(R.id.tv_document_name) as TextView
        tvDocumentDate = v.findViewById(R.id.tv_document_date) as TextView
        tvNewItem = v.findViewById(R.id.new_item) as TextView
    }

    override fun newInstance(v: View?): RecycleViewMappedArrayAdapter.ViewHolder<NotesDocuments> {
        return WellnessEducationViewHolder(v, picasso)
    }

    override fun populateViews(data: NotesDocuments) {
        tvDocumentName.text = data.name
        // The formatter uses UTC, so the shown day is the UTC calendar day of recordedDate
        // whatever the device zone. An instant at 00:00 UTC still shows that day on a device at
        // UTC-5.
        val dateFormat: DateFormat = DateFormat.getDateInstance(DateFormat.LONG)
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        tvDocumentDate.text = MainFragment.dateToStringWithFormat(data.recordedDate, dateFormat, "")
        // Every branch assigns tvOrg: a missing interfaceObjectId, an unknown organization, a null
        // name and a SQLException from the lookup all give empty text. So text from an earlier
        // populateViews call on this holder never stays behind.
        if (data.interfaceObjectId != null)
            try {
                val org =
                    SessionState.getInstance().getOrganization(data.interfaceObjectId!!.portalOrganizationId)
                if (org != null){
                    tvOrg.text = org.name ?: ""
                } else {
                    tvOrg.text = ""
                }
            } catch (e: SQLException) {
                tvOrg.text = ""
            }
        else {
            tvOrg.text = ""
        }
        tvNewItem.visibility = if (data.hasUpdatedInformation) View.VISIBLE else View.GONE
        // Example: id 42 with contentId 7 gives ClinicalFileUrl followed by
        // ?clinicalFileId=42&contentId=7. With a null contentId the second parameter is left off.
        val url = StringBuilder(FMHImageService.ClinicalFileUrl)
        url.append("?clinicalFileId=").append(data.getId())
        val imageId = data.contentId
        if (imageId != null) {
            url.append("&contentId=").append(imageId)
        }
        // The same default education drawable shows while the image loads and when the load fails.
        val req = picasso.load(url.toString())
            .placeholder(R.drawable.ic_default_education_document)
            .error(R.drawable.ic_default_education_document)
        req.into(ivEducationPreview)
    }
}
