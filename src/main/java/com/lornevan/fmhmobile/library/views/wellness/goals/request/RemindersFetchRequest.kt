/*
 * Fetches reminders through the goals service as a mutable list and writes this request's cached
 * list to the database through a supplied executor; clearing the cache does nothing.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals.request

import com.lornevan.fmhmobile.library.services.requests.DBRequest
import com.lornevan.fmhmobile.library.services.requests.PersistableGetWebRequest
import com.lornevan.fmhmobile.library.views.wellness.models.FMHReminder

class RemindersFetchRequest : PersistableGetWebRequest<MutableList<FMHReminder>>() {
    override fun doGet(): MutableList<FMHReminder> = getGoalsService().getReminders().toMutableList()

    override fun clearCache() {}

    override fun executeDBRequest(dbExec: DBRequest.DBRequestExecutor?) {
        // With a null executor nothing is written; otherwise the cache, even if null, goes to the
        // FMHReminder update operation.
        dbExec?.performUpdateOperation(FMHReminder::class.java, cache)
    }

    override fun toString(): String {
        return "RemindersFetchRequest ${isSuccessful()} count ${cache?.size}"
    }


}
