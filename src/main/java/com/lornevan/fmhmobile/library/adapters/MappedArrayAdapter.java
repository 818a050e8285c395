/*
 * ArrayAdapter whose rows are bound by a ViewHolder prototype. Each newly inflated row gets its
 * own holder from newInstance, looks up its child views once and keeps the holder as the view's
 * tag; every bind then calls populateViews with the item. Items come from mList rather than
 * ArrayAdapter's own storage, since getCount and getItem are overridden. Drop-down rows use their
 * own layout but share the same binding path through getView.
 */
package com.lornevan.fmhmobile.library.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class MappedArrayAdapter<T> extends ArrayAdapter<T> {

    protected List<T> mList;
    protected int mViewResource;
    protected int mDropDownViewResource;
    protected LayoutInflater mInflater;
    protected ViewHolder<T> mViewHolder;
    private View.OnClickListener listener;

    public MappedArrayAdapter(Context context, int resource, List<T> objects, ViewHolder<T> viewHolder){
        // Uses the same layout for the closed view and the drop-down view.
        this(context, resource, resource, objects, viewHolder, null);
    }

    /**
     * The third argument is used as the drop-down layout.
     */
    public MappedArrayAdapter(Context context, int resource, int textViewResourceId, List<T> objects, ViewHolder<T> viewHolder) {
        this(context, resource, textViewResourceId, objects, viewHolder, null);
    }

    public MappedArrayAdapter(Context context, int resource,  int dropDownResource, List<T> objects, ViewHolder<T> viewHolder, LayoutInflater inflater) {
        super(context, resource);
        setDropDownViewResource(dropDownResource);
        mViewHolder = viewHolder;
        mList = objects;
        mViewResource = resource;
        mDropDownViewResource = dropDownResource;
        // A supplied inflater takes priority; otherwise one is taken from the context, and with
        // neither, mInflater stays null.
        mInflater = (inflater != null || context == null ? inflater
                : (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = mInflater.inflate(mDropDownViewResource, parent, false);
            // The holder is attached before delegating, so getView sees a non-null view and binds
            // through this holder instead of inflating the main layout.
            ViewHolder<T> holder = mViewHolder.newInstance();
            holder.doFindViewById(convertView);
            convertView.setTag(holder);
        }
        return getView(position, convertView, parent);
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder<T> holder;

        if (convertView == null) {
            convertView = mInflater.inflate(mViewResource, parent, false);
            holder = mViewHolder.newInstance();
            holder.doFindViewById(convertView);
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder<T>) convertView.getTag();
        }

        holder.populateViews(getItem(position), convertView);

        return convertView;
    }

    public void setOnItemClickListener(View.OnClickListener listener){
        this.listener = listener;
    }

    /**
     * Prototype for row binding: newInstance must return a fresh holder, doFindViewById runs once
     * per inflated view, and populateViews runs on every bind.
     */
    public static abstract class ViewHolder<V>{

        public abstract void populateViews(V item, View convertView);
        public abstract void doFindViewById(View convertView);
        public abstract ViewHolder<V> newInstance();

    }
}
