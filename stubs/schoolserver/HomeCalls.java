// Stand-in for the school's server (its servlets, the activation lists and the file host): the home screen's calls (calendar filter and events, the work-day clock).
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class HomeCalls {

    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");

    private HomeCalls() {
    }

    static void register(Map<String, Metodo> m) {
        m.put("GETCONFCALENDARIOUSUARIO", HomeCalls::calendarConfig);
        m.put("GETCALENDARIOPROF", HomeCalls::calendar);
        m.put("GETESTADOJORNADA", HomeCalls::workDayState);
        m.put("REGISTRARJORNADA", HomeCalls::workDayAction);
        m.put("GETTRAMOSJORNADA", HomeCalls::workDaySlots);
    }

    // ---- calendar ----

    /** GETCONFCALENDARIOUSUARIO: IDESQUEMA, OS, CID, TID -> ConfCalendario (the app's FiltroCalendario) of that user, or the default one. */
    static JsonObject calendarConfig(Map<String, String> p, SchoolData d) {
        String tid = p.getOrDefault("TID", "").trim();
        if (d.user(tid) == null) {
            return SchoolData.error("Usuario desconocido");
        }
        JsonObject all = d.root.getAsJsonObject("confCalendario");
        JsonObject conf = all.has(tid) ? all.getAsJsonObject(tid) : all.getAsJsonObject("default");
        JsonObject r = new JsonObject();
        r.add("ConfCalendario", conf.deepCopy());
        return r;
    }

    /** The day of an event: "fecha" (dd/MM/yyyy), else the week "semana" from today's and the weekday "dia" (1 = Monday); end = finSemana/finDia. */
    static LocalDate eventDay(JsonObject ev, SchoolData d, boolean end) {
        if (SchoolData.str(ev, end && ev.has("fechaFin") ? "fechaFin" : "fecha") != null) {
            return SchoolData.parseDmy(SchoolData.str(ev, end && ev.has("fechaFin") ? "fechaFin" : "fecha"));
        }
        int week = SchoolData.num(ev, end && ev.has("finSemana") ? "finSemana" : "semana", 0);
        int day = SchoolData.num(ev, end && ev.has("finDia") ? "finDia" : "dia", 1);
        return d.monday(week).plusDays(day - 1L);
    }

    private static String flagOf(int tipoEvento) {
        switch (tipoEvento) {
            case 13: return "boAsignaturas";
            case 8: return "boActasEval";
            case 9: return "boActForm";
            case 7: return "boActComp";
            case 6: return "boAcuerdReu";
            case 1: return "boReuniones";
            case 2: case 4: return "boTareasPend";
            case 11: return "boFestivos";
            case 5: return "boEventosEf";
            default: return null; // 14 (activities with their hijos) and others always come
        }
    }

    /**
     * GETCALENDARIOPROF: METODO, VERSION_METODO, IDESQUEMA, OS, CID, YEAR, TID, FILTRO (FiltroCalendario as JSON),
     * FECHAINI, FECHAFIN (dd/MM/yyyy; empty = from two weeks back to six weeks ahead) -> calendarios: the teacher's
     * classes (type 13, from the timetable, none on non-teaching days) and the school's events, dates
     * "dd/MM/yyyy HH:mm:ss". FILTRO's flags drop event types, mio=1 keeps only the teacher's own events and a
     * non-empty unidades list keeps only events of those units (events of no unit stay).
     */
    static JsonObject calendar(Map<String, String> p, SchoolData d) {
        String tid = p.getOrDefault("TID", "").trim();
        if (d.user(tid) == null) {
            return SchoolData.error("Usuario desconocido");
        }
        LocalDate from = SchoolData.parseDmy(p.get("FECHAINI"));
        LocalDate to = SchoolData.parseDmy(p.get("FECHAFIN"));
        from = from != null ? from : d.monday(-2);
        to = to != null ? to.plusDays(1) : d.monday(6);

        JsonObject filter = new JsonObject();
        try {
            JsonElement f = JsonParser.parseString(p.getOrDefault("FILTRO", ""));
            filter = f.isJsonObject() ? f.getAsJsonObject() : filter;
        } catch (RuntimeException ignored) {
            // No filter.
        }
        boolean mine = SchoolData.num(filter, "mio", 0) == 1;
        Set<String> units = new HashSet<>();
        if (filter.has("unidades") && filter.get("unidades").isJsonArray()) {
            for (JsonObject u : SchoolData.objects(filter.getAsJsonArray("unidades"))) {
                units.add(SchoolData.str(u, "unidadQE"));
            }
        }

        List<JsonObject> events = new ArrayList<>();
        Set<LocalDate> noClasses = new HashSet<>();
        for (JsonObject ev : d.list("eventos")) {
            LocalDate start = eventDay(ev, d, false);
            if (SchoolData.num(ev, "lectivo", 1) == 0) {
                noClasses.add(start);
            }
            if (start.isBefore(from) || !start.isBefore(to)) {
                continue;
            }
            String flag = flagOf(SchoolData.num(ev, "tipoEvento", 0));
            String unit = SchoolData.str(ev, "unidadQe");
            if ((flag != null && filter.has(flag) && !filter.get(flag).getAsBoolean())
                    || (mine && !tid.equals(SchoolData.str(ev, "propietario")))
                    || (unit != null && !units.isEmpty() && !units.contains(unit))) {
                continue;
            }
            events.add(schoolEvent(ev, start, d));
        }
        boolean classes = !filter.has("boAsignaturas") || filter.get("boAsignaturas").getAsBoolean();
        List<JsonObject> timetable = d.list("horario");
        for (LocalDate day = from; classes && day.isBefore(to); day = day.plusDays(1)) {
            if (!d.workingDay(day) || noClasses.contains(day)) {
                continue;
            }
            for (int i = 0; i < timetable.size(); i++) {
                JsonObject slot = timetable.get(i);
                if (tid.equals(SchoolData.str(slot, "TID")) && SchoolData.num(slot, "DIA", 0) == day.getDayOfWeek().getValue()) {
                    JsonObject c = classEvent(slot, day, i, d);
                    if (c != null && (units.isEmpty() || units.contains(SchoolData.str(c, "unidadQe")) || SchoolData.str(c, "unidadQe") == null)) {
                        events.add(c);
                    }
                }
            }
        }
        events.sort(Comparator.comparing(e -> LocalDateTime.parse(e.get("dtInicio").getAsString(), SchoolData.DMY_HMS)));
        JsonArray list = new JsonArray();
        events.forEach(list::add);
        JsonObject r = new JsonObject();
        r.add("calendarios", list);
        return r;
    }

    /** An item in the app's CalendarioApps shape, colours from tiposEvento. */
    private static JsonObject item(int tipo, long idEvento, LocalDateTime start, LocalDateTime end, boolean allDay, SchoolData d) {
        JsonObject kind = d.root.getAsJsonObject("tiposEvento").getAsJsonObject(String.valueOf(tipo));
        JsonObject o = new JsonObject();
        o.addProperty("dtInicio", start.format(SchoolData.DMY_HMS));
        o.addProperty("dtFin", end.format(SchoolData.DMY_HMS));
        o.addProperty("etiqueta", SchoolData.str(kind, "etiqueta", ""));
        o.addProperty("color", SchoolData.str(kind, "color", "ffffff"));
        o.addProperty("colorBorde", SchoolData.str(kind, "colorBorde", "9e9e9e"));
        o.addProperty("colorTexto", SchoolData.str(kind, "colorTexto", "000000"));
        o.addProperty("modificado", "0");
        o.addProperty("idCalendario", 1);
        o.addProperty("idEvento", idEvento);
        o.addProperty("tipoPropietario", 0);
        o.addProperty("tipoEvento", tipo);
        o.addProperty("allDay", allDay);
        o.addProperty("laborable", 1);
        o.addProperty("lectivo", 1);
        o.add("hijos", JsonNull.INSTANCE);
        o.add("data", JsonNull.INSTANCE);
        return o;
    }

    private static JsonObject schoolEvent(JsonObject ev, LocalDate start, SchoolData d) {
        boolean allDay = ev.has("allDay") && ev.get("allDay").getAsBoolean();
        LocalDate endDay = eventDay(ev, d, true);
        LocalDateTime s = allDay ? start.atStartOfDay() : start.atTime(LocalTime.parse(SchoolData.str(ev, "inicio"), HM));
        LocalDateTime e = allDay ? endDay.atTime(23, 59, 59) : endDay.atTime(LocalTime.parse(SchoolData.str(ev, "fin"), HM));
        JsonObject o = item(SchoolData.num(ev, "tipoEvento", 0), ev.get("idEvento").getAsLong(), s, e, allDay, d);
        o.addProperty("asunto", SchoolData.str(ev, "asunto"));
        o.addProperty("idDescripcion", SchoolData.str(ev, "abreviatura", ""));
        o.addProperty("descripcion", SchoolData.str(ev, "descripcion", ""));
        o.addProperty("abreviatura", SchoolData.str(ev, "abreviatura", ""));
        o.addProperty("asig", "");
        String unit = SchoolData.str(ev, "unidadQe");
        JsonObject u = unit == null ? null : d.find("unidades", "UNIDADQE", unit);
        o.addProperty("unidadQe", unit);
        o.addProperty("unidadQeStr", u == null ? null : SchoolData.str(u, "UNIDAD"));
        o.addProperty("idPropietario", SchoolData.lng(SchoolData.str(ev, "propietario"), 0));
        o.addProperty("laborable", SchoolData.num(ev, "laborable", 1));
        o.addProperty("lectivo", SchoolData.num(ev, "lectivo", 1));
        if (ev.has("hijos")) {
            JsonArray children = new JsonArray();
            int n = 0;
            for (JsonElement h : ev.getAsJsonArray("hijos")) {
                JsonObject c = item(SchoolData.num(ev, "tipoEvento", 0), ev.get("idEvento").getAsLong() * 100 + ++n, s, e, allDay, d);
                c.addProperty("asunto", h.getAsString());
                children.add(c);
            }
            o.add("hijos", children);
        }
        return o;
    }

    /** A class of the timetable on the given day (type 13); idDescripcion is the subject's short code, or the slot's own (AA = duty). */
    private static JsonObject classEvent(JsonObject slot, LocalDate day, int index, SchoolData d) {
        LocalDateTime start = day.atTime(LocalTime.parse(SchoolData.str(slot, "HORA"), HM));
        LocalDateTime end = start.plusMinutes(SchoolData.num(slot, "DURACION", 60));
        JsonObject o = item(13, day.toEpochDay() * 1000 + index, start, end, false, d);
        o.addProperty("idPropietario", SchoolData.lng(SchoolData.str(slot, "TID"), 0));
        String asigqe = SchoolData.str(slot, "ASIGQE");
        JsonObject subject = asigqe == null ? null : d.find("asignaturas", "ASIGQE", asigqe);
        if (subject == null) {
            String text = SchoolData.str(slot, "DESCRIPCION", "Horario");
            o.addProperty("asunto", text);
            o.addProperty("idDescripcion", SchoolData.str(slot, "IDDESCRIPCION", "AA"));
            o.addProperty("descripcion", "<p>" + text + "</p>");
            o.addProperty("abreviatura", SchoolData.str(slot, "IDDESCRIPCION", "AA"));
            o.addProperty("asig", "");
            o.add("unidadQe", JsonNull.INSTANCE);
            o.add("unidadQeStr", JsonNull.INSTANCE);
            return o;
        }
        JsonObject unit = d.find("unidades", "UNIDADQE", SchoolData.str(subject, "UNIDADQE"));
        String unitName = unit == null ? SchoolData.str(subject, "UNIDADQE") : SchoolData.str(unit, "UNIDAD");
        o.addProperty("asunto", SchoolData.str(subject, "NOMBREASIGNATURA") + " - " + unitName);
        o.addProperty("idDescripcion", SchoolData.str(subject, "ASIGQECORTO"));
        o.addProperty("descripcion", "<p>" + SchoolData.str(subject, "NOMBREASIGNATURA") + ", " + unitName + "</p>");
        o.addProperty("abreviatura", SchoolData.str(subject, "ABREVIATURA"));
        o.addProperty("colorBorde", SchoolData.str(subject, "COLOR", o.get("colorBorde").getAsString()));
        // The incident report finds the class by this code (its slots' ASIGQECORTO) and the start's minutes.
        o.addProperty("asig", SchoolData.str(subject, "ASIGQECORTO"));
        o.addProperty("unidadQe", SchoolData.str(subject, "UNIDADQE"));
        o.addProperty("unidadQeStr", unitName);
        return o;
    }

    // ---- work-day clock ----

    /** The record of a user's day in "jornadas", or null. */
    static JsonObject workDay(SchoolData d, String uid, LocalDate day) {
        String date = day.format(SchoolData.DMY);
        for (JsonObject j : d.list("jornadas")) {
            if (uid.equals(SchoolData.str(j, "IDUSUARIO")) && date.equals(SchoolData.str(j, "FECHA"))) {
                return j;
            }
        }
        return null;
    }

    /** -1 no working day, 0 not started, 1 started, 2 paused, 3 resumed, 4 closed, 5 exempt. */
    static int state(SchoolData d, JsonObject user, LocalDate day) {
        if (SchoolData.num(user, "controlLaboral", 1) == 0) {
            return 5;
        }
        JsonObject rec = workDay(d, SchoolData.str(user, "UID"), day);
        if (rec != null && SchoolData.num(rec, "valido", -1) == 2) {
            return 5;
        }
        if (rec != null && rec.getAsJsonArray("acciones").size() > 0) {
            JsonArray acts = rec.getAsJsonArray("acciones");
            return SchoolData.num(acts.get(acts.size() - 1).getAsJsonObject(), "tipo", 0);
        }
        return d.workingDay(day) ? 0 : -1;
    }

    /** GETESTADOJORNADA (TrabajadoresServlet): METODO, IDESQUEMA, OS, IDUSUARIO, CID, YEAR -> ACCION, the state of today. */
    static JsonObject workDayState(Map<String, String> p, SchoolData d) {
        JsonObject u = d.user(p.get("IDUSUARIO"));
        if (u == null) {
            return SchoolData.error("Usuario desconocido");
        }
        JsonObject r = new JsonObject();
        r.addProperty("ACCION", state(d, u, d.today()));
        return r;
    }

    /**
     * REGISTRARJORNADA (TrabajadoresServlet): METODO, IDESQUEMA, OS, IDUSUARIO, CID, TIPOACCION (1 start, 2 pause,
     * 3 resume, 4 close), FECHA (dd/MM/yyyy, optional, for closing a past day) -> ACCION = the new state. Allowed:
     * 1 from 0; 2 from 1 or 3; 3 from 2; 4 from 1, 2 or 3, or for a past working day not yet approved (its times
     * then come from the timetable). Closing approves the day (valido 1).
     */
    static JsonObject workDayAction(Map<String, String> p, SchoolData d) {
        JsonObject u = d.user(p.get("IDUSUARIO"));
        if (u == null) {
            return SchoolData.error("Usuario desconocido");
        }
        int action = (int) SchoolData.lng(p.get("TIPOACCION"), 0);
        LocalDate day = p.containsKey("FECHA") ? SchoolData.parseDmy(p.get("FECHA")) : d.today();
        if (day == null || day.isAfter(d.today())) {
            return SchoolData.error("Fecha no válida: " + p.get("FECHA"));
        }
        int now = state(d, u, day);
        boolean past = day.isBefore(d.today());
        boolean allowed = (action == 1 && now == 0 && !past)
                || (action == 2 && (now == 1 || now == 3) && !past)
                || (action == 3 && now == 2 && !past)
                || (action == 4 && (now == 1 || now == 2 || now == 3 || (past && now == 0)));
        if (!allowed) {
            return SchoolData.error("No se puede registrar la acción " + action + " en el estado " + now);
        }
        String uid = SchoolData.str(u, "UID");
        JsonObject rec = workDay(d, uid, day);
        if (rec == null) {
            rec = new JsonObject();
            rec.addProperty("IDUSUARIO", Long.parseLong(uid));
            rec.addProperty("FECHA", day.format(SchoolData.DMY));
            rec.addProperty("valido", -1);
            rec.addProperty("firmado", 0);
            rec.addProperty("corregido", 0);
            rec.add("acciones", new JsonArray());
            d.arr("jornadas").add(rec);
        }
        JsonArray acts = rec.getAsJsonArray("acciones");
        if (past && acts.size() == 0) {
            String[] span = timetableSpan(d, uid, day);
            acts.add(action(1, span[0]));
            acts.add(action(4, span[1]));
        } else {
            acts.add(action(action, past ? timetableSpan(d, uid, day)[1] : d.now().format(HM)));
        }
        rec.addProperty("valido", action == 4 ? 1 : 0);
        JsonObject r = new JsonObject();
        r.addProperty("ACCION", action);
        return r;
    }

    /**
     * GETTRAMOSJORNADA (TrabajadoresServlet): METODO, IDESQUEMA, OS, IDUSUARIO, CID, YEAR, FECHA (dd/MM/yyyy, optional:
     * today) -> TRAMOS, the day's worked slots (the app's TramoItem: strInicio, strFin "dd/MM/yyyy HH:mm", minutos,
     * asunto, comentario, firmar, tipo 0), from a start or resume to the next pause or close (an open one ends now, or on a past day at the end of the timetable).
     * A past day never clocked gets the span of the timetable, as closing it would record. firmar: the day is not signed.
     */
    static JsonObject workDaySlots(Map<String, String> p, SchoolData d) {
        JsonObject u = d.user(p.get("IDUSUARIO"));
        if (u == null) {
            return SchoolData.error("Usuario desconocido");
        }
        LocalDate day = p.containsKey("FECHA") ? SchoolData.parseDmy(p.get("FECHA")) : d.today();
        if (day == null || day.isAfter(d.today())) {
            return SchoolData.error("Fecha no válida: " + p.get("FECHA"));
        }
        String uid = SchoolData.str(u, "UID");
        JsonObject rec = workDay(d, uid, day);
        List<JsonObject> acts = rec == null ? new ArrayList<>() : SchoolData.objects(rec.getAsJsonArray("acciones"));
        if (acts.isEmpty() && day.isBefore(d.today()) && d.workingDay(day)) {
            String[] span = timetableSpan(d, uid, day);
            acts = List.of(action(1, span[0]), action(4, span[1]));
        }
        boolean sign = rec == null || SchoolData.num(rec, "firmado", 0) != 1;
        String comment = rec == null ? null : SchoolData.str(rec, "comentario");
        JsonArray slots = new JsonArray();
        LocalTime from = null;
        for (int i = 0; i <= acts.size(); i++) {
            int tipo = i < acts.size() ? SchoolData.num(acts.get(i), "tipo", 0) : 0;
            LocalTime at = i < acts.size() ? LocalTime.parse(SchoolData.str(acts.get(i), "hora"), HM)
                    : day.equals(d.today()) ? d.now().toLocalTime().withSecond(0).withNano(0) : LocalTime.parse(timetableSpan(d, uid, day)[1], HM);
            if (i < acts.size() && (tipo == 1 || tipo == 3)) {
                from = from == null ? at : from;
            } else if (from != null) {
                JsonObject t = new JsonObject();
                t.addProperty("strInicio", day.atTime(from).format(SchoolData.DMY_HM));
                t.addProperty("strFin", day.atTime(at).format(SchoolData.DMY_HM));
                t.addProperty("minutos", java.time.Duration.between(from, at).toMinutes());
                t.addProperty("asunto", "Jornada laboral");
                t.addProperty("comentario", slots.size() == 0 ? comment : null);
                t.addProperty("firmar", sign);
                t.addProperty("tipo", 0);
                slots.add(t);
                from = null;
            }
        }
        JsonObject r = new JsonObject();
        r.add("TRAMOS", slots);
        return r;
    }

    private static JsonObject action(int tipo, String hora) {
        JsonObject a = new JsonObject();
        a.addProperty("tipo", tipo);
        a.addProperty("hora", hora);
        return a;
    }

    /** First start and last end of the user's timetable on that weekday ("08:00"-"15:00" when none). */
    static String[] timetableSpan(SchoolData d, String uid, LocalDate day) {
        LocalTime first = null;
        LocalTime last = null;
        for (JsonObject slot : d.list("horario")) {
            if (uid.equals(SchoolData.str(slot, "TID")) && SchoolData.num(slot, "DIA", 0) == day.getDayOfWeek().getValue()) {
                LocalTime s = LocalTime.parse(SchoolData.str(slot, "HORA"), HM);
                LocalTime e = s.plusMinutes(SchoolData.num(slot, "DURACION", 60));
                first = first == null || s.isBefore(first) ? s : first;
                last = last == null || e.isAfter(last) ? e : last;
            }
        }
        return new String[] {first == null ? "08:00" : first.format(HM), last == null ? "15:00" : last.format(HM)};
    }
}
