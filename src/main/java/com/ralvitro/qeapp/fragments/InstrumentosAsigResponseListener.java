/*
 * Handles a server reply for ListInstrumentosAsigFragment. It checks the JSON for an error, shows
 * a toast, restores sensor orientation, marks the fragment dirty and passes that flag to
 * SeccionInstrumentoModListener. When sections are not being modified and a unit is selected, it
 * works out an instrument id, removes the first item with that id, and empties the unit list. All
 * of this runs in finally, so it happens even when the body is not valid JSON.
 */
package com.ralvitro.qeapp.fragments;

import android.widget.Toast;

import com.android.volley.Response;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.InstrUnidad;
import com.ralvitro.qeapp.model.InstrumentoContenidoItem;
import com.ralvitro.qeapp.model.SeccionInstrumentoModListener;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class InstrumentosAsigResponseListener implements Response.Listener<String> {
    final ListInstrumentosAsigFragment fragment;

    InstrumentosAsigResponseListener(ListInstrumentosAsigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        int mensaje = R.string.configuracionok;
        boolean error = false;
        int iat = -1;
        int idinst = 0;
        try {
            JSONObject json = new JSONObject(response);
            if (!Utilidades.isErrorResponse(json)) {
                // EXITO is read only to check that it is there; if it is missing, getInt throws
                // JSONException, which sets error.
                json.getInt("EXITO");
            } else {
                error = true;
                iat = 1;
            }
        } catch (JSONException e) {
            error = true;
            Utilidades.logException(e);
        } finally {
            Utilidades.hideLayout(this.fragment.progressLayout);
            // 4 = SCREEN_ORIENTATION_SENSOR
            this.fragment.getActivity().setRequestedOrientation(4);
            if (error) {
                switch (iat) {
                    case 1:
                        mensaje = R.string.error_generico;
                        break;
                    case 2:
                        mensaje = R.string.sindatos;
                        break;
                    case 3:
                        Toast.makeText(this.fragment.context, R.string.error_generico, 1).show();
                        mensaje = -1;
                        break;
                    default:
                        mensaje = -1;
                }
            }

            // Without an error, mensaje keeps the configuracionok string, which is shown as a
            // short toast.
            if (mensaje > -1) {
                Toast.makeText(this.fragment.context, mensaje, 0).show();
            } else {
                Toast.makeText(this.fragment.context, R.string.error_generico, 1).show();
            }

            this.fragment.getActivity().setRequestedOrientation(4);
            this.fragment.dirty = true;
            SeccionInstrumentoModListener.getInstance().change(this.fragment.dirty);
            if (this.fragment.nombreInstrumentoText != null) {
                this.fragment.nombreInstrumentoText.setText(this.fragment.context.getString(R.string.listadoinstrumentosfecha));
            }

            if (!this.fragment.modSecciones && this.fragment.unidadQe != null) {

                // Picks idinst. If unidadQe is "--", it takes the selected instrument's id on the
                // first pass, and only when unidadesItems is not empty. Otherwise it takes the
                // first unit whose UNIDADQE matches and whose FECHA is not empty. If there is no
                // match, idinst stays 0.
                for (InstrUnidad instrU : this.fragment.unidadesItems) {

                    if ("--".equals(this.fragment.unidadQe)) {
                        idinst = this.fragment.instrumentoSel.getIDINST();
                        break;
                    }

                    if (this.fragment.unidadQe.equals(instrU.getUNIDADQE()) && !"".equals(instrU.getFECHA())) {
                        idinst = instrU.getIDINST();
                        break;
                    }
                }

                // The remove is followed straight away by break, so the iterator never advances
                // after the list changes, and only the first item with that id is dropped.
                Iterator otromas = this.fragment.instrumentosItems.iterator();

                while (otromas.hasNext()) {
                    InstrumentoContenidoItem item = (InstrumentoContenidoItem) otromas.next();
                    if (item.getIDINST().intValue() == idinst) {
                        this.fragment.instrumentosItems.remove(item);
                        this.fragment.instrumentosList.invalidateViews();
                        break;
                    }
                }

                // The units are emptied after the lookup, and the sections list is redrawn to show
                // none.
                this.fragment.unidadesItems.clear();
                this.fragment.seccionesList.invalidateViews();
            }
        }
    }
}
