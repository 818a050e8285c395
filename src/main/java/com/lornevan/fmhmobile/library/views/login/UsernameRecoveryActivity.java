/*
 * Starts the recovery activity with the fragment class name and optional fragment arguments as
 * extras, returning a result to the caller only when a request code is given.
 */
package com.lornevan.fmhmobile.library.views.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lornevan.fmhmobile.library.activities.base.GenericActivity;

public class UsernameRecoveryActivity extends GenericActivity {

    public static void startActivityWithFragment(Activity activity, String fragment, Bundle fragmentArgs, int requestCode) {
        Intent intent = new Intent(activity, UsernameRecoveryActivity.class);
        intent.putExtra("param_frg_clz", fragment);
        if (fragmentArgs != null)
            intent.putExtra("param_fragment_arg", fragmentArgs);

        // A request code of zero or below starts the activity without expecting a result back.
        if(requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }
}
