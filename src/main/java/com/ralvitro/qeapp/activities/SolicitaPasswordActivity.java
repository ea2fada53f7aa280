/*
 * A screen where the user enters a user name and NIF to ask the server for a password. The toolbar
 * action checks that both fields are filled, shows the progress overlay and queues a
 * UserNifCheckRequest on the app-wide queue; the response and error listeners are given this
 * activity. Home and back both leave through finishWithResult, which returns RESULT_OK to the
 * caller.
 */
package com.ralvitro.qeapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.Request;
import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.utilidades.Utilidades;

public class SolicitaPasswordActivity extends AppCompatActivity {

    EditText usuarioEditText;
    EditText dniEditText;
    /**
     * Taken from TraspasoDatos in onCreate rather than from preferences; requests go to this base
     * plus "UsuariosServlet".
     */
    String urlServlets = "";
    RelativeLayout progressBar;
    TextView progressText;
    CoordinatorLayout coordinatorLayout;
    Toolbar toolbar;
    TextView titulo, subtitulo;
    Context context;
    private TraspasoDatos traspaso = AppController.getInstance().getTraspasoDatos();

    private void solicitarPassword(String usuario, String dni){

        Utilidades.showLayoutWithText(progressBar, progressText, "Solicitando contraseña. Por favor espere...");

        // Tag used to cancel the request
        String tag_string_req = "login";

        UserNifCheckRequest cancelRequest =
                new UserNifCheckRequest(
                        this, Request.Method.POST, (urlServlets + "UsuariosServlet"),
                        new SolicitaPasswordResponseListener(this),
                        new SolicitaPasswordErrorListener(this), usuario, dni);


        // Uses the shared AppController queue, unlike the per-activity queue of the work-day
        // screen.
        AppController.getInstance().addToRequestQueue(cancelRequest, tag_string_req);
    }

    private void finishWithResult() {
        // Prepare data intent
        Intent data = getIntent();

        // The extra holds RESULT_OK, the same value passed to setResult.
        data.putExtra("RESULTADO", RESULT_OK);
        // Activity finished ok, return the data
        setResult(RESULT_OK, data);
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onBackPressed() {
        // The result is set before the activity finishes; a result set after finish() is not sent.
        finishWithResult();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.solicitapassword_dialog);

        this.context = this;

        this.urlServlets = traspaso.getURLSERVLETS();

        usuarioEditText = (EditText) findViewById(R.id.txtUsuarioSolicitaPass);
        dniEditText = (EditText) findViewById(R.id.txtDniSolicitaPass);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titulo = (TextView) findViewById(R.id.txtTitulo);
        subtitulo = (TextView) findViewById(R.id.txtSubtitulo);
        progressBar = (RelativeLayout) findViewById(R.id.progressBar1);
        // progressBar is dereferenced without a null check, so the layout must contain
        // progressBar1.
        progressText = (TextView) progressBar.findViewById(R.id.textPrBar);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorlayout1);

        // titulo and subtitulo are only touched when a toolbar exists.
        if (toolbar != null) {
            toolbar.setTitle("");
            titulo.setText(getString(R.string.tituloasunto));
            subtitulo.setText(getString(R.string.titlesolicitapass));
            subtitulo.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
        }

        // The overlay starts hidden; solicitarPassword shows it.
        Utilidades.hideLayout(progressBar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.solicitapassword_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The Up arrow returns the same result as the back key.
            case android.R.id.home:

                finishWithResult();

                break;

            case R.id.action_solicitapass:

                // Only empty fields are rejected; whitespace-only input passes here and is trimmed
                // to empty by the request's getParams.
                if ("".equals(usuarioEditText.getText().toString()) || "".equals(dniEditText.getText().toString())) {
                    Utilidades.showSnackbar(coordinatorLayout, getString(R.string.solfaltandatos));
                }
                else{
                    solicitarPassword(usuarioEditText.getText().toString(), dniEditText.getText().toString());
                }
                break;
        }

        // Both handled cases still fall through to the superclass, and its return value is passed
        // on.
        return super.onOptionsItemSelected(item);
    }

}
