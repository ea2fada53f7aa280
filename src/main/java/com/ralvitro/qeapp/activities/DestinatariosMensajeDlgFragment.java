package com.ralvitro.qeapp.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.adapter.LibretaDireccionesAdapter;
import com.ralvitro.qeapp.model.DireccionItem;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.sqllite.controllers.SqlLiteServicioController;

import java.util.ArrayList;

/**
 * Clase DestinatariosMensajeDlgFragment
 * Esta clase muestra el detalle al usuario de los destinatarios
 * que se enviaron el mensaje
 *
 */
public class DestinatariosMensajeDlgFragment extends DialogFragment {

    ListView listView;
    Bundle args;

    ArrayList<DireccionItem> direcciones;
    LibretaDireccionesAdapter adapter;

    private SqlLiteServicioController dbController;
    private TraspasoDatos traspasoDatos = AppController.getInstance().getTraspasoDatos();


    /**
     * Método OnCreateView
     * Obtenemos los argumentos, y se la asignamos al ArrayAdapter de la vista tipo lista
     *
     * @param inflater Convertir definición XML en objects View
     * @param container contenedor de la vista
     * @param savedInstanceState no utilizado
     * @return view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_destinatarios_mensaje, container);
        listView = (ListView) view.findViewById (R.id.listDestinatarios);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // The layout's toolbar is hidden because the dialog shows its own title, which is set
        // below.
        toolbar.setVisibility(View.GONE);

        // The arguments must be set. A missing ID2 reads as 0 in the recipients lookup.
        args = getArguments();
        // The database controller comes from the shared transfer object and is bound to the host
        // activity.
        dbController = traspasoDatos.getDbController (getActivity());

        // The adapter lists the recipients stored for message ID2.
        direcciones = dbController.getDireccionesByMensaje (args.getLong("ID2"));
        adapter = new LibretaDireccionesAdapter (getActivity(), direcciones);
        listView.setAdapter(adapter);

        // Establecemos el texto del dialog
        getDialog().setTitle(getString(R.string.destinatarios));


        return view;
    }
}
