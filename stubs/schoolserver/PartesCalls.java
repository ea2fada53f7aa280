// Stand-in for the school's server (its servlets, the activation lists and the file host): attendance and incidents (partes): the day's class slots, units for substitution, types of incident, a slot's students and marks, saving marks.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

/**
 * A class slot is a "horario" row (TID, DIA 1 = Monday, HORA "HH:mm", ASIGQE). The app names a slot by its day
 * (DIA 0 = Monday), its start in minutes (HORA 510 = 08:30) and the subject's short code (ASIGQECORTO). Marks live
 * in "faltas", one per student, date, hour, subject and place (SLOT "a".."d", "a" when missing); INCIDENCIA is a
 * "tiposIncidencia" ID.
 */
final class PartesCalls {

    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("d/M/yyyy");
    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");

    private PartesCalls() {
    }

    static void register(Map<String, Metodo> m) {
        m.put("GETASIGNATURASTIDAPP", PartesCalls::teacherSlots);
        m.put("GETASIGNATURASUNIDADAPP", PartesCalls::unitSlots);
        m.put("GETUNIDADESTUTRES", PartesCalls::units);
        m.put("SELINCTOTAL", PartesCalls::types);
        m.put("GETALUMNOSUNIDADDISCIPLINAASIGNATURAAPP", PartesCalls::students);
        m.put("GETFALTASASIGNATURAAPP", PartesCalls::marks);
        m.put("GUARDAPARTEINCIDENCIASTID", PartesCalls::save);
    }

