/*
 * Wraps one appointment in an immutable holder; the final field is set only by the constructor and
 * is null if null is passed.
 */
package com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests;

import com.lornevan.fmhmobile.library.views.scheduledvideovisit.types.VirtualAppointment;

/**
 * An event carrying a virtualAppointment that was updated.
 */
public class ScheduledVideoVisitUpdateEvent
{
    public final VirtualAppointment updatedAppointment;

    public ScheduledVideoVisitUpdateEvent(VirtualAppointment appointment)
    {
        updatedAppointment = appointment;
    }
}
