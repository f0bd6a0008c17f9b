// Stand-in for the game's server: a plain local HTTP server for GameApi's /user/enter and
// /user/login, answering from the settings it is started with; not the real server.
package gameserver;

import app.text.codec.TextCodec;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import json.keys.JsonKeyMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every key is built from the same encoded literals that GameApi reads, and the keys inside the
 * ad info are written in camelCase as the real server writes them. The settings are named after
 * the GameApi fields they end up in.
 */
public class GameServer {
    private final int status;
    private final int sessionId;
    private final int adTimeout;
    private final int adInterval;
    private final int[] bonus;
    private final int[] bonusRange;
    private final int nativeChance;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public GameServer(int status, int sessionId, int adTimeout, int adInterval, int[] bonus,
                      int[] bonusRange, int nativeChance) {
        this.status = status;
        this.sessionId = sessionId;
        this.adTimeout = adTimeout;
        this.adInterval = adInterval;
        this.bonus = bonus;
        this.bonusRange = bonusRange;
        this.nativeChance = nativeChance;
    }

    /**
     * Listens on a free loopback port and points the JVM's HTTP proxy at it, so that GameApi's
     * own base URL reaches this server.
     */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/user", this::handle);
        server.start();
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    public void stop() {
        server.stop(0);
    }

    /** The request URIs received so far, in order. */
    public List<String> requests() {
        return requests;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String uri = exchange.getRequestURI().toString();
        requests.add(uri);
        String body;
        try {
            body = answer(exchange.getRequestURI().getRawQuery()).toString();
        } catch (JSONException e) {
            body = "";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String query) throws JSONException {
        JSONObject reply = new JSONObject();
        String gameId = param(query, "game_id");
        if (gameId == null || gameId.isEmpty()) {
            reply.put(TextCodec.rotate("reePbqr"), 1);
            return reply;
        }
        JSONObject extra = new JSONObject();
        extra.put(key("nq_vagreiny"), adTimeout);
        extra.put(key("nq_gvzre"), adInterval);
        extra.put(key("nq_creprag"), new JSONArray().put(bonus[0]).put(bonus[1]));
        extra.put(key("frpbaq_creprag"), new JSONArray().put(bonusRange[0]).put(bonusRange[1]));
        extra.put(key("frpbaq_creprag7"), nativeChance);

        JSONObject adInfo = new JSONObject();
        adInfo.put(key("fxvc_nq"), sessionId);
        adInfo.put(key("rkgen"), extra);

        JSONObject data = new JSONObject();
        data.put(TextCodec.rotate("fgnghf"), status);
        data.put(key("nq_vasb"), adInfo);
        reply.put(TextCodec.rotate("reePbqr"), 0);
        reply.put(TextCodec.rotate("qngn"), data);
        return reply;
    }

    private static String key(String encoded) {
        return JsonKeyMapper.mapKey(TextCodec.rotate(encoded));
    }

    private static String param(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return pair.substring(eq + 1);
            }
        }
        return null;
    }
}
