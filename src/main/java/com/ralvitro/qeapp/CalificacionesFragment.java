/*
 * Lets the user pick a subject and an evaluation, lists the grading instruments for that choice,
 * and opens an instrument's grade sheet or list of units. On wide layouts these open in a pane
 * beside the list; otherwise they open as separate activities. Loading is a chain of Volley
 * requests: subjects, then evaluations of the first real subject, then instruments of the
 * evaluation whose period contains now. procesarAsignaturas and procesarEvaluaciones turn
 * asignaturasData and evaluacionesData into spinner items and start the next step. Session values
 * come from the shared TraspasoDatos, which also carries selections to the detail screens. The
 * three request tags are cancelled in onStop, and the lists and current selection are saved and
 * restored across recreation.
 */
package com.ralvitro.qeapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.ralvitro.qeapp.activities.ControllerDetalleCalificaActivity;
import com.ralvitro.qeapp.activities.ListInstrumentosAsignaturaActivity;
import com.ralvitro.qeapp.activities.ListSeccionesInstrumentoActivity;
import com.ralvitro.qeapp.adapter.AsignaturasSpinnerAdapter;
import com.ralvitro.qeapp.adapter.EvaluacionesSpinnerAdapter;
import com.ralvitro.qeapp.adapter.InstrumentosAdapter;
import com.ralvitro.qeapp.fragments.ControllerDetalleCalificaFragment;
import com.ralvitro.qeapp.fragments.ListInstrumentosAsigFragment;
import com.ralvitro.qeapp.model.AsignaturaItem;
import com.ralvitro.qeapp.model.EvaluacionItem;
import com.ralvitro.qeapp.model.InstrumentoContenidoItem;
import com.ralvitro.qeapp.model.SeccionInstrumentoModListener;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.utilidades.CustomFragmentManager;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;

/**
 * Registered in onCreate as the listener of the SeccionInstrumentoModListener singleton, so
 * stateChanged runs when another screen reports a change to an instrument.
 */
public class CalificacionesFragment extends Fragment implements SeccionInstrumentoModListener.OnSeccionInstrumentoModListener {

    Spinner asignaturasSpinner, evaluacionSpinner;
    ListView instrumentosList;
    Context context;

    private ArrayList<AsignaturaItem> asignaturas;
    ArrayList<EvaluacionItem> evaluaciones;
    ArrayList<InstrumentoContenidoItem> instrumentos;
    ArrayList<HashMap<String, String>> asignaturasData, evaluacionesData;

    InstrumentosAdapter instrumentosAdapter;
    AsignaturasSpinnerAdapter asignaturasAdapter;
    EvaluacionesSpinnerAdapter evaluacionesAdapter;

