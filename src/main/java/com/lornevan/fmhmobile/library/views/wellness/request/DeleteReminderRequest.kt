/*
 * Deletes one reminder by id through the goals service and returns the raw HTTP response rather
 * than a parsed model.
 */
package com.lornevan.fmhmobile.library.views.wellness.request

import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject
import org.greenrobot.eventbus.EventBus
import retrofit.client.Response

class DeleteReminderRequest : ParameterizedGetWebRequest<GenericParameterObject<Long>,Response>() {

        companion  object{

            /**
             * Packs the bus and the reminder id into the parameter object, which doGet later
             * unwraps.
             */
            fun create(bus:EventBus,id:Long): DeleteReminderRequest {
                val r = DeleteReminderRequest();
                r.parameter = GenericParameterObject<Long>(bus,id);
                return r;

            }
        }

    override fun doGet(): Response {

        return goalsService.deleteReminder(parameter.parameterObject)

    }
}
