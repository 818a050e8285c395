/*
 * Enumerates payment vendor options; constant order fixes each ordinal, so reordering changes
 * ordinal values.
 */
package com.lornevan.fmhmobile.library.businessobjects.enums

enum class PaymentVendorType {
    Default,
    TrustCommerce,
    AuthorizeDotNet,
    FirstData,
    FollowMyHealthRedirectedSetting,
    RevSpring,
    PayMyDoctor,
    TempusPayment,
    GenericSSO
}
