// Stand-in for the school's server (its servlets, the activation lists and the file host): interviews (actas de entrevista) and meetings (actas de reunión), their lists and reports.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Interviews live in "entrevistas" and meetings in "reuniones", one per IDACTA. A staff member sees the interviews
 * they called (CONVOCA) or are called to (their "Apellidos, Nombre" in CONVOCADOS), and the meetings they called,
 * keep the minutes of (SECRETARIO) or attend (ASISTENTES). A report is a PDF written from the record's data and kept
 * on the file host under INFORMES/; the reply's URL points at it.
 */
final class MeetingCalls {

    private MeetingCalls() {
    }

    static void register(Map<String, Metodo> m) {
        m.put("GETREGACTADEENTREVISTABUSCAR", MeetingCalls::interviews);
        m.put("GENERADESARROLLOENTREVISTA", (p, d) -> interviewReport(p, d, true));
        m.put("GENERAINFORMEENTREVISTAPROFESORES", (p, d) -> interviewReport(p, d, false));
        m.put("GETREGACTADEREUNIONBUSCARAPP", MeetingCalls::meetings);
        m.put("GENERADESARROLLOACTAREUNION", MeetingCalls::meetingReport);
    }

    private static boolean sameCourse(JsonObject acta, Map<String, String> p, SchoolData d) {
        return String.valueOf(SchoolData.num(acta, "CID", 0)).equals(p.getOrDefault("CID", String.valueOf(d.cid())).trim())
                && (!p.containsKey("YEAR") || String.valueOf(SchoolData.num(acta, "YEAR", 0)).equals(p.get("YEAR").trim()));
    }

    /**
     * GETREGACTADEENTREVISTABUSCAR (RegActasEntrevistasServlet): CID, YEAR, IDPADRE (the staff member), IDESQUEMA ->
     * entrevistas, every field of the record; IMAGEN is the student's photo file name (the app adds the folder).
     */
    static JsonObject interviews(Map<String, String> p, SchoolData d) {
        JsonObject user = d.user(p.get("IDPADRE"));
        if (user == null) {
            return SchoolData.error("Usuario no encontrado");
        }
        String uid = SchoolData.str(user, "UID");
        String name = SchoolData.listName(user);
        JsonArray out = new JsonArray();
        for (JsonObject e : d.list("entrevistas")) {
            if (sameCourse(e, p, d) && (uid.equals(SchoolData.str(e, "CONVOCA"))
                    || SchoolData.str(e, "CONVOCADOS", "").contains(name))) {
                JsonObject item = e.deepCopy();
                item.remove("DESARROLLO");
                out.add(item);
            }
        }
        JsonObject r = new JsonObject();
        r.add("entrevistas", out);
        return r;
    }

    /**
     * GENERADESARROLLOENTREVISTA: CID, YEAR, IDACTA, IDACTAPADRE, YEAR2, IDESQUEMA, CARPETAINFORMES -> URL of the
     * interview's development (what was said and agreed). GENERAINFORMEENTREVISTAPROFESORES: CID, YEAR, IDACTA,
     * IDESQUEMA -> URL of the teachers' report (the call, its reason and agenda).
     */
    static JsonObject interviewReport(Map<String, String> p, SchoolData d, boolean development) {
        JsonObject e = d.find("entrevistas", "IDACTA", p.getOrDefault("IDACTA", "").trim());
        if (e == null || !sameCourse(e, p, d)) {
            return SchoolData.error("Acta de entrevista no encontrada");
        }
        StringBuilder text = new StringBuilder(d.centro().get("COLEGIO").getAsString()).append('\n')
                .append(development ? "Desarrollo de la entrevista" : "Informe de entrevista para el profesorado").append('\n')
                .append(SchoolData.str(e, "NOMBRE", "")).append('\n')
                .append("Fecha: ").append(SchoolData.str(e, "FECHADEREUNION", "")).append(' ')
                .append(SchoolData.str(e, "HORACOMPLETA", "")).append('\n')
                .append("Alumno: ").append(SchoolData.str(e, "ALNOMBRETOTAL", "")).append(" (")
                .append(SchoolData.str(e, "COUNIDAD", "")).append(")\n")
                .append("Convocados: ").append(SchoolData.str(e, "CONVOCADOS", "")).append('\n')
                .append("Estado: ").append(SchoolData.str(e, "ESTADOSTR", "")).append('\n');
        if (development) {
            text.append("Desarrollo: ").append(SchoolData.str(e, "DESARROLLO", "")).append('\n')
                    .append("Acuerdos: ").append(SchoolData.str(e, "CIERRE", "")).append('\n')
                    .append("Temas pendientes: ").append(SchoolData.str(e, "TEMASPENDIENTES", ""));
        } else {
            text.append("Motivo: ").append(SchoolData.str(e, "MOTIVO", "")).append('\n')
                    .append("Orden del día: ").append(SchoolData.str(e, "ORDENDELDIA", ""));
        }
        String folder = "INFORMES/" + p.getOrDefault("CARPETAINFORMES", "colegiosqe") + "/" + d.cid() + "/ENTREVISTAS/";
        String path = FileHost.write(folder + (development ? "DesarrolloEntrevista_" : "InformeEntrevista_")
                + SchoolData.str(e, "IDACTA") + ".pdf", FileHost.pdf(text.toString()), d);
        JsonObject r = new JsonObject();
        r.addProperty("URL", d.fileUrl(path));
        return r;
    }

