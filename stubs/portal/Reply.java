/* Part of the portal stand-in (see PortalServer): one answer, its status, headers and body. */
package portal;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {
    public final int status;
    public final String contentType;
    public final byte[] body;
    public final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** What a handler returned, as an answer: JSON for anything but a Reply; null is an empty 200. */
    static Reply of(Object result) {
        if (result instanceof Reply) return (Reply) result;
        if (result == null) return new Reply(200, "application/json", new byte[0]);
        return json(result instanceof JsonElement ? (JsonElement) result : PortalState.GSON.toJsonTree(result));
    }

    public static Reply json(JsonElement json) {
        return new Reply(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A JSON string, as the endpoints that return a bare string answer. */
    public static Reply string(String value) {
        return json(new JsonPrimitive(value));
    }

    public static Reply html(String page) {
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    public static Reply status(int status, String message) {
        return new Reply(status, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply redirect(String location) {
        return new Reply(302, "text/plain", new byte[0]).header("Location", location);
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
