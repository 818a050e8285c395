package com.lornevan.fmhmobile.library.views.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.databinding.ActivityGenericBinding;

/**
 * Holds the mobile passcode settings (BasePINSettingsFragment) as a screen of its own, opened from
 * sign-in and security or from the passcode Action Center item.
 */
public class PinPushHolderActivity extends BaseActivity {

    private static final String TAG_PIN_FRAGMENT = "tag_pin_fragment";

    public static void startPINActivity(Activity activity) {
        activity.startActivity(new Intent(activity, PinPushHolderActivity.class));
    }

    @Override
    public String getActivityNameForAnalytics() {
        return "PinPushHolderActivity";
    }

    @Override
    protected void onFMHCreate(Bundle savedInstanceState) {
        ActivityGenericBinding binding = ActivityGenericBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar.getRoot());
        getSupportActionBar().setTitle(R.string.mobile_passcode);
        showBackButton(true);

        // After recreation the fragment manager restores the fragment that was showing.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(binding.container.getId(), new BasePINSettingsFragment(), TAG_PIN_FRAGMENT)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
