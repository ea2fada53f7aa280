// Stand-in for the school's server (its servlets, the activation lists and the file host): the messaging calls (trays, a message's body, recipients and attachments, favourite, read, delete, sending).
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Messages live in "mensajes", one per IDMENSAJE (sent to the app as ID2); each recipient row holds that
 * recipient's LEIDO and ESTADO (0 normal, 1 deleted, 2 favourite); ESTADOREMITENTE is the sender's copy.
 */
final class MessageCalls {

    static final int PAGE = 25;

    private MessageCalls() {
    }

    static void register(Map<String, Metodo> m) {
        m.put("FGETBANDEJAENTRADATUTOR", (p, d) -> tray(p, d, Tray.INBOX));
        m.put("FGETBANDEJAENTRADATUTORELIMINADOS", (p, d) -> tray(p, d, Tray.DELETED));
        m.put("FGETBANDEJASALIDATUTOR", (p, d) -> tray(p, d, Tray.SENT));
        m.put("FSETMENSAJECONDESTINATARIOSADJ", MessageCalls::send);
        m.put("FGETCONTENIDOPORCID", MessageCalls::content);
        m.put("FGETLISTADESTINATARIOSMENSAJE", (p, d) -> {
            JsonObject m0 = message(p, d, "IDMENSAJE");
            if (m0 == null) {
                return SchoolData.error("Mensaje desconocido");
            }
            JsonObject r = new JsonObject();
            r.add("destinatarios", recipients(m0, d));
            return r;
        });
        m.put("FGETADJUNTOSMENSAJE", MessageCalls::attachments);
        m.put("FUPDMENSAJEFAVORITOTUTOR", MessageCalls::favourite);
        m.put("FUPDMENSAJELEIDOTUTOR", (p, d) -> setRead(p, d, 1));
        m.put("FUPDMENSAJELEIDONOLEIDOTUTOR", (p, d) -> setRead(p, d, (int) SchoolData.lng(p.get("ESTADOLEIDO"), 1)));
        m.put("FDELMENSAJERECIBIDOTUTOR", MessageCalls::delete);
        m.put("FDELMENSAJEENVIADOTUTOR", MessageCalls::delete);
    }

    /** A new message from a staff member to staff members, unread, dated now; returns its IDMENSAJE. */
    static long deliver(SchoolData d, String fromUid, String subject, String html, String... toUids) {
        long id = 0;
        for (JsonObject m : d.list("mensajes")) {
            id = Math.max(id, SchoolData.lng(SchoolData.str(m, "IDMENSAJE"), 0));
        }
        JsonObject m = new JsonObject();
        m.addProperty("IDMENSAJE", ++id);
        m.addProperty("FECHA", d.now().format(SchoolData.DMY_HM));
        m.addProperty("REMITENTE", Long.parseLong(fromUid));
        m.addProperty("TIPO_REMITENTE", 0);
        m.addProperty("ESTADOREMITENTE", 0);
        m.addProperty("ASUNTO", subject);
        m.addProperty("CONTENIDO", html);
        m.addProperty("ALUMNOS", "");
        JsonArray to = new JsonArray();
        for (String uid : toUids) {
            JsonObject r = new JsonObject();
            r.addProperty("ID", Long.parseLong(uid));
            r.addProperty("TIPO", 0);
            r.addProperty("LEIDO", 0);
            r.addProperty("ESTADO", 0);
            r.addProperty("OCULTO", 0);
            to.add(r);
        }
        m.add("destinatarios", to);
        m.add("adjuntos", new JsonArray());
        d.arr("mensajes").add(m);
        return id;
    }

    static JsonObject message(Map<String, String> p, SchoolData d, String field) {
        String id = p.get(field);
        return id == null ? null : d.find("mensajes", "IDMENSAJE", id.trim());
    }

    /** The recipients as the detail reads them: IMAGEN, NOMBRE, TIPOCOM, LEIDO, IDCOMPONENTE, OCULTO, CID. */
    static JsonArray recipients(JsonObject m, SchoolData d) {
        JsonArray list = new JsonArray();
        for (JsonObject r : SchoolData.objects(m.getAsJsonArray("destinatarios"))) {
            String id = SchoolData.str(r, "ID");
            int tipo = SchoolData.num(r, "TIPO", 0);
            JsonObject o = new JsonObject();
            o.addProperty("IMAGEN", personPhoto(d, id, tipo));
            o.addProperty("NOMBRE", personName(d, id, tipo));
            o.addProperty("TIPOCOM", tipo);
            o.addProperty("LEIDO", SchoolData.num(r, "LEIDO", 0));
            o.addProperty("IDCOMPONENTE", Long.parseLong(id));
            o.addProperty("OCULTO", SchoolData.num(r, "OCULTO", 0));
            o.addProperty("CID", d.cid());
            list.add(o);
        }
        return list;
    }

