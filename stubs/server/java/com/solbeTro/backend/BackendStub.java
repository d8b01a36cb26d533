package com.solbeTro.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.UploadContext;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

/**
 * BackendStub: a small stand-in for the REST backend of this service-provider app, written
 * from the app's callers only (the URLs built on ApiConfig.getBaseUrl(), the bodies made by
 * RequestParams, the multipart parts made by MultipartRequest and the fields the Gson models read).
 * It exists for the tests and for the README's start command, because the real server cannot be had.
 *
 * <p>It serves "/api/..." on 127.0.0.1 with the JDK's HttpServer. State lives in memory per
 * instance, loaded at start from the class-path resource "/backend-seed.json"; uploads go to a temp
 * directory and are served back under "/files/...". Every answer is the envelope the app's
 * AuthJsonRequest reads: {"meta":{message,response,status,statusNumber,page,totalPages},"data":...};
 * errors carry the same number as the HTTP status (401 without a valid token, 402 for an unverified
 * login or a pending sign-up, 4xx for validation and state errors). Verification and reset codes are
 * printed on System.out and kept for {@link #lastCode(String)}.
 *
 * <p>Start: {@code java -cp ... com.solbeTro.backend.BackendStub [port]} (default 8080).
 */
public final class BackendStub {

    /** One HTTP call as the endpoints see it: fields merged from query, JSON body and text parts. */
    static final class Call {
        String method, path, lang = "en", token;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> fields = new LinkedHashMap<>();
        final List<Upload> uploads = new ArrayList<>();
        JsonObject json;
        Store.User user;

        String field(String name) { return fields.get(name); }
    }

    /** A file part of a multipart body. */
    static final class Upload {
        String field, fileName, contentType;
        byte[] data;
    }

    /** An answer: HTTP status equals meta.statusNumber. */
    static final class Reply {
        int status = 200, page, totalPages;
        String message = "";
        JsonElement data = new JsonObject();
    }

