/*
 * Part of the portal stand-in (see PortalServer): support and feedback. The public help topics in
 * the language asked for (Accept-Language) and their articles, as the browser opens them; the
 * support desk's access token, and the cases (support requests and app feedback) that a token
 * opens, each held with who sent it and what it says. The privacy policy page.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class SupportArea implements PortalServer.Area {

    @Override
    public void register(PortalServer server) {
        server.open("GET", "/api/InternalServiceRESTAPI/MobileSupportLinks", SupportArea::topics);
        server.open("GET", "/Support/Articles/([^/]+)", call -> {
            JsonObject topic = call.state.find("supportTopics", "Id", call.path(1));
            return topic == null ? Reply.status(404, "no article " + call.path(1))
                    : Reply.html("<html><body><h1>" + topic.get("Name").getAsString() + "</h1><p>"
                    + topic.get("Article").getAsString() + "</p></body></html>");
        });
        server.open("GET", "/api/InternalServiceRESTAPI/SupportRequestAuthorization", call -> {
            JsonObject token = new JsonObject();
            token.addProperty("access_token", PortalState.newId().replace("-", ""));
            token.addProperty("token_type", "Bearer");
            token.addProperty("instance_url", call.state.baseUrl + "/support");
            token.addProperty("issued_at", String.valueOf(System.currentTimeMillis()));
            call.state.list("supportTokens").add(token.get("access_token"));
            return token;
        });
        server.open("POST", "/api/InternalServiceRESTAPI/SupportRequest", SupportArea::openCase);
        server.open("GET", "/PatientAccess/PrivacyPolicy",
                call -> Reply.html("<html><body><h1>Privacy Policy</h1></body></html>"));
    }

    /** The topics in the language asked for, none when there are none in it; each links to its article. */
    static JsonArray topics(PortalServer.Call call) {
        String asked = call.header("Accept-Language");
        String language = asked == null ? "en" : asked.split("[-,;]")[0].trim();
        JsonArray topics = new JsonArray();
        for (JsonElement item : call.state.list("supportTopics")) {
            JsonObject topic = item.getAsJsonObject();
            if (!language.equalsIgnoreCase(topic.get("Language").getAsString())) continue;
            JsonObject link = new JsonObject();
            link.addProperty("Name", topic.get("Name").getAsString());
            link.addProperty("Url", call.state.baseUrl + "/Support/Articles/" + topic.get("Id").getAsString());
            topics.add(link);
        }
        return topics;
    }

    /** A case for a desk token that this stand-in handed out (used up); it needs a subject and words. */
    static Object openCase(PortalServer.Call call) {
        if (call.token == null || !call.state.list("supportTokens").remove(new JsonPrimitive(call.token))) {
            return Reply.status(401, "no support desk token");
        }
        JsonObject request = call.json().getAsJsonObject();
        for (String field : new String[] {"subject", "comments", "contactEmail"}) {
            if (!request.has(field) || request.get(field).getAsString().trim().isEmpty()) {
                return Reply.status(400, field + " is required");
            }
        }
        JsonObject held = request.deepCopy();
        held.addProperty("Id", PortalState.newId());
        held.addProperty("Opened", PortalState.now());
        call.state.list("supportCases").add(held);
        return null;
    }
}
