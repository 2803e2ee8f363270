package orderserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the game's order server (billing is not rebuilt): POST /createOrder with the form
 * fields goodsId and packageName creates a new, unpaid order. It takes no payment and marks nothing paid.
 */
public class OrderServer {

    private final HttpServer server;
    private final Map<String, Double> prices;

    /** Listens on 127.0.0.1 at the given port, 0 for any free one, selling the goods in prices (goodsId to price). */
    public OrderServer(int port, Map<String, Double> prices) throws IOException {
        this.prices = prices;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/createOrder", this::createOrder);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void createOrder(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange.getRequestBody());
        String goodsId = form.get("goodsId");
        Double price = goodsId == null ? null : prices.get(goodsId);
        int status = 200;
        String body;
        try {
            if (!"POST".equals(exchange.getRequestMethod()) || form.get("packageName") == null) {
                status = 400;
                body = "bad request";
            } else if (price == null) {
                body = new JSONObject().put("code", 0).put("msg", "unknown goods " + goodsId).toString();
            } else {
                JSONObject order = new JSONObject()
                        .put("cp_order_id", UUID.randomUUID().toString())
                        .put("pid", goodsId)
                        .put("unitprice", price)
                        .put("ext", form.get("packageName"))
                        .put("zoneid", "0");
                body = new JSONObject().put("code", 1).put("data", order.toString()).toString();
            }
        } catch (JSONException e) {
            status = 500;
            body = String.valueOf(e.getMessage());
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        in.transferTo(buffer);
        Map<String, String> form = new HashMap<>();
        for (String pair : buffer.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
