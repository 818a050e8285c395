package com.lornevan.fmhmobile.library.views.base;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.lornevan.fmhmobile.library.R;

/**
 * Titled screen with a header, an optional subtext, a container for labelled rows and an OK
 * button.
 */
public class GenericTitleTextView extends ConstraintLayoutView {

    @BindView(R.id.container)
    LinearLayout container;

    @BindView(R.id.tv_header)
    TextView tvHeader;

    @BindView(R.id.tv_subtext)
    TextView tvSubtext;

    @BindView(R.id.btn_ok)
    Button btnOk;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    public GenericTitleTextView(Context context) {
        super(context, R.layout.view_generic_titletxt);
    }
}
