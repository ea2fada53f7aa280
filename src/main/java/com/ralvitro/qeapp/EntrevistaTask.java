/*
 * Same flow as the development task, but for the interview report itself. The post hook clears the
 * fragment's generaEntrevista field, hides the progress layout, and then either toasts a generic
 * error or opens the inherited url.
 */
package com.ralvitro.qeapp;

import android.widget.Toast;

import com.ralvitro.qeapp.model.EntrevistaItem;
import com.ralvitro.qeapp.tareas.GeneraEntrevista;
import com.ralvitro.qeapp.utilidades.Utilidades;

/**
 * Clase que implementa la generacion del informe en un hijo
 * En caso de error, muestra mensaje en un Toast.
 */
class EntrevistaTask extends GeneraEntrevista {
  final EntrevistasFragment entrevistasFragment;

  EntrevistaTask(final EntrevistasFragment entrevistasFragment, final EntrevistaItem item, final int anio, final int mes, final int dia,
      final String anioelegido) {
    super(item, anio, mes, dia, anioelegido);
    this.entrevistasFragment=entrevistasFragment;
  }

  @Override
  protected void onPostExecute(final String resultado) {
    // Cleared first, so the field is reset whether generation failed or succeeded.
    entrevistasFragment.generaEntrevista=null; // ya terminó
    Utilidades.hideLayout(entrevistasFragment.progressLayout);
    if(hasError){
      Toast.makeText(entrevistasFragment.context,R.string.error_generico,Toast.LENGTH_LONG).show();
    }else{
      Utilidades.openUrl(entrevistasFragment.context,url);
    }
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    // Unlike the development task, the progress message comes from a string resource, so it
    // follows the app's locale.
    Utilidades.showLayoutWithText(entrevistasFragment.progressLayout,entrevistasFragment.progressText,entrevistasFragment.getString(R.string.generandoinfoentrevista));
  }
}
