/*
 * Shows the work-day segments (tramos) for one date and lets the user accept or correct them.
 * onCreate reads the servlet URL from preferences, the ids from the shared TraspasoDatos and an
 * optional entry timestamp from the intent, then requests the segments; replies go to listener
 * classes that are given this activity. mostrarTramos draws the list and enables Aceptar.
 * Accepting with no segments ends as cancelled, while skipping or completing the signature returns
 * RESULT_OK with last action 4.
 */
package com.ralvitro.qeapp.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.adapter.TramosAdapter;
import com.ralvitro.qeapp.model.TramoItem;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class RegistrarJornadaLaboralActivity extends AppCompatActivity {

    private ListView tramosList;

    private Button corregirButton;

    private Button aceptarButton;

    private CoordinatorLayout coordinatorLayout;

    private TextView fechaText;

    private Bundle extras = null;

    private TramosAdapter adapter;

    private Context context;

    RelativeLayout progressBar;

    private SharedPreferences mispreferencias;

    private String urlServlets = "";

    /**
     * Only mode gets an initial value; cid, year and idEsquema stay null until onCreate copies
     * them from TraspasoDatos.
     */
    Integer cid, year, idEsquema, mode = 0;

    private TextView progressText;

    /**
     * Holds the segments of the displayed day. Nothing in this class assigns it, and every method
     * here checks for null or empty before reading the first element.
     */
    ArrayList<TramoItem> tramos;

    Long idUsuario;

    private TraspasoDatos traspaso = AppController.getInstance().getTraspasoDatos();

    /**
     * Created lazily by the first request and reused by later ones; stopped in onDestroy.
     */
    private RequestQueue queue = null;

    private Boolean hasFechaEntrada = false;

    /**
     * Epoch milliseconds taken from the intent; 0 means no date was passed, so the segments are
     * requested without one.
     */
    private Long fechaEntrada = 0L;

    private Boolean firmaHabilitada = false;

    public RegistrarJornadaLaboralActivity() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_registrar_jornada_laboral);

        mispreferencias = getSharedPreferences("MisPreferenciasQe", Context.MODE_PRIVATE);

        urlServlets = mispreferencias.getString("URLSERVLETS", "");

        cid = traspaso.getCID();
        year = traspaso.getYEAR();
        idEsquema = traspaso.getIDESQUEMA();
        idUsuario = traspaso.getIDUSUARIO();

        this.context = this;

        this.extras = getIntent().getExtras();

        // getExtras() can return null and is read here without a check, so the launching intent
        // must carry extras.
        fechaEntrada = this.extras.getLong("CONTROL_LABORAL_FECHA_ENTRADA", 0L);
        firmaHabilitada = this.extras.getBoolean("CONTROL_LABORAL_FIRMA_HABILITADA", false);

        fechaText = (TextView) findViewById(R.id.lbFechaJornada);

        tramosList = (ListView) findViewById(R.id.list_tramos_jornada);

        corregirButton = (Button) findViewById(R.id.btnCorregirJornada);
        aceptarButton = (Button) findViewById(R.id.btnAceptarJornada);

        // Aceptar stays disabled until mostrarTramos has drawn the segments.
        if (aceptarButton != null) {aceptarButton.setEnabled(false);}

        corregirButton.setOnClickListener(
                new RegistrarJornadaSaveClickListener(RegistrarJornadaLaboralActivity.this));
        aceptarButton.setOnClickListener(
                new RegistrarJornadaClickListener(RegistrarJornadaLaboralActivity.this));

        progressBar = (RelativeLayout) findViewById(R.id.progressBar1);

        if (progressBar != null) {progressText = progressBar.findViewById(R.id.textPrBar);}

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorlayout1);

        requestTramosByFecha(fechaEntrada);
    }

    private void requestTramosByFecha(Long fechaEntrada) {

        String fecha = null;

        // For example, 0 gives a null fecha and sets hasFechaEntrada to false; any other value is
        // formatted with the dd/MM/yyyy pattern in the device's default time zone.
        if (!fechaEntrada.equals(0L)) {

            DateFormat formatoFecha = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

            java.util.Date variableDate = new java.util.Date(fechaEntrada);

            fecha = formatoFecha.format(variableDate);

            this.hasFechaEntrada = true;
        }
        else {
            this.hasFechaEntrada = false;
        }

        requestTramos(fecha);
    }

    private void requestTramos(String fecha) {

        if (queue == null) {queue = Volley.newRequestQueue(context);}

        // Both requests post to the same TrabajadoresServlet endpoint under different tags, and
        // fecha may be null.
        JornadaLaboralRequest jsObjRequest =
                new JornadaLaboralRequest(
                        this, Request.Method.POST, (urlServlets + "TrabajadoresServlet"),
                        new JornadaTramosListener(this),
                        new JornadaErrorListener(this),
                        fecha);

        Utilidades.addToRequestQueue(queue, jsObjRequest, "tag_get_tramos_jornada");
    }

    private void sendRegistrarJornada(
            Integer iAccion, String fecha) {

        if (queue == null) {queue = Volley.newRequestQueue(context);}

        // iAccion goes both into the request and to the response listener, so the listener knows
        // which action the reply belongs to.
        RegistrarJornadaRequest jsObjRequest =
                new RegistrarJornadaRequest(
                        this, Request.Method.POST, (urlServlets + "TrabajadoresServlet"),
                        new RegistrarJornadaResponseListener(this, iAccion),
                        new RegistrarJornadaErrorListener(this),
                        iAccion,
                        fecha);

        Utilidades.addToRequestQueue(queue, jsObjRequest, "tag_registrar_jornada");
    }

    final void aceptarJornada() {

        // With no segments there is nothing to register, so the activity ends as cancelled without
        // contacting the server.
        if (this.tramos == null || this.tramos.isEmpty()) {

            setResult(RESULT_CANCELED, new Intent());

            finish();

            return;
        }

        // Without an entry timestamp the date is sent as null; otherwise it is taken from the
        // first segment's start time.
        String fecha = this.fechaEntrada.equals(0L) ?
                null : Utilidades.formatDate(this.tramos.get(0).getDateHoraInicio());

        sendRegistrarJornada(
                Integer.valueOf(4), fecha);
    }

    final void validarYFirmar() {

        Boolean necesitaFirma = false;

        // A signature is needed when at least one segment has isFirmar() true; the loop stops at
        // the first such segment.
        if (this.tramos != null && !this.tramos.isEmpty()) {

            for (TramoItem tramoItem : this.tramos) {

                if (tramoItem.isFirmar()) {

                    necesitaFirma = true;

                    break;
                }
            }
        }

        // When no signature is needed, or signing is disabled, the activity returns RESULT_OK with
        // last action 4 at once.
        if (!necesitaFirma || !this.firmaHabilitada) {

            Intent intent = new Intent();
            intent.putExtra("CONTROL_LABORAL_ULTIMA_ACCION", 4);

            setResult(RESULT_OK, intent);

            finish();

            return;
        }

        abrirFirmaRegistro();
    }

    private void abrirFirmaRegistro() {

        if (tramos == null || tramos.isEmpty()) {return;}

        Intent firmaLaboralIntent = new Intent(context, FirmarRegistroLaboralActivity.class);

        String fecha = Utilidades.formatDate(this.tramos.get(0).getDateHoraInicio());

        firmaLaboralIntent.putExtra("FECHA", fecha);

        // Request code 2 is the one onActivityResult matches.
        startActivityForResult(firmaLaboralIntent, 2);
    }

    final void mostrarTramos() {

        // The header shows the first segment's start date, or today's date when there are no
        // segments.
        if (tramos != null && !tramos.isEmpty()) {

            fechaText.setText(Utilidades.formatDate(this.tramos.get(0).getDateHoraInicio()));

        } else {

            this.fechaText.setText(Utilidades.formatDate(new java.util.Date()));
        }

        ArrayList<TramoItem> tramosArray = new ArrayList<>();

        // Type 1 marks a synthetic comment row, which is put at the top only when some segment has
        // a non-empty comment.
        TramoItem comentariosItem = new TramoItem();
        comentariosItem.setTipo(1);

        if (this.tramos != null) {

            String comentario = "";

            for (TramoItem tramoItem : this.tramos) {

                if (tramoItem.getComentario() != null && !tramoItem.getComentario().isEmpty()) {

                    // Each comment becomes a list item. With comments "A" then "B", the text grows
                    // to " <li> A </li>" and then to " <li> A </li> <li> B </li>".
                    comentario = String.format("%s <li> %s </li>", comentario, tramoItem.getComentario());
                }
            }

            if (comentario != null && !comentario.isEmpty()) {

                // The collected items are wrapped by the html_comentario string resource before
                // they go into the row.
                comentario = getString(R.string.html_comentario, comentario);

                comentariosItem.setComentario(comentario);

                tramosArray.add(comentariosItem);
            }

            tramosArray.addAll(this.tramos);
        }

        // A new adapter is built on every call, so each call redraws the whole list.
        adapter = new TramosAdapter(this.context, tramosArray);

        adapter.setInternalEvents(new RegistrarJornadaTramoEventsListener(this));

        tramosList.invalidateViews();
        tramosList.setAdapter(adapter);

        // Once the segments are shown, accepting becomes possible.
        if (aceptarButton != null) {aceptarButton.setEnabled(true);}
    }

    @Override
    public boolean onSupportNavigateUp() {

        onBackPressed();

        return true;
    }

    @Override
    public void onActivityResult(
            int requestCode, int resultCode, Intent result) {

        // Only a successful signature ends this activity; if the signature screen is cancelled,
        // this screen stays open.
        if (requestCode == 2 && resultCode == RESULT_OK) {

            // A missing extra defaults to 0; the value is passed back unchanged together with last
            // action 4.
            Integer firmado = result.
                    getIntExtra("CONTROL_LABORAL_FIRMADO", 0);

            Intent intent = new Intent();
            intent.putExtra("CONTROL_LABORAL_ULTIMA_ACCION", 4);

            intent.putExtra("CONTROL_LABORAL_FIRMADO", firmado);

            setResult(RESULT_OK, intent);

            finish();
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
        // After finishing, the right-slide transition replaces the default animation.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    final void sinAccion() {}

    @Override
    protected void onDestroy() {
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }
}
