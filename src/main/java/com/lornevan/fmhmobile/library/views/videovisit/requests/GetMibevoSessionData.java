/*
 * Fetches a VideoSessionConnection for a string token from the session's video visit REST service.
 * create packs the token and the event bus into the request parameter, and doGet later resolves
 * the session state through injection and passes that token on, so create has to run before the
 * request executes.
 */
package com.lornevan.fmhmobile.library.views.videovisit.requests;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.StringParameterObject;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;
import com.lornevan.fmhmobile.library.views.videovisit.data.models.VideoSessionConnection;

import org.greenrobot.eventbus.EventBus;

public class GetMibevoSessionData extends
        ParameterizedGetWebRequest<StringParameterObject, VideoSessionConnection> {

    @Override
    protected VideoSessionConnection doGet() {
        TemporarySessionStateHolder holder = new TemporarySessionStateHolder();
        // Injection fills holder.sessionState, and the next line reads it, so skipping this step
        // would leave that field unset when it is used.
        BaseApplication.getSessionComponent().inject(holder);
        return holder.sessionState.getVideoVisitRestService().getMibevoSessionData(
                getParameter().getParameterObject());
    }

    public static final GetMibevoSessionData create(String token, EventBus eventBus)
    {
        // The token travels only inside the parameter object, which doGet reads back with
        // getParameterObject.
        GetMibevoSessionData request = new GetMibevoSessionData();
        request.setParameter(new StringParameterObject(eventBus, token));
        return request;
    }

	@Override
	protected void clearCache() {
	}

}
