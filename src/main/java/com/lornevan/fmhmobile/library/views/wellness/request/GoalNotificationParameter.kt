/*
 * Holds the mutable list of order states sent with each check.
 */
package com.lornevan.fmhmobile.library.views.wellness.request

data class GoalNotificationParameter(val mOrders:MutableList<OrderState>) {
}
