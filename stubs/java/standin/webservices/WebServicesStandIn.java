// Stand-in for the four web services the app calls, served on one loopback port: the orders API
// (QuikOrderApi, see OrdersStandIn), the order-status server (StatusServerApi), geocoding
// (GoogleApi, see GeocodeStandIn) and the hosted plain texts (PlainTextApi). It works from the
// data in stubs/webservices/ and is not the real services.
package standin.webservices;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WebServicesStandIn
{
    static final Gson GSON = new Gson();
    /** Order states in the order they follow each other, named as OrderStatus.Status names them. */
    private static final String[] STEPS = {"Received", "InOven", "OutForDelivery", "Done"};
    private static final List<String> TEXTS = Arrays.asList("faq.txt", "legal.txt", "ptprops.properties");

    private final File dataDir;
    private final long stepMillis;
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final OrdersStandIn orders;
    private final List<GeocodeStandIn.Place> places;
    /** Order-status server records by order id. All state is guarded by this. */
    private final Map<String, JsonObject> statusRecords = new HashMap<>();

    /** The contents of data.json. */
    static class Data
    {
        List<OrdersStandIn.Account> accounts;
        List<OrdersStandIn.StoreData> stores;
        double delivery_radius_km;
        Map<String, Integer> products;
        Map<String, OrdersStandIn.Coupon> coupons;
        List<GeocodeStandIn.Place> addresses;
    }

    private WebServicesStandIn(int port, File dataDir, long stepMillis) throws IOException
    {
        this.dataDir = dataDir;
        this.stepMillis = Math.max(1, stepMillis);
        Data data = GSON.fromJson(read(new File(dataDir, "data.json")), Data.class);
        orders = new OrdersStandIn(data, this);
        places = data.addresses;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
    }

    public static WebServicesStandIn start(int port, File dataDir, long statusStepMillis) throws IOException
    {
        WebServicesStandIn standIn = new WebServicesStandIn(port, dataDir, statusStepMillis);
        standIn.server.start();
        return standIn;
    }

    public String baseUrl()
    {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop()
    {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File dataDir = new File(System.getProperty("standin.data", "stubs/webservices"));
        long step = Long.parseLong(System.getProperty("standin.statusStepMillis", "60000"));
        System.out.println(start(port, dataDir, step).baseUrl());
    }

    /** The status an order has reached, one step per stepMillis since it started. */
    String statusAt(long started)
    {
        long step = (System.currentTimeMillis() - started) / stepMillis;
        return STEPS[(int) Math.min(STEPS.length - 1, Math.max(0, step))];
    }

    private void handle(HttpExchange ex) throws IOException
    {
        try (OutputStream out = ex.getResponseBody())
        {
            Req req = new Req(ex);
            Reply reply;
            try
            {
                synchronized(this)
                {
                    reply = route(req);
                }
            }
            catch(JsonParseException | NumberFormatException e)
            {
                reply = Reply.error(400, "Malformed request: " + e.getMessage());
            }
            catch(RuntimeException e)
            {
                reply = Reply.error(500, String.valueOf(e));
            }
            byte[] body = reply.body == null ? new byte[0] : reply.body.getBytes(StandardCharsets.UTF_8);
            if(reply.type != null)
                ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.code, body.length == 0 ? -1 : body.length);
            out.write(body);
        }
    }

    private Reply route(Req req) throws IOException
    {
        String path = req.path;
        if(path.startsWith("/v1/") || path.equals("/oauth2/token"))
            return orders.route(req);
        if(req.is("POST", "/addOrderStatus"))
            return addOrderStatus(req.form);
        if(req.method.equals("GET") && path.startsWith("/orderStatus/"))
            return orderStatus(path.substring("/orderStatus/".length()));
        if(req.is("GET", "/maps/api/geocode/json"))
            return GeocodeStandIn.geocode(places, req.query);
        String name = path.substring(path.lastIndexOf('/') + 1);
        if(req.is("GET", "/dopplmaven/" + name) && TEXTS.contains(name) && new File(dataDir, name).isFile())
            return new Reply(200, "text/plain; charset=utf-8", read(new File(dataDir, name)));
        return Reply.error(404, "No such endpoint: " + req.method + " " + path);
    }

    /**
     * Order-status server: registers an order, which starts its status clock, and answers in plain
     * text.
     */
    private Reply addOrderStatus(Map<String, String> form)
    {
        String orderId = form.get("orderId");
        if(orderId == null || orderId.isEmpty())
            return Reply.error(400, "orderId is required");
        if(!statusRecords.containsKey(orderId))
            statusRecords.put(orderId, obj("orderId", orderId, "started", System.currentTimeMillis(),
                    "id", statusRecords.size() + 1, "deviceFirebaseToken", form.get("deviceFirebaseToken"),
                    "production", "true".equals(form.get("production"))));
        return new Reply(200, "text/plain; charset=utf-8", "OK");
    }

    private Reply orderStatus(String orderId)
    {
        JsonObject record = statusRecords.get(orderId);
        if(record == null)
            return Reply.error(404, "Unknown order " + orderId);
        JsonObject status = record.deepCopy();
        long started = record.get("started").getAsLong();
        status.addProperty("status", statusAt(started));
        if(statusAt(started).equals("Done"))
            status.addProperty("delivered", started + (STEPS.length - 1) * stepMillis);
        return Reply.json(200, status);
    }

    private static String read(File file) throws IOException
    {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    static JsonObject obj(Object... keysAndValues)
    {
        JsonObject o = new JsonObject();
        for(int i = 0; i < keysAndValues.length; i += 2)
            o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        return o;
    }

    /** One request, with its query and form-encoded body fields decoded. */
    static final class Req
    {
        final String method, path, body;
        final Headers headers;
        final Map<String, String> query, form;

        Req(HttpExchange ex) throws IOException
        {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            headers = ex.getRequestHeaders();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buffer = new byte[4096];
            for(int n; (n = in.read(buffer)) > 0; )
                bytes.write(buffer, 0, n);
            body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            query = decode(ex.getRequestURI().getRawQuery());
            String type = headers.getFirst("Content-Type");
            form = decode(type != null && type.startsWith("application/x-www-form-urlencoded") ? body : null);
        }

        boolean is(String method, String path)
        {
            return this.method.equals(method) && this.path.equals(path);
        }

        private static Map<String, String> decode(String encoded) throws IOException
        {
            Map<String, String> fields = new HashMap<>();
            for(String pair : encoded == null || encoded.isEmpty() ? new String[0] : encoded.split("&"))
            {
                int eq = pair.indexOf('=') < 0 ? pair.length() : pair.indexOf('=');
                String key = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
                if(!fields.containsKey(key))
                    fields.put(key, URLDecoder.decode(pair.substring(Math.min(eq + 1, pair.length())), "UTF-8"));
            }
            return fields;
        }
    }

    /** One response: status code, content type and body (null for none). */
    static final class Reply
    {
        final int code;
        final String type, body;

        Reply(int code, String type, String body)
        {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Reply json(int code, Object value)
        {
            return new Reply(code, "application/json; charset=utf-8", GSON.toJson(value));
        }

        /** An ErrorMessage body: error_code (a string) and message. */
        static Reply error(int code, String message)
        {
            return json(code, obj("error_code", String.valueOf(code), "message", message));
        }
    }
}
