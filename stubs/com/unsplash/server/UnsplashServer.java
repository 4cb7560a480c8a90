// Stand-in for the Unsplash API (not reachable here): a small HTTP server on this machine that
// answers the photo search over the pictures of a local folder and serves those pictures.
package com.unsplash.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnsplashServer {

    private final HttpServer server;
    private final File folder;

    /** Serves the pictures of the folder on a free port of 127.0.0.1. */
    public UnsplashServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/search/photos", this::search);
        server.createContext("/photos/", exchange -> file(exchange, "/photos/"));
        server.createContext("/thumbs/", exchange -> file(exchange, "/thumbs/"));
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The pictures whose file name holds the query, one page of per_page of them, the total in x-total. */
    private void search(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        // No access key is checked; Unsplash answers 401 to a request that carries none.
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String words = query.getOrDefault("query", "").toLowerCase();
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        // Any page size is served here, while Unsplash caps per_page at 30.
        int perPage = Integer.parseInt(query.getOrDefault("per_page", "10"));
        List<String> found = new ArrayList<>();
        String[] names = folder.list();
        Arrays.sort(names);
        for (String name : names) {
            if (name.toLowerCase().contains(words)) {
                found.add(name);
            }
        }
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(found.size(), page * perPage); i++) {
            JsonObject urls = new JsonObject();
            urls.addProperty("regular", baseUrl() + "photos/" + found.get(i));
            // Only the regular and thumb sizes are given, while Unsplash also gives raw, full and
            // small URLs.
            urls.addProperty("thumb", baseUrl() + "thumbs/" + found.get(i));
            JsonObject photo = new JsonObject();
            photo.addProperty("id", found.get(i).replaceFirst("\\.[^.]*$", ""));
            photo.add("urls", urls);
            results.add(photo);
        }
        JsonObject body = new JsonObject();
        // Only the total is given, while the Unsplash search response also carries total_pages.
        body.addProperty("total", found.size());
        body.add("results", results);
        exchange.getResponseHeaders().add("x-total", String.valueOf(found.size()));
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        send(exchange, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A picture of the folder; the thumbnail is the picture itself. */
    private void file(HttpExchange exchange, String prefix) throws IOException {
        File file = new File(folder, exchange.getRequestURI().getPath().substring(prefix.length()));
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