    /**
     * True only when the layout has the detail container; sheets and lists then open in that pane
     * instead of new activities.
     */
    private boolean dosFragmentos = false;
    JSONArray jsonCache = null, jsonBackup = null, jsonPending = null;
    RelativeLayout progressBar;
    FrameLayout detalleContainer;
    TextView progressText;
    String urlServlets = "";
    ListInstrumentosAsigFragment listInstrumentosFragment;
    FragmentManager fragmentManager;
    Bundle argumentos = new Bundle();
    Fragment detalleFragment = null;
    TraspasoDatos traspaso = AppController.getInstance().getTraspasoDatos();
    CoordinatorLayout coordinatorLayout;
    /**
     * Values of the selected subject and evaluation, copied out by procesarAsignaturas and
     * procesarEvaluaciones. profesorId stays 0 for the placeholder row, which makes
     * abrirListaInstrumentos refuse to open.
     */
    Integer cursoSeneca = 0, idEvaluacion = 0, tipoLey = 0, centroId = 0, esquemaId = 0,
            profesorId = 0, publicado = 0, year = 0;
    String unidadQe = "", asigQe = "", nombreAsignatura = "", nombre = "";
    ImageView instrumentosButton;
    /**
     * Obtained only on a fresh creation and recycled at the end of procesarAsignaturas, so it
     * serves a single pass of subject colours.
     */
    TypedArray coloresArray;
    Long userId;
    boolean openInstrumento = true;
    InstrumentoContenidoItem instrumentoSel = null;
    Boolean selected = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // A RESULT_OK result is expected to carry extras; RESULTADO 1 means the instruments
            // changed, and they are reloaded for the current evaluation.
            int RESFINAL = data.getExtras().getInt("RESULTADO");
            if (RESFINAL == 1) {
                this.cargarInstrumentos();
            }
        }
    }

    // The state it was made again with (a turn), handed on while no view has read it (under another screen)
    Bundle estadoGuardado;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        estadoGuardado = savedInstanceState;
        asignaturasData = new ArrayList<>();
        evaluacionesData = new ArrayList<>();
        fragmentManager = getActivity().getSupportFragmentManager();
        setHasOptionsMenu(true);
        SeccionInstrumentoModListener.getInstance().setListener(CalificacionesFragment.this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

        try {

            // Clears items that the host or an earlier call put in, so inflating below does not
            // duplicate them.
            menu.clear();

        } catch (Exception e) {

            Utilidades.showErrorSnackbar(coordinatorLayout, e, context, getString(R.string.error_generico));
        }

        inflater.inflate(R.menu.list_calificaciones_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_califica, container, false);
        Answers.getInstance().logContentView(new ContentViewEvent().putContentName("Listado de calificaciones")
                .putContentType("Calificaciones").putContentId("calificaciones-100"));
        // Session values are read from TraspasoDatos on every view creation, before any request or
        // adapter uses them.
        urlServlets = traspaso.getURLSERVLETS();
        context = getActivity();
        esquemaId = traspaso.getIDESQUEMA();
        centroId = traspaso.getCID();
        userId = traspaso.getIDUSUARIO();
        year = traspaso.getYEAR();

        asignaturasSpinner = view.findViewById(R.id.spnAsignaturas);
        evaluacionSpinner = view.findViewById(R.id.spnEvaluacion);
        instrumentosList = view.findViewById(R.id.lstInstrumentosCalifica);
        progressBar = view.findViewById(R.id.progressBar1);
        coordinatorLayout = view.findViewById(R.id.coordinatorlayout1);
        progressText = progressBar.findViewById(R.id.textPrBar);
        detalleContainer = view.findViewById(R.id.framelayout_califica_detalle);

        // Only the wide layout has the detail container and the instruments button, so their
        // presence switches the whole fragment to two-pane mode.
        if (detalleContainer != null) {
            instrumentosButton = view.findViewById(R.id.btnInstrumentos);
            instrumentosButton.setOnClickListener(new CalificacionesClickListener(CalificacionesFragment.this));
            dosFragmentos = true;
        }

        instrumentosList.setItemsCanFocus(false);

        evaluacionSpinner.setOnItemSelectedListener(new CalificacionesItemSelectedListener(CalificacionesFragment.this));

        instrumentosList.setOnItemClickListener(new InstrumentoClickListener(CalificacionesFragment.this));

        // A fresh start loads everything from the server; after recreation, the saved lists are
        // redrawn without any request.
        if (savedInstanceState == null) {

            coloresArray = getResources().obtainTypedArray(R.array.arrColores);

            // Dropped, not emptied: procesarAsignaturas puts the first row only in a new list.
            asignaturas = null;

            // Evaluations from a former view are emptied before the request chain refills them.
            if (evaluaciones != null && evaluaciones.size() > 0)
                evaluaciones.clear();

            this.cargarAsignaturas();

        } else {

            evaluaciones = savedInstanceState.getParcelableArrayList("EVALUACIONES");
            asignaturas = savedInstanceState.getParcelableArrayList("ASIGNATURAS");
            instrumentos = savedInstanceState.getParcelableArrayList("INSTRUMENTOS");
            cursoSeneca = savedInstanceState.getInt("CURSOSENECA");
            idEvaluacion = savedInstanceState.getInt("IDEVALUACION");
            unidadQe = savedInstanceState.getString("UNIDADQE");
            asigQe = savedInstanceState.getString("ASIGQE");
            nombreAsignatura = savedInstanceState.getString("NOMBREASIGNATURA");
            openInstrumento = savedInstanceState.getBoolean("OPENINSTRUMENTO");
            this.mostrarAsignaturas();
            this.mostrarInstrumentos();
            this.mostrarEvaluaciones();
            // Hidden here because no request runs on this path to hide it later.
            Utilidades.hideLayout(progressBar);
        }

        asignaturasSpinner.setOnItemSelectedListener(new AsignaturaSelectedListener(CalificacionesFragment.this));

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_add_date_inst:
                this.abrirListaInstrumentos();
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // When handOnState has dealt with outState, the fields below are not written over it.
        if (CustomFragmentManager.handOnState(asignaturasSpinner, estadoGuardado, outState)) {
            return;
        }
        outState.putParcelableArrayList("EVALUACIONES", evaluaciones);
        outState.putParcelableArrayList("ASIGNATURAS", asignaturas);
        outState.putParcelableArrayList("INSTRUMENTOS", instrumentos);
        outState.putInt("CURSOSENECA", cursoSeneca);
        outState.putInt("IDEVALUACION", idEvaluacion);
        outState.putString("UNIDADQE", unidadQe);
        outState.putString("ASIGQE", asigQe);
        outState.putString("NOMBREASIGNATURA", nombreAsignatura);
        outState.putBoolean("OPENINSTRUMENTO", openInstrumento);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels each tag this fragment queues requests under, so no reply reaches it after it
        // stops.
        AppController.getInstance().cancelPendingRequests("tag_asignaturas_profesor");
        AppController.getInstance().cancelPendingRequests("tag_evaluaciones_asignaturas");
        AppController.getInstance().cancelPendingRequests("tag_instrumentos_asignatura");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The instruments' list is retained; a grade sheet is not.
        CustomFragmentManager.releasePane(this, R.id.framelayout_califica_detalle);
    }

    @Override
    public void stateChanged() {

        // Any notice marks that an instrument is no longer being opened for the first time; this
        // flag is saved and restored with the state.
        openInstrumento = false;

        // A change to an instrument's units reloads the list and then clears the flag, so the next
        // notice does not reload again. Otherwise, a request to open an instrument shows its
        // units.
        if (SeccionInstrumentoModListener.getInstance().isBoModificado()) {

            this.cargarInstrumentos();
            SeccionInstrumentoModListener.getInstance().setBoModificado(false);

        } else if (SeccionInstrumentoModListener.getInstance().isOpenActivity()) {

            seleccionarInstrumento(SeccionInstrumentoModListener.getInstance().getInstrumento());
        }
    }

    /**
     * Builds a new adapter over evaluaciones each time rather than notifying the old one, so the
     * list must be filled before this runs.
     */
    final void mostrarEvaluaciones() {

        evaluacionesAdapter = new EvaluacionesSpinnerAdapter(context, evaluaciones);
        evaluacionSpinner.setAdapter(evaluacionesAdapter);
    }

    final void mostrarInstrumentos() {

        instrumentosAdapter = new InstrumentosAdapter(context, userId, centroId, esquemaId, dosFragmentos, urlServlets, nombreAsignatura, instrumentos);
        instrumentosList.setAdapter(instrumentosAdapter);
    }

    private void cargarAsignaturas() {

        // Progress stays visible until a later step in the chain hides it. The request goes to
        // TrabajadoresServlet under a tag that onStop cancels.
        Utilidades.showLayoutWithText(progressBar, progressText, "Cargando asignaturas. Por favor espere...");
        CalificacionesAsignaturasRequest reqasignaturas = new CalificacionesAsignaturasRequest(CalificacionesFragment.this,
                Request.Method.POST, urlServlets + "TrabajadoresServlet",
                new CalificacionesAsignaturasListener(CalificacionesFragment.this),
                new CalificacionesAsignaturasErrorListener(CalificacionesFragment.this));
        AppController.getInstance().addToRequestQueue(reqasignaturas, "tag_asignaturas_profesor");
    }

    final void cargarEvaluaciones() {

        // Queued after a subject is chosen; the request and both listeners hold this fragment. Its
        // tag is one of those cancelled in onStop.
        Utilidades.showLayoutWithText(progressBar, progressText, "Cargando evaluaciones. Por favor espere...");
        CalificacionesEvaluacionesRequest reqevaluaciones = new CalificacionesEvaluacionesRequest(CalificacionesFragment.this,
                Request.Method.POST, urlServlets + "EvaluacionesServlet",
                new CalificacionesResponseListener(CalificacionesFragment.this),
                new CalificacionesErrorListener(CalificacionesFragment.this));
        AppController.getInstance().addToRequestQueue(reqevaluaciones, "tag_evaluaciones_asignaturas");
    }

    final void abrirListaInstrumentos() {

        // profesorId comes from the selected subject. When it is 0, as for the placeholder row or
        // before any subject has loaded, a prompt to pick a subject is shown instead.
        if (profesorId > 0) {

            if (dosFragmentos) {

                // The list of instruments, not the units of the instrument whose sheet is open, and
                // loaded for the chosen subject, not lists an earlier pane kept over a turn.
                traspaso.setBOMODSECCIONES(false);
                traspaso.setInstrumentosItems(null);
                traspaso.setUnidadesItems(null);
                detalleContainer.setVisibility(View.VISIBLE);
                listInstrumentosFragment = null;
                // A new list fragment every time, replacing whatever the pane holds, on an unnamed
                // Back entry that mostrarDetalle later recognises and replaces.
                listInstrumentosFragment = new ListInstrumentosAsigFragment();
                detalleContainer.removeAllViews();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_top);
                fragmentTransaction.replace(R.id.framelayout_califica_detalle, listInstrumentosFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

            } else {

                Intent listinstrumentos = new Intent(getActivity(), ListInstrumentosAsignaturaActivity.class);
                // Request code 0; onActivityResult reloads the instruments when this activity
                // returns RESULTADO 1.
                startActivityForResult(listinstrumentos, 0);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

        } else {

            Utilidades.showSnackbar(coordinatorLayout, getString(R.string.seleccionasignaturaerror));
        }
    }

    final void refrescarInstrumentos() {

        // Rebuilds the adapter from instrumentos and the current subject values, then hides the
        // progress left by the chain.
        this.mostrarInstrumentos();
        Utilidades.hideLayout(progressBar);
    }

    final void procesarAsignaturas() {

        // The colour index starts at 0 and wraps back to 1, not 0, once it reaches the array
        // length. With 4 colours, rows get indices 0, 1, 2, 3, 1, 2, 3, 1, so index 0 is used only
        // by the first row.
        int color = 0, colors = coloresArray.length();
        int j = asignaturasData.size();

        if (asignaturas == null) {

            asignaturas = new ArrayList<>();
            // The placeholder row carries ASIGQE "--" and IDPRO 0, which the checks below and
            // abrirListaInstrumentos use to tell it from a real subject.
            AsignaturaItem item = new AsignaturaItem();
            item.setNOMBREASIGNATURA("Seleccione una asignatura");
            item.setASIGQE("--");
            item.setCOLOR(R.color.list_item_title_black);
            item.setCURSOSENECA(0);
            item.setUNIDADQE("");
            item.setTIPOLEY(0);
            item.setIDPRO(0);
            item.setPUBLICADO(0);
            item.setNOMBRE("");
            asignaturas.add(item);
        }

        for (int i = 0; i < j; i++) {

            AsignaturaItem item = new AsignaturaItem();

            if (color == colors)
                color = 1;

            item.setASIGQE(asignaturasData.get(i).get("ASIGQE"));
            // Numeric fields go through Integer.valueOf, so a missing or non-numeric value throws
            // NumberFormatException out of this method before the spinner is drawn.
            item.setACIS(Integer.valueOf(asignaturasData.get(i).get("ACIS")));
            item.setNOMBREASIGNATURA(asignaturasData.get(i).get("NOMBREASIGNATURA"));
            item.setCURSOSENECA(Integer.valueOf(asignaturasData.get(i).get("CURSOSENECA")));
            item.setUNIDADQE(asignaturasData.get(i).get("UNIDADQE"));
            item.setABREVIATURA(asignaturasData.get(i).get("ABREVIATURA"));
            item.setID_ASIGBOE(Integer.valueOf(asignaturasData.get(i).get("ID_ASIGBOE")));
            // An entry that is not a resource yields the default value 1.
            item.setCOLOR(coloresArray.getResourceId(color, 1));
            item.setTIPOLEY(Integer.valueOf(asignaturasData.get(i).get("TIPOLEY")));
            item.setIDPRO(Integer.valueOf(asignaturasData.get(i).get("IDPRO")));
            item.setNOMBRE(asignaturasData.get(i).get("NOMBRE"));
            item.setPUBLICADO(Integer.valueOf(asignaturasData.get(i).get("PUBLICADO")));

            color++;
            asignaturas.add(item);
        }

        // After recycle the TypedArray cannot be read again, so this method can colour rows only
        // once per obtainTypedArray.
        coloresArray.recycle();
        this.mostrarAsignaturas();

        // The first subject after the placeholder is read and selected, so its evaluations are
        // requested.
        int pos = j > 0 ? 1 : 0;
        asignaturasSpinner.setSelection(pos);
        // The item is read back from the adapter at pos. With no subjects this is the placeholder,
        // which sets profesorId to 0 and asigQe to "--".
        AsignaturaItem asig = (AsignaturaItem) asignaturasSpinner.getAdapter().getItem(pos);
        cursoSeneca = asig.getCURSOSENECA();
        unidadQe = asig.getUNIDADQE();
        asigQe = asig.getASIGQE();
        nombreAsignatura = asig.getNOMBREASIGNATURA();
        nombre = asig.getNOMBRE();
        profesorId = asig.getIDPRO();
        publicado = asig.getPUBLICADO();
        tipoLey = asig.getTIPOLEY();

        // Without a real subject no request is made: procesarEvaluaciones runs on the
        // evaluacionesData already held, which onCreate starts empty.
        if (j > 0 && !"--".equals(asigQe))
            this.cargarEvaluaciones();
        else
            this.procesarEvaluaciones();

        Utilidades.hideLayout(progressBar);
    }

    final void procesarEvaluaciones() {

        // pos stays 0, the first evaluation, unless some evaluation's period contains the current
        // time.
        int pos = 0;
        int j = evaluacionesData.size();
        Calendar calInicio = Calendar.getInstance();
        Calendar calFin = Calendar.getInstance();
        Calendar ahora = Calendar.getInstance();
        Date inicio = null, fin = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ITALY);

        // An existing list is emptied and reused rather than replaced.
        if (evaluaciones == null)
            evaluaciones = new ArrayList<>();
        else
            evaluaciones.clear();

        for (int i = 0; i < j; i++) {

            EvaluacionItem item = new EvaluacionItem();
            item.setCID(Integer.valueOf(evaluacionesData.get(i).get("CID")));
            item.setCERRADA(Integer.valueOf(evaluacionesData.get(i).get("CERRADA")));
            item.setID(Integer.valueOf(evaluacionesData.get(i).get("ID")));
            item.setETAPA(evaluacionesData.get(i).get("ETAPA"));
            item.setCURSOSENECA(Integer.valueOf(evaluacionesData.get(i).get("CURSOSENECA")));
            item.setNUMERO(Integer.valueOf(evaluacionesData.get(i).get("NUMERO")));
            item.setFINICIO(evaluacionesData.get(i).get("FINICIO"));
            item.setFFIN(evaluacionesData.get(i).get("FFIN"));
            item.setFINEX(evaluacionesData.get(i).get("FINEX"));
            item.setDESCRIPCION(evaluacionesData.get(i).get("DESCRIPCION"));
            item.setIDETAPA(Integer.valueOf(evaluacionesData.get(i).get("IDETAPA")));
            item.setPCONTROL(evaluacionesData.get(i).get("PCONTROL"));

            // inicio, fin, calInicio and calFin live outside the loop, so a date that fails to
            // parse leaves the bound from an earlier row in place.
            try {
                inicio = sdf.parse(item.getFINICIO());
                fin = sdf.parse(item.getFFIN());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (inicio != null)
                calInicio.setTime(inicio);

            if (fin != null)
                calFin.setTime(fin);

            // The comparisons are strict, and of several rows whose periods contain now, the last
            // one wins. E.g. with three rows where only the second spans now, pos is 1.
            if (ahora.after(calInicio) && ahora.before(calFin))
                pos = i;

            evaluaciones.add(item);
        }

        mostrarEvaluaciones();
        Utilidades.hideLayout(progressBar);

        // Selecting pos and reading its ID starts the instruments request for that evaluation.
        if (j > 0) {
            evaluacionSpinner.setSelection(pos);
            EvaluacionItem eval = (EvaluacionItem) evaluacionSpinner.getAdapter().getItem(pos);
            idEvaluacion = eval.getID();
            this.cargarInstrumentos();

        } else {

            // With no evaluations, the instrument list is emptied and redrawn without any request.
            if (instrumentos != null && instrumentos.size() > 0)
                instrumentos.clear();
            else
                instrumentos = new ArrayList<>();

            refrescarInstrumentos();
        }
    }

    private void mostrarAsignaturas() {

        asignaturasAdapter = new AsignaturasSpinnerAdapter(context, asignaturas);
        asignaturasSpinner.setAdapter(asignaturasAdapter);
    }

    final void cargarInstrumentos() {

        // Progress stays until the reply is handled; the request goes to CalificacionesServlet
        // under a tag cancelled in onStop.
        Utilidades.showLayoutWithText(progressBar, progressText, getString(R.string.loadinstrumentos));
        InstrumentosEvaluacionRequest req = new InstrumentosEvaluacionRequest(CalificacionesFragment.this,
                Request.Method.POST, urlServlets + "CalificacionesServlet",
                new InstrumentosResponseListener(CalificacionesFragment.this),
                new CalificacionesInstrumentosErrorListener(CalificacionesFragment.this));
        AppController.getInstance().addToRequestQueue(req, "tag_instrumentos_asignatura");
    }

    /**
     * Another evaluation or subject picked: the sheet beside, also one made again by a turn (which mostrarDetalle has not
     * set), is the one the instruments' reply empties the pane of, as without a turn.
     */
    final void soltarDetalle() {
        Fragment detalle = fragmentManager.findFragmentById(R.id.framelayout_califica_detalle);
        // Only a grade sheet is recorded; a list of instruments or an empty pane leaves
        // detalleFragment unchanged.
        if (detalle instanceof ControllerDetalleCalificaFragment)
            detalleFragment = detalle;
    }

    void mostrarDetalle(int position) {

        if (dosFragmentos) {

            // POSICION is always set. The other flags are set only for a real position, so -1
            // leaves them as they were.
            traspaso.setPOSICION(position);

            if (position > -1) {
                traspaso.setBOFROMADAPTER(false);
                traspaso.setBOMODSECCIONES(true);
                traspaso.setInstrumentoSel(instrumentoSel);
                traspaso.setDOSFRAGMENTOS(dosFragmentos);
                // Its own instrument's units, not those an earlier sheet kept over a turn.
                traspaso.setUnidadesItems(null);
            }

            detalleContainer.setVisibility(View.VISIBLE);
            detalleContainer.removeAllViews();

            if (listInstrumentosFragment != null)
                listInstrumentosFragment = null;

            ControllerDetalleCalificaFragment.clearInstance();
            detalleFragment = ControllerDetalleCalificaFragment.getInstance(argumentos);
            // The target is set so the sheet can reach back to this fragment through the standard
            // target-fragment link.
            detalleFragment.setTargetFragment(this, 0);

            // Wait until the container holds no views
            boolean vacio = false;

            while (!vacio) {

                if (detalleContainer.getChildCount() > 0)
                    vacio = false;
                else
                    vacio = true;
            }

            // Over a pane with a Back entry of its own (the list of instruments: unnamed, a screen's is named) the sheet takes
            // that entry's place, so Back shows the sheet from before the list, alone in the pane.
            int entradas = fragmentManager.getBackStackEntryCount();
            boolean sustituyeEntrada = entradas > 0 && fragmentManager.getBackStackEntryAt(entradas - 1).getName() == null;
            if (sustituyeEntrada)
                fragmentManager.popBackStack();

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_top);
            fragmentTransaction.replace(R.id.framelayout_califica_detalle, detalleFragment);
            // Otherwise the replace adds no Back entry of its own.
            if (sustituyeEntrada)
                fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

        } else {

            Intent contdetalle = new Intent(context, ControllerDetalleCalificaActivity.class);
            traspaso.setPOSICION(position);
            traspaso.setInstrumentoSel(instrumentoSel);
            traspaso.setBOFROMADAPTER(false);
            traspaso.setBOMODSECCIONES(true);
            traspaso.setDOSFRAGMENTOS(dosFragmentos);
            // Started without a request code, unlike the list activities, so onActivityResult does
            // not run for it.
            startActivity(contdetalle);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    private void seleccionarInstrumento(InstrumentoContenidoItem instrumento) {

        // Every path hands the instrument over through TraspasoDatos before the list of its units
        // opens.
        traspaso.setInstrumentoSel(instrumento);
        traspaso.setBOFROMADAPTER(false);

        if (dosFragmentos) {

            traspaso.setBOMODSECCIONES(false);
            detalleContainer.setVisibility(View.VISIBLE);

            // An existing list fragment is reused with its target reset to this fragment;
            // otherwise a new one is created.
            if (listInstrumentosFragment != null)
                listInstrumentosFragment.setTargetFragment(this, 0);
            else
                listInstrumentosFragment = new ListInstrumentosAsigFragment();

            detalleContainer.removeAllViews();

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_top);
            fragmentTransaction.replace(R.id.framelayout_califica_detalle, listInstrumentosFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

        } else {

            Intent listS = new Intent(context, ListSeccionesInstrumentoActivity.class);
            // Request code 0; a RESULTADO of 1 on return reloads the instruments.
            startActivityForResult(listS, 0);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
}
