/*
 * Full-screen white overlay showing a green-tinted indeterminate progress bar, an optional name
 * line, a status message and an optional cancel link. The constructor inflates the layout into
 * this frame through init, which caches the text views. The setters then only change the
 * visibility and text of those cached views, so init must have run before any of them is called.
 */
package com.lornevan.fmhmobile.library.custom;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.databinding.ViewLoadingBinding;

public class LoadingView extends FrameLayout {
    private TextView tvName;
    private TextView tvStatus;
    private TextView tvCancel;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing null leaves the status text as the layout defines it.
        init(null);
    }

    public void init(String statusMessage) {
        // Inflating with this as the parent attaches the layout's views directly under this frame.
        ViewLoadingBinding binding = ViewLoadingBinding.inflate(LayoutInflater.from(getContext()), this);
        tvName = binding.tvName;
        tvStatus = binding.tvStatus;
        ProgressBar progressBar = binding.progressBar;
        tvCancel = binding.tvCancel;
        setLayoutParams(new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.whiteColor));
        if (statusMessage != null) {
            tvStatus.setText(statusMessage);
        }
        Drawable drawable = progressBar.getIndeterminateDrawable();
        // SRC_IN keeps the spinner's shape but paints it entirely in the green colour resource.
        drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.allscriptsGreen), PorterDuff.Mode.SRC_IN);
    }

    public void setCancel(String cancelText) {
        tvCancel.setVisibility(VISIBLE);
        tvCancel.setText(cancelText);
    }

    /**
     * True shows the name exactly as given; false wraps it in the generic loading string. rawName
     * must not be null, because it is unboxed.
     */
    public void setName(String name, Boolean rawName) {
        if (rawName) {
            tvName.setVisibility(VISIBLE);
            tvName.setText(name);
        } else {
            setName(name);
        }
    }

    public void setName(String name) {
        tvName.setVisibility(VISIBLE);
        tvName.setText(BaseApplication.getApp().getString(R.string.loading_generic, name));

    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        tvCancel.setOnClickListener(listener);

    }

    public void setText(String text) {
        tvStatus.setText(text);
    }

    public String getText() {
        return tvStatus.getText().toString();
    }

}
