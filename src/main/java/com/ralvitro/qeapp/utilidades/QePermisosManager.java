package com.ralvitro.qeapp.utilidades;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;

/**
 * Permisos del usuario en el centro: códigos separados por comas (p. ej. "FY,ME,AL"), guardados en las
 * preferencias como CONSULTA y MODIFICA, las mismas claves que guarda el login.
 */
public class QePermisosManager {

    public enum TipoPermisoQe { CONSULTA, MODIFICA }

    public static void savePermissions(Context context, String permisosConsulta, String permisosModifica) {
        SharedPreferences.Editor editor = context.getSharedPreferences("MisPreferenciasQe", Context.MODE_PRIVATE).edit();
        editor.putString("CONSULTA", permisosConsulta != null ? permisosConsulta : "");
        editor.putString("MODIFICA", permisosModifica != null ? permisosModifica : "");
        editor.apply();
    }

    public static boolean tienePermiso(Context context, TipoPermisoQe tipo, String permiso) {
        SharedPreferences preferences = context.getSharedPreferences("MisPreferenciasQe", Context.MODE_PRIVATE);
        String permisos = preferences.getString(tipo.name(), "");
        return Arrays.asList(permisos.split("\\s*,\\s*")).contains(permiso);
    }
}
