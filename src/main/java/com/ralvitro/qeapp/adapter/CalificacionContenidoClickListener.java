/*
 * Shows a long toast with the tapped item's CONCRECION, or its CONTENIDO when CONCRECION is blank
 * after trimming, taken from the adapter's contenidos list.
 */
package com.ralvitro.qeapp.adapter;

import android.view.View;
import android.widget.Toast;

class CalificacionContenidoClickListener implements View.OnClickListener {

    final int position;
    final CalificacionesContenidosAdapter adapter;

    CalificacionContenidoClickListener(CalificacionesContenidosAdapter adapter,int position){
        this.adapter=adapter;
        this.position=position;
    }

    public void onClick(View v) {
        // CONCRECION must be non-null here, since trim is called on it directly.
        if(!"".equals(adapter.contenidos.get(position).getCONCRECION().trim())){
            Toast.makeText(adapter.context, adapter.contenidos.get(position).getCONCRECION(), Toast.LENGTH_LONG).show();
        }else
            Toast.makeText(adapter.context, adapter.contenidos.get(position).getCONTENIDO(), Toast.LENGTH_LONG).show();

    }
}
