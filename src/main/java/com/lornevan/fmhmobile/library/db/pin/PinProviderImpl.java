/*
 * Implements the pin operations on top of the encrypted pin database, preferences and the static
 * Pin.PIN. createPin opens the pin database with the new pin and reuses or generates the key row.
 * It stores the pin and the current owner token, then seeds the middle database. changePin
 * restores Pin.PIN from the middle database when needed, opens the pin database with it, and then
 * re-keys the database with the encrypted new pin.
 */
package com.lornevan.fmhmobile.library.db.pin;

import com.j256.ormlite.dao.Dao;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.db.FMHDBMiddleHelper;
import com.lornevan.fmhmobile.library.db.FMHDBPinHelper;
import com.lornevan.fmhmobile.library.db.fmh.OrmLiteSqliteOpenHelper;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;
import com.lornevan.fmhmobile.library.services.SessionState;

import java.util.List;

import lombok.SneakyThrows;

import org.greenrobot.eventbus.EventBus;

public class PinProviderImpl implements PinProvider {

	FMHDBPinHelper pinDb;

	@Override
	public boolean isPinSetup() {
		return PreferencesFacade.getInstance().isPINEnabled();
	}

	@Override
	@SneakyThrows
	public void createPin(String pin) {

		// This is a local variable that hides the pinDb field, so the field is left unchanged
		// here.
		OrmLiteSqliteOpenHelper pinDb = FMHDBPinHelper.getInstance(pin);
		PreferencesFacade prefs = PreferencesFacade.getInstance();

		Pin pinToken = null;
		Dao<Pin, String> dao = pinDb.getDao(Pin.class);

		// When PIN or push is already enabled, a key row is expected to exist and is reused.
		// Otherwise a fresh key pair is always generated.
		if (prefs.isPINEnabled() || prefs.isPushEnabled()) {
			List<Pin> keys = dao.queryForAll();

			if(keys != null && !keys.isEmpty())
				pinToken = keys.get(0);

			if (pinToken == null) {
				// Should never happen
				pinToken = new Pin();
				// generate() also attempts its own insert, through the helper opened with Pin.PIN.
				pinToken.generate();
			}
		} else {
			pinToken = new Pin();
			pinToken.generate();
		}

		pinToken.setPin(pin);

		// Store the current owner authentication token with the pin
		pinToken.setToken(SessionState.getInstance().getOwnerAuthenticationToken());

		// A row that generate() already inserted has an id, so in that case this call updates it
		// rather than adding a second row.
		Dao.CreateOrUpdateStatus status = dao.createOrUpdate(pinToken);
		BaseApplication.mCrashlytics.log("Insert pin " + status.getNumLinesChanged() + "create updated " + status.isCreated() + status.isUpdated() );
		FMHDBPinHelper.closeDb();
        // The middle database is seeded under the main patient's id. changePin later reads it back
        // under the same id to restore Pin.PIN.
        FMHDBMiddleHelper.init(SessionState.getMainPatient().getId().toString(), pin);
	}

	@Override
	public void changePin(String pin) {
        // Pin.PIN may be null here; restore it from the middle db
        if (Pin.PIN == null) {
            Pin.PIN = FMHDBMiddleHelper.getData(SessionState.getMainPatient().getId().toString());
        }
		// open the pin db with the current pin before changing it
		verifyPin(Pin.PIN);

		// After re-keying, Pin.PIN holds the encrypted form of the new pin, not the typed text.
		String encPin = FMHDBPinHelper.encryptPin(pin);
		FMHDBPinHelper.changePwd(encPin);

		Pin.PIN = encPin;
	}

	@Override
	public boolean verifyPin(String pin) {
		boolean verified = FMHDBPinHelper.verify(pin);

		if (verified) {
			// On success, the open helper is kept in the field for later use.
			pinDb = FMHDBPinHelper.getInstance(pin);
		}

		return verified;
	}

	@Override
	public EventBus fetchAuthToken() {
		// The request runs with whatever Pin.PIN currently holds.
		new GetEncryptedAuthToken(Pin.PIN).send();
		return EventBus.getDefault();
	}

	public void resetDb() {
		FMHDBPinHelper.resetDb();
        FMHDBMiddleHelper.resetDb();
	}
}
