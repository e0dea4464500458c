package com.game.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import app.config.core.StringConfig;

/**
 * Stand-in for the game's server: a small HTTP server on 127.0.0.1 that answers every form POST
 * with success and the request's own fields, {"code":0,"msg":"ok","data":{field: value, ...}}, and
 * any other request with a plain page naming its path.
 */
public final class GameServerStandIn {
    private static HttpServer server;

    private GameServerStandIn() {
    }

    /** Starts the stand-in on the port of the URL (the app's server setting), once. */
    public static synchronized void start(String url) throws IOException {
        if (server != null) {
            return;
        }
        int port = URI.create(url).getPort();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            System.out.println("game server stand-in: port " + port + " is taken; using what listens there");
            return;
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String body;
        String type;
        if ("POST".equals(exchange.getRequestMethod())) {
            JSONObject data = new JSONObject();
            JSONObject answer = new JSONObject();
            try {
                for (String pair : StringConfig.readText(exchange.getRequestBody()).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        data.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
                answer.put("code", 0).put("msg", "ok").put("data", data);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            body = answer.toString();
            type = "application/json; charset=utf-8";
        } else {
            body = "<html><body>" + exchange.getRequestURI().getPath() + "</body></html>";
            type = "text/html; charset=utf-8";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
