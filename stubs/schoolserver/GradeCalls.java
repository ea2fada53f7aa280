// Stand-in for the school's server (its servlets, the activation lists and the file host): the grades screen's calls (subjects, evaluations, instruments, an instrument's grade sheet).
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class GradeCalls {

    private static final String[] CNT_KEYS = {"ID_CNT_ASIG", "ID_BLQ_ASIG"};
    private static final String[] STD_KEYS = {"ID_STD_ASIG", "ID_CRT_ASIG", "ID_BLQ_ASIG"};

    private GradeCalls() {
    }

    static void register(Map<String, Metodo> m) {
        m.put("GETASIGNATURASPROFESORUNIDADIDBOEAPP", GradeCalls::subjects);
        m.put("GETEVALUACIONESCURSOFINEX", GradeCalls::evaluations);
        m.put("GETINSTRUMENTOSEVALUACIONUNIDADLOMCE", GradeCalls::instruments);
        m.put("GETESTADILLOINSTRUMENTO", GradeCalls::sheet);
        m.put("MERGECALIFICACIONTIPOLEY", GradeCalls::save);
        m.put("MERGECALIFICACIONREFUERZO", GradeCalls::save);
        m.put("DELETECALIFICACIONTIPOLEY", GradeCalls::delete);
        m.put("DELETECALIFICACIONREFUERZO", GradeCalls::delete);
    }

    private static JsonObject unit(SchoolData d, String unidadQe) {
        return d.find("unidades", "UNIDADQE", unidadQe);
    }

    /** GETASIGNATURASPROFESORUNIDADIDBOEAPP: CID, IDPADRE (the teacher), YEAR, IDESQUEMA -> asignaturas, every field as text. */
    static JsonObject subjects(Map<String, String> p, SchoolData d) {
        String tid = p.getOrDefault("IDPADRE", "").trim();
        if (d.user(tid) == null) {
            return SchoolData.error("Usuario desconocido");
        }
        JsonArray out = new JsonArray();
        for (JsonObject a : d.list("asignaturas")) {
            if (!tid.equals(SchoolData.str(a, "TID"))) {
                continue;
            }
            JsonObject u = unit(d, SchoolData.str(a, "UNIDADQE"));
            JsonObject o = new JsonObject();
            o.addProperty("NOMBRE", SchoolData.str(a, "NOMBREASIGNATURA") + " " + SchoolData.str(u, "UNIDAD", ""));
            for (String f : new String[]{"ASIGQE", "NOMBREASIGNATURA", "UNIDADQE", "ABREVIATURA", "ACIS", "ID_ASIGBOE", "IDPRO", "TIPOLEY", "PUBLICADO"}) {
                o.addProperty(f, SchoolData.str(a, f, "0"));
            }
            o.addProperty("CURSOSENECA", SchoolData.str(u, "CURSOSENECA", "0"));
            out.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("asignaturas", out);
        return r;
    }

    /** GETEVALUACIONESCURSOFINEX: CID, FINEX (e.g. "0,4"), CURSOSENECA, YEAR -> evaluaciones of the course's stage whose FINEX is among those sent, every field as text. */
    static JsonObject evaluations(Map<String, String> p, SchoolData d) {
        JsonObject u = d.find("unidades", "CURSOSENECA", p.getOrDefault("CURSOSENECA", "").trim());
        List<String> finex = Arrays.asList(p.getOrDefault("FINEX", "").split(","));
        JsonArray out = new JsonArray();
        for (JsonObject e : d.list("evaluaciones")) {
            if (u != null && !SchoolData.str(u, "IDETAPA", "").equals(SchoolData.str(e, "IDETAPA")) || !finex.contains(SchoolData.str(e, "FINEX", ""))) {
                continue;
            }
            JsonObject o = new JsonObject();
            for (String f : new String[]{"ID", "ETAPA", "NUMERO", "FINICIO", "FFIN", "FINEX", "DESCRIPCION", "IDETAPA", "CERRADA", "PCONTROL"}) {
                o.addProperty(f, SchoolData.str(e, f, ""));
            }
            o.addProperty("CID", String.valueOf(d.cid()));
            o.addProperty("CURSOSENECA", p.getOrDefault("CURSOSENECA", "0"));
            out.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("evaluaciones", out);
        return r;
    }

    private static int idPro(SchoolData d, String asigQe) {
        return SchoolData.num(d.find("asignaturas", "ASIGQE", asigQe), "IDPRO", -1);
    }

    /** The contents (TIPOLEY 0) or standards of an instrument, as the app reads them. */
    private static JsonArray items(SchoolData d, JsonObject inst, boolean contenidos) {
        JsonArray out = new JsonArray();
        JsonArray ids = inst.getAsJsonArray(contenidos ? "contenidos" : "estandares");
        if (ids == null) {
            return out;
        }
        for (JsonElement id : ids) {
            JsonObject c = d.find(contenidos ? "contenidos" : "estandares", contenidos ? "ID_CNT_ASIG" : "ID_STD_ASIG", id.getAsString());
            if (c != null) {
                JsonObject o = c.deepCopy();
                o.remove("IDPRO");
                out.add(o);
            }
        }
        return out;
    }

    /** GETINSTRUMENTOSEVALUACIONUNIDADLOMCE: IDEVALUACION, UNIDADQE, ASIGQE, TIPOLEY -> instrumentos of the subject's programme in that evaluation with a dated section in the unit. */
    static JsonObject instruments(Map<String, String> p, SchoolData d) {
        int pro = idPro(d, p.getOrDefault("ASIGQE", ""));
        if (pro < 0) {
            return SchoolData.error("Sin programación");
        }
        boolean contenidos = "0".equals(p.getOrDefault("TIPOLEY", "0").trim());
        String eval = p.getOrDefault("IDEVALUACION", "").trim();
        JsonArray out = new JsonArray();
        for (JsonObject i : d.list("instrumentos")) {
            if (SchoolData.num(i, "IDPRO", 0) != pro || !eval.equals(SchoolData.str(i, "EVALUACION"))
                    || SchoolData.str(InstrumentCalls.section(i, p.getOrDefault("UNIDADQE", "").trim()), "FECHA", "").isEmpty()) {
                continue;
            }
            JsonObject o = new JsonObject();
            for (String f : new String[]{"IDPRO", "IDINST", "PONDERACION", "EVALUACION", "NOTAUNICA"}) {
                o.addProperty(f, SchoolData.num(i, f, 0));
            }
            o.addProperty("DESCRIPCION", SchoolData.str(i, "DESCRIPCION"));
            o.addProperty("IDADMIN", SchoolData.str(i, "IDADMIN", "-1"));
            o.addProperty("TID", SchoolData.str(i, "TID", "0"));
            o.add(contenidos ? "CONTENIDOS" : "ESTANDARES", items(d, i, contenidos));
            out.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("instrumentos", out);
        return r;
    }

    /** A stored grade applies to an item when it names the same item, or no item (a single grade). */
    private static boolean sameItem(JsonObject nota, JsonObject item, String[] keys) {
        for (String k : keys) {
            String v = SchoolData.str(nota, k);
            if (v != null && !v.equals(SchoolData.str(item, k))) {
                return false;
            }
        }
        return true;
    }

    /** GETESTADILLOINSTRUMENTO: IDINST, IDEVALUACION, UNIDADQE, TIPOLEY -> estadillos: one row per student of the unit (the instrument's own student only, when it has one), NOTAAVG and each item's NOTACON (-1 = none). */
    static JsonObject sheet(Map<String, String> p, SchoolData d) {
        JsonObject inst = d.find("instrumentos", "IDINST", p.getOrDefault("IDINST", "").trim());
        if (inst == null) {
            return SchoolData.error("Instrumento desconocido");
        }
        boolean contenidos = "0".equals(p.getOrDefault("TIPOLEY", "0").trim());
        String[] keys = contenidos ? CNT_KEYS : STD_KEYS;
        String eval = p.getOrDefault("IDEVALUACION", "").trim();
        String owner = SchoolData.str(inst, "IDADMIN", "-1");
        JsonArray out = new JsonArray();
        for (JsonObject a : d.list("alumnos")) {
            if (!p.getOrDefault("UNIDADQE", "").trim().equals(SchoolData.str(a, "UNIDADQE")) || !("-1".equals(owner) || owner.equals(SchoolData.str(a, "IDADMIN")))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("IDALUMNO", SchoolData.num(a, "IDADMIN", 0));
            row.addProperty("NOMBREALUMNO", SchoolData.listName(a));
            row.addProperty("IMAGEN", SchoolData.str(a, "IMAGEN", " "));
            JsonArray its = items(d, inst, contenidos);
            double sum = 0;
            int n = 0;
            for (JsonElement e : its) {
                JsonObject item = e.getAsJsonObject();
                double nota = -1;
                for (JsonObject g : notas(d, inst, eval, SchoolData.str(a, "IDADMIN"))) {
                    if (sameItem(g, item, keys)) {
                        nota = Double.parseDouble(SchoolData.str(g, "NOTACON"));
                    }
                }
                item.addProperty("NOTACON", nota);
                if (nota >= 0) {
                    sum += nota;
                    n++;
                }
            }
            row.addProperty("NOTAAVG", n == 0 ? -1 : Math.round(sum / n * 100) / 100.0);
            row.add(contenidos ? "CONTENIDOS" : "ESTANDARES", its);
            out.add(row);
        }
        JsonObject r = new JsonObject();
        r.add("estadillos", out);
        return r;
    }

    private static List<JsonObject> notas(SchoolData d, JsonObject inst, String eval, String alumno) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : d.list("notas")) {
            if (SchoolData.str(inst, "IDINST").equals(SchoolData.str(g, "IDINST")) && eval.equals(SchoolData.str(g, "IDEVALUACION"))
                    && String.valueOf(alumno).equals(SchoolData.str(g, "IDADMIN"))) {
                out.add(g);
            }
        }
        return out;
    }

    private static String[] keysOf(JsonObject e) {
        return e.has("ID_STD_ASIG") ? STD_KEYS : CNT_KEYS;
    }

    /** Removes the stored grades of the entry: its own item's and a single grade (no item) of the same student. */
    private static int remove(SchoolData d, JsonObject e) {
        int n = 0;
        JsonArray notas = d.arr("notas");
        for (int i = notas.size() - 1; i >= 0; i--) {
            JsonObject g = notas.get(i).getAsJsonObject();
            if (SchoolData.str(e, "IDINST").equals(SchoolData.str(g, "IDINST")) && SchoolData.str(e, "IDEVALUACION").equals(SchoolData.str(g, "IDEVALUACION"))
                    && SchoolData.str(e, "IDADMIN").equals(SchoolData.str(g, "IDADMIN")) && sameItem(g, e, keysOf(e))) {
                notas.remove(i);
                n++;
            }
        }
        return n;
    }

    private static JsonArray estadillos(Map<String, String> p) {
        try {
            return JsonParser.parseString(p.getOrDefault("ESTADILLOS", "[]")).getAsJsonArray();
        } catch (RuntimeException ex) {
            return null;
        }
    }

    /** MERGECALIFICACIONTIPOLEY / MERGECALIFICACIONREFUERZO: ESTADILLOS = [{IDADMIN, IDINST, IDEVALUACION, item ids, NOTACON}] -> EXITO = grades stored. */
    static JsonObject save(Map<String, String> p, SchoolData d) {
        JsonArray in = estadillos(p);
        if (in == null) {
            return SchoolData.error("ESTADILLOS no válido");
        }
        int n = 0;
        for (JsonElement el : in) {
            JsonObject e = el.getAsJsonObject();
            remove(d, e);
            JsonObject g = new JsonObject();
            for (String k : new String[]{"IDINST", "IDEVALUACION", "IDADMIN"}) {
                g.addProperty(k, SchoolData.num(e, k, 0));
            }
            for (String k : keysOf(e)) {
                g.addProperty(k, SchoolData.num(e, k, 0));
            }
            g.addProperty("NOTACON", Double.parseDouble(SchoolData.str(e, "NOTACON", "0")));
            d.arr("notas").add(g);
            n++;
        }
        return SchoolData.exito(n);
    }

    /** DELETECALIFICACIONTIPOLEY / DELETECALIFICACIONREFUERZO: ESTADILLOS as for the save -> EXITO = grades removed. */
    static JsonObject delete(Map<String, String> p, SchoolData d) {
        JsonArray in = estadillos(p);
        if (in == null) {
            return SchoolData.error("ESTADILLOS no válido");
        }
        int n = 0;
        for (JsonElement el : in) {
            n += remove(d, el.getAsJsonObject());
        }
        return SchoolData.exito(n);
    }
}
