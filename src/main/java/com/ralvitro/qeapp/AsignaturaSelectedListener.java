package com.ralvitro.qeapp;

import android.view.View;
import android.widget.AdapterView;

import com.ralvitro.qeapp.model.AsignaturaItem;

/**
 * Copies the chosen subject into the fragment and into asignaturaActual, then either reloads the
 * instruments or just refreshes.
 */
class AsignaturaSelectedListener implements AdapterView.OnItemSelectedListener {
    final CalificacionesFragment fragment;

    AsignaturaSelectedListener(CalificacionesFragment calificacionesFragment) {
        this.fragment = calificacionesFragment;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        AsignaturaItem asignaturaItem = (AsignaturaItem) adapterView.getItemAtPosition(i);
        // "--" marks the placeholder entry. Picking it loads nothing: it empties instrumentos and
        // contenidos and redraws each list that had items.
        if (!"--".equals(asignaturaItem.getASIGQE())) {
            this.fragment.tipoLey = asignaturaItem.getTIPOLEY();
            this.fragment.unidadQe = asignaturaItem.getUNIDADQE();
            this.fragment.asigQe = asignaturaItem.getASIGQE();
            this.fragment.idPro = asignaturaItem.getIDPRO();
            this.fragment.nombreAsignatura = asignaturaItem.getNOMBREASIGNATURA();
            this.fragment.publicado = asignaturaItem.getPUBLICADO();
            this.fragment.nombre = asignaturaItem.getNOMBRE();
            // asignaturaActual must already exist, because it is updated and never replaced.
            this.fragment.asignaturaActual.setTIPOLEY(this.fragment.tipoLey);
            this.fragment.asignaturaActual.setUNIDADQE(this.fragment.unidadQe);
            this.fragment.asignaturaActual.setASIGQE(this.fragment.asigQe);
            this.fragment.asignaturaActual.setIDPRO(this.fragment.idPro);
            this.fragment.asignaturaActual.setNOMBREASIGNATURA(this.fragment.nombreAsignatura);
            this.fragment.asignaturaActual.setNOMBRE(this.fragment.nombre);
            this.fragment.asignaturaActual.setPUBLICADO(this.fragment.publicado);
            // Instruments are reloaded when the course differs or no evaluation is chosen (null or
            // 0). cursosEneca and the item's CURSOSENECA must be non-null for the comparison.
            if (this.fragment.cursosEneca.intValue() != asignaturaItem.getCURSOSENECA().intValue() || this.fragment.idEvaluacion == null || this.fragment.idEvaluacion.intValue() == 0) {
                this.fragment.cursosEneca = asignaturaItem.getCURSOSENECA();
                this.fragment.asignaturaActual.setCURSOSENECA(this.fragment.cursosEneca);
                this.fragment.cursosCambiados = true;
                this.fragment.cargarInstrumentos();
            } else {
                this.fragment.refresh();
            }
            if (!this.fragment.cursosCambiados) {
                this.fragment.refresh();
                return;
            }
            return;
        }
        if (this.fragment.instrumentos != null && this.fragment.instrumentos.size() > 0) {
            this.fragment.instrumentos.clear();
            this.fragment.mostrarInstrumentos();
        }
        if (this.fragment.contenidos == null || this.fragment.contenidos.size() <= 0) {
            return;
        }
        this.fragment.contenidos.clear();
        this.fragment.mostrarContenidos();
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
