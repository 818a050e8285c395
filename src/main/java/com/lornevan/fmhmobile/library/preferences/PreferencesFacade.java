/*
 * Keeps the app's settings in one private SharedPreferences file and exposes them through a single
 * instance created when the class loads. Most methods read or write one key with a default. The
 * PIN/push owner is different: it is held in memory as one object, changed by the setters, then
 * written back whole as JSON under a single key after each change. The file also holds the PIN
 * salt, the fingerprint data and IV (both Base64), the rating countdown, the update-prompt
 * schedule and several one-time flags.
 */
package com.lornevan.fmhmobile.library.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Base64;

import com.google.common.base.Strings;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.Constants;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.db.FMHDBPinHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.utility.VersionComparator;

import java.lang.reflect.Type;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Set;

//TODO move the PIN detection crap to a different "object" responsible for managing saved shared preferences, likely a PinBusinessObject
public class PreferencesFacade {


    public static final String PREFERENCES_FILE = "fmh";
    private static final String SCHEMA = "fmh_schema";
    private static final String RATING_REFUSED = "app_ratings_refused";
    private static final String ALREADY_RATED = "app_has_been_rated";
    private static final String RATING_DUE_TO_CRASH = "RATING_DUE_TO_CRASH";
    private static final String APP_RATE_COUNTDOWN = "app_rate_countdown";
    /**
     * Counts calls to decrementReviewCountdown rather than calendar days; the countdown starts
     * again from 5 whenever its key is missing.
     */
    private static final int RUN_BEFORE_REVIEW = 5;//number of days to run before prompting the user for a review
    private static final String ASK_ABOUT_PIN = "fmh_pin_nagging";
    private static final String FINGERPRINT_DATA_V = "fmh_fingerprintdatav";
    private static final String FINGERPRINT_DATA = "fmh_fingerprintdata";
    private static final String REGISTERED_USER = "registered_user_gson";
    private static final String TIMEOUT = "timeout";
    public static final String SHOW_WELCOME_TUTORIAL = "showWelcomeTutorial";
    private static final String VV_RESTRICTIONS = "video_visit_restrictions";
    public static final String NEXT_UPDATE_PROMPT_TIME = "next_update_prompt";
    private static final String LAST_CHECKED_VERSION = "never_show_update_version";
    public static final long NEVER_UPDATE = -1;

    @SuppressWarnings("ConstantConditions")
    public static final String IS_FIRST_RUN = "isFirstRunFor" + "25.7".replace(".debug", "");

    private static final String DISABLE_NO_ORG_WARNING = "DISABLE_NO_ORG_bool";

    private static final String DECLINED_PRESCRIPTION_CARD = "declined_prescription_card";
    private static final String CLAIMED_PRESCRIPTION_CARD = "claimed_prescription_card";
    private static final String HIDDEN_PRESCRIPTION_CARD_ACI = "hidden_prescription_card_action_center_item";

    private static final String DIRTY_GCM_ID = "DIRTY_GCM_ID";

    private static final String DISABLE_EMAIL_DISCLAIMER = "disable_email_disclaimer";
    private static final String SALT_STORE = "salt_store";
    /**
     * Static cache filled by getSalt; once set, it is returned even if the stored value is later
     * missing.
     */
    private static byte[] salt;

    /**
     * Built eagerly during class initialisation, so BaseApplication's context must already exist
     * the first time this class is touched.
     */
    private static volatile PreferencesFacade instance = new PreferencesFacade();

    private static final String FAILED_PIN_CNT = "failed_pin_cnt";

    private static Type NoOrgMapType = null;
    private volatile Set<String> noOrgSet;
    private volatile PinPushOwner ppOwner;
    private volatile SharedPreferences sharedPreferences;

    private PreferencesFacade() {
        sharedPreferences = BaseApplication.getContext().getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        // The owner record persists as one JSON string; if it is absent, a blank owner starts with
        // both flags false and a null id, name and enc.
        String jsonRegisteredUser = sharedPreferences.getString(REGISTERED_USER, null);
        if (jsonRegisteredUser == null)
            ppOwner = new PinPushOwner();
        else
            ppOwner = BaseApplication.INTERNAL_GSON.fromJson(jsonRegisteredUser, PinPushOwner.class);
    }

    public static final PreferencesFacade getInstance() {
        return instance;
    }

