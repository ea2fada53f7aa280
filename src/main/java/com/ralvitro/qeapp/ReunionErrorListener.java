package com.ralvitro.qeapp;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

/**
 * Clase que implementa la respuesta en caso de error
 * Esta respuesta es de pedido la URL de la reunion
 */
class ReunionErrorListener implements Response.ErrorListener {
  final ReunionesFragment reunionesFragment;

  ReunionErrorListener(final ReunionesFragment reunionesFragment) {
    this.reunionesFragment=reunionesFragment;
  }

  @Override
  public void onErrorResponse(final VolleyError error) {
    // Failed meeting-url requests end here, so the loader must be hidden as in the success
    // listener.
    Utilidades.hideLayout(reunionesFragment.progressLayout);
    Utilidades.showErrorSnackbar(reunionesFragment.coordinatorLayout,error,reunionesFragment.context,reunionesFragment.getString(R.string.error_generico));
    // hubo algún problema
  }

} // ReunionErrorListener
