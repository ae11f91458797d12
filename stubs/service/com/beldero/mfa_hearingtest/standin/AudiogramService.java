// Stand-in for the audiogram service, a server that cannot be had here: a small HTTP server on
// 127.0.0.1 that stores the records POSTed as JSON arrays and counts them by email. Tests and
// the launcher start it in-process and point Settings.server at base().
package com.beldero.mfa_hearingtest.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class AudiogramService {
    private final HttpServer server;
    /** Raw request bodies, in arrival order, per request name. */
    private final List<String[]> posts = new ArrayList<>();

    public AudiogramService() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/hs/", this::handle);
        server.start();
    }

    /** The value for Settings.server. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/hs/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Stores a JSON array of records as if it had been POSTed to the named request. */
    public synchronized void store(String name, String body) throws JSONException {
        new JSONArray(body);
        posts.add(new String[] { name, body });
    }

    /** The bodies POSTed to the named request, in arrival order. */
    public synchronized List<String> received(String name) {
        List<String> bodies = new ArrayList<>();
        for (String[] post : posts) {
            if (post[0].equals(name)) {
                bodies.add(post[1]);
            }
        }
        return bodies;
    }

    /** The number of stored records, over every request, whose Email is the given one. */
    public synchronized int count(String email) throws JSONException {
        int count = 0;
        for (String[] post : posts) {
            JSONArray records = new JSONArray(post[1]);
            for (int i = 0; i < records.length(); i++) {
                if (email.equals(records.getJSONObject(i).optString("Email", null))) {
                    count++;
                }
            }
        }
        return count;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/hs/".length());
        int code = 200;
        String answer;
        try {
            if ("POST".equals(exchange.getRequestMethod())
                    && ("PostAudiogram".equals(name) || "PostAudiogramUnEx".equals(name))) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                store(name, body);
                answer = Integer.toString(new JSONArray(body).length());
            } else if ("GET".equals(exchange.getRequestMethod()) && "GetAudiogramCount".equals(name)) {
                String query = exchange.getRequestURI().getRawQuery();
                String email = query != null && query.startsWith("email=")
                        ? URLDecoder.decode(query.substring("email=".length()), StandardCharsets.UTF_8) : "";
                answer = Integer.toString(count(email));
            } else {
                code = 404;
                answer = "Not found";
            }
        } catch (JSONException e) {
            code = 400;
            answer = "Bad JSON: " + e.getMessage();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
