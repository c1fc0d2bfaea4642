package stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Working replacement of the app's PHP server on a loopback port: the pages of Endpoints, and
 * /img/NAME.png, a plain placeholder PNG of one colour per name. The data file (stubs/data.json,
 * or the setting lyali.data, or start's argument) may write "{base}" for this server's address
 * without the last slash, and "{day+N}" / "{day-N}" for the date N days from today (yyyy-MM-dd).
 * The SMS sender (sms) and the billing service (billing) are stand-ins; see their classes.
 */
public class StubServer {
    public final SignInService sms = new SignInService();
    public final BillingService billing = new BillingService();
    private final HttpServer http;
    private Endpoints endpoints;
    private final AtomicInteger handling = new AtomicInteger();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    }

    /** Starts a server on port (0: any free port) with dataFile (null: lyali.data or stubs/data.json). */
    public static StubServer start(int port, String dataFile) {
        try {
            StubServer server = new StubServer(port);
            String file = dataFile != null ? dataFile : System.getProperty("lyali.data", "stubs/data.json");
            String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)
                    .replace("{base}", server.url().substring(0, server.url().length() - 1));
            Matcher day = Pattern.compile("\\{day([+-]\\d+)}").matcher(text);
            StringBuffer dated = new StringBuffer();
            while (day.find())
                day.appendReplacement(dated, LocalDate.now().plusDays(Integer.parseInt(day.group(1).replace("+", ""))).toString());
            day.appendTail(dated);
            server.endpoints = new Endpoints(new Gson().fromJson(dated.toString(), JsonObject.class), server.sms, server.billing);
            server.http.createContext("/", server::handle);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "http://127.0.0.1:PORT/". */
    public String url() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** True while a request is being answered. */
    public boolean busy() {
        return handling.get() > 0;
    }

    /** The stored reservations of a client, as get-client-reservations.php lists them (copies). */
    public List<JsonObject> reservations(String client_id) {
        synchronized (endpoints) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject r : endpoints.reservations)
                if (Endpoints.str(r, "client_id").equals(client_id)) list.add(r.deepCopy());
            return list;
        }
    }

    /** The hall ids a client has as favourites, in the order added. */
    public Set<String> favs(String client_id) {
        synchronized (endpoints) {
            return new LinkedHashSet<>(endpoints.favs.getOrDefault(client_id, new LinkedHashSet<>()));
        }
    }

    /** The comments on a hall (copies). */
    public List<JsonObject> comments(String hall_id) {
        synchronized (endpoints) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : endpoints.comments)
                if (Endpoints.str(c, "hall_id").equals(hall_id)) list.add(c.deepCopy());
            return list;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        handling.incrementAndGet();
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            if (path.startsWith("img/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", images.computeIfAbsent(path, StubServer::png));
                return;
            }
            Endpoints.Page page = endpoints.pages.get(path);
            if (page == null) {
                send(exchange, 404, "text/plain", ("No page " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject json = body.trim().isEmpty() ? new JsonObject() : new Gson().fromJson(body, JsonObject.class);
            JsonObject answer;
            synchronized (endpoints) {
                answer = page.answer(query(exchange.getRequestURI().getRawQuery()), json);
            }
            send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            handling.decrementAndGet();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A 160x120 PNG of one colour, picked from the image's name. */
    private static byte[] png(String name) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Color colour = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < 160; x++)
            for (int y = 0; y < 120; y++) image.setRGB(x, y, colour.getRGB());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** Runs the server alone: [port (default 8080)] [data file]. */
    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : null);
        System.out.println("Stub server at " + server.url());
    }
}
