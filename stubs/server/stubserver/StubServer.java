// Stand-in for the app's server: a small HTTP server on 127.0.0.1 answering the app's API from an in-memory store.
package stubserver;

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
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the app API under /{version}/{method} (v2, v3, ...), the Firebase live tree under
 * /firebase/{path}.json, Firestore documents under /firestore/{collection}/{document} and
 * the company pages under /web/{name}, placeholder pictures under /img/{name}.png (and the plate and mobile-number pictures under /PLATES/... and /MOBILES/...).
 */
public final class StubServer {
    /** The route table: one handler per area, each adding its own methods. */
    static Handler[] handlers() {
        return new Handler[]{new CommonHandler(), new AccountHandler(), new ProfileHandler(), new ProfileDataHandler(), new AuctionsHandler(), new ListingHandler(), new PaymentsHandler(), new SupportHandler(), new AppHandler(), new CheckoutHandler(), new LotsHandler()};
    }

    /** A body with a status other than 200. */
    public static final class Reply {
        final int status;
        final Object body;
        final String type;

        public Reply(int status, Object body) {
            this(status, body, "application/json; charset=utf-8");
        }

        Reply(int status, Object body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }
    }

    private static final Pattern VERSION = Pattern.compile("^/+(v\\d+)/+(.*)$");

    private final Map<String, Handler.Route> exact = new LinkedHashMap<>();
    private final List<String[]> patterns = new ArrayList<>();
    private final List<Handler.Route> patternRoutes = new ArrayList<>();
    private final HttpServer http;
    private final Store store;

    private StubServer(int port, Path data) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store(data, "http://127.0.0.1:" + http.getAddress().getPort());
        for (Handler h : handlers()) {
            h.store = store;
            h.register(this);
        }
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts on the given port (0 = any free port) with the data file stubs/data/store.json. */
    public static StubServer start(int port) throws IOException {
        return start(port, defaultData());
    }

    public static StubServer start(int port, Path data) throws IOException {
        return new StubServer(port, data);
    }

    /** The data file: system property stubserver.data, else stubs/data/store.json under the working directory. */
    static Path defaultData() {
        String p = System.getProperty("stubserver.data");
        if (p != null) return Paths.get(p);
        Path here = Paths.get("stubs", "data", "store.json");
        return here.toFile().exists() ? here : Paths.get("..", "..", "data", "store.json");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address the app's Base URL setting takes, e.g. http://127.0.0.1:8089 */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Adds an API method; "{name}" parts match any one path segment, e.g. "{ep}/watch/add". Returns
     * the method a plain path had before, so a test can put it back.
     */
    public Handler.Route on(String path, Handler.Route route) {
        if (path.contains("{")) {
            patterns.add(path.split("/"));
            patternRoutes.add(route);
            return null;
        }
        return exact.put(path.toLowerCase(), route);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String rawPath = ex.getRequestURI().getRawPath();
            Reply reply;
            if (rawPath.startsWith("/firebase/")) {
                String p = decode(rawPath.substring("/firebase/".length())).replaceAll("\\.json$", "");
                synchronized (store) {
                    reply = new Reply(200, store.liveNode(p));
                }
            } else if (rawPath.startsWith("/firestore/")) {
                Object doc;
                synchronized (store) {
                    doc = store.liveNode(decode(rawPath.substring("/firestore/".length())));
                }
                reply = doc instanceof Map ? new Reply(200, doc) : new Reply(404, Handler.error("404", "Not found", "غير موجود"));
            } else if (rawPath.startsWith("/img/")) {
                reply = new Reply(200, Pictures.png(decode(rawPath.substring(5))), "image/png");
            } else if (rawPath.startsWith("/web/")) {
                // the company pages of the phrases' news_url, ourServices_url, ... (lang=ar for Arabic)
                Map<String, String> q = new LinkedHashMap<>();
                parseQuery(ex.getRequestURI().getRawQuery(), q);
                synchronized (store) {
                    reply = SupportHandler.webPage(store, decode(rawPath.substring(5)), "ar".equals(q.get("lang")));
                }
            } else if (rawPath.startsWith("/PLATES/") || rawPath.startsWith("/MOBILES/")) {
                // the plate and mobile-number pictures the app builds from their parts (Util, EAHelper)
                reply = new Reply(200, Pictures.png(decode(rawPath.substring(1)).replace('/', ' ')), "image/png");
            } else {
                reply = api(ex, rawPath);
            }
            byte[] out = reply.body instanceof byte[] ? (byte[]) reply.body : Json.write(reply.body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            byte[] out = Json.write(Handler.error("500", "Server error", "خطأ في الخادم")).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
        }
    }

    private Reply api(HttpExchange ex, String rawPath) throws Exception {
        Matcher m = VERSION.matcher(rawPath);
        if (!m.matches()) return new Reply(404, Handler.error("404", "Unknown method", "طريقة غير معروفة"));
        String method = decode(m.group(2)).replaceAll("/+", "/").replaceAll("^/|/$", "");
        Req r = new Req(ex.getRequestMethod().toUpperCase(), method, m.group(1));
        ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k, v.isEmpty() ? "" : v.get(0)));
        parseQuery(ex.getRequestURI().getRawQuery(), r.params);
        readBody(ex, r);
        Handler.Route route = exact.get(method.toLowerCase());
        if (route == null) route = match(method, r);
        if (route == null) return new Reply(404, Handler.error("404", "Unknown method " + method, "طريقة غير معروفة"));
        Object body;
        synchronized (store) {
            body = route.handle(r);
        }
        return body instanceof Reply ? (Reply) body : new Reply(200, body);
    }

    /** The matching pattern with the most literal segments, so "{ep}/requirements" wins over "{ep}/{id}". */
    private Handler.Route match(String method, Req r) {
        String[] segs = method.split("/");
        int best = -1, bestLiterals = -1;
        Map<String, String> bestVars = null;
        for (int k = 0; k < patterns.size(); k++) {
            String[] pat = patterns.get(k);
            if (pat.length != segs.length) continue;
            Map<String, String> vars = new LinkedHashMap<>();
            int literals = 0;
            boolean ok = true;
            for (int j = 0; j < pat.length && ok; j++) {
                if (pat[j].startsWith("{")) {
                    vars.put(pat[j].substring(1, pat[j].length() - 1), segs[j]);
                } else {
                    ok = pat[j].equalsIgnoreCase(segs[j]);
                    literals++;
                }
            }
            if (ok && literals > bestLiterals) {
                best = k;
                bestLiterals = literals;
                bestVars = vars;
            }
        }
        if (best < 0) return null;
        r.vars.putAll(bestVars);
        return patternRoutes.get(best);
    }

    private static void readBody(HttpExchange ex, Req r) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            body = b.toByteArray();
        }
        if (body.length == 0) return;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("multipart/")) {
            Multipart.parse(body, type, r.params, r.files);
        } else if (type.contains("json")) {
            Object o = Json.parse(new String(body, StandardCharsets.UTF_8));
            if (o instanceof Map) ((Map<?, ?>) o).forEach((k, v) -> r.params.put(k.toString(), v == null ? null : v.toString()));
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8), r.params);
        }
    }

    static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(formDecode(k), formDecode(v));
        }
    }

    private static String formDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String decode(String s) {
        return formDecode(s.replace("+", "%2B"));
    }

    /** Takes the port (default 8089) and optionally the data file; prints the URL it listens on. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StubServer s = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println(s.url());
        System.out.flush();
    }
}
