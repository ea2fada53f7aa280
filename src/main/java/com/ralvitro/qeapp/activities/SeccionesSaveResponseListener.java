/*
 * Handles the save reply: it picks a toast, hides the progress overlay, and finishes the activity
 * in its finally block whatever the reply. A reply without the error flag must carry an integer
 * EXITO; otherwise the JSONException branch shows the generic error. Before closing, it either
 * returns RESULT_OK with RESULTADO=1 or, when busy is set, notifies SeccionInstrumentoModListener.
 */
package com.ralvitro.qeapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.Toast;

import com.android.volley.Response;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.SeccionInstrumentoModListener;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.json.JSONException;
import org.json.JSONObject;

class SeccionesSaveResponseListener implements Response.Listener<String>
{
	final ListSeccionesInstrumentoActivity activity;

 	SeccionesSaveResponseListener(final ListSeccionesInstrumentoActivity activity){
		this.activity= activity;
	}

	@Override
	public void onResponse(String response) {
		int textoAMostrar= R.string.configuracionok;
		try {
			JSONObject jObject= null;
			jObject= new JSONObject(response);
			Boolean errorDatos= false;
			// An error-flagged reply sets tipoError to 1, which the switch below maps to
			// error_generico_desa.
			int tipoError= -1;
			if(!Utilidades.isErrorResponse(jObject)) {
				// throws JSONException when EXITO is missing
				jObject.getInt("EXITO");
			}
			else {
				errorDatos= true;
				tipoError= 1;
			}
			Utilidades.hideLayout(activity.progressBar);
			if (errorDatos) {
				switch(tipoError) {
					case 2: //SIN DATOS
						textoAMostrar= R.string.sindatos;
						break;
					case 1: //ERROR GENERICO
						textoAMostrar= R.string.error_generico_desa;
						break;
					case 3:
						textoAMostrar= -1;
						Toast.makeText(activity.context, R.string.error_generico,
								Toast.LENGTH_LONG).show();
						break;
					default:
						textoAMostrar= -1;
						break;
				}
			}
			else
				textoAMostrar= R.string.configuracionok;
			if(textoAMostrar>-1) {
				Toast.makeText(activity.context, textoAMostrar,
						Toast.LENGTH_SHORT).show();
				// Resetting to -1 after the toast keeps the finally block from showing the same
				// message a second time.
				textoAMostrar= -1;
			}
			else Toast.makeText(activity.context, R.string.error_generico,
					Toast.LENGTH_LONG).show();
		} catch (JSONException e) {
			textoAMostrar= -1;
			Utilidades.logException(e);
			Utilidades.hideLayout(activity.progressBar);
			Toast.makeText(activity.context, R.string.error_generico,
					Toast.LENGTH_LONG).show();
		}
		finally{
			Utilidades.hideLayout(activity.progressBar);
			if(textoAMostrar>-1) Toast.makeText(activity.context, textoAMostrar,
					Toast.LENGTH_SHORT).show();
			// Restores sensor-driven orientation before closing. busy then picks the path: false
			// reports RESULTADO=1 through the launching intent, and true signals the shared
			// SeccionInstrumentoModListener instead.
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			if(!activity.busy) {
				Intent myIntent = activity.getIntent();
				myIntent.putExtra("RESULTADO", 1);
				activity.setResult(Activity.RESULT_OK, myIntent);
			}
			else {
				SeccionInstrumentoModListener.getInstance().change(true);
			}
			activity.finish();
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}
}
