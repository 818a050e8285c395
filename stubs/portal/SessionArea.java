/*
 * Part of the portal stand-in (see PortalServer): the portal's login page (a plain sign-in
 * stand-in: a form that checks the seeded username and password) and the calls that the app's
 * session chain makes after sign-in, from the patient to the checks that the home screen runs.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

class SessionArea implements PortalServer.Area {

    @Override
    public void register(PortalServer server) {
        server.open("GET", "/Login/Home/Index", call -> Reply.html(loginPage(null)));
        server.open("POST", "/Login/Home/Index", SessionArea::signIn);
        server.open("GET", "/Authentication/Mobile", call -> Reply.html("<html><body>Signed in.</body></html>"));

        server.route("GET", "/api/patientaccess/Patients", call -> patient(call.state, call.patientId()));
        server.route("GET", "/api/patientaccess/Organizations", SessionArea::organizations);
        server.route("GET", "/api/patientaccess/PatientConnections", call -> call.patient.get("Connections"));
        server.route("GET", "/api/patientaccess/AutoAddedApps", call -> mine(call, "autoAddedApps"));
        server.route("GET", "/api/patientaccess/AppointmentVideoVisit", call -> {
            JsonObject org = call.state.find("organizations", "Id", call.query("orgIdString"));
            return org != null && org.has("VideoAppointmentTypes") ? org.get("VideoAppointmentTypes") : new JsonArray();
        });
        server.route("GET", "/api/patientaccess/VirtualOrganizations", call -> new JsonArray());
        server.route("GET", "/api/externalapi/Configurations", call -> {
            JsonObject configuration = new JsonObject();
            configuration.addProperty("CDNHostName", call.state.baseUrl.replaceFirst("^https?://", "") + "/cdn");
            return configuration;
        });
        server.route("GET", "/api/PatientAccess/Configuration", SessionArea::configuration);
        server.route("GET", "/api/patientaccess/VirtualVisitAuthToken", call -> Reply.string(videoVisitToken(call)));
        server.route("GET", "/api/patientaccess/VirtualVisitApiUrl", call -> Reply.string(call.state.baseUrl + "/telemed"));
        server.route("GET", "/api/patientaccess/Proxies", SessionArea::proxies);
        server.route("GET", "/api/patientaccess/ProxyAuthenticationToken", SessionArea::proxyToken);
        server.route("GET", "/api/registration/TermsOfUseAcceptance", call -> {
            JsonObject terms = new JsonObject();
            terms.addProperty("NeedToAcceptNewTou", call.patient.has("NeedToAcceptNewTou")
                    && call.patient.get("NeedToAcceptNewTou").getAsBoolean());
            return terms;
        });
        server.route("GET", "/api/patientaccess/AuthenticationToken", call -> tokenSettings(call.state, call.token));
        server.route("POST", "/api/patientaccess/AuthenticationToken", SessionArea::renewToken);
        server.route("GET", "/api/patientaccess/Providers", SessionArea::providers);
        server.route("GET", "/api/patientaccess/Specialties", call -> call.state.list("specialties"));
        server.route("GET", "/api/patientaccess/PatientProviderAccess", call -> mine(call, "providerAccess"));
        server.open("GET", "/api/InternalServiceRESTAPI/MobileVersion/Get",
                call -> Reply.string(call.state.object("mobileVersion").toString()));
        server.route("GET", "/InternationalOptions/GetByCountry", call -> {
            JsonObject options = call.state.find("internationalOptions", "Country", call.query("country"));
            return options != null ? options : call.state.find("internationalOptions", "Country", "Foreign");
        });
        server.route("GET", "/api/patientaccess/VirtualVisitLicensedOrganizations", SessionArea::licensedOrganizations);
        server.route("POST", "/api/patientaccess/MeaningfulUse", call -> {
            call.state.list("meaningfulUse").add(call.patientId());
            return null;
        });
        server.route("GET", "/api/patientaccess/upcomingvirtualappointments", call -> mine(call, "virtualAppointments"));
        server.route("GET", "/api/patientaccess/AppointmentSummary", call -> mine(call, "appointments"));
        server.route("GET", "/api/patientaccess/ActiveOnDemandVirtualVisitRequest", call -> mine(call, "onDemandVisits"));
        server.route("GET", "/api/patientaccess/OrganizationHIPAAAgreementCollection", call -> mine(call, "hipaaAgreements"));
        server.route("GET", "/api/patientaccess/TelehealthTermsOfService/([^/]+)", SessionArea::telehealthTerms);
    }

    /** The login form, and the form that recovers a forgotten username (SignInArea answers it). */
    static String loginPage(String error) {
        return signInPage("/Login/Home/Index", error, "<form method='post' action='/Login/Home/ForgotUsername'>"
                + "<input name='LastName'/><input name='DateOfBirth' type='date'/>"
                + "<button type='submit'>Find my username</button></form>");
    }

    /** A sign-in form that posts to the action; LoginActivity's own script fills the fields by these ids. */
    static String signInPage(String action, String error, String more) {
        return "<html><body><form method='post' action='" + action + "'>"
                + (error == null ? "" : "<p class='error'>" + error + "</p>")
                + "<input id='UserName' name='UserName'/>"
                + "<input id='Password' name='Password' type='password'/>"
                + "<button class='small-login-btn' type='submit'>Sign in</button>"
                + "</form>" + more + "</body></html>";
    }

    /** Checks the pair against the seeded logins: a redirect carrying a new session, or the form again. */
    static Object signIn(PortalServer.Call call) {
        Map<String, List<String>> form = call.form();
        String user = first(form, "UserName");
        String password = first(form, "Password");
        JsonObject login = call.state.find("logins", "UserName", user);
        if (login == null || !login.get("Password").getAsString().equals(password)) {
            return Reply.html(loginPage("The username or password is incorrect."));
        }
        String token = call.state.issueToken(login.get("PatientId").getAsString());
        return Reply.redirect(call.state.baseUrl + "/Authentication/Mobile?Session=" + token)
                .header("Set-Cookie", "Session=" + token + "; Path=/");
    }

    static String first(Map<String, List<String>> fields, String name) {
        List<String> values = fields.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** The patient's record, with the proxies that the patient may act for. */
    static JsonObject patient(PortalState state, String patientId) {
        JsonObject patient = state.find("patients", "Id", patientId).deepCopy();
        JsonArray proxies = new JsonArray();
        for (JsonElement access : state.list("proxyAccess")) {
            JsonObject entry = access.getAsJsonObject();
            if (patientId.equals(entry.get("OwnerId").getAsString())) proxies.add(entry.get("Proxy"));
        }
        patient.add("ProxyCollection", proxies);
        return patient;
    }

    /** The records of a collection that belong to the caller (their PatientId). */
    static JsonArray mine(PortalServer.Call call, String collection) {
        JsonArray mine = new JsonArray();
        for (JsonElement item : call.state.list(collection)) {
            if (call.patientId().equalsIgnoreCase(PortalState.text(item.getAsJsonObject().get("PatientId")))) mine.add(item);
        }
        return mine;
    }

    /** The caller's connected organizations (pending ones too), or those that the ids ask for. */
    static JsonArray organizations(PortalServer.Call call) {
        List<String> asked = call.query.get("organizationIds[]");
        JsonArray found = new JsonArray();
        if (asked != null) {
            for (String id : asked) {
                JsonObject org = call.state.find("organizations", "Id", id);
                if (org != null) found.add(org);
            }
            return found;
        }
        for (JsonElement connection : call.patient.getAsJsonArray("Connections")) {
            JsonObject org = call.state.find("organizations", "Id",
                    PortalState.text(connection.getAsJsonObject().get("OrganizationId")));
            if (org != null) found.add(org);
        }
        return found;
    }

    /** The addresses of the servers that the portal hands out: all of them on this stand-in. */
    static JsonArray configuration(PortalServer.Call call) {
        JsonArray entries = new JsonArray();
        String[][] pairs = {
                {"telemedapiurl", "/telemed"}, {"formviewerapiurl", "/forms/"}, {"achieveurl", "/goals/"}};
        for (String[] pair : pairs) {
            JsonObject entry = new JsonObject();
            entry.addProperty("Key", pair[0]);
            entry.addProperty("Value", call.state.baseUrl + pair[1]);
            entries.add(entry);
        }
        return entries;
    }

    /** A token for the telemed server, shaped as a JWT whose payload names the patient and its expiry. */
    static String videoVisitToken(PortalServer.Call call) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        JsonObject settings = call.state.object("tokenSettings");
        // The telemed server's tokens may live for another time than the portal's.
        long exp = System.currentTimeMillis() / 1000 + 60L * settings.get(
                settings.has("VideoVisitExpireMinutes") ? "VideoVisitExpireMinutes" : "ExpireMinutes").getAsInt();
        String header = encoder.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String payload = encoder.encodeToString(("{\"sub\":\"" + call.patientId() + "\",\"exp\":" + exp + "}")
                .getBytes(StandardCharsets.UTF_8));
        String unsigned = header + "." + payload;
        String signature = call.state.issueToken(call.patientId());
        call.state.revoke(signature);
        String token = unsigned + "." + signature;
        call.state.register(token, call.patientId());
        return token;
    }

    /** The patients that the caller may act for, each with its access. */
    static JsonArray proxies(PortalServer.Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement access : call.state.list("proxyAccess")) {
            JsonObject entry = access.getAsJsonObject();
            if (!call.patientId().equals(entry.get("OwnerId").getAsString())) continue;
            String proxyId = PortalState.text(entry.getAsJsonObject("Proxy").get("PatientId"));
            JsonObject item = new JsonObject();
            item.add("Patient", patient(call.state, proxyId));
            item.add("Proxy", entry.get("Proxy"));
            item.addProperty("HealthRecordUpdatesEnabled", entry.getAsJsonObject("Proxy").get("HealthRecordUpdatesEnabled").getAsBoolean());
            list.add(item);
        }
        return list;
    }

    /** A token for a patient that the caller may act for; refused for anyone else. */
    static Object proxyToken(PortalServer.Call call) {
        String proxyId = call.query("id");
        for (JsonElement access : call.state.list("proxyAccess")) {
            JsonObject entry = access.getAsJsonObject();
            if (call.patientId().equals(entry.get("OwnerId").getAsString())
                    && proxyId.equalsIgnoreCase(PortalState.text(entry.getAsJsonObject("Proxy").get("PatientId")))) {
                return Reply.string(call.state.issueToken(proxyId));
            }
        }
        return Reply.status(403, "no access to " + proxyId);
    }

    static JsonObject tokenSettings(PortalState state, String token) {
        JsonObject settings = new JsonObject();
        settings.addProperty("Token", token);
        settings.addProperty("ExpireMinutes", state.object("tokenSettings").get("ExpireMinutes").getAsInt());
        return settings;
    }

    /**
     * A new token for the same patient. The old one stays accepted: the app sends its first calls
     * with it while the renewal is under way (LoginActivity.signWithAuthToken).
     */
    static Object renewToken(PortalServer.Call call) {
        return tokenSettings(call.state, call.state.issueToken(call.patientId()));
    }

    /** The providers of the caller's organizations, or those that the ids ask for. */
    static JsonArray providers(PortalServer.Call call) {
        String asked = call.query("providerIdStrings[]");
        JsonArray list = new JsonArray();
        for (JsonElement item : call.state.list("providers")) {
            JsonObject provider = item.getAsJsonObject();
            String id = PortalState.text(provider.get("Id"));
            if (asked != null ? asked.toLowerCase().contains(id.toLowerCase()) : connected(call, PortalState.text(provider.get("PrimaryOrganization")))) {
                list.add(provider);
            }
        }
        return list;
    }

    static boolean connected(PortalServer.Call call, String organizationId) {
        for (JsonElement connection : call.patient.getAsJsonArray("Connections")) {
            if (PortalState.text(connection.getAsJsonObject().get("OrganizationId")).equalsIgnoreCase(organizationId)) return true;
        }
        return false;
    }

    /** The caller's organizations that hold a video-visit licence. */
    static JsonArray licensedOrganizations(PortalServer.Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement item : organizations(call)) {
            JsonObject org = item.getAsJsonObject();
            if (!org.has("IsScheduledVisitLicensed") || !org.get("IsScheduledVisitLicensed").getAsBoolean()) continue;
            JsonObject support = new JsonObject();
            support.addProperty("Id", PortalState.text(org.get("Id")));
            support.addProperty("Name", org.get("Name").getAsString());
            support.addProperty("Timezone", org.get("Timezone").getAsString());
            support.addProperty("ObservesDst", org.get("ObservesDST").getAsBoolean());
            list.add(support);
        }
        return list;
    }

    /** An organization's telehealth terms, expired until the caller accepts its current version. */
    static Object telehealthTerms(PortalServer.Call call) {
        JsonObject org = call.state.find("organizations", "Id", call.path(1));
        if (org == null) return Reply.status(404, "no organization " + call.path(1));
        JsonObject terms = call.state.find("telehealthTerms", "OrganizationId", call.path(1));
        JsonObject answer = new JsonObject();
        answer.add("OrganizationId", PortalState.id(call.path(1)));
        answer.add("PatientId", PortalState.id(call.patientId()));
        answer.addProperty("OrganizationName", org.get("Name").getAsString());
        int version = terms == null ? 0 : terms.get("Version").getAsInt();
        answer.addProperty("Version", version);
        answer.addProperty("DocumentText", terms == null ? "" : terms.get("DocumentText").getAsString());
        boolean accepted = false;
        for (JsonElement item : call.state.list("telehealthAcceptances")) {
            JsonObject acceptance = item.getAsJsonObject();
            accepted |= call.patientId().equals(acceptance.get("PatientId").getAsString())
                    && call.path(1).equalsIgnoreCase(acceptance.get("OrganizationId").getAsString())
                    && acceptance.get("Version").getAsInt() >= version;
        }
        answer.addProperty("Expired", terms != null && !accepted);
        return answer;
    }
}
