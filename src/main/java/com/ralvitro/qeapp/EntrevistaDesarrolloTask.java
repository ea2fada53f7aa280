/*
 * Runs the superclass's interview-development generation on behalf of an EntrevistasFragment and
 * shows its progress and outcome in that fragment. The pre hook shows the fragment's progress
 * layout with a fixed Spanish message. The post hook clears the fragment's generaDesarrollo
 * reference, hides the layout, and then either shows a generic-error toast or opens the resulting
 * url.
 */
package com.ralvitro.qeapp;

import android.widget.Toast;

import com.ralvitro.qeapp.model.EntrevistaItem;
import com.ralvitro.qeapp.tareas.GeneraDesarrolloEntrevista;
import com.ralvitro.qeapp.utilidades.Utilidades;

/**
 * Clase que implementa la generacion del informe en un hijo
 * En caso de error, muestra mensaje en un Toast.
 */
class EntrevistaDesarrolloTask extends GeneraDesarrolloEntrevista {
  final EntrevistasFragment entrevistasFragment;

  EntrevistaDesarrolloTask(final EntrevistasFragment entrevistasFragment, final EntrevistaItem item, final int anio, final int mes, final int dia,
      final String anioelegido) {
    super(item, anio, mes, dia, anioelegido);
    this.entrevistasFragment=entrevistasFragment;
  }

  @Override
  protected void onPostExecute(final String resultado) {
    // The reference is nulled before the outcome is checked, so it is cleared on both the error
    // and the success path.
    entrevistasFragment.generaDesarrollo=null; // ya terminó
    Utilidades.hideLayout(entrevistasFragment.progressLayout);
    // hasError and url are inherited state set by the superclass; url is used only when hasError
    // is false.
    if(hasError){
      Toast.makeText(entrevistasFragment.context,R.string.error_generico,Toast.LENGTH_LONG).show();
    }else{
      Utilidades.openUrl(entrevistasFragment.context,url);
    }
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    Utilidades.showLayoutWithText(entrevistasFragment.progressLayout,entrevistasFragment.progressText,"Generando desarrollo entrevista. Por favor espere...");
  }
}
