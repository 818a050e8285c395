/*
 * Part of the portal stand-in (see PortalServer): the patient's account beside billing. The
 * pharmacies (organizations of the pharmacy type, with their place and tags): one by id, and the
 * searches near a point, near the patient's home, by mail order and by name, city or zip code,
 * nearest first, a page at a time; the preferred pharmacy and its sending to organizations.
 * Changing the email address or a mobile number: the stand-in "sends" a code (it keeps it, where
 * the run reads it as the patient would read the mail or the text) and takes the new address or
 * number only with that code; changes sent on to organizations are kept as they came. The
 * patient's own record takes the edited personal details, contacts and insurance (a name needs
 * its first and last parts), and the demographics record is kept as sent.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class AccountArea implements PortalServer.Area {

    /** The fields of the patient's record that the demographics screens edit. */
    static final String[] EDITABLE = {"PersonName", "DateOfBirth", "Gender", "GenderIdentity", "SexualOrientation",
            "ContactInformation", "InsurancePolicies", "Races", "Ethnicities", "EmergencyContactName", "EmergencyContactRelationship",
            "EmergencyContactInformation", "ResponsiblePartyName", "ResponsiblePartyRelationship", "ResponsiblePartyDateOfBirth",
            "ResponsiblePartyContactInformation"};

    static boolean blank(JsonObject record, String field) {
        return !record.has(field) || record.get(field).isJsonNull() || record.get(field).getAsString().trim().isEmpty();
    }

    /** Pharmacies on one page of a search. */
    static final int PAGE = 10;
    /** The radii, in miles, that a search with none tries in turn. */
    static final int[] RADII = {5, 10, 25, 50};

    @Override
    public void register(PortalServer server) {
        server.route("POST", "/api/patientaccess/Prescriptions", AccountArea::renew);
        server.route("GET", "/api/patientaccess/Pharmacies", call -> {
            JsonObject pharmacy = pharmacy(call.state, call.query("pharmacyId"));
            return pharmacy != null ? pharmacy : Reply.status(404, "no pharmacy " + call.query("pharmacyId"));
        });
        server.route("GET", "/api/patientaccess/PharmaciesNearCurrentLocation", call -> near(call,
                Double.parseDouble(call.query("latitude")), Double.parseDouble(call.query("longitude"))));
        server.route("GET", "/api/patientaccess/PharmaciesNearHome", call -> {
            JsonObject home = call.patient.getAsJsonObject("HomeLocation");
            return home == null ? Reply.status(400, "no home address")
                    : near(call, home.get("Latitude").getAsDouble(), home.get("Longitude").getAsDouble());
        });
        server.route("GET", "/api/patientaccess/PharmaciesMailOrder", call -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject pharmacy : pharmacies(call.state)) {
                if (tagged(pharmacy, "MAIL ORDER")) found.add(pharmacy);
            }
            found.sort(Comparator.comparing(pharmacy -> pharmacy.get("Name").getAsString()));
            return page(call, found, null, 0);
        });
        server.route("GET", "/api/patientaccess/PharmaciesAdvancedSearch", AccountArea::advancedSearch);
        server.route("PUT", "/api/patientaccess/PatientHomeCoordinates", call -> {
            JsonObject home = call.patient.getAsJsonObject("HomeLocation");
            JsonObject coordinate = new JsonObject();
            coordinate.addProperty("IsUnknown", home == null);
            if (home != null) {
                coordinate.add("Latitude", home.get("Latitude"));
                coordinate.add("Longitude", home.get("Longitude"));
            }
            return coordinate;
        });
        server.route("PUT", "/api/patientaccess/PreferredPharmacy", call -> {
            String id = call.json().getAsString();
            if (pharmacy(call.state, id) == null) return Reply.status(404, "no pharmacy " + id);
            call.patient.add("PreferredPharmacy", PortalState.id(id));
            return null;
        });
        server.route("GET", "/api/patientaccess/EmailVerificationCode", call -> {
            String email = call.query("unverifiedEmailAddress");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Reply.status(400, "not an email address");
            sendCode(call, "Email", email);
            section(call.patient, "CommunicationPreferences").addProperty("UnVerifiedEmailAddress", email);
            return true;
        });
        server.route("GET", "/api/patientaccess/FinishEmailVerificationCode", call -> {
            String email = takeCode(call, "Email", call.query("unverifiedEmailAddressCode"));
            if (email == null) return false;
            section(call.patient, "ContactInformation").addProperty("EmailAddress", email);
            section(call.patient, "CommunicationPreferences").remove("UnVerifiedEmailAddress");
            return true;
        });
        server.route("GET", "/api/patientaccess/StartValidateCellPhones", call -> {
            String number = call.query("cellPhoneNumber").replaceAll("\\D", "");
            if (number.length() != 10) return false;
            sendCode(call, "Mobile", number);
            return true;
        });
        server.route("GET", "/api/patientaccess/FinishValidateCellPhones", call -> {
            String number = takeCode(call, "Mobile", call.query("validationCode"));
            if (number == null || !number.equals(call.query("cellPhoneNumber").replaceAll("\\D", ""))) return false;
            JsonObject phone = new JsonObject();
            phone.addProperty("CountryCode", 1);
            phone.addProperty("AreaCode", number.substring(0, 3));
            phone.addProperty("Exchange", number.substring(3, 6));
            phone.addProperty("LastFour", number.substring(6));
            phone.addProperty("FormattedText", "(" + number.substring(0, 3) + ") " + number.substring(3, 6) + "-" + number.substring(6));
            phone.addProperty("InternationalFormat", "+1 " + number.substring(0, 3) + "-" + number.substring(3, 6) + "-" + number.substring(6));
            section(call.patient, "ContactInformation").add("CellularTelephoneNumber", phone);
            section(call.patient, "CommunicationPreferences").addProperty("IsCellPhoneValidated", true);
            return true;
        });
        server.route("POST", "/api/patientaccess/CommunicationsResetProfileActionItems", call -> {
            section(call.patient, "ContactInformation").remove("CellularTelephoneNumber");
            section(call.patient, "CommunicationPreferences").addProperty("IsCellPhoneValidated", false);
            // Two-factor codes by text message have no number left to go to: that step is turned off.
            JsonObject security = call.state.find("accountSecurity", "PatientId", call.patientId());
            if (security != null && "SMS".equals(SettingsArea.TWO_FACTOR_METHODS[security.get("TwoFactorMethod").getAsInt()])) {
                security.addProperty("TwoFactorMethod", 0);
            }
            return true;
        });
        server.route("POST", "/api/patientaccess/Patients", call -> {
            JsonObject sent = call.json().getAsJsonObject();
            JsonObject name = sent.getAsJsonObject("PersonName");
            if (name == null || blank(name, "FirstName") || blank(name, "LastName")) return Reply.status(400, "a name needs its first and last parts");
            for (String field : EDITABLE) {
                if (sent.has(field)) call.patient.add(field, sent.get(field));
            }
            // A policy's name, as the insurance screens show and edit it, is its insurance name too.
            if (sent.has("InsurancePolicies")) {
                for (JsonElement policy : sent.getAsJsonObject("InsurancePolicies").getAsJsonArray("Collection")) {
                    if (policy.getAsJsonObject().has("Name")) policy.getAsJsonObject().add("InsuranceName", policy.getAsJsonObject().get("Name"));
                }
            }
            name.addProperty("FullName", name.get("FirstName").getAsString() + " " + name.get("LastName").getAsString());
            call.patient.addProperty("DisplayName", name.get("FullName").getAsString());
            return true;
        });
        server.route("POST", "/api/patientaccess/PatientDemographics", call -> {
            call.state.remove("patientDemographics", "PatientId", call.patientId());
            JsonObject demographics = call.json().getAsJsonObject();
            demographics.addProperty("PatientId", call.patientId());
            call.state.list("patientDemographics").add(demographics);
            return true;
        });
        server.route("POST", "/api/patientaccess/SubmitUpdateInsurance", call -> {
            JsonObject body = call.json().getAsJsonObject();
            JsonObject update = new JsonObject();
            update.addProperty("PatientId", call.patientId());
            update.add("InsuranceChanges", body.get("InsuranceChanges"));
            update.add("OrganizationIds", body.get("OrganizationIds"));
            update.add("InsurancePolicies", body.get("InsurancePolicies"));
            update.addProperty("Submitted", PortalState.now());
            call.state.list("insuranceUpdates").add(update);
            return null;
        });
        server.route("POST", "/api/patientaccess/SubmitUpdateDemographics", call -> {
            JsonObject body = call.json().getAsJsonObject();
            JsonObject update = new JsonObject();
            update.addProperty("PatientId", call.patientId());
            update.add("DemographicChanges", body.get("DemographicChanges"));
            update.add("OrganizationIds", body.get("OrganizationIds"));
            update.add("Patient", body.get("Patient"));
            update.addProperty("Submitted", PortalState.now());
            call.state.list("demographicsUpdates").add(update);
            return null;
        });
        server.route("POST", "/api/patientaccess/SubmitUpdatePreferredPharmacy", call -> {
            JsonObject body = call.json().getAsJsonObject();
            JsonObject update = new JsonObject();
            update.addProperty("PatientId", call.patientId());
            update.add("PharmacyId", body.get("PreferredPharmacyId"));
            update.add("OrganizationIds", body.get("OrganizationIds"));
            update.addProperty("Submitted", PortalState.now());
            call.state.list("pharmacyUpdates").add(update);
            return null;
        });
    }

    /**
     * A renewal request: the medication, the provider, the pharmacy (as the app words it) and the
     * comments; the medication must be the patient's and the provider one who renews for them.
     */
    static Object renew(PortalServer.Call call) {
        JsonArray sent = call.json().getAsJsonArray();
        JsonObject medication = call.state.find("medications", "Id", sent.get(0).getAsString());
        // The health record's prescriptions are renewed too.
        if (medication == null) medication = call.state.find("prescriptions", "Id", sent.get(0).getAsString());
        if (medication == null || !call.patientId().equalsIgnoreCase(medication.get("PatientId").getAsString())) {
            return Reply.status(404, "no such medication");
        }
        boolean renews = false;
        for (JsonElement access : SessionArea.mine(call, "providerAccess")) {
            JsonObject entry = access.getAsJsonObject();
            renews |= "PrescriptionRenewals".equals(entry.get("AccessType").getAsString())
                    && PortalState.text(entry.get("ProviderId")).equalsIgnoreCase(sent.get(1).getAsString());
        }
        if (!renews) return Reply.status(403, "the provider does not renew prescriptions for the patient");
        JsonObject renewal = new JsonObject();
        renewal.addProperty("PatientId", call.patientId());
        renewal.add("MedicationId", sent.get(0));
        renewal.add("ProviderId", sent.get(1));
        renewal.add("Pharmacy", sent.get(2));
        renewal.add("Comments", sent.get(3));
        renewal.addProperty("Requested", PortalState.now());
        call.state.list("renewalRequests").add(renewal);
        return null;
    }

    /** A new code for the patient to prove the address or number with; the last one asked for counts. */
    static String sendCode(PortalServer.Call call, String kind, String address) {
        call.state.remove("sentCodes", "Key", call.patientId() + " " + kind);
        JsonObject sent = new JsonObject();
        sent.addProperty("Key", call.patientId() + " " + kind);
        sent.addProperty("Address", address);
        sent.addProperty("Code", String.format(Locale.US, "%06d", new java.security.SecureRandom().nextInt(1000000)));
        call.state.list("sentCodes").add(sent);
        return sent.get("Code").getAsString();
    }

    /** The address or number that the code proves, used up; null for a wrong code. */
    static String takeCode(PortalServer.Call call, String kind, String code) {
        JsonObject sent = call.state.find("sentCodes", "Key", call.patientId() + " " + kind);
        if (sent == null || code == null || !sent.get("Code").getAsString().equals(code.trim())) return null;
        call.state.list("sentCodes").remove(sent);
        return sent.get("Address").getAsString();
    }

    static JsonObject section(JsonObject record, String name) {
        if (!record.has(name) || !record.get(name).isJsonObject()) record.add(name, new JsonObject());
        return record.getAsJsonObject(name);
    }

    static boolean isPharmacy(JsonObject org) {
        return org != null && org.has("$type") && org.get("$type").getAsString().contains(".Pharmacy,");
    }

    /** Every organization of the pharmacy type that a search can find: one with its place and tags. */
    static List<JsonObject> pharmacies(PortalState state) {
        List<JsonObject> pharmacies = new ArrayList<>();
        for (JsonElement element : state.list("organizations")) {
            JsonObject org = element.getAsJsonObject();
            if (isPharmacy(org) && org.has("Location") && org.has("Tags")) pharmacies.add(org);
        }
        return pharmacies;
    }

    /** Any pharmacy by its id, also one that no search finds (the shared seed's, in its own form). */
    static JsonObject pharmacy(PortalState state, String id) {
        JsonObject org = state.find("organizations", "Id", id);
        return isPharmacy(org) ? org : null;
    }

    static boolean tagged(JsonObject pharmacy, String tag) {
        for (JsonElement element : pharmacy.getAsJsonArray("Tags")) {
            if (tag.equals(element.getAsString())) return true;
        }
        return false;
    }

    /** Miles between two points (haversine). */
    static double miles(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 3958.8 * 2 * Math.asin(Math.sqrt(a));
    }

    static double miles(JsonObject pharmacy, double latitude, double longitude) {
        JsonObject at = pharmacy.getAsJsonObject("Location");
        return miles(latitude, longitude, at.get("Latitude").getAsDouble(), at.get("Longitude").getAsDouble());
    }

    /**
     * The store pharmacies within the radius of the point, nearest first (24-hour ones only when
     * asked); with no radius, the first of RADII that finds any.
     */
    static Object near(PortalServer.Call call, double latitude, double longitude) {
        int asked = Integer.parseInt(call.query("radius"));
        boolean only24 = Boolean.parseBoolean(call.query("includeOnly24Hour"));
        List<JsonObject> found = new ArrayList<>();
        int used = asked;
        for (int radius : asked > 0 ? new int[] {asked} : RADII) {
            used = radius;
            for (JsonObject pharmacy : pharmacies(call.state)) {
                if (!tagged(pharmacy, "MAIL ORDER") && (!only24 || tagged(pharmacy, "24HR"))
                        && miles(pharmacy, latitude, longitude) <= radius) found.add(pharmacy);
            }
            if (!found.isEmpty()) break;
        }
        found.sort(Comparator.comparingDouble(pharmacy -> miles(pharmacy, latitude, longitude)));
        return page(call, found, new double[] {latitude, longitude}, used);
    }

    /** By name (a part of it), city and zip code, each when given; nearest first when a point is given. */
    static Object advancedSearch(PortalServer.Call call) {
        String name = call.query("pharmacyName"), city = call.query("city"), zip = call.query("zipCode");
        double latitude = Double.parseDouble(call.query("latitude")), longitude = Double.parseDouble(call.query("longitude"));
        boolean only24 = Boolean.parseBoolean(call.query("includeOnly24Hour"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject pharmacy : pharmacies(call.state)) {
            JsonObject address = pharmacy.getAsJsonObject("ContactInformation").getAsJsonObject("MailingAddress");
            if ((name == null || name.isEmpty() || pharmacy.get("Name").getAsString().toLowerCase(Locale.US).contains(name.trim().toLowerCase(Locale.US)))
                    && (city == null || city.isEmpty() || address.get("City").getAsString().equalsIgnoreCase(city.trim()))
                    && (zip == null || zip.isEmpty() || address.get("ZipCode").getAsString().equals(zip.trim()))
                    && (!only24 || tagged(pharmacy, "24HR"))) found.add(pharmacy);
        }
        boolean located = latitude != 0 || longitude != 0;
        if (located) found.sort(Comparator.comparingDouble(pharmacy -> miles(pharmacy, latitude, longitude)));
        else found.sort(Comparator.comparing(pharmacy -> pharmacy.get("Name").getAsString()));
        return page(call, found, located ? new double[] {latitude, longitude} : null, 0);
    }

    /** The page of the results from the continuation index, as the search DTOs (with the distance from the point). */
    static JsonObject page(PortalServer.Call call, List<JsonObject> found, double[] from, int radius) {
        int start = Integer.parseInt(call.query("continuationIndex"));
        int end = Math.min(found.size(), start + PAGE);
        JsonArray results = new JsonArray();
        for (JsonObject pharmacy : found.subList(Math.min(start, end), end)) {
            JsonObject address = pharmacy.getAsJsonObject("ContactInformation").getAsJsonObject("MailingAddress");
            JsonObject contact = new JsonObject();
            contact.addProperty("PharmacyName", pharmacy.get("Name").getAsString());
            contact.add("Line1", address.get("Line1"));
            contact.add("City", address.get("City"));
            contact.add("State", address.getAsJsonObject("State").get("NameString"));
            contact.add("ZipCode", address.get("ZipCode"));
            contact.add("LongPhoneNumberDisplay", pharmacy.getAsJsonObject("ContactInformation").getAsJsonObject("TelephoneNumber").get("FormattedText"));
            if (from != null) contact.addProperty("Distance", String.format(Locale.US, "%.1f mi", miles(pharmacy, from[0], from[1])));
            JsonObject dto = new JsonObject();
            dto.add("ContactInformation", contact);
            dto.addProperty("Id", PortalState.text(pharmacy.get("Id")));
            dto.add("Tags", pharmacy.get("Tags"));
            results.add(dto);
        }
        JsonObject page = new JsonObject();
        page.add("Results", results);
        page.addProperty("RadiusUsed", radius);
        page.addProperty("HasNext", end < found.size());
        JsonObject next = new JsonObject();
        next.addProperty("ContinuationIndex", end);
        next.addProperty("PageSize", PAGE);
        page.add("Next", next);
        return page;
    }
}
