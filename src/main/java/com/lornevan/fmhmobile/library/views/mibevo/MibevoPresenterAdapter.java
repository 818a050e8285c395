/*
 * Contract that a call screen implements so call logic can reach its camera-privacy, microphone
 * and camera-swap toggle views and the user name. Through it, call logic also shows or hides the
 * side buttons, refreshes views for screen sharing and configuration changes, and passes on
 * participant and chat events. The participant and chat callbacks have empty default bodies, so an
 * implementer overrides only those it needs.
 */
package com.lornevan.fmhmobile.library.views.mibevo;

import android.content.res.Configuration;

import com.github.zagum.switchicon.SwitchIconView;
import com.mibevo.MibevoClient.Connector.Connector;
import com.mibevo.MibevoClient.Endpoint.Participant;

public interface MibevoPresenterAdapter {
    void checkVideoVisitStatus();

    void enableStartScreenShareButton();

    SwitchIconView getCameraPrivacyButton();

    SwitchIconView getMicBtn();

    SwitchIconView getSwapCameraButton();

    String getUserName();

    void hideSideButtons();

    boolean unhideSideButtons();

    void updateViewsForScreenSharingState();

    boolean isMibevoOverlayVisible();

    void toggleVideoVisitButtonsPosition();

    void onConfigurationChanged(Configuration config);

    default void onParticipantJoinedMessageReceived(String remoteId, String userName) {
    }

    default void reportSelfToChat(Connector connector) {
    }

    default void onParticipantLeft(Participant participant) {
    }

    default void onLocalParticipantJoined(Participant participant) {
    }

    boolean areSideButtonsVisible();
}
