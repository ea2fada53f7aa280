// Stand-in for the school's server (its servlets, the activation lists and the file host): start and session calls (login, passwords, access check, privacy policy, push devices, the teacher's data).
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.format.DateTimeFormatter;
import java.util.Iterator;
import java.util.Map;

final class SessionCalls {

    private SessionCalls() {
    }

    static void register(Map<String, Metodo> m) {
        m.put("LOGIN", SessionCalls::login);
        m.put("GETTODOUSUARIOSTRAB", SessionCalls::centros);
        m.put("MOSTRARCAMBIOPW", SessionCalls::changePassword);
        m.put("EXISTEUSUARIONIF", SessionCalls::askPassword);
        m.put("COMPROBARACCESO", SessionCalls::checkAccess);
        m.put("GETPOLITICAPRIVACIDAD", SessionCalls::getPolicy);
        m.put("ACEPTARPOLITICAPRIVACIDAD", SessionCalls::acceptPolicy);
        m.put("SETANDROIDFIRE", SessionCalls::registerDevice);
        m.put("DELANDROID", SessionCalls::unregisterDevice);
        m.put("GETNOMBREFOTOPROFESOR", SessionCalls::teacher);
    }

    /** The user named by USUARIO whose password, shifted as the app does, equals PASSWORD; null otherwise. */
    private static JsonObject checkPassword(Map<String, String> p, SchoolData d) {
        JsonObject u = d.userByLogin(p.get("USUARIO"));
        String sent = p.get("PASSWORD");
        if (u == null || sent == null || !SchoolData.shift(SchoolData.str(u, "PASSWORD", "")).equals(sent)) {
            return null;
        }
        return u;
    }

    /** LOGIN (UsuariosServlet): USUARIO, PASSWORD = shiftText(password). */
    static JsonObject login(Map<String, String> p, SchoolData d) {
        JsonObject u = checkPassword(p, d);
        if (u == null) {
            return SchoolData.error("Usuario o contraseña incorrectos");
        }
        if (!SchoolData.active(u)) {
            return SchoolData.error("El usuario no está activo en el centro");
        }
        JsonObject c = d.centro();
        JsonObject r = new JsonObject();
        r.addProperty("UID", u.get("UID").getAsLong());
        r.addProperty("CID", d.cid());
        r.addProperty("IDESQUEMA", SchoolData.num(c, "IDESQUEMA", 1));
        r.addProperty("YEAR", SchoolData.num(c, "YEAR", d.today().getYear()));
        r.addProperty("USUARIO", SchoolData.str(u, "USUARIO"));
        r.addProperty("CONSULTA", SchoolData.str(u, "CONSULTA", ""));
        r.addProperty("MODIFICA", SchoolData.str(u, "MODIFICA", ""));
        r.addProperty("TIPO", SchoolData.str(u, "TIPO", "P"));
        r.addProperty("FECHAULTCAMBIOPASS", SchoolData.str(u, "FECHAULTCAMBIOPASS"));
        r.addProperty("ACCESO", SchoolData.str(u, "ACCESO"));
        r.addProperty("NOMBRE", SchoolData.fullName(u));
        r.addProperty("IMAGEN", d.fileUrl(d.staffPhotoPath(u)));
        r.addProperty("EMAIL", SchoolData.str(u, "EMAIL", ""));
        r.add("centros", centreList(u, d, true));
        return r;
    }

    /** The user's centres. This data has one school; a centre's ID is the user's id there, COLOR an index into the app's colours. */
    private static JsonArray centreList(JsonObject u, SchoolData d, boolean full) {
        JsonObject c = d.centro();
        JsonArray list = new JsonArray();
        JsonArray ids = u.getAsJsonArray("centros");
        if (ids != null && !ids.contains(c.get("CID"))) {
            return list;
        }
        JsonObject item = new JsonObject();
        if (full) {
            item.addProperty("ID", u.get("UID").getAsLong());
        }
        item.addProperty("CID", d.cid());
        item.addProperty("COLEGIO", SchoolData.str(c, "COLEGIO"));
        item.addProperty("UID", u.get("UID").getAsLong());
        item.addProperty("IDESQUEMA", SchoolData.num(c, "IDESQUEMA", 1));
        if (full) {
            item.addProperty("YEAR", SchoolData.num(c, "YEAR", d.today().getYear()));
            item.addProperty("COLOR", SchoolData.num(c, "COLOR", 0));
            item.addProperty("permisosConsulta", SchoolData.str(u, "CONSULTA", ""));
            item.addProperty("permisosModifica", SchoolData.str(u, "MODIFICA", ""));
            item.add("politicaPrivacidad", policy(u, d));
        }
        list.add(item);
        return list;
    }

