package com.ralvitro.qeapp.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.PoliticaPrivacidad;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.utilidades.Utilidades;

/**
 * Política de privacidad sin aceptar: se muestra (la guardada y, si el servidor tiene una más nueva, esa)
 * y se acepta con ACEPTARPOLITICAPRIVACIDAD.
 */
public class PoliticaPrivacidadActivity extends AppCompatActivity {

    TraspasoDatos traspasoDatos = AppController.getInstance().getTraspasoDatos();
    PoliticaPrivacidad politica;
    Context context;
    RelativeLayout progressLayout;
    TextView txtPolitica;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_politica_privacidad);
        context = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.txtTitulo)).setText(getString(R.string.tituloasunto));
        ((TextView) toolbar.findViewById(R.id.txtSubtitulo)).setText(getString(R.string.titlepoliticaprivacidad));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        progressLayout = (RelativeLayout) findViewById(R.id.progressBar1);
        txtPolitica = (TextView) findViewById(R.id.txtPolitica);
        txtPolitica.setMovementMethod(LinkMovementMethod.getInstance()); // A tap on a link opens it.
        Button btnAceptar = (Button) findViewById(R.id.btnAceptarPolitica);
        btnAceptar.setOnClickListener(v -> aceptarPolitica());

        politica = Utilidades.getPrivacyPolicy(context);
        if (politica != null && politica.getContenido() != null && !politica.getContenido().isEmpty()) {
            showPolicy();
            Utilidades.hideLayout(progressLayout);
        } else {
            Utilidades.showLayoutWithText(progressLayout, (TextView) progressLayout.findViewById(R.id.textPrBar), getString(R.string.cargando));
        }

        PrivacyPolicyRequest request = new PrivacyPolicyRequest(this, Request.Method.POST,
                traspasoDatos.getURLSERVLETS() + "UsuariosServlet",
                new PoliticaPrivacidadResponseListener(this), new PoliticaPrivacidadErrorListener(this));
        AppController.getInstance().addToRequestQueue(request, "tag_politica_privacidad");
    }

    void showPolicy() {
        txtPolitica.setText(Html.fromHtml(politica.getContenido()));
    }

    private void aceptarPolitica() {
        AceptarPoliticaRequest request = new AceptarPoliticaRequest(this, Request.Method.POST,
                traspasoDatos.getURLSERVLETS() + "UsuariosServlet",
                new PoliticaAceptarResponseListener(this), new PoliticaErrorListener(this));
        AppController.getInstance().addToRequestQueue(request, "tag_aceptar_politica");
    }
}
