package com.lornevan.fmhmobile.library.businessobjects.entities

/**
 * The portal's wrapper around a list of items.
 */
data class PortalCollection<T>(val mCollection: List<T>)
