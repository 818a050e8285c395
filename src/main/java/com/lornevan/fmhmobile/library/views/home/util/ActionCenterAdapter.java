/*
 * Feeds a RecyclerView list of action items that puts generated items ahead of the database cursor
 * rows. getItemCount refreshes the cached list from the owner bus's sticky
 * GeneratedProfileActionItemsFetchRequest and records its size. getItem uses that size either to
 * index the list or to shift the position into the cursor. getItemCount has to run before getItem
 * so the offset matches the list that was cached.
 */
package com.lornevan.fmhmobile.library.views.home.util;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedCursorAdapter;
import com.lornevan.fmhmobile.library.businessobjects.homedata.ProfileActionItems;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.GeneratedProfileActionItemsFetchRequest;
import com.lornevan.fmhmobile.library.views.home.ActionCenterViewHolder;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ActionCenterAdapter extends RecycleViewMappedCursorAdapter<ProfileActionItems, ActionCenterViewHolder> {
    private final EventBus ownerEventBus = SessionState.getOwnerEventBus();
    // cached list of items from sticky event
    private List<ProfileActionItems> list = new LinkedList<>();

    /**
     * Count of generated items at the front of the list; it is reset to 0 when no sticky event
     * exists, so every position then goes to the cursor.
     */
    private int generatedListSize = 0;

    BaseApplication app = BaseApplication.getApp();

    public ActionCenterAdapter(ActionCenterViewHolder actionCenterViewHolder) {
        super(R.layout.tablerow_action_center, actionCenterViewHolder);
    }

    @Override
    public int getItemCount() {
        int DBCount = super.getItemCount();
        GeneratedProfileActionItemsFetchRequest generatedRequest = ownerEventBus.getStickyEvent(GeneratedProfileActionItemsFetchRequest.class);
        if (generatedRequest != null) {
            // cache list
            list = generatedRequest.getCache();
            generatedListSize = list.size();
        } else {
            generatedListSize = 0;
        }

        return generatedListSize + DBCount;
    }

    @Override
    protected ProfileActionItems getItem(int position) throws SQLException {
        if(position < generatedListSize) {
            return list.get(position);
        }

        // Example: with 2 generated items, position 5 reads cursor row 3.
        return super.getItem(position - generatedListSize);

    }
}
