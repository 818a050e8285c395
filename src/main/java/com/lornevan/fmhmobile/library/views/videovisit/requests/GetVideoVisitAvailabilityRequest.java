/*
 * Asks the video visit service for an organization's availability. It sends the organization's
 * time zone, whether the device's default zone uses daylight time, and a timestamp for the request
 * time. The result carries the organization and this request, so listeners can read which fetch
 * produced it and when it started.
 */
package com.lornevan.fmhmobile.library.views.videovisit.requests;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.ResourceHelpers;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class GetVideoVisitAvailabilityRequest extends ParameterizedGetWebRequest<GenericParameterObject<Organization>,FMHVideoVisitRest.VideoVisitAvailability> {

    /**
     * Milliseconds since the epoch at which doGet ran; zero before then unless setCreationTime is
     * called.
     */
    private long creationTime;

    @Override
    protected FMHVideoVisitRest.VideoVisitAvailability doGet() {
        TemporarySessionStateHolder temporarySessionStateHolder = new TemporarySessionStateHolder();
        BaseApplication.getSessionComponent().inject(temporarySessionStateHolder);
        // Records the start time and formats that same instant with the shared formatter, so
        // getCreationTime matches the timestamp that is sent.
        String timestamp = ResourceHelpers.dateFormatWithTimeZoneMS.get().format(new Date(creationTime=System.currentTimeMillis()));
        Organization organization = getParameter().getParameterObject();
        Id organizationId = organization.getId();
        Date d = new Date();
        Calendar cal = Calendar.getInstance();
        // The device's default zone; only its useDaylightTime flag is sent, while the
        // organization's own zone goes as text.
        TimeZone tz = cal.getTimeZone();
        String timeZone = organization.getTimezone();
        FMHVideoVisitRest.VideoVisitAvailability ret = temporarySessionStateHolder.sessionState.getVideoVisitRestService().getVisitAvailability(organizationId.toString(),timeZone, tz.useDaylightTime(), timestamp);
        ret.organization = organization;
        // Storing this request on the result lets listeners call getCreationTime on it.
        ret.owner = this;
        return ret;
    }

    public static GetVideoVisitAvailabilityRequest create(EventBus eventBus, Organization organization){
        GetVideoVisitAvailabilityRequest ret = new GetVideoVisitAvailabilityRequest();
        ret.setParameter(new GenericParameterObject<Organization>(eventBus, organization));
        return ret;
    }

    @Override
    protected void clearCache() {

    }

    public long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }
}
