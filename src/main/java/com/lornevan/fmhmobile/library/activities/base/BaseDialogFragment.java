/*
 * Base dialog fragment that can act as a dialog's key listener: it swallows the search key and
 * consumes the back key, dismissing only while escapable is true.
 */
package com.lornevan.fmhmobile.library.activities.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener
{
    /**
     * Starts true, so back dismisses the dialog until setEscapable(false) is called.
     */
    private boolean escapable = true;

    public final Activity getBaseActivity()
    {
        return this.getActivity();
    }

    public void onAttach(BaseActivity activity) {
        super.onAttach(activity);
    }

    @Override
    public boolean onKey( DialogInterface arg0, int keyCode, KeyEvent event )
    {
        // Returning true marks the key as consumed, so search does nothing. Back never reaches
        // default dialog handling even when escapable is false, which keeps the dialog open.
        if ( keyCode == KeyEvent.KEYCODE_SEARCH )
        {
            return true;
        }
        else if ( keyCode == KeyEvent.KEYCODE_BACK )
        {
            if ( escapable )
                dismiss();

            return true;
        }

        return false;
    }

    public void setEscapable(boolean escapable) {
        this.escapable = escapable;
    }
}
