/*
 * Serves each request through one handler that merges the query and the form body into one map,
 * where body values replace query values of the same name, then looks up the caller by bearer
 * token while holding the store's lock. The visits path is answered whatever the token, and any
 * other path needs a user. Any reply without a body is sent as "{}", with status 404 for a
 * signed-in user. Lists missing from the store are created when first read. Enrolling adds to the
 * user's active list a copy of the course, with the request's parameters merged in. Pages count
 * from 1.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's API server (the calls of UdemyAPI and UdemyAPI20), which can't be had
 * here. It serves those calls on 127.0.0.1 from a JSON store that its caller hands it and keeps
 * up to date: "users" (each with id, email, token and its "active" and "archived" courses),
 * "courses" (those that can be fetched or bought), "flagged" (user ids) and "country"; each visit
 * it makes is added to "visits". A missing or unknown bearer token gets 405.
 */
public class ApiStandIn {

    private final JsonObject store;
    private final HttpServer server;

    public ApiStandIn(JsonObject store, int port) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        JsonElement body;
        int status;
        synchronized (store) {
            String token = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).replaceFirst("^Bearer ", "");
            JsonObject user = find(array(store, "users"), "token", token);
            body = path.equals("/api-1.1/visits") ? visit(exchange.getRequestHeaders().getFirst("X-Visitor-Token"), params)
                    : user == null ? null : answer(path, params, user);
            status = body != null ? 200 : user == null ? 405 : 404;
        }
        byte[] bytes = (body == null ? "{}" : body.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The answer to a signed-in user's call, or null for 404.
     */
    private JsonElement answer(String path, Map<String, String> params, JsonObject user) {
        String id = path.split("/").length > 3 ? path.split("/")[3] : "";
        if (path.equals("/api-1.1/users/me")) {
            JsonObject profile = new JsonObject();
            profile.add("id", user.get("id"));
            profile.add("email", user.get("email"));
            return profile;
        } else if (path.equals("/api-2.0/users/me/subscribed-courses")) {
            return page(array(user, "active"), params);
        } else if (path.equals("/api-2.0/users/me/archived-courses")) {
            return page(array(user, "archived"), params);
        } else if (path.matches("/api-1.1/users/\\d+/fraud")) {
            JsonObject flaggedUser = new JsonObject();
            flaggedUser.add("id", new JsonPrimitive(Long.valueOf(id)));
            return array(store, "flagged").contains(flaggedUser.get("id")) ? flaggedUser : null;
        } else if (path.matches("/api-1.1/courses/\\d+(/enroll)?")) {
            JsonObject course = find(array(store, "courses"), "id", id);
            if (course == null || !path.endsWith("/enroll")) {
                return course;
            }
            JsonObject enrolled = with(new JsonParser().parse(course.toString()).getAsJsonObject(), params);
            array(user, "active").add(enrolled);
            return enrolled;
        }
        return null;
    }

    private JsonObject visit(String visitorHash, Map<String, String> utmParams) {
        JsonObject visit = with(new JsonObject(), utmParams);
        visit.addProperty("hash", UUID.randomUUID().toString());
        JsonObject visitor = new JsonObject();
        visitor.addProperty("hash", visitorHash != null ? visitorHash : UUID.randomUUID().toString());
        visit.add("visitor", visitor);
        if (store.has("country")) {
            JsonObject country = new JsonObject();
            country.add("id", store.get("country"));
            visit.add("country", country);
        }
        array(store, "visits").add(visit);
        return visit;
    }

    private static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement item : list) {
            if (item.getAsJsonObject().get(field).getAsString().equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject with(JsonObject object, Map<String, String> params) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            object.addProperty(param.getKey(), param.getValue());
        }
        return object;
    }

    private static JsonObject page(JsonArray courses, Map<String, String> params) {
        int pageSize = Integer.parseInt(params.get("page_size"));
        int from = (Integer.parseInt(params.get("page")) - 1) * pageSize;
        JsonArray results = new JsonArray();
        for (int i = from; i < Math.min(from + pageSize, courses.size()); i++) {
            results.add(courses.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("count", courses.size());
        page.add("results", results);
        return page;
    }

    private static JsonArray array(JsonObject owner, String name) {
        if (!owner.has(name)) {
            owner.add(name, new JsonArray());
        }
        return owner.getAsJsonArray(name);
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new LinkedHashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                String[] keyValue = pair.split("=", 2);
                params.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }
}
