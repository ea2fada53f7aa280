/*
 * Volley success callback that turns the incidencias JSON into FaltaAlumnoItem objects in the
 * fragment's faltas list. Parsing runs in a try block, and the finally block always hides the
 * progress bar. It then either builds the adapter or shows a snackbar chosen by tipoError. A
 * server error answer and an empty array both count as no data (2); a JSON parse failure counts as
 * error 1.
 */
package com.ralvitro.qeapp.fragments;

import com.android.volley.Response;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.FaltaAlumnoItem;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.json.JSONException;
import org.json.JSONObject;

class ParteIncidenciasAlumnoResponseListener
    implements Response.Listener<String>
{

    final ParteIncidenciasAlumnoFragment fragment;

    ParteIncidenciasAlumnoResponseListener(ParteIncidenciasAlumnoFragment parteincidenciasalumnofragment)
    {
        fragment = parteincidenciasalumnofragment;
    }

    @Override
    public void onResponse(String s)
    {
        boolean hayError = false;
        // 1: error de datos, 2: sin datos
        int tipoError = -1;
        try
        {
            JSONObject jsonobject = new JSONObject(s);
            // Cleared first, so a failed or error response leaves no array from an earlier call.
            fragment.jsonArray = null;
            if (!Utilidades.isErrorResponse(jsonobject))
            {
                fragment.jsonArray = jsonobject.getJSONArray("incidencias");
                // faltas must already exist when items arrive, since the add below has no null
                // check. Clearing keeps only this response's rows.
                if (fragment.faltas != null && fragment.faltas.size() > 0)
                {
                    fragment.faltas.clear();
                }
                int l = fragment.jsonArray.length();
                if (l > 0)
                {
                    // Every key read with getString, getInt or getLong is required. A missing one
                    // throws JSONException, which ends the loop with tipoError 1 and no adapter,
                    // although items already added stay in faltas.
                    for (int j = 0; j < l; j++)
                    {
                        JSONObject item = fragment.jsonArray.getJSONObject(j);
                        FaltaAlumnoItem faltaalumnoitem = new FaltaAlumnoItem();
                        faltaalumnoitem.setHORA(item.getString("HORA"));
                        faltaalumnoitem.setASIGNATURA(item.getString("ASIGNATURA"));
                        faltaalumnoitem.setINCIDENCIA(item.getInt("INCI"));
                        faltaalumnoitem.setFECHA(item.getString("FECHACOMPLETA"));
                        faltaalumnoitem.setFECHAJUSTIFI(item.getString("FECHAJUSTIFICANTE"));
                        // org.json returns a JSON null as the text "null", so in that case the
                        // field is left unset.
                        if (!"null".equals(item.getString("JUSTIFICANTE")))
                        {
                            faltaalumnoitem.setJUSTIFICANTE(item.getString("JUSTIFICANTE"));
                        }
                        faltaalumnoitem.setASIGQE(item.getString("ASIGQE"));
                        faltaalumnoitem.setIDPROFESOR(item.getLong("IDPROFESOR"));
                        if (!"null".equals(item.getString("DESCRIPCION")))
                        {
                            faltaalumnoitem.setDESCRIPCION(item.getString("DESCRIPCION"));
                        }
                        faltaalumnoitem.setORDEN(item.getInt("ORDEN"));
                        faltaalumnoitem.setTIPO(item.getInt("TIPOFALTA"));
                        // ABREV may be absent, so has is checked before it is read.
                        if (item.has("ABREV") && !"null".equals(item.getString("ABREV")))
                        {
                            faltaalumnoitem.setABREV(item.getString("ABREV"));
                        }
                        fragment.faltas.add(faltaalumnoitem);
                    }
                } else
                {
                    // Example: {"incidencias":[]} lands here and shows the sindatos message.
                    hayError = true;
                    tipoError = 2;
                }
            } else
            {
                hayError = true;
                tipoError = 2;
            }
        } catch (JSONException e)
        {
            hayError = true;
            tipoError = 1;
            Utilidades.logException(e);
        } finally
        {
            // finally also runs after a JSONException, so the bar is hidden whether parsing
            // succeeded or threw.
            Utilidades.hideLayout(fragment.progressBar);
            if (!hayError)
            {
                if (fragment.faltas.size() > 0)
                {
                    fragment.setupAdapter();
                }
            } else
            {
                // The default connection message is replaced for both codes the try block sets;
                // hayError is always set together with tipoError 1 or 2.
                int mensaje = R.string.error_conexion;
                if (tipoError == 1)
                {
                    mensaje = R.string.error_generico_desa;
                } else if (tipoError == 2)
                {
                    mensaje = R.string.sindatos;
                }
                if (mensaje > -1)
                {
                    Utilidades.showSnackbar(fragment.coordinatorLayout, fragment.getString(mensaje));
                }
            }
        }
    }
}
