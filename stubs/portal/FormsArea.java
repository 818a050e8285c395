/*
 * Part of the portal stand-in (see PortalServer): forms. The portal's form tokens and the
 * patient's answers to prefill a form with, the forms viewer (its own server at the address the
 * portal hands out: a page of the form's fields, filled from the prefill, that talks to the app
 * through its "Android" bridge), and the submission of an appointment's form, after which the
 * patient's action item no longer lists it as incomplete.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

class FormsArea implements PortalServer.Area {

    @Override
    public void register(PortalServer server) {
        server.route("GET", "/api/PatientAccess/FormioToken", call -> {
            if (call.state.find("forms", "Id", call.query("formId")) == null) return Reply.status(404, "no form " + call.query("formId"));
            JsonObject token = new JsonObject();
            token.addProperty("Token", PortalState.newId().replace("-", ""));
            token.addProperty("FormId", call.query("formId"));
            token.addProperty("PatientId", call.patientId());
            call.state.list("formTokens").add(token);
            return Reply.string(token.get("Token").getAsString());
        });
        server.route("GET", "/api/patientaccess/FormPrepopulate", call -> {
            JsonObject patient = call.patient;
            JsonObject data = new JsonObject();
            data.add("firstName", patient.getAsJsonObject("PersonName").get("FirstName"));
            data.add("lastName", patient.getAsJsonObject("PersonName").get("LastName"));
            data.addProperty("dateOfBirth", patient.get("DateOfBirth").getAsString().substring(0, 10));
            JsonObject prefill = new JsonObject();
            prefill.add("data", data);
            return prefill;
        });
        server.open("POST", "/forms/([^/]+)/Form", FormsArea::formPage);
        server.route("POST", "/api/PatientAccess/PreAppointmentFormSubmission", FormsArea::submit);
    }

    /** The form's page for a holder of a form token: its fields, filled from the submission sent. */
    static Object formPage(PortalServer.Call call) {
        Map<String, List<String>> fields = call.form();
        JsonObject token = call.state.find("formTokens", "Token", SessionArea.first(fields, "Authorization"));
        JsonObject form = call.state.find("forms", "Id", call.query("formId"));
        if (token == null || form == null || !form.get("Id").getAsString().equals(token.get("FormId").getAsString())) {
            return Reply.status(401, "no form token for " + call.query("formId"));
        }
        if (!form.get("OrganizationId").getAsString().equalsIgnoreCase(call.path(1))) return Reply.status(404, "no such form at " + call.path(1));
        String submission = SessionArea.first(fields, "submissionJson");
        JsonObject data = submission == null || submission.isEmpty() ? new JsonObject()
                : JsonParser.parseString(submission).getAsJsonObject().getAsJsonObject("data");
        StringBuilder page = new StringBuilder("<html><body><h1>" + form.get("Title").getAsString() + "</h1><form id='form'>");
        for (JsonElement field : form.getAsJsonArray("Fields")) {
            String name = field.getAsString();
            String value = data != null && data.has(name) ? data.get(name).getAsString() : "";
            page.append("<label>").append(name).append("<input name='").append(name).append("' value='").append(value).append("'/></label>");
        }
        // The viewer reports its page once loaded (the app waits for that report, and counts the form's step by it),
        // and again, completed, when the app's Next asks for the next page.
        page.append("</form><script>function done(c){var d={};for(var e of document.getElementById('form').elements)d[e.name]=e.value;")
                .append("postMessage({MessageName:'wizard',Event:{FormId:'").append(form.get("Id").getAsString())
                .append("',Wizard:{CurrentPage:1,NumberOfPages:1,FormCompleted:c,CurrentPageTitle:'")
                .append(form.get("Title").getAsString()).append("'},SubmissionData:{_fvid:").append(form.get("Version").getAsInt())
                .append(",data:d}}},'*');}addEventListener('message',function(e){if(e.data==='goNextPage')done(true);});done(false);")
                .append("</script></body></html>");
        return Reply.html(page.toString());
    }

    /** Takes the answers to one of the caller's outstanding forms; its action item drops it (and goes once none is left). */
    static Object submit(PortalServer.Call call) {
        JsonObject body = call.json().getAsJsonObject();
        String formId = body.get("FormioFormId").getAsString();
        JsonObject form = call.state.find("forms", "Id", formId);
        if (form == null || body.get("FormioFormVersion").getAsInt() != form.get("Version").getAsInt()) {
            return Reply.status(400, "no form " + formId + " of that version");
        }
        for (JsonElement element : SessionArea.mine(call, "actionItems")) {
            JsonObject item = element.getAsJsonObject();
            if (!item.has("RelevantBusinessObjects") || item.has("Hidden")) continue;
            JsonArray outstanding = item.getAsJsonArray("RelevantBusinessObjects");
            for (Iterator<JsonElement> it = outstanding.iterator(); it.hasNext(); ) {
                JsonObject rbo = it.next().getAsJsonObject();
                if (!PortalState.text(rbo.get("Id")).equalsIgnoreCase(body.get("EmailAttachmentId").getAsString())) continue;
                it.remove();
                if (outstanding.size() == 0) item.addProperty("Hidden", true);
                else item.addProperty("ActionText", "You have " + outstanding.size() + (outstanding.size() == 1 ? " form" : " forms") + " to complete.");
                body.addProperty("PatientId", call.patientId());
                call.state.list("formSubmissions").add(body);
                return null;
            }
        }
        return Reply.status(404, "no outstanding form " + body.get("EmailAttachmentId").getAsString());
    }
}
