/*
 * Stand-in for the app's backend (the server behind utils.Server), which can't be had here.
 * A small HTTP server on this machine's loopback:
 *   GET  <base>version/          {"code": "<V>", "url": "<U>"} for the newest database in the data
 *                                folder (a file named <name>-<V>.db; U is where this server serves it)
 *   GET  /files/<name>           that file
 *   POST <base>device/register   form fields device_id, token, os, lang, data_version: kept and printed
 * Run: java stubs/backend/BackendServer.java <port> [data folder, default stubs/backend/data]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    private static final Pattern VERSIONED = Pattern.compile(".*-(\\d+)\\.db");
    private static final List<Map<String, String>> devices = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        File data = new File(args.length > 1 ? args[1] : "stubs/backend/data");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, data);
            } catch (RuntimeException e) {
                send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8), "text/plain");
            }
        });
        server.start();
        System.out.println("backend stand-in on http://127.0.0.1:" + port + "/, data in " + data);
    }

    private static void handle(HttpExchange exchange, File data) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if (method.equals("GET") && path.endsWith("/version/")) {
            File newest = null;
            long newestVersion = -1;
            File[] files = data.listFiles();
            for (File f : files == null ? new File[0] : files) {
                Matcher m = VERSIONED.matcher(f.getName());
                if (m.matches() && Long.parseLong(m.group(1)) > newestVersion) {
                    newestVersion = Long.parseLong(m.group(1));
                    newest = f;
                }
            }
            if (newest == null) {
                send(exchange, 404, "no database".getBytes(StandardCharsets.UTF_8), "text/plain");
                return;
            }
            String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/" + newest.getName();
            String json = "{\"code\": \"" + newestVersion + "\", \"url\": \"" + url + "\"}";
            send(exchange, 200, json.getBytes(StandardCharsets.UTF_8), "application/json");
        } else if (method.equals("GET") && path.startsWith("/files/")) {
            File f = new File(data, new File(path).getName());
            if (f.isFile()) {
                send(exchange, 200, Files.readAllBytes(f.toPath()), "application/octet-stream");
            } else {
                send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
            }
        } else if (method.equals("POST") && path.endsWith("/device/register")) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> device = new LinkedHashMap<>();
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    device.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            int count;
            synchronized (devices) {
                devices.add(device);
                count = devices.size();
            }
            System.out.println("device/register " + device);
            send(exchange, 200, ("{\"registered\": " + count + "}").getBytes(StandardCharsets.UTF_8), "application/json");
        } else {
            send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
