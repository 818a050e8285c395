package com.lornevan.fmhmobile.library.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornevan.fmhmobile.library.R;

import java.util.Calendar;

public class AppInfoView extends LinearLayout {

    @BindView(R.id.banner) View tvHeadline;
    @BindView(R.id.tv_buildno) TextView tvBuildNo;
    @BindView(R.id.tv_copyright) TextView tvCopyright;

    public AppInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AppInfoView);
        // The first attribute of the AppInfoView styleable chooses the compact form; when it is
        // absent, the full form is used.
        boolean compact = array.getBoolean(0, false);
        array.recycle();
        inflate(getContext(), R.layout.view_appinfo, this);
        ButterKnife.bind(this);
        tvCopyright.setText(context.getString(R.string.copyright, Calendar.getInstance().get(Calendar.YEAR)));
        if(isInEditMode()) {
            return;
        }
        if(compact){
            tvBuildNo.setText("25.7-1574");
            tvBuildNo.setGravity(Gravity.END);
            tvHeadline.setVisibility(GONE);
            tvCopyright.setVisibility(GONE);
        } else {
            SpannableString spanString = new SpannableString("25.7-1574");
            // The span runs from 0 to 9, which covers the whole nine-character build string, so
            // all of it is bold.
            spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, 9, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvBuildNo.setText(spanString);
        }
    }
}
