/*
 * Handles the favourite button of a message detail by starting ConsultasMensajesFragmentServicio
 * with the message and user identifiers and the method FUPDMENSAJEFAVORITOTUTOR. Without a network
 * connection it shows the internet error instead and starts nothing.
 */
package com.ralvitro.qeapp.fragments;

import android.content.Intent;
import android.view.View;

import com.ralvitro.qeapp.servicios.ConsultasMensajesFragmentServicio;
import com.ralvitro.qeapp.utilidades.Utilidades;

class FavoritoClickListener implements View.OnClickListener {
    final DetalleMensajeFragment fragment;

    FavoritoClickListener(final DetalleMensajeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (Utilidades.isNetworkConnected(fragment.context)) {
            // A click while the service is already running does nothing at all, with no message,
            // so two updates never run at once from this button.
            if (!Utilidades.isServiceRunning(ConsultasMensajesFragmentServicio.class, fragment.context)) {
                // The method name is also kept on the fragment so its own code can tell which
                // operation the service reply belongs to.
                fragment.metodo = "FUPDMENSAJEFAVORITOTUTOR";
                final Intent mIntent = new Intent(fragment.context, ConsultasMensajesFragmentServicio.class);

                mIntent.putExtra("IDESQUEMA", fragment.transferData.getIDESQUEMA());
                mIntent.putExtra("IDPADRE", fragment.transferData.getIDUSUARIO());
                mIntent.putExtra("ID2", fragment.message.getID2());
                mIntent.putExtra("ESTADOLEIDO", fragment.message.getESTADO());
                mIntent.putExtra("URLSERVLETS", fragment.urlServlets);
                mIntent.putExtra("METODO", "FUPDMENSAJEFAVORITOTUTOR");
                fragment.getActivity().startService(mIntent);
            }
        } else {
            Utilidades.showInternetError(fragment.context);
        }
    }
}
