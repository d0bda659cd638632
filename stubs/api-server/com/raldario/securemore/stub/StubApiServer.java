/*
 * Stands in for the shop's backend, which can't be had: a small in-process HTTP server for tests.
 * It keeps users, wallets, wallet entries, warranties, device types, brands, price ranges and promo
 * codes in memory, seeded from stub-seed.json, and computes every reply from that state and the
 * request. All endpoints are POSTs under /V1/Users/; every reply is HTTP 200 with the JSON body
 * {"status", "message", "response"}, where status 200 means success.
 */
package com.raldario.securemore.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.RequestContext;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.io.IOUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubApiServer {
    private static final String[] TYPES = {"gateway", "commission", "request", "warrenty"};
    private static final int PAGE = 25;

    /** A wallet entry or a warranty: its owner, time, status and type for filtering, and its reply JSON. */
    private static class Row {
        final int user;
        final long time;
        final String status, type;
        final JsonObject json;

        Row(int user, long time, String status, String type, JsonObject json) {
            this.user = user;
            this.time = time;
            this.status = status;
            this.type = type;
            this.json = json;
        }
    }

    private final int port;
    private HttpServer server;
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final List<Row> entries = new ArrayList<>(), warranties = new ArrayList<>();
    private final Map<String, int[]> rangeInfo = new HashMap<>();
    private JsonArray devices, brands, ranges;
    private JsonObject promos;
    private int nextOrder;

    public StubApiServer(int port) {
        this.port = port;
        reset();
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/V1/Users/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public synchronized int wallet(int userId) {
        return users.get(userId).get("wallet").getAsInt();
    }

    public synchronized void reset() {
        JsonObject s;
        try (InputStream in = seed()) {
            s = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("stub-seed.json not readable", e);
        }
        users.clear();
        entries.clear();
        warranties.clear();
        rangeInfo.clear();
        nextOrder = 1001;
        for (JsonElement e : s.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            users.put(u.get("id").getAsInt(), u);
        }
        devices = named(s.getAsJsonArray("devices"), "device_name");
        brands = named(s.getAsJsonArray("brands"), "brand_name");
        ranges = new JsonArray();
        for (JsonElement e : s.getAsJsonArray("ranges")) {
            JsonArray r = e.getAsJsonArray();
            int id = ranges.size() + 1;
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("from_range", r.get(0).getAsString());
            o.addProperty("to_range", r.get(1).getAsString());
            o.addProperty("status", 1);
            ranges.add(o);
            rangeInfo.put("" + id, new int[]{r.get(0).getAsInt(), r.get(1).getAsInt(), r.get(2).getAsInt()});
        }
        promos = s.getAsJsonObject("promos");
        String promo = promos.keySet().iterator().next();
        for (JsonElement e : s.getAsJsonArray("warranties")) {
            JsonObject g = e.getAsJsonObject();
            int uid = g.get("user_id").getAsInt();
            for (int j = 0; j < g.get("count").getAsInt(); j++) {
                long time = g.get("from").getAsLong() + j * g.get("step").getAsLong();
                int id = warranties.size() + 1;
                Map<String, String> p = new HashMap<>();
                p.put("name", "Customer " + id);
                p.put("mobile", "" + (9700000000L + id));
                p.put("email", "customer" + id + "@example.com");
                p.put("imei", "" + (350000000000000L + id));
                p.put("invoice_date", "" + (time - 864000));
                p.put("promo_code", j % 5 == 0 ? promo : "");
                p.put("invoice_image", "invoice_" + id + ".jpg");
                int[] r = rangeInfo.get("" + (j % ranges.size() + 1));
                int discount = discount(p.get("promo_code"));
                addWarranty(users.get(uid), p, devices.get(j % devices.size()).getAsJsonObject(),
                        brands.get(j % brands.size()).getAsJsonObject(), r, discount, r[2] - discount, (j / 2) % 3, time);
            }
        }
        for (JsonElement e : s.getAsJsonArray("wallet_logs")) {
            JsonObject g = e.getAsJsonObject();
            int uid = g.get("user_id").getAsInt();
            List<Row> own = new ArrayList<>();
            for (Row w : warranties) if (w.user == uid) own.add(w);
            for (int i = 0; i < g.get("count").getAsInt(); i++) {
                String order = i % 2 == 1 && !own.isEmpty() ? own.get(i / 4 % own.size()).json.get("order_number").getAsString() : "";
                String ref = order.isEmpty() ? "TXN" + (1000000 + entries.size() + 1) : order;
                addEntry(uid, ref, TYPES[i % 4], g.getAsJsonArray("amounts").get(i % 4).getAsInt(), order, "" + i % 3,
                        g.get("from").getAsLong() + i * g.get("step").getAsLong());
            }
        }
    }

    private static InputStream seed() throws IOException {
        InputStream in = StubApiServer.class.getResourceAsStream("/stub-seed.json");
        return in != null ? in : new FileInputStream("stubs/api-server/stub-seed.json");
    }

    private static JsonArray named(JsonArray names, String key) {
        JsonArray a = new JsonArray();
        for (JsonElement n : names) {
            JsonObject o = new JsonObject();
            o.addProperty("id", a.size() + 1);
            o.addProperty(key, n.getAsString());
            a.add(o);
        }
        return a;
    }

    private void handle(HttpExchange ex) throws IOException {
        String out;
        try {
            out = "POST".equals(ex.getRequestMethod())
                    ? route(ex.getRequestURI().getPath().substring("/V1/Users/".length()), form(ex))
                    : reply(405, "Use POST", null);
        } catch (Exception e) {
            out = reply(400, "Invalid request", null);
        }
        byte[] b = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    /** Form fields of a urlencoded or multipart body; a file part maps to its file name. */
    private static Map<String, String> form(HttpExchange ex) throws Exception {
        Map<String, String> p = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            FileUpload upload = new FileUpload(new DiskFileItemFactory());
            upload.setHeaderEncoding("UTF-8");
            // parseParameterMap, as parseRequest is overloaded with a servlet type that is not on the class path
            for (List<FileItem> items : upload.parseParameterMap(new RequestContext() {
                public String getCharacterEncoding() { return "UTF-8"; }
                public String getContentType() { return type; }
                @Deprecated public int getContentLength() { return -1; }
                public InputStream getInputStream() { return ex.getRequestBody(); }
            }).values()) {
                for (FileItem item : items) {
                    p.put(item.getFieldName(), item.isFormField() ? item.getString("UTF-8") : item.getName());
                    item.delete();
                }
            }
        } else {
            for (String kv : IOUtils.toString(ex.getRequestBody(), StandardCharsets.UTF_8).split("&")) {
                int i = kv.indexOf('=');
                if (!kv.isEmpty()) p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        return p;
    }

    private synchronized String route(String path, Map<String, String> p) {
        JsonObject u = user(p);
        long now = System.currentTimeMillis() / 1000;
        switch (path) {
            case "login":
                for (JsonObject c : users.values()) {
                    if (c.get("email").getAsString().equalsIgnoreCase(p.getOrDefault("email", "").trim())
                            && c.get("password").getAsString().equals(p.get("password"))) {
                        JsonObject o = c.deepCopy();
                        o.remove("password");
                        JsonArray a = new JsonArray();
                        a.add(o);
                        return reply(200, "Login successful", a);
                    }
                }
                return reply(401, "Invalid email or password", null);
            case "forgotPassword":
                for (JsonObject c : users.values()) {
                    if (c.get("email").getAsString().equalsIgnoreCase(p.getOrDefault("email", "").trim())) {
                        return reply(200, "Password reset link sent to your email", null);
                    }
                }
                return reply(404, "Email is not registered", null);
            case "getDeviceDetails": {
                JsonObject o = new JsonObject();
                o.add("device", devices);
                o.add("brands", brands);
                o.add("ranges", ranges);
                return reply(200, "Device details", o);
            }
            case "walletLogs":
                return logs(u, p, entries, true);
            case "transactionLogs":
                return logs(u, p, warranties, false);
            case "ranking":
                return u == null ? reply(404, "User not found", null) : ranking(u);
        }
        if (!path.matches("getWalletBalance|addMoney|withdrawMoney|generateWarrenty")) return reply(400, "Unknown endpoint", null);
        if (u == null) return reply(404, "User not found", null);
        int uid = u.get("id").getAsInt(), wallet = u.get("wallet").getAsInt();
        switch (path) {
            case "getWalletBalance": {
                JsonObject o = new JsonObject();
                o.addProperty("wallet", wallet);
                JsonArray a = new JsonArray();
                a.add(o);
                return reply(200, "Wallet balance", a);
            }
            case "addMoney":
            case "withdrawMoney": {
                boolean add = path.equals("addMoney");
                int amount = Integer.parseInt(p.get("amount").trim());
                String st = status(p.get("status"));
                if (amount <= 0 || !st.matches("[012]")) return reply(400, "Invalid amount or status", null);
                if (!add && amount > wallet) return reply(400, "Insufficient wallet balance", null);
                addEntry(uid, p.getOrDefault("transaction_id", ""), add ? "gateway" : "request", amount, "", st, now);
                if (st.equals("1")) u.addProperty("wallet", add ? wallet + amount : wallet - amount);
                return reply(200, add ? "Money added to wallet" : "Withdraw request placed", null);
            }
        }
        JsonObject dev = find(devices, p.get("device_type_id")), br = find(brands, p.get("brand_id"));
        int[] r = rangeInfo.get(p.get("price_range_id"));
        if (dev == null || br == null || r == null) return reply(400, "Invalid device, brand or price range", null);
        Long.parseLong(p.get("invoice_date").trim()); // a bad date fails here, before anything changes
        int discount = discount(p.get("promo_code")), amount = Math.max(0, r[2] - discount);
        if (wallet < amount) return reply(400, "Insufficient wallet balance", null);
        JsonObject t = addWarranty(u, p, dev, br, r, discount, amount, 1, now);
        String order = t.get("order_number").getAsString();
        int commission = amount * Integer.parseInt(u.get("commission").getAsString().trim()) / 100;
        addEntry(uid, order, "warrenty", amount, order, "1", now);
        addEntry(uid, order, "commission", commission, order, "1", now);
        u.addProperty("wallet", wallet - amount + commission);
        JsonObject o = new JsonObject();
        o.addProperty("customer_name", t.get("name").getAsString());
        for (String k : new String[]{"imei", "amount", "discount", "invoice_date", "brand_name", "order_number", "device_name"}) {
            o.add(k, t.get(k));
        }
        return reply(200, "Warranty generated", o);
    }

    private String logs(JsonObject u, Map<String, String> p, List<Row> rows, boolean wallet) {
        if (u == null) return reply(404, "User not found", null);
        int uid = u.get("id").getAsInt();
        String from = opt(p, "from_date"), to = opt(p, "to_date"), st = opt(p, "status");
        String type = wallet ? opt(p, "transcation_type") : null;
        long lo = from == null ? Long.MIN_VALUE : Long.parseLong(from), hi = to == null ? Long.MAX_VALUE : Long.parseLong(to);
        st = st == null ? null : status(st);
        List<Row> hits = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            Row r = rows.get(i);
            if (r.user == uid && r.time >= lo && r.time <= hi
                    && (st == null || st.equals(r.status)) && (type == null || type.equalsIgnoreCase(r.type))) {
                hits.add(r);
            }
        }
        hits.sort(Comparator.comparingLong((Row r) -> -r.time));
        String page = opt(p, "pageno");
        int start = (page == null ? 0 : Integer.parseInt(page) - 1) * PAGE;
        if (start < 0 || start >= hits.size()) return reply(404, "No transactions found", null);
        JsonArray a = new JsonArray();
        for (Row r : hits.subList(start, Math.min(start + PAGE, hits.size()))) a.add(r.json);
        JsonObject o = new JsonObject();
        o.addProperty("total_transactions", hits.size());
        o.add("transactions", a);
        return reply(200, "Transactions found", o);
    }

    private String ranking(JsonObject u) {
        Map<Integer, Integer> counts = new HashMap<>();
        for (Row w : warranties) counts.merge(w.user, 1, Integer::sum);
        List<Integer> ids = new ArrayList<>(counts.keySet());
        ids.sort(Comparator.comparing((Integer id) -> -counts.get(id)).thenComparing(id -> id));
        JsonArray top = new JsonArray();
        for (int i = 0; i < ids.size(); i++) top.add(rank(ids.get(i), i + 1, counts.get(ids.get(i))));
        int uid = u.get("id").getAsInt(), i = ids.indexOf(uid);
        JsonObject o = new JsonObject();
        o.add("user_rank_data", rank(uid, i < 0 ? -1 : i + 1, counts.getOrDefault(uid, 0)));
        o.addProperty("show_count", top.size());
        o.add("top_rank", top);
        return reply(200, "Ranking", o);
    }

    private JsonObject rank(int uid, int rank, int count) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", uid);
        o.addProperty("company_name", users.get(uid).get("company_name").getAsString());
        o.addProperty("rank", rank);
        o.addProperty("transcount", count);
        return o;
    }

    private JsonObject addWarranty(JsonObject u, Map<String, String> p, JsonObject dev, JsonObject br, int[] r,
                                   int discount, int amount, int status, long time) {
        String order = "SM" + nextOrder++;
        JsonObject o = new JsonObject();
        o.addProperty("id", warranties.size() + 1);
        o.addProperty("name", p.getOrDefault("name", ""));
        o.addProperty("username", u.get("name").getAsString());
        for (String k : new String[]{"mobile", "email", "imei"}) o.addProperty(k, p.getOrDefault(k, ""));
        o.addProperty("brand_name", br.get("brand_name").getAsString());
        o.addProperty("device_name", dev.get("device_name").getAsString());
        o.addProperty("from_range", r[0]);
        o.addProperty("to_range", r[1]);
        o.addProperty("amount", amount);
        o.addProperty("discount", discount);
        o.addProperty("promo_code", discount > 0 ? p.get("promo_code").trim() : "");
        o.addProperty("ref_no", order);
        o.addProperty("order_number", order);
        o.addProperty("invoice_image", p.getOrDefault("invoice_image", ""));
        o.addProperty("invoice_date", Long.parseLong(p.get("invoice_date").trim()));
        o.addProperty("datetime", time);
        o.addProperty("status", status);
        warranties.add(new Row(u.get("id").getAsInt(), time, "" + status, null, o));
        return o;
    }

    private void addEntry(int uid, String ref, String type, int amount, String order, String status, long time) {
        JsonObject o = new JsonObject();
        o.addProperty("id", entries.size() + 1);
        o.addProperty("user_id", uid);
        o.addProperty("transaction_id", ref);
        o.addProperty("ref_no", ref);
        o.addProperty("transcation_type", type);
        o.addProperty("type", type.equals("gateway") || type.equals("commission") ? "credit" : "debit");
        o.addProperty("amount", amount);
        o.addProperty("order_number", order);
        o.addProperty("datetime", "" + time);
        o.addProperty("status", status);
        entries.add(new Row(uid, time, status, type, o));
    }

    private int discount(String code) {
        String c = code == null ? "" : code.trim().toUpperCase();
        return promos.has(c) ? promos.get(c).getAsInt() : 0;
    }

    private JsonObject user(Map<String, String> p) {
        try {
            return users.get(Integer.parseInt(p.get("user_id").trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject find(JsonArray a, String id) {
        for (JsonElement e : a) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id == null ? "" : id.trim())) return e.getAsJsonObject();
        }
        return null;
    }

    /** Maps "Pending"/"Success"/"Failure" to "0"/"1"/"2"; any other text comes back as it is. */
    private static String status(String s) {
        String t = s == null ? "" : s.trim();
        switch (t.toLowerCase()) {
            case "pending": return "0";
            case "success": return "1";
            case "failure": return "2";
            default: return t;
        }
    }

    /** A form field, or null when it is absent, empty or the text "null". */
    private static String opt(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null || v.trim().isEmpty() || v.trim().equals("null") ? null : v.trim();
    }

    private static String reply(int status, String message, JsonElement response) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        if (response != null) o.add("response", response);
        return o.toString();
    }
}
