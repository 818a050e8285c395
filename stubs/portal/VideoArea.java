/*
 * Part of the portal stand-in (see PortalServer): video visits. The portal's organization
 * settings for them, and the telemed server (under /telemed, the address that telemedapiurl
 * hands out): each organization's on-demand schedule and notes, the on-demand visits that a
 * patient requests, updates, attaches files to, enters and ends, and the video session that an
 * admitted visit gets. The clinic's side (/telemed/clinic) admits a waiting visit, as a provider
 * would from the clinic's screen, and answers with the status message that the portal pushes.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;

class VideoArea implements PortalServer.Area {

    /** Where the telemed server's paths start (the stand-in's telemedapiurl, whose slash Retrofit may double). */
    static final String TM = "/telemed/+";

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
        server.route("POST", TM + "api/consultation/ondemand/([^/]+)/attachment", VideoArea::attach);
        server.route("DELETE", TM + "api/consultation/ondemand/([^/]+)/attachment/([^/]+)", VideoArea::detach);
        server.open("GET", TM + "api/consultation/([^/]+)/videosessionconnection", VideoArea::sessionConnection);
        server.open("PUT", TM + "api/authenticationtoken/renew", VideoArea::renewGuestToken);

        server.open("POST", TM + "clinic/ondemand/([^/]+)/admit", VideoArea::admit);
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
        return new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZ", java.util.Locale.US).format(new java.util.Date(start));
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
    static Object attach(PortalServer.Call call) {
        Object found = visit(call, call.path(1));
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
        answer.addProperty("status", "uploaded");
        JsonArray answers = new JsonArray();
        answers.add(answer);
        return answers;
    }

    static Object detach(PortalServer.Call call) {
        Object found = visit(call, call.path(1));
        if (!(found instanceof JsonObject)) return found;
        JsonArray attachments = ((JsonObject) found).getAsJsonArray("attachments");
        for (JsonElement item : attachments) {
            if (call.path(2).equals(item.getAsJsonObject().get("attachmentId").getAsString())) {
                attachments.remove(item);
                return null;
            }
        }
        return Reply.status(404, "no attachment " + call.path(2));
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
