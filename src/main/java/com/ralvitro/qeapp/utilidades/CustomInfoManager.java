package com.ralvitro.qeapp.utilidades;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short informative text to the user, for a long or a short time.
 */
public class CustomInfoManager {

    public enum Duracion { LARGA, CORTA }

    public static void show(Context context, String texto, Duracion duracion) {
        Toast.makeText(context, texto, duracion == Duracion.LARGA ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
