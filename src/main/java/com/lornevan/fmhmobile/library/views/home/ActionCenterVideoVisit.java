/*
 * Read-only contract for a video visit shown in the action center: its ids, consult status, and
 * started, scheduled or pending-cancellation flags.
 */
package com.lornevan.fmhmobile.library.views.home;

import com.lornevan.fmhmobile.library.businessobjects.Id;

public interface ActionCenterVideoVisit
{
   public boolean isVideoStarted();
   public String getVisitId();
   public Id getPatientId();
   public Id getOrgId();
   public String getConsultStatus();
   boolean isScheduledVideoVisit();
   boolean isPendingCancellation();
   boolean isStartedOnSet();
}