    private static LocalDate date(String s) {
        try {
            return s == null ? null : LocalDate.parse(s.trim(), APP_DATE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int minutes(String hhmm) {
        LocalTime t = LocalTime.parse(hhmm, HM);
        return t.getHour() * 60 + t.getMinute();
    }

    private static String hhmm(String minutes) {
        int m = Integer.parseInt(minutes.trim());
        return LocalTime.of(m / 60, m % 60).format(HM);
    }

    /** The app's DIA (0 = Monday) as horario.DIA (1 = Monday). */
    private static int weekday(Map<String, String> p) {
        return Integer.parseInt(p.getOrDefault("DIA", "-9").trim()) + 1;
    }

    /** A slot as the app lists it (AsignaturasServlet). */
    private static JsonObject slotItem(JsonObject slot, SchoolData d, boolean teacher) {
        JsonObject a = d.find("asignaturas", "ASIGQE", SchoolData.str(slot, "ASIGQE"));
        JsonObject u = d.find("unidades", "UNIDADQE", SchoolData.str(a, "UNIDADQE"));
        JsonObject o = new JsonObject();
        o.addProperty("NOMBRE", SchoolData.str(a, "NOMBREASIGNATURA", ""));
        o.addProperty("NOMBREUNIDAD", SchoolData.str(u, "UNIDAD", ""));
        o.addProperty("ASIGQECORTO", SchoolData.str(a, "ASIGQECORTO", ""));
        o.addProperty("OPTATIVA", SchoolData.num(a, "OPTATIVA", 0));
        o.addProperty("HORA", minutes(SchoolData.str(slot, "HORA")));
        o.addProperty("IDETAPA", SchoolData.num(u, "IDETAPA", 0));
        o.addProperty("RANGO", SchoolData.num(a, "RANGO", 0));
        o.addProperty("ACIS", SchoolData.num(a, "ACIS", 0));
        if (teacher) {
            o.addProperty("TID", SchoolData.lng(SchoolData.str(slot, "TID"), 0));
            o.addProperty("NOMBRETOTAL", SchoolData.listName(d.user(SchoolData.str(slot, "TID"))));
        }
        return o;
    }

    private static JsonObject slots(List<JsonObject> found, SchoolData d, boolean teacher) {
        found.sort(Comparator.comparingInt(s -> minutes(SchoolData.str(s, "HORA"))));
        JsonArray out = new JsonArray();
        for (JsonObject s : found) {
            out.add(slotItem(s, d, teacher));
        }
        JsonObject r = new JsonObject();
        r.add("asignaturas", out);
        return r;
    }

    /** GETASIGNATURASTIDAPP: IDPADRE (the teacher), FECHA, DIA -> asignaturas, the teacher's classes that day. */
    static JsonObject teacherSlots(Map<String, String> p, SchoolData d) {
        String tid = p.getOrDefault("IDPADRE", "").trim();
        int dia = weekday(p);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : d.list("horario")) {
            if (tid.equals(SchoolData.str(s, "TID")) && SchoolData.num(s, "DIA", 0) == dia && SchoolData.str(s, "ASIGQE") != null) {
                found.add(s);
            }
        }
        return slots(found, d, false);
    }

    /** GETASIGNATURASUNIDADAPP: UNIDADQE, FECHA, DIA -> asignaturas, the unit's classes that day, with TID and NOMBRETOTAL. */
    static JsonObject unitSlots(Map<String, String> p, SchoolData d) {
        String unit = p.getOrDefault("UNIDADQE", "").trim();
        int dia = weekday(p);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : d.list("horario")) {
            JsonObject a = d.find("asignaturas", "ASIGQE", SchoolData.str(s, "ASIGQE"));
            if (a != null && unit.equals(SchoolData.str(a, "UNIDADQE")) && SchoolData.num(s, "DIA", 0) == dia) {
                found.add(s);
            }
        }
        return slots(found, d, true);
    }

    /** GETUNIDADESTUTRES (EquipoDocenteServlet): CID, YEAR, IDESQUEMA -> unidades; RESPONSABLE lists direction and head of studies. */
    static JsonObject units(Map<String, String> p, SchoolData d) {
        StringJoiner responsables = new StringJoiner(",");
        for (JsonObject c : d.list("cargos")) {
            if (SchoolData.num(c, "ID", 0) == 601 || SchoolData.num(c, "ID", 0) == 602) {
                c.getAsJsonArray("miembros").forEach(e -> responsables.add(e.getAsString()));
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject u : d.list("unidades")) {
            JsonObject o = new JsonObject();
            for (String f : new String[] {"UNIDAD", "UNIDADQE", "CODIGO"}) {
                o.addProperty(f, SchoolData.str(u, f, ""));
            }
            o.addProperty("RESPONSABLE", responsables.toString());
            o.addProperty("CURSOSENECA", SchoolData.num(u, "CURSOSENECA", 0));
            o.addProperty("NIVEL", SchoolData.num(u, "NIVEL", 0));
            o.addProperty("ORDEN", SchoolData.num(u, "ORDEN", 0));
            o.addProperty("PROFESOR", SchoolData.lng(SchoolData.str(u, "TUTOR"), 0));
            out.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("unidades", out);
        return r;
    }

    /** SELINCTOTAL (IncidenciasServlet): IDETAPA -> incidencias, the types of incident of that stage. */
    static JsonObject types(Map<String, String> p, SchoolData d) {
        String etapa = p.getOrDefault("IDETAPA", "").trim();
        JsonArray out = new JsonArray();
        for (JsonObject t : d.list("tiposIncidencia")) {
            if (etapa.equals(SchoolData.str(t, "IDETAPA"))) {
                JsonObject o = t.deepCopy();
                o.remove("IDETAPA");
                out.add(o);
            }
        }
        JsonObject r = new JsonObject();
        r.add("incidencias", out);
        return r;
    }

    /** The horario row of a slot: the teacher (IDPADRE or TID), the app's DIA, HORA in minutes and ASIGQECORTO. */
    private static JsonObject slot(Map<String, String> p, String teacherField, SchoolData d) {
        String tid = p.getOrDefault(teacherField, "").trim();
        int dia = weekday(p);
        int hora = Integer.parseInt(p.getOrDefault("HORA", "-1").trim());
        String corto = p.getOrDefault("ASIGQECORTO", "").trim();
        for (JsonObject s : d.list("horario")) {
            JsonObject a = d.find("asignaturas", "ASIGQE", SchoolData.str(s, "ASIGQE"));
            if (a != null && tid.equals(SchoolData.str(s, "TID")) && SchoolData.num(s, "DIA", 0) == dia
                    && minutes(SchoolData.str(s, "HORA")) == hora && corto.equals(SchoolData.str(a, "ASIGQECORTO"))) {
                return s;
            }
        }
        return null;
    }

    /** GETALUMNOSUNIDADDISCIPLINAASIGNATURAAPP (HorarioServlet): IDPADRE (the slot's teacher), DIA, HORA, ASIGQECORTO -> alumnos. */
    static JsonObject students(Map<String, String> p, SchoolData d) {
        JsonObject s = slot(p, "IDPADRE", d);
        if (s == null) {
            return SchoolData.error("Clase no encontrada");
        }
        String unit = SchoolData.str(d.find("asignaturas", "ASIGQE", SchoolData.str(s, "ASIGQE")), "UNIDADQE");
        JsonObject u = d.find("unidades", "UNIDADQE", unit);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : d.list("alumnos")) {
            if (unit.equals(SchoolData.str(a, "UNIDADQE"))) {
                found.add(a);
            }
        }
        found.sort(Comparator.comparing(SchoolData::listName));
        JsonArray out = new JsonArray();
        for (JsonObject a : found) {
            JsonObject o = new JsonObject();
            o.addProperty("NOMBRETOTAL", SchoolData.listName(a));
            o.addProperty("IDADMIN", SchoolData.str(a, "IDADMIN"));
            o.addProperty("UNIDADQE", unit);
            o.addProperty("UNIDAD", SchoolData.str(u, "UNIDAD", ""));
            o.addProperty("IMAGEN", SchoolData.str(a, "IMAGEN", "null"));
            out.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("alumnos", out);
        return r;
    }

    private static boolean sameMark(JsonObject f, String idAdmin, LocalDate day, String hora, String asigQe, String place) {
        return idAdmin.equals(SchoolData.str(f, "IDADMIN")) && day.equals(SchoolData.parseDmy(SchoolData.str(f, "FECHA")))
                && hora.equals(SchoolData.str(f, "HORA")) && asigQe.equals(SchoolData.str(f, "ASIGQE"))
                && (place == null || place.equals(SchoolData.str(f, "SLOT", "a")));
    }

    /**
     * GETFALTASASIGNATURAAPP (IncidenciasServlet): TID (the slot's teacher), FECHA, DIA, HORA, ASIGQECORTO -> faltas,
     * the slot's marks that day; ASIGNATURA ends in the mark's place letter.
     */
    static JsonObject marks(Map<String, String> p, SchoolData d) {
        JsonObject s = slot(p, "TID", d);
        LocalDate day = date(p.get("FECHA"));
        if (s == null || day == null) {
            return SchoolData.error("Clase no encontrada");
        }
        String asigQe = SchoolData.str(s, "ASIGQE");
        String hora = SchoolData.str(s, "HORA");
        JsonArray out = new JsonArray();
        for (JsonObject f : d.list("faltas")) {
            if (day.equals(SchoolData.parseDmy(SchoolData.str(f, "FECHA"))) && hora.equals(SchoolData.str(f, "HORA")) && asigQe.equals(SchoolData.str(f, "ASIGQE"))) {
                JsonObject t = d.find("tiposIncidencia", "ID", SchoolData.str(f, "INCIDENCIA"));
                JsonObject o = new JsonObject();
                o.addProperty("ASIGNATURA", asigQe + SchoolData.str(f, "SLOT", "a"));
                for (String k : new String[] {"IDADMIN", "INCIDENCIA", "JUSTIFICANTE", "FECHAJUSTIFICANTE", "IDUSERJUST", "IDPROFESOR", "DESCRIPCIONINCI"}) {
                    o.add(k, f.get(k));
                }
                String motivo = SchoolData.str(f, "MOTIVO", "");
                if (motivo.matches("\\d+")) {
                    o.addProperty("MOTIVO", motivo);
                }
                o.addProperty("ORDEN", SchoolData.num(t, "ORDEN", 0));
                o.addProperty("TIPO", SchoolData.num(t, "TIPO", 0));
                o.addProperty("ABREV", SchoolData.str(t, "NOMBRE", ""));
                out.add(o);
            }
        }
        JsonObject r = new JsonObject();
        r.add("faltas", out);
        return r;
    }

    /**
     * GUARDAPARTEINCIDENCIASTID: IDPADRE (who saves), TID, FECHA, FALTAS (JSON array text: ASIGQE short code,
     * IDADMIN, UNIDADQE, HORA in minutes, INCIDENCIA, JUSTIFICANTE, FECHAJUSTIFICANTE, ASIGNATURA "a".."d", optional
     * DESCRIPCIONINCI, IDPROFESOR, IDUSERJUST, MOTIVO). INCIDENCIA -2 deletes the mark of that place; another adds
     * or replaces it.
     */
    static JsonObject save(Map<String, String> p, SchoolData d) {
        LocalDate day = date(p.get("FECHA"));
        JsonArray faltas = JsonParser.parseString(p.getOrDefault("FALTAS", "[]")).getAsJsonArray();
        if (day == null || faltas.size() == 0) {
            return SchoolData.error("Nada que guardar");
        }
        for (JsonElement e : faltas) {
            JsonObject in = e.getAsJsonObject();
            JsonObject a = null;
            for (JsonObject o : d.list("asignaturas")) {
                if (SchoolData.str(in, "ASIGQE", "").equals(SchoolData.str(o, "ASIGQECORTO")) && SchoolData.str(in, "UNIDADQE", "").equals(SchoolData.str(o, "UNIDADQE"))) {
                    a = o;
                }
            }
            if (a == null || d.find("alumnos", "IDADMIN", SchoolData.str(in, "IDADMIN")) == null) {
                return SchoolData.error("Falta no válida");
            }
            String idAdmin = SchoolData.str(in, "IDADMIN");
            String hora = hhmm(SchoolData.str(in, "HORA"));
            String asigQe = SchoolData.str(a, "ASIGQE");
            String place = SchoolData.str(in, "ASIGNATURA", "a");
            JsonArray all = d.arr("faltas");
            for (int i = all.size() - 1; i >= 0; i--) {
                if (sameMark(all.get(i).getAsJsonObject(), idAdmin, day, hora, asigQe, place)) {
                    all.remove(i);
                }
            }
            if (SchoolData.num(in, "INCIDENCIA", -2) == -2) {
                continue;
            }
            JsonObject f = new JsonObject();
            f.addProperty("IDADMIN", Long.parseLong(idAdmin));
            f.addProperty("FECHA", day.format(SchoolData.DMY));
            f.addProperty("HORA", hora);
            f.addProperty("ASIGQE", asigQe);
            f.addProperty("SLOT", place);
            f.addProperty("INCIDENCIA", SchoolData.num(in, "INCIDENCIA", 0));
            f.addProperty("IDPROFESOR", SchoolData.lng(SchoolData.str(in, "IDPROFESOR", p.get("IDPADRE")), 0));
            f.addProperty("JUSTIFICANTE", SchoolData.str(in, "JUSTIFICANTE", ""));
            f.addProperty("FECHAJUSTIFICANTE", SchoolData.str(in, "FECHAJUSTIFICANTE", ""));
            String just = SchoolData.str(in, "IDUSERJUST");
            if (just == null && !SchoolData.str(in, "JUSTIFICANTE", "").isEmpty()) {
                just = p.get("IDPADRE");
            }
            if (just == null) {
                f.add("IDUSERJUST", JsonNull.INSTANCE);
            } else {
                f.addProperty("IDUSERJUST", SchoolData.lng(just, 0));
            }
            f.addProperty("MOTIVO", SchoolData.str(in, "MOTIVO", ""));
            f.addProperty("DESCRIPCIONINCI", SchoolData.str(in, "DESCRIPCIONINCI", ""));
            all.add(f);
        }
        return new JsonObject();
    }
}
