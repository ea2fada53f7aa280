package com.ralvitro.qeapp.activities;

import com.android.volley.Response;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the incidences array into activity.tiposData and shows it, or shows a snackbar with the
 * string resource chosen below.
 */
class IncidenciasResponseListener implements Response.Listener<String> {
    final DetallePartesActivity activity;

    IncidenciasResponseListener(DetallePartesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // -1 means no message; any other value is a string resource id to show.
        int error = -1;
        try {
            JSONObject jsonRootObject = new JSONObject(response);
            // When isErrorResponse returns true, the generic error is reported; the list is read
            // only in the other branch.
            if (Utilidades.isErrorResponse(jsonRootObject)) {
                error = R.string.error_generico;
            } else {
                activity.tiposJson = jsonRootObject.getJSONArray("incidencias");
                // Entries from an earlier response are dropped, so the list holds only this
                // response.
                if (activity.tiposData != null && activity.tiposData.size() > 0) {
                    activity.tiposData.clear();
                }
                int size = activity.tiposJson.length();
                // An empty array sets the no-data message, and the loop then adds nothing.
                if (size <= 0) {
                    error = R.string.sindatos;
                }
                for (int i = 0; i < size; i++) {
                    JSONObject jsonResult = activity.tiposJson.getJSONObject(i);
                    String ID = jsonResult.getString("ID");
                    String NOMBRE = jsonResult.getString("NOMBRE");
                    String DESCRIPCION = jsonResult.getString("DESCRIPCION");
                    String COLOR = jsonResult.getString("COLOR");
                    String TIPO = jsonResult.getString("TIPO");
                    String ORDEN = jsonResult.getString("ORDEN");
                    String NOMBREABREV = jsonResult.getString("NOMBRE");
                    String NOMBREFIN;
                    // The codes F, R and A are shown without the order prefix
                    if (!"F".equals(NOMBRE) && !"R".equals(NOMBRE) && !"A".equals(NOMBRE)) {
                        // substring(2) drops the first two characters of DESCRIPCION. For example,
                        // ORDEN "3" and DESCRIPCION "X-Late" give "3 - Late". A description
                        // shorter than two characters throws here, outside the inner try.
                        NOMBREFIN = ORDEN + " - " + DESCRIPCION.substring(2, DESCRIPCION.length());
                    } else {
                        NOMBREFIN = DESCRIPCION.substring(2, DESCRIPCION.length());
                    }
                    try {
                        DESCRIPCION = jsonResult.getString("DESCRIPCION");
                        // Keeps the text after the first hyphen, or the whole text when there is
                        // none. For example, "AB-Late" becomes "Late".
                        int posinic = DESCRIPCION.indexOf("-");
                        if (posinic < 0) {
                            posinic = 0;
                        } else {
                            posinic++;
                        }
                        DESCRIPCION = DESCRIPCION.substring(posinic);
                    } catch (Exception e) {
                    }
                    HashMap<String, String> valores = new HashMap();
                    valores.put("ID", ID);
                    valores.put("NOMBRE", NOMBREFIN);
                    valores.put("DESCRIPCION", DESCRIPCION);
                    valores.put("COLOR", COLOR);
                    valores.put("TIPO", TIPO);
                    valores.put("ORDEN", ORDEN);
                    valores.put("ABREV", NOMBREABREV);
                    activity.tiposData.add(valores);
                }
            }
        } catch (JSONException jsonEx) {
            // Malformed JSON or a missing key hides the progress layout, shows the connection error and
            // stops. Entries parsed before the failure stay in the list but are not shown.
            Utilidades.hideLayout(activity.progressLayout);
            Utilidades.showErrorSnackbar(activity.coordinatorLayout, jsonEx, activity.context, activity.getString(R.string.error_conexion));
            return;
        } catch (Throwable th) {
            // Any other throwable still hides the progress layout and shows whatever was parsed, then
            // propagates.
            Utilidades.hideLayout(activity.progressLayout);
            if (activity.tiposData.size() > 0) {
                activity.construirAnotaciones();
            }
            throw th;
        }
        Utilidades.hideLayout(activity.progressLayout);
        // A pending message takes precedence over the list. An empty list with no message shows
        // nothing.
        if (error > -1) {
            Utilidades.showSnackbar(activity.coordinatorLayout, activity.getString(error));
        } else if (activity.tiposData.size() > 0) {
            activity.construirAnotaciones();
        }
    }
}
