/*
 * Turns the server's reply of incidence types into rows of fragment.anotacionesDatos and then has
 * the fragment build its annotations. The JSON array is kept on fragment.jsonAsignaturas, and each
 * element becomes a map of display strings under fixed keys. The progress bar is hidden on every
 * path. An error reply or an empty array gives code 2. A parse failure shows a generic error and
 * builds nothing. errorCallback turns the final code into a snackbar message.
 */
package com.ralvitro.qeapp;

import com.android.volley.Response;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.HashMap;

import org.json.JSONObject;

class AnotacionesResponseListener implements Response.Listener<String> {

    /**
     * The fragment whose fields this listener fills and whose views it updates; each reply is
     * written straight into its shared state.
     */
    final ParteIncidenciasFragment fragment;

    AnotacionesResponseListener(ParteIncidenciasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {

        int error = -1;

        try {

            JSONObject jsonResponse = new JSONObject(response);
            // Reset first, so an error reply or a failed parse leaves no array from an earlier
            // reply on the fragment.
            fragment.jsonAsignaturas = null;

            if (Utilidades.isErrorResponse(jsonResponse)) {
                error = 2;
            } else {

                fragment.jsonAsignaturas = jsonResponse.getJSONArray("incidencias");

                // Rows from an earlier reply are dropped so the same incidences are not listed
                // twice.
                if (fragment.anotacionesDatos != null && fragment.anotacionesDatos.size() > 0)
                    fragment.anotacionesDatos.clear();

                if (fragment.jsonAsignaturas.length() > 0) {

                    for (int y = 0; y < fragment.jsonAsignaturas.length(); y++) {

                        JSONObject item = fragment.jsonAsignaturas.getJSONObject(y);
                        String id = item.getString("ID");
                        String tipoint = item.getString("NOMBRE");
                        String descripcion = item.getString("DESCRIPCION");
                        String color = item.getString("COLOR");
                        String tipo = item.getString("TIPO");
                        String orden = item.getString("ORDEN");
                        // The same NOMBRE value as tipoint, stored again under the ABREV key.
                        String abrev = item.getString("NOMBRE");
                        String nombre;

                        // Both branches skip the first two characters of DESCRIPCION, so a
                        // description shorter than two characters throws into the outer catch.
                        // E.g. DESCRIPCION "1-Retraso" with NOMBRE "R" gives "Retraso"; with
                        // NOMBRE "X" and ORDEN "3" it gives "3 - Retraso".
                        if ("F".equals(tipoint) || "R".equals(tipoint) || "A".equals(tipoint))
                            nombre = descripcion.substring(2, descripcion.length());
                        else
                            nombre = orden + " - " + descripcion.substring(2, descripcion.length());

                        try {

                            descripcion = item.getString("DESCRIPCION");
                            int hyphen = descripcion.indexOf("-");

                            if (hyphen >= 0)
                                hyphen++;
                            else
                                hyphen = 0;

                            // Keeps the text after the first hyphen, or all of it when there is
                            // none: "1-Retraso" becomes "Retraso" and "Retraso" stays as it is.
                            descripcion = descripcion.substring(hyphen);

                        } catch (Exception ignore) {
                        }

                        HashMap<String, String> datosmap = new HashMap<>();
                        datosmap.put("ID", id);
                        datosmap.put("NOMBRE", nombre);
                        datosmap.put("DESCRIPCION", descripcion);
                        datosmap.put("COLOR", color);
                        datosmap.put("TIPO", tipo);
                        datosmap.put("ORDEN", orden);
                        datosmap.put("ABREV", abrev);
                        fragment.anotacionesDatos.add(datosmap);
                    }

                    error = -1;

                } else
                    error = 2;
            }
        } catch (Exception ee) {
            // A malformed reply hides progress, shows the generic error and returns before
            // errorCallback, so no rows are built.
            Utilidades.hideLayout(fragment.progressBar);
            Utilidades.showErrorSnackbar(fragment.coordinador, ee, fragment.contexto, fragment.getString(R.string.error_generico));
            return;

        } catch (Throwable tt) {
            // Anything that is not an Exception: the rows parsed so far are still built, and then
            // the throwable is rethrown.
            Utilidades.hideLayout(fragment.progressBar);

            if (fragment.anotacionesDatos.size() > 0)
                fragment.construirAnotaciones();

            throw tt;
        }

        Utilidades.hideLayout(fragment.progressBar);

        errorCallback(error);

        // Rows are built only when the reply held at least one incidence and was not an error
        // reply.
        if (error == -1 && fragment.anotacionesDatos.size() > 0)
            fragment.construirAnotaciones();
    }

    // Shows the message for the given error code; -1 means no error
    private void errorCallback(int error) {

        int resid;

        switch (error) {

            case 1:
                resid = R.string.error_generico;
                break;

            case 2:
                resid = R.string.mensajesnuevoscero;
                break;

            case -1:
                resid = -1;
                break;

            default:
                resid = R.string.error_conexion;
        }

        // Code -1 maps to -1 and shows nothing; any code other than 1, 2 or -1 shows the
        // connection error.
        if (resid > -1)
            Utilidades.showSnackbar(fragment.coordinador, fragment.getString(resid));
    }
}
