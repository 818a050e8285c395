package com.lornevan.fmhmobile.library.views.wellness.models

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * A WordPress tag; the one named "featured" marks the featured articles.
 */
@DatabaseTable
class WordPressTag {

    @DatabaseField(columnName = COL_ID, id = true)
    var mid: Long = 0

    @DatabaseField(columnName = "tagname")
    var mname: String = ""
}
