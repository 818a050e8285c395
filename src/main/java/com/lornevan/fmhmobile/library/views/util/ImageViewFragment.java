/*
 * Base fragment that shows one image with pinch-zoom, a blocking progress bar, and a warning panel
 * with a retry button. Subclasses read their arguments and then load the image into the ImageView,
 * reporting through a Picasso Callback. The callback shows either the image or the warning. After
 * the views are wired up, the first load starts during view creation, and the retry button runs
 * the same refreshViews path again.
 */
package com.lornevan.fmhmobile.library.views.util;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.base.fragments.MainFragment;
import com.lornevan.fmhmobile.library.custom.BlockingProgressBar;
import com.squareup.picasso.Callback;

public abstract class ImageViewFragment extends MainFragment {

    /**
     * Created again for each new view; update() is called after every load so zoom fits the new
     * image.
     */
    protected PhotoViewAttacher mAttacher;

    BlockingProgressBar mProgress;
    RelativeLayout mWarningLayout;
    private Button btnRefresh;
    ImageView imgView;

    protected abstract void loadArguments(Bundle arguments);

    protected abstract void loadImage(ImageView imgView, ProgressBar mProgress, Callback callback);

    @Override
    public abstract String getFragmentSubject();

    @Override
    public View onFMHCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_basic_image, container, false);
        mProgress=(BlockingProgressBar)v.findViewById(R.id.progressBar);
        mWarningLayout = (RelativeLayout) v.findViewById(R.id.warning_layout);
        imgView = (ImageView)v.findViewById(R.id.imgView);
        btnRefresh = (Button)v.findViewById(R.id.btn_try_again);
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshViews();
            }
        });

        // Enables pinch-zoom on the image
        mAttacher = new PhotoViewAttacher(imgView);

        // loadArguments runs before refreshViews so that the first loadImage call sees what the
        // subclass read from the arguments.
        loadArguments(getArguments());
        refreshViews();

        return v;
    }

    @Override
    public void refreshViews() {
        // The progress bar is shown at the start of each load, including retries, and either
        // callback outcome hides it.
        mProgress.setVisibility(View.VISIBLE);

        Callback callback = new Callback() {
            @Override
            public void onSuccess() {
                // update() recalculates zoom for the newly set drawable before the image becomes
                // visible.
                mAttacher.update();
                mWarningLayout.setVisibility(View.GONE);
                imgView.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                mAttacher.update();
                // On error the image is hidden and the warning panel with its retry button is
                // shown.
                imgView.setVisibility(View.GONE);
                mWarningLayout.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);
            }
        };

        // The progress bar is passed as well, so subclasses can use it while loading.
        loadImage(imgView, mProgress, callback);
    }

}
