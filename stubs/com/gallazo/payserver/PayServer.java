/*
 * Stand-in for the game's pay server, on this machine (127.0.0.1:30080, the path of
 * XunYuPayThread.GooglePayUrl). It takes {"data","sign","channel"} and, for channel "41" and
 * purchase data whose productId it has a price for (in cents), answers
 * {"retCode":0,"data":<data as posted>,"costValue":<cents>}; anything else gets retCode 1.
 */
package com.gallazo.payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Scanner;

public class PayServer implements HttpHandler {

    public static final int PORT = 30080;
    public static final String PATH = "/plat/cc/index.php/user/payreturn/ea_google";

    private final Map<String, Integer> pricesInCents;
    private final HttpServer server;

    public PayServer(Map<String, Integer> pricesInCents) throws IOException {
        this.pricesInCents = pricesInCents;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext(PATH, this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            JSONObject request = new JSONObject(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
            String data = request.getString("data");
            Integer price = pricesInCents.get(new JSONObject(data).getString("productId"));
            if (!"41".equals(request.getString("channel")) || price == null) {
                throw new IllegalArgumentException("unknown channel or product");
            }
            answer = new JSONObject().put("retCode", 0).put("data", data).put("costValue", price).toString();
        } catch (Exception e) {
            answer = "{\"retCode\":1,\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        byte[] body = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
