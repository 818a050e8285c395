package com.lornevan.fmhmobile.library.db.pin;

import java.sql.SQLException;

import org.greenrobot.eventbus.EventBus;

/**
 * Interface for handling Security database operations
 *
 */
public interface PinProvider {

    /**
     * Is the User's pin setup
     *
     * @return boolean to signify success
     */
    boolean isPinSetup();

    /**
     * Create a new pin
     *
     * @param pin the pin
     */
    void createPin(String pin) throws SQLException;

    /**
     * Change the user's pin
     *
     * @param pin the new pin
     */
    void changePin(String pin) throws SQLException;

    /**
     * Verify a pin matches the user's pin
     *
     * @param pin pin to test
     * @return boolean to signify success
     */
    boolean verifyPin(String pin);

    /**
     * Call to fetch the user's auth token via the entered pin
     */
	EventBus fetchAuthToken();

    void resetDb();
}
