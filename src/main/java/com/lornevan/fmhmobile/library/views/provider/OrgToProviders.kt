/*
 * Pairs an orgId with its Providers; data class equality compares both fields.
 */
package com.lornevan.fmhmobile.library.views.provider

import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider

internal data class OrgToProviders(
    val orgId:Id,
    val providers: List<Provider>)
