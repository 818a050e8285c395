/*
 * Holds a bill payment's charge and transaction fields and turns its status text into a success or
 * error callback.
 */
package com.lornevan.fmhmobile.library.services.servicecalls.support

import java.util.Date
import java.util.Locale

open class BaseBillStatus {
    @JvmField
    var mChargeAmount: String? = null
    @JvmField
    var mTransactionData: Date? = null
    @JvmField
    var mTransactionId: String? = null
    @JvmField
    var mStatus: String =""


    fun processStatus(cb: (isSucceeded: Boolean, isError: Boolean, errorMessage : String?) -> Unit ) {
        // Fixed locale lowercasing makes matching case-insensitive.
        var status= mStatus.lowercase(Locale.US);
        if(status == "succeeded")
        {
            cb(true,false, null)
        }
        else if(status == "succeededwithconsultationfailure")
        {
            // Neither success nor error; the raw status is passed as the message.
            cb(false,false, mStatus)
        }
        else {
            cb(false,true, mStatus)
        }
    }

}
