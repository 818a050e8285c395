/*
 * Gives code that is not built by injection a SessionState: makeInject creates a holder and has
 * the session component fill its field before returning it.
 */
package com.lornevan.fmhmobile.library.utility;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.services.SessionState;

import javax.inject.Inject;

public class TemporarySessionStateHolder
{
    @Inject
    public SessionState sessionState;

    public static  TemporarySessionStateHolder makeInject()
    {
        TemporarySessionStateHolder tempHolder = new TemporarySessionStateHolder();
        BaseApplication.getSessionComponent().inject(tempHolder);
        return tempHolder;
    }
}
