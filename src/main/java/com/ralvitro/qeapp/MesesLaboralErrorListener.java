/*
 * Error callback of the months request; it hides the loading overlay that cargarMeses showed.
 */
package com.ralvitro.qeapp;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

class MesesLaboralErrorListener implements Response.ErrorListener {
        private final ControlLaboralFragment fragment;

        MesesLaboralErrorListener(ControlLaboralFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // The spinner and list keep whatever they held before.
            Utilidades.hideLayout(fragment.progressLayout);
        }
    }
