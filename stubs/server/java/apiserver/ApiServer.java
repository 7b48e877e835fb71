/*
 * Stand-in for the app's API server (stubs/server). It serves HttpManager's requests under
 * /gold_finger/api.php/ (see Api), the media the chapters play (/media/NAME.wav, a short tone made
 * here), the cover images (/img/NAME.png, made here) and the pages circles and campaigns link to
 * (/page/circle/ID.html, /page/activity/ID.html). Links in the answers point back at this server,
 * built from the request's Host header.
 *
 * Start: java apiserver.ApiServer [port]  (default 8080); in-process: ApiServer.start(0).
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class ApiServer {

    private static final String PREFIX = "/gold_finger/api.php/";
    private static final Pattern MEDIA = Pattern.compile("/media/([\\w.-]+)\\.wav");
    private static final Pattern IMAGE = Pattern.compile("/img/([\\w.-]+)\\.png");
    private static final Pattern PAGE = Pattern.compile("/page/(circle|activity)/(\\d+)\\.html");
    private static final Pattern HOST = Pattern.compile("[\\w.:\\[\\]-]+");
    /** C major from C4 to C5: each media file plays one of these, picked by its name. */
    private static final double[] NOTES = {261.63, 293.66, 329.63, 349.23, 392.00, 440.00, 493.88, 523.25};
    private static final int[] COLOURS = {0x91A627, 0x3F7FBF, 0xD9822B, 0x8E5EA2, 0x2E9E8F, 0xC8553D, 0x5B6C8F, 0xB5A642};

    private final HttpServer http;
    private final ExecutorService pool;
    private final Api api = new Api(Catalogue.load());
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the loopback address; port 0 takes a free port. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server stand-in listening on http://"
                + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getPort() + PREFIX);
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            boolean post = ex.getRequestMethod().equals("POST");
            if (!post && !ex.getRequestMethod().equals("GET")) {
                send(ex, 405, "text/plain; charset=utf-8", "GET or POST only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String path = ex.getRequestURI().getPath();
            String base = base(ex);
            Matcher m;
            String html = null;
            if (path.startsWith(PREFIX)) {
                Map<String, String> params = query(ex.getRequestURI().getRawQuery());
                // a POST's form body (the login and password requests) adds to the query
                if (post) params.putAll(query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                Map<String, Object> answer = api.answer(path.substring(PREFIX.length()), params);
                int code = answer == null ? 404 : 200;
                if (answer == null) answer = Api.m("status", 0, "info", "接口不存在");
                send(ex, code, "application/json; charset=utf-8", gson.toJson(answer).replace("{base}", base).getBytes(StandardCharsets.UTF_8));
            } else if ((m = MEDIA.matcher(path)).matches()) {
                send(ex, 200, "audio/wav", wav(m.group(1)));
            } else if ((m = IMAGE.matcher(path)).matches()) {
                send(ex, 200, "image/png", png(m.group(1)));
            } else if ((m = PAGE.matcher(path)).matches() && (html = api.page(m.group(1), Integer.parseInt(m.group(2)))) != null) {
                send(ex, 200, "text/html; charset=utf-8", html.replace("{base}", base).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /** This server's address as the client reached it, for the links in the answers. */
    private String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || !HOST.matcher(host).matches()) {
            host = InetAddress.getLoopbackAddress().getHostAddress() + ":" + getPort();
        }
        return "http://" + host;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    /** One second of a sine tone, 16-bit mono PCM at 22050 Hz, with 20 ms fades. */
    static byte[] wav(String name) {
        int rate = 22050;
        int samples = rate;
        double freq = NOTES[Math.floorMod(name.hashCode(), NOTES.length)];
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put(ascii("RIFF")).putInt(36 + samples * 2).put(ascii("WAVE"));
        b.put(ascii("fmt ")).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16);
        b.put(ascii("data")).putInt(samples * 2);
        double fade = rate * 0.02;
        for (int i = 0; i < samples; i++) {
            double envelope = Math.min(1, Math.min(i, samples - 1 - i) / fade);
            b.putShort((short) Math.round(Math.sin(2 * Math.PI * freq * i / rate) * 0.5 * 32767 * envelope));
        }
        return b.array();
    }

    /** A 320x180 RGB picture: a diagonal blend of two colours picked by name, with a light disc. */
    static byte[] png(String name) {
        int w = 320;
        int h = 180;
        int from = COLOURS[Math.floorMod(name.hashCode(), COLOURS.length)];
        int to = COLOURS[Math.floorMod(name.hashCode() / COLOURS.length + 3, COLOURS.length)];
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < h; y++) {
                out.write(0);
                for (int x = 0; x < w; x++) {
                    double t = (double) (x + y) / (w + h);
                    boolean disc = (x - 240) * (x - 240) + (y - 90) * (y - 90) < 50 * 50;
                    for (int shift = 16; shift >= 0; shift -= 8) {
                        double c = ((from >> shift) & 255) * (1 - t) + ((to >> shift) & 255) * t;
                        out.write((int) (disc ? c + (255 - c) * 0.4 : c));
                    }
                }
            }
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            DataOutputStream png = new DataOutputStream(file);
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            out.finish();
            chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
            chunk(png, "IDAT", pixels.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return file.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(DataOutputStream png, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(ascii(type));
        crc.update(data);
        png.writeInt(data.length);
        png.write(ascii(type));
        png.write(data);
        png.writeInt((int) crc.getValue());
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }
}
