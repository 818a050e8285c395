/*
 * Integer constants naming the backend API a repository targets; BaseRepository picks its auth
 * token by them.
 */
package com.lornevan.fmhmobile.library.services.repositories

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class ApiDef {
    companion object {
        const val PORTAL = 0
        const val GOALS = 1
        const val TELEMED = 2
        const val FORMS = 3
    }
}
