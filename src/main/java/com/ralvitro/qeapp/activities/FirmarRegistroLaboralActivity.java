/*
 * Lets the user draw a signature for the work-record date passed in the FECHA extra and upload it
 * to the TrabajadoresServlet endpoint. onCreate reads the server base URL from shared preferences
 * and the user, schema, CID and year from the app-wide TraspasoDatos. It then wires the clear and
 * save buttons to listener objects that receive this activity. enviarFirma posts a
 * FirmarRegistroUploadRequest built from the bitmap, and finishWithResult closes the screen with
 * RESULT_OK and an id. The request queue is created on the first send and stopped in onDestroy.
 */
package com.ralvitro.qeapp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.kyanogen.signatureview.SignatureView;
import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.TraspasoDatos;

import java.io.ByteArrayOutputStream;

public class FirmarRegistroLaboralActivity extends AppCompatActivity {

    private Button btnBorrarFirma, btnGuardarFirma;
    private Toolbar toolbar;
    private Context context;

    private Bundle extras;
    private Integer year;
    Integer idEsquema, cid;


    /**
     * Base address of the servlets; an empty value from preferences leaves only the servlet name
     * as the request URL.
     */
    private String urlServlets = "";
    /**
     * Created by enviarFirma on first use, so a screen that never saves opens no queue; onDestroy
     * stops it and sets it back to null.
     */
    private RequestQueue requestQueue = null;

    SignatureView signatureView;

    // capturar firma
    private byte[] firma = null;

    // fecha del registro laboral
    String fecha = null;

    Long idUsuario;

    private TraspasoDatos traspaso = AppController.getInstance().getTraspasoDatos();


    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow takes the same path as the back key, so both close with the same
        // slide transition.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_firma_control_laboral);



        SharedPreferences sharedPref = getSharedPreferences("MisPreferenciasQe",
                Context.MODE_PRIVATE);
        urlServlets = sharedPref.getString("URLSERVLETS", "");



        cid = traspaso.getCID();
        year = traspaso.getYEAR();
        idEsquema = traspaso.getIDESQUEMA();
        idUsuario = traspaso.getIDUSUARIO();


        context = this;


        extras = getIntent().getExtras();
        // Date of the work record to sign, or null when the starting intent has no FECHA extra.
        fecha = extras.getString("FECHA", null);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        signatureView = (SignatureView) findViewById(R.id.signature_view);






        btnBorrarFirma = (Button) findViewById(R.id.btnBorrarFirma);
        btnGuardarFirma = (Button) findViewById(R.id.btnGuardarFirma);


        btnBorrarFirma.setOnClickListener(new FirmarClearClickListener(this));
        btnGuardarFirma.setOnClickListener(new FirmarSaveClickListener(this));






        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            setTitle("");
            toolbar.setTitle("");
            ((TextView) toolbar
                    .findViewById(R.id.txtTitulo))
                    .setText( getString(R.string.firmar_control_laboral_titulo));

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

        }

    }






    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Método que envía la firma al servidor
     */
    void enviarFirma (Bitmap signatureBitmap) {


        FirmarRegistroUploadRequest multipartRequest = new FirmarRegistroUploadRequest(this,
                Request.Method.POST,
                urlServlets + "TrabajadoresServlet",
                new FirmarResponseListener(this),
                new FirmarErrorListener(this), signatureBitmap);



        // Repeated saves reuse one queue; once onDestroy has set it to null, a later call would
        // start a new one.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(multipartRequest);


    }


    public byte[] toPngBytes(Bitmap signatureBitmap)
    {

        byte[] bytes = null;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value 80 and the bytes hold the bitmap
        // exactly.
        signatureBitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
        bytes = bos.toByteArray();

        return bytes;

    }



    /**
     * Método finishWithResult
     * Acaba el activity devolviendo el resultado de la firma del control laboral.
     *
     * @param id entero
     */
    void finishWithResult(Integer id) {


        Intent return_result = new Intent();

        // The caller reads the id under CONTROL_LABORAL_FIRMADO from the result intent, which
        // finish delivers with RESULT_OK.
        return_result.putExtra("CONTROL_LABORAL_FIRMADO", id);

        setResult(Activity.RESULT_OK, return_result);

        finish();
    }





}
