/*
 * A RelativeLayout subclass whose three constructors only forward to the superclass, adding no
 * behavior of its own.
 */
package com.lornevan.fmhmobile.library.views.appointments.dateviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SpecificDateView extends RelativeLayout {

    private TextView mProviderInstructions;
    public SpecificDateView(Context context) {
        super(context);
    }

    public SpecificDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpecificDateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
