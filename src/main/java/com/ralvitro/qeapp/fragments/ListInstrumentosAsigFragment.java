/*
 * Shows either a subject's list of instruments or, for a grade sheet's sections, the units of the
 * selected instrument, and saves the units the user changed. Its settings and cached lists live in
 * the shared TraspasoDatos held by AppController. onResume and update both run cargarDatos, which
 * shows the lists it already holds or queues a Volley request to the CalificacionesServlet.
 * onSaveInstanceState writes the lists back to TraspasoDatos and onCreateView restores them from
 * there. onDestroyView cancels only this instance's loads.
 */
package com.ralvitro.qeapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.adapter.InstrumentosAdapter;
import com.ralvitro.qeapp.adapter.UnidadesInstrumentosAdapter;
import com.ralvitro.qeapp.model.EstadilloModListener;
import com.ralvitro.qeapp.model.InstrUnidad;
import com.ralvitro.qeapp.model.InstrumentoContenidoItem;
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
 * Several request and listener classes receive this fragment and read its package-visible fields:
 * urlServlets, the identifiers and the lists.
 */
public class ListInstrumentosAsigFragment extends androidx.fragment.app.Fragment implements UpdateFragment, Serializable {
    View divider;
    /**
     * The instruments adapter is built over this very list object, so responses that refill it in
     * place show up after notifyDataSetChanged.
     */
    public ArrayList<InstrumentoContenidoItem> instrumentosItems;
    ArrayList<InstrUnidad> unidadesItems;
    ListView instrumentosList;
    public ListView seccionesList;
    RelativeLayout progressLayout;
    TextView progressText;

    String urlServlets = "";
    int idEsquema;
    int idEvaluacion;
    int cursoEneca;
    int idPro;
    int idInst;
    int year;
    int cid;
    String nombreAsignatura = "";
    int tipoLey;
    String descripcion = "";
    int publicado;
    boolean modSecciones;
    TextView nombreInstrumentoText;
    TraspasoDatos datos;
    InstrumentoContenidoItem instrumentoSel;
    boolean dirty = false;
    String unidadQe = "";
    Context context;
    JSONArray unidadesJson;
    /**
     * Reused for every modified unit; each call to guardarUnidades starts a fresh map.
     */
    Map<String, String> params;
    InstrumentosAdapter instrumentosAdapter;
    UnidadesInstrumentosAdapter unidadesAdapter;

    /**
     * The shared TraspasoDatos is taken once, at construction, and is the same object every other
     * screen writes to.
     */
    public ListInstrumentosAsigFragment() {
        datos = AppController.getInstance().getTraspasoDatos();
    }

    /**
     * Refreshes every setting from TraspasoDatos on each call, then decides which list to show.
     * Running it again with lists already held only redisplays them without a new request.
     */
    private void cargarDatos() {

        // In the one-pane layout the instrument name text is hidden.
        if (!datos.isDOSFRAGMENTOS()) {
            nombreInstrumentoText.setVisibility(View.GONE);
        }

        idEsquema = datos.getIDESQUEMA();
        idEvaluacion = datos.getIDEVALUACION();
        cursoEneca = datos.getCURSOSENECA();
        cid = datos.getCID();
        year = datos.getYEAR();
        nombreAsignatura = datos.getNOMBREASIGNATURA();
        publicado = datos.getPUBLICADO();
        modSecciones = datos.isBOMODSECCIONES();

        // A list that has shown keeps its own instrument: the shared one is another pane's.
        if (instrumentoSel == null)
            instrumentoSel = datos.getInstrumentoSel();

        // Only a grade sheet's units (modSecciones) take the selected instrument's programme; the
        // list of instruments is the chosen subject's, as on a phone. Otherwise idInst keeps its
        // previous value and only idPro is refreshed.
        if (modSecciones && instrumentoSel != null) {
            idPro = instrumentoSel.getIDPRO();
            idInst = instrumentoSel.getIDINST();
        } else {
            idPro = datos.getIDPRO();
        }

        tipoLey = datos.getTIPOLEY();
        unidadQe = datos.getUNIDADQE();

        // The instruments list is shown first; mostrarSecciones later replaces it with the units
        // list when needed.
        instrumentosList.setVisibility(View.VISIBLE);
        seccionesList.setVisibility(View.GONE);

        if (!modSecciones) {
            // An empty list counts as not loaded, so a subject with no instruments is requested
            // again on every resume.
            if (instrumentosItems == null || (instrumentosItems != null && instrumentosItems.size() == 0)) {
                cargarInstrumentos();
            } else {
                mostrarInstrumentos();
            }
        } else {
            // Section-edit mode expects a selected instrument.
            descripcion = instrumentoSel.getDESCRIPCION();
            mostrarSecciones();
        }
    }

