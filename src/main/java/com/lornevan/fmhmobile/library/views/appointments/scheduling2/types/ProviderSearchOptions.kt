/*
 * Holds the location and specialty filters for a provider search; both lists default to null.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2.types

data class ProviderSearchOptions(var mLocations:List<LocationDTO>? = null,
                                 var mSpecialties: List<SpecialtyDTO>? = null)