    /** GETTODOUSUARIOSTRAB (UsuariosServlet): USUARIO, PASSWORD (shifted), VERSION -> centros [{CID, COLEGIO, UID, IDESQUEMA}]. */
    static JsonObject centros(Map<String, String> p, SchoolData d) {
        JsonObject u = checkPassword(p, d);
        if (u == null) {
            return SchoolData.error("Usuario o contraseña incorrectos");
        }
        JsonObject r = new JsonObject();
        r.add("centros", SchoolData.active(u) ? centreList(u, d, false) : new JsonArray());
        return r;
    }

    /** MOSTRARCAMBIOPW (UsuariosServlet): USUARIO, PASSWORD = shift(current), NEWPASSWORD = shift(new), IDESQUEMA -> EXITO 1 / 0. */
    static JsonObject changePassword(Map<String, String> p, SchoolData d) {
        JsonObject u = checkPassword(p, d);
        String fresh = SchoolData.unshift(p.get("NEWPASSWORD"));
        if (u == null || fresh.isEmpty()) {
            JsonObject e = SchoolData.error(u == null ? "Usuario o contraseña actual incorrectos" : "Falta la contraseña nueva");
            e.addProperty("EXITO", 0);
            return e;
        }
        u.addProperty("PASSWORD", fresh);
        u.add("ACCESO", JsonNull.INSTANCE);
        u.addProperty("FECHAULTCAMBIOPASS", d.today().format(DateTimeFormatter.ofPattern("yyyy/MM/dd")));
        return SchoolData.exito(1);
    }

    /**
     * EXISTEUSUARIONIF (UsuariosServlet): USUARIO, NIF -> EXITO, the index of the app's solpassresult1..5:
     * 0 no user with that name and NIF, 1 found and the password mailed, 2 found but no e-mail on file,
     * 3 the user is not active, 4 the mail could not be sent (not produced here). Mails go to the list "correos".
     */
    static JsonObject askPassword(Map<String, String> p, SchoolData d) {
        JsonObject u = d.userByLogin(p.get("USUARIO"));
        String nif = p.get("NIF") == null ? "" : p.get("NIF").trim();
        if (u == null || !nif.equalsIgnoreCase(SchoolData.str(u, "NIF", ""))) {
            return SchoolData.exito(0);
        }
        if (!SchoolData.active(u)) {
            return SchoolData.exito(3);
        }
        String email = SchoolData.str(u, "EMAIL", "");
        if (email.isBlank()) {
            return SchoolData.exito(2);
        }
        JsonObject mail = new JsonObject();
        mail.addProperty("PARA", email);
        mail.addProperty("ASUNTO", "Su contraseña de acceso");
        mail.addProperty("TEXTO", "Usuario: " + SchoolData.str(u, "USUARIO") + ". Contraseña: " + SchoolData.str(u, "PASSWORD"));
        mail.addProperty("FECHA", d.now().format(SchoolData.DMY_HM));
        d.arr("correos").add(mail);
        return SchoolData.exito(1);
    }

    /** The privacy policy as the user sees it: version, aceptada (1 when the user accepted this version), fecha, contenido. */
    private static JsonObject policy(JsonObject u, SchoolData d) {
        JsonObject pol = d.root.getAsJsonObject("politica");
        int version = SchoolData.num(pol, "version", 1);
        JsonObject r = new JsonObject();
        r.addProperty("version", version);
        r.addProperty("aceptada", u != null && SchoolData.num(u, "politicaAceptada", 0) >= version ? 1 : 0);
        r.addProperty("fecha", SchoolData.str(pol, "fecha"));
        r.addProperty("contenido", SchoolData.str(pol, "contenido"));
        return r;
    }

    /** COMPROBARACCESO: IDESQUEMA, OS, IDUSUARIO, TIPOUSUARIO, CID -> acceso, permisosConsulta, permisosModifica, politicaPrivacidad. */
    static JsonObject checkAccess(Map<String, String> p, SchoolData d) {
        JsonObject u = d.user(p.get("IDUSUARIO"));
        boolean ok = SchoolData.active(u) && String.valueOf(d.cid()).equals(p.getOrDefault("CID", String.valueOf(d.cid())).trim());
        JsonObject r = new JsonObject();
        r.addProperty("acceso", ok ? 1 : 0);
        if (ok) {
            r.addProperty("permisosConsulta", SchoolData.str(u, "CONSULTA", ""));
            r.addProperty("permisosModifica", SchoolData.str(u, "MODIFICA", ""));
            r.add("politicaPrivacidad", policy(u, d));
        }
        return r;
    }

