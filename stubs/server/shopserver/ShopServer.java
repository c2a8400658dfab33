/*
 * Server stand-in (stubs/server): neither shop's server can be had, so this small JVM program answers
 * both apps' APIs from in-memory stores seeded from the data files beside it. The westport API
 * (POST /<Controller>/<action>, capitalised controllers, and the article feed) is answered by
 * WestportApi; every other path (the mall's Retrofit paths) by MallApi; image paths get a placeholder.
 * Tests start it in-process on a free port; the start command runs main().
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class ShopServer {

    /** One request as the APIs see it: the path, the query and form fields, the headers and the raw body. */
    public static class Request {
        public String method;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body;

        public String get(String name) {
            return params.get(name);
        }
    }

    /** A reply: status, content type and body. */
    public static class Reply {
        public final int status;
        public final String type;
        public final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(String json) {
            return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private final HttpServer http;
    public final WestportApi westport;
    public final MallApi mall;
    /** Verification codes sent, by phone number (the server stands in for the SMS gateway). */
    public final Map<String, String> codes = new java.util.concurrent.ConcurrentHashMap<>();

    private ShopServer(int port, File dataDir) throws IOException {
        westport = new WestportApi(this, new File(dataDir, "westport.json"));
        mall = new MallApi(this, new File(dataDir, "mall.json"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** Starts the server on 127.0.0.1 (port 0: a free one), seeded from the files in dataDir. */
    public static ShopServer start(int port, File dataDir) throws IOException {
        return new ShopServer(port, dataDir);
    }

    public static ShopServer start(int port) throws IOException {
        return start(port, new File("stubs/server"));
    }

    /** The address the apps' setting points at: http://127.0.0.1:port */
    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Makes a verification code for a phone and prints it on the console, as the SMS gateway would send it. */
    public String sendCode(String phone) {
        String code = String.valueOf(100000 + new java.util.Random().nextInt(900000));
        codes.put(phone, code);
        System.out.println("[shopserver] verification code for " + phone + ": " + code);
        return code;
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request r = read(ex);
            if (r.path.matches(".*\\.(jpg|jpeg|png|gif|webp)$")) {
                reply = new Reply(200, "image/png", Files.readAllBytes(new File("stubs/server/placeholder.png").toPath()));
            } else if (WestportApi.handles(r.path)) {
                reply = westport.handle(r);
            } else {
                reply = mall.handle(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        if (reply == null) {
            reply = new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Request read(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        for (Map.Entry<String, java.util.List<String>> h : ex.getRequestHeaders().entrySet()) {
            r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        r.body = body.toByteArray();
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        String type = r.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(r.body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ShopServer s = start(port);
        System.out.println("[shopserver] listening on " + s.address());
    }
}
