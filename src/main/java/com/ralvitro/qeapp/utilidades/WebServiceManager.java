package com.ralvitro.qeapp.utilidades;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * Wraps a single Volley queue; every request is sent as a form-encoded POST whose fields come from
 * the supplied actions.
 */
public class WebServiceManager {
    public final static String TAG = WebServiceManager.class.getSimpleName();

    private Context context;
    /**
     * Static, so all instances share one queue, created only on the first construction.
     */
    private static RequestQueue requestQueue;

    private static WebServiceManager instance;

    /**
     * Constructor
     *
     * @param context Contexto de la aplicación
     */
    public WebServiceManager(Context context) {
        // The application context is kept so the static queue never holds an Activity.
        this.context = context.getApplicationContext();

        // Creamos el objeto queue si es necesario
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this.context);
        }
    }

    public static WebServiceManager getInstance(Context context) {
        // Only the first caller's context is used; later arguments are ignored.
        if (instance == null) {
            instance = new WebServiceManager(context);
        }

        return instance;
    }

    /**
     * Envía una petición POST al servicio.
     *
     * @param url    Url del servicio
     * @param action Acciones a ejecutar dependiendo de la respuesta
     * @param tag    Tag para la petición
     */
    public void send(String url, WebServiceActions action, String tag) {
        send(url, action, tag, 0);
    }

    /**
     * retires is Volley's maximum retry count; 0 means a single attempt.
     */
    public void send(String url, WebServiceActions action, String tag, int retires) {
        WebServiceStringRequest jsRequest = new WebServiceStringRequest(this, Request.Method.POST, url,
                new WebServiceSuccessListener(this, action), new WebServiceErrorListener(this, action), action);

        if (requestQueue != null) {

            addRequest(requestQueue, jsRequest, retires, tag);
        }
    }

    private <T> void addRequest(RequestQueue queue, Request<T> request, int retires, String tag) {
        // set the default tag if tag is empty
        request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);

        // Timeout de 40 segundos
        request.setRetryPolicy(new DefaultRetryPolicy(40 * 1000, retires, 1.0f));

        queue.add(request);
    }

    public interface WebServiceActions {
        void onResponse(String response);

        void onError(Exception e);

        Map<String, String> getParams();
    }
}
