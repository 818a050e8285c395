/*
 * Lays out items like LinearLayoutManager but reports that it cannot scroll either vertically or
 * horizontally, so the RecyclerView does not scroll it in response to drags or flings.
 */
package com.lornevan.fmhmobile.library.utility;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class UnswipeableLayoutManager extends LinearLayoutManager
{

    public UnswipeableLayoutManager(Context context)
    {
        super(context);
    }

    public UnswipeableLayoutManager(Context context, int orientation, boolean reverseLayout)
    {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically()
    {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
