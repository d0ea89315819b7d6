/*
 * Stand-in for the SDK's ad backends (task state, coins, attribution, reports, config files,
 * images, downloads). Not the real service: one small HTTP server on 127.0.0.1 that answers each
 * path with the body or file a test or example gives it, and records every request. It also answers
 * absolute-URI (proxy) requests, so http.proxyHost can point literal image URLs at it.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInBackend {

    /** One request as received: method, path, raw query and body. */
    public static class Request {
        public final String method, path, query, body;

        Request(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final Map<String, Integer> statuses = new ConcurrentHashMap<>();
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();

    public StandInBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Base URL of this server, e.g. http://127.0.0.1:40123 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public StandInBackend serve(String path, String body) {
        return serve(path, 200, body.getBytes(StandardCharsets.UTF_8));
    }

    public StandInBackend serve(String path, int status, byte[] body) {
        statuses.put(path, status);
        bodies.put(path, body);
        return this;
    }

    /** Every request so far whose path is the given one (all requests when path is null). */
    public List<Request> requests(String path) {
        List<Request> out = new ArrayList<>();
        for (Request r : requests) {
            if (path == null || path.equals(r.path)) {
                out.add(r);
            }
        }
        return out;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requests.add(new Request(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
        byte[] body = bodies.get(path);
        int status = body == null ? 404 : statuses.get(path);
        if (body == null) {
            body = new byte[0];
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
