/*
 * Local replacement server (stand-in): the app's outside servers (file downloads, weather forecast,
 * venue search, remote config) can't be reached here. This small HTTP server on 127.0.0.1 serves the
 * files of one folder, and the handlers registered in start() answer for the named outside services.
 * The app reads each server address through a system property (see README); runs and tests set those
 * properties to url().
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class LocalServer {
    private static HttpServer server;
    private static File root;

    /** Starts the server once (port 0 picks a free port) serving files under folder; returns its base url. */
    public static synchronized String start(int port, File folder) throws IOException {
        root = folder;
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", LocalServer::serveFile);
            server.createContext("/data/2.5/forecast", new ForecastHandler());
            server.createContext("/explore", new ExploreHandler());
            server.start();
        }
        return url();
    }

    public static String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static File root() {
        return root;
    }

    private static void serveFile(HttpExchange ex) throws IOException {
        File f = new File(root, ex.getRequestURI().getPath());
        if (!f.isFile() || !f.getCanonicalPath().startsWith(root.getCanonicalPath())) {
            send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
        } else {
            send(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
        }
    }

    public static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
