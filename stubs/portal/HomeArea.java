/*
 * Part of the portal stand-in (see PortalServer): the home screen's calls, the health summary
 * (worked out from the patient's record and latest vitals), the news feed and the action items.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.Period;
import java.util.Locale;

class HomeArea implements PortalServer.Area {

    @Override
    public void register(PortalServer server) {
        server.route("GET", "/api/patientaccess/HealthSummary", HomeArea::healthSummary);
        server.route("GET", "/api/patientaccess/NewsFeeds", call -> {
            JsonObject feed = new JsonObject();
            feed.add("NewsFeedItemCollection", SessionArea.mine(call, "news"));
            return feed;
        });
        server.route("GET", "/api/patientaccess/ProfileActionItems", call -> SessionArea.mine(call, "actionItems"));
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
        summary.add("SmokingStatus", new JsonArray());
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
