package stubs.settings;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the maker's settings server, which can't be had. It serves, from a data folder,
 * the settings JSON that SplashActivity reads ({@code GET /apps/<packageName>} gives
 * {@code apps/<packageName>.json}) and the cross-promotion icons ({@code GET /icons/<file>} gives
 * {@code icons/<file>}); anything it has no file for answers 404.
 * Run: {@code java stubs/settings-server/java/stubs/settings/SettingsServer.java [port] [dataDir]}.
 */
public class SettingsServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path dataDir = Paths.get(args.length > 1 ? args[1] : "stubs/settings-server/data");
        start(port, dataDir);
        System.out.println("Settings server on port " + port + ", data " + dataDir.toAbsolutePath());
    }

    /**
     * Starts the server on the given port; the caller stops it.
     */
    public static HttpServer start(int port, Path dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/apps/", ex -> send(ex, dataDir.resolve("apps"), ".json", "application/json"));
        server.createContext("/icons/", ex -> send(ex, dataDir.resolve("icons"), "", "image/png"));
        server.start();
        return server;
    }

    /**
     * Answers with the file named by the last path segment (plus suffix) in dir, or 404.
     */
    private static void send(HttpExchange ex, Path dir, String suffix, String type) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(ex.getHttpContext().getPath().length());
        Path file = dir.resolve(name + suffix);
        boolean found = !name.isEmpty() && !name.contains("/") && Files.isRegularFile(file);
        byte[] body = found ? Files.readAllBytes(file) : "Not found".getBytes();
        ex.getResponseHeaders().set("Content-Type", found ? type : "text/plain");
        ex.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
