// Stand-in for the coupon API that the app calls at api_url (Retrofit/RetrofitServices.kt), which can't be had here:
// a small HTTP server on this machine that answers getShops, getCategories, getCouponList and getCoupon from
// stubs/api/data.json, and serves the pictures that the data names from stubs/api/img.
package api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponApiServer {
    private static final Path DIR = Paths.get("stubs", "api");

    private final JsonObject data;

    private CouponApiServer(JsonObject data) {
        this.data = data;
    }

    /** Listens on this machine's loopback address at the given port. */
    public static HttpServer start(int port) throws IOException {
        CouponApiServer api = new CouponApiServer(JsonParser.parseString(Files.readString(DIR.resolve("data.json"))).getAsJsonObject());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", api::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        JsonObject reply = new JsonObject();
        switch (path) {
            case "/getShops":
                reply.addProperty("success", "true");
                reply.add("shops", withHost(data.getAsJsonArray("shops"), host));
                break;
            case "/getCategories":
                reply.addProperty("success", true);
                reply.add("categories", data.getAsJsonArray("categories"));
                break;
            case "/getCouponList":
                reply.addProperty("success", true);
                reply.add("coupons", withHost(coupons(query.get("url"), query.get("from")), host));
                break;
            case "/getCoupon":
                JsonObject coupon = coupon(query.get("hash"), query.get("source"));
                reply.addProperty("success", coupon != null);
                if (coupon != null) {
                    reply.add("coupon_data", couponData(withHost(coupon, host)));
                }
                break;
            default:
                Path file = DIR.resolve(path.substring(1));
                if (path.startsWith("/img/") && Files.isRegularFile(file)) {
                    send(exchange, 200, "image/png", Files.readAllBytes(file));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
        }
        send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The whole feed for an empty url; else the coupons of the shop or the category whose link is url. */
    private JsonArray coupons(String url, String from) {
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (url == null || url.isEmpty()
                    || (("shop".equals(from) || "category".equals(from)) && url.equals(text(coupon, from)))) {
                list.add(coupon);
            }
        }
        return list;
    }

    private JsonObject coupon(String hash, String source) {
        for (JsonElement element : data.getAsJsonArray("coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (hash != null && hash.equals(text(coupon, "couponHash")) && source != null && source.equals(text(coupon, "source"))) {
                return coupon;
            }
        }
        return null;
    }

    private static JsonObject couponData(JsonObject coupon) {
        JsonObject detail = new JsonObject();
        detail.addProperty("coupon_name", text(coupon, "title"));
        detail.addProperty("coupon_desc", text(coupon, "descr"));
        detail.addProperty("coupon_expired", text(coupon, "valid"));
        detail.addProperty("coupon_promocod", text(coupon, "code"));
        detail.addProperty("coupon_type", text(coupon, "type"));
        detail.addProperty("link__promocod", text(coupon, "link"));
        detail.addProperty("offer_link", text(coupon, "link"));
        detail.addProperty("offer_img", text(coupon, "photo"));
        return detail;
    }

    /** The pictures are named by path in the data; the app gets them as addresses on this server. */
    private static <T extends JsonElement> T withHost(T element, String host) {
        JsonElement copy = element.deepCopy();
        Iterable<JsonElement> objects = copy.isJsonArray() ? copy.getAsJsonArray() : List.of(copy);
        for (JsonElement object : objects) {
            for (String key : new String[]{"photo", "image"}) {
                String value = text(object.getAsJsonObject(), key);
                if (value != null && value.startsWith("/")) {
                    object.getAsJsonObject().addProperty(key, host + value);
                }
            }
        }
        return (T) copy;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
