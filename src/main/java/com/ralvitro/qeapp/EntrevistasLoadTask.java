/*
 * Turns a finished interview load into screen state. The load started in onPreExecute shows the
 * fragment's progress layout and sets estadoCarga. onPostExecute hides that layout. On success it
 * takes entries from the fragment's loadEntrevistas list, skips repeated acta ids, fills
 * NOMBRETOTAL and IMAGEN on each kept entry, appends it to the fragment's entrevistas and then
 * calls mostrarEntrevistas. On error it shows a toast, and the list is not redrawn.
 */
package com.ralvitro.qeapp;

import android.content.Context;
import android.widget.Toast;

import com.ralvitro.qeapp.tareas.LoadEntrevistas;
import com.ralvitro.qeapp.utilidades.Utilidades;

/**
 * Merges loaded interviews into the fragment's entrevistas list, then clears loadEntrevistas whether the load
 * failed or not, so another load can start.
 */
class EntrevistasLoadTask extends LoadEntrevistas {
    /**
     * Fragment whose views, lists and load fields this task reads and writes from its callbacks.
     */
    final EntrevistasFragment fragment;

    EntrevistasLoadTask(EntrevistasFragment entrevistasFragment, int cid, int year, long idUsuario, int idEsquema, String url, Context context) {
        super(cid, year, idUsuario, idEsquema, url, context);
        this.fragment = entrevistasFragment;
    }

    @Override
    protected void onPostExecute(String result) {
        Utilidades.hideLayout(this.fragment.progressLayout);
        if (this.hasError) {
            Toast.makeText(this.fragment.context, R.string.error_generico, Toast.LENGTH_LONG).show();
        } else {
            if (this.fragment.loadEntrevistas.entrevistas != null && this.fragment.loadEntrevistas.entrevistas.size() > 0) {
                // Delimited list of the acta ids already added, so each acta is only added once
                String str = ",";
                // Example: acta ids 5, 7, 5 in order. str goes ",", then ",5,", then ",5,7,", and
                // the third entry is skipped. Commas on both sides stop id 5 from matching inside
                // ",15,". Only ids in this result are compared, not entries that were already in
                // fragment.entrevistas.
                for (int i = 0; i < this.fragment.loadEntrevistas.entrevistas.size(); i++) {
                    if (!str.contains("," + this.fragment.loadEntrevistas.entrevistas.get(i).getIDACTA().toString() + ",")) {
                        str = str + this.fragment.loadEntrevistas.entrevistas.get(i).getIDACTA().toString() + ",";
                        // NOMBRETOTAL is taken from the first of PADRE, RRI and OTROSCONVOCA that
                        // is not null, not the text "null" and not empty. If none qualifies, it is
                        // taken from ALNOMBRETOTAL only when CONVOCA equals 99999; otherwise it is
                        // left as loaded.
                        if (this.fragment.loadEntrevistas.entrevistas.get(i).getPADRE() != null && !"null".equals(this.fragment.loadEntrevistas.entrevistas.get(i).getPADRE()) && !"".equals(this.fragment.loadEntrevistas.entrevistas.get(i).getPADRE())) {
                            this.fragment.loadEntrevistas.entrevistas.get(i).setNOMBRETOTAL(this.fragment.loadEntrevistas.entrevistas.get(i).getPADRE());
                        } else if (this.fragment.loadEntrevistas.entrevistas.get(i).getRRI() != null && !"null".equals(this.fragment.loadEntrevistas.entrevistas.get(i).getRRI()) && !"".equals(this.fragment.loadEntrevistas.entrevistas.get(i).getRRI())) {
                            this.fragment.loadEntrevistas.entrevistas.get(i).setNOMBRETOTAL(this.fragment.loadEntrevistas.entrevistas.get(i).getRRI());
                        } else if (this.fragment.loadEntrevistas.entrevistas.get(i).getOTROSCONVOCA() != null && !"null".equals(this.fragment.loadEntrevistas.entrevistas.get(i).getOTROSCONVOCA()) && !"".equals(this.fragment.loadEntrevistas.entrevistas.get(i).getOTROSCONVOCA())) {
                            this.fragment.loadEntrevistas.entrevistas.get(i).setNOMBRETOTAL(this.fragment.loadEntrevistas.entrevistas.get(i).getOTROSCONVOCA());
                        } else if (this.fragment.loadEntrevistas.entrevistas.get(i).getCONVOCA().longValue() == 99999) {
                            this.fragment.loadEntrevistas.entrevistas.get(i).setNOMBRETOTAL(this.fragment.loadEntrevistas.entrevistas.get(i).getALNOMBRETOTAL());
                        }
                        // IMAGEN is turned into a full address by prefixing the fragment's
                        // rutaFotos.
                        this.fragment.loadEntrevistas.entrevistas.get(i).setIMAGEN(this.fragment.rutaFotos + this.fragment.loadEntrevistas.entrevistas.get(i).getIMAGEN());
                        this.fragment.entrevistas.add(this.fragment.loadEntrevistas.entrevistas.get(i));
                    }
                }
            }
            // Called only on success, and also when the result was empty, so the list is redrawn
            // with what it already held.
            this.fragment.mostrarEntrevistas();
        }
        this.fragment.loadEntrevistas = null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        EntrevistasFragment entrevistasFragment = this.fragment;
        // Shown before the background work starts; onPostExecute hides it on both the success and
        // the error path.
        Utilidades.showLayoutWithText(entrevistasFragment.progressLayout, entrevistasFragment.progressText, "Cargando actas de entrevista.Por favor espere...");
        // Marks a load as started. onPostExecute leaves estadoCarga unchanged.
        this.fragment.estadoCarga = 1;
    }
}
