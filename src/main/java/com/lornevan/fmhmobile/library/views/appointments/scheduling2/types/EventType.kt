/*
 * Groups four string constants as companion members of an annotation class.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2.types

import kotlin.annotation.AnnotationRetention

/**
 * SOURCE retention means the annotation is not kept at runtime.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class EventType {
    companion object {
        const val FailedOnError = "Failed_On_Error"
        const val UserNotAllowed = "User_Not_Allowed"
        const val SlotAlreadyTaken = "Slot_Already_Taken"
        const val Success = "Success"
    }
}
