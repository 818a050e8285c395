package com.lornevan.fmhmobile.library.views.email.data;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.OutOfOfficeSettings;

/**
 * A person the patient may write a message to. The portal sends these as BaseMOP; a Provider from
 * the local database is one too.
 */
public interface MOP {
    Id getId();

    Id getPrimaryOrganization();

    OutOfOfficeSettings getOutOfOfficeSettings();

    boolean getAllowBillingQuestion();

    boolean isAllowsDelegationsToSupportStaff();
}
