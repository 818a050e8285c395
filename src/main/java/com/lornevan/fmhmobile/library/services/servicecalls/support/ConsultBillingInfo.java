/*
 * Plain data holder for one e-visit consult submission: public fields carry contact details,
 * provider, organization, reason, form data, preferred pharmacy and attachments, and
 * EVisitDataSubmitRequest hands the whole object to the REST service.
 */
package com.lornevan.fmhmobile.library.services.servicecalls.support;

import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.telephone.TelephoneNumber;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.views.email.data.Attachment;

import java.util.List;

public class ConsultBillingInfo {

    public ContactInfo mcontactInformation;

    /**
     * Starts false, so changes go to connected organizations only when a caller sets it.
     */
    public boolean msendChangeToConnectedOrganizations = false;

    public boolean mdelegateToNurseStaff;

    public String mssoId;

    public String mprovider;

    public String morganization;

    public String mreason;

    public String mformioFormId;

    public int[] mfields;

    public String mformioSubmissionJson;

    public int mformioFormVersion;

    public FMHVideoVisitRest.VideoVisitPharmacy mpreferredPharmacy;

    public List<Attachment> mattachments;

    public ConsultBillingInfo ()
    {
        // Starts as an empty array rather than null, so an instance whose fields are never set
        // still holds an array of length zero.
        mfields = new int[0];
    }

    /**
     * Contact details nested in the consult; the constructor takes only the home number, and the
     * preferred contact type starts as "Home" to match it.
     */
    public static class ContactInfo
    {
        public String mpreferredContactType = "Home";
        public String mworkTelephoneNumber;
        public TelephoneNumber mhomeTelephoneNumber;
        public ContactInfo (TelephoneNumber pmhomeTelephoneNumber)
        {
            mhomeTelephoneNumber = pmhomeTelephoneNumber;
        }


    }


}
