/*
 * Reacts to remote camera events from the Mibevo connector for one MibevoSessionView. When a
 * participant whose name differs from the patient's display name adds a camera, the listener marks
 * video as showing. It then copies the parent view's camera and sound button states into the
 * connector's privacy settings, redraws the self view, and hides the overlay on the main thread.
 * Removing a camera only asks the parent view to check the visit status again.
 */
package com.lornevan.fmhmobile.library.views.scheduledvideovisit;

import android.os.Handler;
import android.os.Looper;

import com.lornevan.fmhmobile.library.services.SessionState;
import com.mibevo.MibevoClient.Connector.Connector;
import com.mibevo.MibevoClient.Device.Device;
import com.mibevo.MibevoClient.Device.RemoteCamera;
import com.mibevo.MibevoClient.Endpoint.Participant;

import hugo.weaving.DebugLog;

/**
 * Listens for remote cameras of other participants joining or leaving the session
 */
class MibevoRemoteCameraListener implements Connector.IRegisterRemoteCameraEventListener {

    final MibevoSessionView sessionView;

    MibevoRemoteCameraListener(MibevoSessionView view){
        sessionView = view;
    }

    @Override
    @DebugLog
    public void onRemoteCameraAdded(RemoteCamera camera, Participant participant) {
        // Matching is by display name, so a remote participant who has the patient's name is
        // ignored like the patient's own camera.
        if(!participant.getName().equals(SessionState.getPatient().getDisplayName())) {
            // Once this is true, listenForMibevoRemote stops registering new listeners on resume
            // or session start.
            sessionView.isVideoShowing = true;

            //Sync cached camera privacy with user preference
            sessionView.mibevoConnector.setCameraPrivacy(!sessionView.parentView.btnCameras[1].isIconEnabled());
            //Sync microphone privacy with the sound button
            sessionView.mibevoConnector.setMicrophonePrivacy(!sessionView.parentView.btnSounds[0].isIconEnabled());
            sessionView.mibevoConnector.showViewAt(sessionView.viewSelf, 0, 0, sessionView.viewSelf.getMeasuredWidth(), sessionView.viewSelf.getMeasuredHeight());

            // hideOverlay touches views, so it is posted to the main looper; false brings back
            // only the side buttons and leaves the privacy just synced unchanged.
            new Handler(Looper.getMainLooper()).post(() -> sessionView.hideOverlay(false));
        }
    }

    @Override
    public void onRemoteCameraRemoved(RemoteCamera remoteCamera, Participant participant) {
        // check if we need to display the overlay.
        sessionView.parentView.checkVideoVisitStatus();
    }

    @Override
    @DebugLog
    public void onRemoteCameraStateUpdated(RemoteCamera remoteCamera, Participant participant, Device.DeviceState deviceState) {

    }
}
