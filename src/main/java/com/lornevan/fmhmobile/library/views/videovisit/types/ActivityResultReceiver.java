/*
 * Callback contract that hands an activity's request code, result code and result Intent to
 * another object.
 */
package com.lornevan.fmhmobile.library.views.videovisit.types;

import android.content.Intent;

public interface ActivityResultReceiver {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
