/*
 * Polls one video visit by its id string and attaches its organization before returning it. create
 * stores the id and an optional patient id, and doGet uses that patient's data store's REST
 * service when a patient id is given, otherwise the session's default one. The organization is
 * read from the local database, and the REST organization lookup is used only when no row exists.
 * The organization's long name is then copied into its video visit name field before the visit is
 * returned.
 */
package com.lornevan.fmhmobile.library.views.videovisit.requests;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.StringParameterObject;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitConsultRequest;

import java.sql.SQLException;

import org.greenrobot.eventbus.EventBus;

public class SingleCheckVideoVisitStatus extends
        ParameterizedGetWebRequest<StringParameterObject, VideoVisitConsultRequest> {

    /**
     * A null value makes doGet poll through the session-level service instead of a specific
     * patient's store.
     */
    private Id patientId;

    public static SingleCheckVideoVisitStatus create(String mid, EventBus eventBus) {
        // The two-argument form is the same as passing a null patient id.
        return create(mid, eventBus, null);
    }

    public static SingleCheckVideoVisitStatus create(String mid, EventBus eventBus,
                                                     Id patientId) {
        SingleCheckVideoVisitStatus request = new SingleCheckVideoVisitStatus();
        request.setParameter(new StringParameterObject(eventBus, mid));
        request.patientId = patientId;
        return request;
    }

    @Override
    protected VideoVisitConsultRequest doGet() {
        TemporarySessionStateHolder holder = new TemporarySessionStateHolder();
        BaseApplication.getSessionComponent().inject(holder);

        VideoVisitConsultRequest visit = null;

        if (patientId != null) {
            visit = holder.sessionState.getPatientDataStore(
                    patientId).getVideoVisitRestService()
                    .pollVideoVisitById(
                            getParameter().getParameterObject());
        } else {
            visit = holder.sessionState.getVideoVisitRestService().pollVideoVisitById(
                    getParameter().getParameterObject());
        }

        Organization org = null;
        try {
            // The visit's morganizationId serves as the database key, so this lookup depends on
            // the poll having returned a visit.
            org = FMHDBHelper.getFMHDao(Organization.class).queryForId(
                    new Id(visit.morganizationId));
            if (org == null) {
                // The REST fallback is taken only when the local table has no row, and it uses the
                // first entry of the returned result.
                org = getFMHRestService().getOrganizations(visit.morganizationId).get(0);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }

        // Copies the long name into the video visit name field, so screens reading that field see
        // the full name.
        org.setOrganizationNameVideoVisit(org.getLongName());
        visit.setOrganization(org);
        return visit;
    }

    /**
     * The private constructor leaves the create methods as the only way to build a request, and
     * create always sets the parameter.
     */
    private SingleCheckVideoVisitStatus() {
    }

    @Override protected void clearCache() {
        //do nothing
    }

    @Override public String toString() {
        // Appends the cached visit as JSON only when one is present, otherwise nothing.
        return super.toString() + (getCache() == null ? ""
                : BaseApplication.INTERNAL_GSON.toJson(getCache()));
    }
}
