/*
 * Web request that fetches the identity question set for a validator configuration id, passing
 * along the SSN-updated flag and the patient. Its database step stamps the patient with the
 * current session's auth token, stores it as the session's demographics patient, and updates the
 * patient's row. Both fields are set only through create.
 */
package com.lornevan.fmhmobile.library.views.connections.requests;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.requests.DBRequest;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedPersistableGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;

import org.greenrobot.eventbus.EventBus;

import java.sql.SQLException;

public class ExperianQuestionsRequest extends ParameterizedPersistableGetWebRequest<GenericParameterObject<Id>, ThirdPartyQuestionSet> {
    private boolean ssnUpdated;
    private Patient patient;

    @Override
    protected ThirdPartyQuestionSet doGet() {
        // The parameter object holds the validator configuration id given to create.
        Id validatorConfigurationId = getParameter().getParameterObject();
        // The second and third arguments are always false and null for this request.
        return getFMHRestService().get3rdPartyQuestions(validatorConfigurationId, false, null, ssnUpdated, patient);
    }

    @Override
    protected void clearCache() {

    }

    /**
     * The event bus travels inside the parameter object, together with the id.
     */
    public static ExperianQuestionsRequest create(Id validatorConfigurationId, boolean ssnUpdated, EventBus eventBus, Patient patient) {
        ExperianQuestionsRequest request = new ExperianQuestionsRequest();
        GenericParameterObject<Id> parameter = new GenericParameterObject<>(eventBus, validatorConfigurationId);

        request.setParameter(parameter);
        request.ssnUpdated = ssnUpdated;
        request.patient = patient;

        return request;
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException {
        // Session state is reached by injecting a new holder through the application's session
        // component.
        TemporarySessionStateHolder temporarySessionStateHolder = new TemporarySessionStateHolder();
        BaseApplication.getSessionComponent()
                .inject(temporarySessionStateHolder);

        // patient must be non-null here, because this call dereferences it, and only create sets
        // it.
        patient.setAuthToken(temporarySessionStateHolder.sessionState.getCurrentUserAuthenticationToken());
        temporarySessionStateHolder.sessionState.getPatientData().setPatientFromDemographics(patient);

        // Writes the updated patient through the DAO, and any SQLException propagates to the
        // caller.
        FMHDBHelper.getFMHDao(Patient.class).update(patient);
    }
}
