/*
 * Stand-in for the app's backend server, which can't be had here. A small HTTP server on
 * 127.0.0.1 (the JDK's HttpServer and Gson) that answers POST /v2x/<path>, form or multipart,
 * with {"code":"0","msg":"","data":...} or {"code":"1","msg":reason}. It refuses a request whose
 * "sign" is not the one the app's SignUtil makes over the other text fields, and computes every
 * answer from the in-memory Store, loaded from seed.json beside this file and changed by the
 * requests. Endpoints are registered by path; each area of the app adds those its screens call.
 * It also serves the stu/h5/ pages the app opens in a WebView, made from the store.
 *
 * Run alone: mvn -q test-compile exec:java -Dexec.classpathScope=test
 *            -Dexec.mainClass=stubbackend.StubBackend -Dexec.args=PORT
 */
package stubbackend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

public class StubBackend {
    public static final String BASE_PATH = "/v2x/";
    static final Logger LOG = Logger.getLogger("StubBackend");

    /** What a request carries: its text fields and its file parts. */
    public static class Request {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        public String get(String name) {
            String value = params.get(name);
            if (value == null) {
                throw new Refusal("缺少参数 " + name);
            }
            return value;
        }
    }

    /** A request the server turns down: answered as code "1" with this message. */
    public static class Refusal extends RuntimeException {
        public Refusal(String message) {
            super(message);
        }
    }

    public interface Endpoint {
        Object answer(Request request);
    }

    private static final String FILES = "files/";

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    /**
     * What the server logged, line by line (the SMS codes it "sends" among them). Copy on write,
     * so that a test may read it while requests add to it.
     */
    public final List<String> log = new CopyOnWriteArrayList<>();

    /** A page of stu/h5/, made from the request's query parameters. */
    public interface Page {
        String html(Map<String, String> query);
    }
    private final Gson gson = new Gson();
    public final Store store;

    public StubBackend(int port) throws IOException {
        store = Store.load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(BASE_PATH, this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        register("index/current_version", this::currentVersion);
        ProfileEndpoints.register(this);
        ExerciseEndpoints.register(this);
        AccountEndpoints.register(this);
        ServiceEndpoints.register(this);
        HomeEndpoints.register(this);
        CatalogEndpoints.register(this);
        OrderEndpoints.register(this);
        BookingEndpoints.register(this);
        CourseEndpoints.register(this);
    }

    private final Map<String, CountDownLatch> held = new ConcurrentHashMap<>();

    /** Keeps the answers on this path back, as a slow network would, until the latch is counted down. */
    public CountDownLatch hold(String path) {
        CountDownLatch latch = new CountDownLatch(1);
        held.put(path, latch);
        return latch;
    }

    public void register(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public void registerPage(String path, Page page) {
        pages.put(path, page);
    }

    public void log(String line) {
        log.add(line);
        LOG.info(line);
    }

    public StubBackend start() {
        server.start();
        LOG.info("stand-in backend at " + baseUrl());
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address the app is pointed at, through the api.url setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
    }

    /** Keeps an uploaded file and gives the address it is served at. */
    public synchronized String saveFile(String prefix, byte[] content) {
        String name = prefix + "_" + files.size() + ".jpg";
        files.put(name, content);
        return baseUrl() + FILES + name;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
        if (path.startsWith(FILES) && "GET".equals(exchange.getRequestMethod())) {
            byte[] file;
            synchronized (this) {
                file = files.get(path.substring(FILES.length()));
            }
            if (file == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                send(exchange, 200, "image/jpeg", file);
            }
            return;
        }
        if (pages.containsKey(path) && "GET".equals(exchange.getRequestMethod())) {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            String html;
            synchronized (store) {
                html = pages.get(path).html(query);
            }
            send(exchange, html == null ? 404 : 200, "text/html; charset=utf-8",
                    (html == null ? "not found" : html).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, Object> envelope = new HashMap<>();
        Endpoint endpoint = endpoints.get(path);
        if (endpoint == null || !"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        CountDownLatch latch = held.get(path);
        try {
            if (latch != null && latch.await(10, TimeUnit.SECONDS)) {
                held.remove(path, latch);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        try {
            Request request = parse(exchange);
            checkSign(request);
            Object data;
            synchronized (store) {
                data = endpoint.answer(request);
            }
            envelope.put("code", "0");
            envelope.put("msg", "");
            envelope.put("data", data);
        } catch (Refusal refusal) {
            envelope.put("code", "1");
            envelope.put("msg", refusal.getMessage());
        }
        log("POST " + path + " -> " + envelope.get("code"));
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void checkSign(Request request) {
        TreeMap<String, String> sorted = new TreeMap<>(request.params);
        sorted.remove("sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            text.append(text.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
        }
        if (!md5(text.toString()).equals(request.params.get("sign"))) {
            throw new Refusal("签名错误");
        }
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Request request = new Request();
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                if (!pair.isEmpty()) {
                    int eq = pair.indexOf('=');
                    request.params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return request;
    }

    private static void parseMultipart(byte[] body, String boundary, Request request) {
        // ISO-8859-1 keeps one char per byte, so part bytes are cut out exactly.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int at = all.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.length();
            if (all.startsWith("--", start)) {
                break;
            }
            int next = all.indexOf("\r\n" + delimiter, start);
            if (next < 0) {
                break;
            }
            String part = all.substring(start + 2, next);
            int split = part.indexOf("\r\n\r\n");
            String headers = part.substring(0, split);
            byte[] content = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
            String name = attribute(headers, "name");
            if (attribute(headers, "filename") != null) {
                request.files.put(name, content);
            } else {
                request.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next + 2;
        }
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + name + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + name.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * index/current_version: the newest version stored for the source. Tips when it is newer
     * than the caller's version_no; force when any version newer than the caller's is forced;
     * the re-login flag is the newest one's.
     */
    private Object currentVersion(Request request) {
        String source = request.get("source");
        String current = request.get("version_no");
        JsonObject newest = null;
        boolean force = false;
        for (JsonObject version : store.list("versions")) {
            if (!source.equals(version.get("source").getAsString())) {
                continue;
            }
            String number = version.get("vs_versionNo").getAsString();
            if (compareVersions(number, current) > 0 && version.get("force").getAsBoolean()) {
                force = true;
            }
            if (newest == null || compareVersions(number, newest.get("vs_versionNo").getAsString()) > 0) {
                newest = version;
            }
        }
        if (newest == null) {
            throw new Refusal("没有该平台的版本");
        }
        JsonObject answer = newest.deepCopy();
        answer.remove("source");
        answer.remove("force");
        answer.addProperty("vs_isTips", compareVersions(newest.get("vs_versionNo").getAsString(), current) > 0 ? "1" : "0");
        answer.addProperty("vs_isForce", force ? "1" : "0");
        JsonObject data = new JsonObject();
        data.add("version", answer);
        return data;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static StubBackend shared;

    /**
     * The one backend of this JVM, started on a free port on first use; the app is pointed at it
     * through the api.url setting.
     */
    public static synchronized StubBackend shared() {
        if (shared == null) {
            try {
                shared = new StubBackend(0).start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("api.url", shared.baseUrl());
        }
        return shared;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubBackend backend = new StubBackend(port).start();
        System.out.println("stand-in backend at " + backend.baseUrl());
    }
}
