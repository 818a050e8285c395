/*
 * Row holder for patient entries: it binds a patient's printable name, a lock icon for read-only
 * patients and a photo fetched asynchronously. Each instance is injected from the current session
 * component. newInstance creates a new holder for each row view, so each one gets its own
 * injection and view references.
 */
package com.lornevan.fmhmobile.library.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.dagger.SessionComponent;
import com.lornevan.fmhmobile.library.expandablelistitems.PatientAdapterItem;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService;

import javax.inject.Inject;

public class PatientProxyHolder extends MappedArrayAdapter.ViewHolder<PatientAdapterItem>{

    @Inject
    FMHImageService imageService;

    TextView txtViewProxy;
    ImageView imgView;
    View imgLock;

    @Override
    public void populateViews(PatientAdapterItem item, View convertView) {
        // INVISIBLE rather than GONE keeps the icon's space in the layout whether or not the lock
        // shows.
        imgLock.setVisibility(item.getPatient().isReadOnly() ? View.VISIBLE : View.INVISIBLE);
        txtViewProxy.setText(item.getPatient().getPrintablePersonName());

        // Stays null when no session component existed at construction, in which case no photo is
        // requested.
        if (imageService != null) {
            //trigger photo retrieval
            imageService.fetchPatientPhoto(item.getPatient().getId(), imgView.getContext(), imgView, Boolean.FALSE);
        }
    }

    public PatientProxyHolder(){
        SessionComponent sessionComponent = BaseApplication.getSessionComponent();
        if (sessionComponent != null)
            sessionComponent.inject(this);
    }

    @Override
    public void doFindViewById(View convertView) {
        // Must run before populateViews, since these fields are unset until then;
        // MappedArrayAdapter ensures this by calling it on each inflated view.
        txtViewProxy = (TextView) convertView.findViewById(R.id.text);
        imgView = (ImageView) convertView.findViewById(R.id.imgView);
        imgLock = convertView.findViewById(R.id.itv_lock);
    }

    @Override
    public MappedArrayAdapter.ViewHolder<PatientAdapterItem> newInstance() {
        return new PatientProxyHolder();
    }
}