    /** FGETCONTENIDOPORCID: IDMENSAJE -> CONTENIDO (the HTML body) and DESTINATARIOS. */
    static JsonObject content(Map<String, String> p, SchoolData d) {
        JsonObject m = message(p, d, "IDMENSAJE");
        if (m == null) {
            return SchoolData.error("Mensaje desconocido");
        }
        JsonObject r = new JsonObject();
        r.addProperty("CONTENIDO", SchoolData.str(m, "CONTENIDO"));
        r.add("DESTINATARIOS", recipients(m, d));
        return r;
    }

    /** FGETADJUNTOSMENSAJE: ID2 -> adjuntos (NOMBRE, EXTENSION, TAMANIO, IDMENSAJE, CID), kept under MAIL/<CID>/<IDMENSAJE>/. */
    static JsonObject attachments(Map<String, String> p, SchoolData d) {
        JsonObject m = message(p, d, "ID2");
        if (m == null) {
            return SchoolData.error("Mensaje desconocido");
        }
        JsonArray list = new JsonArray();
        for (JsonObject a : SchoolData.objects(m.getAsJsonArray("adjuntos"))) {
            JsonObject o = new JsonObject();
            o.addProperty("NOMBRE", SchoolData.str(a, "NOMBRE"));
            o.addProperty("EXTENSION", SchoolData.str(a, "EXTENSION", ""));
            o.addProperty("TAMANIO", SchoolData.str(a, "TAMANIO", ""));
            o.addProperty("IDMENSAJE", SchoolData.lng(SchoolData.str(m, "IDMENSAJE"), 0));
            o.addProperty("CID", d.cid());
            list.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("adjuntos", list);
        return r;
    }

    /** The recipient row of IDPADRE (of type TIPOUSUARIO, default staff) in the message IDMENSAJE. */
    private static JsonObject recipientRow(Map<String, String> p, SchoolData d) {
        JsonObject m = message(p, d, "IDMENSAJE");
        String id = p.getOrDefault("IDPADRE", "").trim();
        int tipo = (int) SchoolData.lng(p.get("TIPOUSUARIO"), 0);
        for (JsonObject r : m == null ? List.<JsonObject>of() : SchoolData.objects(m.getAsJsonArray("destinatarios"))) {
            if (SchoolData.num(r, "TIPO", 0) == tipo && id.equals(SchoolData.str(r, "ID"))) {
                return r;
            }
        }
        return null;
    }

    /** FUPDMENSAJEFAVORITOTUTOR: ESTADOLEIDO carries the state toggled from (2 favourite -> 0, else -> 2); EXITO 1. */
    static JsonObject favourite(Map<String, String> p, SchoolData d) {
        JsonObject r = recipientRow(p, d);
        if (r == null) {
            return SchoolData.error("Mensaje desconocido");
        }
        r.addProperty("ESTADO", SchoolData.lng(p.get("ESTADOLEIDO"), 0) == 2 ? 0 : 2);
        return SchoolData.exito(1);
    }

    /** FUPDMENSAJELEIDOTUTOR (read) and FUPDMENSAJELEIDONOLEIDOTUTOR (ESTADOLEIDO 0 unread, 1 read): EXITO 1. */
    static JsonObject setRead(Map<String, String> p, SchoolData d, int leido) {
        JsonObject r = recipientRow(p, d);
        if (r == null) {
            return SchoolData.exito(0);
        }
        r.addProperty("LEIDO", leido);
        return SchoolData.exito(1);
    }

    /**
     * FDELMENSAJERECIBIDOTUTOR / FDELMENSAJEENVIADOTUTOR with BOTONPULSADO, the tray it was deleted from: from the
     * sent tray (2) the sender's copy is dropped; from the deleted tray (3) the user's copy is gone for good (ESTADO 3);
     * else the user's copy goes to the deleted tray (ESTADO 1).
     */
    static JsonObject delete(Map<String, String> p, SchoolData d) {
        long tray = SchoolData.lng(p.get("BOTONPULSADO"), 1);
        if (tray == 2) {
            JsonObject m = message(p, d, "IDMENSAJE");
            if (m == null || !p.getOrDefault("IDPADRE", "").trim().equals(SchoolData.str(m, "REMITENTE"))) {
                return SchoolData.error("Mensaje desconocido");
            }
            m.addProperty("ESTADOREMITENTE", 1);
            return SchoolData.exito(1);
        }
        JsonObject r = recipientRow(p, d);
        if (r == null) {
            return SchoolData.error("Mensaje desconocido");
        }
        r.addProperty("ESTADO", tray == 3 ? 3 : 1);
        return SchoolData.exito(1);
    }

    enum Tray { INBOX, DELETED, SENT }

    /** A staff member (TIPO 0) or a parent (TIPO 1). */
    static JsonObject person(SchoolData d, String id, int tipo) {
        return tipo == 1 ? d.find("padres", "ID", id) : d.user(id);
    }

    static String personName(SchoolData d, String id, int tipo) {
        JsonObject who = person(d, id, tipo);
        return who == null ? "" : SchoolData.listName(who);
    }

    /** The QE-relative path of a person's photo ("" when there is none). */
    static String personPhoto(SchoolData d, String id, int tipo) {
        JsonObject who = person(d, id, tipo);
        if (who == null || SchoolData.str(who, "IMAGEN") == null) {
            return "";
        }
        return tipo == 1 ? d.parentPhotoPath(who) : d.staffPhotoPath(who);
    }

    static JsonObject recipient(JsonObject message, String userId) {
        for (JsonObject r : SchoolData.objects(message.getAsJsonArray("destinatarios"))) {
            if (SchoolData.num(r, "TIPO", 0) == 0 && userId.equals(SchoolData.str(r, "ID"))) {
                return r;
            }
        }
        return null;
    }

    static LocalDateTime date(JsonObject message) {
        try {
            return LocalDateTime.parse(SchoolData.str(message, "FECHA"), SchoolData.DMY_HM);
        } catch (RuntimeException e) {
            return LocalDateTime.MIN;
        }
    }

    static String summary(String html) {
        String text = html == null ? "" : html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        return text.length() > 100 ? text.substring(0, 100) + "…" : text;
    }

    /**
     * FGETBANDEJAENTRADATUTOR / ...ELIMINADOS / FGETBANDEJASALIDATUTOR (MensajesServlet): IDPADRE, CID, IDESQUEMA,
     * TIPOUSUARIO, VERSION; optional paging CURRENT_PAGE (1-based; pages of NUMMENSAJES, default 25) and IDMENSAJEMAX
     * (> 0: only newer messages) -> mensajes, newest first. The inbox holds the messages not deleted (favourites
     * included, ESTADO 2), the deleted tray those with ESTADO 1, the sent tray the user's own not deleted.
     */
    static JsonObject tray(Map<String, String> p, SchoolData d, Tray tray) {
        String userId = p.getOrDefault("IDPADRE", p.getOrDefault("IDUSUARIO", "")).trim();
        if (d.user(userId) == null) {
            return SchoolData.error("Usuario desconocido");
        }
        long newerThan = SchoolData.lng(p.get("IDMENSAJEMAX"), 0);
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject m : d.list("mensajes")) {
            if (SchoolData.lng(SchoolData.str(m, "IDMENSAJE"), 0) <= newerThan) {
                continue;
            }
            if (tray == Tray.SENT) {
                boolean mine = SchoolData.num(m, "TIPO_REMITENTE", 0) == 0 && userId.equals(SchoolData.str(m, "REMITENTE"));
                if (mine && SchoolData.num(m, "ESTADOREMITENTE", 0) != 1) {
                    chosen.add(m);
                }
            } else {
                JsonObject r = recipient(m, userId);
                int estado = r == null ? 3 : SchoolData.num(r, "ESTADO", 0);
                if (estado != 3 && (estado == 1) == (tray == Tray.DELETED)) {
                    chosen.add(m);
                }
            }
        }
        chosen.sort(Comparator.comparing(MessageCalls::date).reversed()
                .thenComparing(m -> -SchoolData.lng(SchoolData.str(m, "IDMENSAJE"), 0)));
        int from = 0;
        int to = chosen.size();
        long page = SchoolData.lng(p.get("CURRENT_PAGE"), 0);
        if (page > 0) {
            int size = (int) SchoolData.lng(p.get("NUMMENSAJES"), PAGE);
            from = (int) Math.min(chosen.size(), (page - 1) * size);
            to = Math.min(chosen.size(), from + size);
        }
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) {
            list.add(row(chosen.get(i), userId, tray, i + 1, d));
        }
        JsonObject r = new JsonObject();
        r.add("mensajes", list);
        return r;
    }

    /**
     * FSETMENSAJECONDESTINATARIOSADJ (MensajesServlet): OS, IDPADRE, CID, IDESQUEMA, TIPOUSUARIO, ASUNTO, CONTENIDO,
     * DESTINATARIOS (JSON text [{ID, TIPO, NOMBRE, NOMBREVISIBLE}]: TIPO 0 staff, 1 parent, 3 group and 4 function
     * given as their members), RUTAGENERADA (the upload folder under MAIL/<CID>/, or ""), ADJUNTOS (JSON text
     * [{EXTENSION, TAMANIO, NOMBRE}]), IDMENSAJEREL (the forwarded message, 0 if none), VERSION -> EXITO: the new
     * IDMENSAJE, kept in the sender's sent tray and the recipients' inboxes. Each attachment is taken from the upload
     * folder (the file whose name reduces to NOMBRE as the app reduces it) or, forwarding, from the forwarded
     * message's, and kept under MAIL/<CID>/<IDMENSAJE>/<NOMBRE>.
     */
    static JsonObject send(Map<String, String> p, SchoolData d) {
        String userId = p.getOrDefault("IDPADRE", "").trim();
        if (d.user(userId) == null) {
            return SchoolData.error("Usuario desconocido");
        }
        Set<String> keys = new LinkedHashSet<>();
        JsonArray recipients = new JsonArray();
        for (JsonObject r : SchoolData.objects(JsonParser.parseString(p.getOrDefault("DESTINATARIOS", "[]")).getAsJsonArray())) {
            String id = SchoolData.str(r, "ID", "").trim();
            int tipo = SchoolData.num(r, "TIPO", 0);
            List<String> people = new ArrayList<>();
            if (tipo == 3 || tipo == 4) {
                JsonObject named = d.find(tipo == 3 ? "grupos" : "cargos", "ID", id);
                if (named != null) {
                    for (JsonElement member : named.getAsJsonArray("miembros")) {
                        people.add(member.getAsString());
                    }
                }
                tipo = 0;
            } else {
                people.add(id);
            }
            for (String who : people) {
                if (person(d, who, tipo) != null && keys.add(tipo + ":" + who)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("ID", Long.parseLong(who));
                    o.addProperty("TIPO", tipo);
                    o.addProperty("LEIDO", 0);
                    o.addProperty("ESTADO", 0);
                    o.addProperty("OCULTO", 0);
                    recipients.add(o);
                }
            }
        }
        if (recipients.size() == 0) {
            JsonObject e = SchoolData.error("Sin destinatarios");
            e.addProperty("EXITO", 0);
            return e;
        }
        long id = 7001;
        for (JsonObject m : d.list("mensajes")) {
            id = Math.max(id, SchoolData.lng(SchoolData.str(m, "IDMENSAJE"), 0) + 1);
        }
        String mail = "MAIL/" + d.cid() + "/";
        String folder = p.getOrDefault("RUTAGENERADA", "").trim();
        long related = SchoolData.lng(p.get("IDMENSAJEREL"), 0);
        Path from = d.files.resolve(mail + (related > 0 ? String.valueOf(related) : folder)).normalize();
        JsonArray attachments = new JsonArray();
        for (JsonObject a : SchoolData.objects(JsonParser.parseString(p.getOrDefault("ADJUNTOS", "[]")).getAsJsonArray())) {
            String name = SchoolData.str(a, "NOMBRE", "");
            Path file = attachmentFile(from, name, d);
            if (file != null) {
                try {
                    FileHost.write(mail + id + "/" + name, Files.readAllBytes(file), d);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                JsonObject o = new JsonObject();
                o.addProperty("NOMBRE", name);
                o.addProperty("EXTENSION", SchoolData.str(a, "EXTENSION", ""));
                o.addProperty("TAMANIO", FileHost.size(file.toFile().length()));
                attachments.add(o);
            }
        }
        JsonObject m = new JsonObject();
        m.addProperty("IDMENSAJE", id);
        m.addProperty("FECHA", d.now().format(SchoolData.DMY_HM));
        m.addProperty("REMITENTE", Long.parseLong(userId));
        m.addProperty("TIPO_REMITENTE", 0);
        m.addProperty("ESTADOREMITENTE", 0);
        m.addProperty("ASUNTO", p.getOrDefault("ASUNTO", ""));
        m.addProperty("CONTENIDO", p.getOrDefault("CONTENIDO", ""));
        m.addProperty("ALUMNOS", "");
        if (related > 0) {
            m.addProperty("IDMENSAJEREL", related);
        }
        m.add("destinatarios", recipients);
        m.add("adjuntos", attachments);
        d.arr("mensajes").add(m);
        return SchoolData.exito((int) id);
    }

    /** The file of the folder named NOMBRE, or whose name reduces to it (Utilidades.normalizeIdentifier of the app); null if none. */
    private static Path attachmentFile(Path folder, String name, SchoolData d) {
        if (!folder.startsWith(d.files) || !Files.isDirectory(folder)) {
            return null;
        }
        try (java.util.stream.Stream<Path> files = Files.list(folder)) {
            return files.filter(f -> f.getFileName().toString().equals(name) || reduced(f.getFileName().toString()).equals(name))
                    .findFirst().orElse(null);
        } catch (IOException e) {
            return null;
        }
    }

    private static String reduced(String fileName) {
        return Normalizer.normalize(fileName, Normalizer.Form.NFD).replaceAll("\\P{ASCII}+", "")
                .replaceAll("[^a-zA-Z0-9.]", "").toLowerCase(Locale.ROOT);
    }

    private static JsonObject row(JsonObject m, String userId, Tray tray, int orden, SchoolData d) {
        List<JsonObject> recipients = SchoolData.objects(m.getAsJsonArray("destinatarios"));
        List<String> names = new ArrayList<>();
        for (JsonObject r : recipients) {
            names.add(personName(d, SchoolData.str(r, "ID"), SchoolData.num(r, "TIPO", 0)));
        }
        String senderId = SchoolData.str(m, "REMITENTE");
        int senderType = SchoolData.num(m, "TIPO_REMITENTE", 0);
        JsonObject o = new JsonObject();
        if (tray == Tray.SENT) {
            o.addProperty("ESTADOLEIDO", "1");
            o.addProperty("ESTADO", String.valueOf(SchoolData.num(m, "ESTADOREMITENTE", 0)));
            JsonObject first = recipients.isEmpty() ? null : recipients.get(0);
            o.addProperty("IDDESTINATARIO", first == null ? "-1" : SchoolData.str(first, "ID"));
            o.addProperty("TIPO_DESTINATARIO", first == null ? "-1" : String.valueOf(SchoolData.num(first, "TIPO", 0)));
            o.addProperty("IMAGEN", recipients.size() != 1 ? "MULTIPLE"
                    : personPhoto(d, SchoolData.str(first, "ID"), SchoolData.num(first, "TIPO", 0)));
            // A sent row names its one recipient and carries that one's photo, or else says "Varios destinatarios"
            // (the detail shows it as "see recipients") with IMAGEN "MULTIPLE"; its id and type are the first one's.
            o.addProperty("REMITENTE", o.get("IDDESTINATARIO").getAsString());
            o.addProperty("TIPO_REMITENTE", o.get("TIPO_DESTINATARIO").getAsString());
            o.addProperty("NOMBREMIT", recipients.size() != 1 ? "Varios destinatarios" : names.get(0));
        } else {
            JsonObject mine = recipient(m, userId);
            o.addProperty("ESTADOLEIDO", String.valueOf(SchoolData.num(mine, "LEIDO", 0)));
            o.addProperty("ESTADO", String.valueOf(SchoolData.num(mine, "ESTADO", 0)));
            o.addProperty("IDDESTINATARIO", userId);
            o.addProperty("TIPO_DESTINATARIO", "0");
            o.addProperty("IMAGEN", personPhoto(d, senderId, senderType));
            o.addProperty("REMITENTE", senderId);
            o.addProperty("TIPO_REMITENTE", String.valueOf(senderType));
            o.addProperty("NOMBREMIT", personName(d, senderId, senderType));
        }
        JsonArray adjuntos = m.getAsJsonArray("adjuntos");
        o.addProperty("BOCONTIENE", adjuntos != null && adjuntos.size() > 0 ? "1" : "0");
        o.addProperty("ID2", SchoolData.str(m, "IDMENSAJE"));
        o.addProperty("FECHA", SchoolData.str(m, "FECHA"));
        o.addProperty("ASUNTO", SchoolData.str(m, "ASUNTO", ""));
        o.addProperty("RESUMEN", summary(SchoolData.str(m, "CONTENIDO")));
        o.addProperty("DESTINATARIO", String.join("; ", names));
        o.addProperty("CHECKED", "0");
        o.addProperty("ALUMNOS", SchoolData.str(m, "ALUMNOS", ""));
        o.addProperty("ORDEN", String.valueOf(orden));
        return o;
    }
}
