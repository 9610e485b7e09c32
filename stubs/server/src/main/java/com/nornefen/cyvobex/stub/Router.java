// Backend stand-in server (stands in for the shop's REST backends: www, ksa-api, recommender, expservice).
// The route table: (method, hosts, path pattern) -> handler, plus the request/response types.
package com.nornefen.cyvobex.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Router {
    static final String WWW = "www.store.example";
    static final String KSA = "ksa-api.store.example";
    static final String RECOMMENDER = "recommender.store.example";
    static final String EXPSERVICE = "expservice.store.example";
    static final String STOREFRONT = "www.storefront.example";
    static final String SHOP = "www.shop.example";
    static final String ADJUST = "automate.adjust.com";
    static final String RENDAVO = "engine.rendavo.net";

    interface Handler {
        Resp handle(Req r) throws Exception;
    }

    record Route(String method, Set<String> hosts, Pattern pattern, List<String> names, String spec, String what, Handler h) {
    }

    /** Thrown by handlers to answer at once with an error status and body. */
    static final class ApiError extends RuntimeException {
        final int code;
        final JsonElement body;

        ApiError(int code, JsonElement body) {
            super(body.toString());
            this.code = code;
            this.body = body;
        }
    }

    static final class Resp {
        final int code;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Resp(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Resp json(int code, JsonElement body) {
            return new Resp(code, "application/json; charset=utf-8", Json.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }

        static Resp ok(JsonElement body) {
            return json(200, body);
        }
    }

    static final class Req {
        final String method;
        final String path;
        final String host;
        final Map<String, String> query;
        final Map<String, String> headers;
        final String rawBody;
        final Map<String, String> p = new HashMap<>();
        private JsonElement json;

        Req(String method, String path, String rawQuery, Map<String, String> headers, String rawBody) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.rawBody = rawBody == null ? "" : rawBody;
            this.query = form(rawQuery);
            String h = header("X-Orig-Host");
            this.host = h == null || h.isBlank() ? null : h.trim().toLowerCase(Locale.ROOT).replaceFirst(":\\d+$", "");
        }

        static Map<String, String> form(String raw) {
            Map<String, String> m = new LinkedHashMap<>();
            if (raw == null || raw.isEmpty()) return m;
            for (String part : raw.split("&")) {
                if (part.isEmpty()) continue;
                int i = part.indexOf('=');
                String k = i < 0 ? part : part.substring(0, i);
                String v = i < 0 ? "" : part.substring(i + 1);
                m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
            return m;
        }

        String header(String name) {
            for (Map.Entry<String, String> e : headers.entrySet())
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            return null;
        }

        String q(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        JsonElement json() {
            if (json == null) json = Json.parse(rawBody);
            return json;
        }

        /** The body as an object; an empty object for no body or a non-object body. */
        JsonObject body() {
            JsonElement e = json();
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** Form fields of an application/x-www-form-urlencoded body. */
        Map<String, String> formBody() {
            return form(rawBody);
        }

        /** The bearer token, or null when none or an empty one ("Bearer ") was sent. */
        String bearer() {
            String a = header("Authorization");
            if (a == null) return null;
            a = a.trim();
            if (a.regionMatches(true, 0, "bearer", 0, 6)) {
                String t = a.substring(6).trim();
                return t.isEmpty() || t.equals("null") ? null : t;
            }
            return null;
        }

        /** user:password of a Basic Authorization header, or null. */
        String basic() {
            String a = header("Authorization");
            if (a == null || !a.trim().regionMatches(true, 0, "basic ", 0, 6)) return null;
            try {
                return new String(Base64.getDecoder().decode(a.trim().substring(6).trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
    }

    final List<Route> routes = new ArrayList<>();

    /**
     * Adds a route. hosts is a comma list of host names ("*" = any); spec is a path with {name}
     * segments, or {name...} for the rest of the path.
     */
    Router add(String method, String hosts, String spec, String what, Handler h) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)(\\.\\.\\.)?}").matcher(spec);
        StringBuilder re = new StringBuilder();
        int last = 0;
        while (m.find()) {
            re.append(Pattern.quote(spec.substring(last, m.start())));
            re.append(m.group(2) != null ? "(.+)" : "([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        re.append(Pattern.quote(spec.substring(last)));
        Set<String> hs = hosts.equals("*") ? Set.of() : Set.of(hosts.split(","));
        routes.add(new Route(method, hs, Pattern.compile(re.toString()), names, spec, what, h));
        return this;
    }

    Resp dispatch(Req r) throws Exception {
        boolean pathKnown = false;
        boolean hostKnown = false;
        for (Route rt : routes) {
            Matcher m = rt.pattern.matcher(r.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (r.host != null && !rt.hosts.isEmpty() && !rt.hosts.contains(r.host)) continue;
            hostKnown = true;
            if (!rt.method.equals(r.method)) continue;
            for (int i = 0; i < rt.names.size(); i++)
                r.p.put(rt.names.get(i), URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8));
            return rt.h.handle(r);
        }
        if (hostKnown) return Resp.json(405, Json.obj("status", "error", "message", "Method not allowed: " + r.method + " " + r.path));
        String why = pathKnown ? "Not served on host " + r.host + ": " + r.path : "No such path: " + r.path;
        return Resp.json(404, Json.obj("status", "error", "message", why));
    }
}