    /** GETPOLITICAPRIVACIDAD: IDESQUEMA, OS, IDUSUARIO, TIPOUSUARIO, CID -> version, aceptada, fecha (dd/MM/yyyy), contenido. */
    static JsonObject getPolicy(Map<String, String> p, SchoolData d) {
        JsonObject u = d.user(p.get("IDUSUARIO"));
        if (u == null) {
            return SchoolData.error("Usuario desconocido");
        }
        return policy(u, d);
    }

    /** ACEPTARPOLITICAPRIVACIDAD: same fields -> EXITO 1, the current version marked accepted for the user. */
    static JsonObject acceptPolicy(Map<String, String> p, SchoolData d) {
        JsonObject u = d.user(p.get("IDUSUARIO"));
        if (u == null) {
            JsonObject e = SchoolData.error("Usuario desconocido");
            e.addProperty("EXITO", 0);
            return e;
        }
        u.addProperty("politicaAceptada", SchoolData.num(d.root.getAsJsonObject("politica"), "version", 1));
        u.addProperty("politicaFecha", d.today().format(SchoolData.DMY));
        return SchoolData.exito(1);
    }

    /**
     * SETANDROIDFIRE (GCMNotification): OS, regId, IDPADRE, TIPOUSUARIO, IDESQUEMA, DEVICENAME, VERSION, SDKVERSION,
     * ACTUALIZARTOKEN, TOKENBD -> EXITO 1. The device is kept in "dispositivos"; ACTUALIZARTOKEN 1 drops TOKENBD;
     * an empty regId drops the user's devices.
     */
    static JsonObject registerDevice(Map<String, String> p, SchoolData d) {
        String regId = p.getOrDefault("regId", "").trim();
        String user = p.getOrDefault("IDPADRE", "").trim();
        if (d.user(user) == null) {
            JsonObject e = SchoolData.error("Usuario desconocido");
            e.addProperty("EXITO", 0);
            return e;
        }
        String old = "1".equals(p.get("ACTUALIZARTOKEN")) ? p.getOrDefault("TOKENBD", "") : "";
        for (Iterator<?> it = d.arr("dispositivos").iterator(); it.hasNext(); ) {
            JsonObject dev = (JsonObject) it.next();
            String id = SchoolData.str(dev, "regId", "");
            if (id.equals(regId) || (!old.isEmpty() && id.equals(old)) || (regId.isEmpty() && user.equals(SchoolData.str(dev, "IDPADRE")))) {
                it.remove();
            }
        }
        if (!regId.isEmpty()) {
            JsonObject dev = new JsonObject();
            for (String f : new String[] {"regId", "IDPADRE", "TIPOUSUARIO", "OS", "DEVICENAME", "VERSION", "SDKVERSION"}) {
                dev.addProperty(f, p.getOrDefault(f, ""));
            }
            dev.addProperty("FECHA", d.now().format(SchoolData.DMY_HMS));
            d.arr("dispositivos").add(dev);
        }
        return SchoolData.exito(1);
    }

    /** DELANDROID: OS, regId, IDESQUEMA, VERSION -> EXITO 1 when that device was registered (and is now removed), else 0. */
    static JsonObject unregisterDevice(Map<String, String> p, SchoolData d) {
        String regId = p.getOrDefault("regId", "").trim();
        boolean removed = false;
        for (Iterator<?> it = d.arr("dispositivos").iterator(); it.hasNext(); ) {
            if (regId.equals(SchoolData.str((JsonObject) it.next(), "regId"))) {
                it.remove();
                removed = true;
            }
        }
        return SchoolData.exito(removed ? 1 : 0);
    }

    /**
     * GETNOMBREFOTOPROFESOR (TrabajadoresServlet): IDPADRE, IDESQUEMA, CID, VERSION -> ID, NOMBRE, DESCRIPCION,
     * ABREVIATURA. The app stores them through updateUsuario(ID, NOMBRE, DESCRIPCION, ABREVIATURA) into a table of
     * (TID, NOMBRE, IMAGEN, COLEGIO), so DESCRIPCION carries the photo's address.
     */
    static JsonObject teacher(Map<String, String> p, SchoolData d) {
        JsonObject u = d.user(p.get("IDPADRE"));
        if (u == null) {
            return SchoolData.error("Usuario desconocido");
        }
        JsonObject r = new JsonObject();
        r.addProperty("ID", u.get("UID").getAsLong());
        r.addProperty("NOMBRE", SchoolData.fullName(u));
        r.addProperty("DESCRIPCION", d.fileUrl(d.staffPhotoPath(u)));
        r.addProperty("ABREVIATURA", SchoolData.str(u, "ABREVIATURA", ""));
        return r;
    }
}
