/*
 * Couples one OrgToProviders batch with its nextPageToken string, compared by value.
 */
package com.lornevan.fmhmobile.library.views.provider

internal data class OrgToProvidersPage(
    val orgToProviders: OrgToProviders,
    val nextPageToken:String)
