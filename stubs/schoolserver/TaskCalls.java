// Stand-in for the school's server (its servlets, the activation lists and the file host): the teacher's tasks (mis tareas) and the comment of a task.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Tasks live in "tareas", one per ID, each owned by a staff member (IDUSUARIO). FECHACREACION is
 * "dd/MM/yyyy HH:mm", FECHAFINALIZACION "dd/MM/yyyy" or "" while open. A task of type 1 asks for a comment on the
 * record it points at (IDRELACIONADO, with ASIGQE and IDRRI); saving the comment completes it.
 */
final class TaskCalls {

    private TaskCalls() {
    }

    static void register(Map<String, Metodo> m) {
        m.put("GETMISTAREAS", TaskCalls::tasks);
        m.put("SETTAREAS", TaskCalls::save);
        m.put("FSETCOMPLETARTAREA", (p, d) -> complete(p, d, true));
        m.put("FSETDESCOMPLETARTAREA", (p, d) -> complete(p, d, false));
        m.put("FGETCOMENTARIO", TaskCalls::comment);
        m.put("SETCOMENTARIO", TaskCalls::saveComment);
    }

    private static LocalDateTime created(JsonObject t) {
        try {
            return LocalDateTime.parse(SchoolData.str(t, "FECHACREACION", ""), SchoolData.DMY_HM);
        } catch (RuntimeException e) {
            return LocalDateTime.MIN;
        }
    }

