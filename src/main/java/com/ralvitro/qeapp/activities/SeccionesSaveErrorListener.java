/*
 * On a failed save request, it hides the activity's progress overlay and logs the error. The
 * screen stays open, and no result is set for its caller.
 */
package com.ralvitro.qeapp.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

class SeccionesSaveErrorListener implements Response.ErrorListener
{
	final ListSeccionesInstrumentoActivity activity;

 	SeccionesSaveErrorListener (final ListSeccionesInstrumentoActivity activity){
		this.activity= activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Utilidades.hideLayout(activity.progressBar);
		Utilidades.logException(error);
	}
}
