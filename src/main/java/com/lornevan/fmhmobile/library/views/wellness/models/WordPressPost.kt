package com.lornevan.fmhmobile.library.views.wellness.models

import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * A WordPress article of the wellness wire. The links to its featured image are only read when it
 * is fetched, to fill in thumbnailUrl.
 */
@DatabaseTable
class WordPressPost {

    @DatabaseField(columnName = COL_ID, id = true)
    var mid: Long = 0

    @DatabaseField
    var mtitle: WordPressRenderable = WordPressRenderable()

    @DatabaseField
    var featured: Boolean = false

    @DatabaseField
    var thumbnailUrl: String? = null

    var m_links: Links = Links()

    class Links {
        @SerializedName("wp:featuredmedia")
        var featuredMedia: List<Link> = emptyList()
    }

    class Link {
        var mhref: String = ""
    }
}
