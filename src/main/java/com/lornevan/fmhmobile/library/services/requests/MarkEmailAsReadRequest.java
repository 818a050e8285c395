/*
 * Marks one email as read on the server and then in the local database. doGet calls the
 * folder-scoped endpoint with the folder id and message id. On any status of 400 or above, it logs
 * the reason and status to analytics, lets the error handler check for expired authorization, and
 * retries through the endpoint that takes only the message id. executeDBRequest then sets the read
 * flag on the stored email.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Email;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import org.greenrobot.eventbus.EventBus;

import retrofit.client.Response;

public class MarkEmailAsReadRequest extends ParameterizedPersistableGetWebRequest<GenericParameterObject<Email>, Response> {

    @Override
    public Response doGet() {
        Email input = getParameter().getParameterObject();
        try {
            String msgId = input.getId().toString();
            Response resp = getFMHRestService().markEmailAsRead(input.getMailFolderId().getId().toString(), msgId, "");
            // The first response is returned even when the fallback runs, and the fallback's
            // result is not examined.
            if (resp.getStatus() > 399) {
                String reason = resp.getReason();
                int status = resp.getStatus();
                BaseApplication.analytics().trackEvent("Weird", "EmailPager:markAsRead", reason, status);

                RetrofitErrorHandler.checkErrorForExpiredAuthorization(resp);
                getFMHRestService().weakMarkEmailAsRead(msgId, "");
            }
            return resp;
        } catch (Throwable t) {
            BaseApplication.mCrashlytics.recordException(t);
            throw t;
        }
    }

    public static MarkEmailAsReadRequest createWithParameter(EventBus bus, Email param) {
        MarkEmailAsReadRequest ma = new MarkEmailAsReadRequest();
        ma.setParameter(new GenericParameterObject<>(bus, param));
        return ma;
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor helper) {
        getParameter().getParameterObject().setRead(Boolean.TRUE);
        helper.performUpdateOperation(Email.class, getParameter().getParameterObject());
    }
}
