/*
 * Receives TramosAdapter's edit and delete events for a TramoItem and only writes a debug log line
 * for each. Neither the item nor the activity is read or changed.
 */
package com.ralvitro.qeapp.activities;

import android.util.Log;

import com.ralvitro.qeapp.adapter.TramosAdapter;
import com.ralvitro.qeapp.model.TramoItem;

class RegistrarJornadaTramoEventsListener implements TramosAdapter.InternalEvents {

    final RegistrarJornadaLaboralActivity activity;

    RegistrarJornadaTramoEventsListener(final RegistrarJornadaLaboralActivity activity){
        this.activity= activity;
    }

    @Override
    public void onEditTramo(TramoItem itemTramo) {
        Log.d("[DOSA ACCION]", "ACCION MODIFICAR TRAMO");
    }

    @Override
    public void onDeleteTramo(TramoItem itemTramo) {
        Log.d("[DOSA ACCION]", "ACCION ELIMINAR TRAMO");
    }
}
