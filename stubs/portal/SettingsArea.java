/*
 * Part of the portal stand-in (see PortalServer): the account and device settings. Display units,
 * the account's activity log (its type names in the caller's language, from the x-lornevan-lang
 * header), the portal username and password (the logins that the login page checks), two-factor
 * sign-in, the organizations' sign-ins, communication preferences and push registrations, the
 * device registry that a PIN sign-in uses, and deleting the account.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

class SettingsArea implements PortalServer.Area {

    /** The two-factor methods in the portal's order: the index is the number it sends. */
    static final String[] TWO_FACTOR_METHODS = {"None", "Email", "SMS", "smart-phone QR Authentication App"};
    static final String[] PREFERENCE_CATEGORIES = {"HealthRecordUpdates", "ProviderCommunications",
            "AppointmentReminders", "AppointmentUpdates", "OrganizationBulletins", "MyReminders", "GoalAlerts",
            "CheckInReminders", "FollowMyHealthNotifications", "ThirdPartyNotifications"};

    @Override
    public void register(PortalServer server) {
        server.route("PUT", "/api/patientaccess/DisplayPreferences", call -> {
            call.patient.add("PatientAccessDisplayPreferences", call.json());
            return null;
        });
        server.route("GET", "/api/patientaccess/ActiveHistory", SettingsArea::activityHistory);

        server.route("GET", "/api/patientaccess/FMHSecureUsername", call -> {
            JsonObject login = portalLogin(call);
            return Reply.string(login == null ? "" : login.get("UserName").getAsString());
        });
        server.route("GET", "/api/patientaccess/Password", call -> security(call).has("PasswordChanged")
                ? Reply.string(security(call).get("PasswordChanged").getAsString()) : Reply.status(404, "no portal password"));
        server.route("PUT", "/api/patientaccess/password", call -> {
            JsonObject login = portalLogin(call);
            return login != null && login.get("Password").getAsString().equals(field(call.json(), "Password"));
        });
        server.route("POST", "/api/patientaccess/password", SettingsArea::changePassword);
        server.route("PUT", "/api/patientaccess/FmhSecureUser", SettingsArea::changeUsername);
        server.route("POST", "/api/patientaccess/FmhSecureUser", SettingsArea::createUsername);

        server.route("GET", "/api/patientaccess/TwoFactorPreferences", SettingsArea::twoFactor);
        server.route("POST", "/api/patientaccess/TwoFactorPreferences", SettingsArea::setTwoFactor);
        server.route("GET", "/api/patientaccess/AuthenticationTypes", call -> {
            JsonArray types = new JsonArray();
            for (JsonElement item : SessionArea.mine(call, "authenticationTypes")) {
                types.add(item.getAsJsonObject().get("Description"));
            }
            return types;
        });
        server.route("DELETE", "/api/patientaccess/AuthenticationTypes", SettingsArea::unlink);

        server.route("GET", "/api/patientaccess/ContactInformationAndCommunicationPreferences", call -> {
            JsonObject answer = new JsonObject();
            answer.add("CommunicationPreferences", call.patient.get("CommunicationPreferences"));
            answer.add("PersonContactInformation", call.patient.get("ContactInformation"));
            answer.addProperty("UseDefaultContactInformation", true);
            return answer;
        });
        server.route("PUT", "/api/patientaccess/ContactInformationAndCommunicationPreferences", call -> {
            JsonObject sent = call.json().getAsJsonObject().getAsJsonObject("CommunicationPreferences");
            JsonObject kept = call.patient.getAsJsonObject("CommunicationPreferences");
            for (String category : PREFERENCE_CATEGORIES) {
                if (sent.has(category)) kept.add(category, sent.get(category));
            }
            return null;
        });
        // The app's token job sends a renewed push token without a session (NonSessionRest): the
        // device that a signed-in call registered is found by its id.
        server.open("POST", "/api/patientaccess/PushNotificationConnections", call -> {
            JsonArray devices = call.patient != null ? androidDevices(call) : devicesHolding(call.state, call.query("deviceId"));
            if (devices == null) return Reply.status(401, "unknown device");
            removeDevice(devices, call.query("deviceId"));
            JsonObject device = new JsonObject();
            device.add("DeviceId", PortalState.id(call.query("deviceId")));
            device.addProperty("DeviceToken", field(call.json(), "deviceToken"));
            devices.add(device);
            return Reply.status(204, "");
        });
        server.route("DELETE", "/api/patientaccess/PushNotificationConnections", call ->
                removeDevice(androidDevices(call), call.query("deviceId")) ? Reply.status(204, "") : Reply.status(404, "not registered"));

        server.route("POST", "/api/patientaccess/MobileDeviceRegistry", call -> {
            call.state.remove("mobileDevices", "DeviceId", call.query("deviceId"));
            JsonObject device = new JsonObject();
            device.addProperty("PatientId", call.patientId());
            device.addProperty("DeviceId", call.query("deviceId"));
            device.addProperty("DeviceName", call.query("deviceName"));
            device.addProperty("PublicKey", call.json().getAsString());
            call.state.list("mobileDevices").add(device);
            return null;
        });
        server.open("DELETE", "/api/patientaccess/MobileDeviceRegistry", call ->
                call.state.remove("mobileDevices", "DeviceId", call.query("deviceId")) ? null : Reply.status(404, "not registered"));

        server.route("DELETE", "/api/patientaccess/Patients", SettingsArea::deleteAccount);
    }

    static String field(JsonElement body, String name) {
        return PortalState.text(body.getAsJsonObject().get(name));
    }

    /** The caller's own portal login (not an organization's sign-in), or null. */
    static JsonObject portalLogin(PortalServer.Call call) {
        for (JsonElement item : call.state.list("logins")) {
            JsonObject login = item.getAsJsonObject();
            if (call.patientId().equals(login.get("PatientId").getAsString()) && !login.has("AuthenticationType")) return login;
        }
        return null;
    }

    /** The caller's sign-in settings (made when the seed has none). */
    static JsonObject security(PortalServer.Call call) {
        return security(call.state, call.patientId());
    }

    /** A patient's sign-in settings (made when the seed has none): its two-factor method is also what the native sign-in asks for. */
    static JsonObject security(PortalState state, String patientId) {
        JsonObject security = state.find("accountSecurity", "PatientId", patientId);
        if (security == null) {
            security = new JsonObject();
            security.addProperty("PatientId", patientId);
            security.addProperty("PasswordChanged", PortalState.now());
            security.addProperty("TwoFactorMethod", 0);
            state.list("accountSecurity").add(security);
        }
        return security;
    }

    static boolean taken(PortalState state, String username) {
        return state.find("logins", "UserName", username) != null;
    }

    /** An entry of the caller's activity log, dated now. */
    static void log(PortalServer.Call call, String type, String detail) {
        JsonObject entry = new JsonObject();
        entry.addProperty("PatientId", call.patientId());
        entry.addProperty("Type", type);
        entry.addProperty("DateTime", PortalState.now());
        entry.addProperty("Detail", detail);
        call.state.list("activityHistory").add(entry);
    }

    /** The caller's log between the two times, newest first, its type names in the caller's language. */
    static JsonArray activityHistory(PortalServer.Call call) {
        DateTimeFormatter asked = DateTimeFormatter.ofPattern("M/d/yyyy HH:mm:ss", Locale.US);
        LocalDateTime start = LocalDateTime.parse(call.query("startDateTime"), asked);
        LocalDateTime end = LocalDateTime.parse(call.query("endDateTime"), asked);
        String lang = call.header("x-lornevan-lang");
        JsonObject names = call.state.object("activityHistoryTypes");
        JsonObject name = call.patient.getAsJsonObject("PersonName");
        List<JsonObject> log = new ArrayList<>();
        for (JsonElement item : SessionArea.mine(call, "activityHistory")) {
            JsonObject entry = item.getAsJsonObject();
            LocalDateTime when = OffsetDateTime.parse(entry.get("DateTime").getAsString()).toLocalDateTime();
            if (when.isBefore(start) || when.isAfter(end)) continue;
            String type = entry.get("Type").getAsString();
            JsonObject event = new JsonObject();
            event.addProperty("ActiveHistoryType", type);
            JsonObject translations = names.getAsJsonObject(type);
            if (translations != null) {
                event.add("ActiveHistoryTypeTranslatedString", translations.has(lang) ? translations.get(lang) : translations.get("en"));
            }
            event.add("DateTime", entry.get("DateTime"));
            event.add("Detail", entry.get("Detail"));
            event.add("FirstName", name.get("FirstName"));
            event.add("LastName", name.get("LastName"));
            log.add(event);
        }
        log.sort(Comparator.comparing((JsonObject event) -> OffsetDateTime.parse(event.get("DateTime").getAsString())).reversed());
        JsonArray answer = new JsonArray();
        log.forEach(answer::add);
        return answer;
    }

    /** The new password, once the current one checks out. */
    static Object changePassword(PortalServer.Call call) {
        JsonObject login = portalLogin(call);
        if (login == null || !login.get("Password").getAsString().equals(field(call.json(), "ExistingPassword"))) {
            return Reply.status(403, "the current password is wrong");
        }
        login.addProperty("Password", field(call.json(), "Password"));
        security(call).addProperty("PasswordChanged", PortalState.now());
        log(call, "PasswordChanged", "");
        return Reply.string("OK");
    }

    static JsonObject usernameResponse(String status, String username) {
        JsonObject response = new JsonObject();
        response.addProperty("StatusCode", status);
        response.addProperty("Username", username);
        return response;
    }

    /** The caller's portal username, renamed if the password checks out and the name is free. */
    static Object changeUsername(PortalServer.Call call) {
        String username = field(call.json(), "Username");
        JsonObject login = portalLogin(call);
        if (login == null || !login.get("Password").getAsString().equals(field(call.json(), "Password"))) {
            return Reply.status(403, "the password is wrong");
        }
        if (!username.equalsIgnoreCase(login.get("UserName").getAsString()) && taken(call.state, username)) {
            return usernameResponse("UsernameAlreadyExists", username);
        }
        login.addProperty("UserName", username);
        return usernameResponse("RegistrationSuccess", username);
    }

    /** A portal login for an account that signs in only through an organization. */
    static Object createUsername(PortalServer.Call call) {
        String username = field(call.json(), "Username");
        if (portalLogin(call) != null) return Reply.status(409, "the account has a username");
        if (taken(call.state, username)) return usernameResponse("UsernameAlreadyExists", username);
        JsonObject login = new JsonObject();
        login.addProperty("UserName", username);
        login.addProperty("Password", field(call.json(), "Password"));
        login.addProperty("PatientId", call.patientId());
        call.state.list("logins").add(login);
        security(call).addProperty("PasswordChanged", PortalState.now());
        log(call, "FmhSignInAccountAdded", username);
        return usernameResponse("RegistrationSuccess", username);
    }

    /**
     * The method (by number and by name), and the key for an authenticator app; the code that app would show is the
     * one kept with it (for the run to read).
     */
    static JsonObject twoFactor(PortalServer.Call call) {
        return twoFactor(call.state, call.patientId());
    }

    /** The same for a patient by id: the native sign-in asks for a code by this method. */
    static JsonObject twoFactor(PortalState state, String patientId) {
        JsonObject security = security(state, patientId);
        if (!security.has("AppKey")) {
            Random random = new Random();
            StringBuilder key = new StringBuilder();
            for (int i = 0; i < 16; i++) key.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".charAt(random.nextInt(32)));
            security.addProperty("AppKey", key.toString());
            security.addProperty("AppCode", String.format(Locale.US, "%06d", random.nextInt(1000000)));
        }
        JsonObject answer = new JsonObject();
        answer.add("MethodEnum", security.get("TwoFactorMethod"));
        answer.addProperty("Method", TWO_FACTOR_METHODS[security.get("TwoFactorMethod").getAsInt()]);
        answer.add("AppKey", security.get("AppKey"));
        return answer;
    }

    /** Saves the method; the app's method only with the code that goes with its key. */
    static Object setTwoFactor(PortalServer.Call call) {
        String method = field(call.json(), "Method");
        int index = Arrays.asList(TWO_FACTOR_METHODS).indexOf(method);
        if (index < 0) return Reply.status(400, "no method " + method);
        twoFactor(call);
        JsonObject security = security(call);
        boolean codeValid = index != 3 || security.get("AppCode").getAsString().equals(field(call.json(), "AppCode"));
        if (codeValid) security.addProperty("TwoFactorMethod", index);
        JsonObject answer = new JsonObject();
        answer.addProperty("IsSuccess", codeValid);
        answer.addProperty("IsAppCodeValid", codeValid);
        return answer;
    }

    /** Drops an organization's sign-in, and the login that it signed in with. */
    static Object unlink(PortalServer.Call call) {
        String type = call.query("providerType");
        for (JsonElement item : SessionArea.mine(call, "authenticationTypes")) {
            if (!type.equals(item.getAsJsonObject().get("Description").getAsString())) continue;
            call.state.list("authenticationTypes").remove(item);
            for (JsonElement login : call.state.list("logins").deepCopy()) {
                if (type.equals(PortalState.text(login.getAsJsonObject().get("AuthenticationType")))
                        && call.patientId().equals(login.getAsJsonObject().get("PatientId").getAsString())) {
                    call.state.list("logins").remove(login);
                }
            }
            log(call, "AlternateSignInMethodRemoved", type);
            return null;
        }
        return Reply.status(404, "no sign-in " + type);
    }

    static JsonArray androidDevices(PortalServer.Call call) {
        return call.patient.getAsJsonObject("CommunicationPreferences").getAsJsonObject("AndroidDevices").getAsJsonArray("Collection");
    }

    /** The push devices of the patient who registered that device, or null. */
    static JsonArray devicesHolding(PortalState state, String deviceId) {
        for (JsonElement patient : state.list("patients")) {
            JsonObject preferences = patient.getAsJsonObject().getAsJsonObject("CommunicationPreferences");
            if (preferences == null) continue;
            JsonArray devices = preferences.getAsJsonObject("AndroidDevices").getAsJsonArray("Collection");
            for (JsonElement device : devices) {
                if (deviceId.equalsIgnoreCase(PortalState.text(device.getAsJsonObject().get("DeviceId")))) return devices;
            }
        }
        return null;
    }

    static boolean removeDevice(JsonArray devices, String deviceId) {
        for (JsonElement device : devices) {
            if (deviceId.equalsIgnoreCase(PortalState.text(device.getAsJsonObject().get("DeviceId")))) return devices.remove(device);
        }
        return false;
    }

    /** The account, its logins, devices and proxies go; its token is no longer accepted. */
    static Object deleteAccount(PortalServer.Call call) {
        String id = call.patientId();
        while (call.state.remove("logins", "PatientId", id)) { }
        while (call.state.remove("mobileDevices", "PatientId", id)) { }
        while (call.state.remove("proxyAccess", "OwnerId", id)) { }
        call.state.remove("patients", "Id", id);
        call.state.revoke(call.token);
        return null;
    }
}
