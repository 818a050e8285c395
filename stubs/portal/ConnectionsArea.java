/*
 * Part of the portal stand-in (see PortalServer): the patient's connections, the organizations
 * and their removal, the providers and referrals, the health sources (the catalog, the vendor's
 * sign-in page, a plain stand-in, and the disconnect calls), the authorized individuals (who may
 * see the account, invitations, removal and revocation), and the health tools.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.List;
import java.util.Map;

class ConnectionsArea implements PortalServer.Area {

    @Override
    public void register(PortalServer server) {
        server.route("DELETE", "/api/patientaccess/PatientConnections/([^/]+)", ConnectionsArea::removeConnection);

        server.route("GET", "/api/patientaccess/PAOrganizationSearch", ConnectionsArea::organizationSearch);
        server.route("GET", "/api/patientaccess/PAThirdPartyValidatorConfiguration", call -> {
            JsonObject configuration = call.state.find("validatorConfigurations", "Id", call.query("configurationId"));
            return Reply.string(configuration == null ? "None" : configuration.get("Validator").getAsString());
        });
        server.route("GET", "/api/patientaccess/PAThirdPartyDisclaimer", call -> {
            JsonObject disclaimer = call.state.find("identityDisclaimers", "OrganizationId", call.query("organizationId"));
            return disclaimer == null ? Reply.status(404, "no disclaimer for " + call.query("organizationId")) : disclaimer.get("Paragraphs");
        });
        server.route("POST", "/api/patientaccess/PAThirdPartyDisclaimer", call -> agree(call, "disclaimerAnswers", true));
        server.route("POST", "/api/patientaccess/PAThirdPartyVerificationRequest", ConnectionsArea::identityQuestions);
        server.route("POST", "/api/patientaccess/PAThirdPartyVerification", ConnectionsArea::verifyIdentity);
        server.route("POST", "/api/patientaccess/HealthRecordRequest",
                call -> requestConnection(call, call.query("orgId"), call.query("verificationResult")));

        server.route("GET", "/api/patientaccess/AvailableProviders", ConnectionsArea::availableProviders);
        server.open("GET", "/api/patientaccess/Photos/provider/([^/]+)", ConnectionsArea::providerPhoto);
        server.route("POST", "/api/patientaccess/Referral", ConnectionsArea::referral);

        server.route("GET", "/api/patientaccess/AddedHealthSourceCatalog", ConnectionsArea::addedHealthSources);
        server.route("GET", "/api/patientaccess/AvailableHealthSourceCatalog", ConnectionsArea::availableHealthSources);
        server.open("POST", "/(DeviceRegistration|HealthLabs|Telcare)/Connect", ConnectionsArea::vendorSignInPage);
        server.open("POST", "/(DeviceRegistration|HealthLabs|Telcare)/Authorize", ConnectionsArea::vendorSignIn);
        server.open("GET", "/(DeviceRegistration|HealthLabs|Telcare)/Connected",
                call -> Reply.html("<html><body>" + call.query("system") + " is connected.</body></html>"));
        server.route("GET", "/DeviceRegistration/Revoke", call -> disconnect(call, call.query("system")));
        server.route("GET", "/HealthLabs/RevokeAuthorizationAsync", call -> disconnect(call, sourceName(call.state, 2)));
        server.route("GET", "/Telcare/Disconnect", call -> disconnect(call, sourceName(call.state, 6)));

        server.route("GET", "/api/patientaccess/ReverseProxies", ConnectionsArea::reverseProxies);
        server.route("GET", "/api/patientaccess/ProxyRevocationOfAuthorization", call -> {
            List<String> nameAndId = call.query.get("patientAndProxyData");
            JsonObject access = reverseProxy(call, nameAndId.get(1));
            return access == null ? Reply.status(404, "no one with access " + nameAndId.get(1))
                    : Reply.string(revocationDocument(call, nameAndId.get(0)));
        });
        server.route("DELETE", "/api/patientaccess/ReverseProxies", ConnectionsArea::revoke);
        server.route("PUT", "/api/patientaccess/Proxies", ConnectionsArea::invite);
        server.route("DELETE", "/api/patientaccess/Proxies/([^/]+)", call -> {
            for (JsonElement item : call.state.list("proxyAccess")) {
                JsonObject access = item.getAsJsonObject();
                if (call.patientId().equals(access.get("OwnerId").getAsString())
                        && call.path(1).equalsIgnoreCase(PortalState.text(access.getAsJsonObject("Proxy").get("PatientId")))) {
                    call.state.list("proxyAccess").remove(access);
                    return null;
                }
            }
            return Reply.status(404, "no access to " + call.path(1));
        });

        server.route("GET", "/api/patientaccess/ThirdPartySSOWidgets", ConnectionsArea::installedApps);
        server.route("GET", "/api/patientaccess/HealthcareAppDescriptor", call -> {
            JsonArray apps = new JsonArray();
            for (JsonElement app : call.state.list("healthApps")) {
                if (SessionArea.connected(call, PortalState.text(app.getAsJsonObject().get("OrganizationId")))) apps.add(app);
            }
            return apps;
        });
        server.route("POST", "/api/patientaccess/HealthcareApplicationPreferences", call -> {
            String appId = call.json().getAsJsonObject().get("applicationId").getAsString();
            JsonObject app = call.state.find("healthApps", "Id", appId);
            if (app == null) return Reply.status(404, "no app " + appId);
            JsonObject preference = new JsonObject();
            preference.add("ApplicationId", PortalState.id(appId));
            preference.add("Organization", app.get("OrganizationId"));
            preference.add("DataSettings", new JsonArray());
            call.patient.getAsJsonArray("HomeScreenHealthcareApplications").add(preference);
            return null;
        });
        server.route("DELETE", "/api/patientaccess/HealthcareApplicationPreferences", call -> {
            String appId = call.json().getAsJsonObject().get("applicationId").getAsString();
            boolean removed = false;
            for (String list : new String[] {"HomeScreenHealthcareApplications", "SummaryScreenHealthcareApplications"}) {
                JsonArray preferences = call.patient.getAsJsonArray(list);
                for (int i = preferences.size() - 1; i >= 0; i--) {
                    if (appId.equalsIgnoreCase(PortalState.text(preferences.get(i).getAsJsonObject().get("ApplicationId")))) {
                        preferences.remove(i);
                        removed = true;
                    }
                }
            }
            return removed ? null : Reply.status(404, "app " + appId + " is not installed");
        });
        server.open("GET", "/PatientAccess/OutboundSSO", call -> {
            JsonObject token = HomeArea.takeToken(call, "Single Sign On");
            JsonObject app = token == null ? null : call.state.find("healthApps", "Id", call.query("appId"));
            if (app == null) return Reply.status(403, "the token does not sign in to that app");
            String org = PortalState.text(app.get("OrganizationId"));
            JsonObject identifier = call.state.find("ssoIdentifiers", "OrganizationId", org);
            if (identifier != null && !PortalState.text(identifier.get("Id")).equalsIgnoreCase(call.query("ssoIdentifierId"))) {
                return Reply.status(403, "wrong SSO identifier for " + org);
            }
            return HomeArea.ssoPage(call, token, call.state.find("organizations", "Id", org), app.get("Title").getAsString());
        });
    }

    /** Drops the caller's connection to the organization. */
    static Object removeConnection(PortalServer.Call call) {
        JsonArray connections = call.patient.getAsJsonArray("Connections");
        for (JsonElement connection : connections) {
            if (call.path(1).equalsIgnoreCase(PortalState.text(connection.getAsJsonObject().get("OrganizationId")))) {
                connections.remove(connection);
                return null;
            }
        }
        return Reply.status(404, "no connection to " + call.path(1));
    }

    /** The providers of a connected organization, two a page, the continuation token naming the next. */
    static Object availableProviders(PortalServer.Call call) {
        String org = call.query("organizationIdString");
        if (!SessionArea.connected(call, org)) return Reply.status(403, "not connected to " + org);
        JsonArray all = new JsonArray();
        for (JsonElement provider : call.state.list("providers")) {
            if (org.equalsIgnoreCase(PortalState.text(provider.getAsJsonObject().get("PrimaryOrganization")))) all.add(provider);
        }
        String from = call.query("continuationToken");
        int start = from == null || from.isEmpty() ? 0 : Integer.parseInt(from);
        int end = Math.min(all.size(), start + 2);
        JsonArray page = new JsonArray();
        for (int i = start; i < end; i++) page.add(all.get(i));
        JsonObject values = new JsonObject();
        values.add("$values", page);
        JsonObject pair = new JsonObject();
        pair.add("m_Item1", values);
        pair.addProperty("m_Item2", end < all.size() ? String.valueOf(end) : "");
        return pair;
    }

    /** A provider's photo, for a one-time photo token. */
    static Object providerPhoto(PortalServer.Call call) {
        if (HomeArea.takeToken(call, "Photo") == null) return Reply.status(401, "no photo token");
        JsonObject photo = call.state.find("providerPhotos", "ProviderId", call.path(1));
        if (photo == null) return Reply.status(404, "no photo of " + call.path(1));
        return Reply.bytes(photo.get("ContentType").getAsString(), Base64.getDecoder().decode(photo.get("Data").getAsString()));
    }

    /** A referral request: organization, provider, date, referred to, reason, comments. */
    static Object referral(PortalServer.Call call) {
        JsonArray fields = call.json().getAsJsonArray();
        String provider = fields.get(1).getAsString();
        if (fields.get(3).getAsString().trim().isEmpty() || fields.get(4).getAsString().trim().isEmpty()) {
            return Reply.status(400, "who the referral is to and its reason are required");
        }
        boolean allowed = false;
        for (JsonElement access : SessionArea.mine(call, "providerAccess")) {
            allowed |= provider.equalsIgnoreCase(PortalState.text(access.getAsJsonObject().get("ProviderId")))
                    && "ReferralRequests".equals(access.getAsJsonObject().get("AccessType").getAsString());
        }
        if (!allowed) return Reply.status(403, "no referrals through " + provider);
        JsonObject referral = new JsonObject();
        referral.addProperty("PatientId", call.patientId());
        String[] names = {"OrganizationId", "ProviderId", "Date", "ReferredTo", "Reason", "Comments"};
        for (int i = 0; i < names.length; i++) referral.add(names[i], fields.get(i));
        call.state.list("referrals").add(referral);
        return null;
    }

    /** The catalog's health sources that the caller has added. */
    static JsonArray addedHealthSources(PortalServer.Call call) {
        JsonArray added = new JsonArray();
        for (JsonElement item : SessionArea.mine(call, "addedHealthSources")) {
            JsonObject source = call.state.find("healthSourceCatalog", "Name", item.getAsJsonObject().get("Name").getAsString());
            if (source != null) added.add(source);
        }
        return added;
    }

    /** The catalog's health sources that the caller has not added yet. */
    static JsonArray availableHealthSources(PortalServer.Call call) {
        JsonArray available = new JsonArray();
        for (JsonElement source : call.state.list("healthSourceCatalog")) {
            if (added(call, source.getAsJsonObject().get("Name").getAsString()) == null) available.add(source);
        }
        return available;
    }

    static JsonObject added(PortalServer.Call call, String name) {
        for (JsonElement item : SessionArea.mine(call, "addedHealthSources")) {
            if (name.equalsIgnoreCase(item.getAsJsonObject().get("Name").getAsString())) return item.getAsJsonObject();
        }
        return null;
    }

    static String sourceName(PortalState state, int healthSourceId) {
        for (JsonElement source : state.list("healthSourceCatalog")) {
            if (source.getAsJsonObject().get("HealthSourceId").getAsInt() == healthSourceId) {
                return source.getAsJsonObject().get("Name").getAsString();
            }
        }
        return null;
    }

    static Object disconnect(PortalServer.Call call, String name) {
        JsonObject added = name == null ? null : added(call, name);
        if (added == null) return Reply.status(404, "no health source " + name);
        call.state.list("addedHealthSources").remove(added);
        return null;
    }

    /**
     * The vendor's sign-in page (a plain stand-in), that the app's web view posts the patient's
     * token to; it carries the token on to the vendor's form.
     */
    static Object vendorSignInPage(PortalServer.Call call) {
        String token = SessionArea.first(call.form(), "Authorization");
        String system = call.query("system") != null ? call.query("system") : sourceName(call.state, 2);
        if (token == null || call.state.patientIdOfToken(token) == null) return Reply.status(401, "unknown token");
        return Reply.html(vendorPage(call, system, token, null));
    }

    static String vendorPage(PortalServer.Call call, String system, String token, String error) {
        return "<html><body><h1>Sign in to " + system + "</h1>" + (error == null ? "" : "<p class='error'>" + error + "</p>")
                + "<form method='post' action='/" + call.path(1) + "/Authorize'>"
                + "<input type='hidden' name='system' value='" + system + "'/>"
                + "<input type='hidden' name='Authorization' value='" + token + "'/>"
                + "<input name='UserName'/><input name='Password' type='password'/>"
                + "<button type='submit'>Allow</button></form></body></html>";
    }

    /** Checks the vendor login; on success the source is added and the page goes on with a one-time token. */
    static Object vendorSignIn(PortalServer.Call call) {
        Map<String, List<String>> form = call.form();
        String system = SessionArea.first(form, "system");
        String token = SessionArea.first(form, "Authorization");
        String patientId = token == null ? null : call.state.patientIdOfToken(token);
        if (patientId == null) return Reply.status(401, "unknown token");
        JsonObject login = call.state.find("healthSourceLogins", "Name", system);
        if (login == null || !login.get("UserName").getAsString().equals(SessionArea.first(form, "UserName"))
                || !login.get("Password").getAsString().equals(SessionArea.first(form, "Password"))) {
            return Reply.html(vendorPage(call, system, token, "The username or password is incorrect."));
        }
        JsonObject added = new JsonObject();
        added.addProperty("PatientId", patientId);
        added.addProperty("Name", system);
        call.state.list("addedHealthSources").add(added);
        return Reply.redirect(call.state.baseUrl + "/" + call.path(1) + "/Connected?system=" + system
                + "&oneTimeToken=" + PortalState.newId().replace("-", ""));
    }

    /** The people who may see the caller's account, each with their access. */
    static JsonArray reverseProxies(PortalServer.Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement access : call.state.list("reverseProxies")) {
            JsonObject entry = access.getAsJsonObject();
            if (!call.patientId().equals(entry.get("OwnerId").getAsString())) continue;
            JsonObject item = new JsonObject();
            item.add("Patient", call.state.find("patients", "Id", PortalState.text(entry.getAsJsonObject("Proxy").get("PatientId"))));
            item.add("Proxy", entry.get("Proxy"));
            item.add("HealthRecordUpdatesEnabled", entry.get("HealthRecordUpdatesEnabled"));
            list.add(item);
        }
        return list;
    }

    static JsonObject reverseProxy(PortalServer.Call call, String individualId) {
        for (JsonElement access : call.state.list("reverseProxies")) {
            JsonObject entry = access.getAsJsonObject();
            if (call.patientId().equals(entry.get("OwnerId").getAsString())
                    && individualId.equalsIgnoreCase(PortalState.text(entry.getAsJsonObject("Proxy").get("PatientId")))) return entry;
        }
        return null;
    }

    /** The document that the caller signs to take the individual's access away. */
    static String revocationDocument(PortalServer.Call call, String individualName) {
        return "I, " + call.patient.get("DisplayName").getAsString() + ", revoke the authorization that lets "
                + individualName + " see and act on my health record.";
    }

    /** Takes an individual's access away, for the signed revocation document. */
    static Object revoke(PortalServer.Call call) {
        JsonArray idAndDocument = call.json().getAsJsonArray();
        JsonObject access = reverseProxy(call, idAndDocument.get(0).getAsString());
        if (access == null) return Reply.status(404, "no one with access " + idAndDocument.get(0));
        JsonObject individual = call.state.find("patients", "Id", idAndDocument.get(0).getAsString());
        if (!revocationDocument(call, individual.getAsJsonObject("PersonName").get("FullName").getAsString())
                .equals(idAndDocument.get(1).getAsString())) {
            return Reply.status(400, "the revocation document is not the one issued");
        }
        call.state.list("reverseProxies").remove(access);
        JsonObject revocation = new JsonObject();
        revocation.addProperty("OwnerId", call.patientId());
        revocation.add("Revoked", idAndDocument.get(0));
        revocation.add("Document", idAndDocument.get(1));
        call.state.list("revocations").add(revocation);
        return null;
    }

    /** An invitation to see the caller's account: code, names, email, relationship, access, and for full access the contact. */
    static Object invite(PortalServer.Call call) {
        JsonArray fields = call.json().getAsJsonArray();
        String[] names = {"InvitationCode", "FirstName", "LastName", "EmailAddress", "Relationship", "AccessType",
                "Telephone", "AddressLineOne", "AddressLineTwo", "ZipCode", "City", "State", "Country"};
        if (fields.size() != 6 && fields.size() != names.length) return Reply.status(400, "unexpected invitation fields");
        JsonObject invitation = new JsonObject();
        invitation.addProperty("OwnerId", call.patientId());
        for (int i = 0; i < fields.size(); i++) invitation.add(names[i], fields.get(i));
        call.state.list("proxyInvitations").add(invitation);
        return null;
    }

    /**
     * The caller's installed health tools; the portal then tells, through the notification poll,
     * that the single sign-on identifiers are ready.
     */
    static JsonArray installedApps(PortalServer.Call call) {
        JsonArray apps = new JsonArray();
        for (String list : new String[] {"HomeScreenHealthcareApplications", "SummaryScreenHealthcareApplications"}) {
            for (JsonElement preference : call.patient.getAsJsonArray(list)) {
                JsonObject app = call.state.find("healthApps", "Id", PortalState.text(preference.getAsJsonObject().get("ApplicationId")));
                if (app != null && !apps.contains(app)) apps.add(app);
            }
        }
        JsonObject ready = new JsonObject();
        ready.addProperty("PatientId", call.patientId());
        ready.addProperty("NotificationType", "SSOIdentifiersRetrieved");
        ready.addProperty("DateTime", PortalState.now());
        call.state.list("notifications").add(ready);
        return apps;
    }

    /** The organizations to connect to whose name holds the search text (or at that zip code), of the type asked for. */
    static JsonArray organizationSearch(PortalServer.Call call) {
        String text = call.query("searchString").toLowerCase();
        boolean pharmacies = "Pharmacy".equalsIgnoreCase(call.query("orgType"));
        int max = Integer.parseInt(call.query("maxResults"));
        JsonArray results = new JsonArray();
        for (JsonElement item : call.state.list("organizations")) {
            JsonObject org = item.getAsJsonObject();
            JsonObject contact = org.has("ContactInformation") ? org.getAsJsonObject("ContactInformation") : new JsonObject();
            JsonObject address = contact.has("MailingAddress") ? contact.getAsJsonObject("MailingAddress") : null;
            boolean named = org.get("Name").getAsString().toLowerCase().contains(text)
                    || address != null && text.equals(address.get("ZipCode").getAsString());
            if (!named || address == null || pharmacies != org.get("$type").getAsString().contains(".Pharmacy,") || results.size() >= max) continue;
            JsonObject simple = new JsonObject();
            simple.add("Id", org.get("Id"));
            simple.add("Name", org.get("Name"));
            simple.add("Address", address);
            simple.add("Phone", contact.get("TelephoneNumber"));
            JsonObject result = new JsonObject();
            result.add("Organization", simple);
            results.add(result);
        }
        return results;
    }

    /** Records the caller's answer to an organization's disclaimer (TermsArea answers the release of information). */
    static Object agree(PortalServer.Call call, String collection, boolean accepted) {
        JsonObject answer = new JsonObject();
        answer.addProperty("PatientId", call.patientId());
        answer.addProperty("OrganizationId", call.query("organizationId"));
        answer.addProperty("Accepted", accepted);
        call.state.list(collection).add(answer);
        return null;
    }

    /**
     * The identity questions for the organization, once the sent name and date of birth are the
     * caller's; the session remembers the right answers.
     */
    static Object identityQuestions(PortalServer.Call call) {
        JsonObject sent = call.json().getAsJsonObject();
        JsonObject name = sent.getAsJsonObject("PersonName");
        JsonObject known = call.patient.getAsJsonObject("PersonName");
        if (!known.get("LastName").getAsString().equalsIgnoreCase(name.get("LastName").getAsString())
                || !day(call.patient.get("DateOfBirth")).equals(day(sent.get("DateOfBirth")))) {
            return Reply.status(400, "no match for that name and date of birth");
        }
        JsonObject session = new JsonObject();
        session.add("Id", PortalState.id(PortalState.newId()));
        session.add("organizationId", PortalState.id(call.query("organizationId")));
        session.addProperty("sessionUniqueIdentifier", PortalState.newId());
        JsonArray questions = new JsonArray();
        JsonArray correct = new JsonArray();
        for (JsonElement item : SessionArea.mine(call, "identityQuestions")) {
            JsonObject source = item.getAsJsonObject();
            JsonObject question = new JsonObject();
            question.add("Id", PortalState.id(PortalState.newId()));
            question.add("QuestionText", source.get("QuestionText"));
            JsonArray answers = new JsonArray();
            JsonArray texts = source.getAsJsonArray("Answers");
            for (int i = 0; i < texts.size(); i++) {
                JsonObject answer = new JsonObject();
                answer.add("Id", PortalState.id(PortalState.newId()));
                answer.addProperty("Index", i);
                answer.add("AnswerText", texts.get(i));
                answers.add(answer);
            }
            question.add("Answers", answers);
            question.addProperty("SelectedAnswer", -1);
            questions.add(question);
            correct.add(source.get("Correct"));
        }
        session.add("Questions", questions);
        JsonObject kept = new JsonObject();
        kept.addProperty("PatientId", call.patientId());
        kept.add("Session", session.get("sessionUniqueIdentifier"));
        kept.add("OrganizationId", session.get("organizationId"));
        kept.add("Correct", correct);
        call.state.list("identitySessions").add(kept);
        return session;
    }

    /** Checks the answers of the session; when all are right the connection is requested (pending). */
    static Object verifyIdentity(PortalServer.Call call) {
        JsonObject answered = call.json().getAsJsonObject();
        JsonObject session = call.state.find("identitySessions", "Session", answered.get("sessionUniqueIdentifier").getAsString());
        if (session == null || !call.patientId().equals(session.get("PatientId").getAsString())) {
            return Reply.status(404, "no identity session " + answered.get("sessionUniqueIdentifier"));
        }
        call.state.list("identitySessions").remove(session);
        JsonArray questions = answered.getAsJsonArray("Questions");
        JsonArray correct = session.getAsJsonArray("Correct");
        for (int i = 0; i < correct.size(); i++) {
            if (questions.get(i).getAsJsonObject().get("SelectedAnswer").getAsInt() != correct.get(i).getAsInt()) {
                return Reply.status(409, "the identity could not be verified");
            }
        }
        return requestConnection(call, PortalState.text(session.get("OrganizationId")), "Verified");
    }

    /** Adds a pending connection to the organization, and the request the organization then answers. */
    static Object requestConnection(PortalServer.Call call, String organizationId, String verification) {
        if (call.state.find("organizations", "Id", organizationId) == null) return Reply.status(404, "no organization " + organizationId);
        if (!SessionArea.connected(call, organizationId)) {
            JsonObject connection = new JsonObject();
            connection.add("OrganizationId", PortalState.id(organizationId));
            connection.addProperty("Status", "Pending");
            connection.addProperty("AppointmentsConnection", "None");
            call.patient.getAsJsonArray("Connections").add(connection);
        }
        JsonObject request = new JsonObject();
        request.addProperty("PatientId", call.patientId());
        request.addProperty("OrganizationId", organizationId);
        request.addProperty("Verification", verification);
        call.state.list("healthRecordRequests").add(request);
        return null;
    }

    /** The calendar day of a date as the portal or the app writes it (with or without a time and offset). */
    static String day(JsonElement date) {
        return date.getAsString().substring(0, 10);
    }
}
