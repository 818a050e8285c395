/*
 * Fills a two-column summary row, putting the first string of a list in the left text view and the
 * second in the right. The constructor casts its Activity to MainActivity, so any other activity
 * type throws ClassCastException, and newInstance passes that same activity on to each copy.
 */
package com.lornevan.fmhmobile.library.viewholders;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.adapters.HealthSummaryAdapter;

import java.util.ArrayList;

public class HealthSummaryViewHolder extends HealthSummaryAdapter.ViewHolder {

    private View mView;
    private TextView mText1;
    private TextView mText2;
    private MainActivity mActivity;

    public HealthSummaryViewHolder (Activity a) {
        mActivity = (MainActivity) a;
    }

    @Override
    public HealthSummaryAdapter.ViewHolder newInstance() {
        return new HealthSummaryViewHolder(mActivity);
    }

    @Override
    public void doFindViewById(View view) {
        this.mView = view;
        mText1 = (TextView) view.findViewById(R.id.left_text);
        mText2 = (TextView) view.findViewById(R.id.right_text);
    }

    @Override
    public void populateViews(ArrayList<String> text) {
        // The list must hold at least two strings, or get throws IndexOutOfBoundsException; any
        // strings past the second are ignored.
        mText1.setText(text.get(0));
        mText2.setText(text.get(1));
    }
}
