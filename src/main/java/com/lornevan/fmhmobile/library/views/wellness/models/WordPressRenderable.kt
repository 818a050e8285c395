package com.lornevan.fmhmobile.library.views.wellness.models

/**
 * A WordPress text field (title, excerpt, content) as the site renders it, in HTML.
 */
class WordPressRenderable {
    var mrendered: String = ""
}
