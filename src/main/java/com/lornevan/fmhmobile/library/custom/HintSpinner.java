package com.lornevan.fmhmobile.library.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.adapters.HintSpinnerAdapter;

import java.util.List;

/**
 * Spinner that shows a hint row until a selection is made, tracking whether that selection came
 * from the user or from code.
 */
public class HintSpinner extends OpenNotificationSpinner implements AdapterView.OnItemSelectedListener {
    HintSpinnerAdapter<?> mHintSpinnerAdapter;
    private AdapterView.OnItemSelectedListener mOnItemSelectedListener;
    private AdapterView.OnItemSelectedListener mItemSelectedListener;
    private boolean userSelectionMade = false;

    public HintSpinner(Context context) {
        super(context);
    }

    public <T> void createHintAdapter(String hint, List<T> objects) {
        createHintAdapter(hint, objects, -1);
    }

    /**
     * Pre-selects the position listed.
     * Only used to provide selection without user input
     * <b>This will not fire a selection change, but will show the selected text</b>
     * This can be easily explained by the tagged override of the selected position, which fakes
     * a user initiated request.  userSelectionMade is true, which prevents a call to {@link #onItemSelected(AdapterView, View, int, long)}
     * Consumers should take care of any notifications they want on the normal {@link #setSelection(int)} method.
     *
     * @param position
     */
    public void setSelectionAuto(int position) {
        setSelectionAuto(position, false);
    }

    public <T> void createHintAdapter(String hint, List<T> objects, int selectPosition) {
        HintSpinnerAdapter<T> hintSpinnerAdapter = new HintSpinnerAdapter<T>(getContext(), objects, R.layout.single_text_view, hint, selectPosition);
        setHintSpinnerAdapter(hintSpinnerAdapter);
    }

    /**
     * Pre-selects the position listed.  This works like the non-automated selection with the exception that the values are automatically tagged to ensure correctness of users selection
     * and will be prevented from having {@link #onItemSelected(AdapterView, View, int, long)} fired.
     * <p>
     * <b>This will not fire a selection change, but will show the selected text</b>
     * This can be easily explained by the tagged override of the selected position, which fakes
     * a user initiated request.  userSelectionMade is true, which prevents a call to {@link #onItemSelected(AdapterView, View, int, long)}
     * Consumers should take care of any notifications they want on the normal {@link #setSelection(int)} method.
     *
     * @param position
     * @param performCallBack if true, {@link OnItemSelectedListener#onItemSelected(AdapterView, View, int, long)}
     *                        will be fired back to the user
     */
    public void setSelectionAuto(int position, boolean performCallBack) {
        // Both flags are set first so isSelectionMade reports true and setSelection's own listener
        // path is not taken.
        userInitiated = true;
        userSelectionMade = true;
        // The adapter must leave hint mode and redraw before the selection is applied, or the hint
        // text stays on screen.
        mHintSpinnerAdapter.setSelectionMadeMode(true);
        mHintSpinnerAdapter.notifyDataSetChanged();
        super.setSelection(position);
        // A negative position means no row, so no callback is sent for it.
        if (performCallBack && position > -1 && mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(this, getSelectedView(), position, getAdapter().getItemId(position));
        }
    }

    public HintSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HintSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isSelectionMade() {
        // True only after a user tap and a recorded selection; with no hint adapter yet it is
        // always false.
        return mHintSpinnerAdapter == null ? false : isUserInitiated() && userSelectionMade;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Forwards to mItemSelectedListener, which nothing here assigns; it must be set before
        // this is called, or it throws.
        mItemSelectedListener.onItemSelected(parent, view, position, id);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        mItemSelectedListener.onNothingSelected(parent);
    }

    @Override
    public boolean performClick() {
        boolean performClick = super.performClick();
        if (mHintSpinnerAdapter != null) {
            // The adapter shows real rows only once the user has opened the spinner; a
            // programmatic click path leaves it in hint mode.
            mHintSpinnerAdapter.setSelectionMadeMode(isUserInitiated());
        }
        return performClick;
    }

    /**
     * Clears both flags and puts the adapter back in hint mode, then selects position -1 so no row
     * is chosen.
     */
    public void selectDefaultPrompt() {
        userInitiated = false;
        userSelectionMade = false;
        mHintSpinnerAdapter.setSelectionMadeMode(false);
        // The false argument skips the selection animation.
        super.setSelection(-1, false);
        mHintSpinnerAdapter.notifyDataSetChanged();
    }

    /**
     * This method performs the underlying function of the
     * {@link com.lornevan.fmhmobile.library.adapters.HintSpinnerAdapter}.  It assures that the
     * {@link #onItemSelected(AdapterView, View, int, long)} is not fired before a selection change.
     *
     * @param hintAdapter
     */
    public void setHintSpinnerAdapter(HintSpinnerAdapter hintAdapter) {
        mHintSpinnerAdapter = hintAdapter;
        // The reset runs before setAdapter so the new adapter starts in hint mode with nothing
        // selected.
        selectDefaultPrompt();
        setAdapter(mHintSpinnerAdapter);
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        // The listener is kept here so selection callbacks can be fired by hand when the spinner
        // reports no change.
        mOnItemSelectedListener = listener;
        super.setOnItemSelectedListener(listener);
    }

    @Override
    public void setSelection(int position) {
        // The first selection after the user opens the spinner is reported by hand, once, even if
        // it matches the current position.
        if (isUserInitiated() && !userSelectionMade) {
            userSelectionMade = true;
            View selectedView = getSelectedView();
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onItemSelected(this, selectedView, position, getAdapter().getItemId(position));
            }
        }
        // Any negative position, not just -1, returns the spinner to the hint prompt.
        if (position > -1) {
            mHintSpinnerAdapter.notifyDataSetChanged();
            super.setSelection(position);
        } else {
            selectDefaultPrompt();
        }
    }

}
