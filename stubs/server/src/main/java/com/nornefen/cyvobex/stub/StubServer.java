// Backend stand-in server (stands in for the shop's REST backends: www.store.example, ksa-api.store.example,
// recommender.store.example, expservice.store.example and the session-token hosts www.storefront.example and
// www.shop.example). Requests reach it with the header X-Orig-Host naming the host the app meant.
// Run: java -cp stub-server-1.0.jar:gson.jar com.nornefen.cyvobex.stub.StubServer <port> (0 = free port).
package com.nornefen.cyvobex.stub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final State state;
    private final Router router;

    private StubServer(int port) throws IOException {
        state = new State();
        router = Api.routes(state);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        State.MEDIA = "http://127.0.0.1:" + http.getAddress().getPort() + "/media/";
        pool = Executors.newFixedThreadPool(8);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
    }

    /** Starts a server on the loopback address; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub-server could not start on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Moves the server clock forward, so tokens, slots and order statuses age without waiting. */
    public void advanceClock(long millis) {
        synchronized (state) {
            state.clockOffset += millis;
        }
    }

    /** What the stand-in was sent and kept of one kind (app_feedback, order_confirmation ...), as a JSON array. */
    public String inbox(String kind) {
        synchronized (state) {
            return Json.GSON.toJson(state.inbox.getOrDefault(kind, List.of()));
        }
    }

    /** The store publishes app version [version]; later update checks answer it with [action] ("force_update", "optional"). */
    public void publishAppVersion(String version, String action) {
        synchronized (state) {
            JsonObject update = state.seed.getAsJsonObject("config").getAsJsonObject("app_update");
            update.addProperty("storeVersion", version);
            update.addProperty("action", action);
        }
    }

    /** Drops all state and reloads the seed data. */
    public void reset() {
        synchronized (state) {
            state.load();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Router.Resp resp;
        try {
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet())
                headers.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Router.Req req = new Router.Req(ex.getRequestMethod().toUpperCase(), ex.getRequestURI().getRawPath(),
                    ex.getRequestURI().getRawQuery(), headers, body);
            synchronized (state) {
                try {
                    resp = router.dispatch(req);
                } catch (Router.ApiError e) {
                    resp = Router.Resp.json(e.code, e.body);
                }
            }
            if (Boolean.getBoolean("stub.log"))
                System.out.println(req.method + " " + req.host + " " + ex.getRequestURI() + " -> " + resp.code);
        } catch (Exception e) {
            e.printStackTrace();
            resp = Router.Resp.json(500, Json.obj("status", "error", "message", "stand-in error: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        resp.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        boolean empty = resp.body.length == 0 || ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(resp.code, empty ? -1 : resp.body.length);
        if (!empty) try (OutputStream os = ex.getResponseBody()) {
            os.write(resp.body);
        }
        ex.close();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer s = start(port);
        System.out.println("stub-server listening on " + s.port());
    }
}
