/*
 * Part of the portal stand-in (see PortalServer): what the app asks for in the background, the
 * notifications that its short poll picks up (each handed out once, then gone).
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

class BackgroundArea implements PortalServer.Area {

    @Override
    public void register(PortalServer server) {
        server.route("GET", "/api/patientaccess/Notifications", call -> {
            JsonArray pending = SessionArea.mine(call, "notifications");
            for (JsonElement notification : pending) {
                call.state.list("notifications").remove(notification);
            }
            return pending;
        });
    }
}
