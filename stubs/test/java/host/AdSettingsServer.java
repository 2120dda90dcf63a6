/*
 * Stand-in for the ad-settings server (an ad service) that the splash asks for the app's ad
 * settings. A small HTTP server on 127.0.0.1: a POST for the package named in the query
 * parameter PHSUGSG6783019KG answers that package's settings from a JSON file (default
 * stubs/test/resources/ad-settings.json, one entry per package), or {"STATUS":false} for a package
 * the file does not hold. "{base}" in the file is replaced by this server's address, and GET
 * /logo/NAME serves the tile icons from stubs/test/resources/ad-logos.
 *
 * Start: AdSettingsServer server = AdSettingsServer.start(0);  (0 = any free port)
 * Point the app at it: System.setProperty("adsettings.url", server.url());
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class AdSettingsServer {

    public static final File DEFAULT_FILE = new File("stubs/test/resources/ad-settings.json");
    public static final File LOGO_DIR = new File("stubs/test/resources/ad-logos");
    public static final String PACKAGE_PARAM = "PHSUGSG6783019KG";

    private final HttpServer server;
    private final JSONObject packages;
    private volatile String lastQuery;

    private AdSettingsServer(HttpServer server, JSONObject packages) {
        this.server = server;
        this.packages = packages;
    }

    public static AdSettingsServer start(int port) throws IOException, JSONException {
        return start(DEFAULT_FILE, port);
    }

    public static AdSettingsServer start(File settingsFile, int port) throws IOException, JSONException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        String text = new String(Files.readAllBytes(settingsFile.toPath()), StandardCharsets.UTF_8);
        AdSettingsServer settings = new AdSettingsServer(http, new JSONObject(text.replace("{base}", base)));
        http.createContext("/", settings::handle);
        http.start();
        return settings;
    }

    /** The address the app's requestUrl starts from. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The loaded settings of one package; edits apply to the next answer. */
    public JSONObject settingsFor(String packageName) throws JSONException {
        return packages.getJSONObject(packageName);
    }

    /** The query string of the last settings request, null before the first. */
    public String lastQuery() {
        return lastQuery;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (InputStream body = exchange.getRequestBody()) {
            while (body.read() != -1) {
                // drain
            }
        }
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/logo/")) {
            File logo = new File(LOGO_DIR, new File(path).getName());
            if (logo.isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(logo.toPath()));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        String query = exchange.getRequestURI().getRawQuery();
        lastQuery = query;
        String answer;
        synchronized (packages) {
            JSONObject settings = packages.optJSONObject(param(query, PACKAGE_PARAM));
            answer = settings != null ? settings.toString() : "{\"STATUS\":false}";
        }
        send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    private static String param(String query, String name) throws IOException {
        if (query == null) {
            return "";
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return "";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
