/*
 * Runs the screen for a scheduled video visit. A bottom navigation bar switches a view flipper
 * between four pages (video call, participants, summary, attachments), and a column of
 * call-control side buttons slides in and out over the video. User actions and callbacks from the
 * embedded Mibevo view are passed on to a VideoSessionPresenter, which must be set with
 * setPresenter before setScheduledVisitInfo runs or any button is clicked. The side buttons hide
 * themselves: each interaction reposts one shared 10-second runnable that slides them off-screen.
 * The nested AttachmentAdapter lists attachment thumbnails, arranges them by screen orientation
 * and shows the chosen attachment in a PhotoView. The selected page index is saved to and restored
 * from a Bundle.
 */
package com.lornevan.fmhmobile.library.views.scheduledvideovisit

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.github.chrisbanes.photoview.PhotoView
import com.github.zagum.switchicon.SwitchIconView
import com.google.android.material.navigation.NavigationBarView
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter
import com.lornevan.fmhmobile.library.custom.RecyclerViewMargin
import com.lornevan.fmhmobile.library.databinding.VideovisitButtonsLayoutBinding
import com.lornevan.fmhmobile.library.databinding.ViewSchedVideovisitSessionBinding
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.utility.Util
import com.lornevan.fmhmobile.library.views.attachments.HolderToPresenterAdapter
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.types.VirtualAppointment
import com.lornevan.fmhmobile.library.views.util.AttachmentWrapper
import com.lornevan.fmhmobile.library.views.videovisit.VideoVisitUtil
import com.lornevan.fmhmobile.library.views.videovisit.data.models.ScheduledVisitDetails
import com.lornevan.fmhmobile.library.views.videovisit.data.models.VideoSessionConnection
import com.lornevan.fmhmobile.library.views.mibevo.MibevoPresenterAdapter
import com.mibevo.MibevoClient.Connector.Connector
import com.mibevo.MibevoClient.Endpoint.Participant

/**
 * Implements MibevoPresenterAdapter so the embedded Mibevo view can call back into it, and serves
 * as its own listener for the navigation bar and for the four SwitchIconView side buttons.
 */
