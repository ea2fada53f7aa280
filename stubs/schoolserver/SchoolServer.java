// Stand-in for the school's server (its servlets, the activation lists and the file host): the HTTP server on 127.0.0.1, its three hosts and the reading of requests.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One server holds three hosts, told apart by the path:
 * <ul>
 * <li>POST /app/activacion.php, /app/activacion_pruebas.php, /app/activacion2.php: the activation keys;</li>
 * <li>POST (or GET) /WebApp/&lt;Name&gt;Servlet: the servlets, dispatched on the METODO field whatever the name;
 * POST /WebApp/UploadServletFtpNuevo: a multipart upload, kept and served back under /QE/;</li>
 * <li>GET /QE/&lt;path&gt;: the file host.</li>
 * </ul>
 * Each server instance has its own copy of the data (data.json) and its own temp folder for files.
 */
public final class SchoolServer {

    private final HttpServer http;
    private final ExecutorService executor;
    private final SchoolData data;
    private final Map<String, Metodo> metodos = new HashMap<>();

    private SchoolServer(HttpServer http, ExecutorService executor) {
        this.http = http;
        this.executor = executor;
        this.data = new SchoolData("http://127.0.0.1:" + http.getAddress().getPort() + "/");
        SessionCalls.register(metodos);
        AddressBookCalls.register(metodos);
        MessageCalls.register(metodos);
        HomeCalls.register(metodos);
        MeetingCalls.register(metodos);
        GradeCalls.register(metodos);
        TaskCalls.register(metodos);
        InstrumentCalls.register(metodos);
        WorkTimeCalls.register(metodos);
        StudentCalls.register(metodos);
        PartesCalls.register(metodos);
    }

