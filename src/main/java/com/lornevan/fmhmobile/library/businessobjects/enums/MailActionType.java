package com.lornevan.fmhmobile.library.businessobjects.enums;

/**
 * The type of action that can be performed for a mail item
 */
public enum MailActionType {
    /**
     * These constants carry no numeric code, so only their names and declaration order identify
     * them.
     */
    Delete,
    Reply,
    CompleteForm,
    ScheduleAppointment,
    RequestPrescriptionRenewal,
    ViewDirections,
    CancelAppointment,
    AcceptUpdateToRecord,
    RejectUpdateToRecord,
    ViewUpdateToRecord,
    
    /**
     * Indicates an action to resend a failed message
     */
    Retry
}
