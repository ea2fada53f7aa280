// Stand-in for the school's server (its servlets, the activation lists and the file host): the address-book calls (staff, groups, functions, their members, the teacher's units, the parents of those units).
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Address-book types (TIPOCOM): 0 staff, 1 parent, 3 group, 4 function (cargo), as NuevoMensajeActivity sorts them. */
final class AddressBookCalls {

    private AddressBookCalls() {
    }

    static void register(Map<String, Metodo> m) {
        m.put("GETUSUARIOSMENSAJERIANUEVO", AddressBookCalls::staff);
        m.put("GETGRUPOSMENSAJERIANUEVO", (p, d) -> named(d, "grupos", "3"));
        m.put("GETCARGOSMENSAJERIANUEVO", (p, d) -> named(d, "cargos", "4"));
        m.put("GETCONFIGURACIONGRUPOS", AddressBookCalls::groupMembers);
        m.put("GETCONFIGURACIONCARGOS", AddressBookCalls::functionMembers);
        m.put("FGETLOEPROFESOR", AddressBookCalls::teacherUnits);
        m.put("FGETPADRESUNIDADMENSAJERIA", AddressBookCalls::parents);
    }

    private static JsonObject entry(SchoolData d, Object id, String name, String tipocom) {
        JsonObject o = new JsonObject();
        o.addProperty("CID", String.valueOf(d.cid()));
        o.addProperty("IDCOMPONENTE", String.valueOf(id));
        o.addProperty("NOMBRE", name);
        o.addProperty("TIPOCOM", tipocom);
        return o;
    }

    /** GETUSUARIOSMENSAJERIANUEVO (UsuariosServlet): IDESQUEMA, CID, VERSION -> direcciones: the active staff, IMAGEN a bare file name. */
    static JsonObject staff(Map<String, String> p, SchoolData d) {
        JsonArray list = new JsonArray();
        for (JsonObject u : d.list("usuarios")) {
            if (SchoolData.active(u)) {
                JsonObject o = entry(d, SchoolData.str(u, "UID"), SchoolData.listName(u), "0");
                o.addProperty("IMAGEN", SchoolData.str(u, "IMAGEN", ""));
                list.add(o);
            }
        }
        JsonObject r = new JsonObject();
        r.add("direcciones", list);
        return r;
    }

