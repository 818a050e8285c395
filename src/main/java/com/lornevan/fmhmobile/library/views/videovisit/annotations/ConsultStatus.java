/*
 * Source-retained annotation holding the consult status strings that
 * ConsultStatusUtil.getStatusIntValue maps to ordered stage numbers; it is dropped after
 * compilation.
 */
package com.lornevan.fmhmobile.library.views.videovisit.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ConsultStatus{
    String NEW = "new", SUBMITTED ="submitted", SCHEDULED = "scheduled", READY = "ready";
    /**
     * The lowercase twin lets a status string that has already been lowercased match a case label.
     */
    String CHECKINGIN = "checkingIn", CHECKINGiN = "checkingin";
    String INPROGRESS = "inProgress", INpROGRESS= "inprogress";
    String COMPLETED = "completed", SYSTEMCOMPLETED ="systemCompleted";
    String CANCELLED = "cancelled";
    String UNKNOWN = "unknown";
}
