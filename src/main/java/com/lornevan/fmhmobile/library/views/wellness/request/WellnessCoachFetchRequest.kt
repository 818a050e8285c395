/*
 * Fetches the wellness coach list from the REST service and links each coach to locally stored
 * records. Providers are looked up while doGet builds the web response, and organizations are
 * looked up when executeDBRequest runs. Both lookups use queryForId, so a coach whose id has no
 * row gets a null provider or organization.
 */
package com.lornevan.fmhmobile.library.views.wellness.request

import com.j256.ormlite.dao.Dao
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider
import com.lornevan.fmhmobile.library.db.FMHDBHelper
import com.lornevan.fmhmobile.library.services.requests.DBRequest
import com.lornevan.fmhmobile.library.services.requests.PersistableGetWebRequest
import com.lornevan.fmhmobile.library.views.wellness.models.WellnessCoachList

class WellnessCoachFetchRequest : PersistableGetWebRequest<WellnessCoachList>() {
    override fun doGet(): WellnessCoachList {
        val wellnessCoachList = fmhRestService.fetchWellnessCoach()

        //  fill in provider
        val provDao = FMHDBHelper.getFMHDao(Provider::class.java)

        // When the coach list is null, the lookup is skipped and the list is returned as fetched.
        if (wellnessCoachList.mCoaches != null) {
            for (x in wellnessCoachList.mCoaches!!) {
                x!!.provider = provDao!!.queryForId(x.mProviderId)
            }
        }

        return wellnessCoachList
    }

    override fun clearCache() {
    }

    override fun executeDBRequest(dbExec: DBRequest.DBRequestExecutor?) {
        //  data updated from call above so just query whats in db
        val orgDao = FMHDBHelper.getInstance().getDao<Dao<Organization?, Id?>?, Organization>(
            Organization::class.java
        )

        // Works on this request's response object, so the organizations are attached to the same
        // coach objects that doGet returned.
        val coachList = this.response
        if (coachList.mCoaches != null) {
            for (x in coachList.mCoaches!!) {
                x!!.organization = orgDao!!.queryForId(x.mOrganizationId)
            }
        }
    }

    override fun toString(): String {
        return "WellnessCoachFetchRequest CC " + this.cache?.mCoaches
    }
}