    private void cargarInstrumentos() {
        // Progress is shown while the request runs.
        Utilidades.showLayoutWithText(progressLayout, progressText, getResources().getString(R.string.loadinstrumentos) + "...");

        final GetInstrumentosRequest instrumentosRequest = new GetInstrumentosRequest(this, Request.Method.POST,
                this.urlServlets + "CalificacionesServlet", new InstrumentosResponseListener(this), new ListInstrumentosErrorListener(this));

        // Queued on AppController's shared queue with a tag that other panes also use.
        AppController.getInstance().addToRequestQueue(instrumentosRequest, "tag_load_instrumentos");
    }

    private void cargarSecciones() {
        Utilidades.showLayoutWithText(progressLayout, progressText, getResources().getString(R.string.loadsecciones) + "...");

        final UnidadesInstrumentoRequest seccionesRequest = new UnidadesInstrumentoRequest(this, Request.Method.POST,
                this.urlServlets + "CalificacionesServlet", new UnidadesResponseListener(this), new InstrumentosAsigErrorListener(this));

        AppController.getInstance().addToRequestQueue(seccionesRequest, "tag_load_secciones");
    }

    final void mostrarSecciones() {
        // With no programme (idPro 0 or less) nothing is shown, and the units list stays hidden as
        // cargarDatos left it.
        if (idPro > 0) {
            seccionesList.setVisibility(View.VISIBLE);

            // In grade-sheet mode the units take the whole pane; otherwise instruments and units
            // are shown together, split by the divider.
            if (modSecciones) {
                instrumentosList.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            } else {
                instrumentosList.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            }
            // Si no hay unidades cargadas se piden al servidor; si no, se muestran
            if (unidadesItems == null || (unidadesItems != null && unidadesItems.size() == 0)) {
                cargarSecciones();
            } else {
                mostrarUnidades();
            }

        }
    }

    final void mostrarInstrumentos() {
        // Creamos el adaptador de la lista
        if (instrumentosAdapter == null) {
            // Created once per view, since onCreateView resets it to null; later calls only notify
            // the existing adapter of changes.
            instrumentosAdapter = new InstrumentosAdapter(context, 0L, 0, idEsquema, true, urlServlets, "", instrumentosItems);
            instrumentosList.setAdapter(instrumentosAdapter);
        } else {
            instrumentosAdapter.notifyDataSetChanged();
        }
    }

