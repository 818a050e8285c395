/*
 * Result flags for a two-factor update, both defaulting to false.
 */
package com.lornevan.fmhmobile.library.views.settings

data class TwoFactorResponseDTO(val mIsSuccess: Boolean = false, val mIsAppCodeValid: Boolean = false)
