package com.lornevan.fmhmobile.library.views.email.event;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.SessionState;

/**
 * Asks the screen showing an email to delete it; posted on the current patient's bus.
 */
public class DeleteEmailRequestEvent {
    private final Id emailIdDelete;

    public DeleteEmailRequestEvent(Id emailIdDelete) {
        this.emailIdDelete = emailIdDelete;
    }

    public Id getEmailIdDelete() {
        return emailIdDelete;
    }

    public static void publishDeleteEmailEvent(Id emailId) {
        SessionState.getEventBus().post(new DeleteEmailRequestEvent(emailId));
    }
}
