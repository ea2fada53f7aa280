/*
 * Lists the user's interviews under a spinner of filters: two fixed entries, all active and all,
 * then one entry per status from the estados_actas resource, each with its colour. On each resume
 * the list is loaded through EntrevistasLoadTask if none is held, otherwise the held list is shown
 * and filtered by the selected entry's ID. The fragment is retained and registers with the
 * EntrevistaSelListener singleton. When that singleton reports a choice, it checks the storage
 * permission and runs the task for the chosen option. Pull to refresh, or an activity result with
 * RESULTADO 1, clears the list and loads it again.
 */
package com.ralvitro.qeapp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.ralvitro.qeapp.activities.CalendarioEntrevistasActivity;
import com.ralvitro.qeapp.adapter.AuxiliarAdapter;
import com.ralvitro.qeapp.adapter.EntrevistasAdapter;
import com.ralvitro.qeapp.model.AuxiliarItem;
import com.ralvitro.qeapp.model.EntrevistaItem;
import com.ralvitro.qeapp.model.EntrevistaSelListener;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.tareas.GeneraDesarrolloEntrevista;
import com.ralvitro.qeapp.tareas.GeneraEntrevista;
import com.ralvitro.qeapp.tareas.LoadEntrevistas;
import com.ralvitro.qeapp.utilidades.PermissionManager;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;
import java.util.Arrays;

public class EntrevistasFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, EntrevistaSelListener.OnEntrevistaSelListener {

    private ListView listView;
    private SwipeRefreshLayout swipeRefresh;
    private Spinner estadosSpinner;
    Context context;
    /*** Variables de las clases de entidad*/
    public ArrayList<EntrevistaItem> entrevistas;
    LoadEntrevistas loadEntrevistas;
    EntrevistasAdapter entrevistasAdapter;
    private EntrevistaItem entrevistaSeleccionada;
    GeneraDesarrolloEntrevista generaDesarrollo;
    GeneraEntrevista generaEntrevista;
    private ArrayList<AuxiliarItem> auxiliares;
    /**
     * estadosActas and colores run in parallel: the status at index i takes the colour at index i.
     */
    private String estadosActas[];
    private TypedArray colores;
    TextView progressText;
    RelativeLayout progressLayout;
    /**
     * Filter set by EntrevistasItemSelectedListener; mostrarEntrevistas applies it again to each
     * new adapter.
     */
    AuxiliarItem auxiliarSeleccionado;
    private Long idUsuario;
    private Integer cid;
    private Integer year;
    private Integer idEsquema;
    /**
     * Photo folder for this centre, built in onCreate from the centre root path and the cid.
     */
    String rutaFotos;
    private String urlServlets = "";
    /**
     * recargarDatos resets this to 0, and cargarEntrevistas starts a load only while it is 0 and
     * the list is empty.
     */
    int estadoCarga = 0;
    private TraspasoDatos traspasoDatos = AppController.getInstance().getTraspasoDatos();

    private void comprobarPermiso() {
        // When requestPermission returns true the task runs at once. Code 2 is the one
        // onRequestPermissionsResult checks to run the task after the user answers.
        if (PermissionManager.requestPermission(
                getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                2)) {
            ejecutarTarea();
        }
    }

    private void ejecutarTarea(){
        //Vemos la opción seleccionada para generar el fichero.
        if (EntrevistaSelListener.getInstance().getOpcion() == 1) {
            crearTareaDesarrollo();
            generaDesarrollo.execute();
        } else if (EntrevistaSelListener.getInstance().getOpcion() == 2) {
            crearTareaEntrevista();
            generaEntrevista.execute();
        }
    }

