/*
 * Part of the portal stand-in (see PortalServer): its state in memory, loaded from seed.json at
 * each start. The seed holds the records in the form the portal sends them (the app's wire
 * names); the handlers read and change them here, so the next read shows each write.
 */
package portal;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lornevan.fmhmobile.library.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class PortalState {

    /** The app's own Gson set-up for the portal's wire names. */
    public static final Gson GSON = BaseApplication.GSONForWebservice;

    /** Where the seed stands, from the project's root (the tests' working folder). */
    static final File SEED = new File("stubs/portal/seed.json");

    /** Every record, keyed by collection name, as the seed has them. */
    public final JsonObject data;
    /** Tokens this server issued, and the id of the patient each signs in. */
    private final Map<String, String> tokens = new HashMap<>();
    /** http://localhost:port, once the server listens. */
    public String baseUrl;

    PortalState(JsonObject data) {
        this.data = data;
    }

    /**
     * seed.json, then each area's seed-<area>.json beside it: an area's collection adds its
     * records to the one of that name, and a record whose Id is already there adds its fields to it.
     */
    static PortalState seeded() throws IOException {
        JsonObject data = read(SEED);
        File[] areas = SEED.getParentFile().listFiles((dir, name) -> name.matches("seed-.+\\.json"));
        Arrays.sort(areas);
        for (File area : areas) {
            for (Map.Entry<String, JsonElement> entry : read(area).entrySet()) {
                JsonElement added = entry.getValue();
                if (!data.has(entry.getKey())) data.add(entry.getKey(), added);
                else if (added.isJsonObject()) addFields(data.getAsJsonObject(entry.getKey()), added.getAsJsonObject());
                else for (JsonElement record : added.getAsJsonArray()) {
                    JsonObject same = record.isJsonObject() && record.getAsJsonObject().has("Id")
                            ? new PortalState(data).find(entry.getKey(), "Id", text(record.getAsJsonObject().get("Id")))
                            : null;
                    if (same != null) addFields(same, record.getAsJsonObject());
                    else data.getAsJsonArray(entry.getKey()).add(record);
                }
            }
        }
        return new PortalState(data);
    }

    private static JsonObject read(File file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private static void addFields(JsonObject record, JsonObject fields) {
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) record.add(field.getKey(), field.getValue());
    }

    /** The collection of that name (made empty when the seed has none). */
    public JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** The object of that name (made empty when the seed has none). */
    public JsonObject object(String name) {
        if (!data.has(name)) data.add(name, new JsonObject());
        return data.getAsJsonObject(name);
    }

    /** The first record of the collection whose field holds that value (an id's Value counts), or null. */
    public JsonObject find(String collection, String field, String value) {
        for (JsonElement item : list(collection)) {
            if (value != null && value.equalsIgnoreCase(text(item.getAsJsonObject().get(field)))) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** Removes the record of the collection whose field holds that value; tells whether one was there. */
    public boolean remove(String collection, String field, String value) {
        JsonObject found = find(collection, field, value);
        return found != null && list(collection).remove(found);
    }

    /** A field's text: a string or number as it is, an id object by its Value. */
    public static String text(JsonElement value) {
        if (value == null || value.isJsonNull()) return null;
        if (value.isJsonObject()) return text(value.getAsJsonObject().get("Value"));
        return value.getAsString();
    }

    /** An id as the portal writes it: {"Value": "<uuid>"}. */
    public static JsonObject id(String value) {
        JsonObject id = new JsonObject();
        id.addProperty("Value", value);
        return id;
    }

    public static String newId() {
        return UUID.randomUUID().toString();
    }

    /** A time as the portal writes it (ISO with its offset). */
    public static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).format(date);
    }

    public static String now() {
        return time(new Date());
    }

    /** A new token that signs this patient in. */
    public String issueToken(String patientId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, patientId);
        return token;
    }

    /** Accepts a token made elsewhere (the telemed server's) for this patient. */
    public void register(String token, String patientId) {
        tokens.put(token, patientId);
    }

    /** Makes the token unknown from now on. */
    public void revoke(String token) {
        tokens.remove(token);
    }

    public String patientIdOfToken(String token) {
        return tokens.get(token);
    }

    /** The patient that the token signs in, or null for a token this server did not issue. */
    public JsonObject patientOfToken(String token) {
        String id = tokens.get(token);
        return id == null ? null : find("patients", "Id", id);
    }
}
