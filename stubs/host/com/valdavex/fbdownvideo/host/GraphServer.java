// Stands in for Facebook's Graph server and the app's token server, which can't be reached here:
// one loopback HTTP server that answers from one JSON data file (stubs/graph-data.json, or the
// file the setting graph.data names, read anew for each request), on the port the setting
// graph.port names or a free one. Requests reach it through Routing, with the host in the path.
package com.valdavex.fbdownvideo.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class GraphServer implements HttpHandler {
    public static final String DATA = "graph.data", PORT = "graph.port";
    private static final String STARTED = "graph.started";

    /** Starts the server once in this JVM, and sets graph.port to its port. */
    public static synchronized void start() throws IOException {
        if (System.getProperty(STARTED) != null) return;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                Integer.parseInt(System.getProperty(PORT, "0"))), 0);
        server.createContext("/", new GraphServer());
        server.start();
        System.setProperty(PORT, String.valueOf(server.getAddress().getPort()));
        System.setProperty(STARTED, "true");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            // The path is /<host><path>, as Routing sends it.
            String path = exchange.getRequestURI().getRawPath();
            int slash = path.indexOf('/', 1);
            String host = slash < 0 ? path.substring(1) : path.substring(1, slash);
            String rest = slash < 0 ? "/" : path.substring(slash);
            JsonObject data;
            try (Reader reader = Files.newBufferedReader(Paths.get(System.getProperty(DATA, "stubs/graph-data.json")),
                    StandardCharsets.UTF_8)) {
                data = new JsonParser().parse(reader).getAsJsonObject();
            }
            JsonObject files = data.getAsJsonObject("files");
            String url = "https://" + host + rest;
            if (files != null && files.has(url)) {
                send(exchange, 200, fileBytes(url, files.get(url).getAsInt()), "video/mp4");
            } else if (host.equals("app.example") && rest.equals("/fbdownvideo/token.txt")) {
                send(exchange, 200, data.get("token").getAsString().getBytes(StandardCharsets.UTF_8), "text/plain");
            } else if (host.equals("graph.facebook.com")) {
                graph(exchange, data, rest, query(exchange.getRequestURI().getRawQuery()));
            } else {
                send(exchange, 404, new byte[0], "text/plain");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    /**
     * /<id> is that object ("me" the signed-in user); /<id>/<edge>[/<kind>] is {"data": [...]},
     * the items stored for that path, sliced by offset and limit.
     */
    private static void graph(HttpExchange exchange, JsonObject data, String rest, Map<String, String> query)
            throws IOException {
        StringBuilder key = new StringBuilder();
        for (String part : rest.split("/")) {
            if (part.isEmpty()) continue;
            if (key.length() > 0) key.append('/');
            key.append(part.equals("me") ? data.get("me").getAsString() : part);
        }
        JsonElement found = key.indexOf("/") < 0 ? data.getAsJsonObject("objects").get(key.toString())
                : data.getAsJsonObject("edges").get(key.toString());
        if (found == null) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "Unknown path " + key);
            JsonObject body = new JsonObject();
            body.add("error", error);
            send(exchange, 404, body.toString().getBytes(StandardCharsets.UTF_8), "application/json");
            return;
        }
        if (found.isJsonArray()) {
            JsonArray items = found.getAsJsonArray(), page = new JsonArray();
            int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
            int limit = Integer.parseInt(query.getOrDefault("limit", "25"));
            for (int i = offset; i < items.size() && i < offset + limit; i++) page.add(items.get(i));
            JsonObject body = new JsonObject();
            body.add("data", page);
            found = body;
        }
        send(exchange, 200, found.toString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    /** A file of that size, made of its own address over and over. */
    private static byte[] fileBytes(String url, int size) {
        byte[] pattern = url.getBytes(StandardCharsets.UTF_8), bytes = new byte[size];
        for (int i = 0; i < size; i++) bytes[i] = pattern[i % pattern.length];
        return bytes;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                    URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
