/*
 * Groups the indirect scheduling settings: flags for video visits, office visits and indirect
 * scheduling itself, plus a list of provider locations.
 */
package com.lornevan.fmhmobile.library.views.appointments.models

import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.LocationDTO

data class IndirectOptions(val mAllowVideoVisit : Boolean,
                           val mAllowOfficeVisit : Boolean,
                           val mProviderLocations : ArrayList<LocationDTO>,
                           val mAllowIndirectScheduling : Boolean)
