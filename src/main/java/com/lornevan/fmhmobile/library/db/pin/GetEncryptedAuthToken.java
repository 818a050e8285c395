/*
 * Fetches the user's auth token in encrypted form from the REST service and decrypts it on the
 * device. It first reads the first Pin row from the pin database, opened with Pin.PIN, to get the
 * RSA key pair. The response carries Base64 text for an AES key, an IV and the token. The key and
 * IV are RSA-decrypted with the pin's private key, and then they AES-decrypt the token. doGet
 * returns the plain token string.
 */
package com.lornevan.fmhmobile.library.db.pin;

import android.util.Base64;

import com.j256.ormlite.dao.Dao;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.db.FMHDBPinHelper;
import com.lornevan.fmhmobile.library.services.requests.StandaloneCallRequest;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;
import com.lornevan.fmhmobile.library.views.util.NonSessionRest;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class GetEncryptedAuthToken extends StandaloneCallRequest<FMHRestService, String> {

	String typedPin = null;

    public static class EncryptedAuth {
        byte[] mEncryptedSymmetricKey;
        byte[] mEncryptedIV;
        byte[] mEncryptedAuthToken;
        String mdebug_Token;
        byte[] mDebug_Token;
        byte[] mDebug_SymmetricKey;
        byte[] mDebug_IV;
    }

    @Override
    protected String doGet() {
        Pin pinToken = null;

        try {
            Dao<Pin, String> dao = FMHDBPinHelper.getInstance(Pin.PIN)
                    .getDao(Pin.class);
            List<Pin> keys = dao.queryForAll();
            // Only the first row is used. If the table is empty, get(0) throws
            // IndexOutOfBoundsException, which this SQLException handler does not catch.
            pinToken = keys.get(0);
            // The database is closed once the row is read. The Pin keeps its key columns in
            // memory, so the decryption below needs no open database.
            FMHDBPinHelper.closeDb();
        } catch (SQLException e) {
            BaseApplication.mCrashlytics.recordException(e);
			throw new RuntimeException(e);
        }

        try {
            // The lookup is keyed by the device id alone, not by the session, which matches the
            // non-session Retrofit instance given in the constructor.
            HashMap<String, String> response = retrofit.getEncryptedAuthToken(BaseApplication.getFMHDeviceId());

            byte[] encryptedSymmetricKey = Base64.decode(response.get("EncryptedSymmetricKey"), Base64.NO_PADDING);
            byte[] encryptedIV = Base64.decode(response.get("EncryptedIV"), Base64.NO_PADDING);
            byte[] encryptedAuthTokenEncoded = Base64.decode(response.get("EncryptedAuthToken"), Base64.NO_PADDING);
            // The order matters: the IV and symmetric key must be RSA-decrypted before aesDecrypt
            // can use them on the token.
            byte[] ivByte = pinToken.decryptData(encryptedIV);
            byte[] keyByte = pinToken.decryptData(encryptedSymmetricKey);
            return pinToken.aesDecrypt(keyByte, ivByte, encryptedAuthTokenEncoded);
        } catch(Throwable error) {
			AnalyticsHandler.instance().trackException(error, false);
            throw new RuntimeException(error);
        }
    }

    @Override
    protected void clearCache() {

    }

    @Override
    public boolean isSticky() {
        return false;
    }

    /**
     * Package-private, so only classes in this package, such as PinProviderImpl, build the
     * request.
     */
    GetEncryptedAuthToken(String pin) {
        super(NonSessionRest.retrofit);
        typedPin = pin;
    }
}
