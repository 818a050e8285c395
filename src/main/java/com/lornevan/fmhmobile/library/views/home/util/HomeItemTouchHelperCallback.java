/*
 * Swipe behaviour for home-list rows. Rows can be swiped in one direction only and can never be
 * dragged. Each view holder must implement FMHExtension, since every callback casts to it. A
 * holder reporting itself not swipeable gets no swipe directions. While swiping, only the holder's
 * content view is shifted horizontally. Once a swipe completes, a touch listener is installed on
 * the row's delete button.
 */
package com.lornevan.fmhmobile.library.views.home.util;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hunter.library.debug.HunterDebug;
import com.loopeer.itemtouchhelperextension.Extension;
import com.loopeer.itemtouchhelperextension.ItemTouchHelperExtension;

public class HomeItemTouchHelperCallback  extends ItemTouchHelperExtension.SimpleCallback {
    public HomeItemTouchHelperCallback() {
        // The first argument, 0, grants no drag directions.
        super(0, 16); // 16 == swipe toward start
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Returning 0 disables swiping for this holder only; other rows keep the direction passed
        // to the constructor.
        return ((FMHExtension) viewHolder).isSwipeable() ? super.getSwipeDirs(recyclerView, viewHolder) : 0;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    @HunterDebug
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        FMHExtension fmhExtension = (FMHExtension) viewHolder;
        // Only the content view moves, and only by dX; the holder's other views, including its
        // delete button, stay in place and dY is ignored.
        fmhExtension.getContentView().setTranslationX(dX);

    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        FMHExtension fmhExtension = (FMHExtension) viewHolder;
        fmhExtension.getDeleteButton().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Returning true consumes every touch event that reaches the delete button.
                return true;
            }
        });
    }

    public interface FMHExtension extends Extension {
        boolean isSwipeable();
        View getContentView();
        View getDeleteButton();
    }
}
