/*
 * Shows the admitted participants of a video visit as a list under a toolbar titled with the
 * participants string, plus a label with their count. Every constructor runs init, which inflates
 * the layout and attaches it to this view, so the binding exists before setData is called. setData
 * sorts the participants and binds one row per participant. Each row shows a video-presence icon,
 * the name, a relationship label and, for participants in video, the time they joined.
 */
package com.lornevan.fmhmobile.library.views.videovisit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.ResourceHelpers
import com.lornevan.fmhmobile.library.businessobjects.enums.ProxyRelationshipType
import com.lornevan.fmhmobile.library.databinding.ParticipantListItemBinding
import com.lornevan.fmhmobile.library.databinding.ViewVvParticipantsBinding
import com.lornevan.fmhmobile.library.services.models.VirtualAppointmentParticipant
import com.lornevan.fmhmobile.library.utility.getDateWithServerTimeStamp
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.list.rados.fast_list.bind2

class VideoSessionParticipantsView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Assigned in init, which every constructor calls, so it is set once construction finishes.
     */
    lateinit var binding: ViewVvParticipantsBinding

    private fun init() {
        binding = ViewVvParticipantsBinding.inflate(LayoutInflater.from(context), this, true)
        binding.toolbar.lighterToolbar.setTitle(R.string.participants)
    }

    /**
     * Inflates a row without attaching it to the parent; the list attaches it itself, and the
     * position is ignored.
     */
    private val participantItem: (parent: ViewGroup, position: Int) -> ParticipantListItemBinding =
        { parent, _ ->
            ParticipantListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }

    /**
     * Each stable sort keeps earlier orders within equal keys, so the last sort has the highest
     * priority. With Adams, Baker (current user) and Cole (in video), the result is Cole, Baker,
     * Adams.
     */
    fun setData(admittedParticipants: List<VirtualAppointmentParticipant>, currentUserId: String, activeFmhUserIds: List<String>, mibevoOrgName: String) {
        // Stable sorts: participants in video first, then the current user, then by last name
        val sorted = admittedParticipants
            .sortedBy { it.mLastName }
            .sortedBy { it.mUserId != currentUserId }
            .sortedBy { p -> !activeFmhUserIds.any { it == p.mUserId } }

        // The second lambda returns true for every item, so every row uses this one layout.
        binding.rvParticipants.bind2(sorted).map(
            participantItem, { _, _ -> true }
        ) { d ->
            val b = this
            // Hidden first because rows are reused, and an icon left visible from a previous
            // participant would otherwise remain.
            b.ivVideoPresence.hide()

            val videoActive = activeFmhUserIds.any { it == d.mUserId }
            if (videoActive) {
                b.ivVideoPresence.show()
            }
            b.tvName.text = d.fullName
            // The first match wins: the current user, then the literal OrganizationUser, then a
            // valid array index, otherwise a ProxyRelationshipType lookup. That lookup needs
            // mRelationship to be non-null and to name one of its constants.
            b.tvRelationship.text = if (d.mUserId == currentUserId) {
                context.getString(R.string.participant_relationship, context.getString(R.string.me))
            } else if(d.mRelationship == "OrganizationUser") {
                context.getString(R.string.participant_relationship, mibevoOrgName)
            } else if (d.indexOfRelationship >= 0) {
                val relationships = resources.getStringArray(R.array.virtual_appointment_participant_relationship_values)
                context.getString(R.string.participant_relationship, relationships[d.indexOfRelationship])
            } else {
                val relationships = resources.getStringArray(R.array.virtual_appointment_authorized_individual_relationship_values)
                context.getString(R.string.participant_relationship, relationships[ProxyRelationshipType.valueOf(d.mRelationship!!).value])
            }
            // The icon is visible only for participants in video, so only those rows show a
            // status. A missing join time yields an empty time string.
            if (b.ivVideoPresence.visibility == GONE) {
                b.tvStatus.hide()
            } else {
                val joinDate = if(d.mJoinedVideoSessionOn != null) ResourceHelpers.dateToStringTimeOnly(getDateWithServerTimeStamp(d.mJoinedVideoSessionOn)) else ""
                b.tvStatus.text = context.getString(R.string.joined_details, joinDate)
                b.tvStatus.show()
            }
        }

        // Counts every admitted participant, the same number as the rows in the list.
        binding.tvInVisitLabel.text = context.getString(R.string.in_visit_label, admittedParticipants.size).format()
    }
}
