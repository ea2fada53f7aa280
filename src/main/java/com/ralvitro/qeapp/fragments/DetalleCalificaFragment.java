/*
 * Grade-entry screen for one evaluation instrument. It loads per-student rows (estadillos) from
 * the CalificacionesServlet and shows them in a list. A keypad builds a grade no higher than 10,
 * which is broadcast through the NotaModificadaListener singleton. Subject, evaluation and
 * selected instrument come from the AppController's shared TraspasoDatos holder, which loadData
 * reads and onSaveInstanceState writes back. Saving takes two steps: collectChanges turns the
 * rows' modified flags into gradesToSave and gradesToDelete, then saveChanges posts one request,
 * the plain or the reference variant chosen by the instrument's IDADMIN.
 */
package com.ralvitro.qeapp.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.adapter.EstadilloAdapter;
import com.ralvitro.qeapp.model.ContenidoNotaItem;
import com.ralvitro.qeapp.model.EstadilloItem;
import com.ralvitro.qeapp.model.EstadilloModListener;
import com.ralvitro.qeapp.model.EstandarNotaItem;
import com.ralvitro.qeapp.model.InstrumentoContenidoItem;
import com.ralvitro.qeapp.model.NotaModificadaListener;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.utilidades.UpdateFragment;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements UpdateFragment so a host can call update() to reload from the shared holder;
 * setRetainInstance in onCreate keeps this instance and its fields alive across a configuration
 * change.
 */
