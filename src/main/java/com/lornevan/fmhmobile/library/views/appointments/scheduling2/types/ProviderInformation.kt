/*
 * Groups a provider's locations, biography, phone number and interface id; every field is nullable
 * and defaults to null.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2.types

import com.lornevan.fmhmobile.library.businessobjects.InterfaceId

data class ProviderInformation(
  var mLocations: List<LocationDTO>? = null,
  var mBiography: String? = null,
  var mPhoneNumber: String? = null,
  var mInterfaceId: InterfaceId? = null)
