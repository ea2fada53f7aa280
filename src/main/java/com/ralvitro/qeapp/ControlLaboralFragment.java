/*
 * Shows the user's work-time register. On view creation it asks the server for the available
 * months, and cargarJornadas then fetches the days of a given month; mostrarMeses and
 * mostrarJornadas render meses and jornadas. Both requests share one lazily built Volley queue and
 * one tag, which are cancelled and dropped when the view is destroyed. abrirRegistro opens the day
 * editor and the sign menu action opens the signing screen. Their results patch the in-memory days
 * and the month's signed flag without a new request.
 */
package com.ralvitro.qeapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.ralvitro.qeapp.activities.FirmarRegistroLaboralActivity;
import com.ralvitro.qeapp.activities.RegistrarJornadaLaboralActivity;
import com.ralvitro.qeapp.adapter.ControlLaboralAdapter;
import com.ralvitro.qeapp.adapter.MesesSpinnerAdapter;
import com.ralvitro.qeapp.model.ControlLaboralItem;
import com.ralvitro.qeapp.model.MesesItem;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ControlLaboralFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    ListView listView;
    private SwipeRefreshLayout swipeRefresh;
    private Spinner spinnerMeses;
    private MesesSpinnerAdapter mesesAdapter;
    RelativeLayout progressLayout;
    private TextView progressText;
    Context context;
    View view;
    private SharedPreferences prefs;
    private Integer estado = 0;
    /**
     * Shared holder from AppController; onCreate copies the centre, year, schema and user ids from
     * it.
     */
    private TraspasoDatos traspasoDatos = AppController.getInstance().getTraspasoDatos();
    /**
     * Built on first use by either loader and torn down in onDestroyView, so a recreated view
     * builds a fresh one.
     */
    private RequestQueue requestQueue= null;
    /**
     * Read from the saved URLSERVLETS preference in onCreate; each request appends the servlet
     * name to it.
     */
    private String baseUrl = "";
    Integer idEsquema;
    /*** Variables de las clases de entidad*/
    public ArrayList<ControlLaboralItem> jornadas;
    /**
     * idUsuario, cid and year are sent by MesesLaboralRequest and are set once in onCreate.
     */
    Long idUsuario;
    Integer cid;
    Integer year;
    /**
     * Months for the spinner; actualizarFirmado finds the selected month's index in this list.
     */
    List<MesesItem> meses = null;
    private ControlLaboralAdapter adapter;
    /**
     * Null until onCreateOptionsMenu runs, which is why actualizarMenuFirma checks it before use.
     */
    private MenuItem accionFirmar = null;

    /**
     * Request codes that let onActivityResult tell the day editor's result from the signing
     * screen's.
     */
    private final static int PARTE_LABORAL_INTENT_REQUEST = 1;
    private final static int FIRMA_LABORAL_INTENT_REQUEST = 2;

    /**
     * Day that onActivityResult updates when the editor returns last action 4; nothing is changed
     * while it is null.
     */
    ControlLaboralItem jornadaSeleccionada = null;

    private void firmarJornada() {
        abrirFirma();
    }

    /***
     * Obtenemos los meses del control laboral
     */
    private void cargarMeses(){
        // The queue may have been dropped by onDestroyView, so each loader checks before adding a
        // request.
        if (requestQueue == null){
            requestQueue = Volley.newRequestQueue(context);
        }
        Utilidades.showLayoutWithText(progressLayout,progressText, getString(R.string.loading_general));
        String baseServlet = "TrabajadoresServlet";
        String url = baseUrl + baseServlet;
        // A months error only hides the progress layout, through MesesLaboralErrorListener, and
        // shows no message.
        MesesLaboralRequest req = new MesesLaboralRequest(this,Request.Method.POST, url, new ControlLaboralResponseListener(this), new MesesLaboralErrorListener(this));
        // Same tag as the days request, so one cancelAll in onDestroyView covers both.
        Utilidades.addToRequestQueue(requestQueue, req, "tag_get_control_laboral");
    }

    private void configurarRefresco() {
        swipeRefresh.setOnRefreshListener(this);
        configurarColores();
        // Pulling stays off until a days list is shown, when mostrarJornadas turns it on.
        deshabilitarRefresco();
    }

    private void abrirFirma() {
        // The first day with valid 1 is the one sent to sign. For days with valid 0, 1, 1, the
        // second day's date goes as FECHA. With a null or empty list, or no valid day, nothing
        // opens.
        ControlLaboralItem aFirmar = null;
        if (jornadas == null || jornadas.isEmpty()){
            return;
        }
        for (ControlLaboralItem c: jornadas){
            if (c.getValido().equals(1)){
                aFirmar = c;
                break;
            }
        }
        if (aFirmar != null){
            Intent fichaActividad = new Intent(context, FirmarRegistroLaboralActivity.class);
            fichaActividad.putExtra("FECHA", Utilidades.formatDate(aFirmar.getDateFecha()));
            startActivityForResult(fichaActividad, FIRMA_LABORAL_INTENT_REQUEST);
        }
    }

    /**
     * Shows the refresh indicator, then blocks further pulls until mostrarJornadas enables them
     * again; when offline both are restored at once.
     */
    private void recargarDatos() {
        iniciarRefresco();
        deshabilitarRefresco();
        if (!Utilidades.isNetworkConnected(context)) {
            Utilidades.showInternetError(context);
            pararRefresco();
            habilitarRefresco();
            return;
        }

        // With no month selected yet, for example before the months have been shown, today's date
        // is used.
        if (spinnerMeses.getSelectedItem()!= null) {
            cargarJornadas(Utilidades.formatDate(((MesesItem)spinnerMeses.getSelectedItem()).getFecha()));
        }else{
            cargarJornadas(Utilidades.formatDate(new Date()));
        }
    }

    /***
     * Método para activar o descativar la accion del menú de firmar
     */
    private void actualizarMenuFirma(){
        Boolean puedeRegistrarPartes = true;
        Boolean puedeFirmar = false;
        MesesItem item = (MesesItem)spinnerMeses.getSelectedItem();
        // Signing is offered only for a month other than the current one, and only when no day has
        // valid -1 or 0. Passing null to puedeRegistrar makes any such day block it.
        if(item!= null && !item.getMesActual()){
            puedeFirmar = puedeRegistrar(null);
        }
        if (accionFirmar!=null){
            accionFirmar.setVisible(puedeFirmar);
        }
    }

    /***
     * Mostramos la lista de meses en el campo correspondiente
     */
    final void mostrarMeses() {
        // A new adapter is built on each call, and the selection is reset to the first month.
        if (meses != null) {
            mesesAdapter = new MesesSpinnerAdapter(context, meses);
            spinnerMeses.setAdapter(mesesAdapter);
            if (spinnerMeses != null && spinnerMeses.getCount() > 0) {
                spinnerMeses.setSelection(0);
            }
        }
    }

    /***
     * Mostramos las jornadas laborales obtenidas
     */
    final void mostrarJornadas() {
        // The adapter is rebuilt so the list reflects the current jornadas reference.
        adapter = new ControlLaboralAdapter(context,jornadas);
        if (swipeRefresh.isRefreshing()) {
            pararRefresco();
        }
        listView.invalidateViews();
        listView.setAdapter(adapter);
        // The month's signed flag is recomputed before pulling is allowed again.
        actualizarFirmado();
        habilitarRefresco();
    }

    private void configurarColores() {
        swipeRefresh.setColorSchemeColors(
                ContextCompat.getColor(context,R.color.list_item_title_blue),
                ContextCompat.getColor(context,R.color.list_background_white),
                ContextCompat.getColor(context,R.color.list_item_title_blue),
                ContextCompat.getColor(context,R.color.list_background_white));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case (PARTE_LABORAL_INTENT_REQUEST) : {
                if (resultCode == Activity.RESULT_OK) {
                    Integer ultimaAccion = data.getIntExtra("CONTROL_LABORAL_ULTIMA_ACCION", 0);
                    Integer registroFirmado = data.getIntExtra("CONTROL_LABORAL_FIRMADO", 0);
                    // Only last action 4 from the editor marks the picked day valid. The day then
                    // takes the signed flag the editor returned, which is 0 when the extra is
                    // missing.
                    if (jornadaSeleccionada != null && ultimaAccion.equals(4)){
                        jornadaSeleccionada.setValido(1);
                        jornadaSeleccionada.setFirmado(registroFirmado);
                        if (adapter!=null){
                            adapter.notifyDataSetChanged();
                        }
                        actualizarFirmado();
                    }
                }
                break;
            }
            case (FIRMA_LABORAL_INTENT_REQUEST) : {
                if (resultCode == Activity.RESULT_OK) {
                    // getIntExtra defaults to 0, so a result without the extra changes nothing.
                    Integer registroFirmado = data.getIntExtra("CONTROL_LABORAL_FIRMADO", 0);
                    if (registroFirmado.equals(1) && jornadas != null) {
                        ControlLaboralItem aFirmar = null;
                        // Uses the same first-valid-day rule as abrirFirma, so the day marked
                        // signed is the one whose date was sent.
                        for (ControlLaboralItem c : jornadas) {
                            if (c.getValido().equals(1)) {
                                aFirmar = c;
                                break;
                            }
                        }
                        if (aFirmar != null) {
                            aFirmar.setFirmado(registroFirmado);
                            actualizarFirmado();
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setHasOptionsMenu(true);
        // Mode 0 is MODE_PRIVATE. Only the servlet base URL comes from these preferences; the ids
        // come from traspasoDatos.
        prefs = getActivity().getSharedPreferences("MisPreferenciasQe", 0);
        context = getActivity();
        baseUrl = prefs.getString("URLSERVLETS", "");
        cid = traspasoDatos.getCID();
        year = traspasoDatos.getYEAR();
        idEsquema = traspasoDatos.getIDESQUEMA();
        idUsuario = traspasoDatos.getIDUSUARIO();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        super.onCreateOptionsMenu(menu, inflater);
        // Removes items already in the menu before this screen's menu is inflated.
        menu.clear();
        inflater.inflate(R.menu.menu_list_fichaje, menu);
        accionFirmar = menu.findItem(R.id.accion_firmar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_control_laboral, container, false);
        listView = (ListView) view.findViewById(R.id.list_control_laboral);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        spinnerMeses = (Spinner) view.findViewById(R.id.spinner_meses);
        progressLayout = (RelativeLayout) view.findViewById(R.id.progressBar1);
        progressText = (TextView) progressLayout.findViewById(R.id.textPrBar);
        String contentId = "control-laboral-100";
        String contentName = "Listado entrada del control laboral";
        String contentType = "Control laboral";
        Answers.getInstance().logContentView(
                new ContentViewEvent()
                        .putContentName(contentName)
                        .putContentType(contentType)
                        .putContentId(contentId)
        );

        listView.setItemsCanFocus(false);
        // Item taps and month changes go to listener classes that receive this fragment and work
        // through its package-private members.
        listView.setOnItemClickListener(new ControlLaboralItemClickListener(this));
        spinnerMeses.setOnItemSelectedListener(new MesesSelectedListener(this));

        configurarRefresco();
        // Starts with the months request; days are loaded later through cargarJornadas.
        iniciar();

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.accion_firmar:
                firmarJornada();
                return true;

            default:
                return true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the months and days requests on this fragment's own queue once its view is gone,
        // so no reply reaches a fragment taken off the screen.
        if (requestQueue != null) {
            requestQueue.cancelAll("tag_get_control_laboral");
            // Stopping the queue and nulling the field makes the next loader build a new queue.
            requestQueue.stop();
            requestQueue = null;
        }
    }

    private void actualizarFirmado(){
         if (jornadas != null ){
            Boolean firmados = false;
             for (ControlLaboralItem ficha : jornadas){
                 // Integer.valueOf(1).equals tolerates a null firmado. The month counts as signed
                 // when at least one day has firmado 1.
                 if (Integer.valueOf(1).equals(ficha.getFirmado())){
                     firmados = true;
                     break;
                 }
             }
             if (spinnerMeses.getSelectedItem()!= null){
                 // The index found in meses is used on the adapter, so both must hold the same
                 // months in the same order.
                 int mes = meses.indexOf(spinnerMeses.getSelectedItem());
                 ((MesesItem) mesesAdapter.getItem(mes)).setFirmado(firmados);
                 mesesAdapter.notifyDataSetChanged();
                 actualizarMenuFirma();
             }
         }
    }

    private void cargarDatos(){
        cargarMeses();
    }

    private void iniciar() {
        cargarDatos();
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

    void iniciarRefresco() {
        swipeRefresh.setRefreshing(true);
    }

    /**
     * Returns true unless some day has valid -1 or 0 on a date other than fecha; a null fecha
     * makes any such day return false. Example: one day with valid 0 on the 3rd gives true for the
     * 3rd and false for the 4th. Days with null valid are ignored.
     */
    private Boolean puedeRegistrar(Date fecha){
        Boolean pasada = true;
        if (jornadas != null) {
            for (ControlLaboralItem item : jornadas) {
                if (item.getValido() != null) {
                    if (item.getValido().equals(-1) || item.getValido().equals(0)) {
                        //Si hay alguno no válido y la fecha es diferente, no se puede firmar
                        if (fecha == null || ! fecha.equals(item.getDateFecha())) {
                            pasada = false;
                            break;
                        }
                    }
                }
            }
        }
        return pasada;
    }

    void cargarJornadas(String mes) {
        if (requestQueue == null){
            requestQueue = Volley.newRequestQueue(context);
        }
        Utilidades.showLayoutWithText(progressLayout,progressText, getString(R.string.loading_general));
        String baseServlet = "TrabajadoresServlet";
        String url = baseUrl + baseServlet;
        // The month text goes into the request; replies go to JornadasResponseListener and
        // failures to ControlLaboralErrorListener.
        ControlLaboralRequest req = new ControlLaboralRequest(this,Request.Method.POST, url, new JornadasResponseListener(this), new ControlLaboralErrorListener(this), mes);
        Utilidades.addToRequestQueue(requestQueue, req, "tag_get_control_laboral");
    }

    void abrirRegistro(Long newDate) {
        Intent listCalendarActivity = new Intent(context, RegistrarJornadaLaboralActivity.class);
        listCalendarActivity.putExtra("CONTROL_LABORAL_FECHA_ENTRADA", newDate);
        // The editor gets the day in milliseconds and whether signing is enabled for that exact
        // date.
        listCalendarActivity.putExtra("CONTROL_LABORAL_FIRMA_HABILITADA", puedeRegistrar(new Date(newDate)));
        startActivityForResult(listCalendarActivity, PARTE_LABORAL_INTENT_REQUEST);
    }
}