    private void shouldOwnerBeRemoved() {
        // Clears only the id and name once neither PIN nor push still needs an owner; enc is left
        // as it is. Callers persist the object afterwards.
        if (ppOwner.pushEnabled == false && ppOwner.pinEnabled == false) {
            ppOwner.ownerId = null;
            ppOwner.name = null;
        }
    }

    public void clearFingerprintData() {
        sharedPreferences.edit()
                .remove(FINGERPRINT_DATA)
                .remove(FINGERPRINT_DATA_V)
                .apply();
        AnalyticsHandler.instance().trackEvent("Normal", "fingerprint", "turned off", 0);
    }

    /**
     * clears one timers like the tutorial, nag about first run, rating, nag about update, ect
     */
    public void clearOneTimers() {
        // Writes the same values that the getters treat as defaults, so the tutorial, the PIN
        // question, the first-run state and the update prompt all show again.
        sharedPreferences.edit()
                .putBoolean(SHOW_WELCOME_TUTORIAL, true)
                .putBoolean(ASK_ABOUT_PIN, true)
                .putBoolean(IS_FIRST_RUN, true)
                .putBoolean(DISABLE_NO_ORG_WARNING, false)
                .putString(LAST_CHECKED_VERSION, "1")
                .putLong(NEXT_UPDATE_PROMPT_TIME, 0)
                .apply();
        // Rating keys are removed separately so isAlreadyRated falls back to "0.0" and the review
        // countdown restarts at 5.
        clearRating();
        resetReviewCountdownToPrompt();
    }

    public void clearPinEnc() {
        ppOwner.enc = null;
        // Serialises the whole owner object, so any unsaved change to the other owner fields is
        // written at the same time.
        sharedPreferences.edit().putString(REGISTERED_USER, BaseApplication.INTERNAL_GSON.toJson(ppOwner)).apply();
    }

    public void clearRating() {
        SharedPreferences.Editor e = sharedPreferences.edit();
        e.remove(ALREADY_RATED);
        e.remove(RATING_DUE_TO_CRASH);
        e.remove(RATING_REFUSED);
        e.apply();
    }

    /**
     * Simply decrements the number of days we track
     *
     * @return true when we've hit the limit
     */
    public boolean decrementReviewCountdown() {
        // An app already rated for this major.minor version never counts down and never reports
        // the limit.
        if (isAlreadyRated())
            return false;
        // Example: with no stored value, the first call stores 4 and returns false; the fifth call
        // stores 0 and returns true; later calls leave 0 stored and keep returning true.
        int days = sharedPreferences.getInt(APP_RATE_COUNTDOWN, 5);
        if (days > 0) {
            days--;
            sharedPreferences.edit().putInt(APP_RATE_COUNTDOWN, days).apply();
        }
        return days <= 0;
    }

    public void disableFirstRun() {
        sharedPreferences.edit().putBoolean(IS_FIRST_RUN, false).apply();
    }

    public void disableNoOrgWarning() {
        sharedPreferences.edit()
                .putBoolean(DISABLE_NO_ORG_WARNING, true)
                .apply();
    }

    public boolean displayNoOrgWarning() {
        return !sharedPreferences.getBoolean(DISABLE_NO_ORG_WARNING, false);
    }

    /**
     * This should be only called by the fingerprintmanager
     */
    public byte[] getEncryptedDataForFingerprint() {
        // Reads the stored Base64 text and turns it back into the bytes that
        // setEncryptedDataForFingerprint saved.
        return Base64.decode(sharedPreferences.getString(FINGERPRINT_DATA, null), Base64.DEFAULT);
    }

    /**
     * This should be only called by the fingerprintmanager
     */
    public byte[] getIV() {
        return Base64.decode(sharedPreferences.getString(FINGERPRINT_DATA_V, null), Base64.DEFAULT);
    }

    /**
     * Retrieves the number of failed PIN entry attempts for the user.
     *
     * @return The number of PIN entry attempts user has failed.
     */
    public int getPINTryCount() {
        return sharedPreferences.getInt(FAILED_PIN_CNT, 0);
    }

    public String getPinEnc() {
        if (ppOwner.enc == null)
            return null;
        // enc holds Base64 text as bytes; it is decoded, and the result becomes a String in the
        // platform default charset.
        byte[] rawData = Base64.decode(ppOwner.enc, Base64.DEFAULT);
        return new String(rawData);
    }

    public boolean getPrescriptionCardACIHidden() {
        return sharedPreferences.getBoolean(HIDDEN_PRESCRIPTION_CARD_ACI, false);
    }

