package com.ralvitro.qeapp.adapter;

import android.view.View;

class AlumnoFalta2LongClickListener implements View.OnLongClickListener {

    final int position;
    final AlumnosPartesAdapter adapter;

    AlumnoFalta2LongClickListener(AlumnosPartesAdapter adapter,int position){
        this.adapter=adapter;
        this.position=position;
    }

    /**
     * Returns true when the dialog is shown, so the click does not also fire; otherwise false.
     */
    public boolean onLongClick(View v) {
        if(adapter.alumnos.get(position).getFALTA2()!=null){//le hemos dado a borrar una falta...
            if(adapter.pendiente) return false; // Dia no pendiente
            else{
                // Mode 1 opens only when FALTA1 exists and FALTA2's INCIDENCIA is not -1.
                if(adapter.alumnos.get(position).getFALTA1()!=null && adapter.alumnos.get(position).getFALTA2().getINCIDENCIA()!=-1) {//si no está justificada no la vamos a borrar...
                    adapter.showJustificarDialog(adapter.alumnos.get(position).getFALTA2(),1);
                    return true;
                }
            }
        }
        return false;
    }
}
