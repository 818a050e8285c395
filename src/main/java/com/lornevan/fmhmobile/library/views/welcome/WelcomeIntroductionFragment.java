/*
 * Onboarding page that shows one string resource in a scrollable text view. The resource id
 * travels in the fragment arguments, so instances must come from create; onFMHCreateView reads the
 * id back when the view is inflated.
 */
package com.lornevan.fmhmobile.library.views.welcome;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornevan.fmhmobile.library.R;

public class WelcomeIntroductionFragment extends BaseWelcomeFragment {
    private static final String BUNDLE_TEXT = "bundle_text";
    TextView tvDisplayText;

    /**
     * Keeping the id in the arguments Bundle lets it survive re-creation of the fragment by the
     * framework.
     */
    public static final WelcomeIntroductionFragment create(int textId) {
        Bundle args = new Bundle();
        args.putInt(BUNDLE_TEXT, textId);
        WelcomeIntroductionFragment fragment = new WelcomeIntroductionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onFMHCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome_text, container, false);
        tvDisplayText = view.findViewById(R.id.tvDisplayText);
        tvDisplayText.setText(getArguments().getInt(BUNDLE_TEXT));
        // Lets text longer than the view scroll inside the TextView itself.
        tvDisplayText.setMovementMethod(new ScrollingMovementMethod());
        return view;
    }

    @Override
    public void setPreference() {
    }
}
