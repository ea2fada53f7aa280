package com.ralvitro.qeapp;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

/**
 * Failure of the working-day status request: only logged, the status bar stays as it was.
 */
class HomeFragmentErrorListener implements Response.ErrorListener {
    final HomeFragment homeFragment;

    HomeFragmentErrorListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Utilidades.logException(error);
    }
}
