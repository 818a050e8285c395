/*
 * Loads all of one organization's providers, following continuation tokens across pages, and
 * records them for the requesting patient. doGet gathers every page into one list and stores the
 * organization Id in a field for executeDBRequest. executeDBRequest saves the providers and puts
 * their Ids in the patient's additional-providers map under that organization. It then refreshes
 * the patient's data store and clears the cache. isSticky returns false.
 */
package com.lornevan.fmhmobile.library.services.requests;

import androidx.collection.ArrayMap;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.requests.parameter.OrganizationalRequestParameter;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;
import com.lornevan.fmhmobile.library.utility.Util;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrganizationsProviderRequest extends ParameterizedPersistableGetWebRequest<OrganizationalRequestParameter, List<Provider>> {
    /**
     * doGet sets this from the parameter, and executeDBRequest uses it as the map key, so doGet
     * must run first.
     */
    private Id organizationId;

    public static OrganizationsProviderRequest createWithParameter(EventBus eventBus, Id organizationId)
    {
        OrganizationalRequestParameter params = new OrganizationalRequestParameter(eventBus, organizationId);
        OrganizationsProviderRequest request = new OrganizationsProviderRequest();
        request.setParameter(params);
        return request;
    }

    @Override
    public List<Provider> doGet() {
        OrganizationalRequestParameter params= getParameter();
        organizationId = params.getOrganizationId();
        List<Provider> providerListResults = new LinkedList<Provider>();
        FMHRestService.AvailableProvidersWrapperWrapper wrapp = getFMHRestService().getProvidersForOrganizationsSync(organizationId.toString(), "");
        FMHRestService.AvailableProvidersWrapper mm_item = wrapp.mm_Item1;
        providerListResults.addAll(mm_item.m$values);
        // A null or empty token means the first page was the last. Otherwise each later call
        // passes the token from the previous page until none comes back; for example, tokens A,
        // then B, then empty make three calls in all.
        String token = wrapp.mm_Item2;
        if(!Util.isNullOrEmpty(token))
        {
            do
            {
                FMHRestService.AvailableProvidersWrapperWrapper tmpWrapp = getFMHRestService().getProvidersForOrganizationsSync(organizationId.toString(), token);
                FMHRestService.AvailableProvidersWrapper tmp_mm_item = tmpWrapp.mm_Item1;
                providerListResults.addAll(tmp_mm_item.m$values);
                token = tmpWrapp.mm_Item2;
            }while(!Util.isNullOrEmpty(token));
        }

        return providerListResults;
    }

    @Override
    public List<Provider> getResponse()
    {
        return getCache();
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException {
        executor.performUpdateOperation(Provider.class, getResponse());
        List<Id> providerIds = BaseIDItem.listOfItemsToListOfIds(getResponse());
        Dao<Patient, Id> patDao = FMHDBHelper.getFMHDao(Patient.class);
        Patient thePatient = patDao.queryForId(getRequesterId());
        ArrayMap<Id, List<Id>> currentMap = thePatient.getAdditionalProviders();
        // Replaces any earlier list for this organization and keeps the entries for other
        // organizations.
        currentMap.put(organizationId, providerIds);

        // Only the additional-providers column of this patient's row is updated; the rest of the
        // stored patient is left as it was loaded.
        UpdateBuilder<Patient, Id> patientUpdate = patDao.updateBuilder();
        patientUpdate.updateColumnValue("col_additional_providers", currentMap).
                where().eq("_id", getRequesterId());

        patientUpdate.update();
        TemporarySessionStateHolder holder = new TemporarySessionStateHolder();
        BaseApplication.getSessionComponent().inject(holder);
        // Once the column is written, the patient's data store is told to refresh, and the cached
        // provider list is then cleared.
        holder.sessionState.getPatientDataStore(getRequesterId()).refreshPatient();
        this.clearCache();
    }

    @Override
    public boolean isSticky()
    {
        return false;
    }
}
