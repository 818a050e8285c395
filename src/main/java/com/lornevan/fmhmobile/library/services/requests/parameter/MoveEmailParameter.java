/*
 * Holds a list of emails plus a from folder id and a to folder id, with the event bus passed to
 * the superclass.
 */
package com.lornevan.fmhmobile.library.services.requests.parameter;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Email;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MoveEmailParameter extends ParameterizedRequest.ParameterObject<String> {
    private final List<Email> emailsToMove;
    private final Id fromFolder;
    private final Id toFolder;

    /**
     * Both folder ids share the type Id, so a call site that swaps fromFolder and toFolder still
     * compiles; the getters are getFromFolderId and getToFolderId, not named after the fields.
     */
    public MoveEmailParameter(EventBus bus, List<Email> emailsToMove, Id fromFolder, Id toFolder) {
        super(bus);
        this.emailsToMove = emailsToMove;
        this.fromFolder = fromFolder;
        this.toFolder = toFolder;
    }

    public List<Email> getEmailsToMove() {
        return emailsToMove;
    }

    public Id getFromFolderId() {
        return fromFolder;
    }

    public Id getToFolderId() {
        return toFolder;
    }
}
