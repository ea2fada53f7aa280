/*
 * Both calendar calls build the address by appending "CalendarioServlet" to the session's servlet
 * base, then hand WebServiceManager's shared instance an actions object that holds this manager,
 * the session data and, for the calendar, the filter. The actions reach the listeners through this
 * manager.
 */
package com.ralvitro.qeapp.utilidades;

import android.content.Context;

import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.model.FiltroCalendario;
import com.ralvitro.qeapp.model.TraspasoDatos;

/**
 * Sends the calendar calls (GETCALENDARIOPROF, GETCONFCALENDARIOUSUARIO) to the school's servlet
 * through WebServiceManager; the actions report one outcome to the listeners set here.
 */
public class ServletManager {

    /**
     * Used only to obtain the WebServiceManager instance.
     */
    final Context context;
    OnSuccessListener<Object> successListener;
    OnErrorListener<Object> errorListener;

    public ServletManager(Context context) {
        this.context = context;
    }

    public void setOnSuccessListener(OnSuccessListener<Object> successListener) {
        this.successListener = successListener;
    }

    public void setOnErrorListener(OnErrorListener<Object> errorListener) {
        this.errorListener = errorListener;
    }

    public void loadCalendario(FiltroCalendario filtro) {
        // The session is read on each call, so a request goes to the base address current at that
        // moment.
        TraspasoDatos datos = AppController.getInstance().getTraspasoDatos();
        WebServiceManager.getInstance(context).send(datos.getURLSERVLETS() + "CalendarioServlet",
                new CalendariosActions(this, datos, filtro), "tag_horario_prof");
    }

    public void loadCalendarConfig() {
        TraspasoDatos datos = AppController.getInstance().getTraspasoDatos();
        // Same servlet and tag as loadCalendario; only the actions object differs, and it takes no
        // filter.
        WebServiceManager.getInstance(context).send(datos.getURLSERVLETS() + "CalendarioServlet",
                new ConfCalendarioActions(this, datos), "tag_horario_prof");
    }

    public interface OnSuccessListener<T> {
        void onSuccess(T result);
    }

    public interface OnErrorListener<T> {
        void onError(T error);
    }
}
