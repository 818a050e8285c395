/*
 * Stand-in for the patient portal's servers, for the tests and the start command: the portal
 * (its REST services and its login page), and the servers whose addresses the portal hands out
 * (telemed, forms viewer, goals, support desk, the CDN and its wellness content), all on one
 * loopback port under their own path prefixes. Built on the JDK's HttpServer and compiled with
 * the tests only. Its state lives in memory (PortalState), loaded at each start from seed.json
 * beside this file; each area's handler answers from that state and changes it.
 */
package portal;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

public class PortalServer implements Closeable {

    /** What a route does with a call: a Reply, a JsonElement, another object (as JSON) or null (200, empty). */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** One area's endpoints. */
    public interface Area {
        void register(PortalServer server);
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final boolean signedIn;
        final Handler handler;

        Route(String method, String path, boolean signedIn, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path, Pattern.CASE_INSENSITIVE);
            this.signedIn = signedIn;
            this.handler = handler;
        }
    }

    /**
     * The port of the first server in this process; each later one takes it again, since the app
     * keeps the address it was first given for the process's life (PortalRepository's service).
     */
    private static int port;

    public final PortalState state;
    private final HttpServer http;
    /** The TLS listener that secureAt started, or null. */
    private HttpsServer https;
    private final List<Route> routes = new ArrayList<>();
    /** Each call that was answered, as "METHOD path?query", oldest first. */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    private PortalServer(PortalState state) throws IOException {
        this.state = state;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        port = http.getAddress().getPort();
        http.createContext("/", this::serve);
        for (Area area : new Area[] {
                new SessionArea(),
                new HomeArea(),
                new SettingsArea(),
                new BackgroundArea(),
                new SignInArea(),
                new TermsArea(),
                new SupportArea(),
                new HealthRecordArea(),
                new BillingArea(),
                new AccountArea(),
                new ConnectionsArea(),
                new AppointmentsArea(),
                new FormsArea(),
                new VideoArea(),
                new WellnessArea(),
                new MessagesArea(),
        }) {
            area.register(this);
        }
    }

    /** Loads the seed and starts answering on a free loopback port. */
    public static PortalServer start() throws IOException {
        PortalServer server = new PortalServer(PortalState.seeded());
        server.state.baseUrl = "http://" + server.host();
        server.http.start();
        return server;
    }

    /** The host the app is pointed at: localhost and the port. */
    public String host() {
        return "localhost:" + http.getAddress().getPort();
    }

    /** The full address of a path on this server. */
    public String url(String path) {
        return state.baseUrl + path;
    }

    /** A route whose caller must carry a token that this server issued. */
    public void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, pathRegex, true, handler));
    }

    /** A route that anyone may call. */
    public void open(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, pathRegex, false, handler));
    }

    /** Also answers over TLS at that address (for a service whose address the app builds from a host name). */
    public void secureAt(InetSocketAddress address, SSLContext tls) throws IOException {
        https = HttpsServer.create(address, 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", this::serve);
        https.start();
    }

    @Override
    public void close() {
        http.stop(0);
        if (https != null) https.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = answer(exchange);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().add(header.getKey(), header.getValue());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        if (reply.status >= 400) {
            System.err.println("portal stand-in: " + reply.status + " for " + exchange.getRequestMethod() + " "
                    + exchange.getRequestURI() + ": " + new String(reply.body, StandardCharsets.UTF_8));
        }
        byte[] body = reply.body;
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Reply answer(HttpExchange exchange) throws Exception {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = readAll(exchange.getRequestBody());
        synchronized (state) {
            calls.add(method + " " + path + (query == null ? "" : "?" + query));
            for (Route route : routes) {
                Matcher matcher = route.path.matcher(path);
                if (!route.method.equalsIgnoreCase(method) || !matcher.matches()) continue;
                Call call = new Call(state, exchange, matcher, query, body);
                if (route.signedIn && call.patient == null) {
                    return Reply.status(401, "unknown token");
                }
                return Reply.of(route.handler.handle(call));
            }
        }
        return Reply.status(404, "no route for " + method + " " + path);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** A file sent in a multipart body: its name and type (null when not given) and its bytes. */
    public static final class FilePart {
        public final String name;
        public final String contentType;
        public final byte[] data;

        FilePart(String name, String contentType, byte[] data) {
            this.name = name;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** One request, with what the handlers read of it. */
    public static final class Call {
        public final PortalState state;
        public final String method;
        public final String path;
        public final Map<String, List<String>> query = new LinkedHashMap<>();
        public final byte[] body;
        /** The token the call carries (the authorization header without its scheme, or the Session cookie). */
        public final String token;
        /** The patient whose token the call carries, or null. */
        public final JsonObject patient;
        public final HttpExchange exchange;
        private final Matcher matcher;

        Call(PortalState state, HttpExchange exchange, Matcher matcher, String rawQuery, byte[] body) {
            this.state = state;
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.matcher = matcher;
            this.body = body;
            parseForm(rawQuery, query);
            this.token = tokenOf(exchange);
            this.patient = token == null ? null : state.patientOfToken(token);
        }

        /** The n-th group of the route's path pattern, decoded. */
        public String path(int group) {
            return decode(matcher.group(group));
        }

        /** The first value of a query parameter (name compared without case), or null. */
        public String query(String name) {
            for (Map.Entry<String, List<String>> entry : query.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(name)) return entry.getValue().get(0);
            }
            return null;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as JSON (null when empty). */
        public JsonElement json() {
            String text = text();
            return text.trim().isEmpty() ? null : JsonParser.parseString(text);
        }

        /** The body as an HTML form's fields. */
        public Map<String, List<String>> form() {
            Map<String, List<String>> fields = new LinkedHashMap<>();
            parseForm(text(), fields);
            return fields;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The multipart body's "file" part, or null when it has none. */
        public FilePart file() {
            String type = header("Content-Type");
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0 || !part.substring(0, split).contains("name=\"file\"")) continue;
                String headers = part.substring(0, split);
                Matcher contentType = Pattern.compile("(?i)Content-Type:\\s*(\\S+)").matcher(headers);
                Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                return new FilePart(name.find() ? name.group(1) : null, contentType.find() ? contentType.group(1) : null,
                        part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
            return null;
        }

        /** The patient's id, as the state keys it. */
        public String patientId() {
            return patient == null ? null : PortalState.text(patient.get("Id"));
        }

        private static String tokenOf(HttpExchange exchange) {
            String auth = exchange.getRequestHeaders().getFirst("authorization");
            if (auth != null && !auth.isEmpty()) {
                return auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : auth.trim();
            }
            String cookies = exchange.getRequestHeaders().getFirst("Cookie");
            if (cookies != null) {
                for (String cookie : cookies.split(";\\s*")) {
                    if (cookie.startsWith("Session=")) return cookie.substring(8);
                }
            }
            return null;
        }

        static void parseForm(String raw, Map<String, List<String>> into) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                into.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            }
        }

        static String decode(String text) {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        }
    }
}
