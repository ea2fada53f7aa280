/*
 * Turns the tasks reply into TareaItem objects in fragment.tareas and shows the list. When the
 * reply is an error, has no tasks, or cannot be parsed, it shows a snackbar instead. An error
 * reply and an empty array both show the no-data message, and a parse failure shows the generic
 * one. The progress bar is hidden here only on those failure paths.
 */
package com.ralvitro.qeapp;

import com.android.volley.Response;
import com.ralvitro.qeapp.model.TareaItem;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.json.JSONException;
import org.json.JSONObject;

class MisTareasResponseListener implements Response.Listener<String> {

    final MisTareasFragment fragment;

    MisTareasResponseListener(MisTareasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        // Overwritten on every path that does not throw. -1 means success, and any resource id
        // counts as an error because it is above -1.
        int error = R.string.error_generico;
        boolean actualizarListado = true;

        try {
            JSONObject data = new JSONObject(response);
            // Reset first so an error reply leaves no array from an earlier load.
            fragment.jsonTareas = null;

            if (!Utilidades.isErrorResponse(data)) {

                fragment.jsonTareas = data.getJSONArray("tareas"); // Conseguimos el array de objetos
                // Cleared so a reload replaces the previous tasks.
                if(fragment.tareas != null && fragment.tareas.size() > 0) fragment.tareas.clear();

                // Recorremos todas las tareas
                int items = fragment.jsonTareas.length(); // Obtenemos el total de tareas en formato JSON
                if (items > 0) {
                    for (int i = 0; i < items; i++) {

                        JSONObject jTarea = fragment.jsonTareas.getJSONObject(i);
                        // String fields go through nullToEmpty. getInt and getLong throw
                        // JSONException on a missing or non-numeric value, which sends the whole
                        // reply to the catch.
                        TareaItem tarea = new TareaItem();
                        tarea.setASIGQE(Utilidades.nullToEmpty(jTarea.getString("ASIGQE")));
                        tarea.setDESCRIPCION(Utilidades.nullToEmpty(jTarea.getString("DESCRIPCION")));
                        tarea.setTIPOTAREA(jTarea.getInt("TIPOTAREA"));
                        tarea.setFECHACREACION(Utilidades.nullToEmpty(jTarea.getString("FECHACREACION")));
                        tarea.setFECHAFINALIZACION(Utilidades.nullToEmpty(jTarea.getString("FECHAFINALIZACION")));
                        tarea.setCOMPLETADA(jTarea.getInt("COMPLETADA"));
                        tarea.setID(jTarea.getLong("ID"));
                        tarea.setIDUSUARIO(jTarea.getLong("IDUSUARIO"));
                        tarea.setCID(jTarea.getInt("CID"));
                        tarea.setIDRRI(jTarea.getInt("IDRRI"));
                        tarea.setIDRELACIONADO(jTarea.getLong("IDRELACIONADO"));
                        // Every loaded task starts unselected, so no row is highlighted after a
                        // reload.
                        tarea.setSELECTED(0);
                        fragment.tareas.add(tarea);
                    }
                    error = -1; // ok
                } else {
                    error = R.string.sindatos;
                }
            } else {
                error = R.string.sindatos;
            }
            // Si hay error no se actualiza el listado
            if (error > -1) actualizarListado = false;
        }
        catch (JSONException e) {
            // Only JSONException is caught here. The finally block runs before this return but
            // skips showTareas because actualizarListado is false.
            actualizarListado = false;
            Utilidades.hideLayout(fragment.progressBar);
            Utilidades.showErrorSnackbar(fragment.coordinatorLayout, e, fragment.context, fragment.getString(R.string.error_generico));
            return;
        }
        finally {
            // showTareas runs only on success with at least one task.
            if(actualizarListado && fragment.tareas != null && fragment.tareas.size() > 0) fragment.showTareas(); // Actualizamos el listado
        }
        // Example: {"tareas":[]} sets error to R.string.sindatos, which hides the progress bar and
        // shows the no-data snackbar.
        if (error > -1) {
            Utilidades.hideLayout(fragment.progressBar);
            Utilidades.showSnackbar(fragment.coordinatorLayout, fragment.getString(error));
        }
    }
}
