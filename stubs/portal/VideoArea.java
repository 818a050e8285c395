/*
 * Part of the portal stand-in (see PortalServer): video visits. The portal's organization
 * settings for them, and the telemed server (under /telemed, the address that telemedapiurl
 * hands out): each organization's on-demand schedule and notes, the on-demand visits that a
 * patient requests, updates, attaches files to, enters and ends, and the video session that an
 * admitted visit gets; the scheduled video visits (an appointment's check-in, its participants and
 * waiting room, its room and its end). The clinic's side (/telemed/clinic) admits a waiting visit or
 * patient, as a provider would from the clinic's screen, and answers with the status message that
 * the portal pushes.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;

class VideoArea implements PortalServer.Area {

    /** Where the telemed server's paths start (under the stand-in's telemedapiurl, which the app's calls join with a slash). */
    static final String TM = "/telemed/";
    /** A scheduled visit's path, by organization and appointment. */
    static final String APPT = "api/organization/([^/]+)/consultation/appointment/([^/]+)";

    @Override
    public void register(PortalServer server) {
        server.route("GET", "/api/patientaccess/VirtualVisitOrganizationConfiguration/([^/]+)", call -> {
            JsonObject config = call.state.find("videoVisitOrgConfigs", "OrganizationId", call.path(1));
            return config != null ? config : Reply.status(404, "no video visits at " + call.path(1));
        });

        server.route("GET", TM + "api/virtualoffice/schedule/([^/]+)", VideoArea::schedule);
        server.route("GET", TM + "api/virtualoffice/needstoknow/([^/]+)", call -> {
            JsonObject notes = call.state.find("videoVisitSchedules", "OrganizationId", call.path(1));
            return notes == null ? Reply.status(404, "no notes") : Reply.string(notes.get("NeedsToKnow").getAsString());
        });
        server.route("POST", TM + "api/consultation/ondemand", VideoArea::createVisit);
        // A new patient's visit is reached with the token its link carries, not a signed-in one.
        server.open("GET", TM + "api/consultation/ondemand/([^/]+)", call -> visit(call, call.path(1)));
        server.route("PUT", TM + "api/consultation/ondemand/([^/]+)", VideoArea::updateVisit);
        server.route("DELETE", TM + "api/consultation/ondemand/([^/]+)", call -> end(call, call.path(1), "cancelled"));
        server.open("POST", TM + "api/consultation/ondemand/([^/]+)/status", call ->
                end(call, call.path(1), call.json().getAsString()));
        server.route("POST", TM + "api/consultation/ondemand/([^/]+)/attachment", call -> attach(call, visit(call, call.path(1))));
        server.route("DELETE", TM + "api/consultation/ondemand/([^/]+)/attachment/([^/]+)",
                call -> detach(call, visit(call, call.path(1)), call.path(2)));
        server.open("GET", TM + "api/consultation/([^/]+)/videosessionconnection", VideoArea::sessionConnection);
        server.open("PUT", TM + "api/authenticationtoken/renew", VideoArea::renewGuestToken);

        server.open("POST", TM + "clinic/ondemand/([^/]+)/admit", VideoArea::admit);

        // An on-demand visit's charge: the portal's billing token, the payment vendor's page (a plain
        // stand-in: nothing is paid unless its form is sent) and the charge's status.
        server.route("POST", "/api/patientaccess/OnDemandVirtualVisitBilling", VideoArea::bill);
        server.open("GET", "/Areas/PatientAccess/RedirectToPaymentVendor.html", call -> {
            JsonObject bill = call.state.find("videoVisitBills", "Token", call.query("token"));
            return bill == null ? Reply.status(404, "no charge") : Reply.html(paymentPage(bill, null));
        });
        server.open("POST", "/Areas/PatientAccess/RedirectToPaymentVendor.html", VideoArea::pay);
        server.route("GET", "/api/patientaccess/OnDemandVirtualVisitBilling", call -> {
            JsonObject bill = call.state.find("videoVisitBills", "Token", call.query("token"));
            if (bill == null || !bill.get("VisitId").getAsString().equals(call.query("onDemandId"))
                    || !call.patientId().equalsIgnoreCase(bill.get("PatientId").getAsString())) return Reply.status(404, "no charge");
            JsonObject status = new JsonObject();
            for (String field : new String[] {"ChargeAmount", "TransactionId", "TransactionData", "Status"}) {
                if (bill.has(field)) status.add(field, bill.get(field));
            }
            return status;
        });

        server.route("GET", TM + "api/consultation/appointmentsettings/([^/]+)", call -> {
            JsonObject settings = call.state.find("appointmentSettings", "organizationId", call.path(1));
            return settings != null ? settings : Reply.status(404, "no scheduled visits at " + call.path(1));
        });
        server.open("GET", TM + "api/organization/([^/]+)/summary", call -> {
            if (call.patient == null && guest(call.state, call.token) == null) return Reply.status(401, "unknown token");
            JsonObject org = call.state.find("organizations", "Id", call.path(1));
            if (org == null) return Reply.status(404, "no organization " + call.path(1));
            JsonObject summary = new JsonObject();
            summary.addProperty("id", call.path(1));
            summary.add("shortName", org.get("ShortName"));
            return summary;
        });
        server.open("GET", TM + APPT, call -> scheduled(call));
        server.route("PUT", TM + APPT, VideoArea::checkIn);
        server.route("PUT", TM + APPT + "/status", VideoArea::endScheduled);
        server.route("POST", TM + APPT + "/attachment", call -> attach(call, scheduled(call)));
        server.route("DELETE", TM + APPT + "/attachment/([^/]+)", call -> detach(call, scheduled(call), call.path(3)));
        server.open("GET", TM + APPT + "/details", VideoArea::details);
        server.open("GET", TM + APPT + "/participant", call -> {
            Object found = scheduled(call);
            return found instanceof JsonObject ? ((JsonObject) found).get("participants") : found;
        });
        server.route("POST", TM + APPT + "/participant", VideoArea::enterWaitingRoom);
        server.open("DELETE", TM + APPT + "/participant/([^/]+)", VideoArea::leaveVisit);
        server.open("GET", TM + APPT + "/videosessionconnection", VideoArea::scheduledRoom);
        server.open("POST", TM + "clinic/appointment/([^/]+)/admit/([^/]+)", VideoArea::admitParticipant);
        // A new patient's invitation: the portal's page where the invited person confirms who they are.
        server.open("GET", "/VirtualVisit/Invite/([^/]+)", call -> Reply.html(invitePage(null)));
        server.open("POST", "/VirtualVisit/Invite/([^/]+)", VideoArea::acceptInvite);
        server.open("GET", "/VirtualVisit/Ready", call -> Reply.html("<html><body>Joining your visit.</body></html>"));
        server.open("POST", TM + "api/organization/([^/]+)/appointment/([^/]+)/mobileregistration", VideoArea::registerDevice);
        server.open("POST", TM + "api/organization/([^/]+)/appointment/([^/]+)/mobileauthentication", VideoArea::authenticateDevice);
    }

    /**
     * The scheduled visit of the call's organization and appointment when the caller (a signed-in
     * patient, or a new patient with the token their invitation gave) takes part in it; else a 401
     * or 404 reply.
     */
    static Object scheduled(PortalServer.Call call) {
        JsonObject visit = call.state.find("scheduledVisits", "appointmentId", call.path(2));
        if (call.patient == null && guest(call.state, call.token) == null) return Reply.status(401, "unknown token");
        if (visit == null || !call.path(1).equalsIgnoreCase(visit.get("organizationId").getAsString())
                || participant(visit, caller(call)) == null) {
            return Reply.status(404, "no visit " + call.path(2));
        }
        return visit;
    }

    /** The signed-in patient's id, or the invited participant's whose token the call carries. */
    static String caller(PortalServer.Call call) {
        if (call.patient != null) return call.patientId();
        JsonObject guest = guest(call.state, call.token);
        return guest == null ? null : guest.get("userId").getAsString();
    }

    /** The participant of a scheduled visit whose telemed token that is, or null. */
    static JsonObject guest(PortalState state, String token) {
        for (JsonElement visit : state.list("scheduledVisits")) {
            for (JsonElement item : visit.getAsJsonObject().getAsJsonArray("participants")) {
                JsonObject participant = item.getAsJsonObject();
                if (participant.has("accessToken") && participant.get("accessToken").getAsString().equals(token)) return participant;
            }
        }
        return null;
    }

    static JsonObject participant(JsonObject visit, String userId) {
        for (JsonElement item : visit.getAsJsonArray("participants")) {
            if (item.getAsJsonObject().get("userId").getAsString().equalsIgnoreCase(userId)) return item.getAsJsonObject();
        }
        return null;
    }

    /** A check-in step: the patient's contact number and pharmacy, the session's status and step. */
    static Object checkIn(PortalServer.Call call) {
        Object found = scheduled(call);
        if (!(found instanceof JsonObject)) return found;
        JsonObject visit = (JsonObject) found;
        JsonObject session = visit.getAsJsonObject("virtualAppointmentSession");
        String status = session.get("status").getAsString();
        if (!"new".equals(status) && !"checkingIn".equals(status) && !"ready".equals(status)) {
            return Reply.status(409, "the visit is " + status);
        }
        JsonObject changes = call.json().getAsJsonObject();
        JsonObject patient = changes.getAsJsonObject("patient");
        for (String field : new String[] {"preferredContactNumber", "preferredPharmacy"}) {
            if (patient != null && patient.has(field)) visit.getAsJsonObject("patient").add(field, patient.get(field));
        }
        JsonObject asked = changes.getAsJsonObject("virtualAppointmentSession");
        session.add("status", asked.get("status"));
        session.add("checkInStatus", asked.get("checkInStatus"));
        if ("ready".equals(asked.get("status").getAsString())) session.addProperty("patientReadyOn", PortalState.now());
        return visit;
    }

    /** What the waiting room polls: the caller's access (their participant's status), a new patient's telemed token, and who takes part. */
    static Object details(PortalServer.Call call) {
        Object found = scheduled(call);
        if (!(found instanceof JsonObject)) return found;
        JsonObject visit = (JsonObject) found;
        JsonObject details = new JsonObject();
        String ended = visit.getAsJsonObject("virtualAppointmentSession").get("status").getAsString();
        JsonObject participant = participant(visit, caller(call));
        details.add("access", "cancelled".equals(ended) ? new com.google.gson.JsonPrimitive("visitCancelled")
                : "completed".equals(ended) ? new com.google.gson.JsonPrimitive("visitCompleted")
                : participant.get("status"));
        details.add("accessToken", participant.get("accessToken"));
        details.add("participants", visit.get("participants"));
        details.add("virtualAppointment", visit);
        details.addProperty("isInProgress", "inProgress".equals(visit.getAsJsonObject("virtualAppointmentSession").get("status").getAsString()));
        return details;
    }

    /** The caller enters the waiting room: their participant waits to be admitted. */
    static Object enterWaitingRoom(PortalServer.Call call) {
        Object found = scheduled(call);
        if (!(found instanceof JsonObject)) return found;
        JsonObject participant = participant((JsonObject) found, caller(call));
        if (!"admitted".equals(participant.get("status").getAsString())) participant.addProperty("status", "waiting");
        participant.addProperty("checkedInOn", PortalState.now());
        return participant;
    }

    static Object leaveVisit(PortalServer.Call call) {
        Object found = scheduled(call);
        if (!(found instanceof JsonObject)) return found;
        JsonObject participant = participant((JsonObject) found, call.path(3));
        if (participant == null || !call.path(3).equalsIgnoreCase(caller(call))) return Reply.status(404, "no participant " + call.path(3));
        participant.addProperty("status", "left");
        return null;
    }

    /** The patient's end of the visit: the session is completed and its patients have left. */
    static Object endScheduled(PortalServer.Call call) {
        Object found = scheduled(call);
        if (!(found instanceof JsonObject)) return found;
        JsonObject visit = (JsonObject) found;
        String status = call.json().getAsString();
        if (!"completed".equals(status)) return Reply.status(400, "no status " + status);
        visit.getAsJsonObject("virtualAppointmentSession").addProperty("status", status);
        visit.getAsJsonObject("virtualAppointmentSession").addProperty("endedOn", PortalState.now());
        participant(visit, caller(call)).addProperty("status", "left");
        return null;
    }

    /** The room of a visit whose participant the clinic admitted: the video host, the session and the caller's token. */
    static Object scheduledRoom(PortalServer.Call call) {
        Object found = scheduled(call);
        if (!(found instanceof JsonObject)) return found;
        JsonObject visit = (JsonObject) found;
        JsonObject participant = participant(visit, caller(call));
        if (!"admitted".equals(participant.get("status").getAsString())) return Reply.status(409, "not admitted");
        JsonObject session = visit.getAsJsonObject("virtualAppointmentSession");
        if (!session.has("videoStartedOn")) session.addProperty("videoStartedOn", PortalState.now());
        participant.addProperty("joinedVideoSessionOn", PortalState.now());
        JsonObject connection = new JsonObject();
        connection.addProperty("host", call.state.object("videoHost").get("Host").getAsString());
        // A patient's session token, or a new patient's own telemed token.
        connection.addProperty("token", call.patient != null ? call.state.issueToken(call.patientId()) : call.token);
        connection.add("sessionId", session.get("videoSessionId"));
        connection.addProperty("name", visit.get("appointmentId").getAsString());
        return connection;
    }

    /** The invitation's page: the invited person's last name and date of birth, and the visit's terms. */
    static String invitePage(String error) {
        return "<html><body><form method='post'>" + (error == null ? "" : "<p class='error'>" + error + "</p>")
                + "<input id='LastName' name='LastName'/><input id='DateOfBirth' name='DateOfBirth' type='date'/>"
                + "<label><input type='checkbox' name='AcceptTerms' value='true'/>I accept the telehealth terms of service.</label>"
                + "<button type='submit'>Join the visit</button></form></body></html>";
    }

    /**
     * The invited person confirmed who they are and accepted the terms: they get a telemed token and
     * wait to be admitted; the page sends them on to the address that carries the token, which the
     * app takes from the web view.
     */
    static Object acceptInvite(PortalServer.Call call) {
        java.util.Map<String, java.util.List<String>> form = call.form();
        for (JsonElement visit : call.state.list("scheduledVisits")) {
            for (JsonElement item : visit.getAsJsonObject().getAsJsonArray("participants")) {
                JsonObject invited = item.getAsJsonObject();
                if (!invited.has("inviteId") || !invited.get("inviteId").getAsString().equalsIgnoreCase(call.path(1))) continue;
                if (!invited.get("lastName").getAsString().equalsIgnoreCase(first(form, "LastName"))
                        || !invited.get("dateOfBirth").getAsString().equals(first(form, "DateOfBirth"))) {
                    return Reply.html(invitePage("The name or date of birth does not match the invitation."));
                }
                if (!"true".equals(first(form, "AcceptTerms"))) return Reply.html(invitePage("Please accept the terms of service."));
                invited.addProperty("accessToken", PortalState.newId().replace("-", ""));
                invited.addProperty("status", "waiting");
                invited.addProperty("checkedInOn", PortalState.now());
                JsonObject appointment = visit.getAsJsonObject();
                String ready = call.state.baseUrl + "/VirtualVisit/Ready?telemedToken=" + invited.get("accessToken").getAsString()
                        + "&telemedBaseUrl=" + encode(call.state.baseUrl + "/telemed")
                        + "&organizationId=" + appointment.get("organizationId").getAsString()
                        + "&appointmentId=" + appointment.get("appointmentId").getAsString()
                        + "&userId=" + invited.get("userId").getAsString()
                        + "&displayName=" + encode(invited.get("firstName").getAsString() + " " + invited.get("lastName").getAsString());
                return Reply.redirect(ready);
            }
        }
        return Reply.status(404, "no invitation " + call.path(1));
    }

    static String first(java.util.Map<String, java.util.List<String>> form, String field) {
        return form.containsKey(field) ? form.get(field).get(0) : "";
    }

    static String encode(String value) {
        return java.net.URLEncoder.encode(value, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** A new patient's device key (a public JWK), kept with their participant to let the device back in later. */
    static Object registerDevice(PortalServer.Call call) {
        Object found = scheduled(call);
        if (!(found instanceof JsonObject)) return found;
        JsonObject key = call.json().getAsJsonObject();
        if (!"RSA".equals(key.get("kty").getAsString()) || !key.has("n") || !key.has("e")) return Reply.status(400, "an RSA key is needed");
        participant((JsonObject) found, caller(call)).add("deviceKey", key);
        return null;
    }

    /**
     * A device comes back with a token it signed with the key it registered (RS256, issued for and
     * about its participant, not expired): the participant gets a fresh telemed token.
     */
    static Object authenticateDevice(PortalServer.Call call) {
        JsonObject visit = call.state.find("scheduledVisits", "appointmentId", call.path(2));
        String[] parts = call.json().getAsString().split("\\.");
        if (visit == null || parts.length != 3) return Reply.status(401, "no visit or no signed token");
        java.util.Base64.Decoder base64 = java.util.Base64.getUrlDecoder();
        JsonObject claims = com.google.gson.JsonParser.parseString(new String(base64.decode(parts[1]), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject participant = participant(visit, claims.get("sub").getAsString());
        if (participant == null || !participant.has("deviceKey")) return Reply.status(401, "no device registered");
        JsonObject key = participant.getAsJsonObject("deviceKey");
        try {
            java.security.PublicKey publicKey = java.security.KeyFactory.getInstance("RSA").generatePublic(new java.security.spec.RSAPublicKeySpec(
                    new java.math.BigInteger(1, base64.decode(key.get("n").getAsString())), new java.math.BigInteger(1, base64.decode(key.get("e").getAsString()))));
            java.security.Signature signature = java.security.Signature.getInstance("SHA256withRSA");
            signature.initVerify(publicKey);
            signature.update((parts[0] + "." + parts[1]).getBytes(java.nio.charset.StandardCharsets.US_ASCII));
            if (!signature.verify(base64.decode(parts[2]))) return Reply.status(401, "a bad signature");
        } catch (java.security.GeneralSecurityException e) {
            return Reply.status(401, e.toString());
        }
        if (claims.get("exp").getAsLong() * 1000 < System.currentTimeMillis()) return Reply.status(401, "an expired token");
        participant.addProperty("accessToken", PortalState.newId().replace("-", ""));
        return Reply.string(participant.get("accessToken").getAsString());
    }

    /**
     * The clinic's side of a scheduled visit: the provider starts the session and admits a waiting
     * participant. Answers the status message that the portal pushes to the patient's devices.
     */
    static Object admitParticipant(PortalServer.Call call) {
        JsonObject visit = call.state.find("scheduledVisits", "appointmentId", call.path(1));
        JsonObject participant = visit == null ? null : participant(visit, call.path(2));
        if (participant == null || !"waiting".equals(participant.get("status").getAsString())) {
            return Reply.status(409, "nobody waiting as " + call.path(2));
        }
        participant.addProperty("status", "admitted");
        for (JsonElement item : call.state.list("providers")) {
            JsonObject provider = item.getAsJsonObject();
            String id = PortalState.text(provider.get("Id"));
            if (!visit.get("organizationId").getAsString().equalsIgnoreCase(PortalState.text(provider.get("PrimaryOrganization")))
                    || participant(visit, id) != null) continue;
            JsonObject host = new JsonObject();
            host.add("appointmentId", visit.get("appointmentId"));
            host.addProperty("userId", id);
            host.add("firstName", provider.getAsJsonObject("PersonName").get("FirstName"));
            host.add("lastName", provider.getAsJsonObject("PersonName").get("LastName"));
            host.addProperty("relationship", "OrganizationUser");
            host.addProperty("status", "admitted");
            visit.getAsJsonArray("participants").add(host);
            break;
        }
        JsonObject session = visit.getAsJsonObject("virtualAppointmentSession");
        session.addProperty("status", "inProgress");
        if (!session.has("startedOn")) session.addProperty("startedOn", PortalState.now());
        JsonObject push = new JsonObject();
        push.add("organizationGuid", visit.get("organizationId"));
        push.add("appointmentId", visit.get("appointmentId"));
        push.addProperty("status", "InProgress");
        push.addProperty("patientGuid", visit.getAsJsonObject("patient").get("userId").getAsString());
        push.addProperty("virtualVisitPatientGuid", call.path(2));
        return push;
    }

    /** The visit of that id when the caller is its patient, or carries its new patient's token; else a 404 or 401 reply. */
    static Object visit(PortalServer.Call call, String id) {
        JsonObject visit = call.state.find("videoVisits", "id", id);
        if (call.patient == null) {
            if (visit != null && visit.has("guestToken") && visit.get("guestToken").getAsString().equals(call.token)) return visit;
            return Reply.status(401, "unknown token");
        }
        if (visit == null || !call.patientId().equalsIgnoreCase(
                PortalState.text(visit.getAsJsonObject("patient").get("userId")))) {
            return Reply.status(404, "no visit " + id);
        }
        return visit;
    }

    /** A new patient's visit token for a fresh one; the old one stops working. */
    static Object renewGuestToken(PortalServer.Call call) {
        String old = call.json().getAsJsonObject().get("accessToken").getAsString();
        JsonObject visit = call.state.find("videoVisits", "guestToken", old);
        JsonObject invited = guest(call.state, old);
        if (invited != null && old.equals(call.token)) {
            invited.addProperty("accessToken", PortalState.newId().replace("-", ""));
            return Reply.string(invited.get("accessToken").getAsString());
        }
        if (visit == null || !old.equals(call.token)) return Reply.status(401, "unknown token");
        visit.addProperty("guestToken", PortalState.newId().replace("-", ""));
        return Reply.string(visit.get("guestToken").getAsString());
    }

    /** Open while now is inside one of the organization's hours; the wait grows with each visit waiting. */
    static Object schedule(PortalServer.Call call) {
        JsonObject schedule = call.state.find("videoVisitSchedules", "OrganizationId", call.path(1));
        if (schedule == null) return Reply.status(404, "no schedule for " + call.path(1));
        ZonedDateTime now = ZonedDateTime.now();
        JsonArray hours = new JsonArray();
        boolean open = false;
        for (JsonElement item : schedule.getAsJsonArray("Hours")) {
            JsonArray pair = item.getAsJsonArray();
            ZonedDateTime start = now.truncatedTo(ChronoUnit.DAYS).with(LocalTime.parse(pair.get(0).getAsString()));
            ZonedDateTime end = now.truncatedTo(ChronoUnit.DAYS).with(LocalTime.parse(pair.get(1).getAsString()));
            open |= !now.isBefore(start) && now.isBefore(end);
            JsonObject span = new JsonObject();
            span.addProperty("startTime", PortalState.time(java.util.Date.from(start.toInstant())));
            span.addProperty("endTime", PortalState.time(java.util.Date.from(end.toInstant())));
            hours.add(span);
        }
        int waiting = 0;
        for (JsonElement item : call.state.list("videoVisits")) {
            JsonObject visit = item.getAsJsonObject();
            if (call.path(1).equalsIgnoreCase(visit.get("organizationId").getAsString())
                    && "submitted".equals(visit.get("status").getAsString())) waiting++;
        }
        JsonObject availability = new JsonObject();
        availability.add("availability", hours);
        availability.addProperty("availableStatus", !open ? "unavailable"
                : waiting >= schedule.get("Capacity").getAsInt() ? "full" : "available");
        availability.addProperty("estimatedWaitTime", schedule.get("MinutesPerVisit").getAsInt() * (waiting + 1));
        JsonObject settings = new JsonObject();
        settings.addProperty("allowAttachments", schedule.get("AllowAttachments").getAsBoolean());
        availability.add("settings", settings);
        return availability;
    }

    /** A new visit, as the app sent it, for the caller at an organization that offers them. */
    static Object createVisit(PortalServer.Call call) {
        JsonObject visit = call.json().getAsJsonObject();
        String org = visit.get("organizationId").getAsString();
        if (call.state.find("videoVisitSchedules", "OrganizationId", org) == null) {
            return Reply.status(400, "no video visits at " + org);
        }
        visit.addProperty("id", PortalState.newId());
        visit.getAsJsonObject("patient").addProperty("userId", call.patientId());
        visit.addProperty("status", "new");
        visit.addProperty("createdOn", PortalState.now());
        visit.addProperty("lastModifiedOn", PortalState.now());
        visit.add("attachments", new JsonArray());
        call.state.list("videoVisits").add(visit);
        return visit;
    }

    /**
     * The app's changes to a visit (reason, contact, pharmacy, status); a visit that turns to
     * "submitted" waits in the organization's queue and is listed among the caller's active visits.
     */
    static Object updateVisit(PortalServer.Call call) {
        Object found = visit(call, call.path(1));
        if (!(found instanceof JsonObject)) return found;
        JsonObject visit = (JsonObject) found;
        String status = visit.get("status").getAsString();
        if (!"new".equals(status) && !"submitted".equals(status)) return Reply.status(409, "the visit is " + status);
        JsonObject changes = call.json().getAsJsonObject();
        for (String field : new String[] {"reasonForVisit", "additionalInformation", "checkInStatus", "patient"}) {
            if (changes.has(field)) visit.add(field, changes.get(field));
        }
        visit.getAsJsonObject("patient").addProperty("userId", call.patientId());
        if ("submitted".equals(changes.get("status").getAsString()) && "new".equals(status)) {
            if (!visit.has("reasonForVisit")) return Reply.status(400, "a reason for the visit is needed");
            visit.addProperty("status", "submitted");
            visit.addProperty("statusString", "Submitted");
            visit.addProperty("estimatedStartTime", estimatedStart(call.state, visit));
            JsonObject active = new JsonObject();
            active.addProperty("VirtualVisitId", visit.get("id").getAsString());
            active.add("PatientId", PortalState.id(call.patientId()));
            active.add("Organization", PortalState.id(visit.get("organizationId").getAsString()));
            active.addProperty("Status", "submitted");
            call.state.list("onDemandVisits").add(active);
        }
        visit.addProperty("lastModifiedOn", PortalState.now());
        return visit;
    }

    /** A charge for the caller's visit at an organization that bills them: its token for the payment page. */
    static Object bill(PortalServer.Call call) {
        JsonObject body = call.json().getAsJsonObject();
        JsonObject visit = call.state.find("videoVisits", "id", body.get("id").getAsString());
        if (visit == null || !call.patientId().equalsIgnoreCase(PortalState.text(visit.getAsJsonObject("patient").get("userId")))) {
            return Reply.status(404, "no visit");
        }
        JsonObject config = call.state.find("videoVisitOrgConfigs", "OrganizationId", visit.get("organizationId").getAsString());
        if (config == null || !config.get("IsVirtualVisitBillingEnabled").getAsBoolean()) return Reply.status(400, "no billing");
        JsonObject bill = call.state.find("videoVisitBills", "VisitId", visit.get("id").getAsString());
        if (bill == null) {
            bill = new JsonObject();
            bill.addProperty("VisitId", visit.get("id").getAsString());
            bill.addProperty("PatientId", call.patientId());
            bill.add("Reason", body.get("reason"));
            bill.addProperty("ChargeAmount", String.format(java.util.Locale.US, "%.2f",
                    config.getAsJsonObject("VirtualVisitBillingSettings").get("ChargeAmount").getAsDouble()));
            bill.addProperty("Status", "unpaid");
            call.state.list("videoVisitBills").add(bill);
        }
        bill.addProperty("Token", PortalState.newId().replace("-", ""));
        return Reply.string(bill.get("Token").getAsString());
    }

    /** The vendor's page: the charge and a card form, or the receipt (paymentStatus) once paid. */
    static String paymentPage(JsonObject bill, String error) {
        if ("succeeded".equals(bill.get("Status").getAsString())) {
            return "<html><body><p id='paymentStatus'>Paid $" + bill.get("ChargeAmount").getAsString()
                    + ", transaction " + bill.get("TransactionId").getAsString() + "</p></body></html>";
        }
        return "<html><body><form method='post'>" + (error == null ? "" : "<p class='error'>" + error + "</p>")
                + "<p>Video visit: $" + bill.get("ChargeAmount").getAsString() + "</p>"
                + "<input type='hidden' name='token' value='" + bill.get("Token").getAsString() + "'/>"
                + "<input id='CardNumber' name='CardNumber'/><button type='submit'>Pay</button></form></body></html>";
    }

    /** The card form sent: a 16-digit card pays the charge; the receipt follows. */
    static Object pay(PortalServer.Call call) {
        JsonObject bill = call.state.find("videoVisitBills", "Token", first(call.form(), "token"));
        if (bill == null) return Reply.status(404, "no charge");
        if (!first(call.form(), "CardNumber").replace(" ", "").matches("\\d{16}")) return Reply.html(paymentPage(bill, "Check the card number."));
        bill.addProperty("Status", "succeeded");
        bill.addProperty("TransactionId", PortalState.newId());
        bill.addProperty("TransactionData", PortalState.now());
        return Reply.html(paymentPage(bill, null));
    }

    /** Now plus the organization's wait for each visit ahead in its queue, in the form the app parses. */
    static String estimatedStart(PortalState state, JsonObject visit) {
        JsonObject schedule = state.find("videoVisitSchedules", "OrganizationId", visit.get("organizationId").getAsString());
        int ahead = 0;
        for (JsonElement item : state.list("videoVisits")) {
            JsonObject other = item.getAsJsonObject();
            if (other != visit && "submitted".equals(other.get("status").getAsString())
                    && other.get("organizationId").equals(visit.get("organizationId"))) ahead++;
        }
        long start = System.currentTimeMillis() + 60_000L * schedule.get("MinutesPerVisit").getAsInt() * (ahead + 1);
        return new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'0000'Z", java.util.Locale.US).format(new java.util.Date(start));
    }

    /** Ends the visit (cancelled, or completed from the session); it leaves the active list. */
    static Object end(PortalServer.Call call, String id, String status) {
        Object found = visit(call, id);
        if (!(found instanceof JsonObject)) return found;
        JsonObject visit = (JsonObject) found;
        if (!"cancelled".equals(status) && !"completed".equals(status)) return Reply.status(400, "no status " + status);
        visit.addProperty("status", status);
        visit.addProperty("endedOn", PortalState.now());
        call.state.remove("onDemandVisits", "VirtualVisitId", id);
        return Reply.string(status);
    }

    /** A file for the visit (multipart: FileSize, Height, Width, file), kept with the visit. */
    static Object attach(PortalServer.Call call, Object found) {
        if (!(found instanceof JsonObject)) return found;
        PortalServer.FilePart file = call.file();
        if (file == null) return Reply.status(400, "no file part");
        if (file.data.length == 0) return Reply.status(400, "an empty file");
        JsonObject attachment = new JsonObject();
        attachment.addProperty("attachmentId", PortalState.newId());
        attachment.addProperty("name", file.name != null ? file.name : "attachment");
        attachment.addProperty("contentType", file.contentType != null ? file.contentType : "application/octet-stream");
        attachment.addProperty("attachmentType", "patient");
        attachment.addProperty("length", file.data.length);
        ((JsonObject) found).getAsJsonArray("attachments").add(attachment);
        JsonObject answer = new JsonObject();
        answer.add("attachment", attachment);
        answer.addProperty("status", "Success");
        JsonArray answers = new JsonArray();
        answers.add(answer);
        return answers;
    }

    static Object detach(PortalServer.Call call, Object found, String id) {
        if (!(found instanceof JsonObject)) return found;
        JsonArray attachments = ((JsonObject) found).getAsJsonArray("attachments");
        for (JsonElement item : attachments) {
            if (id.equals(item.getAsJsonObject().get("attachmentId").getAsString())) {
                attachments.remove(item);
                return null;
            }
        }
        return Reply.status(404, "no attachment " + id);
    }

    /** The room of an admitted visit: the video host, its room and the caller's token for it. */
    static Object sessionConnection(PortalServer.Call call) {
        Object found = visit(call, call.path(1));
        if (!(found instanceof JsonObject)) return found;
        JsonObject visit = (JsonObject) found;
        if (!"inProgress".equals(visit.get("status").getAsString())) return Reply.status(409, "not admitted");
        if (!visit.has("videoStartedOn")) visit.addProperty("videoStartedOn", PortalState.now());
        JsonObject connection = new JsonObject();
        connection.addProperty("host", call.state.object("videoHost").get("Host").getAsString());
        if (call.patient != null) {
            connection.addProperty("token", call.state.issueToken(call.patientId()));
            connection.addProperty("sessionId", visit.get("videoSessionId").getAsString());
        } else {
            // A new patient enters the room as a guest, with its key and pin.
            connection.addProperty("roomKey", visit.get("videoSessionId").getAsString());
            connection.addProperty("roomPin", visit.get("roomPin").getAsString());
        }
        connection.addProperty("name", visit.get("id").getAsString());
        return connection;
    }

    /**
     * The clinic's side: a provider of the organization takes a waiting visit into a video session.
     * Answers the status message that the portal pushes to the patient's devices.
     */
    static Object admit(PortalServer.Call call) {
        JsonObject visit = call.state.find("videoVisits", "id", call.path(1));
        if (visit == null || !"submitted".equals(visit.get("status").getAsString())) {
            return Reply.status(409, "no visit waiting as " + call.path(1));
        }
        JsonObject provider = null;
        for (JsonElement item : call.state.list("providers")) {
            if (visit.get("organizationId").getAsString().equalsIgnoreCase(
                    PortalState.text(item.getAsJsonObject().get("PrimaryOrganization")))) provider = item.getAsJsonObject();
        }
        if (provider == null) return Reply.status(409, "no provider at the organization");
        JsonObject name = provider.getAsJsonObject("PersonName");
        JsonObject who = new JsonObject();
        who.addProperty("userId", PortalState.text(provider.get("Id")));
        who.addProperty("fullName", name.get("FullName").getAsString());
        who.addProperty("firstName", name.get("FirstName").getAsString());
        who.addProperty("lastName", name.get("LastName").getAsString());
        visit.add("provider", who);
        visit.addProperty("status", "inProgress");
        visit.addProperty("statusString", "InProgress");
        visit.addProperty("videoSessionId", PortalState.newId());
        visit.addProperty("startTime", PortalState.now());
        JsonObject active = call.state.find("onDemandVisits", "VirtualVisitId", call.path(1));
        active.addProperty("Status", "inProgress");
        active.addProperty("ProviderFullName", name.get("FullName").getAsString());
        String patient = PortalState.text(visit.getAsJsonObject("patient").get("userId"));
        JsonObject push = new JsonObject();
        push.addProperty("virtualVisitId", call.path(1));
        push.addProperty("status", "InProgress");
        push.addProperty("patientGuid", patient);
        push.addProperty("virtualVisitPatientGuid", patient);
        return push;
    }
}
