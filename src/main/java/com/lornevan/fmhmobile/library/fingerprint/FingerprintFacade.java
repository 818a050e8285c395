/*
 * Offers one eagerly built, shared access point to the system fingerprint manager, fetched once
 * from the application context. isAvailable records only whether hardware was detected at
 * construction, while fingerEnrolled checks permission, hardware and enrolled fingerprints again
 * on each call.
 */
package com.lornevan.fmhmobile.library.fingerprint;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

import androidx.core.content.ContextCompat;

import com.lornevan.fmhmobile.library.BaseApplication;

public class FingerprintFacade {

    public static final FingerprintFacade instance = new FingerprintFacade();
    private FingerprintManager manager;
    private boolean isAvailable;

    private FingerprintFacade() {
        manager = BaseApplication.getContext()
                .getSystemService(FingerprintManager.class);
        if (manager != null) {
            // isAvailable stays false when the system has no fingerprint manager.
            isAvailable = manager.isHardwareDetected();
        }
    }

    /**
     * Returns false without the USE_FINGERPRINT permission, before the manager is touched.
     */
    public boolean fingerEnrolled() {
        boolean result = false;
        if (ContextCompat.checkSelfPermission(BaseApplication.getContext(), Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            return result;
        }
        if (manager != null && manager.isHardwareDetected() &&
                manager.hasEnrolledFingerprints()) {
            result = true;
        }
        return result;
    }

    public FingerprintManager getFingerprintManager() {
        return manager;
    }

    public boolean isAvailable() {
        return isAvailable;
    }
}
