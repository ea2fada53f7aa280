// Stand-in for the school's server (its servlets, the activation lists and the file host): my students (a teacher's students, a student's family, subjects, grades and incidents).
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A teacher's students are those of the units the teacher teaches or tutors. A student's family is the parents that
 * list the student among their "hijos" (legal guardians) and the other children of those parents (siblings).
 * A student's grades are the stored "notas" of the instruments of the unit's subjects; a teacher who is not the
 * student's tutor (TUTOR 0) sees only the subjects the teacher teaches. Incidents are the student's "faltas".
 */
final class StudentCalls {

    private StudentCalls() {
    }

    static void register(Map<String, Metodo> m) {
        m.put("GETLISTADOMISALUMNOS", StudentCalls::students);
        m.put("GETRELACIONES", StudentCalls::relatives);
        m.put("GETASIGNATURASALUMNO", StudentCalls::subjects);
        m.put("GETCALIFICACIONESALUMNO", StudentCalls::grades);
        m.put("SELPARTINCALUMNO", StudentCalls::incidents);
    }

    private static JsonObject student(Map<String, String> p, SchoolData d) {
        return d.find("alumnos", "IDADMIN", p.getOrDefault("IDADMIN", "").trim());
    }

    private static JsonObject unitOf(JsonObject student, SchoolData d) {
        return d.find("unidades", "UNIDADQE", SchoolData.str(student, "UNIDADQE"));
    }

    /** The unit's letter part: its name without the course ("1º ESO A" in "1º ESO" -> "A"). */
    private static String group(JsonObject unit) {
        String name = SchoolData.str(unit, "UNIDAD", "");
        String curso = SchoolData.str(unit, "CURSO", "");
        return name.startsWith(curso) ? name.substring(curso.length()).trim() : name;
    }

