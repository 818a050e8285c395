/*
 * Part of the portal stand-in (see PortalServer): appointments (SessionArea answers their summary
 * list from "appointments", each with its Category, upcoming or past): the appointment type
 * definitions, one appointment's details with what may be done with it
 * (worked out from its type's definition and the time left), cancelling, the features that the
 * organizations offer, their locations and the locations' photos; scheduling (types, providers,
 * options, the open slots worked out from the providers' hours less their booked appointments,
 * booking and requests); e-visits (each provider's reasons, that is its forms, the organization's
 * settings, the consultation with a message about it in the caller's Sent folder, and for a
 * billed one the payment vendor's page, a plain stand-in where nothing is paid unless a card is
 * given, and the payment's status).
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

class AppointmentsArea implements PortalServer.Area {

    @Override
    public void register(PortalServer server) {
        server.route("GET", "/api/patientaccess/AvailableFeatures", AppointmentsArea::availableFeatures);
        server.route("GET", "/api/patientaccess/Appointments", call -> {
            JsonArray found = new JsonArray();
            JsonObject definition = definition(call.state, call.query("orgIdString"), call.query("apptCodes"));
            if (definition != null) found.add(asDefinition(definition));
            return found;
        });
        server.route("GET", "/api/patientaccess/UpcomingAppointment", AppointmentsArea::upcoming);
        server.route("DELETE", "/api/patientaccess/UpcomingAppointment", AppointmentsArea::cancel);
        server.route("PUT", "/api/patientaccess/UpcomingAppointment", AppointmentsArea::reschedule);
        server.route("GET", "/api/patientaccess/SchedulableAppointmentOptions", AppointmentsArea::options);
        server.route("GET", "/api/patientaccess/ProviderInformation", call -> {
            JsonObject provider = call.state.find("providers", "Id", call.query("providerId"));
            if (provider == null) return Reply.status(404, "no provider " + call.query("providerId"));
            JsonObject info = new JsonObject();
            info.add("Locations", locations(call.state, provider));
            info.add("Biography", provider.get("Biography"));
            return info;
        });
        server.route("GET", "/api/patientaccess/SchedulableAppointmentType", call -> {
            JsonArray types = new JsonArray();
            for (JsonElement item : call.state.list("schedulableTypes")) {
                JsonObject type = item.getAsJsonObject();
                if (type.get("OrganizationId").getAsString().equalsIgnoreCase(call.query("organizationIdString"))) types.add(type);
            }
            return types;
        });
        server.route("GET", "/api/patientaccess/SchedulableProvider", AppointmentsArea::schedulableProviders);
        server.route("GET", "/api/patientaccess/SchedulableAppointment", AppointmentsArea::slots);
        server.route("POST", "/api/patientaccess/SchedulableAppointment", AppointmentsArea::book);
        server.route("POST", "/api/patientaccess/AppointmentRequest", call -> {
            JsonObject request = call.json().getAsJsonObject();
            if (!request.has("Reason") || request.get("Reason").getAsString().trim().isEmpty()) return Reply.status(400, "a reason is required");
            request.addProperty("PatientId", call.patientId());
            request.addProperty("OrganizationId", call.query("organizationIdString"));
            request.addProperty("ProviderId", call.query("providerIdString"));
            call.state.list("appointmentRequests").add(request);
            return null;
        });
        server.route("GET", "/api/PatientAccess/FormioProviderAssociation", call -> {
            JsonArray reasons = new JsonArray();
            for (JsonElement item : call.state.list("forms")) {
                JsonObject form = item.getAsJsonObject();
                if (!form.has("EVisitProviderIds") || !form.get("OrganizationId").getAsString().equalsIgnoreCase(call.query("organizationId"))
                        || !form.getAsJsonArray("EVisitProviderIds").contains(new JsonPrimitive(call.query("providerId")))) continue;
                JsonObject reason = new JsonObject();
                reason.add("Id", form.get("Id"));
                reason.add("Title", form.get("Title"));
                reason.add("PatientFriendlyTitle", form.get("Title"));
                reason.addProperty("IsPublished", "true");
                reason.addProperty("Status", "Published");
                reasons.add(reason);
            }
            return reasons;
        });
        server.route("GET", "/api/patientaccess/ConsultationConfiguration", call -> {
            JsonObject org = call.state.find("organizations", "Id", call.query("organizationId"));
            if (org == null || !org.has("EVisits")) return Reply.status(404, "no e-visits at " + call.query("organizationId"));
            JsonObject provider = call.state.find("providers", "Id", call.query("providerId"));
            if (provider == null) return Reply.status(404, "no provider " + call.query("providerId"));
            JsonObject settings = org.getAsJsonObject("EVisits").deepCopy();
            settings.add("Id", org.get("Id"));
            JsonObject config = new JsonObject();
            config.add("OrganizationConfiguration", settings);
            // The provider's own e-visit billing (on or off, its charge level and amount), as the seed keeps it.
            config.add("ProviderConfiguration", provider.has("EVisits") ? provider.get("EVisits") : new JsonObject());
            config.add("IsBillingEnabled", settings.get("IsBillingEnabled"));
            return config;
        });
        server.route("POST", "/api/PatientAccess/Consultation", call -> consult(call, false));
        server.route("POST", "/api/PatientAccess/ConsultationBilling", call -> consult(call, true));
        server.route("GET", "/api/PatientAccess/ConsultationBilling", call -> {
            JsonObject consult = call.state.find("consultations", "BillingToken", call.query("token"));
            if (consult == null || !call.patientId().equalsIgnoreCase(consult.get("PatientId").getAsString())) {
                return Reply.status(404, "no e-visit billing " + call.query("token"));
            }
            JsonObject status = new JsonObject();
            status.addProperty("Status", consult.has("TransactionId") ? "Succeeded" : "Unpaid");
            status.add("ChargeAmount", consult.get("ChargeAmount"));
            status.add("TransactionId", consult.get("TransactionId"));
            status.add("VendorTransactionId", consult.get("VendorTransactionId"));
            return status;
        });
        // The page's path is the answer's (under the vendor's prefix that the app adds), apart from bills' pages.
        server.open("GET", "/PatientAccess/ExternalBilling/Outbound/(evisit/[^/]+)", call -> billingPage(call, false));
        server.open("POST", "/PatientAccess/ExternalBilling/Outbound/(evisit/[^/]+)", call -> billingPage(call, true));
        server.route("GET", "/api/patientaccess/Locations", call -> {
            JsonArray found = new JsonArray();
            for (JsonElement item : call.state.list("locations")) {
                if (item.getAsJsonObject().get("OrganizationId").getAsString().equalsIgnoreCase(call.query("organizationId"))) found.add(item);
            }
            JsonObject wrapper = new JsonObject();
            wrapper.add("Collection", found);
            return wrapper;
        });
    }

    /** Whether the appointment's time is still ahead. */
    static boolean ahead(JsonObject appointment) {
        return OffsetDateTime.parse(appointment.get("Date").getAsString()).isAfter(OffsetDateTime.now());
    }

    /** The caller's appointment of that id (or of a patient the caller acts for), or null. */
    static JsonObject appointment(PortalServer.Call call, String id) {
        JsonObject appointment = call.state.find("appointments", "Id", id);
        String proxy = call.query("proxyToIdString");
        String owner = proxy == null || proxy.isEmpty() ? call.patientId() : proxy;
        return appointment != null && owner.equalsIgnoreCase(PortalState.text(appointment.get("PatientId")))
                && HomeArea.actsFor(call.state, call.patientId(), owner) ? appointment : null;
    }

    static JsonObject definition(PortalState state, String orgId, String code) {
        for (JsonElement item : state.list("appointmentDefinitions")) {
            JsonObject definition = item.getAsJsonObject();
            if (definition.get("OrganizationId").getAsString().equalsIgnoreCase(orgId)
                    && definition.get("Code").getAsString().equalsIgnoreCase(code)) return definition;
        }
        return null;
    }

    /** A definition under the app's names (its naming strategy drops each field's first letter). */
    static JsonObject asDefinition(JsonObject definition) {
        JsonObject wire = new JsonObject();
        wire.addProperty("ame", definition.get("Name").getAsString());
        wire.addProperty("ype", definition.get("Code").getAsString());
        for (String field : new String[] {"CanBeCanceled", "AllowCancelWithin", "CanBeRescheduled", "AllowRescheduleWithin",
                "RescheduleNeverAllowedMessage", "CancelNeverAllowedMessage"}) {
            if (definition.has(field)) wire.add(field, definition.get(field));
        }
        return wire;
    }

    /** What may be done with the appointment: allowed by its type's definition, pending once asked for. */
    static JsonObject action(JsonObject definition, JsonObject appointment, String what) {
        JsonObject action = new JsonObject();
        boolean allowed = definition != null && definition.get("CanBe" + what).getAsBoolean();
        action.addProperty("IsActionAllowed", allowed);
        action.addProperty("IsPendingAction", appointment.has("IsPending" + (what.equals("Canceled") ? "Cancellation" : what)));
        if (allowed) action.addProperty("AllowActionWithin", definition.get("Allow" + what.replace("Canceled", "Cancel")
                .replace("Rescheduled", "Reschedule") + "Within").getAsString());
        String never = (what.equals("Canceled") ? "Cancel" : "Reschedule") + "NeverAllowedMessage";
        if (definition != null && definition.has(never)) action.add("ActionNeverAllowedMessage", definition.get(never));
        return action;
    }

    /** One appointment's details: its time, type, provider, location and what may be done with it. */
    static Object upcoming(PortalServer.Call call) {
        JsonObject appointment = appointment(call, call.query("appointmentIdString"));
        if (appointment == null) return Reply.status(404, "no appointment " + call.query("appointmentIdString"));
        String orgId = PortalState.text(appointment.get("OrganizationId"));
        JsonObject definition = definition(call.state, orgId, appointment.get("AppointmentTypeCode").getAsString());
        JsonObject details = new JsonObject();
        details.add("AppointmentId", appointment.get("Id"));
        details.add("Date", appointment.get("Date"));
        details.add("DepartmentName", appointment.get("DepartmentName"));
        JsonObject type = new JsonObject();
        type.add("Name", appointment.get("AppointmentTypeName"));
        type.add("Type", appointment.get("AppointmentTypeCode"));
        details.add("AppointmentType", type);
        JsonObject provider = call.state.find("providers", "Id", PortalState.text(appointment.get("ProviderId")));
        if (provider != null) details.add("Provider", provider(call.state, provider));
        JsonObject location = call.state.find("locations", "Id", PortalState.text(appointment.get("LocationId")));
        if (location != null) {
            JsonObject dto = new JsonObject();
            dto.add("Id", location.get("Id"));
            dto.add("Address", location.get("Address"));
            dto.add("PhoneNumber", location.get("PhoneNumber"));
            details.add("Location", dto);
        }
        JsonObject instructions = new JsonObject();
        if (provider != null && provider.has("Instructions")) instructions.add("ProviderInstructions", provider.get("Instructions"));
        if (definition != null && definition.has("Instructions")) instructions.add("AppointmentTypeInstructions", definition.get("Instructions"));
        details.add("Instructions", instructions);
        details.add("CancelAction", action(definition, appointment, "Canceled"));
        details.add("RescheduleAction", action(definition, appointment, "Rescheduled"));
        return details;
    }

    /** Cancels an upcoming appointment for the reason given; the next list shows it among the others, cancelled. */
    static Object cancel(PortalServer.Call call) {
        JsonObject appointment = appointment(call, call.query("appointmentIdString"));
        if (appointment == null) return Reply.status(404, "no appointment " + call.query("appointmentIdString"));
        String reason = call.text().trim().startsWith("\"") ? call.json().getAsString() : call.text();
        if (reason.trim().isEmpty()) return Reply.status(400, "a reason is required");
        if (!ahead(appointment)) return Reply.status(409, "the appointment has passed");
        appointment.addProperty("AppointmentStatus", "Cancelled");
        appointment.addProperty("Category", "Past");
        appointment.addProperty("CancelReason", reason);
        return null;
    }

    /** Asks to move an upcoming appointment: the request (its time preferences and reason) is held, the appointment shows it pending. */
    static Object reschedule(PortalServer.Call call) {
        JsonObject appointment = appointment(call, call.query("appointmentIdString"));
        if (appointment == null) return Reply.status(404, "no appointment " + call.query("appointmentIdString"));
        JsonObject request = call.json().getAsJsonObject();
        if (!request.has("TimePreferences") || request.getAsJsonArray("TimePreferences").size() == 0) {
            return Reply.status(400, "a time preference is required");
        }
        request.add("AppointmentId", appointment.get("Id"));
        call.state.list("rescheduleRequests").add(request);
        appointment.addProperty("IsPendingReschedule", true);
        return null;
    }

    /** The provider's locations, as the scheduling screens take them. */
    static JsonArray locations(PortalState state, JsonObject provider) {
        JsonArray found = new JsonArray();
        if (!provider.has("LocationIds")) return found;
        for (JsonElement id : provider.getAsJsonArray("LocationIds")) {
            JsonObject location = state.find("locations", "Id", id.getAsString());
            JsonObject dto = new JsonObject();
            dto.add("Id", location.get("Id"));
            dto.add("Name", location.get("Name"));
            JsonObject address = location.getAsJsonObject("ContactInformation").getAsJsonObject("MailingAddress");
            dto.addProperty("Address", address.get("Line1").getAsString() + ", " + address.get("City").getAsString());
            dto.add("MailingAddress", location.getAsJsonObject("ContactInformation").get("MailingAddress"));
            dto.addProperty("PhoneNumber", location.getAsJsonObject("ContactInformation").getAsJsonObject("TelephoneNumber")
                    .get("FormattedText").getAsString());
            dto.add("InterfaceId", location.get("InterfaceObjectId"));
            found.add(dto);
        }
        return found;
    }

    /** How the provider takes the type: booking its codes that the provider offers from open slots (where the provider allows it), and requests at the provider's locations. */
    static Object options(PortalServer.Call call) {
        JsonObject provider = call.state.find("providers", "Id", call.query("providerIdString"));
        if (provider == null) return Reply.status(404, "no provider " + call.query("providerIdString"));
        // A booking asks for the type's codes, a reschedule for the appointment's code.
        List<String> asked = call.query.getOrDefault("appointmentCodes", call.query.getOrDefault("appointmentCode", new ArrayList<>()));
        JsonArray codes = new JsonArray();
        if (provider.has("AppointmentCodes")) {
            for (JsonElement code : provider.getAsJsonArray("AppointmentCodes")) if (asked.contains(code.getAsString())) codes.add(code);
        }
        JsonObject direct = new JsonObject();
        direct.add("AppointmentCodes", codes);
        JsonObject search = new JsonObject();
        search.addProperty("BlockOfDaysToSearch", 3);
        search.addProperty("DaysAfterToStartSearch", 1);
        search.addProperty("DaysAfterToStopSearch", 30);
        direct.add("SearchPreferences", search);
        JsonObject indirect = new JsonObject();
        indirect.addProperty("AllowVideoVisit", false);
        indirect.addProperty("AllowOfficeVisit", true);
        indirect.add("ProviderLocations", locations(call.state, provider));
        indirect.addProperty("AllowIndirectScheduling", true);
        JsonObject options = new JsonObject();
        if (provider.has("AllowDirectScheduling") && provider.get("AllowDirectScheduling").getAsBoolean()) options.add("DirectOptions", direct);
        options.add("IndirectOptions", indirect);
        JsonObject away = new JsonObject();
        away.addProperty("IsOutOfOffice", false);
        options.add("OutOfOfficeSettings", away);
        return options;
    }

    /** The provider as the scheduling screens show it: its name (the full one where the seed has no preferred one) and its specialties. */
    static JsonObject provider(PortalState state, JsonObject provider) {
        JsonObject dto = new JsonObject();
        dto.add("Id", provider.get("Id"));
        JsonObject name = provider.getAsJsonObject("PersonName").deepCopy();
        if (!name.has("PreferredFullName")) name.add("PreferredFullName", name.get("FullName"));
        dto.add("PersonName", name);
        JsonArray specialties = new JsonArray();
        for (JsonElement specialty : state.list("specialties")) {
            if (PortalState.text(specialty.getAsJsonObject().get("ProviderId")).equals(PortalState.text(provider.get("Id")))) {
                specialties.add(specialty.getAsJsonObject().get("Name"));
            }
        }
        dto.add("Specialties", specialties);
        return dto;
    }

    /** The organization's providers who offer one of the type's codes. */
    static JsonArray schedulableProviders(PortalServer.Call call) {
        List<String> codes = call.query.getOrDefault("appointmentCodes[]", new ArrayList<>());
        JsonArray found = new JsonArray();
        for (JsonElement item : call.state.list("providers")) {
            JsonObject provider = item.getAsJsonObject();
            if (!PortalState.text(provider.get("PrimaryOrganization")).equalsIgnoreCase(call.query("organizationIdString"))
                    || !provider.has("AppointmentCodes")) continue;
            boolean offers = false;
            for (JsonElement code : provider.getAsJsonArray("AppointmentCodes")) offers |= codes.contains(code.getAsString());
            if (!offers) continue;
            JsonObject dto = provider(call.state, provider);
            dto.addProperty("AllowAppointmentRequestsFromNewPatients", true);
            found.add(dto);
        }
        return found;
    }

    /**
     * The provider's open slots between the two times: each weekday of the provider's hours, one
     * slot a length of the type, at the provider's first location, less those already booked.
     */
    static Object slots(PortalServer.Call call) throws Exception {
        JsonObject provider = call.state.find("providers", "Id", call.query("providerIdString"));
        if (provider == null || !provider.has("Hours")) return new JsonArray();
        SimpleDateFormat asked = new SimpleDateFormat("M/dd/yyyy h:mm a", Locale.US);
        asked.setTimeZone(TimeZone.getTimeZone("UTC"));
        Instant begin = asked.parse(call.query("beginDateTimeUtcString")).toInstant();
        Instant end = asked.parse(call.query("endDateTimeUtcString")).toInstant();
        JsonObject hours = provider.getAsJsonObject("Hours");
        ZoneId zone = ZoneId.of(hours.get("Zone").getAsString());
        int minutes = hours.get("Minutes").getAsInt();
        String code = call.query.get("appointmentCodes[]").get(0);
        JsonObject location = locations(call.state, provider).get(0).getAsJsonObject();
        JsonArray open = new JsonArray();
        for (LocalDate day = begin.atZone(zone).toLocalDate(); !day.atStartOfDay(zone).toInstant().isAfter(end); day = day.plusDays(1)) {
            if (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) continue;
            for (LocalTime time = LocalTime.of(hours.get("Start").getAsInt(), 0); time.isBefore(LocalTime.of(hours.get("End").getAsInt(), 0));
                    time = time.plusMinutes(minutes)) {
                Instant at = day.atTime(time).atZone(zone).toInstant();
                if (at.isBefore(begin) || at.isAfter(end) || at.isBefore(Instant.now()) || booked(call.state, provider, at)) continue;
                JsonObject slot = new JsonObject();
                slot.addProperty("AppointmentTypeDurationInMinutes", minutes);
                slot.addProperty("IsVideoVisit", false);
                slot.add("Location", location);
                slot.addProperty("SlotDateTime", at.toEpochMilli());
                slot.addProperty("AppointmentCode", code);
                slot.addProperty("CodeFromInterface", code);
                slot.addProperty("LocationNameFromInterface", location.get("Name").getAsString());
                open.add(slot);
            }
        }
        return open;
    }

    /** Whether one of the provider's appointments, not cancelled, starts then. */
    static boolean booked(PortalState state, JsonObject provider, Instant at) {
        for (JsonElement item : state.list("appointments")) {
            JsonObject appointment = item.getAsJsonObject();
            if (PortalState.text(appointment.get("ProviderId")).equals(PortalState.text(provider.get("Id")))
                    && !"Cancelled".equals(appointment.get("AppointmentStatus").getAsString())
                    && OffsetDateTime.parse(appointment.get("Date").getAsString()).toInstant().equals(at)) return true;
        }
        return false;
    }

    /** Books the slot when it is still open: a new upcoming appointment; a slot taken meanwhile is answered so. */
    static Object book(PortalServer.Call call) {
        JsonObject request = call.json().getAsJsonObject();
        JsonObject provider = call.state.find("providers", "Id", request.get("ProviderId").getAsString());
        JsonObject slot = request.getAsJsonObject("AppointmentSlot");
        JsonObject answer = new JsonObject();
        Instant at = Instant.ofEpochMilli(slot.get("SlotDateTime").getAsLong());
        if (provider == null || booked(call.state, provider, at)) {
            answer.addProperty("ResultStatus", "Slot_Already_Taken");
            return answer;
        }
        JsonObject location = call.state.find("locations", "Id", PortalState.text(slot.getAsJsonObject("Location").get("Id")));
        JsonObject type = null;
        for (JsonElement item : call.state.list("schedulableTypes")) {
            if (item.getAsJsonObject().getAsJsonArray("AppointmentCodes").contains(slot.get("AppointmentCode"))) type = item.getAsJsonObject();
        }
        JsonObject appointment = new JsonObject();
        appointment.add("Id", PortalState.id(PortalState.newId()));
        appointment.addProperty("PatientId", call.patientId());
        appointment.add("OrganizationId", PortalState.id(request.get("OrganizationId").getAsString()));
        appointment.add("ProviderId", provider.get("Id"));
        appointment.add("ProviderName", provider.get("PersonName"));
        appointment.add("LocationId", location.get("Id"));
        appointment.add("LocationName", location.get("Name"));
        appointment.addProperty("Date", PortalState.time(Date.from(at)));
        appointment.addProperty("Duration", slot.get("AppointmentTypeDurationInMinutes").getAsString());
        appointment.addProperty("AppointmentStatus", "Scheduled");
        appointment.addProperty("Category", "Upcoming");
        appointment.add("AppointmentTypeCode", slot.get("AppointmentCode"));
        appointment.addProperty("AppointmentTypeName", type == null ? "" : type.get("Name").getAsString());
        appointment.add("Reason", request.get("Reason"));
        call.state.list("appointments").add(appointment);
        answer.addProperty("ResultStatus", "Success");
        JsonObject instructions = new JsonObject();
        JsonObject definition = definition(call.state, request.get("OrganizationId").getAsString(), slot.get("AppointmentCode").getAsString());
        if (definition != null && definition.has("Instructions")) instructions.add("AppointmentTypeInstructions", definition.get("Instructions"));
        answer.add("Instructions", instructions);
        return answer;
    }

    /**
     * Takes an e-visit: the form's answers (and files the caller uploaded) for a provider who sees
     * the caller by e-visit. The consultation is held; unbilled, it is sent at once: a message
     * about it, with the files, is filed in the caller's Sent folder. Billed, it waits for its
     * payment on the billing page, whose path (the payment's token) is the answer.
     */
    static Object consult(PortalServer.Call call, boolean billed) {
        JsonObject consult = call.json().getAsJsonObject();
        String providerId = consult.get("provider").getAsString();
        boolean allowed = false;
        for (JsonElement item : call.state.list("providerAccess")) {
            JsonObject access = item.getAsJsonObject();
            allowed |= call.patientId().equalsIgnoreCase(access.get("PatientId").getAsString()) && "Evisits".equals(access.get("AccessType").getAsString())
                    && PortalState.text(access.get("ProviderId")).equalsIgnoreCase(providerId);
        }
        JsonObject form = call.state.find("forms", "Id", consult.get("formioFormId").getAsString());
        if (!allowed) return Reply.status(400, "no e-visits with provider " + providerId);
        if (form == null || consult.get("formioFormVersion").getAsInt() != form.get("Version").getAsInt()) return Reply.status(400, "no such form");
        String id = PortalState.newId();
        JsonArray files = new JsonArray();
        if (consult.has("attachments")) {
            for (JsonElement item : consult.getAsJsonArray("attachments")) {
                JsonObject file = MessagesArea.file(call, PortalState.text(item.getAsJsonObject().get("AttachmentId")));
                if (file == null || file.has("EmailId")) return Reply.status(400, "no uploaded attachment " + item);
                files.add(MessagesArea.attachmentJson(file));
            }
        }
        consult.addProperty("Id", id);
        consult.addProperty("PatientId", call.patientId());
        call.state.list("consultations").add(consult);

        String now = PortalState.now();
        JsonObject message = new JsonObject();
        message.add("Id", PortalState.id(PortalState.newId()));
        message.addProperty("Subject", "E-visit: " + consult.get("reason").getAsString());
        message.addProperty("Body", "Your e-visit was sent to your provider.");
        message.addProperty("SendDateTimeUtc", now);
        message.addProperty("CreationDate", now);
        message.addProperty("ReceivedDateTimeUtc", now);
        JsonObject sender = new JsonObject();
        sender.add("Name", call.patient.get("PersonName"));
        sender.add("FromPerson", call.patient.get("Id"));
        message.add("SenderEntity", sender);
        message.addProperty("SenderName", call.patient.get("DisplayName").getAsString());
        message.add("Attachments", files);
        JsonObject email = new JsonObject();
        email.add("Id", PortalState.id(PortalState.newId()));
        email.addProperty("PatientId", call.patientId());
        email.addProperty("FolderId", PortalState.text(MessagesArea.folderOfKind(call, "Sent").get("Id")));
        email.addProperty("IsRead", true);
        JsonArray recipients = new JsonArray();
        recipients.add(PortalState.id(providerId));
        email.add("Recipients", recipients);
        JsonArray actions = new JsonArray();
        actions.add("Delete");
        email.add("AvailableActions", actions);
        email.addProperty("InitiatingAction", "ProviderConsultation");
        email.addProperty("ConsultationId", id);
        email.add("Attachments", new JsonArray());
        email.add("History", new JsonArray());
        email.add("CurrentMessage", message);
        if (!billed) {
            send(call.state, consult, email);
            return Reply.string(id);
        }
        JsonObject settings = call.state.find("organizations", "Id", consult.get("organization").getAsString()).getAsJsonObject("EVisits");
        consult.addProperty("Status", "AwaitingPayment");
        consult.addProperty("BillingToken", "evisit/" + PortalState.newId().replace("-", ""));
        consult.add("ChargeAmount", settings.getAsJsonObject("BillingSettings").get("ChargeAmount"));
        consult.add("PendingMessage", email);
        return consult.get("BillingToken");
    }

    /** Sends the consultation: it is submitted, and its message, with its files, is filed. */
    static void send(PortalState state, JsonObject consult, JsonObject email) {
        consult.addProperty("Status", "Submitted");
        for (JsonElement file : email.getAsJsonObject("CurrentMessage").getAsJsonArray("Attachments")) {
            state.find("messageFiles", "Id", PortalState.text(file.getAsJsonObject().get("AttachmentId")))
                    .addProperty("EmailId", PortalState.text(email.get("Id")));
        }
        state.list("emails").add(email);
    }

    /**
     * The billing page of an e-visit waiting for its payment (the payment vendor's, a plain
     * stand-in): its amount and a card form. Nothing is paid until the form is sent with a card
     * number; then the e-visit is sent. Once the form is sent, the page shows the payment's status.
     */
    static Object billingPage(PortalServer.Call call, boolean paying) {
        JsonObject consult = call.state.find("consultations", "BillingToken", call.path(1));
        if (consult == null) return Reply.status(404, "no e-visit billing " + call.path(1));
        String amount = String.format(Locale.US, "$%.2f", consult.get("ChargeAmount").getAsDouble());
        String card = paying ? SessionArea.first(call.form(), "CardNumber") : null;
        if (card != null && !card.trim().isEmpty() && consult.has("PendingMessage")) {
            consult.addProperty("TransactionId", PortalState.newId());
            consult.addProperty("VendorTransactionId", "V-" + card.substring(Math.max(0, card.length() - 4)));
            send(call.state, consult, consult.remove("PendingMessage").getAsJsonObject());
        }
        StringBuilder page = new StringBuilder("<html><head><title>Payment</title></head><body><h1>E-visit payment</h1><p>Amount due: ")
                .append(amount).append("</p>");
        if (consult.has("TransactionId")) {
            page.append("<p id='paymentStatus'>Paid. Confirmation ").append(consult.get("VendorTransactionId").getAsString()).append("</p>");
        } else {
            if (paying) page.append("<p id='paymentStatus'>Not paid: a card number is needed.</p>");
            page.append("<form method='post'><input name='CardNumber'/><button type='submit'>Pay ").append(amount).append("</button></form>");
        }
        return Reply.html(page.append("</body></html>").toString());
    }

    /** The features the caller's organizations offer: appointments, and which take bookings from the app. */
    static JsonObject availableFeatures(PortalServer.Call call) {
        JsonObject features = new JsonObject();
        JsonArray scheduling = new JsonArray();
        boolean appointments = false;
        for (JsonElement item : SessionArea.organizations(call)) {
            JsonObject org = item.getAsJsonObject();
            appointments |= org.has("IsAppointmentServicePublished") && org.get("IsAppointmentServicePublished").getAsBoolean();
            String id = PortalState.text(org.get("Id"));
            if (call.state.find("schedulableTypes", "OrganizationId", id) != null) scheduling.add(id);
        }
        features.addProperty("DisplayAppointments", appointments);
        features.add("ScheduleAppointmentOrgs", scheduling);
        return features;
    }
}
