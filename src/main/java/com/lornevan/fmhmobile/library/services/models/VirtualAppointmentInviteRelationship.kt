/*
 * Lists nine invite relationship names as a lint-checked String annotation; the values are exact,
 * case-sensitive Strings, and SOURCE retention means nothing checks them at runtime.
 */
package com.lornevan.fmhmobile.library.services.models

import androidx.annotation.StringDef

@StringDef(
    VirtualAppointmentInviteRelationship.UNKNOWN,
    VirtualAppointmentInviteRelationship.PATIENT,
    VirtualAppointmentInviteRelationship.PARENT_OR_GUARDIAN,
    VirtualAppointmentInviteRelationship.REPRESENTATIVE,
    VirtualAppointmentInviteRelationship.FAMILY_MEMBER,
    VirtualAppointmentInviteRelationship.PROVIDER_OR_SPECIALIST,
    VirtualAppointmentInviteRelationship.INTERPRETER,
    VirtualAppointmentInviteRelationship.OTHER,
    VirtualAppointmentInviteRelationship.ORGANIZATION_USER
)
@Retention(AnnotationRetention.SOURCE)
annotation class VirtualAppointmentInviteRelationship {
    /**
     * The constants here are alphabetical, but the StringDef order above, from UNKNOWN to
     * ORGANIZATION_USER, matches the 0 to 8 index that
     * VirtualAppointmentParticipant.indexOfRelationship returns, so keep the two in step.
     */
    companion object {
        const val FAMILY_MEMBER = "FamilyMember"
        const val INTERPRETER = "Interpreter"
        const val ORGANIZATION_USER = "OrganizationUser"
        const val OTHER = "Other"
        const val PARENT_OR_GUARDIAN = "ParentOrGuardian"
        const val PATIENT = "Patient"
        const val PROVIDER_OR_SPECIALIST = "ProviderOrSpecialist"
        const val REPRESENTATIVE = "Representative"
        const val UNKNOWN = "Unknown"
    }
}
