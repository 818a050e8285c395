/*
 * Static helpers for health-tool apps. They gather a patient's installed app preferences from
 * three patient lists, check whether an id is among them, and recognise a fixed set of ids. The
 * presenter uses those fixed ids to keep some apps out of the SSO lists and counts.
 * getInstalledApps builds a new list on each call, so isAppInstalled repeats that gathering every
 * time it runs.
 */
package com.lornevan.fmhmobile.library.views.appcenter;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.preferences.HealthcareAppPreference;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;

import java.util.ArrayList;
import java.util.List;

public class HealthToolsUtil {

    private static final String CHARTS_ID = "00000000-0000-0000-0000-000000000009";
    private static final String WITHINGS_SCALE_ID = "00000000-0000-0000-0000-000000000010";
    private static final String WITHINGS_BP_ID = "00000000-0000-0000-0000-000000000014";
    private static final String TELCARE_ID = "00000000-0000-0000-0000-000000000016";
    private static final String BLOOD_SUGAR_ID = "00000000-0000-0000-0000-000000000015";
    private static final String IHEALTH_ID = "00000000-0000-0000-0000-000000000018";
    /**
     * Six fixed id strings. isMagicId compares an Id's string form against them exactly, so a
     * different case or format of the same value does not match.
     */
    private static final ArrayList<String> magicIds = new ArrayList<String>(){{
        add(CHARTS_ID);
        add(WITHINGS_SCALE_ID);
        add(WITHINGS_BP_ID);
        add(TELCARE_ID);
        add(BLOOD_SUGAR_ID);
        add(IHEALTH_ID);
    }};

    public static List<HealthcareAppPreference> getInstalledApps() {
        // The holder is injected before the patient is read, presumably so the session state is
        // ready for SessionState.getPatient().
        TemporarySessionStateHolder tssh = new TemporarySessionStateHolder();
        BaseApplication.getSessionComponent().inject(tssh);

        List<HealthcareAppPreference> apps = new ArrayList<>();
        // Summary-screen, home-screen and auto-added apps are merged in that order. A null list is
        // skipped, and an app that appears in more than one list appears more than once in the
        // result.
        Patient patient = SessionState.getPatient();

        if (patient.getSummaryScreenHealthcareApplications() != null) {
            apps.addAll(patient.getSummaryScreenHealthcareApplications());
        }
        if (patient.getHomeScreenHealthcareApplications() != null) {
            apps.addAll(patient.getHomeScreenHealthcareApplications());
        }
        if (patient.getAutoAddedApps() != null) {
            apps.addAll(patient.getAutoAddedApps());
        }

        return apps;
    }

    public static boolean isAppInstalled(Id uid) {
        for (HealthcareAppPreference preference : getInstalledApps()) {
            // Returns true on the first preference whose application id equals uid, and false when
            // no preference matches, including when the patient has none.
            if (preference.getApplicationId().equals(uid)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Uses the id's toString, so the result depends on Id printing in the same form as the fixed
     * strings.
     */
    public static boolean isMagicId(Id id) {
        return magicIds.contains(id.toString());
    }

}
