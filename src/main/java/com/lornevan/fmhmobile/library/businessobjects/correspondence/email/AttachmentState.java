package com.lornevan.fmhmobile.library.businessobjects.correspondence.email;

import androidx.annotation.IntDef;

/**
 * Display states that processAttachments reports for an email's attachments.
 */
@IntDef
public @interface AttachmentState {
    int APPT_NONE = 0;

    int APPT_PASSED = 1;

    // The user has submitted forms, for a current or future appointment (or no appt)
    int FORMS_COMPLETED = 2;

    // The user has received reminder(s) for a future or current appointment, but has not submitted forms.
    int APPT_READY = 3;

    int APPT_CANCELED = 4;

    // Forms belong to an appointment that has already passed
    int INTERFACE_FRM_EXPIRED = 5;

    // Forms belong to an upcoming appointment
    int INTERFACE_APPT_READY = 6;

    // The attachment is a scanned document
    int SCANNED_DOCUMENTS = 7;
}
