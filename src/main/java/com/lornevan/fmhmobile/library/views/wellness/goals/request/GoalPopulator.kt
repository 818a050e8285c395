/*
 * Loads one goal from the local database by id and fills in display names for its provider and
 * organization. The private constructor forces callers to use create, which stores the goal id as
 * the request parameter. doGet reads that id and queries the FMHGoal table. It resolves each name
 * only when the goal carries the matching id.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals.request

import com.j256.ormlite.dao.Dao
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider
import com.lornevan.fmhmobile.library.db.FMHDBHelper
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject
import com.lornevan.fmhmobile.library.views.wellness.models.FMHGoal
import org.greenrobot.eventbus.EventBus

class GoalPopulator private constructor() :
        ParameterizedGetWebRequest<GenericParameterObject<String>, FMHGoal>() {
    companion object {
        fun create(bus: EventBus, goalId: String): GoalPopulator{
            // The return inside apply exits create with the configured instance.
            GoalPopulator().apply {
                val parameter = GenericParameterObject(bus, goalId)
                setParameter(parameter)
                return this
            }
        }

    }

    override fun clearCache() {
    }

    override fun doGet(): FMHGoal {
        val goalId = parameter.parameterObject
        val result =
                FMHDBHelper.getInstance().getDao<Dao<FMHGoal, String>, FMHGoal>(FMHGoal::class.java).queryForId(goalId)

        result.mProviderId?.let{ providerId ->
            result.providerName = Provider.getProviderName(providerId, fmhRestService)
        }

        result.mOrganizationId?.let{ orgId ->
            result.orgName =
                    (FMHDBHelper.getFMHDao(Organization::class.java).queryForId(Id(orgId)) as Organization?)?.name
        }
        return result
    }
}
