/*
 * Tracks which Camera2 cameras are present and reports changes to the base
 * LmiVideoCapturerManager. All instances share one static CameraManager and one static handler
 * thread, and the constructor must run first so the manager exists. startDeviceDetector registers
 * an availability callback on that thread and fills devicesArray; each later event re-enumerates,
 * then calls processDeviceChange and processAvailable. stopDeviceDetector flags the callback,
 * unregisters it and stops the shared thread.
 */
package com.mibevo.LmiDeviceManager;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

@TargetApi(21)
class LmiVideoCapturerManagerCamera2 extends LmiVideoCapturerManager {
    private static HandlerThread handlerThread;
    private static Handler       handler;
    private static CameraManager manager;
    private        AvailabilityCallback callback;

    /**
     * Creates the thread lazily; after stopHandler clears it, the next call starts a new one.
     */
    static synchronized Handler getHandler() {
        if (handler == null) {
            handlerThread = new HandlerThread("Camera Manager handler");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }

        return handler;
    }

    static synchronized CameraManager getManager(Context context) {
        if (manager == null) {
            // Going through the application context means the static field never holds the
            // caller's own Context.
            manager = (CameraManager) context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
        }

        return manager;
    }

    static synchronized void stopHandler() {
        if (handler != null) {
            try {
                // quitSafely lets messages already due finish, and join waits for the thread to
                // end before the statics are cleared; this affects every instance, since the
                // thread is shared.
                handlerThread.quitSafely();
                handlerThread.join();
            } catch (Exception e) {
                Log.e("LmiVideoCapturerManager", "Unable to stop Camera Manager handler thread", e);
            }

            handler = null;
            handlerThread = null;
        }
    }

    @TargetApi(21)
    LmiVideoCapturerManagerCamera2(Context context, long observer) {
        super(observer);
        Log.i("LmiVideoCapturerManager", "constructing Camera2 capturer manager");
        getManager(context);
    }

    @TargetApi(21)
    void enumerateDevices() throws CameraAccessException {
        String[] originalDevicesArray = manager.getCameraIdList();
        List<String> deviceList = new ArrayList<>(originalDevicesArray.length);

        // Keeps only ids passing hasCapabilities, in list order: for ids "0", "1", "2" where "1"
        // fails, devicesArray becomes ["0", "2"].
        for (int i = 0; i < originalDevicesArray.length; i++) {
            if (LmiVideoCapturerCamera2.hasCapabilities(manager, originalDevicesArray[i])) {
                deviceList.add(originalDevicesArray[i]);
            }
        }

        devicesArray = deviceList.toArray(new String[deviceList.size()]);
    }

    public boolean startDeviceDetector() {
        try {
            // callback is set before registering, so stopDeviceDetector can still unregister it
            // when enumeration then fails and this returns false.
            callback = new AvailabilityCallback();
            manager.registerAvailabilityCallback(callback, getHandler());
            enumerateDevices();
        } catch (Exception e) {
            Log.e("LmiVideoCapturerManager", "Failed to enumerate cameras", e);
            return false;
        }
        return true;
    }

    public boolean stopDeviceDetector() {
        if (callback != null) {
            // Marking stopped first makes events already queued on the handler thread return
            // early; with callback null afterwards, repeated calls do nothing.
            callback.stop();
            manager.unregisterAvailabilityCallback(callback);
            stopHandler();
            callback = null;
        }
        return true;
    }

    private class AvailabilityCallback extends CameraManager.AvailabilityCallback {
        boolean stopped;

        AvailabilityCallback() {
            stopped = false;
        }

        /**
         * stopped is read on the handler thread and written by stop on another, so both go through
         * this lock.
         */
        private synchronized boolean isStopped() {
            return stopped;
        }

        public void onCameraAvailable(String cameraID) {
            if (isStopped()) {
                return;
            }
            Log.i("LmiVideoCapturerManager", "Camera " + cameraID + " marked available");

            // A failed enumeration is only logged; the change is still reported with the previous
            // devicesArray.
            try {
                enumerateDevices();
            } catch (Exception e) {
                Log.e("LmiVideoCapturerManager", "Failed to enumerate cameras", e);
            }

            processDeviceChange();
            processAvailable(cameraID, true);
        }

        public void onCameraUnavailable(String cameraID) {
            if (isStopped()) {
                return;
            }
            Log.i("LmiVideoCapturerManager", "Camera " + cameraID + " marked unavailable");

            try {
                enumerateDevices();
            } catch (Exception e) {
                Log.e("LmiVideoCapturerManager", "Failed to enumerate cameras", e);
            }

            processDeviceChange();
            processAvailable(cameraID, false);
        }

        synchronized void stop() {
            stopped = true;
        }
    }
}
