package com.ralvitro.qeapp.adapter;

import android.view.View;

class AlumnoFalta3LongClickListener implements View.OnLongClickListener {

    final int position;
    final AlumnosPartesAdapter adapter;

    AlumnoFalta3LongClickListener(AlumnosPartesAdapter adapter,int position){
        this.adapter=adapter;
        this.position=position;
    }

    /**
     * Returns true when the dialog is shown, so the click does not also fire; otherwise false.
     */
    public boolean onLongClick(View v) {
        if(adapter.alumnos.get(position).getFALTA3()!=null){//le hemos dado a borrar una falta...
            if(adapter.pendiente) return false; // Dia no pendiente
            else{
                // Mode 1 opens for FALTA3 only when FALTA1 exists and FALTA1's INCIDENCIA, not
                // FALTA3's, is not -1.
                if(adapter.alumnos.get(position).getFALTA1()!=null && adapter.alumnos.get(position).getFALTA1().getINCIDENCIA()!=-1){//si no está justificada no la vamos a borrar...
                    adapter.showJustificarDialog(adapter.alumnos.get(position).getFALTA3(),1);
                    return true;
                }
            }
        }
        return false;
    }
}
