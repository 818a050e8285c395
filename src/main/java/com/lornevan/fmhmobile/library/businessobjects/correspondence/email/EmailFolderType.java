/*
 * Integer codes for the kinds of mail folder, checked by lint through IntDef with source
 * retention; MailFolder stores one and maps it to a label.
 */
package com.lornevan.fmhmobile.library.businessobjects.correspondence.email;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef ({
        EmailFolderType.Inbox,
        EmailFolderType.Sent,
        EmailFolderType.Trash,
        EmailFolderType.Outbox,
        EmailFolderType.Other
})
public @interface EmailFolderType {
    int Inbox = 0;
    int Sent = 1;
    int Trash = 2;
    int Outbox = 3;
    int Other = 4;
}
