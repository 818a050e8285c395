/*
 * Part of the portal stand-in (see PortalServer): terms and consents. An organization's telehealth
 * terms are accepted (the version is recorded for the caller) or declined, which cancels the
 * caller's video visits with those organizations; the release of information (HIPAA) agreement of
 * an organization is read, accepted (an agreement dated now) or declined (an audit entry); the
 * portal's terms of use are accepted; and the terms documents are served in the language that the
 * "lang" cookie asks for. SessionArea answers the checks that the sign-in runs.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class TermsArea implements PortalServer.Area {

    @Override
    public void register(PortalServer server) {
        server.route("POST", "/api/patientaccess/TelehealthTermsOfService", TermsArea::acceptTelehealthTerms);
        server.route("PUT", "/api/patientaccess/TelehealthTermsOfService", TermsArea::cancelVideoVisits);
        server.route("GET", "/api/registration/HIPAAOrganization", call -> {
            JsonObject agreement = call.state.find("hipaaDocuments", "OrganizationId", call.query("organizationId"));
            return agreement == null ? Reply.status(404, "no agreement for " + call.query("organizationId"))
                    : Reply.string(agreement.get("Text").getAsString());
        });
        server.route("POST", "/api/registration/HIPAAOrganization", call -> {
            if (call.state.find("hipaaDocuments", "OrganizationId", call.query("organizationId")) == null) {
                return Reply.status(404, "no agreement for " + call.query("organizationId"));
            }
            JsonObject agreement = new JsonObject();
            agreement.addProperty("PatientId", subject(call));
            agreement.add("OrganizationId", PortalState.id(call.query("organizationId")));
            agreement.addProperty("AgreementDate", PortalState.now());
            call.state.list("hipaaAgreements").add(agreement);
            return null;
        });
        server.route("POST", "/api/patientaccess/PatientAccessROIAudits", call -> {
            JsonObject audit = new JsonObject();
            audit.addProperty("PatientId", subject(call));
            audit.addProperty("OrganizationId", call.query("organizationId"));
            audit.addProperty("Accepted", Boolean.parseBoolean(call.query("accepted")));
            audit.addProperty("Date", PortalState.now());
            call.state.list("roiAudits").add(audit);
            return null;
        });
        server.route("POST", "/api/registration/TermsOfUseAcceptance", call -> {
            call.patient.addProperty("NeedToAcceptNewTou", false);
            JsonObject acceptance = new JsonObject();
            acceptance.addProperty("PatientId", call.patientId());
            acceptance.addProperty("Date", PortalState.now());
            call.state.list("termsOfUseAcceptances").add(acceptance);
            return null;
        });
        // The terms documents, under "/UseDocuments/" (after a doubled slash a URI reads that part as a host).
        server.open("GET", "(?:/+UseDocuments)?/(TermsOfUse|TermsOfService)/.*", TermsArea::document);
    }

    /** The patient the consent is for: the proxy patient named in the call, or the caller. */
    static String subject(PortalServer.Call call) {
        return Boolean.parseBoolean(call.query("forProxy")) ? call.query("proxyPatientId") : call.patientId();
    }

    /** Records the caller's acceptance of the version of the organization's terms that was shown. */
    static Object acceptTelehealthTerms(PortalServer.Call call) {
        JsonObject sent = call.json().getAsJsonObject();
        String org = PortalState.text(sent.get("OrganizationId"));
        JsonObject terms = call.state.find("telehealthTerms", "OrganizationId", org);
        if (terms == null) return Reply.status(404, "no telehealth terms of " + org);
        if (sent.get("Version").getAsInt() != terms.get("Version").getAsInt()) {
            return Reply.status(409, "version " + sent.get("Version") + " is not the current one");
        }
        JsonObject acceptance = new JsonObject();
        acceptance.addProperty("PatientId", call.patientId());
        acceptance.addProperty("OrganizationId", org);
        acceptance.addProperty("Version", terms.get("Version").getAsInt());
        call.state.list("telehealthAcceptances").add(acceptance);
        return true;
    }

    /** Cancels the caller's video visits with the organizations whose terms were declined. */
    static Object cancelVideoVisits(PortalServer.Call call) {
        JsonArray orgs = call.json().getAsJsonArray();
        for (JsonElement item : SessionArea.mine(call, "virtualAppointments")) {
            JsonObject visit = item.getAsJsonObject();
            for (JsonElement org : orgs) {
                if (org.getAsString().equalsIgnoreCase(PortalState.text(visit.get("OrganizationId")))) {
                    visit.addProperty("AppointmentStatus", "Cancelled");
                    visit.addProperty("IsPendingCancellation", true);
                }
            }
        }
        return true;
    }

    /** A terms document in the language of the "lang" cookie (English when there is none of it). */
    static Object document(PortalServer.Call call) {
        String cookies = call.header("Cookie");
        String lang = cookies != null && cookies.matches(".*\\blang=es\\b.*") ? "es" : "en";
        JsonObject found = null;
        for (JsonElement item : call.state.list("termsDocuments")) {
            JsonObject doc = item.getAsJsonObject();
            if (doc.get("Kind").getAsString().equals(call.path(1))
                    && (found == null || lang.equals(doc.get("Language").getAsString()))) found = doc;
        }
        return found == null ? Reply.status(404, "no document " + call.path)
                : Reply.html("<html><body>" + found.get("Html").getAsString() + "</body></html>");
    }
}