    public boolean getPrescriptionCardClaimed() {
        return sharedPreferences.getBoolean(CLAIMED_PRESCRIPTION_CARD, false);
    }

    public boolean getPrescriptionCardDeclined() {
        return sharedPreferences.getBoolean(DECLINED_PRESCRIPTION_CARD, false);
    }

    public String getRegisteredName() {
        return ppOwner.name;
    }

    public String getRegisteredUser() {
        return ppOwner.ownerId;
    }


    public byte[] getSalt() {
        byte[] perhaps;
        // The salt is stored as hexadecimal text and parsed back through BigInteger, so its byte
        // length can change and must be brought back to 16 bytes.
        String hexSalt = sharedPreferences.getString(SALT_STORE, null);
        if (hexSalt != null)
            perhaps = new BigInteger(hexSalt, 16).toByteArray();
        else
            perhaps = null;
        if (perhaps != null) {
            //BigInteger prepends a sign byte when the highest bit is set
            if (perhaps.length == 17) {
                salt = new byte[16];
                for (int i = 0; i < salt.length; i++)
                    salt[i] = perhaps[i + 1];
            } else if (perhaps.length < 16) {
                salt = new byte[16];
                System.arraycopy(perhaps, 0, salt, 16 - perhaps.length, perhaps.length);
            } else
                salt = perhaps;
        }

        // Runs only when nothing is stored and nothing is cached; it creates 16 random bytes and
        // saves them as hex so later calls get the same salt.
        if (salt == null) {
            salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            String toStore = FMHDBPinHelper.bytesToHex(salt);
            sharedPreferences.edit().putString(SALT_STORE, toStore).apply();
        }

        return salt;
    }

    public String getSchema() {
        // Falls back to "https" until setSchema stores a value.
        return sharedPreferences.getString(SCHEMA, "https");
    }

    public boolean getShowWelcomeTutorial() {
        return sharedPreferences.getBoolean(SHOW_WELCOME_TUTORIAL, true);
    }

    public long getTimeout() {
        return sharedPreferences.getLong(TIMEOUT, Constants.TEN_MINUTES_IN_MILLISECONDS);
    }

    public boolean getVideoVisitRestrictionsEnabled() {
        return sharedPreferences.getBoolean(VV_RESTRICTIONS, false);
    }

    public boolean hasRegisteredUser() {
        // Treats both null and an empty id as no registered owner.
        return !Strings.isNullOrEmpty(getRegisteredUser());
    }

    public boolean isAlreadyRated() {
        boolean ret = true;
        try {
            PackageInfo pInfo = BaseApplication.getContext().getPackageManager().getPackageInfo(BaseApplication.getContext().getPackageName(), 0);
            String version = pInfo.versionName;
            // Only the first two dot-separated parts are compared, so a saved "25.7" matches a
            // current "25.7.3" but not "25.8".
            String[] savedVersionSegment = sharedPreferences.getString(ALREADY_RATED, "0.0").split("[.]");
            String[] currentVersionSegment = version.split("[.]");
            // Any exception, including a version name without a dot, leaves ret as true.
            ret = currentVersionSegment[0].contentEquals(savedVersionSegment[0]) && currentVersionSegment[1].contentEquals(savedVersionSegment[1]);
        } catch (Exception ignore) {
        }
        return ret;
    }

    public boolean isEmailDisclaimerDisabled() {
        return sharedPreferences.getBoolean(DISABLE_EMAIL_DISCLAIMER, false);
    }

    public boolean isFingerprintSetup() {
        // Checks only whether the key is present, not whether its data can be decoded.
        return sharedPreferences.contains(FINGERPRINT_DATA);
    }

    public boolean isFirstRun() {
        return sharedPreferences.getBoolean(IS_FIRST_RUN, true);
    }

    public boolean isGCMIDDirty() {
        return sharedPreferences.getBoolean(DIRTY_GCM_ID, false);
    }

    public boolean isPINEnabled() {
        return ppOwner.pinEnabled;
    }

    public boolean isPushEnabled() {
        return ppOwner.pushEnabled;
    }

    public boolean isRegisteredAccount(String accountId) {
        String registeredUserId = getRegisteredUser();
        // With no owner registered, every account counts as the registered one.
        return (registeredUserId == null || registeredUserId.contentEquals(accountId));
    }


    public void resetPrescriptionPlusPrefs(){
        sharedPreferences.edit()
                .putBoolean(CLAIMED_PRESCRIPTION_CARD, false)
                .putBoolean(DECLINED_PRESCRIPTION_CARD, false)
                .putBoolean(HIDDEN_PRESCRIPTION_CARD_ACI, false)
                .apply();
    }

