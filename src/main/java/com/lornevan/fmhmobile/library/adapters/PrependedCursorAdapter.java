package com.lornevan.fmhmobile.library.adapters;

import java.util.List;

/** Cursor adapter that shows a separate list of extra items (of a possibly different type)
 *  before the cursor rows. The extra items are set with setPrependedExtras.
 */
public class PrependedCursorAdapter<T, P, VH extends RecycleViewMappedArrayAdapter.ViewHolder> extends RecycleViewMappedCursorAdapter<T, VH> {
    protected List<P> prependedExtras;

    public PrependedCursorAdapter(int listItemResource, VH mViewHolder) {
        super(listItemResource, mViewHolder);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Positions below the extras count map to the extras; later positions are shifted down by
        // that count before reaching the cursor rows. With 2 extras, position 5 binds cursor row
        // 3.
        if (position < getPrependedSize()) {
            P item = getPrependedItem(position);
            // A null extra leaves the holder with its previous contents rather than clearing it.
            if (item != null)  holder.populateViews(item);
        } else {
            super.onBindViewHolder(holder, (position-getPrependedSize()));
        }
    }

    private P getPrependedItem(int position) {
        return (prependedExtras==null) ? null : prependedExtras.get(position);
    }

    private int getPrependedSize() {
        return (prependedExtras==null) ? 0 : prependedExtras.size();
    }

    @Override
    public int getItemCount() {
        int size = super.getItemCount();
        // The extras count is added to the cursor count, so a null list adds nothing.
        return (prependedExtras!=null) ? (size+prependedExtras.size()) : size;
    }

    public void setPrependedExtras(List<P> prependedExtras) {
        this.prependedExtras = prependedExtras;
    }

}
