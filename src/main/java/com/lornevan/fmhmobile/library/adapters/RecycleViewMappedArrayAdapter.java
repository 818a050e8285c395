/*
 * RecyclerView adapter that shows a List's items through holders made from a prototype holder,
 * with an optional footer row and optional swipe-to-reveal rows. onCreateViewHolder inflates the
 * row or footer layout, gets a holder from the matching prototype's newInstance, links it to the
 * adapter and looks up its views; onBindViewHolder fills item rows through populateViews. Open
 * swipe rows are kept as a set of adapter positions in a GenericViewModel scoped to the context,
 * so the state outlives recycled views: binding snaps each row to that set, opening a row closes
 * the others, and removals in swipeable adapters shift the stored positions.
 */
package com.lornevan.fmhmobile.library.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.lornevan.fmhmobile.library.activities.base.GenericViewModel;
import com.lornevan.fmhmobile.library.db.OrmCursorWrapper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecycleViewMappedArrayAdapter<T, VH extends RecycleViewMappedArrayAdapter.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    private static final int RES_TYPE_NORMAL = 0;
    private static final int RES_TYPE_FOOTER = 1;
    // key of the set of open row positions in the view model
    private static final int OPEN_KEY = GenericViewModel.REC_OPENED;
    /**
     * Set while attached to a RecyclerView and null otherwise; onOpened uses its layout manager to
     * find open rows.
     */
    private RecyclerView owner;
    /**
     * Created in createView for the first item row; onBindViewHolder reads the open set from it
     * for SwipeRevealLayout rows.
     */
    private GenericViewModel swiperVM;
    private boolean swipeable = false;  //whether the rows in this view are swipeable
    protected int mListItemResource;
    /**
     * Prototype for item rows, used here only through newInstance to make a holder per inflated
     * view.
     */
    protected VH mViewHolder;
    protected List<T> mList;
    /**
     * Footer row layout, or null for no footer; when set, one position after the items is counted.
     */
    protected Integer footerLayout = null;
    private ViewHolder footHolder;
    /**
     * Read when holders are created, so it must be set before rows exist for those rows to report
     * clicks.
     */
    ItemClickListener listener;

    public interface ItemClickListener<V, VH> {
        void onClicked(V item, int position, VH viewHolder);
    }

    public abstract static class ViewHolder<V> extends RecyclerView.ViewHolder {
        protected RecyclerView.Adapter adapter; //to allow binding to the controlling adapter
        public boolean opened = false;

        public ViewHolder(View view) {
            super(view);
        }


        /**
         * Records the owning adapter before the subclass's view lookup; the cursor adapter sets up
         * its holders this way.
         */
        final void doFindViewById(RecyclerView.Adapter<?> adapter, View view) {
            this.adapter = adapter;
            doFindViewById(view);
        }


        public abstract void doFindViewById(View view);

        public abstract ViewHolder<V> newInstance(View view);

        public void populateViews(V item, int position) {
            populateViews(item);
        }

        public abstract void populateViews(V item);

        public void aboutToRecycle() {
            //override this to release resources before the view is recycled
        }

        public void setAdapter(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }
    }

    public RecycleViewMappedArrayAdapter(@LayoutRes int listItemResource, VH holder) {
        this(listItemResource, holder, false);
    }


    public RecycleViewMappedArrayAdapter(@LayoutRes int listItemResource, VH holder, boolean swipeable) {
        mListItemResource = listItemResource;
        mViewHolder = holder;
        setupSwipe(swipeable);
    }

    private void setupSwipe(boolean swipeable) {
        this.swipeable = swipeable;
        // Only swipeable adapters watch removals. This drops the removed positions from the
        // open set and shifts the positions after them.
        if (this.swipeable)
            registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    if (swiperVM != null) {
                        Set openSet = swiperVM.getByKey(OPEN_KEY);
                        Set<Integer> shifted = new HashSet<>();
                        for (Object opened : openSet) {
                            int p = (int) opened;
                            // Example: open {1, 5, 8} and 2 rows removed from 4 give {1, 6}; 1 is
                            // before the range, 5 was removed, 8 shifts to 6.
                            if (p < positionStart)
                                shifted.add(p);
                            else if (p >= positionStart + itemCount)
                                shifted.add(p - itemCount);
                        }
                        openSet.clear();
                        openSet.addAll(shifted);
                    }
                }
            });
    }

    public RecycleViewMappedArrayAdapter(@LayoutRes int listItemResource, VH mViewHolder, List<T> mList) {
        this(listItemResource, mViewHolder, mList, false);
    }

    /**
     * The list is stored by reference, so later removals through removeItemAtAndNotify change the
     * caller's list.
     */
    public RecycleViewMappedArrayAdapter(@LayoutRes int listItemResource, VH mViewHolder, List<T> mList, boolean swipeable) {
        mListItemResource = listItemResource;
        this.mViewHolder = mViewHolder;
        this.mList = mList;
        setupSwipe(swipeable);
    }

    protected void callDoFindViewById(View view, VH viewHolder) {
        viewHolder.doFindViewById(view);
    }

    /**
     * The cast needs the parent's context to be a ViewModelStoreOwner, since the open-row view
     * model is scoped to it; footer rows skip that lookup.
     */
    protected View createView(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view;
        // the footer view type inflates the footer layout
        if (viewType != RES_TYPE_FOOTER) {
            if (swiperVM == null) {
                swiperVM = new ViewModelProvider((ViewModelStoreOwner) context).get(GenericViewModel.class);
            }
            view = LayoutInflater.from(context).inflate(mListItemResource, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(footerLayout, parent, false);
        }
        return view;
    }

    /**
     * Counts real items without the footer; the cursor subclass overrides it with the cursor
     * count.
     */
    protected int getActualItemSize() {
        return mList != null ? mList.size() : 0;
    }

    public T getItem(int index) {
        return mList.get(index);
    }

    @Override
    public int getItemCount() {
        int size = mList != null ? mList.size() : 0;
        // Example: 3 items plus a footer gives 4, and getItemViewType marks position 3 as the
        // footer.
        return footerLayout != null ? size + 1 : size;
    }

    @Override
    public long getItemId(int position) {
        return hasStableIds() ? getItem(position).hashCode() : super.getItemId(position);
    }

    /**
     * Returns the footer type for the position just past the items when a footer
     * layout is set, otherwise the normal type.
     *
     * @param position index of the position in the array
     * @return the view type of the item at <code>position</code>
     */
    @Override
    public int getItemViewType(int position) {
        return (getActualItemSize() == position && footerLayout != null ? RES_TYPE_FOOTER : RES_TYPE_NORMAL);
    }

    protected VH getNewHolder(int viewType, View view) {
        // The footer type uses the holder given to setFooterLayout as its prototype; the cast to
        // VH is unchecked.
        return (VH) (viewType != RES_TYPE_FOOTER ? mViewHolder : footHolder).newInstance(view);
    }

    /**
     * Sends no change notification; the caller has to notify the adapter of the dropped row.
     */
    public void hideFooter() {
        footerLayout = null;
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.owner = recyclerView;
    }


    @Override
    public void onBindViewHolder(VH holder, int position) {
        try {
            // Only item positions bind; the footer holder never gets populateViews.
            if (position < getActualItemSize()) {
                View v = holder.itemView;
                if (v instanceof SwipeRevealLayout) {
                    SwipeRevealLayout layout = (SwipeRevealLayout) v;
                    // Drag is locked in non-swipeable adapters, so a reused swipe layout cannot be
                    // opened by hand.
                    layout.setLockDrag(!swipeable);
                    Set openSet = swiperVM.getByKey(OPEN_KEY);
                    // A recycled layout may still show another row's state, so it is snapped
                    // without animation to whether this position is in the open set.
                    if (layout.isOpened()) {
                        if (!openSet.contains(position)) {
                            layout.close(false);
                        }
                    } else {
                        if (openSet.contains(position)) {
                            layout.open(false);
                        }
                    }
                    // Replaced on every bind, capturing this bind's position; onViewRecycled
                    // removes it so a reused view does not edit the set for its old row.
                    layout.setSwipeListener(new SwipeRevealLayout.SimpleSwipeListener() {
                        @Override
                        public void onClosed(SwipeRevealLayout swipeRevealLayout) {
                            openSet.remove(position);
                        }

                        @Override
                        public void onOpened(SwipeRevealLayout swipeRevealLayout) {
                            /*don't allow more than one open card at same time*/
                            for (Object opened : openSet) {
                                int openedPosition = (int) opened;
                                // Open-set entries are adapter positions, so the view is looked
                                // up by adapter position.
                                View openedView = owner.getLayoutManager().findViewByPosition(openedPosition);
                                // Rows off screen give null and are not closed; their entries
                                // still go when the set is cleared.
                                if (openedView instanceof SwipeRevealLayout)
                                    ((SwipeRevealLayout) openedView).close(true);
                            }
                            openSet.clear();

                            openSet.add(position);
                        }
                    });
                }
                holder.populateViews(getItem(position), position);
            }
        } catch (IllegalStateException ignored) {
            /* binding is skipped when the view is in an illegal state */
        }
    }

    @Override
    @NonNull
    public VH onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final View view = createView(parent, viewType);
        final VH viewHolder = getNewHolder(viewType, view);
        // The holder is linked to the adapter before its views are looked up, so the lookup can
        // already use it.
        viewHolder.setAdapter(this);
        callDoFindViewById(view, viewHolder);
        if (listener != null) {
            View.OnClickListener clickListener = v -> {
                // The position is read at click time because the holder is reused for other rows;
                // NO_POSITION and footer clicks are ignored.
                int position = viewHolder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && viewType != RES_TYPE_FOOTER)
                    if (listener != null)
                        listener.onClicked(mList.get(position), position, viewHolder);
            };
            if (view instanceof SwipeRevealLayout) {
                //click on the main layout of a swipeable row
                ((SwipeRevealLayout) view).getChildAt(1).setOnClickListener(clickListener);
            }
            view.setOnClickListener(clickListener);
        }
        return viewHolder;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.owner = null;
    }


    @Override
    public void onViewRecycled(@NonNull VH holder) {
        // Dropping the swipe listener keeps a recycled layout from editing the open set for the
        // position it was last bound to.
        View v = holder.itemView;
        if (v instanceof SwipeRevealLayout) {
            ((SwipeRevealLayout) v).setSwipeListener(null);
        }

        holder.aboutToRecycle();
        super.onViewRecycled(holder);
    }

    /**
     * Closes the list only when it is an OrmCursorWrapper; other lists are left as they are.
     */
    public void releaseList() {
        if (mList instanceof OrmCursorWrapper) {
            ((OrmCursorWrapper) mList).close();
        }
    }

    public void removeItemAtAndNotify(int index) {
        // The list is changed before notifying, and in swipeable adapters the notification also
        // shifts the open set.
        mList.remove(index);
        notifyItemRemoved(index);
    }

    public void setFooterLayout(@LayoutRes int layoutResource, ViewHolder vh) {
        footerLayout = layoutResource;
        footHolder = vh;
    }

    public void setListAndRefresh(List<T> items) {
        mList = items;
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListener<T, VH> listener) {
        this.listener = listener;
    }

    public void updateList(List<T> newItems, RecyclerView recyclerView) {
        // The diff compares the old list with the new one before mList is swapped; the layout
        // manager's saved state is restored after dispatching, so the scroll position stays, and
        // the cast requires a LinearLayoutManager.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new MappedDiffUtilCallback(this.mList, newItems));
        this.mList = newItems;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        Parcelable parcelable = layoutManager.onSaveInstanceState();
        result.dispatchUpdatesTo(this);
        recyclerView.getLayoutManager().onRestoreInstanceState(parcelable);
    }
}
