/*
 * Stub server: a stand-in replacement for the app's own SOAP web service (WebService.asmx) and for
 * the two public SOAP services the app calls (train timetable, weather). It serves seed data from
 * stubs/server/data (seed.json and the files under www/); changes are kept in memory only.
 *
 * This file holds the HTTP and SOAP plumbing and the static file server; AppMethods answers the
 * app's methods, PublicServices the train and weather services.
 */
package com.torterel.stubserver;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class StubServer {
    static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";
    /** Namespace of the app's own service (.NET default). */
    public static final String APP_NS = "http://tempuri.org/";
    /** Namespace of the public train and weather services. */
    public static final String WEBXML_NS = "http://WebXml.com.cn/";

    public static final String APP_PATH = "/WebService.asmx";
    public static final String TRAIN_PATH = "/WebServices/TrainTimeWebService.asmx";
    public static final String WEATHER_PATH = "/WebServices/WeatherWebService.asmx";

    /** Token in the seed data replaced by {@link #baseUrl()} in every answer. */
    static final String BASE_TOKEN = "${BASE}";

    private final HttpServer http;
    private final ExecutorService executor;
    private final Path wwwRoot;
    private final AppMethods app;
    private final PublicServices publicServices;
    private final String baseUrl;

    private StubServer(HttpServer http, ExecutorService executor, Path wwwRoot, JsonObject db) {
        this.http = http;
        this.executor = executor;
        this.wwwRoot = wwwRoot;
        this.app = new AppMethods(db);
        this.publicServices = new PublicServices(db);
        this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /**
     * Starts a server on 127.0.0.1 (port 0 = any free port) with a fresh copy of the seed data.
     */
    public static StubServer start(int port) {
        Path dataDir = dataDir();
        Path seed = dataDir.resolve("seed.json");
        JsonObject db;
        try {
            db = JsonParser.parseString(Files.readString(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read the stub server's seed data " + seed
                    + " (set -Dcjy.stub.data=DIR or run from the project root)", e);
        }
        Path www = dataDir.resolve("www").toAbsolutePath().normalize();
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot bind 127.0.0.1:" + port, e);
        }
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        StubServer server = new StubServer(http, executor, www, db);
        http.createContext("/", server::handle);
        http.setExecutor(executor);
        http.start();
        return server;
    }

    /** The data directory: system property cjy.stub.data, else stubs/server/data under the working dir. */
    static Path dataDir() {
        String prop = System.getProperty("cjy.stub.data");
        if (prop != null && !prop.isBlank()) {
            return Paths.get(prop).toAbsolutePath().normalize();
        }
        Path dir = Paths.get("stubs", "server", "data");
        if (!Files.isDirectory(dir) && Files.isRegularFile(Paths.get("data", "seed.json"))) {
            dir = Paths.get("data"); // started from stubs/server itself
        }
        return dir.toAbsolutePath().normalize();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/", ending in a slash. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8080;
        StubServer server = start(port);
        CountDownLatch done = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            server.stop();
            done.countDown();
        }));
        System.out.println(server.baseUrl());
        System.out.flush();
        done.await();
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) {
        try {
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = collapseSlashes(percentDecode(rawPath(ex.getRequestURI())));
            // A POST is dispatched on the path and on the name of the Body's first element only,
            // and the SOAPAction header is never read, whereas ASP.NET ASMX services route on
            // SOAPAction by default.
            if (method.equals("POST")) {
                byte[] body = ex.getRequestBody().readAllBytes();
                if (path.equalsIgnoreCase(APP_PATH)) {
                    soap(ex, body, Service.APP);
                } else if (path.equalsIgnoreCase(TRAIN_PATH)) {
                    soap(ex, body, Service.TRAIN);
                } else if (path.equalsIgnoreCase(WEATHER_PATH)) {
                    soap(ex, body, Service.WEATHER);
                } else {
                    send(ex, 404, "text/plain; charset=utf-8", bytes("Not found: " + path));
                }
            } else if (method.equals("GET") || method.equals("HEAD")) {
                serveFile(ex, path, method.equals("HEAD"));
            } else {
                ex.getResponseHeaders().set("Allow", "GET, HEAD, POST");
                send(ex, 405, "text/plain; charset=utf-8", bytes("Method not allowed"));
            }
        } catch (Exception e) {
            try {
                send(ex, 500, "text/plain; charset=utf-8", bytes("Internal error: " + e));
            } catch (IOException | RuntimeException ignored) {
                // the answer may already be under way
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ SOAP

    private enum Service { APP, TRAIN, WEATHER }

    private void soap(HttpExchange ex, byte[] body, Service service) throws IOException {
        Element call;
        try {
            call = parseCall(body);
        } catch (Exception e) {
            fault(ex, "soap:Client", "Bad SOAP request: " + e.getMessage());
            return;
        }
        String name = localName(call);
        Map<String, String> params = readParams(call);
        String inner;
        try {
            switch (service) {
                case APP:
                    String text = app.call(name, params);
                    inner = "<" + name + "Response xmlns=\"" + APP_NS + "\">"
                            + (text == null
                                    ? "<" + name + "Result xsi:nil=\"true\" xmlns:xsi=\"" + XSI_NS + "\"/>"
                                    : "<" + name + "Result>" + xmlEscape(text.replace(BASE_TOKEN, baseUrl))
                                            + "</" + name + "Result>")
                            + "</" + name + "Response>";
                    break;
                case TRAIN:
                    inner = publicServices.train(name, params);
                    break;
                default:
                    inner = publicServices.weather(name, params);
                    break;
            }
        } catch (UnknownMethodException e) {
            fault(ex, "soap:Client", "Server did not recognize the method " + name + ".");
            return;
        } catch (RuntimeException e) {
            fault(ex, "soap:Server", "Server was unable to process request. " + e);
            return;
        }
        send(ex, 200, "text/xml; charset=utf-8", bytes(envelope(inner)));
    }

    /**
     * Every answer is wrapped in a SOAP 1.1 envelope, even when the request came in SOAP 1.2,
     * whereas ASMX services answer a 1.2 request in 1.2.
     */
    static String envelope(String bodyContent) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENV
                + "\"><soap:Body>" + bodyContent + "</soap:Body></soap:Envelope>";
    }

    private static void fault(HttpExchange ex, String code, String message) throws IOException {
        String xml = envelope("<soap:Fault><faultcode>" + code + "</faultcode><faultstring>"
                + xmlEscape(message) + "</faultstring></soap:Fault>");
        send(ex, 500, "text/xml; charset=utf-8", bytes(xml));
    }

    /** The first element of the SOAP Body: the method call. */
    private static Element parseCall(byte[] body) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        f.setXIncludeAware(false);
        f.setExpandEntityReferences(false);
        DocumentBuilder b = f.newDocumentBuilder();
        b.setErrorHandler(null);
        Document doc = b.parse(new ByteArrayInputStream(body));
        Element root = doc.getDocumentElement();
        if (!"Envelope".equals(localName(root))) {
            throw new IllegalArgumentException("no SOAP Envelope");
        }
        for (Element e = firstElement(root); e != null; e = nextElement(e)) {
            if ("Body".equals(localName(e))) {
                Element call = firstElement(e);
                if (call == null) {
                    throw new IllegalArgumentException("empty SOAP Body");
                }
                return call;
            }
        }
        throw new IllegalArgumentException("no SOAP Body");
    }

    /**
     * The call's parameters by local name, looked up case-insensitively; an element marked
     * xsi:nil="true" maps to null (as does an absent one).
     */
    private static Map<String, String> readParams(Element call) {
        Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Element e = firstElement(call); e != null; e = nextElement(e)) {
            params.put(localName(e), isNil(e) ? null : e.getTextContent());
        }
        return params;
    }

    private static boolean isNil(Element e) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr) attrs.item(i);
            String n = a.getLocalName() != null ? a.getLocalName() : a.getName();
            if ((n.equals("nil") || n.endsWith(":nil"))
                    && (a.getValue().trim().equals("true") || a.getValue().trim().equals("1"))) {
                return true;
            }
        }
        return false;
    }

    private static String localName(Node n) {
        String name = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
        int colon = name.indexOf(':');
        return colon >= 0 ? name.substring(colon + 1) : name;
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static Element nextElement(Node node) {
        for (Node n = node.getNextSibling(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    /** Escapes text for element content; drops characters XML 1.0 cannot carry. */
    static String xmlEscape(String s) {
        StringBuilder b = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '\r': b.append("&#13;"); break;
                default:
                    if (c >= 0x20 || c == '\t' || c == '\n') {
                        b.append(c);
                    }
            }
        }
        return b.toString();
    }

    // ------------------------------------------------------------------ files

    private static final Pattern RANGE = Pattern.compile("^bytes=(\\d*)-(\\d*)$");

    private void serveFile(HttpExchange ex, String path, boolean head) throws IOException {
        Path file = resolve(path);
        if (file == null) {
            send(ex, 404, "text/plain; charset=utf-8", bytes("Not found: " + path));
            return;
        }
        byte[] data = Files.readAllBytes(file);
        int from = 0;
        int to = data.length; // exclusive
        int code = 200;
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null) {
            Matcher r = RANGE.matcher(range.trim());
            boolean ok = false;
            if (r.matches() && !(r.group(1).isEmpty() && r.group(2).isEmpty())) {
                try {
                    if (r.group(1).isEmpty()) {
                        long suffix = Long.parseLong(r.group(2));
                        from = (int) Math.max(0, data.length - Math.min(suffix, data.length));
                    } else {
                        long start = Long.parseLong(r.group(1));
                        long end = r.group(2).isEmpty() ? data.length - 1L
                                : Math.min(Long.parseLong(r.group(2)), data.length - 1L);
                        if (start < data.length && start <= end) {
                            from = (int) start;
                            to = (int) end + 1;
                        } else {
                            from = -1;
                        }
                    }
                    ok = from >= 0 && data.length > 0;
                } catch (NumberFormatException e) {
                    ok = false;
                }
                if (!ok) {
                    ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                    send(ex, 416, "text/plain; charset=utf-8", bytes("Range not satisfiable"));
                    return;
                }
                code = 206;
                ex.getResponseHeaders().set("Content-Range",
                        "bytes " + from + "-" + (to - 1) + "/" + data.length);
            }
        }
        int length = to - from;
        ex.getResponseHeaders().set("Content-Type", contentType(file.getFileName().toString()));
        if (head) {
            ex.getResponseHeaders().set("Content-Length", Integer.toString(length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, length == 0 ? -1 : length);
        if (length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data, from, length);
            }
        }
    }

    /** The regular file under www/ for a decoded request path, or null. */
    private Path resolve(String path) {
        if (path.indexOf('\0') >= 0) {
            return null;
        }
        String rel = path.replace('\\', '/');
        for (String segment : rel.split("/")) {
            if (segment.equals("..")) {
                return null;
            }
        }
        while (rel.startsWith("/")) {
            rel = rel.substring(1);
        }
        if (rel.isEmpty()) {
            return null;
        }
        Path file;
        try {
            file = wwwRoot.resolve(rel).normalize();
        } catch (RuntimeException e) {
            return null;
        }
        if (!file.startsWith(wwwRoot) || !Files.isRegularFile(file)) {
            return null;
        }
        return file;
    }

    static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        String ext = n.lastIndexOf('.') >= 0 ? n.substring(n.lastIndexOf('.') + 1) : "";
        switch (ext) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "bmp": return "image/bmp";
            case "webp": return "image/webp";
            case "wav": return "audio/wav";
            case "mp3": return "audio/mpeg";
            case "ogg": return "audio/ogg";
            case "amr": return "audio/amr";
            case "apk": return "application/vnd.android.package-archive";
            case "zip": return "application/zip";
            case "html": case "htm": return "text/html; charset=utf-8";
            case "txt": return "text/plain; charset=utf-8";
            case "json": return "application/json; charset=utf-8";
            case "xml": return "text/xml; charset=utf-8";
            case "css": return "text/css; charset=utf-8";
            case "js": return "application/javascript; charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    /**
     * The request target's raw path. A target starting with "//" (e.g. "//Image/Note/1.jpg", made by
     * the app's ".." → appURL rewrite) is parsed by java.net.URI as an authority plus a path: put it back.
     */
    static String rawPath(java.net.URI uri) {
        String path = uri.getRawPath() == null ? "" : uri.getRawPath();
        if (uri.getScheme() == null && uri.getRawAuthority() != null) {
            path = "//" + uri.getRawAuthority() + path;
        }
        return path.isEmpty() ? "/" : path;
    }

    /** Percent-decodes a raw URL path as UTF-8 ('+' stays '+'); a malformed escape is kept as is. */
    static String percentDecode(String raw) {
        if (raw == null) {
            return "/";
        }
        if (raw.indexOf('%') < 0) {
            return raw;
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int i = 0;
        while (i < raw.length()) {
            char c = raw.charAt(i);
            int hi = i + 2 < raw.length() ? Character.digit(raw.charAt(i + 1), 16) : -1;
            int lo = i + 2 < raw.length() ? Character.digit(raw.charAt(i + 2), 16) : -1;
            if (c == '%' && hi >= 0 && lo >= 0) {
                out.write(hi * 16 + lo);
                i += 3;
            } else {
                int end = i + Character.charCount(raw.codePointAt(i));
                byte[] b = raw.substring(i, end).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
                i = end;
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Any run of slashes read as one. */
    static String collapseSlashes(String path) {
        return path.replaceAll("/{2,}", "/");
    }

    /** Thrown by the method tables for a method name they do not know: answered with a SOAP Fault. */
    static final class UnknownMethodException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        UnknownMethodException(String method) {
            super(method);
        }
    }
}
