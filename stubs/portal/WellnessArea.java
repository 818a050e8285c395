/*
 * Part of the portal stand-in (see PortalServer): wellness. The portal's wellness calls (the
 * coach and its photo, the wellness content's tags and posts, the measurements with their pages,
 * charts and edits, the education documents), the goals server whose address the portal hands out
 * (achieveurl: /goals/, its orders, measurements, reminders and notifications).
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

class WellnessArea implements PortalServer.Area {

    /** The goals server's paths: the app joins its address (ending in a slash) and a path that starts with one. */
    static final String GOALS = "/goals/+patientapi/v2";
    /** WordPress's page size. */
    static final int PAGE = 10;

    @Override
    public void register(PortalServer server) {
        server.route("GET", "/api/patientaccess/PrimaryWellnessCoach", WellnessArea::coaches);
        server.open("GET", "/api/patientaccess/ProviderPhotos", WellnessArea::providerPhoto);
        server.route("GET", "/api/patientaccess/WordPressTags", call -> paged(call, call.state.list("wordPressTags")));
        server.route("GET", "/api/patientaccess/WordPressPosts", WellnessArea::posts);
        server.route("GET", "/api/patientaccess/HealthRecordMetadata", WellnessArea::metadata);
        server.route("GET", "/api/patientaccess/WellnessDocuments", call -> {
            JsonObject documents = new JsonObject();
            documents.add("ClinicalFiles", SessionArea.mine(call, "wellnessDocuments"));
            return documents;
        });

        server.route("GET", GOALS + "/Order", WellnessArea::activeGoals);
        server.route("GET", GOALS + "/reminder", call -> SessionArea.mine(call, "goalReminders"));
        server.route("POST", GOALS + "/notification", WellnessArea::notifications);
    }

    /** The caller's coaches, each with the organization and provider it works for. */
    static JsonObject coaches(PortalServer.Call call) {
        JsonObject list = new JsonObject();
        list.add("Coaches", SessionArea.mine(call, "wellnessCoaches"));
        return list;
    }

    /** A provider's photo, for a one-time token of the caller's (the image loader asks for one before each picture). */
    static Object providerPhoto(PortalServer.Call call) {
        JsonObject token = HomeArea.takeToken(call, "Scanned Document Image");
        if (token == null) return Reply.status(401, "no token");
        JsonObject photo = call.state.find("providerPhotos", "ProviderId", call.query("id"));
        if (photo == null) return Reply.status(404, "no photo of " + call.query("id"));
        return Reply.bytes(photo.get("ContentType").getAsString(), Base64.getDecoder().decode(photo.get("Data").getAsString()));
    }

    /** One WordPress page of the list (page from 1), with the page count in X-WP-TotalPages. */
    static Reply paged(PortalServer.Call call, JsonArray all) {
        int page = call.query("page") == null ? 1 : Integer.parseInt(call.query("page"));
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) slice.add(all.get(i));
        int pages = Math.max(1, (all.size() + PAGE - 1) / PAGE);
        return Reply.json(slice).header("X-WP-TotalPages", String.valueOf(pages));
    }

    /** The posts, newest first, of the asked-for tags and categories (any of each list). */
    static Reply posts(PortalServer.Call call) {
        JsonArray found = new JsonArray();
        for (JsonElement item : call.state.list("wordPressPosts")) {
            JsonObject post = item.getAsJsonObject();
            if (matches(post.getAsJsonArray("tags"), call.query("tags"))
                    && matches(post.getAsJsonArray("categories"), call.query("categories"))) found.add(post);
        }
        return paged(call, found);
    }

    static boolean matches(JsonArray ids, String asked) {
        if (asked == null || asked.isEmpty()) return true;
        if (ids == null) return false;
        for (String id : asked.split(",")) {
            for (JsonElement have : ids) if (have.getAsString().equals(id.trim())) return true;
        }
        return false;
    }

    /** The health record's vitals sections, each with its newest reading of the caller's. */
    static JsonObject metadata(PortalServer.Call call) {
        JsonObject vitals = new JsonObject();
        String[][] sections = {{"BloodPressureVitals", "BloodPressure"}, {"MoodVitals", "Mood"},
                {"WeightVitals", "Weight"}, {"StepsMeasurements", "Steps"}};
        for (String[] section : sections) {
            JsonObject meta = new JsonObject();
            JsonObject latest = HomeArea.latestVital(call, section[1]);
            if (latest != null) {
                JsonObject card = new JsonObject();
                card.addProperty("Name", section[1]);
                card.addProperty("IsAvailable", true);
                meta.add("LatestReading", card);
            }
            vitals.add(section[0], meta);
        }
        JsonObject metadata = new JsonObject();
        metadata.add("Vitals", vitals);
        return metadata;
    }

    /** The goals the care team set for the caller that are active or waiting for an answer. */
    static JsonArray activeGoals(PortalServer.Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement item : SessionArea.mine(call, "goals")) {
            JsonObject goal = item.getAsJsonObject();
            if (goal.get("Active").getAsBoolean() || "NotAccepted".equals(goal.get("Status").getAsString())) list.add(goal);
        }
        return list;
    }

    /**
     * What changed since the orders that the caller holds (id, status, tag): a goal it does not
     * hold is new, one whose status or tag moved has changed, one that is no longer listed is gone.
     * Answered at once: the app polls again when the answer is in.
     */
    static JsonArray notifications(PortalServer.Call call) {
        JsonArray held = call.json().getAsJsonObject().getAsJsonArray("Orders");
        JsonArray current = activeGoals(call);
        JsonArray events = new JsonArray();
        for (JsonElement item : current) {
            JsonObject goal = item.getAsJsonObject();
            JsonObject known = null;
            for (JsonElement order : held) {
                if (order.getAsJsonObject().get("Id").getAsString().equals(goal.get("Id").getAsString())) known = order.getAsJsonObject();
            }
            if (known == null) events.add(event(goal, "NewOrder"));
            else if (!goal.get("ETag").getAsString().equals(PortalState.text(known.get("ETag")))
                    || !goal.get("Status").getAsString().equals(PortalState.text(known.get("Status")))) {
                events.add(event(goal, "StatusChange"));
            }
        }
        for (JsonElement order : held) {
            String id = order.getAsJsonObject().get("Id").getAsString();
            boolean listed = false;
            for (JsonElement item : current) listed |= item.getAsJsonObject().get("Id").getAsString().equals(id);
            if (listed) continue;
            JsonObject goal = call.state.find("goals", "Id", id);
            if (goal == null) {
                goal = new JsonObject();
                goal.addProperty("Id", id);
            }
            events.add(event(goal, "UnlistedOrder"));
        }
        return events;
    }

    static JsonObject event(JsonObject goal, String type) {
        JsonObject event = new JsonObject();
        event.add("Order", goal);
        event.addProperty("Event", type);
        return event;
    }
}
