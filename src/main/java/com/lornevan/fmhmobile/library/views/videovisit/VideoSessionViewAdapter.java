/*
 * The adapter binds the video session page and routes taps either to the presenter or to the video
 * view held in vvMibevoView. The bottom navigation switches a flipper between that video view and
 * the summary view, and the end button and side buttons follow the page shown. One runnable, held
 * in a field, slides the side buttons off screen ten seconds after the last tap. Most taps remove
 * and repost it, which pushes the hide back. The view model is looked up from the context on each
 * use, so the context must be a LifecycleOwner.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.github.zagum.switchicon.SwitchIconView;
import com.google.android.material.navigation.NavigationBarView;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientDataStore;
import com.lornevan.fmhmobile.library.databinding.VideovisitButtonsLayoutBinding;
import com.lornevan.fmhmobile.library.databinding.ViewVideovisitMibevoBinding;
import com.lornevan.fmhmobile.library.databinding.ViewVideovisitSessionBinding;
import com.lornevan.fmhmobile.library.views.mibevo.MibevoPresenterAdapter;
import com.lornevan.fmhmobile.library.views.videovisit.data.models.VideoSessionConnection;

/**
 * The on-demand video session page: the video with its side buttons, and the visit summary, picked
 * through the bottom navigation. setPresenter must be called before any button is used.
 */
