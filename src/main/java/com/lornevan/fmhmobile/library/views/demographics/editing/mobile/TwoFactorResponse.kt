/*
 * Holds a single nullable method string, internal to the module.
 */
package com.lornevan.fmhmobile.library.views.demographics.editing.mobile

class TwoFactorResponse {
    internal var mMethod: String? = null

}
