/*
 * Contract for the host that drives a multi-step visit flow. Steps call it to move forward or
 * back, and to jump to terms of service, the waiting room or the video session. They also read the
 * selected availability and billing settings through it, and change the host's title, back button,
 * progress bar and keep-screen-on flag. A step that needs runtime permission results registers a
 * PermissionHandler, which takes the same arguments as the platform permission callback.
 */
package com.lornevan.fmhmobile.library.views.videovisit.types;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;

public interface VideoVisitStepProcessor {

    public interface PermissionHandler {
        void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }

    void availabilitySelected(VideoVisitConsultRequest videoVisitConsultRequest, FMHVideoVisitRest.VideoVisitAvailability videoVisitAvailability);

    void doBackPressed();

    void doPermissionsCheck();

    FMHVideoVisitRest.VirtualVisitBillingSetting getBillingSetting();

    FragmentManager getFramentManager();

    Intent getIntent();

    FMHVideoVisitRest.VideoVisitAvailability getSelectedAvailability();

    void goToPreviousPage();

    boolean isBillingEnabled();

    void nextStep(FMHVideoVisitRest.BaseVideoVisitResponse response);

    void proceedToTermsOfService(boolean value);

    void proceedToVideoSession();

    void registerPermissionHandler(PermissionHandler permissionHandler);

    void setActivityTitle(String title);

    void setBillingEnabled(boolean enabled);

    void setKeepScreenOn(boolean keepScreenOn);

    void showBackButton(boolean show);

    void showProgressBar(boolean show);

    void skipToWaitingRoom(VideoVisitConsultRequest videoVisitConsultRequest);
}
