/*
 * Inflates the things-to-know layout and holds the terms text and terms link, which the presenter
 * fills in and shows or hides.
 */
package com.lornevan.fmhmobile.library.views.evisit;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.views.base.ConstraintLayoutView;

public class EVisitThingsToKnowView extends ConstraintLayoutView {

    @BindView(  R.id.tvThingsToKnow )
    TextView tvThingsToKnow;

    @BindView( R.id.tv_toslink )
    TextView tvViewTOS;

    Unbinder unbinder;

    public EVisitThingsToKnowView(Context context) {
        super(context, R.layout.view_evisit_toknow);
    }
}
