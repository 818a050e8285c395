/*
 * Part of the portal stand-in (see PortalServer): the home screen's calls, the health summary
 * (worked out from the patient's record and latest vitals), the news feed, the action items and
 * their hiding, the resource center, the patient photos, the one-time tokens and the outbound
 * single-sign-on pages that take them (the page the browser opens, naming what was signed into).
 * A path listed in the state's "outages" answers 503, as a service that is down.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.Period;
import java.util.Arrays;
import java.util.Base64;
import java.util.Locale;

class HomeArea implements PortalServer.Area {

    @Override
    public void register(PortalServer server) {
        server.route("GET", "/api/patientaccess/HealthSummary", call -> down(call, HomeArea::healthSummary));
        server.route("GET", "/api/patientaccess/NewsFeeds", call -> {
            JsonObject feed = new JsonObject();
            feed.add("NewsFeedItemCollection", SessionArea.mine(call, "news"));
            return feed;
        });
        server.route("GET", "/api/patientaccess/ProfileActionItems", HomeArea::actionItems);
        server.route("POST", "/api/patientaccess/ProfileActionItems",
                call -> hide(call, "Id", call.json().getAsString()) || hide(call, "ActionType", call.json().getAsString()) ? null
                        : Reply.status(404, "no action item " + call.json()));
        server.route("POST", "/api/patientaccess/GoalsAlertProfileActionItems",
                call -> hide(call, "ActionText", call.json().getAsString()) ? null : Reply.status(404, "no goals alert " + call.json()));
        server.route("GET", "/api/patientaccess/ResourceCenterItems", call -> down(call, HomeArea::resourceCenter));
        server.route("GET", "/api/patientaccess/SSOIdentifiers", call -> {
            JsonObject identifiers = new JsonObject();
            for (JsonElement item : call.state.list("ssoIdentifiers")) {
                String org = PortalState.text(item.getAsJsonObject().get("OrganizationId"));
                if (SessionArea.connected(call, org)) identifiers.add(org, item.getAsJsonObject().get("Id"));
            }
            return identifiers;
        });
        server.route("GET", "/api/patientaccess/OneTimeToken", call -> {
            JsonObject token = new JsonObject();
            token.addProperty("Token", PortalState.newId().replace("-", ""));
            token.addProperty("Type", call.query("tokenType"));
            token.addProperty("PatientId", call.patientId());
            call.state.list("oneTimeTokens").add(token);
            return Reply.string(token.get("Token").getAsString());
        });
        server.open("GET", "/api/patientaccess/Photos/(patient|proxy)/([^/]+)", HomeArea::photo);
        server.route("PUT", "/api/patientaccess/PatientPhotos", HomeArea::uploadPhoto);
        server.open("GET", "/PatientAccess/OutboundSSO/ActionCenterSSO", call -> {
            JsonObject token = takeToken(call, "Single Sign On");
            JsonObject item = token == null ? null : call.state.find("actionItems", "Id", call.query("actionItemStringId"));
            if (item == null || !token.get("PatientId").getAsString().equals(PortalState.text(item.get("PatientId")))) {
                return Reply.status(403, "the token does not sign in to that item");
            }
            JsonObject org = call.state.find("organizations", "Id", PortalState.text(item.get("OrganizationId")));
            return ssoPage(call, token, org, item.get("ActionText").getAsString());
        });
        server.open("GET", "/PatientAccess/OutboundSSO/ResourceCenterSSO", call -> {
            JsonObject token = takeToken(call, "Single Sign On");
            JsonObject item = token == null ? null : call.state.find("resourceCenterItems", "Id", call.query("resourceCenterItemGuid"));
            JsonObject identifier = item == null ? null
                    : call.state.find("ssoIdentifiers", "OrganizationId", item.get("OrganizationId").getAsString());
            if (identifier == null || !PortalState.text(identifier.get("Id")).equalsIgnoreCase(call.query("ssoIdentifierId"))) {
                return Reply.status(403, "the token or SSO identifier does not sign in to that item");
            }
            return ssoPage(call, token, call.state.find("organizations", "Id", item.get("OrganizationId").getAsString()),
                    item.get("Name").getAsString());
        });
    }

    /** The handler's answer, or 503 while the state lists the call's path among its outages. */
    static Object down(PortalServer.Call call, PortalServer.Handler handler) throws Exception {
        for (JsonElement path : call.state.list("outages")) {
            if (path.getAsString().equalsIgnoreCase(call.path)) return Reply.status(503, "service unavailable");
        }
        return handler.handle(call);
    }

    /**
     * The action items that are not hidden: the caller's own, or with getProxyData those of the
     * patients whom the caller may act for; video visit items only when asked for.
     */
    static JsonArray actionItems(PortalServer.Call call) {
        boolean ofProxies = Boolean.parseBoolean(call.query("getProxyData"));
        boolean withVisits = Boolean.parseBoolean(call.query("includeVideoVisitItems"));
        JsonArray items = new JsonArray();
        for (JsonElement element : call.state.list("actionItems")) {
            JsonObject item = element.getAsJsonObject();
            String owner = PortalState.text(item.get("PatientId"));
            boolean visit = Arrays.asList("OnDemandVideoVisit", "ScheduledVideoVisit").contains(item.get("ActionType").getAsString());
            if (item.has("Hidden") || (visit && !withVisits)) continue;
            if (owner.equalsIgnoreCase(call.patientId()) != ofProxies && actsFor(call.state, call.patientId(), owner)) items.add(item);
        }
        return items;
    }

    /** Whether the patient may act for the other, as themself or through a proxy access. */
    static boolean actsFor(PortalState state, String patientId, String otherId) {
        if (patientId.equalsIgnoreCase(otherId)) return true;
        for (JsonElement access : state.list("proxyAccess")) {
            JsonObject entry = access.getAsJsonObject();
            if (patientId.equals(entry.get("OwnerId").getAsString())
                    && otherId.equalsIgnoreCase(PortalState.text(entry.getAsJsonObject("Proxy").get("PatientId")))) return true;
        }
        return false;
    }

    /** Hides the caller's visible action items whose field holds the value; tells whether there was one. */
    static boolean hide(PortalServer.Call call, String field, String value) {
        boolean found = false;
        for (JsonElement item : SessionArea.mine(call, "actionItems")) {
            JsonObject actionItem = item.getAsJsonObject();
            if (!actionItem.has("Hidden") && value.equalsIgnoreCase(PortalState.text(actionItem.get(field)))) {
                actionItem.addProperty("Hidden", true);
                found = true;
            }
        }
        return found;
    }

    /** The resource center items of the caller's organizations, a page at a time from the continuation token. */
    static JsonObject resourceCenter(PortalServer.Call call) {
        JsonArray mine = new JsonArray();
        for (JsonElement element : call.state.list("resourceCenterItems")) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            if (!SessionArea.connected(call, item.get("OrganizationId").getAsString())) continue;
            JsonObject org = call.state.find("organizations", "Id", item.get("OrganizationId").getAsString());
            item.addProperty("BriefOrgName", org.get("ShortName").getAsString());
            for (JsonElement translation : item.getAsJsonArray("Translations")) {
                if ("en".equals(translation.getAsJsonObject().get("Language").getAsString())) item.add("EnglishTranslation", translation);
            }
            mine.add(item);
        }
        String from = call.query("continuationToken");
        int start = from == null || from.isEmpty() ? 0 : Integer.parseInt(from);
        int end = (int) Math.min(mine.size(), start + Long.parseLong(call.query("pageSize")));
        JsonObject page = new JsonObject();
        JsonArray results = new JsonArray();
        for (int i = start; i < end; i++) results.add(mine.get(i));
        page.add("Results", results);
        if (end < mine.size()) page.addProperty("ContinuationToken", String.valueOf(end));
        return page;
    }

    /** The one-time token that the call carries, if it is of that type; it is used up. */
    static JsonObject takeToken(PortalServer.Call call, String type) {
        JsonObject token = call.state.find("oneTimeTokens", "Token", call.query("token"));
        if (token == null || !type.equals(token.get("Type").getAsString())) return null;
        call.state.list("oneTimeTokens").remove(token);
        return token;
    }

    /** What the outbound single sign-on hands the browser: the organization's site, signed in. */
    static Reply ssoPage(PortalServer.Call call, JsonObject token, JsonObject org, String what) {
        JsonObject patient = call.state.find("patients", "Id", token.get("PatientId").getAsString());
        return Reply.html("<html><body><h1>" + org.get("Name").getAsString() + "</h1><p>Signed in as "
                + patient.get("DisplayName").getAsString() + ": " + what + "</p></body></html>");
    }

    /** A patient's photo, for a one-time photo token of the caller or of a patient who acts for them. */
    static Object photo(PortalServer.Call call) {
        JsonObject token = takeToken(call, "Photo");
        if (token == null) return Reply.status(401, "no photo token");
        String patientId = call.path(2);
        JsonObject photo = call.state.find("photos", "PatientId", patientId);
        if (photo == null || !actsFor(call.state, token.get("PatientId").getAsString(), patientId)) {
            return Reply.status(404, "no photo of " + patientId);
        }
        return Reply.bytes(photo.get("ContentType").getAsString(), Base64.getDecoder().decode(photo.get("Data").getAsString()));
    }

    /** Takes the multipart "file" part as the caller's new photo. */
    static Object uploadPhoto(PortalServer.Call call) {
        PortalServer.FilePart file = call.file();
        if (file == null) return Reply.status(400, "no file part");
        call.state.remove("photos", "PatientId", call.patientId());
        JsonObject photo = new JsonObject();
        photo.addProperty("PatientId", call.patientId());
        photo.addProperty("ContentType", file.contentType != null ? file.contentType : "image/jpeg");
        photo.addProperty("Data", Base64.getEncoder().encodeToString(file.data));
        call.state.list("photos").add(photo);
        return null;
    }

    /** The summary the home screen shows, as the portal words it. */
    static JsonObject healthSummary(PortalServer.Call call) {
        PortalState state = call.state;
        JsonObject patient = call.patient;
        JsonObject summary = new JsonObject();
        summary.add("Id", PortalState.id(PortalState.newId()));
        summary.add("OwnerId", PortalState.id(call.patientId()));
        summary.addProperty("Gender", patient.get("Gender").getAsString());
        LocalDate born = OffsetDateTime.parse(patient.get("DateOfBirth").getAsString()).toLocalDate();
        summary.addProperty("Age", String.valueOf(Period.between(born, LocalDate.now()).getYears()));
        summary.add("SmokingStatus", patient.has("SmokingStatus") ? patient.get("SmokingStatus") : new JsonArray());
        JsonObject height = latestVital(call, "Height");
        JsonObject weight = latestVital(call, "Weight");
        JsonObject pressure = latestVital(call, "BloodPressure");
        if (height != null) {
            int inches = height.get("Value").getAsInt();
            summary.addProperty("Height", inches / 12 + "' " + inches % 12 + "\"");
        }
        if (weight != null) summary.addProperty("Weight", weight.get("Value").getAsString() + " lb");
        if (height != null && weight != null) {
            double inches = height.get("Value").getAsDouble();
            double bmi = 703 * weight.get("Value").getAsDouble() / (inches * inches);
            summary.addProperty("BMI", String.format(Locale.US, "%.1f", bmi));
        }
        if (pressure != null) {
            summary.addProperty("BloodPressure", pressure.get("Systolic").getAsString() + "/" + pressure.get("Diastolic").getAsString());
        }
        String pharmacyId = PortalState.text(patient.get("PreferredPharmacy"));
        JsonObject pharmacy = pharmacyId == null ? null : state.find("organizations", "Id", pharmacyId);
        if (pharmacy != null) {
            summary.addProperty("PreferredPharmacy", pharmacy.get("Name").getAsString());
            summary.addProperty("IsPharmacyActive", true);
        }
        JsonArray smoking = new JsonArray();
        for (JsonElement status : SessionArea.mine(call, "smokingStatuses")) {
            JsonObject entry = status.getAsJsonObject().deepCopy();
            entry.remove("PatientId");
            smoking.add(entry);
        }
        summary.add("SmokingStatus", smoking);
        JsonArray policies = patient.getAsJsonObject("InsurancePolicies").getAsJsonArray("Collection");
        if (policies.size() > 0) {
            summary.addProperty("PrimaryInsurance", policies.get(0).getAsJsonObject().get("InsuranceName").getAsString());
        }
        return summary;
    }

    /** The caller's newest vital of that kind, or null. */
    static JsonObject latestVital(PortalServer.Call call, String kind) {
        JsonObject latest = null;
        for (JsonElement item : SessionArea.mine(call, "vitals")) {
            JsonObject vital = item.getAsJsonObject();
            if (!kind.equals(vital.get("Kind").getAsString())) continue;
            if (latest == null || vital.get("ObservationDate").getAsString().compareTo(latest.get("ObservationDate").getAsString()) > 0) {
                latest = vital;
            }
        }
        return latest;
    }
}
