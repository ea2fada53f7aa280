/*
 * Shows the recipients stored locally for one message: the ID2 intent extra selects the message,
 * and the rows from the local database are handed to LibretaDireccionesAdapter.
 */
package com.ralvitro.qeapp.activities;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.adapter.LibretaDireccionesAdapter;

/**
 * Lista los destinatarios guardados del mensaje cuyo ID2 llega en el intent.
 */
public class DestinatariosMensajeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_destinatarios_mensaje);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.destinatarios));
        setSupportActionBar(toolbar);
        ListView listView = (ListView) findViewById(R.id.listDestinatarios);
        // getLongExtra gives 0 when ID2 is absent; the database query runs on the main thread
        // inside onCreate.
        listView.setAdapter(new LibretaDireccionesAdapter(this, AppController.getInstance().getTraspasoDatos()
                .getDbController(this).getDireccionesByMensaje(getIntent().getLongExtra("ID2", 0))));
    }
}
