// Stand-in for the school's server (its servlets, the activation lists and the file host): an instrument's sections (its units: date, family school, publish flag), read and saved.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

final class InstrumentCalls {

    private InstrumentCalls() {
    }

    static void register(Map<String, Metodo> m) {
        m.put("GETINSTRUMENTOS", InstrumentCalls::instruments);
        m.put("GETUNIDADESINSTRUMENTO", InstrumentCalls::units);
        m.put("SETUNIDADES", InstrumentCalls::save);
    }

    /** GETINSTRUMENTOS: IDPRO -> instrumentos of the programme, every evaluation (the app keeps the selected one's). */
    static JsonObject instruments(Map<String, String> p, SchoolData d) {
        String pro = p.getOrDefault("IDPRO", "").trim();
        JsonArray out = new JsonArray();
        for (JsonObject i : d.list("instrumentos")) {
            if (!pro.equals(SchoolData.str(i, "IDPRO"))) {
                continue;
            }
            JsonObject o = new JsonObject();
            for (String f : new String[]{"IDPRO", "IDINST", "PONDERACION", "EVALUACION", "NOTAUNICA"}) {
                o.addProperty(f, SchoolData.num(i, f, 0));
            }
            o.addProperty("DESCRIPCION", SchoolData.str(i, "DESCRIPCION"));
            out.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("instrumentos", out);
        return r;
    }

    /** The units where the programme is taught, in the data's order. */
    private static Set<String> unitsOf(SchoolData d, String idPro) {
        Set<String> out = new LinkedHashSet<>();
        for (JsonObject a : d.list("asignaturas")) {
            if (idPro.equals(SchoolData.str(a, "IDPRO"))) {
                out.add(SchoolData.str(a, "UNIDADQE"));
            }
        }
        return out;
    }

    /** The instrument's section in the unit; null if none (a section with no FECHA is one the app shows unselected). */
    static JsonObject section(JsonObject inst, String unidadQe) {
        for (JsonObject s : SchoolData.objects(inst.getAsJsonArray("unidades"))) {
            if (unidadQe.equals(SchoolData.str(s, "UNIDADQE"))) {
                return s;
            }
        }
        return null;
    }

    /** Grades stored for the instrument by the unit's students. */
    private static int gradesIn(SchoolData d, JsonObject inst, String unidadQe) {
        int n = 0;
        for (JsonObject g : d.list("notas")) {
            JsonObject alumno = d.find("alumnos", "IDADMIN", SchoolData.str(g, "IDADMIN"));
            if (SchoolData.str(inst, "IDINST").equals(SchoolData.str(g, "IDINST")) && unidadQe.equals(SchoolData.str(alumno, "UNIDADQE"))) {
                n++;
            }
        }
        return n;
    }

    /** GETUNIDADESINSTRUMENTO: IDINST -> unidades of its programme: FECHA (null = not set for the unit), ESCFAMILIA, PUBLICAREF, NOTASPUESTAS. */
    static JsonObject units(Map<String, String> p, SchoolData d) {
        JsonObject inst = d.find("instrumentos", "IDINST", p.getOrDefault("IDINST", "").trim());
        if (inst == null) {
            return SchoolData.error("Instrumento desconocido");
        }
        JsonArray out = new JsonArray();
        for (String unidadQe : unitsOf(d, SchoolData.str(inst, "IDPRO"))) {
            JsonObject s = section(inst, unidadQe);
            String fecha = SchoolData.str(s, "FECHA", "");
            JsonObject o = new JsonObject();
            o.addProperty("UNIDADQE", unidadQe);
            o.addProperty("UNIDAD", SchoolData.str(d.find("unidades", "UNIDADQE", unidadQe), "UNIDAD", unidadQe));
            o.addProperty("FECHA", fecha.isEmpty() ? null : fecha);
            o.addProperty("ESCFAMILIA", SchoolData.num(s, "ESCFAMILIA", 0));
            o.addProperty("PUBLICAREF", SchoolData.num(s, "PUBLICAREF", 0));
            o.addProperty("NOTASPUESTAS", gradesIn(d, inst, unidadQe));
            out.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("unidades", out);
        return r;
    }

    /** SETUNIDADES: IDINST, UNIDADES = [{UNIDADQE, FECHA ("" = not set), ESCFAMILIA, PUBLICAREF, ...}] -> EXITO = units stored. */
    static JsonObject save(Map<String, String> p, SchoolData d) {
        JsonObject inst = d.find("instrumentos", "IDINST", p.getOrDefault("IDINST", "").trim());
        if (inst == null) {
            return SchoolData.error("Instrumento desconocido");
        }
        JsonArray in;
        try {
            in = JsonParser.parseString(p.getOrDefault("UNIDADES", "")).getAsJsonArray();
        } catch (RuntimeException ex) {
            return SchoolData.error("UNIDADES no válido");
        }
        if (!inst.has("unidades") || !inst.get("unidades").isJsonArray()) {
            inst.add("unidades", new JsonArray());
        }
        int n = 0;
        for (JsonElement el : in) {
            JsonObject u = el.getAsJsonObject();
            String unidadQe = SchoolData.str(u, "UNIDADQE", "");
            JsonObject s = section(inst, unidadQe);
            if (s == null) {
                s = new JsonObject();
                s.addProperty("UNIDADQE", unidadQe);
                inst.getAsJsonArray("unidades").add(s);
            }
            s.addProperty("FECHA", SchoolData.str(u, "FECHA", ""));
            s.addProperty("ESCFAMILIA", SchoolData.num(u, "ESCFAMILIA", 0));
            s.addProperty("PUBLICAREF", SchoolData.num(u, "PUBLICAREF", 0));
            n++;
        }
        return SchoolData.exito(n);
    }
}
