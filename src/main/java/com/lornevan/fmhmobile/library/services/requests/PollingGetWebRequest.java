package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.polling.ShortPollingTimer;
import com.lornevan.fmhmobile.library.services.polling.TimerCallback;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

// actual usage of this class means you have to declare your class with this as
//   public class FooPollingRequest extends PollingGetWebRequest<T> {
//  and then when constructing it you have to also use the static PollingGetWebRequest.create method
//   PollingGetWebRequest.create(eventBus, new FooPollingRequest(), timerCallback)
public abstract class PollingGetWebRequest<ResponseType> extends ParameterizedGetWebRequest<GenericParameterObject<TimerCallback>, ResponseType> {

    @Inject SessionState sessionState;
    TimerCallback timerCallback;

    /**
     * The session state is taken from an injected holder at construction, so the field is set
     * before any member injection.
     */
    protected PollingGetWebRequest() {
        TemporarySessionStateHolder holder = new TemporarySessionStateHolder();
        BaseApplication.getSessionComponent().inject(holder);
        sessionState = holder.sessionState;
    }

    /**
     * This is the only path that sets the callback, and doGet refuses to run without it.
     */
    public static <T extends PollingGetWebRequest> T create(EventBus eventBus, T subclass, TimerCallback callback) {
        subclass.setParameter(new GenericParameterObject(eventBus,callback));
        subclass.timerCallback = callback;
        return subclass;
    }

    @Inject
    public void setSessionState(SessionState sessionState) {
        this.sessionState = sessionState;
    }

    @Inject public void setPollingTimer(ShortPollingTimer timer) {


    }

    @Override
    final protected ResponseType doGet() {
        // This fails fast when the request was built without create.
        if(timerCallback==null) throw new NullPointerException("TimerCallback must not be null call PollingGetWebRequest.create");
        ResponseType response;
        try {
            response = performDoGet();
        } finally {
            // Resending the callback after each fetch is what keeps the polling going. The resend
            // also happens when performDoGet throws.
            getParameter().getParameterObject().resend();
        }
        return response;
    }

    abstract protected ResponseType performDoGet();

    public EventBus getEventBus() {
        return sessionState.getPatientEventBus();
    }

    public TimerCallback getTimerCallback() {
        return timerCallback;
    }

    public void stopPolling() { }
}
