/*
 * Embeds a Mibevo video call in a FrameLayout that creates its Connector once on first attach and
 * tears the call down on detach. The host forwards onResume, onPause and onConfigurationChanged,
 * and the call starts through startVideoSession. Connection and remote-device events come back
 * through the IConnect methods and the registered listeners. Camera, mic and speaker privacy
 * follow the parent adapter's toggle icons. isVideoShowing and cameraPrivacy survive recreation
 * through the saved-state Bundle, and setParentView must run before any method that reads
 * parentView.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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
import com.mibevo.MibevoClient.Device.Device;
import com.mibevo.MibevoClient.Device.RemoteCamera;
import com.mibevo.MibevoClient.Device.RemoteMicrophone;
import com.mibevo.MibevoClient.Endpoint.Participant;

import hugo.weaving.DebugLog;

/**
 * Hosts the Mibevo video call for a visit: owns the Connector, mirrors the parent's camera, mic and
 * speaker toggles into connector privacy, and keeps camera privacy and remote-video state across
 * saved instance state.
 */
@SuppressWarnings("deprecation")
public class VideoSessionMibevoView extends FrameLayout implements Connector.IConnect {

    @BindView(R.id.viewSelf)
    FrameLayout viewSelf;

    @BindView(R.id.overlayText)
    TextView overlayText;

    /**
     * Becomes true once a remote participant's camera is shown; while true, listenForMibevoRemote
     * registers no remote camera listener.
     */
    boolean isVideoShowing = false;

    public Connector mibevoConnector;

    VideoSessionViewAdapter parentView;

    /**
     * Camera privacy to restore in onResume; it is captured in onSaveInstanceState and read back
     * in onRestoreInstanceState.
     */
    private boolean cameraPrivacy = false;

    private Unbinder unbinder;

    private static final String KEY_SUPER = "key_super_mibevo_view";
    private static final String BUNDLE_VIDEOSHOWING = "bundle_videoshowing";
    private static final String BUNDLE_CAMERAPRIVACY = "bundle_cameraprivacy";

    public VideoSessionMibevoView(Context context) {
        super(context);
        init(context);
    }

