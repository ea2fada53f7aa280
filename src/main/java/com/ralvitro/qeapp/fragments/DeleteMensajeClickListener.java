package com.ralvitro.qeapp.fragments;

import android.content.Intent;
import android.view.View;

import com.ralvitro.qeapp.servicios.ConsultasMensajesFragmentServicio;
import com.ralvitro.qeapp.utilidades.Utilidades;

/**
 * Borra el mensaje a través del servicio: recibido en la bandeja 1, enviado en las demás.
 */
class DeleteMensajeClickListener implements View.OnClickListener {
    final DetalleMensajeFragment fragment;

    DeleteMensajeClickListener(final DetalleMensajeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (Utilidades.isNetworkConnected(fragment.context)) {
            if (!Utilidades.isServiceRunning(ConsultasMensajesFragmentServicio.class, fragment.context)) {
                if (fragment.selectedOption == 1) {
                    fragment.metodo = "FDELMENSAJERECIBIDOTUTOR";
                } else {
                    fragment.metodo = "FDELMENSAJEENVIADOTUTOR";
                }
                final Intent mIntent = new Intent(fragment.context, ConsultasMensajesFragmentServicio.class);
                mIntent.putExtra("IDESQUEMA", fragment.transferData.getIDESQUEMA());
                mIntent.putExtra("IDPADRE", fragment.transferData.getIDUSUARIO());
                mIntent.putExtra("ID2", fragment.message.getID2());
                mIntent.putExtra("BOTONPULSADO", fragment.selectedOption);
                mIntent.putExtra("URLSERVLETS", fragment.urlServlets);
                mIntent.putExtra("METODO", fragment.metodo);
                fragment.getActivity().startService(mIntent);
            }
        } else {
            Utilidades.showInternetError(fragment.context);
        }
    }
}
