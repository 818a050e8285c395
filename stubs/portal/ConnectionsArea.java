/*
 * Part of the portal stand-in (see PortalServer): the patient's connections, the organizations
 * and their removal, the providers and referrals, the health sources (the catalog, the vendor's
 * sign-in page, a plain stand-in, and the disconnect calls), the authorized individuals (who may
 * see the account, invitations, removal and revocation), and the health tools.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ConnectionsArea implements PortalServer.Area {

    @Override
    public void register(PortalServer server) {
        server.route("GET", "/api/patientaccess/AddedHealthSourceCatalog", ConnectionsArea::addedHealthSources);
        server.route("GET", "/api/patientaccess/ReverseProxies", ConnectionsArea::reverseProxies);
    }

    /** The catalog's health sources that the caller has added. */
    static JsonArray addedHealthSources(PortalServer.Call call) {
        JsonArray added = new JsonArray();
        for (JsonElement item : SessionArea.mine(call, "addedHealthSources")) {
            JsonObject source = call.state.find("healthSourceCatalog", "Name", item.getAsJsonObject().get("Name").getAsString());
            if (source != null) added.add(source);
        }
        return added;
    }

    /** The people who may see the caller's account, each with their access. */
    static JsonArray reverseProxies(PortalServer.Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement access : call.state.list("reverseProxies")) {
            JsonObject entry = access.getAsJsonObject();
            if (!call.patientId().equals(entry.get("OwnerId").getAsString())) continue;
            JsonObject item = new JsonObject();
            item.add("Patient", call.state.find("patients", "Id", PortalState.text(entry.getAsJsonObject("Proxy").get("PatientId"))));
            item.add("Proxy", entry.get("Proxy"));
            item.add("HealthRecordUpdatesEnabled", entry.get("HealthRecordUpdatesEnabled"));
            list.add(item);
        }
        return list;
    }
}
