/*
 * Holds one location's details as nullable fields on a BaseIDItem subclass.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2.types

import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem
import com.lornevan.fmhmobile.library.businessobjects.InterfaceId
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.address.Address

class LocationDTO() : BaseIDItem() {
    var mAddress : String? = null
    var mPhoneNumber: String? = null
    var mMailingAddress : Address? = null
    var mInterfaceId: InterfaceId? = null

    /**
     * Runs the empty constructor first, so only mAddress is set and the other fields stay null.
     */
    constructor(address:String):this() {
        mAddress = address
    }
}
