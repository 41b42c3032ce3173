/*
 * Stand-in for the update and feedback server that com.welrivia.net.UpdateService talks to (the
 * real one can't be had here). GET /update serves the offer from the JSON file it is given, and
 * any other GET the file of that name beside it, such as the icon the offer names; POST /feedback
 * records and prints each report it receives.
 *
 * Run: java stubs/updateserver/UpdateServer.java OFFER.json [PORT]
 * (the port defaults to the one of update_server_url in src/main/res/values/strings.xml)
 */
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UpdateServer {
    public static final int defaultPort = 18087;
    private final HttpServer server;
    private final List<String> feedback = new CopyOnWriteArrayList<>();

    public UpdateServer(final Path offer, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                if (exchange.getRequestMethod().equals("POST") && path.equals("/feedback")) {
                    String report = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    feedback.add(report);
                    System.out.println("feedback: " + report);
                    exchange.sendResponseHeaders(204, -1);
                } else {
                    Path file = path.equals("/update") ? offer
                            : offer.resolveSibling(Paths.get(path).getFileName().toString());
                    if (Files.isRegularFile(file)) {
                        byte[] body = Files.readAllBytes(file);
                        exchange.sendResponseHeaders(200, body.length);
                        try (OutputStream out = exchange.getResponseBody()) {
                            out.write(body);
                        }
                    } else {
                        exchange.sendResponseHeaders(404, -1);
                    }
                }
                exchange.close();
            }
        });
        server.start();
    }

    /** The feedback reports received so far, as the JSON bodies they came in. */
    public List<String> feedback() {
        return feedback;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : defaultPort;
        new UpdateServer(Paths.get(args[0]).toAbsolutePath(), port);
        System.out.println("Update server on http://localhost:" + port + "/ offering " + args[0]);
    }
}
