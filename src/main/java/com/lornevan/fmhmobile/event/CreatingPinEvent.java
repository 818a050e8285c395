/*
 * Encrypts a PIN and stores it as a sticky web-request-style job. The constructor keeps the raw
 * PIN and wraps it as the request parameter, using the main data store's event bus. When doGet
 * runs, it encrypts the PIN with FMHDBPinHelper, injects pinProvider from the application
 * component, saves the encrypted value and returns it. Injection happens lazily inside doGet, so
 * pinProvider stays null until then.
 */
package com.lornevan.fmhmobile.event;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.db.FMHDBPinHelper;
import com.lornevan.fmhmobile.library.db.pin.PinProvider;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.StringParameterObject;

import java.sql.SQLException;

import javax.inject.Inject;

public class CreatingPinEvent extends ParameterizedGetWebRequest<StringParameterObject, String> {
    private final String initialPin;
    /**
     * Set only by doGet, so it is null until a successful run.
     */
    private String encryptedPin;
    @Inject PinProvider pinProvider;

    public CreatingPinEvent(String pin){
        this.initialPin = pin;
        setParameter(new StringParameterObject(SessionState.getMainDataStore().getEventBus(), pin));
    }

    public String getInitialPin() {
        return initialPin;
    }

    @Override
    protected String doGet() {
        try {
            // A null PIN returns null at once, with no encryption, injection or storage.
            if(initialPin == null)
                return null;

            encryptedPin = FMHDBPinHelper.encryptPin(initialPin);
            BaseApplication.getApp().getAppComponent().inject(this);
            pinProvider.createPin(encryptedPin);
            return encryptedPin;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean isSticky() {
        return true;
    }
}