public class DetalleCalificaFragment extends Fragment
        implements UpdateFragment, Serializable {


    /**
     * Root used as the anchor for every snackbar this fragment shows.
     */
    CoordinatorLayout coordinatorLayout;
    ListView listEstadillo;
    Button btnCero;
    Button btnUno;
    Button btnDos;
    Button btnTres;
    Button btnCuatro;
    Button btnCinco;
    Button btnSeis;
    Button btnSiete;
    Button btnOcho;
    Button btnNueve;
    Button btnComa;
    Button btnBorrar;
    /**
     * Holds the grade being typed; insertDigit reads and rewrites it, and clearNoteInput empties
     * it.
     */
    EditText txtNota;
    TextView txtNomInstrumento;
    TextView txtNomAsignatura;
    TextView txtProgreso;
    /**
     * Keypad container, made visible by showEstadillos only once the list has at least one row.
     */
    LinearLayout lnControlesNotas;
    /**
     * Overlay shown with a message by Utilidades.showLayoutWithText while a request runs, and
     * hidden again by hideProgress.
     */
    RelativeLayout progressBar;

    Context context;
    /**
     * Null means no rows are loaded yet, so loadData asks the server; once it is non-null,
     * loadData only redraws it.
     */
    ArrayList<EstadilloItem> estadillos;
    EstadilloAdapter estadilloAdapter;
    /**
     * Its IDADMIN picks the plain or the reference save and delete requests, and its NOTAUNICA
     * decides whether each item's grade or the row average is sent.
     */
    InstrumentoContenidoItem instrumentoSel = null;
    boolean showGrades = false;
    String urlServlets = "";
    String asignaturaQe = "";
    String nombreAsignatura = "";
    String nombre = "";
    String unidadQe = "";
    /**
     * Filled only by collectChanges and set back to null by clearPendingChanges; saveChanges and
     * saveGrades read it without a null check, so collectChanges has to run first.
     */
    public JSONArray gradesToSave;
    public JSONArray gradesToDelete;
    Integer idEvaluacion = 0;
    /**
     * Copied from the shared holder in loadData; 0 makes collectChanges walk contents, and any
     * other value makes it walk standards.
     */
    Integer tipoLey = 0;
    Integer cid = 0;
    Integer idEsquema = 0;
    Integer publicado = 0;
    Integer year = 0;

    /**
     * Shared singleton holder, also written by other screens; read in loadData and onCreateView,
     * and written in onSaveInstanceState.
     */
    TraspasoDatos transferData = AppController.getInstance().getTraspasoDatos();
    /**
     * Created lazily in loadEstadillo and used only for the estadillo load; save and delete
     * requests go through the AppController queue instead.
     */
    private RequestQueue volleyQueue = null;

    /**
     * Android re-creates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public DetalleCalificaFragment() {

    }


    @Override
    public void onCreate(Bundle savedInstancesState) {
        super.onCreate(savedInstancesState);
        // Retaining the instance keeps estadillos and instrumentoSel in memory when the activity
        // is rebuilt, which the restore check in onCreateView relies on.
        setHasOptionsMenu(true);
        setRetainInstance(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        // Removes items already added to the menu, so only the grading menu is shown while this
        // fragment is active.
        menu.clear();
        inflater.inflate(R.menu.calificaciones_menu, menu);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstancesState) {
        View rootView = inflater.inflate(R.layout.fragment_califica_detalle, container, false);

        // Kept so that loadEstadillo can build its Volley queue.
        this.context = getActivity();
        this.urlServlets = transferData.getURLSERVLETS();
        setHasOptionsMenu(true);

        // Load the custom font
        Typeface tfTrebuchetMsBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/TrebuchetMS.ttf");

        // Get references to components
        this.btnCero = rootView.findViewById(R.id.btnCero);
        this.btnUno = rootView.findViewById(R.id.btnUno);
        this.btnDos = rootView.findViewById(R.id.btnDos);
        this.btnTres = rootView.findViewById(R.id.btnTres);
        this.btnCuatro = rootView.findViewById(R.id.btnCuatro);
        this.btnCinco = rootView.findViewById(R.id.btnCinco);
        this.btnSeis = rootView.findViewById(R.id.btnSeis);
        this.btnSiete = rootView.findViewById(R.id.btnSiete);
        this.btnOcho = rootView.findViewById(R.id.btnOcho);
        this.btnNueve = rootView.findViewById(R.id.btnNueve);
        this.btnComa = rootView.findViewById(R.id.btnComa);
        this.btnBorrar = rootView.findViewById(R.id.btnBorrar);
        this.txtNota = rootView.findViewById(R.id.txtNota);
        this.listEstadillo = rootView.findViewById(R.id.lstEstadillo);
        this.txtNomAsignatura = rootView.findViewById(R.id.txtNomAsignaturaCalifica);
        this.txtNomInstrumento = rootView.findViewById(R.id.txtNomInstrumentoCalifica);
        this.lnControlesNotas = rootView.findViewById(R.id.lnControlesNotas);
        this.progressBar = rootView.findViewById(R.id.progressBar1);
        // The progress text sits inside the overlay layout, so it is looked up there rather than
        // in the root view.
        this.txtProgreso = this.progressBar.findViewById(R.id.textPrBar);
        this.coordinatorLayout = rootView.findViewById(R.id.coordinatorlayout1);

        // Setting fonts and listeners
        this.btnCero.setTypeface(tfTrebuchetMsBold);
        this.btnUno.setTypeface(tfTrebuchetMsBold);
        this.btnDos.setTypeface(tfTrebuchetMsBold);
        this.btnTres.setTypeface(tfTrebuchetMsBold);
        this.btnCuatro.setTypeface(tfTrebuchetMsBold);
        this.btnCinco.setTypeface(tfTrebuchetMsBold);
        this.btnSeis.setTypeface(tfTrebuchetMsBold);
        this.btnSiete.setTypeface(tfTrebuchetMsBold);
        this.btnOcho.setTypeface(tfTrebuchetMsBold);
        this.btnNueve.setTypeface(tfTrebuchetMsBold);
        this.btnComa.setTypeface(tfTrebuchetMsBold);
        this.btnBorrar.setTypeface(tfTrebuchetMsBold);
        this.txtNota.setTypeface(tfTrebuchetMsBold);
        this.txtNomAsignatura.setTypeface(tfTrebuchetMsBold);
        this.txtNomInstrumento.setTypeface(tfTrebuchetMsBold);

        // Setup listeners
        this.btnCero.setOnClickListener(new DetalleCalificaClickListener(this));
        this.btnUno.setOnClickListener(new DetalleCalificaOpcion1ClickListener(this));
        this.btnDos.setOnClickListener(new DetalleCalificaOpcion2ClickListener(this));
        this.btnTres.setOnClickListener(new DetalleCalificaOpcion3ClickListener(this));
        this.btnCuatro.setOnClickListener(new DetalleCalificaOpcion4ClickListener(this));
        this.btnCinco.setOnClickListener(new GradeClickListener(this));
        this.btnSeis.setOnClickListener(new CalificaOption6Listener(this));
        this.btnSiete.setOnClickListener(new CalificaOption7Listener(this));
        this.btnOcho.setOnClickListener(new CalificaOption8Listener(this));
        this.btnNueve.setOnClickListener(new DetalleCalificaValueClickListener(this));
        this.btnComa.setOnClickListener(new DetalleCalificaDotClickListener(this));
        this.btnBorrar.setOnClickListener(new DetalleCalificaActionClickListener(this));

        // Restore previously loaded estadillos, only into a page that has none: a kept one (a turn, Back) keeps its own
        // instrument's, as the shared ones are those of the sheet that saved last.
        if (this.estadillos == null && transferData != null
                && transferData.getEstadillosItems() != null
                && transferData.getEstadillosItems().size() > 0) {

            // The instrument is restored together with its rows so the header matches them; with
            // estadillos now set, loadData only redraws and does not ask the server.
            this.estadillos = transferData.getEstadillosItems();
            this.instrumentoSel = transferData.getInstrumentoSel();
            loadData();
        }
        return rootView;
    }
    /********************************************************
     *
     * FUNCIONES PARA EVENTOS Y CARGA DE DATOS
     *
     ********************************************************/

    /**
     * Maneja las selecciones en las acciones sobre los menús.
     *
     * @param item Item del menú seleccionado
     * @return llamada al super
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item is handled here; every selection falls through to the superclass.
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen: while estadillos is null each resume requests the
        // rows again, and once they are set it only repaints.
        this.loadData();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // State goes into the shared holder rather than the Bundle, which is where onCreateView
        // looks for it.
        this.transferData.setEstadillosItems(this.estadillos);
        this.transferData.setInstrumentoSel(this.instrumentoSel);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The AppController queue's requests, and the students loadEstadillo asks for on this
        // fragment's own volleyQueue, so no reply reaches a fragment taken off the screen.
        AppController.getInstance().cancelAllRequests();
        if (this.volleyQueue != null)
            this.volleyQueue.cancelAll("tag_load_estadillo");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.volleyQueue != null) {
            // Stopping and dropping the queue makes loadEstadillo create a new one if the fragment
            // is used again.
            this.volleyQueue.stop();
            this.volleyQueue = null;
        }
    }

    /**
     * Carga los datos iniciales
     */
    private void loadData() {
        // Refreshes every identifier from the shared holder on each call, so changes made by other
        // screens are picked up before deciding what to show.
        this.idEsquema = transferData.getIDESQUEMA();
        this.cid = transferData.getCID();
        this.year = transferData.getYEAR();
        this.idEvaluacion = transferData.getIDEVALUACION();
        this.publicado = transferData.getPUBLICADO();
        this.asignaturaQe = transferData.getASIGQE();
        this.nombreAsignatura = transferData.getNOMBREASIGNATURA();
        this.nombre = transferData.getNOMBRE();
        this.tipoLey = transferData.getTIPOLEY();
        this.unidadQe = transferData.getUNIDADQE();

        if (this.estadillos == null) {
            // Cargar desde el servidor el estadillo del instrumento seleccionado.
            if (transferData.getPOSICION() > -1) {
                this.instrumentoSel = transferData.getInstrumentoSel();
                if (this.instrumentoSel != null) {
                    this.txtNomInstrumento.setText(this.instrumentoSel.getDESCRIPCION());
                    this.txtNomAsignatura.setText(this.nombreAsignatura);
                    // Instruments without their own TIPOLEY take the value copied from the shared
                    // holder above.
                    if (this.instrumentoSel.getTIPOLEY() == null) {
                        this.instrumentoSel.setTIPOLEY(tipoLey);
                    }
                    loadEstadillo();
                }
            } else {

                if (this.estadillos != null && this.estadillos.size() > 0) {
                    this.estadillos.clear();
                } else {
                    // This branch runs only when estadillos is null, so it always creates an empty
                    // list; showEstadillos then leaves the keypad hidden.
                    this.estadillos = new ArrayList<>();
                }
                showEstadillos();
            }
        } else {
            // Pintar modelo
            if (this.instrumentoSel != null) {
                this.txtNomInstrumento.setText(this.instrumentoSel.getDESCRIPCION());
                this.txtNomAsignatura.setText(this.nombreAsignatura);
            }
            // Rows already in memory are reattached to a fresh adapter without another server
            // round trip.
            showEstadillos();
        }
    }

    /**
     * Borra las notas marcadas para borrar
     */
    final void deleteGrades() {

        // The overlay is shown before the empty check below, so a call with nothing to delete
        // shows it without queuing any request.
        Utilidades.showLayoutWithText(this.progressBar, this.txtProgreso, getString(R.string.delnotas));

        DeleteCalificacionRequest stringRequest = new DeleteCalificacionRequest(
                this,
                Request.Method.POST,
                this.urlServlets + "CalificacionesServlet",
                new DetalleCalificaDeleteListener(this),
                new DetalleCalificaDeleteErrorListener(this));

        // The request is queued only when there is at least one entry to delete; the tag lets
        // AppController cancel it in onStop.
        if (this.gradesToDelete != null && this.gradesToDelete.length() > 0) {
            AppController.getInstance().addToRequestQueue(stringRequest, "tag_delete_calif");
        }
    }

    /**
     * Borra las notas de referencia marcadas para borrar
     */
    final void deleteGradesRef() {

        Utilidades.showLayoutWithText(this.progressBar, this.txtProgreso, getString(R.string.delnotasref));

        // Reference variant of deleteGrades, chosen by saveChanges when the instrument's IDADMIN
        // is not -1; it differs in request class, listeners and tag.
        DeleteCalificaRequest stringRequest = new DeleteCalificaRequest(
                this,
                Request.Method.POST,
                this.urlServlets + "CalificacionesServlet",
                new DeleteCalificaResponseListener(this),
                new DetalleCalificaRequestErrorListener(this));

        if (this.gradesToDelete != null && this.gradesToDelete.length() > 0) {
            AppController.getInstance().addToRequestQueue(stringRequest, "tag_delete_calif_ref");
        }
    }

    /**
     * Guarda las notas modificadas
     */
    private void saveGrades() {
        Utilidades.showLayoutWithText(this.progressBar, this.txtProgreso, getString(R.string.sendnotas));

        GuardarCalificacionesRequest stringRequest = new GuardarCalificacionesRequest(
                this,
                Request.Method.POST,
                this.urlServlets + "CalificacionesServlet",
                new SaveCalificaResponseListener(this),
                new DetalleCalificaErrorListener(this));

        // gradesToSave must be non-null here; an empty array queues nothing.
        if (this.gradesToSave.length() > 0) {
            AppController.getInstance().addToRequestQueue(stringRequest, "tag_guarda_calif");
        }
    }

    /**
     * Guarda las notas de referencia modificadas
     */
    private void saveGradesRef() {
        Utilidades.showLayoutWithText(this.progressBar, this.txtProgreso, getString(R.string.sendnotasref));

        // Same as saveGrades but with the merge request class, for instruments whose IDADMIN is
        // not -1.
        MergeCalificacionRequest stringRequest = new MergeCalificacionRequest(
                this,
                Request.Method.POST,
                this.urlServlets + "CalificacionesServlet",
                new SaveCalificaResponseListener(this),
                new DetalleCalificaErrorListener(this));

        if (this.gradesToSave.length() > 0) {
            AppController.getInstance().addToRequestQueue(stringRequest, "tag_guarda_calif_ref");
        }
    }

    /**
     * Carga los estadillos determinados por el instrumento de evaluación seleccionado
     */
    private void loadEstadillo() {

        // The queue survives until onDestroy, so repeated loads reuse it.
        if (this.volleyQueue == null) {
            this.volleyQueue = Volley.newRequestQueue(context);
        }

        Utilidades.showLayoutWithText(this.progressBar, this.txtProgreso, getString(R.string.loadingnotas));

        CargarCalificacionesRequest stringRequest = new CargarCalificacionesRequest(
                this,
                Request.Method.POST,
                this.urlServlets + "CalificacionesServlet",
                new CargarEstadillosListener(this),
                new CargarEstadillosErrorListener(this));

        // The tag matches the one onStop cancels, so a reply cannot reach a fragment that has left
        // the screen.
        Utilidades.addToRequestQueue(volleyQueue, stringRequest, "tag_load_estadillo");
    }

    /**
     * Esconde la barra de progreso
     */
    private void hideProgress() {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Pone a null los arrays de modificaciones.
     */
    final void clearPendingChanges() {
        // After this, saveChanges cannot be called safely again until collectChanges has rebuilt
        // both arrays.
        this.gradesToSave = null;
        this.gradesToDelete = null;
    }

    /**
     * Limpia el campo de la nota seleccionada
     */
    final void clearNoteInput() {
        this.txtNota.setText("");
        // -1 marks an empty grade; it is the same value collectChanges treats as a grade to
        // delete.
        NotaModificadaListener.getInstance().change(-1.0f);
    }

    /**
     * Carga en la vista los estadillos actuales.
     */
    final void showEstadillos() {

        // A new adapter is built on each call, so the list always reflects the current estadillos
        // and showGrades.
        this.estadilloAdapter = new EstadilloAdapter(getActivity(), this.estadillos, this.showGrades);
        this.listEstadillo.setAdapter(this.estadilloAdapter);
        // Mostrar los controles de nota si en la lista de estadillos tenemos
        // alguna fila
        if (this.estadillos != null && this.estadillos.size() > 0) {
            if (this.lnControlesNotas != null) {
                this.lnControlesNotas.setVisibility(View.VISIBLE);
            }
        }
        // Avisar al interfaz de que se han cambiado los estadillos
        EstadilloModListener.getInstance().change(this.estadillos);
        hideProgress();
        // Clearing the input also sends -1 through NotaModificadaListener, so a grade from an
        // earlier list is not applied to the new one.
        clearNoteInput();
    }

    /**
     * Recarga los datos. Usado por el interfaz UpdateFragment
     */
    @Override
    public void update() {
        this.loadData();
    }

    /**
     * Llama al método correspondiente para guardar las notas
     */
    public void saveChanges() {
        // Expects collectChanges to have filled both arrays; a null array fails at this point.
        if (this.gradesToSave.length() <= 0 && this.gradesToDelete.length() <= 0) {
            Utilidades.showSnackbar(coordinatorLayout, getString(R.string.sinmofificaciones));
        } else {
            if (this.gradesToSave.length() > 0) {
                // An IDADMIN other than -1 selects the reference requests; -1 selects the plain
                // ones.
                if (this.instrumentoSel.getIDADMIN() != -1) {
                    this.saveGradesRef();
                } else {
                    this.saveGrades();
                }
            } else if (this.gradesToDelete.length() > 0) {
                if (this.instrumentoSel.getIDADMIN() != -1) {
                    this.deleteGradesRef();
                } else {
                    this.deleteGrades();
                }
            }
        }
    }

    /**
     * Crear los Arrays para borrar y crear las calificaciones según los estadillos modificados
     */
    public void collectChanges() {

        // Both arrays are rebuilt on every call; because items reset their modified flags as they
        // are collected, a second call without new edits returns two empty arrays.
        this.gradesToSave = null;
        this.gradesToSave = new JSONArray();
        this.gradesToDelete = new JSONArray();
        // The same map is reused for every row and item; each put overwrites its key, and each
        // JSONObject is built from the entries present at that moment.
        Map<String, String> updateList = new HashMap<>();

        if (this.estadillos != null) {
            // Each row is one student; the student's id is sent under the key IDADMIN.
            for (EstadilloItem estadillo : this.estadillos) {
                // Cada estadillo es una lista de contenidos o de estándares.
                updateList.put("IDADMIN", estadillo.getIDALUMNO().toString());
                // Only the first instrument entry of each row is read, and it is cast to
                // InstrumentoContenidoItem.
                InstrumentoContenidoItem instrumentoContenido = (InstrumentoContenidoItem) estadillo.getINSTRUMENTOS().get(0);
                updateList.put("IDINST", this.instrumentoSel.getIDINST().toString());
                updateList.put("IDEVALUACION", String.valueOf(this.instrumentoSel.getEVALUACION()));

                if (tipoLey == 0) {
                    // Write an array of grades grouped by contents and block
                    ArrayList<ContenidoNotaItem> contenidos = instrumentoContenido.getCONTENIDOS();

                    if (contenidos != null) {
                        for (ContenidoNotaItem contenido : contenidos) {

                            // Contents need a positive block id and a non-zero content id; any
                            // other content adds nothing and shows a snackbar, once for each such
                            // content.
                            if (contenido.getID_BLQ_ASIG() > 0 && contenido.getID_CNT_ASIG() != 0) {
                                updateList.put("ID_CNT_ASIG", contenido.getID_CNT_ASIG().toString());
                                updateList.put("ID_BLQ_ASIG", contenido.getID_BLQ_ASIG().toString());

                                // An entry is saved when this content's grade was edited to a
                                // value other than -1 on a per-content instrument, or when the
                                // row average was edited and is not -1.
                                if ((contenido.getNOTACON() != null && contenido.getNOTACON() != -1 && this.instrumentoSel.getNOTAUNICA() == 0 && contenido.getBOMODIFICADO())
                                        || (estadillo.getNOTAAVG() != null && estadillo.getNOTAAVG() != -1 && estadillo.getBOMOFIDIFICADO())) {
                                    // With NOTAUNICA 0 each content sends its own grade; otherwise
                                    // every content in the row sends the row average. For example,
                                    // NOTAUNICA 1, an edited average of 7.5 and three valid
                                    // contents give three save entries, each with NOTACON 7.5.
                                    if (this.instrumentoSel.getNOTAUNICA() == 0) {
                                        updateList.put("NOTACON", contenido.getNOTACON().toString());
                                    } else {
                                        updateList.put("NOTACON", estadillo.getNOTAAVG().toString());
                                    }

                                    // Cleared so the same edit is not collected again on the next
                                    // call.
                                    contenido.setBOMODIFICADO(false);
                                    JSONObject jsonUpdateList = new JSONObject(updateList);
                                    this.gradesToSave.put(jsonUpdateList);
                                } else if (
                                        (contenido.getNOTACON() != null && contenido.getNOTACON() == -1 && this.instrumentoSel.getNOTAUNICA() == 0 && contenido.getBOMODIFICADO())
                                                || (estadillo.getNOTAAVG() != null && estadillo.getNOTAAVG() == -1 && estadillo.getBOMOFIDIFICADO())) {

                                    // A modified grade or average of -1 becomes a delete entry
                                    // with the same identifiers, minus any new NOTACON.
                                    contenido.setBOMODIFICADO(false);
                                    JSONObject jsonUpdateList = new JSONObject(updateList);
                                    this.gradesToDelete.put(jsonUpdateList);
                                }
                            } else {
                                Utilidades.showSnackbar(this.coordinatorLayout, "EL contenido asociado está erróneo. Verifique el instrumento.");
                            }
                        }
                    } else {
                        Utilidades.showSnackbar(this.coordinatorLayout, getString(R.string.errornocontenidos));
                    }
                } else {
                    // Any tipoLey other than 0 grades against standards, identified by block,
                    // criterion and standard ids.
                    ArrayList<EstandarNotaItem> estandarItems = instrumentoContenido.getESTANDARES();

                    if (estandarItems != null) {
                        for (EstandarNotaItem estandarItem : estandarItems) {
                            // Block and criterion must be positive and the standard id non-zero;
                            // otherwise a snackbar is shown for that item.
                            if (estandarItem.getID_BLQ_ASIG() > 0 && estandarItem.getID_CRT_ASIG() > 0 && estandarItem.getID_STD_ASIG() != 0) {
                                updateList.put("ID_CRT_ASIG", estandarItem.getID_CRT_ASIG().toString());
                                updateList.put("ID_STD_ASIG", estandarItem.getID_STD_ASIG().toString());
                                updateList.put("ID_BLQ_ASIG", estandarItem.getID_BLQ_ASIG().toString());
                                // Same save rule as for contents: an edited per-item grade that is
                                // not -1 when NOTAUNICA is 0, or an edited row average that is not
                                // -1.
                                if ((estandarItem.getNOTACON() != null && estandarItem.getNOTACON() != -1 && this.instrumentoSel.getNOTAUNICA() == 0 && estandarItem.getBOMODIFICADO())
                                        || (estadillo.getNOTAAVG() != null && estadillo.getNOTAAVG() != -1 && estadillo.getBOMOFIDIFICADO())) {
                                    if (this.instrumentoSel.getNOTAUNICA() == 0) {
                                        updateList.put("NOTACON", estandarItem.getNOTACON().toString());
                                    } else {
                                        updateList.put("NOTACON", estadillo.getNOTAAVG().toString());
                                    }
                                    estandarItem.setBOMODIFICADO(false);
                                    JSONObject jsonUpdateList = new JSONObject(updateList);
                                    this.gradesToSave.put(jsonUpdateList);
                                } else if (
                                        (estandarItem.getNOTACON() != null && estandarItem.getNOTACON() == -1 && this.instrumentoSel.getNOTAUNICA() == 0 && estandarItem.getBOMODIFICADO())
                                                || (estadillo.getNOTAAVG() != null && estadillo.getNOTAAVG() == -1 && estadillo.getBOMOFIDIFICADO())) {
                                    // An edited value of -1 turns this standard into a delete
                                    // entry.
                                    estandarItem.setBOMODIFICADO(false);
                                    JSONObject jsonUpdateList = new JSONObject(updateList);
                                    this.gradesToDelete.put(jsonUpdateList);
                                }
                            } else {
                                Utilidades.showSnackbar(this.coordinatorLayout, "El indicador asociado al instrumento es erróneo. Verifique el instrumento.");
                            }
                        }
                    } else {
                        Utilidades.showSnackbar(this.coordinatorLayout, getString(R.string.errornoestandares));
                    }
                }
                // The row flag is reset only after all its items, so an edited average reaches
                // every item of the row.
                estadillo.setBOMOFIDIFICADO(false);
            }
        }
    }

    /**
     * Añade un dígito o la coma a la nota introducida y notifica el nuevo valor.
     *
     * @param number Dígito o separador decimal pulsado
     */
    final void insertDigit(String number) {
        // Starts at -1, the empty-grade value, and is replaced by the parsed text.
        Float fOperando2 = -1.0f;
        String operando1 = this.txtNota.getText().toString();

        // When the listener reports the current grade as already applied, the next keypress starts
        // a new grade instead of extending the old one.
        if (NotaModificadaListener.getInstance().isBoModificado()) {
            this.txtNota.setText("");
            NotaModificadaListener.getInstance().setBoModificado(false);
            operando1 = "";
        }

        try {
            // A separator typed into an empty field is joined with a leading "0" through the
            // notaconcat format, so the text can still be parsed.
            if (operando1.length() == 0 && ".".equals(number)) {
                this.txtNota.setText(getString(R.string.notaconcat, "0", number));

                try {
                    fOperando2 = Float.valueOf(this.txtNota.getText().toString());
                } catch (NumberFormatException e) {
                    // A parse failure here is only logged, and the grade stays at -1.
                    Log.e("insertaNumeroNota", "", e);
                }
            } else {
                // Text of up to three characters takes one more, so a grade is at most four
                // characters, for example "9.7" plus "5" gives "9.75"; a fifth key is refused.
                if (operando1.length() < 4) {
                    this.txtNota.setText(getString(R.string.notaconcat, operando1, number));
                    fOperando2 = Float.valueOf(this.txtNota.getText().toString());
                } else {
                    Utilidades.showSnackbar(this.coordinatorLayout, "Longitud máxima alcanzada");
                    return;
                }
            }

            // Values above 10 are rejected and cleared, for example "1" then "1" gives 11; exactly
            // 10 is accepted and broadcast.
            if (fOperando2 > 10.0f) {
                Utilidades.showSnackbar(this.coordinatorLayout, "La nota introducida no es correcta, debe ser menor a 10");
                clearNoteInput();
            } else {
                NotaModificadaListener.getInstance().change(fOperando2);
            }

        } catch (NumberFormatException e) {
            // Reached when the joined text is not a number, for example "5." plus "." gives "5..";
            // the field is cleared and -1 is broadcast.
            clearNoteInput();
            Utilidades.showSnackbar(this.coordinatorLayout, "El número introducido no es válido");
        }
    }
}
