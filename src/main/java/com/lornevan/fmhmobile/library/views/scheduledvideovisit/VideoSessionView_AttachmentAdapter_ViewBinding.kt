/*
 * Binds the AttachmentAdapter's three view fields from a given view and clears them again on
 * unbind.
 */
package com.lornevan.fmhmobile.library.views.scheduledvideovisit

import android.view.View

import androidx.annotation.UiThread
import androidx.recyclerview.widget.RecyclerView

import butterknife.Unbinder
import butterknife.internal.Utils

import com.github.chrisbanes.photoview.PhotoView
import com.lornevan.fmhmobile.library.R

// ButterKnife looks this class up by the binary name of the target class plus "_ViewBinding"
class `VideoSessionView$AttachmentAdapter_ViewBinding` @UiThread constructor(
    target: VideoSessionView.AttachmentAdapter,
    view: View
) : Unbinder {
    /**
     * This initializer runs before the init block below, so init's assignment is the one that
     * stays.
     */
    private var target: com.lornevan.fmhmobile.library.views.scheduledvideovisit.VideoSessionView.AttachmentAdapter? =
        null

    /**
     * A second call throws, because target is already null.
     */
    override fun unbind() {
        val t = target
        if (t == null) throw IllegalStateException("Bindings already cleared.")
        target = null
        t.rvAttachments = null
        t.photoView = null
        t.progressBar = null
    }

    init {
        this.target = target
        // The two optional lookups, like findViewById, leave a field null when its view is
        // missing, rather than failing.
        target.rvAttachments = Utils.findOptionalViewAsType(
            view,
            R.id.vv_mibevo_attachments,
            "field 'rvAttachments'",
            RecyclerView::class.java
        )
        target.photoView = Utils.findOptionalViewAsType(
            view,
            R.id.photoView,
            "field 'photoView'",
            PhotoView::class.java
        )
        target.progressBar = view.findViewById(R.id.progressBar)
    }
}
