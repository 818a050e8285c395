/*
 * Kinds of account activity events, such as record downloads, sign-in failures and password
 * resets. It carries no integer code. getFriendlyName passes the constant's name to
 * EnumTranslator, so each member's display text comes from the string resource of the same name;
 * for example, PasswordChanged looks up the string named "PasswordChanged".
 */
package com.lornevan.fmhmobile.library.businessobjects.enums;

import com.lornevan.fmhmobile.library.businessobjects.interfaces.FriendlyName;

public enum ActiveHistoryType implements FriendlyName {
    Unknown,
    PatientAccountAccessed,
    PatientRecordsDownloaded,
    PatientRecordsEmailed,
    PatientRecordsFaxed,
    PatientRecordsViewed,
    PatientRecordsPrinted,
    PatientRecordsTransmitted,
    DownloadClinicalDocument,
    EmailClinicalDocument,
    UsernameRecoveryVerificationPincodeSent,
    InvalidUsernameVerificationCode,
    MaxUsernameVerificationCodeAttempts,
    UsernameRecovered,
    AlternateSignInMethodAdded,
    AlternateSignInMethodRemoved,
    FmhSignInAccountAdded,
    InvalidSignInAttempt,
    PasswordResetRequest,
    PasswordChanged,
    PatientAccountLocked,
    PasswordResetMaxVerificationCodeAttempts,
    PasswordResetVerificationCodeSent,
    PasswordResetVerificationCodeInvalid;

    @Override
    public String getFriendlyName() {
        return EnumTranslator.translate(this.toString());
    }

}
