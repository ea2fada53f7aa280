/*
 * Opens the attachment tapped in the dialog's list. An item whose extension is not ".html" is
 * opened through Utilidades.openUrl, using the dialog's rutaEventos prefixed to its file name. An
 * ".html" item's file name is taken as a complete URI and sent to an ACTION_VIEW intent started by
 * the dialog.
 */
package com.ralvitro.qeapp;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.ralvitro.qeapp.model.DocumentacionItem;
import com.ralvitro.qeapp.utilidades.Utilidades;

class AdjuntosItemClickListener implements AdapterView.OnItemClickListener {

    final AdjuntosEventosDialog dialog;

    AdjuntosItemClickListener(AdjuntosEventosDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, final View v, int position, long id) {
        // The item is looked up by position in the dialog's list adapter, so that adapter must
        // hold DocumentacionItem entries.
        DocumentacionItem item = (DocumentacionItem) dialog.listView.getAdapter().getItem(position);
        // The match is exact and case-sensitive, and a null extension takes this first branch.
        if(!".html".equals(item.getEXTENSION())) {
            String url = dialog.rutaEventos + item.getNOMBRE_FICHERO();
            Utilidades.openUrl(dialog.context, url);
        }
        else {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(item.getNOMBRE_FICHERO()));
            dialog.startActivity(browserIntent);
        }
    }
}
