/*
 * Dialog listing the documents passed in its arguments. onCreate reads the arguments, builds the
 * events folder path and takes the document list. onCreateView inflates the list, wires item
 * clicks back to this dialog and fills the adapter when a list is present. onResume titles the
 * dialog and stretches its window to the full screen.
 */
package com.ralvitro.qeapp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.ralvitro.qeapp.adapter.DocumentacionAdapter;
import com.ralvitro.qeapp.model.DocumentacionItem;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;

public class AdjuntosEventosDialog extends DialogFragment {

    Context context;
    ListView listView;
    /**
     * Comes from the "DOCUMENTOS" argument and can be null when that key is absent.
     */
    private ArrayList<DocumentacionItem> documentos;
    private DocumentacionAdapter adapter;
    /**
     * Folder for this event's files, built in onCreate from the base photo path, "EVENTOS/", the
     * CID and the event id.
     */
    String rutaEventos = "";
    private Bundle args;


    /**
     * A fresh adapter is built over the current list each time, and the old views are invalidated
     * before it is swapped in.
     */
    private void refreshList() {
        this.adapter = new DocumentacionAdapter(context, documentos);
        listView.invalidateViews();
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        args = getArguments();

        // The arguments bundle must be present, or args.getInt throws; missing CID or IDEVENTO
        // keys read as 0.
        rutaEventos = Utilidades.joinPath(AppController.getInstance().getTraspasoDatos().getRutaFotos(),"EVENTOS/" ,
                args.getInt("CID"), args.getLong("IDEVENTO"),"/");
        documentos = args.getParcelableArrayList("DOCUMENTOS");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adjuntos_eventos_dialog,container);
        listView = (ListView) view.findViewById(R.id.list_adjuntos_eventos);
        listView.setOnItemClickListener(new AdjuntosItemClickListener(this));

        // Without documents the list keeps no adapter and shows empty.
        if(documentos!=null)
            refreshList();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        getDialog().setTitle(R.string.adjuntoseventos);

        // The window attributes are changed in onResume, after the dialog and its window exist.
        // They are rewritten on every resume.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
    }
}
