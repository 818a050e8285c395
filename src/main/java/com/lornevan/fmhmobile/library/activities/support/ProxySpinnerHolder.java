/*
 * Holds the title, subtitle and photo views of the closed proxy spinner and caches itself on the
 * view under a tag key, so each view is bound once. The image service is injected only when the
 * session is online. Without it, setPatient still sets the name but loads no photo.
 */
package com.lornevan.fmhmobile.library.activities.support;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService;

import javax.inject.Inject;

@SuppressWarnings("WeakerAccess")
public class ProxySpinnerHolder {

    TextView title;
    ImageView imageView;
    TextView subTitle;

    @Inject
    FMHImageService imageService;

    public ProxySpinnerHolder (View v) {
        title = v.findViewById(R.id.mainText);
        subTitle = v.findViewById(R.id.secondaryTxt);
        imageView = v.findViewById(R.id.imgView);
        // Tagging in the constructor is what lets getHolder find this holder again on a recycled
        // view.
        v.setTag(R.string.tag_spinner_viewholder, this);
        if (SessionState.isOnline()) {
            BaseApplication.getSessionComponent().inject(this);
        }
    }

    public static ProxySpinnerHolder getHolder (View v) {
        ProxySpinnerHolder tag = (ProxySpinnerHolder) v.getTag(R.string.tag_spinner_viewholder);
        return tag == null ? new ProxySpinnerHolder(v) : tag;
    }

    public void setPatient(Patient patient) {
        setSubtitle(patient == null ? "" : patient.getPrintablePersonName());
        // A photo is fetched only when there is a photo view, a patient and an injected service.
        if (imageView != null && patient != null && imageService != null) {
            imageService.fetchPatientPhoto(patient.getId(), title.getContext(), imageView, Boolean.FALSE);
        }
    }

    /**
     * Returns this so that setTitle and setSubtitle can be chained.
     */
    public ProxySpinnerHolder setSubtitle(String subtitle) {
        subTitle.setText(subtitle);
        return this;
    }

    public ProxySpinnerHolder setTitle(String title) {
        this.title.setText(title);
        return this;
    }
}