    private static boolean attends(JsonObject meeting, String uid) {
        if (uid.equals(SchoolData.str(meeting, "CONVOCA")) || uid.equals(SchoolData.str(meeting, "SECRETARIO"))) {
            return true;
        }
        JsonArray asistentes = meeting.getAsJsonArray("ASISTENTES");
        if (asistentes != null) {
            for (JsonElement a : asistentes) {
                if (uid.equals(a.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * GETREGACTADEREUNIONBUSCARAPP (RegActaDeReunionServlet): OS, CID, YEAR, IDPADRE (the staff member), IDESQUEMA
     * -> reuniones; NOMBREENCALIDAD is the role the meeting was called in, IMAGEN the full URL of the caller's photo.
     */
    static JsonObject meetings(Map<String, String> p, SchoolData d) {
        JsonObject user = d.user(p.get("IDPADRE"));
        if (user == null) {
            return SchoolData.error("Usuario no encontrado");
        }
        String uid = SchoolData.str(user, "UID");
        JsonArray out = new JsonArray();
        for (JsonObject m : d.list("reuniones")) {
            if (sameCourse(m, p, d) && attends(m, uid)) {
                JsonObject item = m.deepCopy();
                item.remove("ASISTENTES");
                item.remove("DESARROLLO");
                item.add("NOMBREENCALIDAD", item.remove("NOMBREENCALIDADDE"));
                JsonObject caller = d.user(SchoolData.str(m, "CONVOCA"));
                item.addProperty("IMAGEN", caller == null ? "" : d.fileUrl(d.staffPhotoPath(caller)));
                out.add(item);
            }
        }
        JsonObject r = new JsonObject();
        r.add("reuniones", out);
        return r;
    }

    /**
     * GENERADESARROLLOACTAREUNION: OS, CID, YEAR, IDACTA, YEAR2, IDESQUEMA -> URL of the meeting's minutes.
     */
    static JsonObject meetingReport(Map<String, String> p, SchoolData d) {
        JsonObject m = d.find("reuniones", "IDACTA", p.getOrDefault("IDACTA", "").trim());
        if (m == null || !sameCourse(m, p, d)) {
            return SchoolData.error("Acta de reunión no encontrada");
        }
        StringBuilder asistentes = new StringBuilder();
        JsonArray ids = m.getAsJsonArray("ASISTENTES");
        if (ids != null) {
            for (JsonElement a : ids) {
                JsonObject who = d.user(a.getAsString());
                if (who != null) {
                    asistentes.append(asistentes.length() > 0 ? "; " : "").append(SchoolData.listName(who));
                }
            }
        }
        String text = d.centro().get("COLEGIO").getAsString() + "\n"
                + "Acta de reunión: " + SchoolData.str(m, "NOMBRETOTAL", "") + "\n"
                + "Fecha: " + SchoolData.str(m, "FECHADEREUNION", "") + " " + SchoolData.str(m, "HORAINICIO", "") + ":"
                + SchoolData.str(m, "MINUTOINICIO", "") + " - " + SchoolData.str(m, "HORAFIN", "") + ":"
                + SchoolData.str(m, "MINUTOFIN", "") + "\n"
                + "Ámbito: " + SchoolData.str(m, "AMBITO", "Sin ámbito") + "\n"
                + "Secretario: " + SchoolData.str(m, "NOMBRESECRETARIO", "") + "\n"
                + "Asistentes: " + asistentes + "\n"
                + "Desarrollo: " + SchoolData.str(m, "DESARROLLO", "") + "\n"
                + "Temas pendientes: " + SchoolData.str(m, "TEMASPENDIENTES", "");
        String path = FileHost.write("INFORMES/" + d.cid() + "/REUNIONES/ActaReunion_" + SchoolData.str(m, "IDACTA")
                + ".pdf", FileHost.pdf(text), d);
        JsonObject r = new JsonObject();
        r.addProperty("URL", d.fileUrl(path));
        return r;
    }
}
