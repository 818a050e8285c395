package com.lornevan.fmhmobile.library.services.servicecalls

import com.lornevan.fmhmobile.library.views.wellness.goals.models.GoalMeasurementResponse
import com.lornevan.fmhmobile.library.views.wellness.goals.request.AcceptNewGoalsBody
import com.lornevan.fmhmobile.library.views.wellness.models.FMHGoal
import com.lornevan.fmhmobile.library.views.wellness.models.FMHReminder
import com.lornevan.fmhmobile.library.views.wellness.request.GoalNotificationParameter
import com.lornevan.fmhmobile.library.views.wellness.request.GoalNotificationResponse

import retrofit.client.Response
import retrofit.http.Body
import retrofit.http.DELETE
import retrofit.http.GET
import retrofit.http.POST
import retrofit.http.PUT
import retrofit.http.Path
import retrofit.http.Query

/**
 * Defines interactions for Goals.
 *
 */
@Deprecated(message = "Use GoalsApi instead", replaceWith = ReplaceWith("GoalsApi", imports = arrayOf("com.lornevan.fmhmobile.library.services.GoalsApi")))
/**
 * Methods return bodies directly rather than callbacks, so calls block and must run off the main
 * thread.
 */
interface FMHGoalsRestService {
    // The activeOnly query is fixed in the path, so only active goals are returned.
    @GET("/patientapi/v2/Order?activeOnly=true")
    fun activeGoals(): ArrayList<FMHGoal>

    // activeOnly is also fixed here; the notification parameters travel in the POST body.
    @POST("/patientapi/v2/notification?activeOnly=true")
    fun checkNotifications(@Body body: GoalNotificationParameter): List<GoalNotificationResponse>

    /**
     * Retrieve a list of {FMHReminder}s
     */
    @GET("/patientapi/v2/reminder")
    fun getReminders(): ArrayList<FMHReminder>

    /**
     * Retrieve a list of {FMHReminder}s for a specified {FMHGoal}
     */
    @GET("/patientapi/v2/Order/{goalId}/reminders")
    fun getRemindersForGoal(@Path("goalId") goalId: String): ArrayList<FMHReminder>

    /**
     * Deletes a reminder
     */
    @DELETE("/patientapi/v2/reminder/{id}")
    fun deleteReminder(@Path("id") id: Long): Response

    /**
     * Updates a newly suggested goal.
     */
    @PUT("/patientapi/v2/Order")
    fun updateNewGoal(@Body body: AcceptNewGoalsBody): FMHGoal

    /**
     * Call this with a Goal Id to get the measurements for this goal
     */
    @GET("/patientapi/v2/Measurement")
    fun goalMeasurements(@Query("orderId") goalId: String): GoalMeasurementResponse
}
