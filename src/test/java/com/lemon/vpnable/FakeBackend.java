/*
 * A scripted HTTP backend for tests. The constructor binds, seeds replies from the resource,
 * installs one handler for all paths and then starts serving. respond() can replace a reply while
 * the server runs, and requestsTo() filters the log. Both collections are concurrent because the
 * server's handler threads write to them while the test thread reads.
 */
package com.lemon.vpnable;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The tests' own backend on a free loopback port. Replies come from backend-test.json (path ->
 * JSON body, "{base}" replaced by this server's address); a test may replace one with respond().
 * Every request is recorded as "path?form".
 */
public class FakeBackend {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private final HttpServer server;
    public final String base;

    public FakeBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        try (InputStream in = FakeBackend.class.getResourceAsStream("/backend-test.json")) {
            com.google.gson.JsonObject data = com.google.gson.JsonParser.parseString(
                    new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            for (String path : data.keySet()) {
                respond(path, data.get(path).toString());
            }
        }
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The form body is URL-decoded so that assertions can match plain text such as
            // serverId=1&.
            requests.add(path + "?" + URLDecoder.decode(form, StandardCharsets.UTF_8));
            String body = replies.get(path);
            // Unknown paths get a 404 with an empty JSON object as the body, so the app still
            // receives parseable JSON.
            byte[] bytes = (body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The exact byte length is sent as the content length before the body is written.
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    public void respond(String path, String json) {
        // {base} is replaced when the reply is stored, so both seeded and test replies point back
        // at this server.
        replies.put(path, json.replace("{base}", base));
    }

    /** The recorded requests to a path, as "path?form". */
    public List<String> requestsTo(String path) {
        List<String> found = new CopyOnWriteArrayList<>();
        for (String request : requests) {
            // Appending ? makes the match exact on the path: "/ip" does not match a request
            // recorded as "/ipx?...".
            if (request.startsWith(path + "?")) {
                found.add(request);
            }
        }
        return found;
    }

    public void stop() {
        // A delay of 0 stops the server without waiting for exchanges still in progress.
        server.stop(0);
    }
}