public class VideoSessionViewAdapter extends BaseViewAdapter
        implements MibevoPresenterAdapter, NavigationBarView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Key for the flipper's displayed child index. It stores a child index, not a menu id, so
     * restoring depends on the flipper's children keeping their order.
     */
    private static final String BUNDLE_PAGE = "vid_session_page";
    /**
     * 10000 ms, so buttons tapped at 0 s slide away at 10 s.
     */
    private static final long BUTTONS_SHOWN_MILLIS = 10000L;

    private final ViewVideovisitSessionBinding binding;
    private final ViewVideovisitMibevoBinding mibevoBinding;
    private final VideovisitButtonsLayoutBinding buttons;
    /**
     * summaryView is compared by identity with the flipper's current view to tell which page is
     * shown.
     */
    VideoSessionSummaryView summaryView;

    private VideoSessionPresenter presenter;
    /**
     * Stays empty until populate runs. startVideoSession passes this value, so a session started
     * before populate joins with an empty name.
     */
    private String userName = "";

    /**
     * Kept as a single instance because removeCallbacks only cancels a post of this same object. A
     * fresh lambda on each post would never be removed.
     */
    private final Runnable moveButtonsOffScreen = () -> moveVideoVisitButtons(false);

    public VideoSessionViewAdapter(View contentView) {
        super(contentView);
        binding = ViewVideovisitSessionBinding.bind(contentView);
        // The session view inflates its own layout as its only child.
        mibevoBinding = ViewVideovisitMibevoBinding.bind(binding.vvMibevoView.getChildAt(0));
        buttons = binding.vvButtons;
        summaryView = binding.vvSummaryView;

        binding.vvMibevoView.setParentView(this);
        binding.bottomNavigation.setOnItemSelectedListener(this);

        // The end label's visibility marks whether the side buttons are on screen. The hide timer
        // is restarted only then, so tapping the end button while the buttons are away schedules
        // no hide.
        binding.endButton.getRoot().setOnClickListener(v -> {
            if (binding.endButton.endTextView.getVisibility() == View.VISIBLE) {
                resetButtonsTimer();
            }
            presenter.tryToExit();
        });
        binding.btnStopScreenShare.setOnClickListener(v -> {
            resetButtonsTimer();
            getViewModel().stopScreenShare();
        });

        // The start-screen-share button is not wired here. It responds only after
        // enableStartScreenShareButton attaches this listener.
        buttons.btnCameraSwap.setOnClickListener(this);
        buttons.btnSound.setOnClickListener(this);
        buttons.btnCamera.setOnClickListener(this);
        buttons.btnMic.setOnClickListener(this);
    }

    public void setPresenter(VideoSessionPresenter presenter) {
        this.presenter = presenter;
    }

    private VideoViewModel getViewModel() {
        return VideoViewModel.Companion.getViewModel((LifecycleOwner) context);
    }

    /**
     * Shows the visit in the summary and the organization in the waiting overlay; the patient's
     * name is the one the session joins with.
     */
    public void populate(PatientDataStore patientData) {
        // populate reads presenter.vcr, so setPresenter must have been called first.
        userName = patientData.getPatient().getDisplayName();
        summaryView.setVisitInfo(presenter.vcr);
        mibevoBinding.overlayText.setText(context.getString(R.string.vv_waiting_fordr, presenter.vcr.getOrgName()));
    }

    /**
     * The on-demand session has no attachments page, so the item is removed when there is nothing
     * to show.
     */
    public void setAttachmentsAvailable(boolean available) {
        // Removal is one-way: a later call with true does not bring the item back.
        if (!available) binding.bottomNavigation.getMenu().removeItem(R.id.vv_attachments);
    }

    public void hideParticipantsView() {
        binding.bottomNavigation.getMenu().removeItem(R.id.vv_participants);
    }

    public void showSpinner() {
        mibevoBinding.viewLoading.setVisibility(View.VISIBLE);
    }

    public void hideSpinner() {
        mibevoBinding.viewLoading.setVisibility(View.GONE);
    }

    public void startVideoSession(VideoSessionConnection connection) {
        binding.vvMibevoView.startVideoSession(connection, userName);
    }

    public void rejoin() {
        binding.vvMibevoView.hideOverlay(true);
    }

    public void finish() {
        binding.vvMibevoView.finish();
    }

    public void onResume() {
        binding.vvMibevoView.onResume();
    }

    public void onPause() {
        binding.vvMibevoView.onPause();
    }

    public Bundle saveToBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_PAGE, binding.vvFlipper.getDisplayedChild());
        return bundle;
    }

    public void restoreFromBundle(Bundle bundle) {
        if (bundle != null) {
            // A bundle without the key falls back to child 0.
            binding.vvFlipper.setDisplayedChild(bundle.getInt(BUNDLE_PAGE, 0));
            // The navigation, the end button and the side buttons follow the page shown.
            if (binding.vvFlipper.getCurrentView() == summaryView)
                binding.bottomNavigation.setSelectedItemId(R.id.vv_summary);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Every item other than the summary, such as participants or attachments, shows the video
        // page. Selecting vv_participants gives video = true.
        boolean video = item.getItemId() != R.id.vv_summary;
        binding.vvFlipper.setDisplayedChild(binding.vvFlipper.indexOfChild(video ? binding.vvMibevoView : summaryView));
        binding.endButton.getRoot().setVisibility(video ? View.VISIBLE : View.GONE);
        // Back on the video page the buttons return only once the video is showing.
        setButtonsVisibility(video && !(isMibevoOverlayVisible() || binding.vvMibevoView.isReconnectingVisible()));
        // Returning true lets the navigation mark the tapped item as selected.
        return true;
    }

    @Override
    public void onClick(View view) {
        // Only the four side buttons and the start-share button send taps here, and all of them
        // are SwitchIconViews.
        if (!(view instanceof SwitchIconView)) return;
        SwitchIconView button = (SwitchIconView) view;
        // The timer is reset before the branch, so a microphone tap refused during a call still
        // keeps the buttons up for another ten seconds.
        resetButtonsTimer();

        if (button == buttons.btnStartScreenShare) {
            presenter.startScreenShare();
        } else if (button == buttons.btnCameraSwap) {
            binding.vvMibevoView.onCameraSwapBtnClicked();
        } else if (button == buttons.btnSound) {
            binding.vvMibevoView.onSoundBtnClicked(button);
        } else if (button == buttons.btnCamera) {
            binding.vvMibevoView.onCameraBtnClicked(button);
        } else if (button == buttons.btnMic && !binding.vvMibevoView.onMicBtnClicked(button)) {
            // A phone call holds the microphone, so nothing changed to tell about.
            return;
        }
        // Every branch reaches the toast except the refused microphone tap.
        binding.vvMibevoView.displayToastMessage(button);
    }

    private void resetButtonsTimer() {
        // Removing before posting keeps only one pending hide from taps. With taps at 0 s and 6 s,
        // the buttons leave at 16 s, not at 10 s.
        buttons.getRoot().removeCallbacks(moveButtonsOffScreen);
        buttons.getRoot().postDelayed(moveButtonsOffScreen, BUTTONS_SHOWN_MILLIS);
    }

    private void moveVideoVisitButtons(boolean ontoScreen) {
        // The end label's visibility is the on-screen flag that the end button's click and
        // toggleVideoVisitButtonsPosition read.
        binding.endButton.endTextView.setVisibility(ontoScreen ? View.VISIBLE : View.GONE);
        View root = buttons.getRoot();
        // Moving off screen shifts the layout left by its own measured width: a 120 px wide column
        // goes to -120. Moving back returns it to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(root, "translationX", ontoScreen ? 0f : -root.getMeasuredWidth());
        // The overshoot bounce is used only when the buttons come in.
        if (ontoScreen) animator.setInterpolator(new OvershootInterpolator());
        animator.setDuration(500);
        animator.start();
        // Any pending hide is dropped. A new one is scheduled only when the buttons come onto the
        // screen, so buttons sent away stay away.
        root.removeCallbacks(moveButtonsOffScreen);
        if (ontoScreen) root.postDelayed(moveButtonsOffScreen, BUTTONS_SHOWN_MILLIS);
    }

    private void setButtonsVisibility(boolean visible) {
        // The stop-share button sits outside the side-button layout, so it is hidden separately
        // when the buttons go.
        buttons.getRoot().setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) updateViewsForScreenSharingState();
        else binding.btnStopScreenShare.setVisibility(View.GONE);
    }

    @Override
    public void checkVideoVisitStatus() {
        presenter.checkVideoVisitStatus();
    }

    @Override
    public void enableStartScreenShareButton() {
        // Attaching the listener is what enables the button.
        buttons.btnStartScreenShare.setOnClickListener(this);
    }

    @Override
    public SwitchIconView getCameraPrivacyButton() {
        return buttons.btnCamera;
    }

    @Override
    public SwitchIconView getMicBtn() {
        return buttons.btnMic;
    }

    @Override
    public SwitchIconView getSwapCameraButton() {
        return buttons.btnCameraSwap;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public void hideSideButtons() {
        setButtonsVisibility(false);
    }

    /**
     * Returns false when the tap only dismissed the waiting overlay.
     */
    @Override
    public boolean unhideSideButtons() {
        boolean onVideoPage = binding.vvFlipper.getCurrentView() == binding.vvMibevoView;
        // On the summary page the buttons are left as they are, but the overlay below is still
        // handled.
        if (onVideoPage) setButtonsVisibility(true);
        if (!isMibevoOverlayVisible()) return true;
        binding.vvMibevoView.hideOverlay();
        // This posts without removing first, so a hide already pending from a tap can still fire
        // earlier.
        buttons.getRoot().postDelayed(moveButtonsOffScreen, BUTTONS_SHOWN_MILLIS);
        return false;
    }

    @Override
    public void updateViewsForScreenSharingState() {
        // The start and stop buttons always show opposite states, both taken from the view model's
        // current sharing flag.
        boolean sharing = getViewModel().isSharingScreen();
        buttons.btnStartScreenShare.setVisibility(sharing ? View.GONE : View.VISIBLE);
        binding.btnStopScreenShare.setVisibility(sharing ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isMibevoOverlayVisible() {
        return binding.vvMibevoView.isOverlayVisible();
    }

    @Override
    public void toggleVideoVisitButtonsPosition() {
        // The buttons go in the opposite direction from where the end label's visibility says they
        // are.
        moveVideoVisitButtons(binding.endButton.endTextView.getVisibility() != View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // The summary lays itself out again and the video view redraws itself at its new size.
    }

    @Override
    public boolean areSideButtonsVisible() {
        // The check reads visibility only, so buttons slid off screen by translation still count
        // as visible.
        return buttons.getRoot().getVisibility() == View.VISIBLE;
    }
}
