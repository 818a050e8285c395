/*
 * Pairs an organization with an array of availability records, and supplies a SortedList callback
 * that orders and diffs these pairs for a RecyclerView. Only the first element of the availability
 * array is read here, and that element may be null. The callback forwards each insert, remove,
 * move and change to the adapter given through setAdapter, so setAdapter must be called before the
 * SortedList first changes.
 */
package com.lornevan.fmhmobile.library.views.videovisit.types;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import java.util.Objects;

import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;

public class OrgWithAvailability {
    public Organization first;
    public FMHVideoVisitRest.VideoVisitAvailability[] second;

    public static class AdapterCallback extends SortedList.Callback<OrgWithAvailability> {
        private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;

        @Override // androidx.recyclerview.widget.SortedList.Callback
        public boolean areContentsTheSame(OrgWithAvailability oldItem, OrgWithAvailability newItem) {
            // Only index 0 is compared, so the array must hold at least one element.
            FMHVideoVisitRest.VideoVisitAvailability a1 = oldItem.second[0];
            FMHVideoVisitRest.VideoVisitAvailability a2 = newItem.second[0];
            // When either record is null, the contents match only if both are null and the
            // organization ids agree; status and wait time are not read in that case.
            if (a1 == null || a2 == null) {
                return a1 == a2 && oldItem.first.getId().equals(newItem.first.getId());
            }
            // Objects.equals lets two null statuses count as equal; the wait times are compared as
            // plain ints.
            return oldItem.first.getId().equals(newItem.first.getId())
                    && Objects.equals(a1.mavailableStatus, a2.mavailableStatus)
                    && a1.mestimatedWaitTime == a2.mestimatedWaitTime;
        }

        @Override // androidx.recyclerview.widget.SortedList.Callback
        public boolean areItemsTheSame(OrgWithAvailability item1, OrgWithAvailability item2) {
            // Identity rests on the organization id alone, so a changed availability counts as a
            // content change, not a new item.
            return item1.first.getId().equals(item2.first.getId());
        }

        @Override // androidx.recyclerview.widget.SortedList.Callback
        public int compare(OrgWithAvailability o1, OrgWithAvailability o2) {
            FMHVideoVisitRest.VideoVisitAvailability availability1 = o1.second[0];
            if (availability1 == null && o2.second[0] == null) {
                return o1.first.getShortName().compareTo(o2.first.getShortName());
            }
            if (availability1 != null && o2.second[0] == null) {
                return -1;
            }
            if (availability1 == null && o2.second[0] != null) {
                return 1;
            }
            // The test is case-sensitive and on the first character only, so the status must be
            // non-empty.
            boolean available1 = o1.second[0].mavailableStatus.charAt(0) == 'a';
            boolean available2 = o2.second[0].mavailableStatus.charAt(0) == 'a';
            if (available1 && !available2) {
                return -1;
            }
            if (available2 && !available1) {
                return 1;
            }
            // A negative difference puts o1 first; for waits of 5 and 12, diff is -7, so o1 sorts
            // ahead.
            int diff = o1.second[0].mestimatedWaitTime - o2.second[0].mestimatedWaitTime;
            if (diff == 0) {
                return o1.first.getShortName().compareTo(o2.first.getShortName());
            }
            return diff;
        }

        /**
         * Each ListUpdateCallback method relays its positions unchanged to the matching adapter
         * notify call.
         */
        @Override // androidx.recyclerview.widget.ListUpdateCallback
        public void onChanged(int position, int count) {
            this.mAdapter.notifyItemRangeChanged(position, count);
        }

        @Override // androidx.recyclerview.widget.ListUpdateCallback
        public void onInserted(int position, int count) {
            this.mAdapter.notifyItemRangeInserted(position, count);
        }

        @Override // androidx.recyclerview.widget.ListUpdateCallback
        public void onMoved(int fromPosition, int toPosition) {
            this.mAdapter.notifyItemMoved(fromPosition, toPosition);
        }

        @Override // androidx.recyclerview.widget.ListUpdateCallback
        public void onRemoved(int position, int count) {
            this.mAdapter.notifyItemRangeRemoved(position, count);
        }

        /**
         * Must be set before any SortedList change, because the relay methods dereference
         * mAdapter.
         */
        public void setAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
            this.mAdapter = adapter;
        }
    }

    /**
     * Leaves both fields null; they must be assigned before the callback reads them.
     */
    public OrgWithAvailability() {
    }

    public OrgWithAvailability(Organization first, FMHVideoVisitRest.VideoVisitAvailability[] second) {
        this.first = first;
        this.second = second;
    }
}
