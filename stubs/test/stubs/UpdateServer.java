// Stand-in for the app's update server (updates.example:80): serves version.html,
// blacklist_apps.xml and blacklist_files.xml from a folder, 404 for anything else. The app reaches
// it as an HTTP proxy (http.proxyHost=127.0.0.1, http.proxyPort=PORT), so its URLs stay as written.
// Run: java stubs/test/stubs/UpdateServer.java PORT FOLDER
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

public class UpdateServer {
    private static final List<String> FILES =
            Arrays.asList("version.html", "blacklist_apps.xml", "blacklist_files.xml");

    public static HttpServer start(int port, Path folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> serve(exchange, folder));
        server.start();
        return server;
    }

    private static void serve(HttpExchange exchange, Path folder) throws IOException {
        // Proxy-form request lines carry the whole URL; only its path names the file.
        String name = exchange.getRequestURI().getPath().substring(1);
        Path file = folder.resolve(name);
        byte[] body = FILES.contains(name) && Files.isRegularFile(file)
                ? Files.readAllBytes(file) : null;
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Update server on 127.0.0.1:" + args[0] + " serving " + args[1]);
    }
}
