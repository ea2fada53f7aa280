package com.ralvitro.qeapp.utilidades;

import android.content.Context;
import android.util.Log;

/**
 * Tells the user that an action failed. code: 1 network, 2 ERROR reply of the server, 3 unreadable
 * reply; type 1 shows the given text as a long message.
 */
public class ErrorManager {

    public static void showError(Context context, int code, int type, int stringRes) {
        Log.d("[APP]", "[APP] error " + code + " (tipo " + type + ")");
        CustomInfoManager.show(context, context.getString(stringRes), CustomInfoManager.Duracion.LARGA);
    }
}