    /** Starts a server on 127.0.0.1 and the given port (0 = any free port). */
    public static SchoolServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "schoolserver");
                t.setDaemon(true);
                return t;
            });
            SchoolServer server;
            try {
                server = new SchoolServer(http, executor);
            } catch (RuntimeException e) {
                http.stop(0);
                executor.shutdownNow();
                throw e;
            }
            http.createContext("/app/", server::activation);
            http.createContext("/WebApp/", server::servlet);
            http.createContext("/QE/", server::file);
            http.createContext("/", ex -> send(ex, 404, "application/json; charset=UTF-8",
                    SchoolData.error("No existe " + ex.getRequestURI().getPath()).toString().getBytes(StandardCharsets.UTF_8)));
            http.setExecutor(executor);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The server's base address, ending in "/", e.g. "http://127.0.0.1:41234/". */
    public String url() {
        return data.baseUrl;
    }

    /** Pins the day the server takes as today (for the calendar weeks and the work-day clock); null = the clock's. */
    public void setToday(LocalDate day) {
        synchronized (data) {
            data.fixedToday = day;
        }
    }

    /** Another staff member sends a message to the given users (as from another device); returns its IDMENSAJE. */
    public long deliverMessage(String fromUid, String subject, String html, String... toUids) {
        synchronized (data) {
            return MessageCalls.deliver(data, fromUid, subject, html, toUids);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        data.deleteFiles();
    }

    /** Serves on the port given as args[0] (or a free one), prints the URL and runs until killed. */
    public static void main(String[] args) {
        SchoolServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
    }

    // ---- the three hosts ----

    private void activation(HttpExchange ex) throws IOException {
        readAll(ex.getRequestBody());
        String name = ex.getRequestURI().getPath().substring("/app/".length());
        if (!name.startsWith("activacion") || !name.endsWith(".php")) {
            sendJson(ex, 404, SchoolData.error("No existe " + name));
            return;
        }
        JsonObject reply = new JsonObject();
        JsonArray claves = new JsonArray();
        synchronized (data) {
            for (JsonObject k : data.list("claves")) {
                JsonObject c = new JsonObject();
                for (String f : new String[] {"clave", "ruta", "activaProf", "cid", "year", "vaProf", "mantenimientoProf",
                        "textoBienMan", "asistencia", "rutaFicherosQe", "maxSizeFicheros"}) {
                    c.addProperty(f, SchoolData.str(k, f));
                }
                c.addProperty("ruta", data.baseUrl + "WebApp/");
                c.addProperty("rutaFicherosQe", data.baseUrl + "QE/");
                claves.add(c);
            }
        }
        reply.add("claves", claves);
        reply.addProperty("ERROR", 0);
        sendJson(ex, 200, reply);
    }

    private void servlet(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String name = ex.getRequestURI().getPath().substring("/WebApp/".length());
        String type = contentType(ex);
        JsonObject reply;
        try {
            if (type.startsWith("multipart/")) {
                List<FileHost.Part> parts = FileHost.multipart(body, type);
                Map<String, String> p = new LinkedHashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), p);
                synchronized (data) {
                    if (name.equals("UploadServletFtpNuevo")) {
                        reply = FileHost.upload(parts, p, data);
                    } else {
                        // A multipart post to a servlet: files are kept and their QE paths passed as fields.
                        p.putAll(FileHost.keepParts(parts, data));
                        reply = call(p);
                    }
                }
            } else {
                Map<String, String> p = params(ex.getRequestURI().getRawQuery(), type, body);
                synchronized (data) {
                    reply = call(p);
                }
            }
        } catch (RuntimeException e) {
            reply = SchoolData.error(name + ": " + e);
        }
        if (!reply.has("ERROR")) {
            reply.addProperty("ERROR", 0);
        }
        sendJson(ex, 200, reply);
    }

    private void file(HttpExchange ex) throws IOException {
        readAll(ex.getRequestBody());
        String path = ex.getRequestURI().getPath().substring("/QE/".length());
        byte[] bytes;
        synchronized (data) {
            bytes = FileHost.read(path, data);
        }
        if (bytes == null) {
            sendJson(ex, 404, SchoolData.error("No existe el fichero " + path));
        } else {
            send(ex, 200, FileHost.mimeType(path), bytes);
        }
    }

    /** Runs the METODO of the request (unknown METODO: ERROR 1). */
    private JsonObject call(Map<String, String> p) {
        String name = p.get("METODO");
        Metodo m = name == null ? null : metodos.get(name.trim().toUpperCase(Locale.ROOT));
        JsonObject reply;
        if (m == null) {
            reply = SchoolData.error(name == null ? "Falta METODO" : "METODO desconocido: " + name);
        } else {
            try {
                reply = m.call(p, data);
            } catch (RuntimeException e) {
                reply = SchoolData.error(name + ": " + e);
            }
        }
        return reply;
    }

    // ---- request reading ----

    /** Fields of a request: the query string, then a form-encoded body or a JSON object body. */
    static Map<String, String> params(String rawQuery, String contentType, byte[] body) {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(rawQuery, p);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (contentType.contains("json") || text.startsWith("{")) {
            parseJson(text, p);
        } else {
            parseForm(text, p);
        }
        if (!p.containsKey("METODO")) {
            // A JSON object sent inside a single field (e.g. json={...}).
            for (String v : List.copyOf(p.values())) {
                if (v.startsWith("{")) {
                    parseJson(v, p);
                }
            }
        }
        return p;
    }

    static void parseForm(String text, Map<String, String> p) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!key.isEmpty()) {
                p.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }

    static void parseJson(String text, Map<String, String> p) {
        if (text.isEmpty()) {
            return;
        }
        try {
            JsonElement e = JsonParser.parseString(text);
            if (!e.isJsonObject()) {
                return;
            }
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                JsonElement v = f.getValue();
                if (!v.isJsonNull()) {
                    p.put(f.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } catch (RuntimeException ignored) {
            // Not JSON: no fields from it.
        }
    }

    private static String contentType(HttpExchange ex) {
        String t = ex.getRequestHeaders().getFirst("Content-Type");
        return t == null ? "" : t.toLowerCase(Locale.ROOT);
    }

    static byte[] readAll(InputStream in) throws IOException {
        try (in) {
            return in.readAllBytes();
        }
    }

    // ---- replies ----

    private static void sendJson(HttpExchange ex, int status, JsonObject reply) throws IOException {
        send(ex, status, "application/json; charset=UTF-8", SchoolData.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
