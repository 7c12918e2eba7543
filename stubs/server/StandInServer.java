// Stand-in for the app's ad server (adserver.example) and picture host (assets.example), which
// can't be had here. Serves on port 80 of this machine:
//   POST /lifestyle_adservice/getad.php and getadexit.php: {"success":1,"data":[...]} with the
//        apps of apps.tsv;
//   GET  /Mustache_Color_Effect/<kind>/...: the placeholder picture of that kind (full, thumb,
//        sticker, icon) from this folder.
// Run: java stubs/server/StandInServer.java stubs/server
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class StandInServer {

    public static void main(String[] args) throws IOException {
        Path dir = Paths.get(args.length > 0 ? args[0] : "stubs/server");
        HttpServer server = HttpServer.create(new InetSocketAddress(80), 0);
        server.createContext("/lifestyle_adservice/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            if (!"POST".equals(exchange.getRequestMethod())
                    || !(path.endsWith("/getad.php") || path.endsWith("/getadexit.php"))) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            List<String> apps = new ArrayList<>();
            for (String line : Files.readAllLines(dir.resolve("apps.tsv"), StandardCharsets.UTF_8)) {
                String[] app = line.split("\t");
                if (!line.startsWith("#") && app.length >= 3) {
                    apps.add("{\"app_name\":" + quoted(app[0]) + ",\"package_name\":" + quoted(app[1])
                            + ",\"app_icon\":" + quoted(app[2]) + "}");
                }
            }
            String body = "{\"success\":1,\"data\":[" + String.join(",", apps) + "]}";
            send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/Mustache_Color_Effect/", exchange -> {
            String[] parts = exchange.getRequestURI().getPath().split("/");
            String kind = parts.length > 3 ? parts[2] : "";
            String file;
            switch (kind) {
                case "full": file = "full.jpg"; break;
                case "thumb": file = "thumb.jpg"; break;
                case "sticker": file = "sticker.png"; break;
                case "icon": file = "icon.png"; break;
                default: send(exchange, 404, "text/plain", new byte[0]); return;
            }
            send(exchange, 200, file.endsWith(".png") ? "image/png" : "image/jpeg",
                    Files.readAllBytes(dir.resolve(file)));
        });
        server.start();
        System.out.println("stand-in server on port 80");
    }

    private static String quoted(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