    /***
    * Carga las entrevistas
    */
    private void cargarEntrevistas(){
        // auxiliares lives as long as the retained fragment, so the filters are built once and
        // later calls go straight to loading or showing.
        if (auxiliares.size() == 0) {
            //Introducimos primero el filtro "Todas las entrevistas activas"
            AuxiliarItem taux = new AuxiliarItem();
            taux.setID(-1);
            taux.setNOMBRE("Todas las entrevistas activas");
            taux.setCOLOR(R.color.list_item_title_black);
            auxiliares.add(taux);
            //Seguido del filtro "Todas las entrevistas"
            taux = new AuxiliarItem();
            taux.setID(0);
            taux.setNOMBRE("Todas las entrevistas");
            taux.setCOLOR(R.color.list_item_title_black);
            auxiliares.add(taux);
            //Se cargan los estados de las actas
            for (String estado : estadosActas) {
                taux = new AuxiliarItem();
                //El id comienza en 0, luego sumamos uno para comenzar en 1 posicionando
                //los filtros a mayores en los menores números
                taux.setID(Arrays.asList(estadosActas).indexOf(estado)+1);
                // getResourceId returns 1 when the entry at that index is not a resource.
                taux.setCOLOR(colores.getResourceId(Arrays.asList(estadosActas).indexOf(estado), 1));
                taux.setNOMBRE(estado);
                auxiliares.add(taux);
            }
            // colores is not read after this, which holds because this block runs only while
            // auxiliares is empty.
            colores.recycle();
            AuxiliarAdapter estadosAdapter = new AuxiliarAdapter(context, auxiliares);
            estadosSpinner.setAdapter(estadosAdapter);
        }
        if (estadoCarga == 0 && entrevistas.size()==0){
            // Offline: the error is shown and the refresh indicator stopped, and the list is left
            // as it was.
            if (!Utilidades.isNetworkConnected(context)) {
                Utilidades.showInternetError(context);
                if (swipeRefresh.isRefreshing()) {
                    pararRefresco();
                }
                return;
            }
            deshabilitarRefresco();
            // A load starts only when no task object is held.
            if (loadEntrevistas == null){
                crearCargaEntrevistas();
                //Cargamos las entrevistas
                loadEntrevistas.execute();
            }
        } else {
            // A list already held, or a load state other than 0, only shows and filters the held
            // list again.
            mostrarEntrevistas();
        }

    }

    private void crearTareaDesarrollo(){
        // Each task gets this fragment, the selected interview and the request values fixed in
        // onCreate.
        generaDesarrollo = new EntrevistaDesarrolloTask(this, this.entrevistaSeleccionada, this.cid,this.year, this.idEsquema, this.urlServlets);
    }

    private void crearTareaEntrevista(){
        generaEntrevista = new EntrevistaTask(this, this.entrevistaSeleccionada, this.cid,this.year, this.idEsquema, this.urlServlets);
    }

    private void crearCargaEntrevistas(){
        loadEntrevistas = new EntrevistasLoadTask(this,this.cid,this.year, this.idUsuario,this.idEsquema,this.urlServlets, this.context);
    }

    private void configurarRefresco() {
        swipeRefresh.setOnRefreshListener(this);
        configurarColores();
        deshabilitarRefresco();
    }

    private void recargarDatos() {
        iniciarRefresco();
        deshabilitarRefresco();
        // The state goes back to 0 and the list is emptied, so cargarEntrevistas treats the screen
        // as not yet loaded.
        estadoCarga = 0;
        if (entrevistas!= null) {
            entrevistas.clear();
        }
        if (!Utilidades.isNetworkConnected(context)) {
            Utilidades.showInternetError(context);
            // Offline, the now empty list is shown, which also stops the indicator and allows
            // pulling again.
            mostrarEntrevistas();
            return;
        }
        cargarEntrevistas();
    }

    /***
     * Muestra las entrevistas dentro del ListView
     */
    final void mostrarEntrevistas() {
        entrevistasAdapter = new EntrevistasAdapter(context, entrevistas);

        if (swipeRefresh.isRefreshing()) {
            pararRefresco();
        }
        listView.invalidateViews();
        listView.setAdapter(entrevistasAdapter);
        // The adapter is new, so the current spinner filter is applied to it again.
        if (entrevistasAdapter != null && auxiliarSeleccionado != null  ){
            entrevistasAdapter.getFilter().filter(auxiliarSeleccionado.getID().toString());
        }
        habilitarRefresco();
    }

    private void configurarColores() {
        swipeRefresh.setColorSchemeColors(
                ContextCompat.getColor(context,R.color.list_item_title_blue),
                ContextCompat.getColor(context,R.color.list_background_white),
                ContextCompat.getColor(context,R.color.list_item_title_blue),
                ContextCompat.getColor(context,R.color.list_background_white));
    }

