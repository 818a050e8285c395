/*
 * Stand-in for Play services' com.google.android.gms.iid.InstanceID (play-services-iid is not
 * served by any registry here): hands on to Firebase's instance id, which replaced it.
 */
package com.google.android.gms.iid;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

public class InstanceID {

    private static final InstanceID INSTANCE = new InstanceID();

    public static InstanceID getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Blocks until the id and its tokens are gone; call it off the main thread.
     */
    public void deleteInstanceID() throws IOException {
        FirebaseInstanceId.getInstance().deleteInstanceId();
    }
}
