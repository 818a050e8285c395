/*
 * Turns a consult status string into a stage number from 0 to 5 by lowercasing it and switching
 * over the ConsultStatus constants.
 */
package com.lornevan.fmhmobile.library.views.videovisit.annotations;

public class ConsultStatusUtil {

    /**
     * Named copies of two stage numbers returned by getStatusIntValue, so callers can compare
     * results against 2 and 3 by name.
     */
    public static final int Scheduled = 2, InProgress=3;

    @ConsultStatus
    public static int getStatusIntValue(@ConsultStatus String consultStatus){
        // Lowercasing first sends "InProgress" to "inprogress", which lands on stage 3; a null
        // argument throws NullPointerException here.
        consultStatus = consultStatus.toLowerCase();
        int statusValue = -1;
        switch (consultStatus){
            case ConsultStatus.NEW: statusValue = 0; break;
            case ConsultStatus.CHECKINGIN: statusValue = 1; break;
            case ConsultStatus.CHECKINGiN: statusValue = 1; break;
            case ConsultStatus.SUBMITTED: statusValue = 2; break;
            case ConsultStatus.READY: statusValue = 2; break;
            case ConsultStatus.SCHEDULED: statusValue = 2; break;
            case ConsultStatus.INPROGRESS: statusValue = 3; break;
            case ConsultStatus.INpROGRESS: statusValue = 3; break;
            case ConsultStatus.SYSTEMCOMPLETED: statusValue = 4; break;
            // lowercased form of SYSTEMCOMPLETED
            case "systemcompleted": statusValue = 4; break;
            case ConsultStatus.COMPLETED: statusValue = 4; break;
            // Any unrecognised value, including "cancelled" and "unknown", falls through to 5.
            default: statusValue = 5; break;
        }
        return statusValue;
    }
}
