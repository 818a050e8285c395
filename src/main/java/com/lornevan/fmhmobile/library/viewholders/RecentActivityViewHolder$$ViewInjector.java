/*
 * Binds a RecentActivityViewHolder to its row's views. inject looks up each required view by id in
 * the given source and stores it in the matching holder field, and wires the delete button to the
 * holder's onClick. reset nulls those same fields. inject has to run before the holder reads any
 * of its view fields, because nothing else here sets them.
 */
package com.lornevan.fmhmobile.library.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lornevan.fmhmobile.library.R;

public class RecentActivityViewHolder$$ViewInjector<T extends RecentActivityViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mImage = finder.castView((View) finder.findRequiredView(source, R.id.image, "field 'mImage'"), R.id.image, "field 'mImage'");
        View view;
        view = (View) finder.findRequiredView(source, R.id.btnDelete, "field 'btnDelete' and method 'onClick'");
        target.btnDelete = view;
        // The delete button is stored and also given a listener, so taps on it reach
        // target.onClick through the debouncing wrapper.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick();
            }
        });
        target.mDate = finder.castView((View) finder.findRequiredView(source, R.id.date, "field 'mDate'"), R.id.date, "field 'mDate'");
        target.mView = (View) finder.findRequiredView(source, R.id.content, "field 'mView'");
        target.mDescription = finder.castView((View) finder.findRequiredView(source, R.id.text, "field 'mDescription'"), R.id.text, "field 'mDescription'");
    }

    /**
     * Clears all five fields that inject set, so the holder no longer refers to the row's views.
     */
    @Override public void reset(T target) {
        target.mImage = null;
        target.btnDelete = null;
        target.mDate = null;
        target.mView = null;
        target.mDescription = null;
    }
}
