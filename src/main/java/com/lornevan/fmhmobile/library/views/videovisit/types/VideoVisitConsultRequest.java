/*
 * Holds the fields of a visit consult request and exposes them to the action center through
 * ActionCenterVideoVisit. The status fields start at "new" and "organization", and setToSubmitted
 * moves them together to the submitted and reasonForVisit values. The constructor creates the
 * patient through the overridable initPatient, so getPatientId can read it at once. Several
 * interface methods return fixed values and ignore the object's state.
 */
package com.lornevan.fmhmobile.library.views.videovisit.types;

import com.lornevan.fmhmobile.library.ResourceHelpers;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.views.home.ActionCenterVideoVisit;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class VideoVisitConsultRequest extends FMHVideoVisitRest.BaseVideoVisitResponse implements ActionCenterVideoVisit {
    /**
     * Matches the key setReasonForVisit uses for the reason's name.
     */
    public static final String RFV_NAME = "name";
    public String mCheckInStatusString;
    boolean mIsVideoStarted;
    public String madditionalInformation;
    public FMHVideoVisitRest.VideoVisitAttachment[] mattachments;
    public String mcreatedOn;
    public String mendedOn;
    public String mestimatedStartTime;
    public String mid;
    public String mlastModifiedOn;
    public String morganizationId;
    FMHVideoVisitRest.VideoVisitPatient mpatient;
    FMHVideoVisitRest.VideoVisitProvider mprovider;
    public Map<String, String> mreasonForVisit;
    public String mstartTime;
    public String mstatusString;
    String mtype;
    public String mvideoSessionId;
    public String mvideoStartedOn;
    public String mwaitingRoomId;
    /**
     * Private; callers read it through getConsultStatus and change it only through setToSubmitted.
     */
    private String mstatus = "new";
    public String mcheckInStatus = "organization";

    public VideoVisitConsultRequest() {
        // Called from the constructor, so a subclass override runs before that subclass's own
        // field initializers.
        initPatient();
    }

    protected void initPatient() {
        this.mpatient = new FMHVideoVisitRest.VideoVisitPatient();
    }

    /**
     * A malformed string is rethrown as an unchecked RuntimeException wrapping the ParseException,
     * so callers receive no checked exception.
     */
    public Date getEstimatedStartTime() {
        try {
            return ResourceHelpers.dateFormatWithTimeZoneMS.get().parse(this.mestimatedStartTime);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    public FMHVideoVisitRest.VideoVisitPatient getPatient() {
        return this.mpatient;
    }

    public void setReasonForVisit(FMHVideoVisitRest.ReasonForVisit reason) {
        if (this.mreasonForVisit == null) {
            // Created lazily with room for the three keys below.
            this.mreasonForVisit = new HashMap<>(3);
        }
        // Repeated calls overwrite the same three keys. mId and mMasterTranslationId must be
        // non-null, because toString is called on them.
        this.mreasonForVisit.put("id", reason.mId.toString());
        this.mreasonForVisit.put("name", reason.mName);
        this.mreasonForVisit.put("masterTranslationId", reason.mMasterTranslationId.toString());
    }

    public void setToSubmitted() {
        // All four status fields change together so the raw and display values stay in step.
        this.mstatus = "submitted";
        this.mcheckInStatus = "reasonForVisit";
        this.mstatusString = "Submitted";
        this.mCheckInStatusString = "ReasonForVisit";
    }

    public static boolean isCanceledOrComplete(String status) {
        // Comparison ignores case, so "Completed" returns true; a null status throws
        // NullPointerException.
        return status.equalsIgnoreCase("cancelled") || status.equalsIgnoreCase("completed");
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Fixed result, independent of any field.
     */
    @Override
    public boolean isStartedOnSet() {
        return false;
    }

    @Override
    public String getConsultStatus() {
        return this.mstatus;
    }

    @Override
    public String getVisitId() {
        return this.mid;
    }

    @Override
    public Id getPatientId() {
        // A new Id is built from the patient's user id on each call.
        return new Id(this.mpatient.muserId);
    }

    @Override
    public String getPatientIdForVisit() {
        return getPatientId().toString();
    }

    @Override
    public boolean isVideoStarted() {
        return this.mIsVideoStarted;
    }

    @Override
    public boolean isPendingCancellation() {
        return false;
    }

    @Override
    public String getPatientName(SessionState sessionState) {
        return null;
    }

    @Override
    public boolean isScheduledVideoVisit() {
        return false;
    }
}
