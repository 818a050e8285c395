package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.businessobjects.demographics.PatientDemographics;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;

import java.sql.SQLException;

/**
 * Sends the locally stored demographics of the current patient to the server.
 * When there are none, the request succeeds without contacting the server.
 */
public class UpdatePatientDemographicsRequest extends ParameterizedGetWebRequest<GenericParameterObject<String>, Boolean>
{
    /**
     * Holds the result of the last doGet and is returned by getCache; it is null until doGet has
     * run.
     */
    Boolean localCache;

    public UpdatePatientDemographicsRequest()
    {
        super();
    }

    @Override
    public Boolean doGet()
    {
        PatientDemographics patientDemographic = null;
        try
        {
            patientDemographic = FMHDBHelper.getInstance().getDao(PatientDemographics.class).queryBuilder().where().eq("patient_id", SessionState.getPatient().getId()).queryForFirst();
        } catch (SQLException e)
        {
            throw new RuntimeException(e);
        }
        // With no stored demographics there is nothing to send, so the server is not contacted and
        // the result counts as success.
        if (patientDemographic != null)
        {
            localCache = getFMHRestService().setPatientDemographics(patientDemographic);
        }
        else
        {
            localCache = Boolean.TRUE;
        }
        return localCache;
    }

    @Override
    public Boolean getCache() {
        return localCache;
    }

    /**
     * Creates a request that sends the current patient's demographics.
     *
     * @return the request
     */
    public static UpdatePatientDemographicsRequest create()
    {
        UpdatePatientDemographicsRequest request = new UpdatePatientDemographicsRequest();
        // The empty string is only a placeholder, because doGet does not read the parameter value.
        request.setParameter(new GenericParameterObject<>(SessionState.getEventBus(), ""));
        return request;
    }
}
