/*
 * Supplies test data. table writes a row file where the stubbed table classes read it. png hands
 * out a fresh loopback address whose last segment names the image size, and hits counts requests
 * per path. until idles the main looper so work posted from other threads can run.
 */
package com.dorrovik.cumtbrowser;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Test data: tables in the folder that bmob.dir names, and PNGs served on loopback.
 */
public class TestData {
    private static HttpServer server;
    /**
     * Counts requests per URL path. The server thread writes it and tests read it, so it is a
     * concurrent map.
     */
    private static final Map<String, Integer> hits = new ConcurrentHashMap<>();

    /** Writes a table of the cloud table service's stand-in. */
    public static File table(String name, String json) throws IOException {
        File file = new File(System.getProperty("bmob.dir"), name + ".json");
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** A new address on loopback that serves a width x height PNG. */
    public static synchronized String png(int width, int height) throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port, which the returned address reads back. The
            // server is never stopped, so the port holds for the whole JVM.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                hits.merge(path, 1, Integer::sum);
                // The last path segment gives the size: "40x30.png" becomes "40x30" and then the
                // parts "40" and "30".
                String[] size = path.substring(path.lastIndexOf('/') + 1).replace(".png", "").split("x");
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]),
                        BufferedImage.TYPE_INT_RGB), "png", png);
                exchange.sendResponseHeaders(200, png.size());
                try (OutputStream out = exchange.getResponseBody()) {
                    png.writeTo(out);
                }
            });
            server.start();
        }
        // The middle segment, the count of paths hit so far plus nanoTime, makes each address new,
        // so caches filled by earlier tests never answer for it.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + hits.size() + "-" + System.nanoTime()
                + "/" + width + "x" + height + ".png";
    }

    /** How often the server was asked for an address that png gave. */
    public static int hits(String url) {
        return hits.getOrDefault(url.substring(url.indexOf('/', 8)), 0);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            // The main looper is paused under Robolectric, so posts from other threads run only
            // when it is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }
}