    void iniciarRefresco() {
        swipeRefresh.setRefreshing(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK){
            Integer resultado = data.getExtras().getInt("RESULTADO");
            // Only RESULTADO 1 reloads; any other value keeps the list.
            if (resultado == 1) recargarDatos();
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        urlServlets = traspasoDatos.getURLSERVLETS();
        context = getActivity();
        auxiliares = new ArrayList<>();
        entrevistas = new ArrayList<>();
        estadosActas = getActivity().getResources().getStringArray(R.array.estados_actas);
        // The two arrays are read together by index in cargarEntrevistas.
        colores = getActivity().getResources().obtainTypedArray(R.array.arrColEstEntrevista);
        cid = traspasoDatos.getCID();
        year = traspasoDatos.getYEAR();
        idEsquema = traspasoDatos.getIDESQUEMA();
        idUsuario = traspasoDatos.getIDUSUARIO();
        rutaFotos = Utilidades.joinPath(traspasoDatos.getRutaCentros(), this.cid, "FOTOS_ALUMNOS/");
        setHasOptionsMenu(true);
        // Retained across configuration changes, so the lists, filters and task fields stay with
        // this instance while views are rebuilt.
        setRetainInstance(true);
        // The singleton calls stateChanged on a selection; onDestroy unregisters this fragment
        // again.
        EntrevistaSelListener.getInstance().setListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.menu_entrevistas, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity(); // Retained: after a turn the adapters are built with the new activity.
        View view = inflater.inflate(R.layout.fragment_entrevistas, container, false);
        listView = (ListView) view.findViewById(R.id.list_entrevistas);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        estadosSpinner = (Spinner) view.findViewById(R.id.spnEstadosActas);
        progressLayout = (RelativeLayout) view.findViewById(R.id.progressBar1);
        progressText = (TextView) progressLayout.findViewById(R.id.textPrBar);
        String contentId = "entrevistas-100";
        String contentName = "Listado entrevistas con alumnos";
        String contentType = "Actas de entrevista";
        Answers.getInstance().logContentView(
                new ContentViewEvent()
                    .putContentName(contentName)
                    .putContentType(contentType)
                    .putContentId(contentId)
        );
        // Hidden at start; cargarEntrevistas runs from onResume, after the view exists.
        Utilidades.hideLayout(progressLayout);
        listView.setItemsCanFocus(false);
        estadosSpinner.setOnItemSelectedListener(new EntrevistasItemSelectedListener(this));
        // Retained: a new view's spinner (Back, a turn) gets the filters kept from the first view.
        if (auxiliares.size() > 0) {
            estadosSpinner.setAdapter(new AuxiliarAdapter(context, auxiliares));
        }
        configurarRefresco();
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_view_calendar:
                Intent calendarActivity = new Intent(context, CalendarioEntrevistasActivity.class);
                // The calendar screen gets the interviews through the shared holder rather than
                // through the Intent.
                traspasoDatos.setEntrevistaItems(this.entrevistas);
                startActivity(calendarActivity);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty results array, as when the request is cancelled, counts as denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ejecutarTarea();
                } else {
                    Toast.makeText(context, getString(R.string.errorpermisionadjuntodescarga), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; the checks inside keep an already held list from loading again.
        cargarEntrevistas();
    }

    @Override
    public void onDestroy() {
        EntrevistaSelListener.getInstance().setListener(null);
        super.onDestroy();
    }

    @Override
    public void stateChanged() {
        // Takes the interview the singleton holds at notification time, before the permission
        // check that leads to ejecutarTarea.
        entrevistaSeleccionada = EntrevistaSelListener.getInstance().getEntrevistaSeleccionada();
        comprobarPermiso();
    }

    @Override
    public void onRefresh() {
        recargarDatos();
    }

    void deshabilitarRefresco() {
        swipeRefresh.setEnabled(false);
    }

    void habilitarRefresco() {
        swipeRefresh.setEnabled(true);
    }

    void pararRefresco() {
        swipeRefresh.setRefreshing(false);
    }
}