    final void mostrarUnidades() {
        // Creamos el adaptador de la lista

        unidadesAdapter = new UnidadesInstrumentosAdapter(context, unidadesItems, publicado);

        seccionesList.setAdapter(unidadesAdapter);
        EstadilloModListener.getInstance().changeUnidades(unidadesItems);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The instance is retained, so the lists, the selected instrument and the adapters' data
        // survive rotation without a reload.
        setRetainInstance(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        try {
            // Clearing first removes the items other fragments added, so only this fragment's menu
            // remains.
            menu.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        inflater.inflate(R.menu.menu_list_secciones_instrumento, menu);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_list_instrumentos_asignatura, container, false);

        setHasOptionsMenu(true);

        instrumentosList = (ListView) rootView.findViewById(R.id.lstInstrumentos);
        seccionesList = (ListView) rootView.findViewById(R.id.lstSeccionesInstrumento);
        nombreInstrumentoText = (TextView) rootView.findViewById(R.id.txtNombreInstrumento);
        divider = (View) rootView.findViewById(R.id.vDivider);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.progressBar1);
        progressText = (TextView) progressLayout.findViewById(R.id.textPrBar);
        // List rows do not take focus, so row clicks still reach the list.
        seccionesList.setItemsCanFocus(false);

        // The servlet URL and context are read again for each new view; the request builders use
        // both.
        urlServlets = datos.getURLSERVLETS();
        context = getActivity();
        // Retained: a new view's list (after a turn) gets its own adapter.
        instrumentosAdapter = null;

        Utilidades.hideLayout(progressLayout);

        // Tapping an instrument is handled by ListInstrumentosItemClickListener with access to
        // this fragment.
        instrumentosList.setOnItemClickListener(new ListInstrumentosItemClickListener(this));

        // Restores lists saved by onSaveInstanceState, but only when a selected instrument or
        // units exist, and only into a list not shown yet: one kept (retained, or under another pane) keeps its own, as
        // the grade sheet's units and "Fechas de instrumentos" both save theirs here.
        if (datos != null && instrumentoSel == null && (datos.getInstrumentoSel() != null || datos.getUnidadesItems() != null)) {
            instrumentosItems = datos.getInstrumentosItems();
            unidadesItems = datos.getUnidadesItems();
            instrumentoSel = datos.getInstrumentoSel();
        }

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_save_secciones:
                // In a grade sheet (modSecciones) the sheet saves them.
                if (!modSecciones)
                    guardarUnidades();
                break;
            default:

                break;
        }
        // The superclass result is returned even after saving, so the item is not reported as
        // consumed here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so changes other screens made to TraspasoDatos apply each time the
        // fragment returns.
        cargarDatos();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loads go to AppController's queue; once the pane's view is gone (Back, another screen) its own replies are
        // dropped. Not by tag: the pane that replaces it (and its grade sheet's units page) send the same tags.
        AppController.getInstance().getRequestQueue().cancelAll(request -> (request instanceof GetInstrumentosRequest && ((GetInstrumentosRequest) request).listaFragment == this)
                || (request instanceof UnidadesInstrumentoRequest && ((UnidadesInstrumentoRequest) request).fragment == this));
    }

    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        // The lists go into the shared TraspasoDatos, not into the Bundle, which stays empty for
        // this fragment.
        datos.setInstrumentosItems(instrumentosItems);
        datos.setUnidadesItems(unidadesItems);
        // BOMODSECCIONES is not saved: the screens set it as they show a grade sheet (true) or the list of instruments.

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void update() {
        // Lets other screens ask for a refresh, which follows the same path as onResume.
        cargarDatos();
    }

    /**
     * Collects into a JSON array only the units flagged as modified and sends them in one request.
     * A null list or no modified units sends nothing.
     */
    public void guardarUnidades() {
        unidadesJson = new JSONArray();

        params = new HashMap<>();

        if (unidadesItems != null) {
            for (final InstrUnidad item : unidadesItems) {
                if (item.isUNIDADMOD()) {
                    // Every modified unit puts the same eight keys, overwriting the previous
                    // unit's values before its JSONObject is built, so the map reuse carries
                    // nothing across units.
                    params.put("IDINST", item.getIDINST().toString());
                    params.put("UNIDADQE", item.getUNIDADQE());
                    params.put("UNIDAD", item.getUNIDAD());
                    params.put("ESCFAMILIA", item.getESCFAMILIA().toString());
                    params.put("NOTASPUESTAS", item.getNOTASPUESTAS().toString());
                    params.put("PUBLICAREF", item.getPUBLICAREF().toString());
                    params.put("FECHA", item.getFECHA());
                    params.put("MODIFICADO", item.getMODIFICADO().toString());

                    final JSONObject value = new JSONObject(params);

                    unidadesJson.put(value);

                    // The flag is cleared as soon as the unit is added to the array, before any
                    // server reply.
                    item.setUNIDADMOD(false);
                }
            }

            if (unidadesJson != null && unidadesJson.length() > 0) {
                // Guardar en el servlet
                guardarSecciones();
            }
        }
    }

    /**
     * Shows the saving progress and posts the prepared units to the CalificacionesServlet; the
     * result goes to InstrumentosAsigResponseListener or InstrumentosAsigErrorReporter.
     */
    public void guardarSecciones() {
        Utilidades.showLayoutWithText(progressLayout, progressText, getResources().getString(R.string.guardandosecciones) + "...");
        final SetUnidadesRequest setRequest = new SetUnidadesRequest(this, Request.Method.POST, urlServlets + "CalificacionesServlet",
                new InstrumentosAsigResponseListener(this), new InstrumentosAsigErrorReporter(this));

        AppController.getInstance().addToRequestQueue(setRequest, "tag_set_secciones");
    }
}
