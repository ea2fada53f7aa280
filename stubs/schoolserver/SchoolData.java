// Stand-in for the school's server (its servlets, the activation lists and the file host): the school's data (data.json) held in memory per server, with the helpers the calls share.
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

final class SchoolData {

    /** Replies keep their nulls (the app tells "null" apart from a missing key). */
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final DateTimeFormatter DMY_HM = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
    static final DateTimeFormatter DMY_HMS = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");

    final String baseUrl;
    final JsonObject root;
    /** Folder served under QE/: seeded attachments and event documents, uploads, generated reports. */
    final Path files;
    /** The day the server takes as today; null = the clock's. */
    LocalDate fixedToday;

    SchoolData(String baseUrl) {
        this.baseUrl = baseUrl;
        this.root = load();
        try {
            this.files = Files.createTempDirectory("schoolserver");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        FileHost.seed(this);
    }

    /** data.json from the class path, else from stubs/schoolserver/ under the working folder or one above the classes. */
    private static JsonObject load() {
        try (InputStream in = SchoolServer.class.getResourceAsStream("data.json")) {
            if (in != null) {
                return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<Path> candidates = new ArrayList<>();
        candidates.add(Path.of("stubs", "schoolserver", "data.json"));
        try {
            Path p = Path.of(SchoolServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; p != null; p = p.getParent()) {
                candidates.add(p.resolve("stubs").resolve("schoolserver").resolve("data.json"));
            }
        } catch (Exception ignored) {
            // No code source: the working folder only.
        }
        for (Path c : candidates) {
            if (Files.isRegularFile(c)) {
                try {
                    return JsonParser.parseString(Files.readString(c, StandardCharsets.UTF_8)).getAsJsonObject();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        throw new IllegalStateException("schoolserver: data.json not found on the class path nor in stubs/schoolserver/");
    }

    void deleteFiles() {
        try (Stream<Path> walk = Files.walk(files)) {
            walk.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        } catch (IOException ignored) {
            // Left in the temp folder.
        }
    }

    // ---- lists of the data ----

    JsonArray arr(String key) {
        if (!root.has(key) || !root.get(key).isJsonArray()) {
            root.add(key, new JsonArray());
        }
        return root.getAsJsonArray(key);
    }

    /** The objects of a top-level list (live: changing one changes the data). */
    List<JsonObject> list(String key) {
        return objects(arr(key));
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) {
            for (JsonElement e : a) {
                if (e.isJsonObject()) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }

    /** The first object of the list whose field equals the value (compared as text). */
    JsonObject find(String key, String field, Object value) {
        for (JsonObject o : list(key)) {
            if (String.valueOf(value).equals(str(o, field))) {
                return o;
            }
        }
        return null;
    }

    JsonObject centro() {
        return root.getAsJsonObject("centro");
    }

    int cid() {
        return num(centro(), "CID", 1);
    }

    JsonObject user(String uid) {
        return uid == null ? null : find("usuarios", "UID", uid.trim());
    }

    JsonObject userByLogin(String usuario) {
        if (usuario == null) {
            return null;
        }
        for (JsonObject u : list("usuarios")) {
            if (usuario.trim().equalsIgnoreCase(str(u, "USUARIO"))) {
                return u;
            }
        }
        return null;
    }

    static boolean active(JsonObject user) {
        return user != null && num(user, "ACTIVO", 0) == 1;
    }

    // ---- field access ----

    /** A field as text; null when missing or JSON null. */
    static String str(JsonObject o, String f) {
        if (o == null || !o.has(f) || o.get(f).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(f);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String str(JsonObject o, String f, String def) {
        String s = str(o, f);
        return s == null ? def : s;
    }

    static int num(JsonObject o, String f, int def) {
        String s = str(o, f);
        try {
            return s == null ? def : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static long lng(String s, long def) {
        try {
            return s == null ? def : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String fullName(JsonObject person) {
        return str(person, "NOMBRE", "") + " " + str(person, "APELLIDOS", "");
    }

    /** "Apellidos, Nombre", the form of the school's lists. */
    static String listName(JsonObject person) {
        return str(person, "APELLIDOS", "") + ", " + str(person, "NOMBRE", "");
    }

    // ---- replies ----

    static JsonObject error(String mensaje) {
        JsonObject o = new JsonObject();
        o.addProperty("ERROR", 1);
        o.addProperty("MENSAJE", mensaje);
        return o;
    }

    static JsonObject exito(int exito) {
        JsonObject o = new JsonObject();
        o.addProperty("EXITO", exito);
        return o;
    }

    // ---- passwords, as the app sends them ----

    /** Utilidades.shiftText of the app: first character kept, every later one moved up by 3 (by 2 if the first is a digit). */
    static String shift(String text) {
        return move(text, 1);
    }

    static String unshift(String text) {
        return move(text, -1);
    }

    private static String move(String text, int sign) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        int d = Character.isDigit(text.charAt(0)) ? 2 : 3;
        StringBuilder sb = new StringBuilder().append(text.charAt(0));
        for (int i = 1; i < text.length(); i++) {
            sb.append((char) (text.charAt(i) + sign * d));
        }
        return sb.toString();
    }

    // ---- dates ----

    LocalDate today() {
        return fixedToday != null ? fixedToday : LocalDate.now();
    }

    LocalDateTime now() {
        return fixedToday != null ? fixedToday.atTime(LocalDateTime.now().toLocalTime()) : LocalDateTime.now();
    }

    /** Monday of the week of today, moved by the given number of weeks. */
    LocalDate monday(int weeks) {
        LocalDate t = today();
        return t.minusDays(t.getDayOfWeek().getValue() - 1L).plusWeeks(weeks);
    }

    static LocalDate parseDmy(String s) {
        try {
            return s == null || s.isBlank() ? null : LocalDate.parse(s.trim(), DMY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A working day: one of jornadaLaboral.diasLaborables (1 = Monday) with no non-working event on it. */
    boolean workingDay(LocalDate day) {
        boolean listed = false;
        for (JsonElement e : root.getAsJsonObject("jornadaLaboral").getAsJsonArray("diasLaborables")) {
            listed |= e.getAsInt() == day.getDayOfWeek().getValue();
        }
        if (!listed) {
            return false;
        }
        for (JsonObject ev : list("eventos")) {
            if (num(ev, "laborable", 1) == 0 && day.equals(HomeCalls.eventDay(ev, this, false))) {
                return false;
            }
        }
        return true;
    }

    // ---- file host addresses ----

    String fileUrl(String path) {
        return baseUrl + "QE/" + path.replace(" ", "%20");
    }

    /** Folder of a staff member's photo, as the app builds it: INSPECTORIA/PERSONAL/FOTOS_EMPLEADOS/<cid>/. */
    String staffPhotoPath(JsonObject user) {
        return "INSPECTORIA/PERSONAL/FOTOS_EMPLEADOS/" + cid() + "/" + str(user, "IMAGEN", "");
    }

    String parentPhotoPath(JsonObject parent) {
        return "CENTROS/" + cid() + "/FOTOS_PADRES/" + str(parent, "IMAGEN", "");
    }

    String studentPhotoPath(JsonObject student) {
        return "CENTROS/" + cid() + "/FOTOS_ALUMNOS/" + str(student, "IMAGEN", "");
    }
}