    /** GETMISTAREAS (TareasServlet): CID, IDPADRE (the staff member), IDESQUEMA -> tareas, newest first. */
    static JsonObject tasks(Map<String, String> p, SchoolData d) {
        String uid = p.getOrDefault("IDPADRE", "").trim();
        String cid = p.getOrDefault("CID", String.valueOf(d.cid())).trim();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject t : d.list("tareas")) {
            if (uid.equals(SchoolData.str(t, "IDUSUARIO")) && cid.equals(SchoolData.str(t, "CID"))) {
                JsonObject item = t.deepCopy();
                item.remove("COMENTARIO");
                mine.add(item);
            }
        }
        mine.sort(Comparator.comparing(TaskCalls::created).reversed());
        JsonArray out = new JsonArray();
        mine.forEach(out::add);
        JsonObject r = new JsonObject();
        r.add("tareas", out);
        return r;
    }

    /**
     * SETTAREAS: TAREA (JSON text: ID, TIPOTAREA, DESCRIPCION, COMPLETADA, CID, IDUSUARIO), YEAR, IDESQUEMA. ID "0"
     * adds a task with a new ID and today's date and time; another ID changes that task's description. -> ID,
     * FECHACREACION.
     */
    static JsonObject save(Map<String, String> p, SchoolData d) {
        JsonObject in = JsonParser.parseString(p.getOrDefault("TAREA", "{}")).getAsJsonObject();
        long id = SchoolData.lng(SchoolData.str(in, "ID"), -1);
        String uid = SchoolData.str(in, "IDUSUARIO", "").trim();
        if (d.user(uid) == null || SchoolData.str(in, "DESCRIPCION", "").isBlank()) {
            return SchoolData.error("Tarea no válida");
        }
        JsonObject t;
        if (id == 0) {
            long next = 4001;
            for (JsonObject o : d.list("tareas")) {
                next = Math.max(next, SchoolData.lng(SchoolData.str(o, "ID"), 0) + 1);
            }
            t = new JsonObject();
            t.addProperty("ID", next);
            t.addProperty("IDUSUARIO", Long.parseLong(uid));
            t.addProperty("CID", SchoolData.num(in, "CID", d.cid()));
            t.addProperty("TIPOTAREA", SchoolData.num(in, "TIPOTAREA", 0));
            t.addProperty("COMPLETADA", SchoolData.num(in, "COMPLETADA", 0));
            t.addProperty("FECHACREACION", d.now().format(SchoolData.DMY_HM));
            t.addProperty("FECHAFINALIZACION", "");
            t.addProperty("ASIGQE", "");
            t.addProperty("IDRRI", 0);
            t.addProperty("IDRELACIONADO", 0);
            t.addProperty("COMENTARIO", "");
            d.arr("tareas").add(t);
        } else {
            t = d.find("tareas", "ID", id);
            if (t == null || !uid.equals(SchoolData.str(t, "IDUSUARIO"))) {
                return SchoolData.error("Tarea no encontrada");
            }
        }
        t.addProperty("DESCRIPCION", SchoolData.str(in, "DESCRIPCION"));
        JsonObject r = new JsonObject();
        r.addProperty("ID", SchoolData.lng(SchoolData.str(t, "ID"), 0));
        r.addProperty("FECHACREACION", SchoolData.str(t, "FECHACREACION", ""));
        return r;
    }

    private static void setCompleted(JsonObject t, boolean done, SchoolData d) {
        t.addProperty("COMPLETADA", done ? 1 : 0);
        t.addProperty("FECHAFINALIZACION", done ? d.today().format(SchoolData.DMY) : "");
    }

    /** FSETCOMPLETARTAREA / FSETDESCOMPLETARTAREA: IDTAREA, IDESQUEMA -> EXITO 1. */
    static JsonObject complete(Map<String, String> p, SchoolData d, boolean done) {
        JsonObject t = d.find("tareas", "ID", p.getOrDefault("IDTAREA", "").trim());
        if (t == null) {
            return SchoolData.error("Tarea no encontrada");
        }
        setCompleted(t, done, d);
        return SchoolData.exito(1);
    }

    /** The comment task (type 1) of a comment call: its owner (IDADMIN) and the record it points at (IDACTA, ASIGQE, IDRRI). */
    private static JsonObject commentTask(Map<String, String> p, SchoolData d) {
        for (JsonObject t : d.list("tareas")) {
            if (SchoolData.num(t, "TIPOTAREA", 0) == 1
                    && p.getOrDefault("IDADMIN", "").trim().equals(SchoolData.str(t, "IDUSUARIO"))
                    && p.getOrDefault("IDACTA", "").trim().equals(SchoolData.str(t, "IDRELACIONADO"))
                    && p.getOrDefault("ASIGQE", "").trim().equals(SchoolData.str(t, "ASIGQE", ""))
                    && p.getOrDefault("IDRRI", "").trim().equals(SchoolData.str(t, "IDRRI"))
                    && (!p.containsKey("IDTAREA") || p.get("IDTAREA").trim().equals(SchoolData.str(t, "ID")))) {
                return t;
            }
        }
        return null;
    }

    /**
     * FGETCOMENTARIO (RegActasEntrevistasServlet): CID, IDADMIN (the task's owner), IDACTA (its IDRELACIONADO),
     * ASIGQE, IDRRI, IDPADRE, IDESQUEMA -> COMENTARIO (HTML).
     */
    static JsonObject comment(Map<String, String> p, SchoolData d) {
        JsonObject t = commentTask(p, d);
        if (t == null) {
            return SchoolData.error("Tarea no encontrada");
        }
        JsonObject r = new JsonObject();
        r.addProperty("COMENTARIO", SchoolData.str(t, "COMENTARIO", ""));
        return r;
    }

    /** SETCOMENTARIO: the FGETCOMENTARIO fields plus IDTAREA, YEAR, COMENTARIO -> EXITO 1; the task is completed. */
    static JsonObject saveComment(Map<String, String> p, SchoolData d) {
        JsonObject t = commentTask(p, d);
        if (t == null) {
            return SchoolData.error("Tarea no encontrada");
        }
        t.addProperty("COMENTARIO", p.getOrDefault("COMENTARIO", ""));
        setCompleted(t, true, d);
        return SchoolData.exito(1);
    }
}
