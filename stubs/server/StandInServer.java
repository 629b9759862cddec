/*
 * Stand-in for the app's own server (the one behind interfaces.ApiInterface), which can't be had: a small working
 * replacement written from what the app sends and parses. Plain Java on the JDK's HttpServer, bound to 127.0.0.1,
 * data held in memory, reference data read from the files in /server/data/. Every reply is HTTP 200 JSON.
 * Billing answers unpaid: no code here ever sets an account's paid flag, so canUsed stays false.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

    /** A signed-in person: a founder, or a staff member who works on the founder's business data. */
    public static class Account {
        public final String phone;
        /** null for a founder; the founder of a staff member. */
        public final Account founder;
        public final int id;
        public volatile boolean paid;
        public volatile boolean registered;
        public String name = "", lastName = "", brand = "", job = "", province = "", city = "", address = "",
                latitude = "", longitude = "", birthday = "";
        // business data, used on a founder's account
        final List<Api.Customer> customers = new ArrayList<>();
        final List<Api.Booking> bookings = new ArrayList<>();
        final List<Api.SmsRow> sms = new ArrayList<>();
        final List<Api.Pattern> patterns = new ArrayList<>();
        final List<Api.Bulk> bulks = new ArrayList<>();
        final List<Api.Ticket> tickets = new ArrayList<>();
        int walletBalance;

        Account(int id, String phone, Account founder) {
            this.id = id;
            this.phone = phone;
            this.founder = founder;
        }

        Account owner() {
            return founder == null ? this : founder;
        }
    }

    private final HttpServer http;
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final Api api;

    private StandInServer(HttpServer http) {
        this.http = http;
        this.api = new Api(this);
    }

    public static StandInServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            StandInServer server = new StandInServer(http);
            http.createContext("/", server::serve);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Every line the server printed, e.g. "code 09121234567 1234" for a sign-in code. */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** The account of this phone, or null. */
    public Account account(String phone) {
        synchronized (api) {
            return api.accounts.get(phone);
        }
    }

    void print(String line) {
        System.out.println(line);
        log.add(line);
    }

    public static void main(String[] args) {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body;
            String type;
            if ("GET".equals(ex.getRequestMethod())) {
                Api.Page page;
                synchronized (api) {
                    page = api.page(path, form(ex.getRequestURI().getRawQuery()));
                }
                body = page.body;
                type = page.type;
            } else {
                Map<String, String> headers = new HashMap<>();
                for (String h : new String[]{"inek", "rnek", "isf"}) {
                    String v = ex.getRequestHeaders().getFirst(h);
                    if (v != null) headers.put(h, v);
                }
                Map<String, String> form = form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
                Map<String, Object> reply;
                synchronized (api) {
                    reply = api.handle(path, headers, form);
                }
                body = json(reply).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            }
        } catch (RuntimeException e) {
            print("error " + e);
            byte[] body = json(Api.m("ok", false, "status", 500, "message", "خطای سرور")).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** Parses "a=1&b=2" (application/x-www-form-urlencoded, UTF-8). */
    static Map<String, String> form(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Writes Map / List / String / Number / Boolean / null as JSON. */
    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        write(sb, o);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (o instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object item : (List<?>) o) {
                if (!first) sb.append(',');
                first = false;
                write(sb, item);
            }
            sb.append(']');
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else {
            String s = o.toString();
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                        else sb.append(c);
                }
            }
            sb.append('"');
        }
    }

    static LinkedHashMap<String, Object> newMap() {
        return new LinkedHashMap<>();
    }
}
