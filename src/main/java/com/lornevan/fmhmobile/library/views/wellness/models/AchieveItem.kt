/*
 * Base persisted item whose string id is the ormlite primary key column _id.
 */
package com.lornevan.fmhmobile.library.views.wellness.models

import com.j256.ormlite.field.DatabaseField

open class AchieveItem {
    @DatabaseField(columnName = "_id", id = true)
    lateinit var mId: String

    fun isIdInitialized(): Boolean = this::mId.isInitialized
}
