/*
 * Wraps a tapped time slot for delivery as an event; create is the only way to build one, because
 * the constructor is private.
 */
package com.lornevan.fmhmobile.library.views.appointments.event;

import com.lornevan.fmhmobile.library.businessobjects.appointments.DirectSchedulingAppointmentResponse;

/**
 * Gets fired when a time slot was tapped.
 */
public class AppointmentSlotSelectedEvent {
    DirectSchedulingAppointmentResponse selectedSlot;

    private AppointmentSlotSelectedEvent() {
    }

    public DirectSchedulingAppointmentResponse getSelectedSlot() {
        return selectedSlot;
    }

    public static AppointmentSlotSelectedEvent create(DirectSchedulingAppointmentResponse selectedSlot) {
        AppointmentSlotSelectedEvent event = new AppointmentSlotSelectedEvent();
        // The slot is stored exactly as given, including null.
        event.selectedSlot = selectedSlot;
        return event;
    }
}
