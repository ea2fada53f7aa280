package com.ralvitro.qeapp;

import android.view.View;
import android.widget.AdapterView;

import com.ralvitro.qeapp.model.AsignaturaItem;

/**
 * Copies the chosen subject into the fragment and into TraspasoDatos, then reloads the
 * evaluations (course changed) or the instruments.
 */
class AsignaturaSelectedListener implements AdapterView.OnItemSelectedListener {
    final CalificacionesFragment fragment;

    AsignaturaSelectedListener(CalificacionesFragment calificacionesFragment) {
        this.fragment = calificacionesFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        AsignaturaItem asignaturaItem = (AsignaturaItem) adapterView.getItemAtPosition(position);
        // "--" marks the placeholder entry. Picking it loads nothing: it empties instrumentos and
        // redraws the list if it had items.
        if (!"--".equals(asignaturaItem.getASIGQE())) {
            // Another subject than the one listed (the first layout after a turn gives the same): its reply empties the pane
            if (!asignaturaItem.getASIGQE().equals(this.fragment.asigQe)) this.fragment.soltarDetalle();
            this.fragment.tipoLey = asignaturaItem.getTIPOLEY();
            this.fragment.unidadQe = asignaturaItem.getUNIDADQE();
            this.fragment.asigQe = asignaturaItem.getASIGQE();
            this.fragment.profesorId = asignaturaItem.getIDPRO();
            this.fragment.nombreAsignatura = asignaturaItem.getNOMBREASIGNATURA();
            this.fragment.publicado = asignaturaItem.getPUBLICADO();
            this.fragment.nombre = asignaturaItem.getNOMBRE();
            this.fragment.traspaso.setTIPOLEY(this.fragment.tipoLey);
            this.fragment.traspaso.setUNIDADQE(this.fragment.unidadQe);
            this.fragment.traspaso.setASIGQE(this.fragment.asigQe);
            this.fragment.traspaso.setIDPRO(this.fragment.profesorId);
            this.fragment.traspaso.setNOMBREASIGNATURA(this.fragment.nombreAsignatura);
            this.fragment.traspaso.setNOMBRE(this.fragment.nombre);
            this.fragment.traspaso.setPUBLICADO(this.fragment.publicado);
            // Evaluations (and then their instruments) are reloaded when the course differs or no
            // evaluation is chosen (null or 0). cursoSeneca and the item's CURSOSENECA must be
            // non-null for the comparison.
            if (this.fragment.cursoSeneca.intValue() != asignaturaItem.getCURSOSENECA().intValue() || this.fragment.idEvaluacion == null || this.fragment.idEvaluacion.intValue() == 0) {
                this.fragment.cursoSeneca = asignaturaItem.getCURSOSENECA();
                this.fragment.traspaso.setCURSOSENECA(this.fragment.cursoSeneca);
                this.fragment.cargarEvaluaciones();
            } else {
                this.fragment.cargarInstrumentos();
            }
            return;
        }
        if (this.fragment.instrumentos != null && this.fragment.instrumentos.size() > 0) {
            this.fragment.instrumentos.clear();
            this.fragment.mostrarInstrumentos();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