    public void resetReviewCountdownToPrompt() {
        // Removing the key rather than writing a number lets each reader fall back to its own
        // default of 5.
        sharedPreferences.edit().remove(APP_RATE_COUNTDOWN).apply();
    }

    public boolean saltExists() {
        // Checks presence only; unlike getSalt, it never creates a salt.
        String perhaps = sharedPreferences.getString(SALT_STORE, null);
        return perhaps != null;
    }

    public void setDisableEmailDisclaimer(boolean disable) {
        // commit writes synchronously and blocks until the change is on disk, unlike the apply
        // calls used elsewhere.
        sharedPreferences.edit()
                .putBoolean(DISABLE_EMAIL_DISCLAIMER, disable)
                .commit();
    }

    /**
     * This should be only called by the fingerprintmanager
     */
    public void setEncryptedDataForFingerprint(byte[] rawData) {
        // Stored as Base64 text because SharedPreferences cannot hold raw bytes;
        // getEncryptedDataForFingerprint reverses this.
        sharedPreferences.edit().putString(FINGERPRINT_DATA, Base64.encodeToString(rawData, Base64.DEFAULT)).apply();
    }

    public void setGCMIDDirty(boolean gcmIDDirty) {
        sharedPreferences.edit().putBoolean(DIRTY_GCM_ID, gcmIDDirty).apply();
    }

    /**
     * This should be only called by the fingerprintmanager
     */
    public void setIV(byte[] rawData) {
        sharedPreferences.edit().putString(FINGERPRINT_DATA_V, Base64.encodeToString(rawData, Base64.DEFAULT)).apply();
    }

    public void setNextUpdatePrompt(String latestVersion, boolean neverAgain) {
        long nextTime;
        // NEVER_UPDATE is stored in place of a time; shouldShowUpdatePrompt checks for it before
        // comparing times.
        if (neverAgain)
            nextTime = PreferencesFacade.NEVER_UPDATE;
        else {
            nextTime = System.currentTimeMillis();
            // Example: choosing "later" at time T stores T plus one day, so the prompt returns
            // only once that time has passed.
            nextTime += Constants.DAY_IN_MILLISECONDS;// 24 hours
        }
        // The version is saved even when "later" is chosen, so a newer server version shows the
        // prompt at once, whatever the stored time.
        sharedPreferences.edit().putLong(NEXT_UPDATE_PROMPT_TIME, nextTime).putString(LAST_CHECKED_VERSION, latestVersion).apply();
    }

    public void setPINEnabled(boolean pin) {
        ppOwner.pinEnabled = pin;
        // Disabling may also clear the owner's id and name when push is already off; enabling
        // never restores them.
        if (!pin)
            shouldOwnerBeRemoved();
        // Persists the updated owner straight away so the flag survives a restart.
        String jsonRegisteredUser = BaseApplication.INTERNAL_GSON.toJson(ppOwner);
        sharedPreferences.edit().putString(REGISTERED_USER, jsonRegisteredUser).apply();
    }

    public void setPINTryCount(int attempts) {
        sharedPreferences.edit().putInt(FAILED_PIN_CNT, attempts).apply();
    }

    public void setPrescriptionCardACIHidden() {
        sharedPreferences.edit().putBoolean(HIDDEN_PRESCRIPTION_CARD_ACI, true).apply();
    }

    public void setPrescriptionCardClaimedAndUnhideACI() {
        sharedPreferences.edit()
                .putBoolean(CLAIMED_PRESCRIPTION_CARD, true)
                .putBoolean(HIDDEN_PRESCRIPTION_CARD_ACI, false)
                .apply();
    }

    public void setPrescriptionCardDeclinedAndHideACI() {
        sharedPreferences.edit()
                .putBoolean(DECLINED_PRESCRIPTION_CARD, true)
                .putBoolean(HIDDEN_PRESCRIPTION_CARD_ACI, true)
                .apply();
    }

    public void setPushEnabled(boolean push) {
        ppOwner.pushEnabled = push;
        // Same rule as setPINEnabled: the owner stays while either flag is still on.
        if (!push)
            shouldOwnerBeRemoved();
        String jsonRegisteredUser = BaseApplication.INTERNAL_GSON.toJson(ppOwner);
        sharedPreferences.edit().putString(REGISTERED_USER, jsonRegisteredUser).apply();
    }

