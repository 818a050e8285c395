/*
 * Shows a swipeable series of intro slides with a row of dot indicators and then moves on to the
 * login selector. onCreate restores the slide index, builds one dot per adapter page and attaches
 * a page listener that keeps the index and the dots in step. The next arrow advances one slide.
 * Done turns the tutorial preference off, forwards the auth token extra and finishes.
 */
package com.lornevan.fmhmobile.library.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;
import com.lornevan.fmhmobile.library.views.welcome.WelcomePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@link androidx.appcompat.app.AppCompatActivity} that shows the welcome intro slides.
 */
public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Key used both in the launching intent's extras and in the saved instance state to carry the
     * slide index.
     */
    private static final String BUNDLE_POSITION = "bundle_position";
    private WelcomePagerAdapter mAdapter;
    private int mCurrentPosition;
    private LinearLayout mPageIndicator;
    /**
     * Holds one dot per adapter page, in page order, so selectDot can look each dot up by pager
     * position.
     */
    private List<ImageView> dots;
    // Views
    private ViewPager mViewPager;
    private ImageView ivNext;
    private TextView tvDone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved state overrides the intent extra; with neither, the index stays at 0.
        if (savedInstanceState == null && getIntent().getExtras() != null)
            mCurrentPosition = getIntent().getExtras().getInt(BUNDLE_POSITION);

        if (savedInstanceState != null)
            mCurrentPosition = savedInstanceState.getInt(BUNDLE_POSITION);

        setContentView(R.layout.activity_welcome);

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mPageIndicator = (LinearLayout) findViewById(R.id.pageIndicator);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        tvDone = (TextView) findViewById(R.id.tvDone);

        mAdapter = new WelcomePagerAdapter(this, getSupportFragmentManager());

        dots = new ArrayList<>();

        for (int i = 0; i < mAdapter.getCount(); i++) {
            ImageView dot = new ImageView(this);

            dot.setImageDrawable(getResources().getDrawable(R.drawable.pager_dot_not_selected));

            // Converts 5 dp to pixels; for example, a density of 2.0 gives 10 px on each side.
            int padding = (int) (5 * getResources().getDisplayMetrics().density);
            // Set dp to padding
            dot.setPadding(padding, 0, padding, 0);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mPageIndicator.addView(dot, params);

            dots.add(dot);
        }

        mViewPager.setAdapter(mAdapter);

        // selectDot is called directly here because the page listener is only registered
        // afterwards, so it does not mark this first slide.
        mViewPager.setCurrentItem(mCurrentPosition);

        selectDot(mCurrentPosition);

        // Keeps the current position and the dots in step with the shown slide.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                selectDot(position);
            }
        });

        ivNext.setOnClickListener(this);
        tvDone.setOnClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the index so a recreated activity reopens on the same slide.
        outState.putInt(BUNDLE_POSITION, mCurrentPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivNext) {
            // On the last slide this asks for a position past the end, which ViewPager clamps, so
            // the slide stays put.
            mViewPager.setCurrentItem(mCurrentPosition + 1, true);
        } else if (v.getId() == R.id.tvDone) {

            PreferencesFacade.getInstance().setShowWelcomeTutorial(false);

            Intent mainIntent = new Intent(WelcomeActivity.this, LoginSelectorActivity.class);

            // Passes on the token this activity was started with, or null if the extra was absent.
            mainIntent.putExtra("intent_auth_token",
                    getIntent().getStringExtra("intent_auth_token"));

            startActivity(mainIntent);
            // Removes this screen from the back stack, so pressing back in the login selector does
            // not return here.
            finish();
        }
    }

    /**
     * Marks only the dot at idx as selected; an idx outside the page range leaves every dot
     * unselected.
     */
    private void selectDot(int idx) {
        for (int i = 0; i < mAdapter.getCount(); i++) {
            int drawableId = (i == idx) ? (R.drawable.pager_dot_selected)
                    : (R.drawable.pager_dot_not_selected);
            ImageView dot = dots.get(i);
            dot.setImageResource(drawableId);
        }
    }
}
