// Stand-in for the school's server (its servlets, the activation lists and the file host): the messaging calls (the trays so far).
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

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
                if (r != null && (SchoolData.num(r, "ESTADO", 0) == 1) == (tray == Tray.DELETED)) {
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
        r.addProperty("TOTAL", chosen.size());
        return r;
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
        } else {
            JsonObject mine = recipient(m, userId);
            o.addProperty("ESTADOLEIDO", String.valueOf(SchoolData.num(mine, "LEIDO", 0)));
            o.addProperty("ESTADO", String.valueOf(SchoolData.num(mine, "ESTADO", 0)));
            o.addProperty("IDDESTINATARIO", userId);
            o.addProperty("TIPO_DESTINATARIO", "0");
            o.addProperty("IMAGEN", personPhoto(d, senderId, senderType));
        }
        o.addProperty("TIPO_REMITENTE", String.valueOf(senderType));
        JsonArray adjuntos = m.getAsJsonArray("adjuntos");
        o.addProperty("BOCONTIENE", adjuntos != null && adjuntos.size() > 0 ? "1" : "0");
        o.addProperty("ID2", SchoolData.str(m, "IDMENSAJE"));
        o.addProperty("FECHA", SchoolData.str(m, "FECHA"));
        o.addProperty("ASUNTO", SchoolData.str(m, "ASUNTO", ""));
        o.addProperty("REMITENTE", senderId);
        o.addProperty("NOMBREMIT", personName(d, senderId, senderType));
        o.addProperty("RESUMEN", summary(SchoolData.str(m, "CONTENIDO")));
        o.addProperty("DESTINATARIO", String.join("; ", names));
        o.addProperty("CHECKED", "0");
        o.addProperty("ALUMNOS", SchoolData.str(m, "ALUMNOS", ""));
        o.addProperty("ORDEN", String.valueOf(orden));
        return o;
    }
}