    public void setRated(boolean refused) {
        try {
            PackageInfo pInfo = BaseApplication.getContext().getPackageManager().getPackageInfo(BaseApplication.getContext().getPackageName(), 0);
            String version = pInfo.versionName;
            // Stores the full version name; isAlreadyRated later matches only its major and minor
            // parts. If the package lookup fails, nothing is written.
            sharedPreferences.edit().putString(ALREADY_RATED, version).putBoolean(RATING_REFUSED, refused).apply();
        } catch (Exception ignore) {
        }
    }

    public void setRatedDueToError() {
        try {
            PackageInfo pInfo = BaseApplication.getContext().getPackageManager().getPackageInfo(BaseApplication.getContext().getPackageName(), 0);
            String version = pInfo.versionName;
            // Records the version just as setRated does, but sets the crash marker instead of the
            // refused flag.
            sharedPreferences.edit().putString(ALREADY_RATED, version).putBoolean(RATING_DUE_TO_CRASH, true).apply();
        } catch (Exception ignore) {
        }
    }

    public void setRegisteredUser(Patient patient, String id) {
        ppOwner.ownerId = id;
        PersonName personName = patient.getProperNameToUse();
        // Uses the preferred name when it is non-empty, otherwise the first name; the PIN and push
        // flags stay as they are.
        if (!TextUtils.isEmpty(personName.getPreferredName()))
            ppOwner.name = personName.getPreferredName();
        else
            ppOwner.name = personName.getFirstName();
        String jsonRegisteredUser = BaseApplication.INTERNAL_GSON.toJson(ppOwner);
        sharedPreferences.edit().putString(REGISTERED_USER, jsonRegisteredUser).apply();
    }

    public void setSchema(String schema) {
        // Trimmed before storing, so getSchema returns the value without surrounding whitespace.
        sharedPreferences.edit().putString(SCHEMA, schema.trim()).apply();
    }

    public void setShowWelcomeTutorial(boolean show) {
        sharedPreferences.edit().putBoolean(SHOW_WELCOME_TUTORIAL, show).apply();
    }

    public void setTimeout(long to) {
        sharedPreferences.edit().putLong(TIMEOUT, to).apply();
    }

    public void setVideoVisitRestrictionsEnabled(boolean restrictionsEnabled) {
        sharedPreferences.edit().putBoolean(VV_RESTRICTIONS, restrictionsEnabled).apply();
    }

    public boolean shouldAskAboutPin() {
        // Once a PIN is enabled the question is never asked, whatever the stored flag says;
        // otherwise it is asked until stopAskingAboutPin stores false.
        if (isPINEnabled())
            return false;
        else
            return sharedPreferences.getBoolean(ASK_ABOUT_PIN, true);
    }


    public boolean shouldShowUpdatePrompt(String currentServerVersion) {
        VersionComparator comparator = new VersionComparator();
        long nextPromptTime = sharedPreferences.getLong(PreferencesFacade.NEXT_UPDATE_PROMPT_TIME, 0);
        // Defaults of 0 and "1" match what clearOneTimers writes, so with nothing stored the
        // prompt is due at once.
        int comparedVersion = comparator.compare(currentServerVersion, sharedPreferences.getString(PreferencesFacade.LAST_CHECKED_VERSION, "1"));
        // && binds tighter than ||: the prompt shows when the comparator puts the server version
        // above the last checked one, or else when the user did not choose never and the stored
        // time has passed.
        return (comparedVersion > 0 || nextPromptTime != NEVER_UPDATE && System.currentTimeMillis() > nextPromptTime);
    }

    public boolean showReviewPrompt() {
        int days = sharedPreferences.getInt(APP_RATE_COUNTDOWN, RUN_BEFORE_REVIEW);
        // True only at exactly 0, which decrementReviewCountdown reaches and then holds; a missing
        // key counts as 5.
        return days == 0;
    }

    public void stopAskingAboutPin() {
        sharedPreferences.edit().putBoolean(ASK_ABOUT_PIN, false).apply();
    }

    public void turnPushOnForCurrentUser(SessionState sessionState) {
        // The owner comes from the session's static main patient; the sessionState argument is not
        // read.
        Patient activePatient = SessionState.getMainPatient();
        // Registers the owner and then enables push; each step writes the whole owner JSON, so the
        // final stored record has the id, the name and push set to true.
        setRegisteredUser(activePatient, activePatient.getId().toString());
        setPushEnabled(true);
    }
}
