package com.lornevan.fmhmobile.library.activities;

import android.content.Context;
import android.content.Intent;

import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;

/**
 * A simple activity just to wrap dynamic view views into an independent container to be called up.
 */
public class PortraitActivity extends DynamicViewActivity {

    /**
     * Builds the intent for this activity. Requires the class type of the presenter that is to be used to get things up.
     */
    public static Intent populateBundle(Context appContext, Class<? extends DynamicViewActivity.DynamicPresenter> view) {
        // The intent carries only the presenter's class name, so the presenter is built anew when
        // the activity starts.
        Intent result = new Intent(appContext, PortraitActivity.class);
        // getCanonicalName() returns null for anonymous or local classes, so the presenter has to
        // be a named class.
        result.putExtra("dyP_argClassType", view.getCanonicalName());
        return result;
    }
}
