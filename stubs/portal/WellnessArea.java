/*
 * Part of the portal stand-in (see PortalServer): wellness. The portal's wellness calls (the
 * coach and its photo, the wellness content's tags and posts, the measurements with their pages
 * and charts, the education documents; HealthRecordArea saves and deletes the readings, downloads
 * the documents and marks them viewed; the blood glucose results, held apart from the vitals), the goals server whose address the portal hands out
 * (achieveurl: /goals/, its orders, measurements, reminders and notifications).
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Registers the wellness, measurement, blood glucose and goal routes over the shared PortalServer
 * state, after turning any seeded DaysAgo count on vitals and glucose results into an
 * ObservationDate that many days before today, at noon UTC. Readings are narrowed to the caller
 * through SessionArea.mine and sorted newest first by readings, then reshaped by asMeasurement,
 * asVital or asResult, or paged and summed by measurements and chart. The adding and answering
 * handlers write to the state's vitals, glucoseResults, goals, goalReminders and goalNotes.
 * Notifications compare the orders the app sends with activeGoals to report new, changed and
 * unlisted goals.
 */
class WellnessArea implements PortalServer.Area {

    /** The goals server's paths: the app joins its address (ending in a slash) and a path that starts with one. */
    static final String GOALS = "/goals/+patientapi/v2";
    /** WordPress's page size. */
    static final int PAGE = 10;

