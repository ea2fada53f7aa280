/*
 * Handles the Volley string response for a meeting URL requested by a ReunionesFragment. The body
 * is parsed as JSON, and unless Utilidades.isErrorResponse flags it, its "URL" value is opened.
 * Every path hides the fragment's progress layout. Parse failures and error responses show a
 * generic-error snackbar.
 */
package com.ralvitro.qeapp;

import com.android.volley.Response;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.json.JSONObject;

/**
 * Clase que implementa la respuesta en caso de éxito
 * Esta respuesta contiene la URL a abrir (error o éxito)
 */
class ReunionUrlListener implements Response.Listener<String> {
  final ReunionesFragment reunionesFragment;

  ReunionUrlListener(final ReunionesFragment reunionesFragment) {
    this.reunionesFragment=reunionesFragment;
  }

  @Override
  public void onResponse(final String response) {
    // The defaults stand unless parsing succeeds, and url is assigned only for a non-error
    // response.
    boolean hasError=false;
    String url="";

    try{
      final JSONObject jsonObject=new JSONObject(response);
      if(!Utilidades.isErrorResponse(jsonObject)){
        url=jsonObject.getString("URL");
      }else{
        hasError=true;
      }
    }catch(final Exception e){
      // Malformed JSON or a missing "URL" key ends here, and the method returns without opening
      // anything.
      Utilidades.hideLayout(reunionesFragment.progressLayout);
      Utilidades.showSnackbar(reunionesFragment.coordinatorLayout,reunionesFragment.getString(R.string.error_generico));
      return;
    }catch(final Throwable e){
      // Reached only for throwables that are not Exceptions. An empty url is opened before the
      // throwable is rethrown.
      Utilidades.hideLayout(reunionesFragment.progressLayout);
      Utilidades.openUrl(reunionesFragment.context,"");
      throw e;
    }

    // The layout is hidden before the branch, so the progress disappears whether the url opens or
    // the snackbar shows.
    Utilidades.hideLayout(reunionesFragment.progressLayout);
    if(!hasError){
      Utilidades.openUrl(reunionesFragment.context,url);
    }else{
      Utilidades.showSnackbar(reunionesFragment.coordinatorLayout,reunionesFragment.getString(R.string.error_generico));
    }
  }

} // ReunionUrlListener
