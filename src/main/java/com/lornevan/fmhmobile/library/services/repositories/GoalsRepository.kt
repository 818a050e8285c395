/*
 * Goals repository singleton holding the goals API from the patient data store; processDBRequest
 * routes entity data to the base update or delete helper by a flag.
 */
package com.lornevan.fmhmobile.library.services.repositories

import com.lornevan.fmhmobile.library.services.GoalsApi
import com.lornevan.fmhmobile.library.services.SessionState

object GoalsRepository : BaseRepository(ApiDef.GOALS) {

    private val goalsApi: GoalsApi = SessionState.getPatientDataStore().goalsApi


    private fun processDBRequest(clazz: Class<*>, data: Any, isUpdate: Boolean) {
        if (isUpdate) {
            performUpdateOperation(clazz, data)
        } else {
            performDeleteOperation(clazz, data)
        }
    }

}
