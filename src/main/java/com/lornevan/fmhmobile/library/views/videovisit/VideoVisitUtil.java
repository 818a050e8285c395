package com.lornevan.fmhmobile.library.views.videovisit;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientDataStore;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.types.VirtualAppointment;
import com.lornevan.fmhmobile.library.views.util.AttachmentWrapper;
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitConsultRequest;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class VideoVisitUtil {

    /**
     * The appointment has an odd structure, we have to grab stuff out of the appointment stuff
     * Some fields are strings some are not, we have to use a utility method.
     * When no store is given the urlKey is used as the base url.
     *
     * @param store the patient store, may be null
     * @param appointment the appointment holding the attachments
     * @param urlKey base url used when store is null
     * @return one wrapper per attachment
     */
    public static List<AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment>> buildScheduledAttachmentWrapper(PatientDataStore store, VirtualAppointment appointment, String urlKey) {
        //everything is returned SYNCHRONOUSLY!
        int len = appointment.mattachments == null ? 0 : appointment.mattachments.length;

        List<AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment>> list = new ArrayList<>(len);

        for(int i = 0; i < len; i++) {
            //format <base>/api/organization/1/consultation/appointment/17/attachment/1
            FMHVideoVisitRest.VideoVisitAttachment attachment = appointment.mattachments[i];
            Uri uri = Uri.parse((store != null ? store.getVideoVisitUrl() : urlKey) + "/api/organization/" + appointment.getStringOrgId() + "/consultation/appointment/" + appointment.getStringApptId() + "/attachment/" + attachment.mattachmentId);

            AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment> wrapper = new AttachmentWrapper<>(uri);
            wrapper.setAttachment(attachment);
            wrapper.name = attachment.mname;

            list.add(wrapper);
        }

        return list;
    }

    /**
     * Unlike the scheduled variant, both store and the attachment array must be non-null or this
     * throws NullPointerException.
     */
    static List<AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment>> buildAttachmentWrapper(PatientDataStore store, VideoVisitConsultRequest consult) {
        //everything is returned SYNCHRONOUSLY!
        int len = consult.mattachments.length;

        List<AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment>> list = new ArrayList<>(len);

        for(int i = 0; i < len; i++) {
            FMHVideoVisitRest.VideoVisitAttachment attachment = consult.mattachments[i];
            //format <base>/api/consultation/ondemand/17/attachment/1
            Uri uri = Uri.parse(store.getVideoVisitUrl() + "/api/consultation/ondemand/" + consult.getVisitId() + "/attachment/" + attachment.mattachmentId);

            AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment> wrapper = new AttachmentWrapper<>(uri);
            wrapper.setAttachment(attachment);
            wrapper.name = attachment.mname;

            list.add(wrapper);
        }

        return list;
    }

    /**
     * Loads through the unit's own Picasso instance and hides progressBar once loading ends either
     * way; listener may be null, progressBar may not.
     */
    public static void fetchVideoAttachment(Uri mUri, ImageView imageView, final View progressBar, final Callback listener, String unitId) {
        Picasso videoPicasso = FMHImageService.getStandalonePicasso(unitId, true, false);

        videoPicasso.load(mUri).placeholder(R.drawable.progressbar).error(R.drawable.alert).into(imageView, new Callback() {
            @Override
            public void onError() {
                if (listener != null) listener.onError();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess() {
                if (listener != null) listener.onSuccess();
                progressBar.setVisibility(View.GONE);
            }
        });
    }

}
