/*
 * Adapts patient entries for a spinner that has two looks. The closed spinner shows a shared title
 * above the selected patient's name and photo through ProxySpinnerHolder. Each drop-down row is
 * rendered by a holder created from the template passed to the constructor. Changing the title
 * re-renders all views.
 */
package com.lornevan.fmhmobile.library.activities.support;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.LayoutRes;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.adapters.MappedArrayAdapter;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.expandablelistitems.PatientAdapterItem;

import java.util.List;

public class ProxySpinnerAdapter extends MappedArrayAdapter<PatientAdapterItem> {
    /**
     * Title shown in the closed spinner at every position; it stays null until setTitle is called.
     */
    private String mTitle;

    public ProxySpinnerAdapter(Context context, @LayoutRes int resourceId, List<PatientAdapterItem> objects, ViewHolder<PatientAdapterItem> holder) {
        super(context, resourceId, objects, holder);
    }

    /**
     * Scans from the last position down to zero and calls setSelection on every match. With
     * duplicate ids, the lowest-index match is selected last and wins. If nothing matches, the
     * selection is left unchanged.
     */
    public void findAndSelect(Spinner spinner, Id id) {
        for (int i = getCount() - 1; i >= 0; i--) {
            if (getItem(i).getId().equals(id))
                spinner.setSelection(i);
        }
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolder<PatientAdapterItem> holder;
        // New rows get a fresh holder from the template through newInstance. It is stored as the
        // view tag so recycled rows reuse it instead of looking up their views again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.proxy_spinner_dropdown, null);
            holder = mViewHolder.newInstance();
            holder.doFindViewById(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder<PatientAdapterItem>) convertView.getTag();
        }
        PatientAdapterItem object = getItem(position);
        holder.populateViews(object, convertView);
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProxySpinnerHolder headerHolder;
        // Both branches call getHolder, which creates and tags a holder only when the view has
        // none yet.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.proxy_selected_txt, null);
            headerHolder = ProxySpinnerHolder.getHolder(convertView);
        } else {
            headerHolder = ProxySpinnerHolder.getHolder(convertView);
        }

        // getPatient may return null; setPatient then clears the subtitle and skips the photo.
        Patient patient = getItem(position).getPatient();
        headerHolder.setTitle(mTitle);
        headerHolder.setPatient(patient);

        return convertView;
    }

    public void setTitle(String title) {
        mTitle = title;
        notifyDataSetChanged();
    }
}
