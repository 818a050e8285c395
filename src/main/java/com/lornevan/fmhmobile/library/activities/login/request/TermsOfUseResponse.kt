/*
 * Holds one flag saying whether the user must accept new terms.
 */
package com.lornevan.fmhmobile.library.activities.login.request

class TermsOfUseResponse (val mNeedToAcceptNewTou: Boolean)
