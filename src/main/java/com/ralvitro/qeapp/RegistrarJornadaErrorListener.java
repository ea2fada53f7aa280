/*
 * Handles a failed request to register the working day by logging the Volley error and showing the
 * error_fichar message through ErrorManager.
 */
package com.ralvitro.qeapp;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.ErrorManager;
import com.ralvitro.qeapp.utilidades.Utilidades;

class RegistrarJornadaErrorListener implements Response.ErrorListener {
  final HomeFragment homeFragment;

  RegistrarJornadaErrorListener(HomeFragment homeFragment) {
    this.homeFragment = homeFragment;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    Utilidades.logException(error);
    // RegistrarJornadaListener passes 2 or 3 for its own failures.
    ErrorManager.showError(homeFragment.context, 1, 1, R.string.error_fichar);
  }
}