    /** GETGRUPOSMENSAJERIANUEVO (GruposServlet) and GETCARGOSMENSAJERIANUEVO (CargosServlet): IDESQUEMA, CID, VERSION -> direcciones. */
    private static JsonObject named(SchoolData d, String key, String tipocom) {
        JsonArray list = new JsonArray();
        for (JsonObject g : d.list(key)) {
            JsonObject o = entry(d, SchoolData.str(g, "ID"), SchoolData.str(g, "NOMBRE"), tipocom);
            o.addProperty("IMAGEN", "");
            list.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("direcciones", list);
        return r;
    }

    /** GETCONFIGURACIONGRUPOS (GruposServlet): IDESQUEMA, CID, VERSION -> grupos [{CID, IDCOMPONENTE, IDGRUPO, TIPOCOM}], one per member. */
    static JsonObject groupMembers(Map<String, String> p, SchoolData d) {
        JsonArray list = new JsonArray();
        for (JsonObject g : d.list("grupos")) {
            for (JsonElement member : g.getAsJsonArray("miembros")) {
                if (SchoolData.active(d.user(member.getAsString()))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("CID", String.valueOf(d.cid()));
                    o.addProperty("IDCOMPONENTE", member.getAsString());
                    o.addProperty("IDGRUPO", SchoolData.str(g, "ID"));
                    o.addProperty("TIPOCOM", "0");
                    list.add(o);
                }
            }
        }
        JsonObject r = new JsonObject();
        r.add("grupos", list);
        return r;
    }

    /** GETCONFIGURACIONCARGOS (CargosServlet): IDESQUEMA, CID, VERSION -> cargos [{CID, TID, ID}], one per holder. */
    static JsonObject functionMembers(Map<String, String> p, SchoolData d) {
        JsonArray list = new JsonArray();
        for (JsonObject c : d.list("cargos")) {
            for (JsonElement member : c.getAsJsonArray("miembros")) {
                if (SchoolData.active(d.user(member.getAsString()))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("CID", String.valueOf(d.cid()));
                    o.addProperty("TID", member.getAsString());
                    o.addProperty("ID", SchoolData.str(c, "ID"));
                    list.add(o);
                }
            }
        }
        JsonObject r = new JsonObject();
        r.add("cargos", list);
        return r;
    }

    /** The units a teacher teaches (asignaturas.TID) or tutors (unidades.TUTOR), in ORDEN, NIVEL, UNIDAD order. */
    static List<JsonObject> unitsOf(String tid, SchoolData d) {
        Set<String> codes = new LinkedHashSet<>();
        for (JsonObject a : d.list("asignaturas")) {
            if (String.valueOf(tid).equals(SchoolData.str(a, "TID"))) {
                codes.add(SchoolData.str(a, "UNIDADQE"));
            }
        }
        List<JsonObject> units = new ArrayList<>();
        for (JsonObject u : d.list("unidades")) {
            if (codes.contains(SchoolData.str(u, "UNIDADQE")) || String.valueOf(tid).equals(SchoolData.str(u, "TUTOR"))) {
                units.add(u);
            }
        }
        units.sort(Comparator.comparingInt((JsonObject u) -> SchoolData.num(u, "ORDEN", 0))
                .thenComparingInt(u -> SchoolData.num(u, "NIVEL", 0))
                .thenComparing(u -> SchoolData.str(u, "UNIDAD", "")));
        return units;
    }

    /** FGETLOEPROFESOR (LoeServiceServlet): IDESQUEMA, CID, YEAR, IDPADRE, OS (or SO), VERSION -> unidades of that teacher. */
    static JsonObject teacherUnits(Map<String, String> p, SchoolData d) {
        String tid = p.get("IDPADRE");
        if (d.user(tid) == null) {
            return SchoolData.error("Usuario desconocido");
        }
        JsonArray list = new JsonArray();
        for (JsonObject u : unitsOf(tid, d)) {
            JsonObject o = new JsonObject();
            for (String f : new String[] {"IDETAPA", "ETAPA", "CICLO", "CURSO", "CURSOSENECA", "UNIDAD", "UNIDADQE", "ORDEN", "NIVEL"}) {
                o.add(f, u.get(f));
            }
            list.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("unidades", list);
        return r;
    }

    /**
     * FGETPADRESUNIDADMENSAJERIA (PadresServlet): IDESQUEMA, CID, YEAR, IDPADRE, UNIDADES ("1A-1B"), FAM, VERSION
     * -> padres [{ID, NOMBRETOTAL, NOMBREUNIDAD (the UNIDADQE the app filters on), IMAGEN}], one row per parent and unit.
     */
    static JsonObject parents(Map<String, String> p, SchoolData d) {
        List<String> wanted = Arrays.asList(p.getOrDefault("UNIDADES", "").split("-"));
        JsonArray list = new JsonArray();
        for (JsonObject parent : d.list("padres")) {
            Set<String> units = new LinkedHashSet<>();
            for (JsonElement child : parent.getAsJsonArray("hijos")) {
                JsonObject s = d.find("alumnos", "IDADMIN", child.getAsString());
                if (s != null && wanted.contains(SchoolData.str(s, "UNIDADQE"))) {
                    units.add(SchoolData.str(s, "UNIDADQE"));
                }
            }
            for (String unit : units) {
                JsonObject o = new JsonObject();
                o.addProperty("ID", SchoolData.str(parent, "ID"));
                o.addProperty("NOMBRETOTAL", SchoolData.listName(parent));
                o.addProperty("NOMBREUNIDAD", unit);
                o.addProperty("IMAGEN", SchoolData.str(parent, "IMAGEN"));
                list.add(o);
            }
        }
        JsonObject r = new JsonObject();
        r.add("padres", list);
        return r;
    }
}