    /** Thrown by endpoints for any 4xx answer; the message is already in the caller's language. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String reason;

        ApiError(int status, String reason, String message) {
            super(message);
            this.status = status;
            this.reason = reason;
        }
    }

    private static final long MAX_BODY = 40L * 1024 * 1024;

    final Store store;
    final Path uploadDir;
    private final HttpServer server;
    private final ExecutorService executor;
    private final Api api;
    private final String baseUrl;
    private final Map<String, byte[]> seedFiles = new HashMap<>();
    private int uploadCount;

    private BackendStub(int port) throws IOException {
        try (InputStream in = BackendStub.class.getResourceAsStream("/backend-seed.json")) {
            if (in == null) throw new IOException("backend-seed.json is not on the class path");
            store = new Store(in);
        }
        uploadDir = Files.createTempDirectory("backend-stub-files");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        api = new Api(this);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
    }

    /** Starts a fresh server with the seed state on 127.0.0.1; port 0 takes a free port. */
    public static BackendStub start(int port) {
        try {
            return new BackendStub(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend stand-in: " + e.getMessage(), e);
        }
    }

    /** "http://127.0.0.1:PORT/": the app appends "api/..." to it. */
    public String baseUrl() { return baseUrl; }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        try (Stream<Path> files = Files.walk(uploadDir)) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
            // a temp directory left behind is harmless
        }
    }

    /** The last code issued for this email (or phone), the one printed on the console; null if none. */
    public String lastCode(String email) {
        synchronized (store) {
            return email == null ? null : store.lastCodes.get(email.trim().toLowerCase());
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendStub stub = start(port);
        System.out.println("[backend] backend stand-in listening on " + stub.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(stub::stop));
    }

    // ---- HTTP plumbing ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            Call call = new Call();
            call.path = path.startsWith("/") ? path.substring(1) : path;
            call.method = ex.getRequestMethod().toUpperCase();
            call.lang = "ar".equalsIgnoreCase(ex.getRequestHeaders().getFirst("language")) ? "ar" : "en";
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) call.token = auth.substring(7).trim();
            parseQuery(ex.getRequestURI().getRawQuery(), call.query);
            String override = call.query.get("_method");
            if ("POST".equals(call.method) && override != null) call.method = override.toUpperCase();
            call.fields.putAll(call.query);
            readBody(ex, call);
            Reply reply;
            synchronized (store) {
                reply = api.handle(call);
            }
            send(ex, reply);
        } catch (ApiError e) {
            Reply r = new Reply();
            r.status = e.status;
            r.message = e.getMessage();
            r.data = new JsonObject();
            sendEnvelope(ex, r, e.reason);
        } catch (Exception e) {
            e.printStackTrace();
            Reply r = new Reply();
            r.status = 500;
            r.message = "Server error: " + e;
            sendEnvelope(ex, r, "server_error");
        } finally {
            ex.close();
        }
    }

    private void readBody(HttpExchange ex, Call call) throws Exception {
        byte[] body = readLimited(ex.getRequestBody());
        if (body.length == 0) return;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (type.startsWith("multipart/")) {
            readMultipart(body, ex.getRequestHeaders().getFirst("Content-Type"), call);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), call.fields);
        } else {
            JsonElement el;
            try {
                el = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new ApiError(400, "bad_request", "ar".equals(call.lang) ? "صيغة الطلب غير صحيحة." : "The request body is not valid JSON.");
            }
            if (el.isJsonObject()) {
                call.json = el.getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : call.json.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) call.fields.put(e.getKey(), e.getValue().getAsString());
                }
            }
        }
    }

    /** Multipart bodies are read with commons-fileupload's streaming API over the exchange's body. */
    private void readMultipart(byte[] body, String contentType, Call call) throws Exception {
        UploadContext ctx = new UploadContext() {
            @Override public String getCharacterEncoding() { return "UTF-8"; }
            @Override public String getContentType() { return contentType; }
            @Override @Deprecated public int getContentLength() { return body.length; }
            @Override public long contentLength() { return body.length; }
            @Override public InputStream getInputStream() { return new ByteArrayInputStream(body); }
        };
        FileUpload upload = new FileUpload();
        upload.setHeaderEncoding("UTF-8");
        FileItemIterator it = upload.getItemIterator(ctx);
        while (it.hasNext()) {
            FileItemStream item = it.next();
            byte[] data;
            try (InputStream in = item.openStream()) {
                data = in.readAllBytes();
            }
            if (item.isFormField()) {
                call.fields.put(item.getFieldName(), text(data, item.getContentType()));
            } else if (item.getName() != null && !item.getName().isEmpty()) {
                Upload u = new Upload();
                u.field = item.getFieldName();
                u.fileName = item.getName();
                u.contentType = item.getContentType();
                u.data = data;
                call.uploads.add(u);
            }
        }
    }

    /** A text part in its declared charset; undeclared parts are UTF-8, or ISO-8859-1 when not valid UTF-8. */
    private static String text(byte[] data, String contentType) {
        java.nio.charset.Charset declared = charsetOf(contentType);
        if (declared != null) return new String(data, declared);
        try {
            return StandardCharsets.UTF_8.newDecoder().decode(java.nio.ByteBuffer.wrap(data)).toString();
        } catch (java.nio.charset.CharacterCodingException e) {
            return new String(data, StandardCharsets.ISO_8859_1);
        }
    }

    private static java.nio.charset.Charset charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String p = part.trim();
                if (p.toLowerCase().startsWith("charset=")) {
                    try {
                        return java.nio.charset.Charset.forName(p.substring(8).replace("\"", ""));
                    } catch (Exception ignored) {
                        // an unknown charset counts as undeclared
                    }
                }
            }
        }
        return null;
    }

    private static byte[] readLimited(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
            if (out.size() > MAX_BODY) throw new ApiError(413, "too_large", "The request is too large.");
        }
        return out.toByteArray();
    }

    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private void send(HttpExchange ex, Reply r) throws IOException {
        sendEnvelope(ex, r, r.status == 200 ? "ok" : "error");
    }

    private void sendEnvelope(HttpExchange ex, Reply r, String reason) throws IOException {
        JsonObject meta = new JsonObject();
        meta.addProperty("message", r.message == null ? "" : r.message);
        meta.addProperty("response", reason);
        meta.addProperty("status", r.status == 200 ? "success" : "error");
        meta.addProperty("statusNumber", r.status);
        meta.addProperty("page", r.page);
        meta.addProperty("totalPages", r.totalPages);
        JsonObject env = new JsonObject();
        env.add("meta", meta);
        env.add("data", r.data == null ? new JsonObject() : r.data);
        byte[] bytes = env.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(r.status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---- files: uploads kept in a temp directory, seed pictures drawn on demand ----

    /** Keeps an uploaded file and returns its path relative to the base URL. */
    String saveUpload(Upload u) throws IOException {
        String safe = u.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        if (safe.length() > 60) safe = safe.substring(safe.length() - 60);
        String name = (++uploadCount) + "-" + safe;
        Files.write(uploadDir.resolve(name), u.data);
        return "files/u/" + name;
    }

    /** Absolute URL for a stored path ("files/..."); full URLs pass unchanged. */
    String url(String stored) {
        if (stored == null || stored.startsWith("http://") || stored.startsWith("https://")) return stored;
        return baseUrl + stored;
    }

    private void serveFile(HttpExchange ex, String rel) throws IOException {
        byte[] data = null;
        String name = decode(rel);
        if (name.startsWith("u/") && !name.contains("..")) {
            Path p = uploadDir.resolve(name.substring(2));
            if (Files.isRegularFile(p)) data = Files.readAllBytes(p);
        } else if (name.startsWith("seed/") && name.indexOf('/', 5) < 0) {
            data = seedFile(name.substring(5));
        }
        if (data == null) {
            byte[] msg = "not found".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(404, msg.length);
            ex.getResponseBody().write(msg);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", mimeType(name));
        if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    /** Seed pictures are drawn once from their name (a coloured tile); seed videos are a few bytes. */
    private synchronized byte[] seedFile(String name) throws IOException {
        byte[] cached = seedFiles.get(name);
        if (cached != null) return cached;
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        byte[] data;
        if (ext.equals("png") || ext.equals("jpg") || ext.equals("jpeg")) {
            BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            int h = name.hashCode();
            g.setColor(new Color(60 + (h & 0x7f), 60 + ((h >> 8) & 0x7f), 60 + ((h >> 16) & 0x7f)));
            g.fillRect(0, 0, 160, 120);
            g.setColor(Color.WHITE);
            g.fillOval(55, 35, 50, 50);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, ext.equals("png") ? "png" : "jpg", out);
            data = out.toByteArray();
        } else if (ext.equals("mp4")) {
            data = new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0, 'm', 'p', '4', '2', 'i', 's', 'o', 'm'};
        } else {
            return null;
        }
        seedFiles.put(name, data);
        return data;
    }

    static String mimeType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".txt")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }
}
