package com.ralvitro.qeapp.adapter;

import android.view.View;

class AlumnoFalta1LongClickListener implements View.OnLongClickListener {

    final int position;
    final AlumnosPartesAdapter adapter;

    AlumnoFalta1LongClickListener(AlumnosPartesAdapter adapter,int position){
        this.adapter=adapter;
        this.position=position;
    }

    /**
     * Returns true when the dialog is shown, so the click does not also fire; otherwise false.
     * The dialog opens in mode 1 only for an existing mark whose INCIDENCIA is not -1
     * while pendiente is false.
     */
    public boolean onLongClick(View v) {
        if(adapter.alumnos.get(position).getFALTA1()!=null ){//le hemos dado a borrar una falta...
            if(adapter.pendiente) return false; // Dia no pendiente
            else{
                if(adapter.alumnos.get(position).getFALTA1()!=null && adapter.alumnos.get(position).getFALTA1().getINCIDENCIA()!=-1){//si no está justificada no la vamos a borrar...
                    adapter.showJustificarDialog(adapter.alumnos.get(position).getFALTA1(),1);
                    return true;
                }
            }
        }
        return false;
    }
}