    @Override
    public void register(PortalServer server) {
        // The seed's recent readings are so many days old, at noon UTC, whenever the stand-in starts.
        List<JsonElement> dated = new ArrayList<>();
        server.state.list("vitals").forEach(dated::add);
        server.state.list("glucoseResults").forEach(dated::add);
        for (JsonElement item : dated) {
            JsonObject vital = item.getAsJsonObject();
            if (vital.has("DaysAgo")) {
                vital.addProperty("ObservationDate", Instant.now().truncatedTo(ChronoUnit.DAYS).plus(12, ChronoUnit.HOURS)
                        .minus(vital.remove("DaysAgo").getAsLong(), ChronoUnit.DAYS).toString());
            }
        }
        server.route("GET", "/api/patientaccess/PrimaryWellnessCoach", WellnessArea::coaches);
        server.open("GET", "/api/patientaccess/ProviderPhotos", WellnessArea::providerPhoto);
        server.route("GET", "/api/patientaccess/WordPressTags", call -> paged(call, call.state.list("wordPressTags")));
        server.route("GET", "/api/patientaccess/WordPressPosts", WellnessArea::posts);
        server.route("GET", "/api/patientaccess/HealthRecordMetadata", WellnessArea::metadata);
        server.route("GET", "/api/patientaccess/WellnessDocuments", call -> {
            JsonArray education = new JsonArray();
            for (JsonElement file : SessionArea.mine(call, "clinicalFiles")) {
                if (file.getAsJsonObject().has("WellnessEducation")) education.add(file);
            }
            JsonObject documents = new JsonObject();
            documents.add("ClinicalFiles", education);
            return documents;
        });
        server.route("GET", "/api/patientaccess/ClinicalFileThumbnail", call -> {
            JsonObject file = clinicalFile(call, call.query("clinicalFileId"));
            return file == null || !file.has("Thumbnail") ? Reply.status(404, "no thumbnail of " + call.query("clinicalFileId"))
                    : Reply.bytes("image/png", Base64.getDecoder().decode(file.get("Thumbnail").getAsString()));
        });

        server.route("GET", "/api/patientaccess/Measurements", WellnessArea::measurements);
        server.route("GET", "/api/patientaccess/Chart", WellnessArea::chart);
        server.route("POST", "/api/patientaccess/steps", WellnessArea::addSteps);
        server.route("GET", "/api/patientaccess/Results", call -> {
            JsonObject result = find(call, "glucoseResults", call.query("resultIdString"));
            return result == null ? Reply.status(404, "no result " + call.query("resultIdString")) : asResult(result);
        });
        server.route("PUT", "/api/patientaccess/GlucoseResult/([^/]+)", WellnessArea::putGlucose);

        server.route("GET", GOALS + "/Order", WellnessArea::activeGoals);
        server.route("GET", GOALS + "/reminder", call -> {
            JsonArray active = new JsonArray();
            for (JsonElement reminder : SessionArea.mine(call, "goalReminders")) {
                JsonObject goal = call.state.find("goals", "Id", reminder.getAsJsonObject().get("OrderId").getAsString());
                if (goal != null && goal.get("Active").getAsBoolean()) active.add(reminder);
            }
            return active;
        });
        server.route("GET", GOALS + "/Order/([^/]+)/reminders", call -> {
            JsonArray reminders = new JsonArray();
            for (JsonElement reminder : SessionArea.mine(call, "goalReminders")) {
                if (reminder.getAsJsonObject().get("OrderId").getAsString().equals(call.path(1))) reminders.add(reminder);
            }
            return reminders;
        });
        server.route("DELETE", GOALS + "/reminder/([0-9]+)", call -> {
            JsonObject reminder = call.state.find("goalReminders", "Id", call.path(1));
            if (reminder == null || !call.patientId().equalsIgnoreCase(reminder.get("PatientId").getAsString())) {
                return Reply.status(404, "no reminder " + call.path(1));
            }
            call.state.list("goalReminders").remove(reminder);
            return null;
        });
        server.route("PUT", GOALS + "/Order", WellnessArea::answerGoal);
        server.route("GET", GOALS + "/Measurement", WellnessArea::goalMeasurements);
        server.route("POST", "/api/patientaccess/Notes/PostAchieveOrderROI", call -> {
            for (JsonElement note : call.json().getAsJsonArray()) {
                JsonObject record = note.getAsJsonObject().deepCopy();
                record.addProperty("PatientId", call.patientId());
                call.state.list("goalNotes").add(record);
            }
            return null;
        });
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

    /** The caller's readings of a kind, newest first. */
    static List<JsonObject> readings(PortalServer.Call call, String kind) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement item : SessionArea.mine(call, kind.equals("BloodGlucose") ? "glucoseResults" : "vitals")) {
            if (kind.equals(item.getAsJsonObject().get("Kind").getAsString())) list.add(item.getAsJsonObject());
        }
        list.sort((a, b) -> instant(b).compareTo(instant(a)));
        return list;
    }

    static Instant instant(JsonObject vital) {
        return instant(vital.get("ObservationDate").getAsString());
    }

    static Instant instant(String text) {
        text = text.replaceFirst("([+-]\\d\\d)(\\d\\d)$", "$1:$2");
        try {
            return OffsetDateTime.parse(text).toInstant();
        } catch (RuntimeException e) {
            return LocalDateTime.parse(text.replace("Z", "")).toInstant(ZoneOffset.UTC);
        }
    }

    /**
     * A page of the caller's readings of the kind, newest first (the page token is the page's
     * number), or with idsString the readings of those ids as the health record holds them.
     */
    static Object measurements(PortalServer.Call call) {
        List<String> ids = call.query.get("idsString");
        if (ids != null) {
            JsonArray vitals = new JsonArray();
            for (String id : ids) {
                for (JsonElement vital : SessionArea.mine(call, "vitals")) {
                    if (HealthRecordArea.isVital(vital.getAsJsonObject(), id)) vitals.add(asVital(vital.getAsJsonObject()));
                }
            }
            return vitals;
        }
        String kind = call.query("measurement");
        List<JsonObject> all = readings(call, kind);
        String token = call.query("pageToken");
        int page = token == null || token.isEmpty() ? 0 : Integer.parseInt(token);
        JsonArray items = new JsonArray();
        for (int i = page * PAGE; i < Math.min(all.size(), (page + 1) * PAGE); i++) items.add(asMeasurement(all.get(i)));
        boolean hasNext = all.size() > (page + 1) * PAGE;
        JsonObject result = new JsonObject();
        result.addProperty("CurrentPageToken", String.valueOf(page));
        result.addProperty("IsFirst", page == 0);
        result.addProperty("HasNext", hasNext);
        if (hasNext) result.addProperty("NextPageToken", String.valueOf(page + 1));
        result.add("Page", items);
        return result;
    }

    /** A reading as the measurement lists read it. */
    static JsonObject asMeasurement(JsonObject vital) {
        JsonObject item = new JsonObject();
        item.addProperty("Id", HealthRecordArea.vitalId(vital));
        item.addProperty("MeasurementDate", vital.get("ObservationDate").getAsString());
        item.addProperty("IsPatientEntered", HealthRecordArea.patientEntered(vital));
        switch (vital.get("Kind").getAsString()) {
            case "Mood": item.add("Mood", vital.get("Mood")); break;
            case "Steps": item.add("Steps", vital.get("Value")); break;
            case "Weight": item.add("Weight", vital.get("Value")); item.addProperty("Unit", "lb"); break;
            case "BloodPressure": item.add("SystolicValue", vital.get("Systolic")); item.add("DiastolicValue", vital.get("Diastolic")); break;
            default: break;
        }
        return item;
    }

    /** A reading as the health record's vital (a weight with its measurement, in pounds and kilograms, as its editor reads it). */
    static JsonObject asVital(JsonObject vital) {
        JsonObject item = asMeasurement(vital);
        item.remove("Id");
        item.add("Id", PortalState.id(HealthRecordArea.vitalId(vital)));
        item.addProperty("Name", vital.get("Kind").getAsString());
        item.addProperty("ResultDate", vital.get("ObservationDate").getAsString());
        item.addProperty("ResultDateWithOffset", vital.get("ObservationDate").getAsString());
        if (vital.has("Systolic")) {
            item.add("Systolic", vital.get("Systolic"));
            item.add("Diastolic", vital.get("Diastolic"));
        }
        if (vital.get("Kind").getAsString().equals("Weight")) {
            JsonObject measurement = new JsonObject();
            measurement.addProperty("Value", vital.get("Value").getAsString());
            measurement.addProperty("Units", "lb");
            measurement.addProperty("TotalPounds", vital.get("Value").getAsDouble());
            measurement.addProperty("TotalKilograms", vital.get("Value").getAsDouble() / 2.2046);
            item.add("Measurement", measurement);
        }
        return item;
    }

    /** The caller's readings of the kind between startDate and endDate, summed up for the chart. */
    static JsonObject chart(PortalServer.Call call) {
        String kind = call.query("measurement");
        Instant start = instant(call.query("startDate"));
        Instant end = instant(call.query("endDate"));
        List<JsonObject> inRange = new ArrayList<>();
        for (JsonObject vital : readings(call, kind)) {
            if (!instant(vital).isBefore(start) && !instant(vital).isAfter(end)) inRange.add(0, vital);
        }
        JsonObject chart = new JsonObject();
        chart.addProperty("Kind", kind);
        JsonArray data = new JsonArray();
        double total = 0;
        double systolic = 0;
        double diastolic = 0;
        Map<String, Integer> moods = new LinkedHashMap<>();
        for (JsonObject vital : inRange) {
            JsonObject reading = new JsonObject();
            reading.addProperty("EpochDateMs", instant(vital).toEpochMilli());
            reading.addProperty("Source", "FollowMyHealth");
            if ("Mood".equals(kind)) {
                reading.add("Value", vital.get("Mood"));
                moods.merge(vital.get("Mood").getAsString().toLowerCase(Locale.US), 1, Integer::sum);
            } else if (vital.has("Value")) {
                reading.add("Value", vital.get("Value"));
                total += vital.get("Value").getAsDouble();
            } else {
                reading.add("Systolic", vital.get("Systolic"));
                reading.add("Diastolic", vital.get("Diastolic"));
                systolic += vital.get("Systolic").getAsDouble();
                diastolic += vital.get("Diastolic").getAsDouble();
            }
            data.add(reading);
        }
        chart.add("Data", data);
        if ("Mood".equals(kind)) {
            JsonArray percentages = new JsonArray();
            for (Map.Entry<String, Integer> mood : moods.entrySet()) {
                JsonObject share = new JsonObject();
                share.addProperty("Mood", mood.getKey());
                share.addProperty("Percentage", 100.0 * mood.getValue() / inRange.size());
                percentages.add(share);
            }
            chart.add("MoodPercentages", percentages);
        } else {
            chart.addProperty("Total", total);
            chart.addProperty("Average", inRange.isEmpty() ? 0 : total / inRange.size());
            if ("BloodPressure".equals(kind)) {
                chart.addProperty("SystolicAverage", inRange.isEmpty() ? 0 : systolic / inRange.size());
                chart.addProperty("DiastolicAverage", inRange.isEmpty() ? 0 : diastolic / inRange.size());
            }
        }
        return chart;
    }

    /** A day's step count that the patient added: it takes the place of the patient's own reading of that day. */
    static Object addSteps(PortalServer.Call call) {
        JsonObject body = call.json().getAsJsonObject();
        if (body.get("Count").getAsInt() <= 0) return Reply.status(400, "a step count is above zero");
        Instant day = instant(body.get("DateRecorded").getAsString()).truncatedTo(ChronoUnit.DAYS);
        for (JsonObject held : readings(call, "Steps")) {
            if (HealthRecordArea.patientEntered(held) && instant(held).truncatedTo(ChronoUnit.DAYS).equals(day)) {
                held.addProperty("Value", body.get("Count").getAsInt());
                return null;
            }
        }
        JsonObject vital = new JsonObject();
        vital.addProperty("PatientId", call.patientId());
        vital.addProperty("Kind", "Steps");
        vital.addProperty("Id", PortalState.newId());
        vital.addProperty("Value", body.get("Count").getAsInt());
        vital.addProperty("ObservationDate", body.get("DateRecorded").getAsString());
        vital.addProperty("IsPatientEntered", true);
        vital.addProperty("Source", call.query("source"));
        call.state.list("vitals").add(vital);
        return null;
    }

    /** The caller's record of that id in the collection, or null. */
    static JsonObject find(PortalServer.Call call, String collection, String id) {
        for (JsonElement item : SessionArea.mine(call, collection)) {
            if (id != null && id.equalsIgnoreCase(PortalState.text(item.getAsJsonObject().get("Id")))) return item.getAsJsonObject();
        }
        return null;
    }

    /** A blood glucose reading as the result that the editor reads. */
    static JsonObject asResult(JsonObject glucose) {
        JsonObject result = new JsonObject();
        result.add("Id", PortalState.id(glucose.get("Id").getAsString()));
        result.addProperty("Name", "Glucose BldC-mCnc");
        result.addProperty("ResultDate", glucose.get("ObservationDate").getAsString());
        JsonObject measurement = new JsonObject();
        measurement.addProperty("Value", glucose.get("Value").getAsString());
        measurement.addProperty("NumericValue", glucose.get("Value").getAsDouble());
        measurement.addProperty("Units", "mg/dL");
        result.add("Measurement", measurement);
        result.add("Description", glucose.get("Comments"));
        result.add("MeasurementTime", glucose.get("MeasurementTime"));
        result.addProperty("IsPatientEntered", glucose.get("IsPatientEntered").getAsBoolean());
        return result;
    }

    /** A blood glucose result that the patient added or changed (a new one comes with the id that the app made). */
    static Object putGlucose(PortalServer.Call call) {
        JsonObject body = call.json().getAsJsonObject();
        JsonObject measurement = body.getAsJsonObject("Measurement");
        if (measurement == null || Double.parseDouble(measurement.get("Value").getAsString()) <= 0) {
            return Reply.status(400, "a glucose value is above zero");
        }
        JsonObject glucose = find(call, "glucoseResults", call.path(1));
        if (glucose == null) {
            glucose = new JsonObject();
            glucose.addProperty("PatientId", call.patientId());
            glucose.addProperty("Kind", "BloodGlucose");
            glucose.addProperty("Id", call.path(1));
            glucose.addProperty("IsPatientEntered", true);
            call.state.list("glucoseResults").add(glucose);
        }
        glucose.add("Value", measurement.get("Value"));
        glucose.add("ObservationDate", body.get("ResultDate"));
        glucose.add("MeasurementTime", body.get("MeasurementTime"));
        glucose.add("Comments", body.get("Description"));
        return null;
    }

    /** The caller's clinical file of that id, or null. */
    static JsonObject clinicalFile(PortalServer.Call call, String id) {
        for (JsonElement file : SessionArea.mine(call, "clinicalFiles")) {
            if (id != null && id.equalsIgnoreCase(PortalState.text(file.getAsJsonObject().get("Id")))) return file.getAsJsonObject();
        }
        return null;
    }

    /** The caller's goal of that id, or null. */
    static JsonObject goal(PortalServer.Call call, String id) {
        JsonObject goal = call.state.find("goals", "Id", id);
        return goal != null && call.patientId().equalsIgnoreCase(goal.get("PatientId").getAsString()) ? goal : null;
    }

    /** The patient accepts or declines a goal (a declined one is no longer active); its tag moves on. */
    static Object answerGoal(PortalServer.Call call) {
        JsonObject body = call.json().getAsJsonObject();
        JsonObject goal = goal(call, body.get("Id").getAsString());
        if (goal == null) return Reply.status(404, "no goal " + body.get("Id"));
        String status = body.get("Status").getAsString();
        if (!status.equals("Accepted") && !status.equals("Declined")) return Reply.status(400, "no such answer " + status);
        goal.addProperty("Status", status);
        goal.addProperty("Active", status.equals("Accepted"));
        goal.addProperty("ETag", String.valueOf(Integer.parseInt(goal.get("ETag").getAsString()) + 1));
        return goal;
    }

    /** The kind of reading that a goal of that template tracks. */
    static String kindOf(JsonObject goal) {
        switch (goal.get("TemplateType").getAsString()) {
            case "WeightManagement": case "MonitorWeight": return "Weight";
            case "MonitorSteps": return "Steps";
            case "MonitorMood": return "Mood";
            case "MonitorBloodPressure": return "BloodPressure";
            default: return "BloodGlucose";
        }
    }

    /** The caller's readings of the goal's kind since it started, newest first, with their count. */
    static Object goalMeasurements(PortalServer.Call call) {
        JsonObject goal = goal(call, call.query("orderId"));
        if (goal == null) return Reply.status(404, "no goal " + call.query("orderId"));
        Instant start = instant(goal.get("StartDate").getAsString());
        String kind = kindOf(goal);
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'0000'", Locale.US);
        JsonArray measurements = new JsonArray();
        for (JsonObject vital : readings(call, kind)) {
            if (instant(vital).isBefore(start)) continue;
            JsonObject source = new JsonObject();
            source.addProperty("Name", "FollowMyHealth");
            source.addProperty("Type", "Manual");
            String[][] metrics = kind.equals("BloodPressure")
                    ? new String[][] {{"SystolicBloodPressure", "Systolic"}, {"DiastolicBloodPressure", "Diastolic"}}
                    : new String[][] {{kind.equals("BloodGlucose") ? "Glucose" : kind, kind.equals("Mood") ? "Mood" : "Value"}};
            for (String[] metric : metrics) {
                JsonObject measurement = new JsonObject();
                measurement.addProperty("Id", HealthRecordArea.vitalId(vital));
                measurement.addProperty("Metric", metric[0]);
                measurement.addProperty("Value", vital.get(metric[1]).getAsString());
                measurement.addProperty("Date", format.format(java.util.Date.from(instant(vital))));
                measurement.add("Source", source);
                measurement.addProperty("Units", kind.equals("Weight") ? "lb" : "");
                if (vital.has("MeasurementTime")) measurement.add("GlucoseMeasurementTime", vital.get("MeasurementTime"));
                measurements.add(measurement);
            }
        }
        JsonObject statistic = new JsonObject();
        statistic.addProperty("Label", "Measurements");
        statistic.addProperty("Value", String.valueOf(measurements.size()));
        statistic.addProperty("Metric", kind);
        JsonArray statistics = new JsonArray();
        statistics.add(statistic);
        JsonObject response = new JsonObject();
        response.add("Measurements", measurements);
        // The goal's lines on its chart: its rules' values.
        JsonArray annotations = new JsonArray();
        for (JsonElement rule : goal.getAsJsonArray("Rules")) {
            JsonObject annotation = new JsonObject();
            annotation.addProperty("Label", "Goal");
            annotation.add("Value", rule.getAsJsonObject().get("Value"));
            annotation.addProperty("Metric", kind);
            annotations.add(annotation);
        }
        response.add("Annotations", annotations);
        response.add("Statistics", statistics);
        return response;
    }
}