class VideoSessionView : RelativeLayout, MibevoPresenterAdapter, NavigationBarView.OnItemSelectedListener,
    View.OnClickListener {

    /**
     * Every constructor ends with init, so the bindings and listeners exist however the view is
     * created.
     */
    constructor(context: Context?) : super(context) {

        init();
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {

        init();
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {

        init();
    }

    private lateinit var binding: ViewSchedVideovisitSessionBinding
    /**
     * Nested side-button layout taken from binding in init; its root is the view that is animated,
     * hidden and used to post the hide timer.
     */
    private lateinit var vvButtonsLayout: VideovisitButtonsLayoutBinding

    /**
     * Reading this before setPresenter throws UninitializedPropertyAccessException, and the click
     * handlers and setScheduledVisitInfo all read it.
     */
    private lateinit var presenter: VideoSessionPresenter

    companion object {
        /**
         * Bundle key under which saveToBundle stores flipperPage.
         */
        private const val BUNDLE_PAGE = "vid_session_page"
    }

    /**
     * Stays null when the attachments menu item was removed before setScheduledVisitInfo;
     * onConfigurationChanged then does nothing.
     */
    private var attachmentAdapter: VideoSessionView.AttachmentAdapter? = null

    /**
     * Display name for the video session; when null, startVideoSession uses getUserName instead.
     */
    private var name: String? = null

    /**
     * Flipper page index: 0 video, 1 participants, 2 summary, 3 attachments. It is kept equal to
     * vvFlipper.displayedChild.
     */
    private var flipperPage = 0

    /**
     * A single instance is kept so removeCallbacks can cancel exactly the runnable that was
     * posted.
     */
    private val moveVideoVisitButtonsOffScreen : Runnable = Runnable {
        moveVideoVisitButtons(false);
    }

    private fun init() {

        binding = ViewSchedVideovisitSessionBinding.inflate(LayoutInflater.from(context), this, true)
        vvButtonsLayout = binding.vvButtons

        binding.vvMibevoView.setParentView(this)

        binding.bottomNavigation.setOnItemSelectedListener(this)

        binding.leaveButton.setOnClickListener {

                // A visible leave text means the side buttons are on screen, so their hide timer
                // is restarted; when they are off screen no timer is posted.
                if (binding.leaveTextView.visibility == View.VISIBLE) {
                    resetVVButtonsTimer()
                }
            presenter.performBackPressed()

        }

        binding.btnStopScreenShare.setOnClickListener {
            resetVVButtonsTimer();
            presenter.stopScreenShare();
        }

        vvButtonsLayout.btnStartScreenShare.setOnClickListener {

        }

        // These four buttons are handled in onClick by comparing the clicked view against each of
        // them.
        vvButtonsLayout.btnCameraSwap.setOnClickListener(this)
        vvButtonsLayout.btnSound.setOnClickListener(this)
        vvButtonsLayout.btnCamera.setOnClickListener(this)
        vvButtonsLayout.btnMic.setOnClickListener(this)


    }

    /**
     * Switches the video page to its please-wait state, fills the summary page, and builds the
     * attachment adapter, which reads the attachment list from the presenter immediately.
     */
    fun setScheduledVisitInfo(appointment: VirtualAppointment?) {
        binding.vvMibevoView.switchToPleaseWait();
        binding.vvSummaryView.setScheduledVisitInfo(appointment);

        // The attachments adapter is built only while the attachments menu item remains. Any menu
        // removals should therefore happen before this call.
        if (binding.bottomNavigation.menu.findItem(R.id.vv_attachments) != null) {
            this.attachmentAdapter = VideoSessionView.AttachmentAdapter()
                .setView(binding.attachments.vvViewAttachments, presenter)
        }
    }

    fun setParticipationInfo(
        details: ScheduledVisitDetails,
        userId: String,
        activeFmhUserIds: List<String>,
        mibevoOrgName: String
    ) {

        binding.vvParticipantsView.setData(
            details.mParticipants,
            userId,
            activeFmhUserIds,
            mibevoOrgName
        )

    }


    /**
     * Only SwitchIconView clicks are handled, and each restarts the hide timer. After the button's
     * action, a toast for that button is shown.
     */
    override fun onClick(view: View) {
        if (view is SwitchIconView) {
            resetVVButtonsTimer()

            if (view == vvButtonsLayout.btnStartScreenShare) {
                presenter.startScreenShare()
            } else if (view == vvButtonsLayout.btnCameraSwap) {
                binding.vvMibevoView.onCameraSwapBtnClicked()
            } else if (view == vvButtonsLayout.btnSound) {
                binding.vvMibevoView.onSoundBtnClicked(view)
            } else if (view == vvButtonsLayout.btnCamera) {
                binding.vvMibevoView.onCameraBtnClicked(view)
            } else if (view == vvButtonsLayout.btnMic) {
                // When the mic handler returns false, the method returns here and no toast is
                // shown.
                if (!binding.vvMibevoView.onMicBtnClicked(view)) return
            }

            binding.vvMibevoView.displayToastMessage(view)
        }
    }

    private fun resetVVButtonsTimer() {
        // Removing before posting keeps a single pending hide, so every click moves the hide to 10
        // seconds after the latest click.
        vvButtonsLayout.root.removeCallbacks(moveVideoVisitButtonsOffScreen)
        vvButtonsLayout.root.postDelayed(moveVideoVisitButtonsOffScreen, 10000L)
    }

    /**
     * The leave text is shown or hidden along with the buttons, and its visibility serves as the
     * on-screen flag elsewhere in this class.
     */
    private fun moveVideoVisitButtons(ontoScreen: Boolean) {

        val leaveTV = binding.leaveTextView

        if(ontoScreen) leaveTV.show()
        else leaveTV.hide()

        // Coming in, the buttons animate back to translationX 0 with an overshoot. Going out, a
        // root 120 px wide moves to translationX -120, so it sits just past the left edge.
        val objectAnimator = if(ontoScreen) ObjectAnimator.ofFloat(vvButtonsLayout.root, "translationX", 0f).apply {
            interpolator = OvershootInterpolator()
        }
        else ObjectAnimator.ofFloat(vvButtonsLayout.root, "translationX", -vvButtonsLayout.root.measuredWidth.toFloat())

        objectAnimator.duration = 500
        objectAnimator.start()
        // Coming on screen schedules the automatic hide; going off screen cancels any pending one.
        if(ontoScreen) {
            vvButtonsLayout.root.postDelayed(moveVideoVisitButtonsOffScreen, 10000)
        }
        else {
            vvButtonsLayout.root.removeCallbacks(moveVideoVisitButtonsOffScreen)
        }
    }

    fun startVideoSession(
        videoSessionConnection: VideoSessionConnection?,
        videoOn: Boolean,
        micOn: Boolean
    ) {

        // The explicit participant name takes priority; otherwise the main patient's display name
        // is used.
        binding.vvMibevoView.startVideoSession(videoSessionConnection, name ?: getUserName(), videoOn, micOn)

    }

    fun saveToBundle(bundle: Bundle) {
        // Only the page index is saved, not the call state.
        bundle.putInt(BUNDLE_PAGE, flipperPage)
    }

    fun restoreFromBundle(bundle: Bundle?) {
        if(bundle != null) {
            // Defaults to page 0 when the key is absent.
            flipperPage = bundle.getInt(BUNDLE_PAGE, 0)
            binding.vvFlipper.displayedChild = flipperPage
            // A page other than the video one is selected in the navigation too, whose handler
            // sets the leave button and the side buttons for it.
            if (flipperPage > 0) binding.bottomNavigation.selectedItemId = when (flipperPage) {
                // Page 3, or any larger saved value, selects attachments. If that item was removed
                // from the menu, the flipper still shows the saved page.
                1 -> R.id.vv_participants
                2 -> R.id.vv_summary
                else -> R.id.vv_attachments
            }
        }

    }

    override fun onLocalParticipantJoined(participant: Participant) {
        presenter.addOrUpdateSelfAsParticipant(participant.userId)
    }

    override fun reportSelfToChat(mibevoConnector: Connector) {
        presenter.reportSelfToChat(mibevoConnector);
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // The video page restores the leave button, and shows the side buttons only when
            // neither the overlay nor the reconnecting view is visible.
            R.id.vv_mibevo -> {

                binding.leaveButton.show()

                flipperPage = 0

                binding.vvMibevoView.let { view ->
                    setVideoVisitButtonsVisibility(!(isMibevoOverlayVisible() || view.isReconnectingVisible))
                }

            }
            // Every page other than video hides the leave button and the side buttons, which also
            // hides the stop-share button.
            R.id.vv_participants -> {

                binding.leaveButton.hide()

                flipperPage = 1

                setVideoVisitButtonsVisibility(false)

            }
            R.id.vv_summary -> {

                binding.leaveButton.hide()

                flipperPage = 2

                setVideoVisitButtonsVisibility(false)

            }
            R.id.vv_attachments -> {

                binding.leaveButton.hide()

                flipperPage = 3

                setVideoVisitButtonsVisibility(false)
            }
            else -> Util.logFMHException(
                IllegalStateException(
                    "Unexpected MenuItem: " + item
                            + " value: " + item.itemId
                            + " in class: " + VideoSessionView::class.java.canonicalName
                )
            )


        }

        // For an unexpected item, flipperPage is unchanged, so the current page is simply shown
        // again; true is still returned, which tells the navigation bar to show the item as
        // selected.
        binding.vvFlipper.displayedChild = flipperPage

        return true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Only the attachments page reacts to orientation changes.
        attachmentAdapter?.onConfigurationChanged(newConfig)
    }

    fun setAttachmentsAvailable(available: Boolean) {
        // Removing the item is permanent; passing true never adds it back. Call this before
        // setScheduledVisitInfo, since that method looks for the attachments item.
        if (!available) binding.bottomNavigation.menu.removeItem(R.id.vv_attachments)
    }

    fun setSummaryAvailable(available: Boolean) {
        // Like the attachments item, a removed summary item cannot be restored by passing true.
        if (!available) binding.bottomNavigation.menu.removeItem(R.id.vv_summary)

    }

    fun setPresenter(presenter: VideoSessionPresenter) {
        this.presenter = presenter
    }

    /**
     * Falls back to an empty string when there is no main patient.
     */
    override fun getUserName(): String = SessionState.getMainPatient()?.displayName ?: ""

    override fun getMicBtn(): SwitchIconView = vvButtonsLayout.btnMic

    override fun getSwapCameraButton(): SwitchIconView = vvButtonsLayout.btnCameraSwap

    override fun getCameraPrivacyButton(): SwitchIconView = vvButtonsLayout.btnCamera

    /**
     * onPause, onResume and finish are passed straight to the Mibevo view, so the host must call
     * them from its own lifecycle.
     */
    fun onPause() {
        binding.vvMibevoView.onPause()
    }

    fun onResume() {
        binding.vvMibevoView.onResume()
    }

    fun finish() {
        binding.vvMibevoView.finish()
    }

    override fun updateViewsForScreenSharingState() {
        // Exactly one of the start and stop share buttons is visible, depending on the presenter's
        // sharing flag.
        if (presenter.isSharingScreen.not()) {
            binding.vvButtons.btnStartScreenShare.show()
            binding.btnStopScreenShare.hide()
        } else {
            binding.vvButtons.btnStartScreenShare.hide()
            binding.btnStopScreenShare.show()

        }
    }

    override fun onParticipantJoinedMessageReceived(participantId: String, fmhUserId: String) {
        presenter.addOrUpdateActiveParticipant(participantId, fmhUserId)

    }

    /**
     * Returns true if a UI side button is currently visible, otherwise false
     */
    override fun areSideButtonsVisible(): Boolean = vvButtonsLayout.root.visibility == View.VISIBLE

    override fun toggleVideoVisitButtonsPosition() {
        // Toggles the buttons based on the leave text: a hidden leave text means the buttons are
        // off screen, so they are brought in.
        moveVideoVisitButtons(binding.leaveTextView.visibility != View.VISIBLE)
    }

    override fun onParticipantLeft(participant: Participant) {
        presenter.removeActiveParticipant(participant.userId);
    }

    override fun hideSideButtons() {
        setVideoVisitButtonsVisibility(false)

    }

    /**
     * Returns true when no overlay was showing and the touch should continue. Otherwise it hides
     * the overlay, starts the hide timer, and returns false.
     */
    override fun unhideSideButtons(): Boolean {
        // if the mibevo tab is selected, show the buttons; otherwise keep them invisible while the overlay is up
        if (binding.bottomNavigation.selectedItemId == R.id.vv_mibevo) {
            setVideoVisitButtonsVisibility(true)
            //this visibility changed check prevents the button container from showing up too early.
        } else if (isMibevoOverlayVisible()) {
            // INVISIBLE keeps the container's space in the layout while hiding it, unlike the GONE
            // used by setVideoVisitButtonsVisibility.
            vvButtonsLayout.root.visibility = View.INVISIBLE
        }
        //Don't do anything else if the overlay isn't visible.
        if (!isMibevoOverlayVisible()) return true
        binding.vvMibevoView.hideOverlay()
        //reset the timer so it goes away after the initial show stops
        vvButtonsLayout.root.postDelayed(
            moveVideoVisitButtonsOffScreen,
            10000
        )
        //Indicate to the caller that we shouldn't needlessly propagate the touch event
        return false
    }

    private fun setVideoVisitButtonsVisibility(visible: Boolean) {
        // GONE removes the container from layout. When it becomes visible, the share buttons are
        // re-synced with the current sharing state.
        vvButtonsLayout.root.visibility = if (visible) View.VISIBLE else View.GONE
        if(visible) updateViewsForScreenSharingState()
        else binding.btnStopScreenShare.hide()
    }

    /**
     * @return true if the Mibevo overlay is visible.
     */
    override fun isMibevoOverlayVisible(): Boolean = binding.vvMibevoView.isOverlayVisible()

    fun rejoin() {
        // Hides the overlay through the Mibevo view's two-argument form, which rejoin relies on.
        binding.vvMibevoView.hideOverlay(true)
    }

    fun setParticipantName(name: String?) {
        this.name = name
    }

    override fun checkVideoVisitStatus() { presenter.checkVideoVisitStatus() }

    override fun enableStartScreenShareButton() {
        // Replaces the empty listener set in init, so the start-share button only reaches onClick
        // after this call.
        vvButtonsLayout.btnStartScreenShare.setOnClickListener(this)


        (binding.btnStopScreenShare.layoutParams as? ConstraintLayout.LayoutParams)?.apply {

            // Lifts the stop-share button above the navigation bar: for example, a 32 px double
            // margin plus a 56 px bar gives an 88 px bottom margin. Nothing changes if the layout
            // params are not ConstraintLayout ones.
            bottomMargin =
                resources.getDimension(R.dimen.activity_double_margin).toInt() + binding.bottomNavigation.height
        }

    }

    /**
     * Receives the user actions and participant events from this view, and supplies the auth
     * token, attachment list and screen-sharing state.
     */
    interface VideoSessionPresenter {
        fun performBackPressed()
        fun startScreenShare()
        fun stopScreenShare()
        fun checkVideoVisitStatus()
        fun getVideoAuthToken() : String
        fun getAttachmentWrapper() : List<AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment>>
        val isSharingScreen: Boolean
        fun addOrUpdateSelfAsParticipant(participantId: String)
        fun addOrUpdateActiveParticipant(participantId: String, fmhUserId: String)
        fun removeActiveParticipant(participantId: String)
        fun reportSelfToChat(mibevoConnector: Connector)

    }

    /**
     * Serves as the AttachmentsPresenter for the attachment holders. Its views are bound through
     * ButterKnife in setView, and it shows the tapped attachment in photoView.
     */
    class AttachmentAdapter: HolderToPresenterAdapter.AttachmentsPresenter<FMHVideoVisitRest.VideoVisitAttachment> {


        @BindView(R.id.photoView)
        @JvmField
        var photoView: PhotoView? = null

        lateinit var presenter: VideoSessionView.VideoSessionPresenter

        @BindView(R.id.vv_mibevo_attachments)
        @JvmField
        var rvAttachments: RecyclerView? = null
        /**
         * The attachments root passed to setView; its orientation is switched by
         * updateAttachmentViewLayout.
         */
        lateinit var container: LinearLayout

        @BindView(R.id.progressBar)
        @JvmField
        var progressBar: View? = null

        override fun getAuthToken(): String = presenter.getVideoAuthToken()

        override fun uploadAttachment(attachment: AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment>) {}
        override fun deleteAttachment(attachment: AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment>) {}

        fun setView(view: View, presenter: VideoSessionView.VideoSessionPresenter) : AttachmentAdapter{
            // Binding must come first, because the fields it fills are read below.
            ButterKnife.bind(this, view)
            container = view as LinearLayout
            this@AttachmentAdapter.presenter = presenter

            // The list is read only once; later changes made through the presenter are not picked
            // up here.
            val list = presenter.getAttachmentWrapper();

            // With an empty list the recycler never gets an adapter, and onConfigurationChanged
            // then skips the layout update.
            if(list.isNotEmpty()) {
                rvAttachments?.layoutManager = LinearLayoutManager(container.context, LinearLayout.HORIZONTAL, false)

                // Holders created for the list send their taps back to this adapter's
                // viewAttachment.
                val stateHolder = HolderToPresenterAdapter(this, false)
                val fvvViewHolderAdapter: RecyclerView.Adapter<*> = RecycleViewMappedArrayAdapter(
                    R.layout.view_single_attachment_vv,
                    stateHolder.createHolder(rvAttachments),
                    list
                )
                // Stable ids let the RecyclerView keep holders matched to items across updates.
                fvvViewHolderAdapter.setHasStableIds(true)
                rvAttachments?.adapter = fvvViewHolderAdapter
                // Applies the layout for the orientation the screen already has, since no
                // configuration change will arrive for it.
                updateAttachmentViewLayout(view.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                FMHImageService.getStandalonePicasso(this.presenter.getVideoAuthToken(), true, true)
                // The first attachment is shown at once, before any tap.
                VideoVisitUtil.fetchVideoAttachment(list[0].uri, photoView, progressBar, null, this.presenter.getVideoAuthToken())
            }

            return this
        }

        private fun updateAttachmentViewLayout(isLandscapeMode: Boolean) {
            val fmhResources = BaseApplication.getFMHResources()
            // The !! relies on callers only running this after an adapter was set.
            if (rvAttachments?.adapter!!.itemCount > 0) {
                try {
                    // Removes the earlier margin decoration so that repeated orientation changes
                    // do not stack spacing. The catch covers the first call, when there is no
                    // decoration yet.
                    val itemDecoration = rvAttachments?.getItemDecorationAt(0)
                    if (itemDecoration != null)
                        rvAttachments?.removeItemDecoration(itemDecoration)
                } catch (_: IndexOutOfBoundsException) {
                }

                if (isLandscapeMode) {
                    // Landscape puts the list beside the photo and scrolls it vertically; portrait
                    // stacks them and scrolls horizontally, each with its own column count.
                    container.orientation = LinearLayout.HORIZONTAL
                    (rvAttachments?.layoutManager as LinearLayoutManager?)!!.orientation =
                        LinearLayoutManager.VERTICAL
                    rvAttachments?.addItemDecoration(
                        RecyclerViewMargin(
                            fmhResources.getInteger(R.integer.margin),
                            fmhResources.getInteger(R.integer.horizontal_video_attachment_columns)
                        )
                    )
                } else {
                    container.orientation = LinearLayout.VERTICAL
                    (rvAttachments?.layoutManager as LinearLayoutManager?)!!.orientation =
                        LinearLayoutManager.HORIZONTAL
                    rvAttachments?.addItemDecoration(
                        RecyclerViewMargin(
                            fmhResources.getInteger(R.integer.margin),
                            fmhResources.getInteger(R.integer.vertical_video_attachment_columns)
                        )
                    )
                }


                // Requests a redraw after the orientation and decoration changes.
                container.invalidate()

            }
        }

        override fun viewAttachment(attachment: AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment>) {
            // The progress bar is shown before the fetch, which is also given the bar.
            progressBar?.visibility = View.VISIBLE
            VideoVisitUtil.fetchVideoAttachment(attachment.uri, photoView, progressBar, null, presenter.getVideoAuthToken())
        }

        fun onConfigurationChanged(newConfig: Configuration) {
            // Checks that an adapter exists before using !!, because an empty attachment list
            // leaves it unset.
            if (rvAttachments?.adapter != null && rvAttachments?.adapter!!.itemCount > 0) {
                updateAttachmentViewLayout(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            }

        }

    }
}
