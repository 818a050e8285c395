/*
 * Part of the portal stand-in (see PortalServer): the health record (its categories, the new-item
 * marks, the items the patient adds, edits and deletes, vitals, lab results a page at a time, the
 * term lists), the documents, notes and clinical files, the record's exports and sends (each send
 * is kept in "sends"), and the health journal. Vitals stay in the shared "vitals" collection in
 * the form the home screen reads (Kind, Value); they go out in the record's form. Wellness's
 * readings are saved and deleted here too, and its education files are clinical files.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class HealthRecordArea implements PortalServer.Area {

    static final String NS = "Lornevan.Portal.BusinessObjects.HealthRecords.";
    static final String ASSEMBLY = ", Lornevan.Portal.BusinessObjects";

    /** Each kind of vital: its record type, name and units (those that the app sends with a new one). */
    static final Map<String, String[]> VITALS = new LinkedHashMap<>();

    static {
        VITALS.put("Height", new String[] {NS + "HeightVital" + ASSEMBLY, "Height", "in"});
        VITALS.put("Weight", new String[] {NS + "WeightVital" + ASSEMBLY, "Weight", "lb"});
        VITALS.put("Temperature", new String[] {NS + "TemperatureVital" + ASSEMBLY, "Temperature", "Fahrenheit"});
        VITALS.put("HeartRate", new String[] {NS + "HeartRateVital" + ASSEMBLY, "Heart Rate", "Beats Per Minute"});
        VITALS.put("RespirationRate", new String[] {NS + "RespirationRateVital" + ASSEMBLY, "Respiration Rate", "Breaths Per Minute"});
        VITALS.put("OxygenSaturation", new String[] {NS + "ClinicalItems.Vitals.OxygenSaturationVital" + ASSEMBLY, "Oxygen Saturation", "%"});
        VITALS.put("HeadCircumference", new String[] {NS + "HeadCircumferenceVital" + ASSEMBLY, "Head Circumference", "cm"});
        VITALS.put("Systolic", new String[] {NS + "SystolicBloodPressureVital" + ASSEMBLY, "Systolic Blood Pressure", "mm[Hg]"});
        VITALS.put("Diastolic", new String[] {NS + "DiastolicBloodPressureVital" + ASSEMBLY, "Diastolic Blood Pressure", "mm[Hg]"});
    }

    /** The record's sections: the name in the record and in the paths, and the state's collection. */
    static final Map<String, String> SECTIONS = new LinkedHashMap<>();

    static {
        SECTIONS.put("Allergies", "allergies");
        SECTIONS.put("HealthConditions", "healthConditions");
        SECTIONS.put("Procedures", "procedures");
        SECTIONS.put("FamilyHealthConsiderations", "familyHistory");
        SECTIONS.put("FamilyHistory", "familyHistory");
        SECTIONS.put("PersonalHealthConsiderations", "socialHistory");
        SECTIONS.put("Medications", "medications");
        SECTIONS.put("Prescriptions", "prescriptions");
        SECTIONS.put("Results", "labOrders");
        SECTIONS.put("Immunizations", "immunizationSeries");
        SECTIONS.put("Documents", "documents");
        SECTIONS.put("Notes", "notes");
        SECTIONS.put("ClinicalFiles", "clinicalFiles");
    }

    @Override
    public void register(PortalServer server) {
        server.route("GET", "/api/patientaccess/HealthRecords", HealthRecordArea::healthRecord);
        server.route("GET", "/api/patientaccess/ImmunizationBySeries", call -> copies(call, "immunizationSeries"));
        server.route("GET", "/api/patientaccess/ResultCount", call -> SessionArea.mine(call, "labOrders").size());
        server.route("GET", "/api/patientaccess/UpdatedResults", call -> {
            JsonArray ids = new JsonArray();
            for (JsonElement order : SessionArea.mine(call, "labOrders")) {
                if (isNew(order.getAsJsonObject())) ids.add(order.getAsJsonObject().get("Id"));
            }
            return ids;
        });
        server.route("GET", "/api/patientaccess/PagedResults", HealthRecordArea::pagedResults);
        server.route("POST", "/api/patientaccess/NewItem", call -> {
            for (JsonElement id : call.json().getAsJsonArray()) markViewed(call, PortalState.text(id));
            return null;
        });
        server.route("GET", "/api/patientaccess/autocomplete", call -> {
            JsonArray found = new JsonArray();
            String term = call.query("term").toLowerCase(Locale.US);
            for (JsonElement element : call.state.list("terms")) {
                JsonObject entry = element.getAsJsonObject();
                if (found.size() < Integer.parseInt(call.query("maxResults"))
                        && entry.get("Dictionary").getAsString().equalsIgnoreCase(call.query("dictionary"))
                        && entry.get("Value").getAsString().toLowerCase(Locale.US).startsWith(term)) found.add(entry);
            }
            return found;
        });
        server.route("PUT", "/api/patientaccess/(\\w*)Vitals/([^/]+)", HealthRecordArea::putVital);
        String items = "/api/patientaccess/(Allergies|HealthConditions|Procedures|FamilyHistory|FamilyHealthConsiderations"
                + "|PersonalHealthConsiderations|Medications|Prescriptions|Immunizations|Results)";
        server.route("PUT", items + "/([^/]+)", call -> putItem(call, section(call.path(1)), call.path(2)));
        // Only a reading that the patient entered goes.
        server.route("DELETE", "/api/patientaccess/(?:BloodPressure)?Vitals/([^/]+)",
                call -> removeVital(call, call.path(1), true) ? null : Reply.status(404, "no vital " + call.path(1)));
        server.route("DELETE", items, call -> {
            for (JsonElement id : call.json().getAsJsonArray()) {
                if (!removeItem(call, section(call.path(1)), id.getAsString())) return Reply.status(404, "no item " + id);
            }
            return null;
        });
        server.route("DELETE", "/api/patientaccess/(ScannedDocuments|Notes)/([^/]+)",
                call -> removeMine(call, call.path(1).equalsIgnoreCase("Notes") ? "notes" : "documents", call.path(2)) ? null
                        : Reply.status(404, "no document " + call.path(2)));

        server.route("POST", "/api/patientaccess/ScannedDocuments", HealthRecordArea::addDocument);
        server.route("GET", "/api/patientaccess/ScannedDocuments/([^/]+)", call -> {
            JsonObject document = mineById(call, "documents", call.path(1));
            return document == null ? Reply.status(404, "no document " + call.path(1)) : copy(document);
        });
        // The image loader carries a one-time token in the address.
        server.open("GET", "/api/patientaccess/ScannedDocumentImages/([^/]+)/(\\d+)", call -> {
            JsonObject token = HomeArea.takeToken(call, "Scanned Document Image");
            if (token == null) return Reply.status(401, "no scanned document image token");
            String patientId = token.get("PatientId").getAsString();
            JsonObject document = call.state.find("documents", "Id", call.path(1));
            if (document != null && !patientId.equalsIgnoreCase(document.get("PatientId").getAsString())) document = null;
            int page = Integer.parseInt(call.path(2));
            if (document == null || page >= document.getAsJsonArray("PageImages").size()) return Reply.status(404, "no such page");
            return Reply.bytes("image/png", Base64.getDecoder().decode(document.getAsJsonArray("PageImages").get(page).getAsString()));
        });
        server.route("GET", "/api/patientaccess/Notes2", call -> {
            for (JsonElement note : SessionArea.mine(call, "notes")) {
                JsonObject types = note.getAsJsonObject().getAsJsonObject("AvailableContentTypes");
                if (types.get("Version").getAsString().equalsIgnoreCase(call.query("versionId"))) {
                    return Reply.bytes("text/plain; charset=utf-8", note.getAsJsonObject().get("Text").getAsString().getBytes(StandardCharsets.UTF_8));
                }
            }
            return Reply.status(404, "no note version " + call.query("versionId"));
        });
        server.route("POST", "/api/patientaccess/ClinicalFileContent", call -> {
            JsonObject file = mineById(call, "clinicalFiles", call.query("clinicalFileId"));
            // A file that holds its content (wellness's education documents) answers those bytes.
            return file == null ? Reply.status(404, "no clinical file " + call.query("clinicalFileId"))
                    : Reply.bytes("application/pdf", file.has("Content") ? Base64.getDecoder().decode(file.get("Content").getAsString())
                            : pdf(file.get("Name").getAsString()))
                            .header("Content-Disposition", "attachment; filename=\"" + file.get("Name").getAsString() + PortalState.text(file.get("Extension")) + "\"");
        });

        server.route("POST", "/api/patientaccess/EmailClinicalItems", call -> {
            JsonObject email = call.json().getAsJsonObject();
            if (!email.has("Recipient") || !email.get("Recipient").getAsString().contains("@")) return Reply.status(400, "no recipient");
            if (email.has("ClinicalItemIds")) {
                for (JsonElement id : email.getAsJsonArray("ClinicalItemIds")) {
                    if (!holds(call, id.getAsString())) return Reply.status(404, "no item " + id);
                }
            }
            return send(call, "Email", email);
        });

        server.route("GET", "/api/patientaccess/CcdExportList", call -> {
            JsonArray exports = new JsonArray();
            String from = call.query("startDate"), to = call.query("endDate");
            for (JsonElement element : copies(call, "ccdExports")) {
                String date = element.getAsJsonObject().get("DateTime").getAsString().substring(0, 10);
                if ((from == null || from.isEmpty() || date.compareTo(from.substring(0, 10)) >= 0)
                        && (to == null || to.isEmpty() || date.compareTo(to.substring(0, 10)) <= 0)) exports.add(element);
            }
            return exports;
        });
        server.route("POST", "/api/patientaccess/CcdDownload", call -> {
            StringBuilder out = new StringBuilder();
            List<String> ids = call.form().getOrDefault("x-fmh-form-note-id", new ArrayList<>());
            for (String id : ids) {
                JsonObject export = mineById(call, "ccdExports", id);
                if (export == null) return Reply.status(404, "no export " + id);
                out.append(export.get("HtmlContents").getAsString());
            }
            if (ids.isEmpty()) return Reply.status(400, "no documents chosen");
            boolean xml = "Xml".equalsIgnoreCase(call.query("type"));
            String body = xml ? "<?xml version=\"1.0\"?><ClinicalDocuments><![CDATA[" + out + "]]></ClinicalDocuments>" : out.toString();
            return Reply.bytes(xml ? "application/xml" : "text/html", body.getBytes(StandardCharsets.UTF_8))
                    .header("Content-Disposition", "attachment; filename=ClinicalDocuments." + (xml ? "xml" : "html"));
        });
        server.route("POST", "/api/patientaccess/CcdEmail", call -> {
            JsonObject email = call.json().getAsJsonObject();
            if (!email.has("EmailAddress") || !email.get("EmailAddress").getAsString().contains("@")) return Reply.status(400, "no address");
            if (!email.has("NoteIds") || email.getAsJsonArray("NoteIds").size() == 0) return Reply.status(400, "no documents chosen");
            for (JsonElement id : email.getAsJsonArray("NoteIds")) {
                if (mineById(call, "ccdExports", id.getAsString()) == null) return Reply.status(404, "no export " + id);
            }
            return send(call, "CcdEmail", email);
        });
        server.route("POST", "/api/patientaccess/Fax", call -> {
            JsonObject fax = call.json().getAsJsonObject();
            if (!fax.has("FaxNumber") || fax.get("FaxNumber").getAsString().trim().isEmpty()) return Reply.status(400, "no fax number");
            return send(call, "Fax", fax);
        });

        server.open("GET", "/PatientEducation/([^/]+)", call -> {
            for (String collection : SECTIONS.values()) {
                JsonObject item = call.state.find(collection, "Id", call.path(1));
                if (item != null && item.has("Education")) {
                    return Reply.html("<html><body><h1>" + item.get("Name").getAsString() + "</h1><p>"
                            + item.get("Education").getAsString() + "</p></body></html>");
                }
            }
            return Reply.status(404, "no education for " + call.path(1));
        });

        server.route("GET", "/api/patientaccess/HealthJournal", call -> {
            JsonObject journal = new JsonObject();
            journal.add("HealthJournalEntryCollection", copies(call, "healthJournal"));
            return journal;
        });
        server.route("PUT", "/api/patientaccess/HealthJournal", call -> {
            JsonArray fields = call.json().getAsJsonArray();
            JsonObject entry = new JsonObject();
            entry.addProperty("PatientId", call.patientId());
            entry.add("Id", PortalState.id(PortalState.newId()));
            return journalEntry(call, entry, fields);
        });
        server.route("POST", "/api/patientaccess/HealthJournal", call -> {
            JsonArray fields = call.json().getAsJsonArray();
            JsonObject entry = mineById(call, "healthJournal", fields.get(2).getAsString());
            return entry == null ? Reply.status(404, "no journal entry " + fields.get(2)) : journalEntry(call, entry, fields);
        });
        server.route("DELETE", "/api/patientaccess/HealthJournal/([^/]+)",
                call -> removeMine(call, "healthJournal", call.path(1)) ? null : Reply.status(404, "no journal entry " + call.path(1)));
    }

    /** The record as the portal sends it: each section of the caller's items, vitals in the record's form. */
    static JsonObject healthRecord(PortalServer.Call call) {
        JsonObject record = new JsonObject();
        for (Map.Entry<String, String> section : SECTIONS.entrySet()) {
            if (section.getKey().matches("FamilyHistory|Results|Immunizations")) continue;
            JsonArray items = copies(call, section.getValue());
            // Wellness's education documents are listed by WellnessDocuments, not in the record.
            for (java.util.Iterator<JsonElement> it = items.iterator(); it.hasNext(); ) {
                if (it.next().getAsJsonObject().has("WellnessEducation")) it.remove();
            }
            for (JsonElement item : items) {
                // An item's education text is read on the stand-in's own page, as the portal links it.
                if (item.getAsJsonObject().remove("Education") == null) continue;
                item.getAsJsonObject().addProperty("PatientEducationExternalURL",
                        call.state.baseUrl + "/PatientEducation/" + PortalState.text(item.getAsJsonObject().get("Id")));
            }
            record.add(section.getKey(), items);
        }
        JsonArray vitals = new JsonArray();
        for (JsonElement vital : SessionArea.mine(call, "vitals")) vitals.addAll(recordVitals(vital.getAsJsonObject()));
        record.add("Vitals", vitals);
        JsonObject demographics = call.state.find("patientDemographics", "PatientId", call.patientId());
        demographics = demographics == null ? new JsonObject() : demographics.deepCopy();
        demographics.remove("PatientId");
        record.add("Demographics", demographics);
        record.add("FmhAdvancedDirectives", new JsonObject());
        return record;
    }

    /** One stored vital as the record's items (blood pressure as its two parts). */
    static JsonArray recordVitals(JsonObject vital) {
        JsonArray items = new JsonArray();
        String kind = vital.get("Kind").getAsString();
        // Moods (omitted from the record) and steps (measurements) are wellness's alone.
        if (kind.equals("Mood") || kind.equals("Steps")) return items;
        if (kind.equals("BloodPressure")) {
            items.add(recordVital(vital, "Systolic", vital.get("Systolic").getAsString(), "s"));
            items.add(recordVital(vital, "Diastolic", vital.get("Diastolic").getAsString(), "d"));
        } else {
            items.add(recordVital(vital, kind, vital.get("Value").getAsString(), ""));
        }
        return items;
    }

    static JsonObject recordVital(JsonObject vital, String kind, String value, String part) {
        String[] type = VITALS.get(kind);
        String units = vital.has("Units") ? vital.get("Units").getAsString() : type[2];
        JsonObject item = new JsonObject();
        item.add("Id", PortalState.id(partId(vitalId(vital), part)));
        item.addProperty("$type", type[0]);
        item.addProperty("Name", type[1]);
        item.addProperty("ResultDate", vital.get("ObservationDate").getAsString());
        item.addProperty("LastModifiedDate", vital.get("ObservationDate").getAsString());
        JsonObject measurement = new JsonObject();
        measurement.addProperty("Value", value);
        measurement.addProperty("Units", units);
        item.add("Measurement", measurement);
        item.addProperty("PrintableString", value + " " + units);
        if (vital.has("Comments")) item.add("Description", vital.get("Comments"));
        item.addProperty("IsPatientEntered", patientEntered(vital));
        item.addProperty("HasUpdatedInformation", vital.has("New"));
        return item;
    }

    /** A vital's id: its own, or for a seeded one without, one made from what it holds. */
    static String vitalId(JsonObject vital) {
        if (vital.has("Id")) return PortalState.text(vital.get("Id"));
        return UUID.nameUUIDFromBytes((vital.get("Kind").getAsString() + vital.get("ObservationDate").getAsString())
                .getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** The id of a blood pressure's part ("s" or "d"), made from the vital's own. */
    static String partId(String id, String part) {
        return part.isEmpty() ? id : UUID.nameUUIDFromBytes((id + part).getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** Whether the id is the vital's, or one of its parts'. */
    static boolean isVital(JsonObject vital, String id) {
        String own = vitalId(vital);
        return id.equalsIgnoreCase(own) || id.equalsIgnoreCase(partId(own, "s")) || id.equalsIgnoreCase(partId(own, "d"));
    }

    /**
     * Takes a vital the app adds or changes into the shared collection, its kind in the path: the
     * record's (a blood pressure with its two parts) and wellness's (a mood, a weight in pounds or
     * grams, a combined blood pressure). What the patient puts is the patient's entry.
     */
    static Object putVital(PortalServer.Call call) {
        JsonObject body = call.json().getAsJsonObject();
        String kind = call.path(1).replace("Combined", "");
        if (!kind.equals("BloodPressure") && !kind.equals("Mood") && !VITALS.containsKey(kind)) {
            return Reply.status(400, "unknown vital " + call.path(1));
        }
        JsonObject vital = new JsonObject();
        vital.addProperty("PatientId", call.patientId());
        vital.add("Id", PortalState.id(call.path(2)));
        vital.addProperty("Kind", kind);
        vital.addProperty("IsPatientEntered", true);
        JsonObject first = body.has("Systolic") && body.get("Systolic").isJsonObject() ? body.getAsJsonObject("Systolic") : body;
        if (kind.equals("BloodPressure")) {
            vital.add("Systolic", partValue(body.get("Systolic")));
            vital.add("Diastolic", partValue(body.get("Diastolic")));
        } else if (kind.equals("Mood")) {
            vital.add("Mood", body.get("Mood"));
        } else {
            JsonObject measurement = body.getAsJsonObject("Measurement");
            if (kind.equals("Height")) {
                // Held in inches, as the summary reads it, whichever unit was typed (metres come with it).
                vital.addProperty("Value", Math.round(measurement.get("NumericValue").getAsDouble() * 39.37));
            } else if (kind.equals("Weight")) {
                // Held in pounds to a tenth, as the summary reads it: an English entry comes in pounds, others in grams.
                double value = measurement.get("NumericValue").getAsDouble();
                double pounds = Math.round(("English".equals(PortalState.text(measurement.get("MeasurementSystem")))
                        ? value : value * 0.0022046) * 10) / 10.0;
                vital.addProperty("Value", pounds % 1 == 0 ? (Number) Math.round(pounds) : pounds);
            } else {
                vital.add("Value", measurement.get("Value"));
                vital.add("Units", measurement.get("Units"));
            }
        }
        vital.add("ObservationDate", first.get("ResultDate"));
        if (first.has("Description") && !first.get("Description").isJsonNull()) vital.add("Comments", first.get("Description"));
        removeVital(call, call.path(2), false);
        call.state.list("vitals").add(vital);
        return null;
    }

    /** A blood pressure's part: the record's item (its measurement's value) or wellness's plain value. */
    static JsonElement partValue(JsonElement part) {
        return part.isJsonObject() ? part.getAsJsonObject().getAsJsonObject("Measurement").get("Value") : part;
    }

    /** Removes the caller's vital of that id (or of one of its parts); with enteredOnly, only one the patient entered. */
    static boolean removeVital(PortalServer.Call call, String id, boolean enteredOnly) {
        for (JsonElement vital : SessionArea.mine(call, "vitals")) {
            if (isVital(vital.getAsJsonObject(), id)) {
                return (!enteredOnly || patientEntered(vital.getAsJsonObject())) && call.state.list("vitals").remove(vital);
            }
        }
        return false;
    }

    /** Whether the patient entered the vital: as it says, or else whether it has an id (the practice's seeded ones have none). */
    static boolean patientEntered(JsonObject vital) {
        return vital.has("IsPatientEntered") ? vital.get("IsPatientEntered").getAsBoolean() : vital.has("Id");
    }

    /** The section's name as the table above spells it. */
    static String section(String name) {
        for (String key : SECTIONS.keySet()) if (key.equalsIgnoreCase(name)) return key;
        return name;
    }

    /** Adds or replaces the caller's item of that id, as the app sent it; the patient entered it. */
    static Object putItem(PortalServer.Call call, String section, String id) {
        JsonObject item = call.json().getAsJsonObject();
        if (!item.has("Name") || item.get("Name").getAsString().trim().isEmpty()) return Reply.status(400, "an item needs a name");
        removeItem(call, section, id);
        item.add("Id", PortalState.id(id));
        item.addProperty("IsPatientEntered", true);
        item.addProperty("CanPatientDelete", true);
        item.addProperty("LastModifiedDate", PortalState.now());
        if (section.equals("Immunizations")) {
            // The app sends its date as a local midnight ("2025-03-14T00:00:00") and reads it in the long form.
            if (PortalState.text(item.get("AdministeredDate")) != null) {
                JsonObject fuzzy = new JsonObject();
                fuzzy.addProperty("FuzzyDateTimeOffset", LocalDateTime.parse(item.get("AdministeredDate").getAsString())
                        .format(DateTimeFormatter.ofPattern("EEEE, MMMM d, yyyy h:mm a", Locale.US)));
                item.add("AdministeredDateAsFuzzy", fuzzy);
            }
            // An immunization the patient adds stands in a series of its own name.
            JsonObject series = new JsonObject();
            series.add("Id", PortalState.id(PortalState.newId()));
            series.add("SeriesName", item.get("Name"));
            series.addProperty("AllowsViewMore", false);
            JsonArray immunizations = new JsonArray();
            immunizations.add(item);
            series.add("Immunizations", immunizations);
            item = series;
        }
        item.addProperty("PatientId", call.patientId());
        call.state.list(SECTIONS.get(section)).add(item);
        return null;
    }

    /** Removes the caller's item of the section (an immunization from its series; an emptied series goes too). */
    static boolean removeItem(PortalServer.Call call, String section, String id) {
        if (!section.equals("Immunizations")) return removeMine(call, SECTIONS.get(section), id);
        for (JsonElement element : SessionArea.mine(call, "immunizationSeries")) {
            JsonArray immunizations = element.getAsJsonObject().getAsJsonArray("Immunizations");
            for (JsonElement immunization : immunizations) {
                if (!id.equalsIgnoreCase(PortalState.text(immunization.getAsJsonObject().get("Id")))) continue;
                immunizations.remove(immunization);
                if (immunizations.size() == 0) call.state.list("immunizationSeries").remove(element);
                return true;
            }
        }
        return false;
    }

    /** The caller's records of the collection, without the stand-in's owner field. */
    static JsonArray copies(PortalServer.Call call, String collection) {
        JsonArray items = new JsonArray();
        for (JsonElement item : SessionArea.mine(call, collection)) {
            JsonObject copy = item.getAsJsonObject().deepCopy();
            copy.remove("PatientId");
            items.add(copy);
        }
        return items;
    }

    static JsonObject mineById(PortalServer.Call call, String collection, String id) {
        for (JsonElement item : SessionArea.mine(call, collection)) {
            if (id.equalsIgnoreCase(PortalState.text(item.getAsJsonObject().get("Id")))) return item.getAsJsonObject();
        }
        return null;
    }

    static boolean removeMine(PortalServer.Call call, String collection, String id) {
        JsonObject item = mineById(call, collection, id);
        return item != null && call.state.list(collection).remove(item);
    }

    static boolean isNew(JsonObject item) {
        return item.has("HasUpdatedInformation") && item.get("HasUpdatedInformation").getAsBoolean();
    }

    /** Clears the new mark of the caller's item of that id, wherever it stands. */
    static void markViewed(PortalServer.Call call, String id) {
        for (String collection : new String[] {"allergies", "healthConditions", "procedures", "familyHistory", "medications",
                "prescriptions", "immunizationSeries", "labOrders", "vitals", "clinicalFiles"}) {
            for (JsonElement element : SessionArea.mine(call, collection)) {
                JsonObject item = element.getAsJsonObject();
                JsonArray inner = item.has("Immunizations") ? item.getAsJsonArray("Immunizations")
                        : item.has("Results") ? item.getAsJsonArray("Results") : new JsonArray();
                for (JsonElement part : inner) {
                    if (id.equalsIgnoreCase(PortalState.text(part.getAsJsonObject().get("Id")))) {
                        part.getAsJsonObject().addProperty("HasUpdatedInformation", false);
                    }
                }
                if (collection.equals("vitals") ? isVital(item, id) : id.equalsIgnoreCase(PortalState.text(item.get("Id")))) {
                    item.addProperty("HasUpdatedInformation", false);
                    item.remove("New");
                }
            }
        }
    }

    /** The caller's lab orders, a page at a time from the continuation token. */
    static JsonObject pagedResults(PortalServer.Call call) {
        JsonArray orders = copies(call, "labOrders");
        String from = call.query("continuationToken");
        int start = from == null || from.isEmpty() ? 0 : Integer.parseInt(from);
        int end = Math.min(orders.size(), start + Integer.parseInt(call.query("pageSize")));
        JsonArray results = new JsonArray();
        for (int i = start; i < end; i++) results.add(orders.get(i));
        JsonObject page = new JsonObject();
        page.add("Results", results);
        page.addProperty("HasMore", end < orders.size());
        if (end < orders.size()) {
            JsonObject next = new JsonObject();
            next.addProperty("_continuationToken", String.valueOf(end));
            next.addProperty("_pageSize", Integer.parseInt(call.query("pageSize")));
            page.add("Next", next);
        }
        return page;
    }

    /** A scanned document from the multipart form (its name, provider, date and each page's file): kept, and its id answered. */
    static Object addDocument(PortalServer.Call call) {
        String type = call.header("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        JsonObject document = new JsonObject();
        JsonArray pages = new JsonArray();
        JsonArray images = new JsonArray();
        for (String part : new String(call.body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            Matcher name = Pattern.compile("name=\"([^\"]+)\"").matcher(part.substring(0, split));
            if (!name.find()) continue;
            String value = part.substring(split + 4, part.length() - 2);
            if (name.group(1).equals("file")) {
                JsonObject page = new JsonObject();
                page.addProperty("PageNumber", pages.size() + 1);
                pages.add(page);
                images.add(Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.ISO_8859_1)));
            } else {
                document.addProperty(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        if (!document.has("Name") || document.get("Name").getAsString().trim().isEmpty() || pages.size() == 0) {
            return Reply.status(400, "a document needs a name and a page");
        }
        String id = PortalState.newId();
        document.addProperty("PatientId", call.patientId());
        document.add("Id", PortalState.id(id));
        // The provider comes as one text; the record holds a person's name.
        String provider = document.remove("ProviderName").getAsString().trim();
        if (!provider.isEmpty()) {
            JsonObject name = new JsonObject();
            name.addProperty("FullName", provider);
            document.add("ProviderName", name);
        }
        document.addProperty("NoteType", "Scanned");
        document.add("RecordedDate", document.get("DocumentDate"));
        document.add("Pages", pages);
        document.add("PageImages", images);
        document.addProperty("CanPatientDelete", true);
        document.addProperty("HasUpdatedInformation", false);
        document.addProperty("LastModifiedDate", PortalState.now());
        call.state.list("documents").add(document);
        JsonObject added = new JsonObject();
        added.add("Id", PortalState.id(id));
        return added;
    }

    /** Keeps what the app sent, as the send of that kind by the caller. */
    static Object send(PortalServer.Call call, String kind, JsonObject body) {
        JsonObject send = body.deepCopy();
        send.addProperty("PatientId", call.patientId());
        send.addProperty("Kind", kind);
        send.addProperty("Sent", PortalState.now());
        call.state.list("sends").add(send);
        return null;
    }

    /** Whether the caller has a record item, document, note, file or lab result of that id. */
    static boolean holds(PortalServer.Call call, String id) {
        for (String collection : new String[] {"allergies", "healthConditions", "procedures", "familyHistory", "socialHistory",
                "medications", "prescriptions", "labOrders", "documents", "notes", "clinicalFiles"}) {
            for (JsonElement element : SessionArea.mine(call, collection)) {
                JsonObject item = element.getAsJsonObject();
                if (id.equalsIgnoreCase(PortalState.text(item.get("Id")))) return true;
                if (item.has("Results")) {
                    for (JsonElement result : item.getAsJsonArray("Results")) {
                        if (id.equalsIgnoreCase(PortalState.text(result.getAsJsonObject().get("Id")))) return true;
                    }
                }
            }
        }
        return false;
    }

    static JsonObject copy(JsonObject record) {
        JsonObject copy = record.deepCopy();
        copy.remove("PatientId");
        return copy;
    }

    /** A one-page PDF that shows the text. */
    static byte[] pdf(String text) {
        String stream = "BT /F1 18 Tf 40 760 Td (" + text.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(Locale.US, "%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Sets a journal entry's title and text from the app's fields, keeps it, and answers it. */
    static JsonObject journalEntry(PortalServer.Call call, JsonObject entry, JsonArray fields) {
        entry.add("Title", fields.get(0));
        entry.add("Text", fields.get(1));
        entry.addProperty("LastModifiedDate", PortalState.now());
        if (!call.state.list("healthJournal").contains(entry)) call.state.list("healthJournal").add(entry);
        JsonObject copy = entry.deepCopy();
        copy.remove("PatientId");
        return copy;
    }
}
