/*
 * Hosts a Mibevo video connection inside a frame layout and ties it to the Android view lifecycle.
 * init prepares the connector package, and onAttachedToWindow creates the connector with camera
 * and microphone private. startVideoSession connects and listens for remote cameras. onResume and
 * onPause switch between foreground and background, and onDetachedFromWindow unbinds the views and
 * tears the connection down. Camera privacy and the video-showing flag survive recreation in a
 * Bundle that wraps the frame's own state. setParentView must come before onResume,
 * onSaveInstanceState, onConfigurationChanged or hideOverlay, which read parentView without a null
 * check.
 */
package com.lornevan.fmhmobile.library.views.scheduledvideovisit;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.zagum.switchicon.SwitchIconView;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.videovisit.data.models.VideoSessionConnection;
import com.mibevo.MibevoClient.Connector.Connector;
import com.mibevo.MibevoClient.Connector.ConnectorPkg;

import hugo.weaving.DebugLog;

/**
 * Wraps the Mibevo connector for one video visit and keeps camera and microphone privacy in step
 * with the parent view's buttons.
 */
public class MibevoSessionView extends FrameLayout implements Connector.IConnect {

    /**
     * Keys of the Bundle built in onSaveInstanceState; KEY_SUPER holds the frame's own state, and
     * onRestoreInstanceState uses it to tell this Bundle apart from a plain saved state.
     */
    private static final String BUNDLE_VIDEOSHOWING = "bundle_videoshowing";
    private static final String BUNDLE_CAMERAPRIVACY = "bundle_cameraprivacy";
    private static final String KEY_SUPER = "key_super_mibevo_view";

    @BindView(R.id.viewSelf) FrameLayout viewSelf;
    @BindView(R.id.overlayText) TextView overlayText;

    /**
     * Created in onAttachedToWindow only while it is still null.
     */
    Connector mibevoConnector;
    // has the host become present once in this sesssions?
    boolean isVideoShowing = false;
    /**
     * Cached from the camera button when state is saved and reapplied in onResume while the
     * overlay is hidden.
     */
    private boolean cameraPrivacy = false;
    private Unbinder unbinder;

    VideoSessionView parentView;

    public MibevoSessionView(Context context) {
        super(context);
        init(context);
    }

