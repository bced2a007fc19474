package deeplink;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the deep-link service, which cannot be reached from here: a small HTTP server on
 * this machine's loopback address that serves the five endpoints of ChottuApiRequests for real,
 * keeping everything in memory. Requests are handled one at a time on the server's own thread.
 */
public final class DeepLinkServer {
    private static final String PATH = "/app/api/v1/";

    /** The pings received, in order. */
    public final List<JsonObject> pings = new CopyOnWriteArrayList<>();
    private final Map<String, String> deviceIds = new HashMap<>();
    private final Map<String, JsonObject> links = new HashMap<>();
    private final Map<String, JsonObject> deferredLinks = new HashMap<>();
    private final HttpServer server;

    public DeepLinkServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    /**
     * Run with a port (8080 when none is given) and leave it running.
     */
    public static void main(String[] args) throws IOException {
        DeepLinkServer server = new DeepLinkServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Deep-link server running; set chottu.api.base to " + server.apiBase());
    }

    /**
     * What ChottuApiRequests.apiBase takes to reach this server.
     */
    public String apiBase() {
        return origin() + PATH.substring(0, PATH.length() - 1);
    }

    public void stop() {
        server.stop(0);
    }

    private String origin() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject body;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            body = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (RuntimeException e) {
            reply(exchange, 400, message("The body is not a JSON object."));
            return;
        }
        switch (exchange.getRequestURI().getPath().substring(PATH.length())) {
            case "device_ping" -> {
                pings.add(body);
                reply(exchange, 200, new JsonObject());
            }
            case "retrieveDeviceId" -> {
                String refId = text(body, "ref_id");
                String uuid = deviceIds.computeIfAbsent(refId + body.get("data"), key -> UUID.randomUUID().toString());
                JsonObject link = links.get(refId);
                if (link != null) {
                    deferredLinks.put(uuid, link);
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("uuid", uuid);
                reply(exchange, 200, reply);
            }
            case "create_link" -> {
                String destination = text(body, "destination_url");
                if (destination == null) {
                    reply(exchange, 400, message("destination_url is missing."));
                    return;
                }
                String shortUrl = origin() + "/" + (links.size() + 1);
                JsonObject link = new JsonObject();
                link.addProperty("destination_url", destination);
                link.addProperty("short_url", shortUrl);
                links.put(shortUrl, link);
                reply(exchange, 200, link);
            }
            case "resolve" -> {
                JsonObject link = links.get(text(body, "short_url"));
                reply(exchange, link == null ? 404 : 200, link == null ? message("No such link.") : link);
            }
            case "getAnyDeferredDeeplinks" -> {
                // No deferred link is no error: the reply is JSON null.
                JsonObject link = deferredLinks.remove(text(body, "device_uuid"));
                reply(exchange, 200, link == null ? JsonNull.INSTANCE : link);
            }
            default -> reply(exchange, 404, message("No such endpoint."));
        }
    }

    private static String text(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject message(String text) {
        JsonObject json = new JsonObject();
        json.addProperty("message", text);
        return json;
    }

    private static void reply(HttpExchange exchange, int status, JsonElement json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(bytes);
        }
    }
}
