// Stand-in for the school's server (its servlets, the activation lists and the file host): the work-time records' calls (months, days, the month's signature).
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class WorkTimeCalls {

    private WorkTimeCalls() {
    }

    static void register(Map<String, Metodo> m) {
        m.put("GETMESESREGISTROLABORAL", WorkTimeCalls::months);
        m.put("GETREGISTROLABORALV2", WorkTimeCalls::days);
        m.put("SETFIRMAREGISTROLABORAL", WorkTimeCalls::sign);
    }

    /** The first day with records: jornadaLaboral.inicio (dd/MM/yyyy), else the first of this month. */
    private static LocalDate start(SchoolData d) {
        LocalDate inicio = SchoolData.parseDmy(SchoolData.str(d.root.getAsJsonObject("jornadaLaboral"), "inicio"));
        return inicio != null ? inicio : d.today().withDayOfMonth(1);
    }

    /**
     * The listed days of the user's month (working weekdays from the start of the records up to today), in the app's
     * ControlLaboralItem shape: strFecha, valido (-1 not clocked, 0 started, 1 approved, 2 exempt, 3 holiday), firmado,
     * corregido.
     */
    static List<JsonObject> monthDays(SchoolData d, JsonObject user, YearMonth month) {
        List<JsonObject> out = new ArrayList<>();
        List<Integer> weekdays = new ArrayList<>();
        d.root.getAsJsonObject("jornadaLaboral").getAsJsonArray("diasLaborables").forEach(e -> weekdays.add(e.getAsInt()));
        LocalDate from = month.atDay(1).isBefore(start(d)) ? start(d) : month.atDay(1);
        LocalDate to = month.atEndOfMonth().isAfter(d.today()) ? d.today() : month.atEndOfMonth();
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            if (!weekdays.contains(day.getDayOfWeek().getValue())) {
                continue;
            }
            JsonObject rec = HomeCalls.workDay(d, SchoolData.str(user, "UID"), day);
            int valido = SchoolData.num(user, "controlLaboral", 1) == 0 ? 2
                    : rec != null ? SchoolData.num(rec, "valido", -1) : d.workingDay(day) ? -1 : 3;
            JsonObject o = new JsonObject();
            o.addProperty("strFecha", day.format(SchoolData.DMY));
            o.addProperty("valido", valido);
            o.addProperty("firmado", rec == null ? 0 : SchoolData.num(rec, "firmado", 0));
            o.addProperty("corregido", rec == null ? 0 : SchoolData.num(rec, "corregido", 0));
            out.add(o);
        }
        return out;
    }

    /**
     * GETMESESREGISTROLABORAL (TrabajadoresServlet): METODO, IDESQUEMA, OS, IDUSUARIO, CID, YEAR -> MESES, newest first,
     * from the start of the records to this month (the app's MesesItem: fecha "yyyy-MM-dd", the month's last day or
     * today; firmado, a day of it signed; mesActual).
     */
    static JsonObject months(Map<String, String> p, SchoolData d) {
        JsonObject u = d.user(p.get("IDUSUARIO"));
        if (u == null) {
            return SchoolData.error("Usuario desconocido");
        }
        JsonArray meses = new JsonArray();
        YearMonth now = YearMonth.from(d.today());
        for (YearMonth m = now; !m.isBefore(YearMonth.from(start(d))); m = m.minusMonths(1)) {
            JsonObject o = new JsonObject();
            o.addProperty("fecha", (m.equals(now) ? d.today() : m.atEndOfMonth()).format(DateTimeFormatter.ISO_LOCAL_DATE));
            o.addProperty("firmado", monthDays(d, u, m).stream().anyMatch(j -> SchoolData.num(j, "firmado", 0) == 1));
            o.addProperty("mesActual", m.equals(now));
            o.addProperty("nombre", "");
            meses.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("MESES", meses);
        return r;
    }

    /** GETREGISTROLABORALV2 (TrabajadoresServlet): METODO, IDESQUEMA, OS, IDUSUARIO, FECHA (dd/MM/yyyy), CID, YEAR -> JORNADAS of FECHA's month. */
    static JsonObject days(Map<String, String> p, SchoolData d) {
        JsonObject u = d.user(p.get("IDUSUARIO"));
        LocalDate day = SchoolData.parseDmy(p.get("FECHA"));
        if (u == null || day == null) {
            return SchoolData.error("Usuario o fecha no válidos");
        }
        JsonArray jornadas = new JsonArray();
        monthDays(d, u, YearMonth.from(day)).forEach(jornadas::add);
        JsonObject r = new JsonObject();
        r.add("JORNADAS", jornadas);
        return r;
    }

    /**
     * SETFIRMAREGISTROLABORAL (TrabajadoresServlet, multipart): METODO, IDESQUEMA, OS, IDUSUARIO, CID, FECHA (dd/MM/yyyy)
     * and the PNG part "file" -> the signature of FECHA's month is kept (firmasLaborales) and its approved days marked
     * signed. Refused while a day of the month is not clocked or not closed (valido -1 or 0).
     */
    static JsonObject sign(Map<String, String> p, SchoolData d) {
        JsonObject u = d.user(p.get("IDUSUARIO"));
        LocalDate day = SchoolData.parseDmy(p.get("FECHA"));
        String file = p.get("file");
        if (u == null || day == null || file == null) {
            return SchoolData.error("Faltan el usuario, la fecha o la firma");
        }
        YearMonth month = YearMonth.from(day);
        List<JsonObject> days = monthDays(d, u, month);
        if (days.stream().anyMatch(j -> SchoolData.num(j, "valido", 0) == -1 || SchoolData.num(j, "valido", 0) == 0)) {
            return SchoolData.error("El mes tiene jornadas pendientes");
        }
        String uid = SchoolData.str(u, "UID");
        for (JsonObject j : days) {
            JsonObject rec = HomeCalls.workDay(d, uid, SchoolData.parseDmy(SchoolData.str(j, "strFecha")));
            if (rec != null && SchoolData.num(rec, "valido", -1) == 1) {
                rec.addProperty("firmado", 1);
            }
        }
        JsonObject firma = new JsonObject();
        firma.addProperty("IDUSUARIO", Long.parseLong(uid));
        firma.addProperty("MES", month.format(DateTimeFormatter.ofPattern("MM/yyyy")));
        firma.addProperty("FICHERO", file);
        d.arr("firmasLaborales").add(firma);
        return new JsonObject();
    }
}
