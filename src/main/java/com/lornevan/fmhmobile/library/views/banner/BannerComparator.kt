package com.lornevan.fmhmobile.library.views.banner

class BannerComparator : Comparator<Banner> {
    override fun compare(b1: Banner, b2: Banner): Int {
        // Negated in order to sort them in descending order
        return -b1.severity.compareTo(b2.severity)
    }
}
