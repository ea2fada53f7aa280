package com.ralvitro.qeapp.adapter;

import android.view.View;

class CalificacionVisibilityClickListener implements View.OnClickListener {

    final int position;
    final CalificacionesAdapter adapter;

    CalificacionVisibilityClickListener(CalificacionesAdapter adapter,int position){
        this.adapter=adapter;
        this.position=position;
    }
    /**
     * The flag flips before setContenidosVisibility runs, so that call sees the new value. The
     * list is then redrawn.
     */
    public void onClick(View v) {
        if(!adapter.calificaciones.get(position).getVISIBLECONT()) {
            adapter.calificaciones.get(position).setVISIBLECONT(true);
        }else{
            adapter.calificaciones.get(position).setVISIBLECONT(false);
        }
        adapter.setContenidosVisibility(position);
        adapter.notifyDataSetChanged();
    }
}
