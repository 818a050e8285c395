/*
 * Stores a start timestamp; startTime reads 0 until update stamps current epoch milliseconds.
 */
package com.lornevan.fmhmobile.library.views.provider

import java.util.Date

internal class JobStartTime {

    private var _startTime:Long = 0

    val startTime:Long
        get() = _startTime

    fun update():Long {
        _startTime = Date().time
        return _startTime
    }
}
