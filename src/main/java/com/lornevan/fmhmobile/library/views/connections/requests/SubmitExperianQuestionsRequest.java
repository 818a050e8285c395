/*
 * Web request that sends an answered question set back to the service. The set itself is the
 * parameter object, held next to the event bus.
 */
package com.lornevan.fmhmobile.library.views.connections.requests;

import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;

import org.greenrobot.eventbus.EventBus;

import retrofit.client.Response;

public class SubmitExperianQuestionsRequest extends ParameterizedGetWebRequest<GenericParameterObject<ThirdPartyQuestionSet>, Response> {
    @Override
    protected Response doGet() {
        ThirdPartyQuestionSet questions = getParameter().getParameterObject();
        // The second and third arguments are always false and null, matching the fetch in
        // ExperianQuestionsRequest.
        return getFMHRestService().submit3rdPartyQuestions(questions, false, null);
    }

    @Override
    protected void clearCache() {

    }

    /**
     * The caller passes the set after choosing answers, since doGet sends whatever the parameter
     * object holds.
     */
    public static SubmitExperianQuestionsRequest create(ThirdPartyQuestionSet questions, EventBus eventBus) {
        SubmitExperianQuestionsRequest retval = new SubmitExperianQuestionsRequest();

        GenericParameterObject<ThirdPartyQuestionSet> parameter = new GenericParameterObject<>(eventBus, questions);

        retval.setParameter(parameter);

        return retval;
    }
}
