/*
 * Persists a single date-time offset string in its own ORMLite table and exposes it read-only.
 */
package com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.lornevan.fmhmobile.library.services.BasePersistedObject

@DatabaseTable
class FuzzyDate : BasePersistedObject() {
    
    /**
     * Private, so only ORMLite loading fills it; it stays null until a row is read.
     */
    @DatabaseField
    private var mFuzzyDateTimeOffset: String? = null

    val fuzzyDateTimeOffset: String?
        get() = mFuzzyDateTimeOffset
}