    public MibevoSessionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_videovisit_mibevo, this);
        // Layout previews stop after inflation, so the connector package setup never runs there.
        if(isInEditMode()){
            return;
        }

        // The cast requires the view's context to be an Activity; any other context throws
        // ClassCastException here.
        ConnectorPkg.setApplicationUIContext((Activity) getContext());
        ConnectorPkg.initialize();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binding here, after init has inflated the layout, fills viewSelf before
        // onAttachedToWindow hands it to the connector.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mibevoConnector == null) {
            mibevoConnector = new Connector(viewSelf,
                    Connector.ConnectorViewStyle.MIBEVO_CONNECTORVIEWSTYLE_Default,
                    16,
                    "duck",
                    "",
                    0L);

            // set camera/mic to private on start.
            mibevoConnector.setCameraPrivacy(true);
            mibevoConnector.setMicrophonePrivacy(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Views are unbound before finish, which uses only the connector, so teardown never reads
        // the cleared fields.
        unbinder.unbind();
        finish();
    }

    public void onResume(){
        if (mibevoConnector != null) {
            mibevoConnector.setMode(Connector.ConnectorMode.MIBEVO_CONNECTORMODE_Foreground);
            // we need this to check if we need to turn on the camera privacy
            if(parentView.viewOverlay.getVisibility() != VISIBLE){
                mibevoConnector.setCameraPrivacy(cameraPrivacy);
            }

            // The listener is only registered again if no host has appeared yet, since
            // listenForMibevoRemote checks isVideoShowing.
            listenForMibevoRemote();
        }
    }


    public void onPause(){

        if (mibevoConnector != null) {
            // Going to the background always forces the camera private; onResume restores the
            // cached choice only while the overlay is hidden.
            mibevoConnector.setMode(Connector.ConnectorMode.MIBEVO_CONNECTORMODE_Background);
            mibevoConnector.setCameraPrivacy(true);
            // The listener is dropped here and registered again through listenForMibevoRemote on
            // resume.
            mibevoConnector.unregisterRemoteCameraEventListener();
        }

    }

    @Override
    protected Parcelable onSaveInstanceState() {

        // update our cached variable before saving
        cameraPrivacy = !parentView.btnCameras[1].isIconEnabled();

        Parcelable superParcel = super.onSaveInstanceState();

        Bundle b = new Bundle();
        b.putBoolean(BUNDLE_VIDEOSHOWING, isVideoShowing);
        b.putBoolean(BUNDLE_CAMERAPRIVACY, cameraPrivacy);
        b.putParcelable(KEY_SUPER, superParcel);
        return b;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {

        if(state instanceof Bundle){
            Bundle b = (Bundle) state;
            // Only a Bundle that carries the super state is treated as this view's; any other
            // state goes straight to the superclass.
            if(b.getParcelable(KEY_SUPER) != null){
                super.onRestoreInstanceState(b.getParcelable(KEY_SUPER));
                isVideoShowing = b.getBoolean(BUNDLE_VIDEOSHOWING);
                cameraPrivacy = b.getBoolean(BUNDLE_CAMERAPRIVACY);

                return;
            }
        }

        super.onRestoreInstanceState(state);
    }

    public void setParentView(VideoSessionView parentView) {
        this.parentView = parentView;
    }

    public void setOrgName(String orgName) {
        // overlayText is null until onFinishInflate binds it, so this must be called after
        // inflation.
        overlayText.setText(String.format(getContext().getResources().getString(R.string.vv_waiting_fordr), orgName));
    }

    public void finish() {
        // The null check lets finish run even when the view was never attached and no connector
        // exists.
        if(mibevoConnector != null) {
            mibevoConnector.unregisterRemoteCameraEventListener();
            mibevoConnector.disconnect();
            mibevoConnector.disable();
        }
    }

    public void onCameraSwapBtnClicked() {
        mibevoConnector.cycleCamera();
    }

    public void onCameraBtnClicked(SwitchIconView view) {
        // invert logic for toggling (privacy is on while the icon is disabled)
        view.switchState(true);
        mibevoConnector.setCameraPrivacy(!view.isIconEnabled());
    }

    public void onMicBtnClicked(SwitchIconView view){
        // invert logic for toggling
        view.switchState(true);
        // Same inversion as the camera: an enabled icon turns microphone privacy off.
        mibevoConnector.setMicrophonePrivacy(!view.isIconEnabled());
    }

    public void onSoundBtnClicked(SwitchIconView view){
        // invert logic for toggling (privacy is on while the icon is disabled)
        view.switchState(true);
        mibevoConnector.setSpeakerPrivacy(!view.isIconEnabled());
    }

    public void startVideoSession(final VideoSessionConnection connection) {
        // Posting to the main looper runs connect and the listener registration on the UI thread
        // whatever thread calls this. When viewSelf is not bound, connect is skipped but the
        // listener is still registered.
        new Handler(Looper.getMainLooper()).post(() -> {
            if(viewSelf != null) {
                mibevoConnector.connect(connection.mhost,
                        connection.mtoken,
                        SessionState.getPatient().getDisplayName(),
                        connection.msessionId, MibevoSessionView.this);
            }
            listenForMibevoRemote();

        });
    }

    @DebugLog
    protected void listenForMibevoRemote() {
        // isVideoShowing is set by MibevoRemoteCameraListener and restored from saved state, so
        // once a host has been seen no further listener is registered.
        if(!isVideoShowing)
        mibevoConnector.registerRemoteCameraEventListener(new MibevoRemoteCameraListener(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        final ViewTreeObserver viewTreeObserver = getViewTreeObserver();

        parentView.onConfigurationChanged(newConfig);

        if (viewTreeObserver.isAlive()) {
            // The new size is known only after the next layout pass, so the listener waits for it,
            // removes itself so it runs once, and then redraws the connector view at viewSelf's
            // measured size.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    if (mibevoConnector != null && viewSelf != null) {
                        mibevoConnector.showViewAt(viewSelf, 0, 0, viewSelf.getMeasuredWidth(), viewSelf.getMeasuredHeight());
                    }
                }
            });
        }
    }

    // Connector.IConnect methods

    @Override
    public void onSuccess() {
        // Connection results are only reported to analytics; no view state changes on success or
        // failure.
        AnalyticsHandler.instance().trackEvent("VideoVisit", "VideoConnectionStatus", "Success", 0L);
    }

    @Override
    public void onFailure(Connector.ConnectorFailReason connectorFailReason) {
        AnalyticsHandler.instance().trackEvent("VideoVisit", "VideoConnectionStatus", "Failure", 0L);
    }

    @Override
    public void onDisconnected(Connector.ConnectorDisconnectReason connectorDisconnectReason) {

    }

    @DebugLog
    public void hideOverlay(boolean addNewParticipant){
        // adding a new participant so show side buttons
        parentView.unhideSideButtons();
        // With false only the side buttons come back; true also turns camera privacy off and
        // redraws the self view.
        if(!addNewParticipant)
         return;

        mibevoConnector.setCameraPrivacy(false);
        mibevoConnector.showViewAt(viewSelf, 0, 0, viewSelf.getMeasuredWidth(), viewSelf.getMeasuredHeight());
    }
}