    public VideoSessionMibevoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.view_videovisit_mibevo, this);

        // The layout editor preview stops here, after inflation, so it never touches the connector
        // package or the Activity cast.
        if (isInEditMode())
            return;
        // The cast requires the view to be inflated with an Activity context; any other Context
        // throws ClassCastException.
        ConnectorPkg.setApplicationUIContext((Activity) getContext());
        ConnectorPkg.initialize();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A detach unbinds and nulls unbinder, so re-attaching the same instance binds viewSelf
        // and overlayText again.
        if (unbinder == null)
            unbinder = ButterKnife.bind(this);
        // The connector is built once per instance, on viewSelf, and starts with both camera and
        // microphone private until the call or a toggle changes them.
        if (mibevoConnector == null) {
            mibevoConnector = new Connector(viewSelf,
                    Connector.ConnectorViewStyle.MIBEVO_CONNECTORVIEWSTYLE_Default, 16, "duck", "", 0);
            mibevoConnector.setCameraPrivacy(true);
            mibevoConnector.setMicrophonePrivacy(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unbind nulls viewSelf and overlayText, and a second unbind throws, so a later attach on
        // the same instance binds them again.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        finish();
    }

    public void onResume() {
        if (mibevoConnector != null) {
            // The camera is made public again only when the parent's overlay is hidden; while the
            // overlay shows, it stays private from onPause.
            mibevoConnector.setMode(Connector.ConnectorMode.MIBEVO_CONNECTORMODE_Foreground);
            if (parentView.viewOverlay.getVisibility() != View.VISIBLE)
                mibevoConnector.setCameraPrivacy(cameraPrivacy);
            // onPause unregistered the remote camera listener, so it is registered again here
            // (unless video is already showing).
            listenForMibevoRemote();
        }
    }

    public void onPause() {
        if (mibevoConnector != null) {
            mibevoConnector.setMode(Connector.ConnectorMode.MIBEVO_CONNECTORMODE_Background);
            // The camera is always made private in the background, whatever the toggle says;
            // onResume restores the saved value.
            mibevoConnector.setCameraPrivacy(true);
            mibevoConnector.unregisterRemoteCameraEventListener();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // An enabled camera icon means the camera is on, so privacy is its negation: an enabled
        // icon saves false, a disabled one saves true.
        cameraPrivacy = !parentView.btnCameras[1].isIconEnabled();
        Parcelable superState = super.onSaveInstanceState();
        Bundle state = new Bundle();
        state.putBoolean(BUNDLE_VIDEOSHOWING, isVideoShowing);
        state.putBoolean(BUNDLE_CAMERAPRIVACY, cameraPrivacy);
        state.putParcelable(KEY_SUPER, superState);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle restore = (Bundle) state;
            // The two flags are read only from a Bundle this view wrote, marked by KEY_SUPER; any
            // other state goes to super unchanged.
            if (restore.getParcelable(KEY_SUPER) != null) {
                super.onRestoreInstanceState(restore.getParcelable(KEY_SUPER));
                isVideoShowing = restore.getBoolean(BUNDLE_VIDEOSHOWING);
                cameraPrivacy = restore.getBoolean(BUNDLE_CAMERAPRIVACY);
            } else
                super.onRestoreInstanceState(state);
        } else
            super.onRestoreInstanceState(state);
    }

    public void setParentView(VideoSessionViewAdapter parentView) {
        this.parentView = parentView;
    }

    public void setOrgName(String name) {
        // The resource string is a format pattern that takes the organisation name as its
        // argument; overlayText must already be bound.
        String waiting = String.format(getContext().getResources().getString(R.string.vv_waiting_fordr), name);
        overlayText.setText(waiting);
    }

    /**
     * Order matters: listeners go first so no camera callback fires during disconnect, then the
     * connector is disabled.
     */
    public void finish() {
        if (mibevoConnector != null) {
            mibevoConnector.unregisterRemoteCameraEventListener();
            mibevoConnector.disconnect();
            mibevoConnector.disable();
        }
    }

    public void onCameraSwapBtnClicked() {
        mibevoConnector.cycleCamera();
    }

    public void onCameraBtnClicked(SwitchIconView swtView) {
        // The icon is toggled first, so the privacy value reads the new state: an icon enabled
        // before the click ends disabled, giving privacy true. The same holds for the mic and
        // speaker handlers. All three need the connector created on attach.
        swtView.switchState(true);
        mibevoConnector.setCameraPrivacy(!swtView.isIconEnabled());
    }

    public void onMicBtnClicked(SwitchIconView swtView) {
        swtView.switchState(true);
        mibevoConnector.setMicrophonePrivacy(!swtView.isIconEnabled());
    }

    public void onSoundBtnClicked(SwitchIconView swtView) {
        swtView.switchState(true);
        mibevoConnector.setSpeakerPrivacy(!swtView.isIconEnabled());
    }

    // Begin the Video Session here
    public void startVideoSession(final VideoSessionConnection connection,
                                  final SwitchIconView switchIconViewCam0, final SwitchIconView switchIconView) {

        // Connect and listener registration are posted to the main looper. When viewSelf is null
        // (the view is unbound after detach), connect is skipped but the listeners are still
        // registered.
        new Handler(Looper.getMainLooper()).post(() -> {

            if (viewSelf != null)
                mibevoConnector.connect(connection.mhost, connection.mtoken,
                        SessionState.getPatient().getDisplayName(), connection.msessionId, VideoSessionMibevoView.this);
            listenForMibevoRemote();
        });
    }

    @DebugLog
    protected void listenForMibevoRemote() {

        mibevoConnector.registerRemoteMicrophoneEventListener(new Connector.IRegisterRemoteMicrophoneEventListener() {
            @Override
            public void onRemoteMicrophoneAdded(RemoteMicrophone microphone, Participant participant) {
                // Only logs; the microphone removed and state callbacks do nothing.
                System.out.println("----~~~~~~~~>>>> Audio Connected " + microphone);
            }

            @Override
            public void onRemoteMicrophoneRemoved(RemoteMicrophone microphone, Participant participant) {
            }

            @Override
            public void onRemoteMicrophoneStateUpdated(RemoteMicrophone microphone, Participant participant, Device.DeviceState deviceState) {
            }
        });

        if (!isVideoShowing)
            mibevoConnector.registerRemoteCameraEventListener(new Connector.IRegisterRemoteCameraEventListener() {

                @Override
                @DebugLog
                public void onRemoteCameraAdded(RemoteCamera remoteCamera, Participant participant) {
                    // The patient's own camera also arrives here; a participant whose name equals
                    // the patient's display name is ignored, so only the other side's camera
                    // starts the video.
                    if (!participant.getName().equals(SessionState.getPatient().getDisplayName())) {
                        isVideoShowing = true;
                        // Privacy is taken from the parent's toggles at the moment video starts:
                        // camera from btnCameras[1], microphone from btnSounds[0].
                        mibevoConnector.setCameraPrivacy(!parentView.btnCameras[1].isIconEnabled());
                        mibevoConnector.setMicrophonePrivacy(!parentView.btnSounds[0].isIconEnabled());

                        mibevoConnector.showViewAt(viewSelf, 0, 0, viewSelf.getMeasuredWidth(), viewSelf.getMeasuredHeight());

                        // hideOverlay changes the parent's buttons, so it is posted to the main
                        // looper rather than run inside the connector callback.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                hideOverlay(false);
                            }
                        });
                    }
                }

                @Override
                public void onRemoteCameraRemoved(RemoteCamera remoteCamera, Participant participant) {
                    // The parent decides what a lost remote camera means for the visit.
                    parentView.checkVideoVisitStatus();
                }

                @Override
                @DebugLog
                public void onRemoteCameraStateUpdated(RemoteCamera remoteCamera, Participant participant, Device.DeviceState deviceState) {
                }
            });
    }

    public void onConfigurationChanged(Configuration newConfig) {

        final ViewTreeObserver vto = getViewTreeObserver();
        // The parent relayouts first. The listener below then waits for the next layout pass, so
        // the measured width and height are the new ones.
        parentView.onConfigurationChanged(newConfig);
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // The listener removes itself, so the video is re-placed once per
                    // configuration change. It uses a fresh observer because the captured one may
                    // no longer be alive.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (mibevoConnector != null && viewSelf != null)
                        mibevoConnector.showViewAt(viewSelf, 0, 0, viewSelf.getMeasuredWidth(), viewSelf.getMeasuredHeight());
                }
            });
        }
    }

    @Override
    public void onSuccess() {
        AnalyticsHandler.instance().trackEvent("VideoVisit", "VideoConnectionStatus", "Success", 0);
    }

    @Override
    public void onDisconnected(Connector.ConnectorDisconnectReason reason) {

    }

    @Override
    public void onFailure(Connector.ConnectorFailReason reason) {
        AnalyticsHandler.instance().trackEvent("VideoVisit", "VideoConnectionStatus", "Failure", 0);
    }

    @DebugLog
    public void hideOverlay(boolean turnCamera0On) {
        // Only reveals the parent's side buttons; the camera is turned on and the video re-placed
        // only when turnCamera0On is true, as onRemoteCameraAdded passes false.
        parentView.unhideSideButtons();

        if (turnCamera0On) {
            mibevoConnector.setCameraPrivacy(false);
            mibevoConnector.showViewAt(viewSelf, 0, 0, viewSelf.getMeasuredWidth(), viewSelf.getMeasuredHeight());
        }
    }
}
