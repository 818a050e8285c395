package com.lornevan.fmhmobile.library.views.wellness.models

/**
 * A WordPress media item; only the medium-size image's address is read.
 */
class WordPressMedia {
    var mmedia_details: Details = Details()

    class Details {
        var msizes: Sizes = Sizes()
    }

    class Sizes {
        var mmedium: Size = Size()
    }

    class Size {
        var msource_url: String = ""
    }
}