    /**
     * GETLISTADOMISALUMNOS (AlumnosServlet): CID, IDPADRE (the teacher), YEAR, IDESQUEMA, TIPOUSUARIO -> alumnos of
     * the teacher's units, by surname: personal data, age (ANOS), photo file (IMAGEN) and the unit's tutor (TIDTUTOR).
     */
    static JsonObject students(Map<String, String> p, SchoolData d) {
        String tid = p.getOrDefault("IDPADRE", "").trim();
        if (d.user(tid) == null) {
            return SchoolData.error("Usuario desconocido");
        }
        Set<String> units = new LinkedHashSet<>();
        for (JsonObject u : AddressBookCalls.unitsOf(tid, d)) {
            units.add(SchoolData.str(u, "UNIDADQE"));
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject a : d.list("alumnos")) {
            if (units.contains(SchoolData.str(a, "UNIDADQE"))) {
                mine.add(a);
            }
        }
        mine.sort(Comparator.comparing(SchoolData::listName));
        JsonArray out = new JsonArray();
        for (JsonObject a : mine) {
            JsonObject u = unitOf(a, d);
            JsonObject o = new JsonObject();
            o.addProperty("NOMBRETOTAL", SchoolData.listName(a));
            o.addProperty("IDADMIN", SchoolData.str(a, "IDADMIN"));
            o.addProperty("UNIDAD", group(u));
            o.addProperty("CURSO", SchoolData.str(u, "CURSO", ""));
            o.addProperty("UNIDADQE", SchoolData.str(a, "UNIDADQE"));
            for (String f : new String[] {"DIRECCION", "OBS_TLF", "TELEFONO1", "TELEFONO2", "TELEFONO3", "POBLACION", "PROVINCIA",
                    "LAPROVINCIA", "CP", "EMAIL", "FECHANACIMIENTO", "IMAGEN"}) {
                o.addProperty(f, SchoolData.str(a, f));
            }
            LocalDate born = SchoolData.parseDmy(SchoolData.str(a, "FECHANACIMIENTO"));
            o.addProperty("ANOS", born == null ? "" : String.valueOf(Period.between(born, d.today()).getYears()));
            o.addProperty("TIDTUTOR", SchoolData.num(u, "TUTOR", 0));
            out.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("alumnos", out);
        return r;
    }

    /**
     * GETRELACIONES (RelacionesFamiliaresServlet): CID, IDADMIN (the student), IDESQUEMA -> relaciones: the legal
     * guardians (PARENTESCOSTR "tutor.legal", UNIDAD null), then the siblings ("hermano", with their unit); IMAGEN " "
     * when there is no photo.
     */
    static JsonObject relatives(Map<String, String> p, SchoolData d) {
        JsonObject s = student(p, d);
        if (s == null) {
            return SchoolData.error("Alumno desconocido");
        }
        String id = SchoolData.str(s, "IDADMIN");
        JsonArray out = new JsonArray();
        Set<String> siblings = new LinkedHashSet<>();
        for (JsonObject parent : d.list("padres")) {
            List<String> hijos = new ArrayList<>();
            for (JsonElement h : parent.getAsJsonArray("hijos")) {
                hijos.add(h.getAsString());
            }
            if (!hijos.contains(id)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("NOMBRETOTAL", SchoolData.listName(parent));
            o.add("UNIDAD", null);
            o.addProperty("TELEFONO1", SchoolData.str(parent, "TELEFONO1"));
            o.addProperty("MOVIL", SchoolData.str(parent, "MOVIL"));
            o.addProperty("EMAIL", SchoolData.str(parent, "EMAIL"));
            o.addProperty("PARENTESCOSTR", "tutor.legal");
            o.addProperty("IMAGEN", SchoolData.str(parent, "IMAGEN", " "));
            out.add(o);
            for (String h : hijos) {
                if (!h.equals(id)) {
                    siblings.add(h);
                }
            }
        }
        for (String h : siblings) {
            JsonObject b = d.find("alumnos", "IDADMIN", h);
            if (b == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("NOMBRETOTAL", SchoolData.listName(b));
            o.addProperty("UNIDAD", SchoolData.str(unitOf(b, d), "UNIDAD"));
            o.addProperty("TELEFONO1", SchoolData.str(b, "TELEFONO1"));
            o.add("MOVIL", null);
            o.addProperty("EMAIL", SchoolData.str(b, "EMAIL"));
            o.addProperty("PARENTESCOSTR", "hermano");
            o.addProperty("IMAGEN", SchoolData.str(b, "IMAGEN", " "));
            out.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("relaciones", out);
        return r;
    }

    /** The subjects of the student's unit. */
    private static List<JsonObject> subjectsOf(JsonObject s, SchoolData d) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : d.list("asignaturas")) {
            if (SchoolData.str(s, "UNIDADQE").equals(SchoolData.str(a, "UNIDADQE"))) {
                out.add(a);
            }
        }
        return out;
    }

    /** GETASIGNATURASALUMNO (AsignaturasServlet, a JSON body): CID, YEAR, IDESQUEMA, IDADMIN, VERSION -> asignaturas of the student's unit. */
    static JsonObject subjects(Map<String, String> p, SchoolData d) {
        JsonObject s = student(p, d);
        if (s == null) {
            return SchoolData.error("Alumno desconocido");
        }
        JsonArray out = new JsonArray();
        for (JsonObject a : subjectsOf(s, d)) {
            JsonObject o = new JsonObject();
            o.addProperty("ASIGQE", SchoolData.str(a, "ASIGQE"));
            o.addProperty("NOMBREASIGNATURA", SchoolData.str(a, "NOMBREASIGNATURA"));
            out.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("asignaturas", out);
        return r;
    }

    /** A grade as the school writes it: 7.5, 9, 4.25. */
    private static String grade(double nota) {
        return nota == Math.rint(nota) ? String.valueOf((long) nota) : String.valueOf(Math.round(nota * 100) / 100.0);
    }

    /**
     * GETCALIFICACIONESALUMNO (CalificacionesServlet): CID, YEAR, IDESQUEMA, IDADMIN (the student), IDPADRE (the
     * teacher), TUTOR (1 = the teacher is the student's tutor) -> calificaciones: each instrument the student has a
     * grade in, with its subject's name, the unit's date, the single grade (NOTA: the stored grade, whatever content the
     * app's save named) or the average of its contents, and CONTENIDOS with each content's or standard's grade ("" = none).
     */
    static JsonObject grades(Map<String, String> p, SchoolData d) {
        JsonObject s = student(p, d);
        if (s == null) {
            return SchoolData.error("Alumno desconocido");
        }
        String id = SchoolData.str(s, "IDADMIN");
        boolean tutor = "1".equals(p.getOrDefault("TUTOR", "0").trim());
        String tid = p.getOrDefault("IDPADRE", "").trim();
        JsonArray out = new JsonArray();
        for (JsonObject a : subjectsOf(s, d)) {
            if (!tutor && !tid.equals(SchoolData.str(a, "TID"))) {
                continue;
            }
            boolean contenidos = SchoolData.num(a, "TIPOLEY", 0) == 0;
            for (JsonObject inst : d.list("instrumentos")) {
                String owner = SchoolData.str(inst, "IDADMIN", "-1");
                if (!SchoolData.str(a, "IDPRO").equals(SchoolData.str(inst, "IDPRO")) || !("-1".equals(owner) || id.equals(owner))) {
                    continue;
                }
                List<JsonObject> notas = new ArrayList<>();
                for (JsonObject g : d.list("notas")) {
                    if (SchoolData.str(inst, "IDINST").equals(SchoolData.str(g, "IDINST")) && id.equals(SchoolData.str(g, "IDADMIN"))) {
                        notas.add(g);
                    }
                }
                if (notas.isEmpty()) {
                    continue;
                }
                JsonObject unidad = null;
                for (JsonObject un : SchoolData.objects(inst.getAsJsonArray("unidades"))) {
                    if (SchoolData.str(s, "UNIDADQE").equals(SchoolData.str(un, "UNIDADQE"))) {
                        unidad = un;
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("ASIGNATURA", SchoolData.str(a, "NOMBREASIGNATURA"));
                o.addProperty("INSTRUMENTO", SchoolData.str(inst, "DESCRIPCION"));
                o.addProperty("FECHA", SchoolData.str(unidad, "FECHA", ""));
                o.addProperty("IDEVALUACION", SchoolData.str(inst, "EVALUACION"));
                o.addProperty("NOTAUNICA", SchoolData.num(inst, "NOTAUNICA", 1));
                o.addProperty("FECHAPUBLICAHORA", SchoolData.str(notas.get(0), "FECHAPUBLICAHORA", ""));
                o.addProperty("IDINST", SchoolData.num(inst, "IDINST", 0));
                o.addProperty("PUBLICAREF", SchoolData.num(unidad, "PUBLICAREF", 0));
                o.addProperty("LEIDO", SchoolData.num(notas.get(0), "LEIDO", 0));
                JsonArray items = new JsonArray();
                double sum = 0;
                int n = 0;
                String single = grade(Double.parseDouble(SchoolData.str(notas.get(notas.size() - 1), "NOTACON")));
                JsonArray ids = inst.getAsJsonArray(contenidos ? "contenidos" : "estandares");
                for (JsonElement itemId : ids == null ? new JsonArray() : ids) {
                    String key = contenidos ? "ID_CNT_ASIG" : "ID_STD_ASIG";
                    JsonObject c = d.find(contenidos ? "contenidos" : "estandares", key, itemId.getAsString());
                    if (c == null) {
                        continue;
                    }
                    String nota = "";
                    for (JsonObject g : notas) {
                        if (itemId.getAsString().equals(SchoolData.str(g, key))) {
                            double v = Double.parseDouble(SchoolData.str(g, "NOTACON"));
                            nota = grade(v);
                            sum += v;
                            n++;
                        }
                    }
                    JsonObject item = new JsonObject();
                    item.addProperty("CONCRECION", SchoolData.str(c, "CONCRECION", ""));
                    item.addProperty("CONTENIDO", SchoolData.str(c, contenidos ? "CONTENIDO" : "ESTANDAR", ""));
                    item.addProperty("NOTA", nota);
                    items.add(item);
                }
                o.addProperty("NOTA", SchoolData.num(inst, "NOTAUNICA", 1) == 1 ? single : n == 0 ? "" : grade(sum / n));
                o.add("CONTENIDOS", items);
                out.add(o);
            }
        }
        JsonObject r = new JsonObject();
        r.add("calificaciones", out);
        return r;
    }

    /**
     * SELPARTINCALUMNO (IncidenciasServlet): CID, YEAR, IDADMIN, IDESQUEMA -> incidencias of the student, newest
     * first: the subject's name, date and time (FECHACOMPLETA), the type (INCI, its ORDEN, TIPOFALTA and ABREV), the
     * justification (JUSTIFICANTE, FECHAJUSTIFICANTE) and the note (DESCRIPCION, null when empty).
     */
    static JsonObject incidents(Map<String, String> p, SchoolData d) {
        JsonObject s = student(p, d);
        if (s == null) {
            return SchoolData.error("Alumno desconocido");
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject f : d.list("faltas")) {
            if (SchoolData.str(s, "IDADMIN").equals(SchoolData.str(f, "IDADMIN"))) {
                mine.add(f);
            }
        }
        mine.sort(Comparator.comparing((JsonObject f) -> when(f)).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject f : mine) {
            JsonObject tipo = d.find("tiposIncidencia", "ID", SchoolData.str(f, "INCIDENCIA"));
            JsonObject o = new JsonObject();
            o.addProperty("HORA", SchoolData.str(f, "HORA", ""));
            o.addProperty("ASIGNATURA", SchoolData.str(d.find("asignaturas", "ASIGQE", SchoolData.str(f, "ASIGQE")), "NOMBREASIGNATURA", ""));
            o.addProperty("FECHACOMPLETA", when(f).format(SchoolData.DMY_HM));
            o.addProperty("FECHAJUSTIFICANTE", SchoolData.str(f, "FECHAJUSTIFICANTE", ""));
            o.addProperty("ASIGQE", SchoolData.str(f, "ASIGQE", ""));
            o.addProperty("JUSTIFICANTE", SchoolData.str(f, "JUSTIFICANTE"));
            String nota = SchoolData.str(f, "DESCRIPCIONINCI", "");
            o.addProperty("DESCRIPCION", nota.isEmpty() ? null : nota);
            o.addProperty("INCI", SchoolData.num(f, "INCIDENCIA", 0));
            o.addProperty("ORDEN", SchoolData.num(tipo, "ORDEN", 0));
            o.addProperty("TIPOFALTA", SchoolData.num(tipo, "TIPO", 0));
            o.addProperty("IDPROFESOR", SchoolData.lng(SchoolData.str(f, "IDPROFESOR"), 0));
            o.addProperty("ABREV", SchoolData.str(tipo, "NOMBRE"));
            out.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("incidencias", out);
        return r;
    }

    private static LocalDateTime when(JsonObject falta) {
        LocalDate day = SchoolData.parseDmy(SchoolData.str(falta, "FECHA"));
        String hora = SchoolData.str(falta, "HORA", "00:00");
        try {
            return (day == null ? LocalDate.MIN : day).atTime(java.time.LocalTime.parse(hora));
        } catch (RuntimeException e) {
            return (day == null ? LocalDate.MIN : day).atStartOfDay();
        }
    }
}
