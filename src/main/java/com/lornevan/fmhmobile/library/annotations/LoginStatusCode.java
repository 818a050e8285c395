/*
 * Holds integer codes for registration, login, password, PIN and email outcomes. They are
 * constants on a source-retained annotation, so only the constants themselves are used.
 */
package com.lornevan.fmhmobile.library.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LoginStatusCode {
    /**
     * The codes run from 0 (Unknown) to 25 without gaps, and each name has its own number.
     */
    int Unknown = 0, RegistrationSuccess = 1, RegistrationError = 2, LoginValid = 3, UsernameEmpty = 4, PasswordEmpty = 5,
    UsernamePasswordNotAuthenticated = 6, CurrentPasswordEmpty = 7, ChangePasswordValid = 8,
    NewPasswordTooShort = 9, NewPasswordsDoNotMatch = 10, NeedPasswordChange = 11,
    CurrentOrNewPasswordInvalid = 12, LoginComplete = 13, NewPinCodeSent = 14, PinCodeInvalid = 15,
    NeedPinCode = 16, RegistrationValid = 17, EmailEmpty = 18, ConfirmEmailEmpty = 19, NewEmailsDoNotMatch = 20,
    UsernameAlreadyExists = 21, InvalidUsername = 22, InvalidEmailAddress = 23, InvalidPassword = 24,
    PasswordResetRequestReceived = 25;
}
