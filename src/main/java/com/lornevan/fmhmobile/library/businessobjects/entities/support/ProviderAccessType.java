/*
 * Kinds of provider access. PatientProviderAccessHelper keys its provider sets by each member's
 * ordinal.
 */
package com.lornevan.fmhmobile.library.businessobjects.entities.support;

public enum ProviderAccessType {
    PrescriptionRenewals,
    Attachments,
    AppointmentRequests,
    ReferralRequests,
    GeneralMessaging,
    OnlineConsults,
    DirectScheduling,
    Evisits,
    Unknown;
}
