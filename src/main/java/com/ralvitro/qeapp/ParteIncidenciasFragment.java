package com.ralvitro.qeapp;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.ralvitro.qeapp.activities.DetallePartesActivity;
import com.ralvitro.qeapp.adapter.AsignaturasAdapter;
import com.ralvitro.qeapp.adapter.ComboAnotacionesAdapter;
import com.ralvitro.qeapp.adapter.UnidadesPartesAdapter;
import com.ralvitro.qeapp.fragments.CustomBaseFragment;
import com.ralvitro.qeapp.fragments.DetallePartesFragment;
import com.ralvitro.qeapp.model.AsignaturaItem;
import com.ralvitro.qeapp.model.Auxiliarmrc;
import com.ralvitro.qeapp.model.EquipoDocenteItem;
import com.ralvitro.qeapp.model.OpcionSeleccAnotacionListener;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.utilidades.CustomFragmentManager;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;

/**
 * Fragmento de partes
 */
public class ParteIncidenciasFragment extends CustomBaseFragment {

    // Adaptadores de los combos principales y el adaptador principal del listview
    ComboAnotacionesAdapter adaptadorAnotaciones;
    /**
     * Built on every load. Each adapter replaces the previous one on its view.
     */
    UnidadesPartesAdapter adaptadorUnidades;
    AsignaturasAdapter adaptadorAsignaturas;
    // La vista principal del fragmento
    View vista;
    // The state it was made again with (a turn), handed on while no view has read it (under another screen)
    Bundle estadoGuardado;
    // Datos recuperados desde el servidor
    JSONArray jsonAsignaturas = null;
    JSONArray jsonAsignaturasUnidad = null;
    JSONArray jsonUnidades = null;
    String fecha = "";
    /**
     * Day of the week starting at 0 for Monday. It is computed in actualizarFecha.
     */
    int dia = 0;
    Calendar calendario = null;
    // Datos recogidos del servidor que se usan
    ArrayList<HashMap<String, String>> anotacionesDatos;
    ArrayList<HashMap<String, String>> asignaturasDatos;
    // Los mismos datos anteriores, pero construidos como items para los adaptadores
    private ArrayList<AsignaturaItem> asignaturas;
    private ArrayList<Auxiliarmrc> anotaciones;
    // Array donde se almacenan los colores de las asignaturas
    private TypedArray coloresTypedArray = null;
    // Variables de clase
    boolean modoDetalle = false;
    // Las dos actividades se comunicarán a través del traspasoDatos
    TraspasoDatos traspasoDatos = TraspasoDatos.getTraspasoDatos();
    //  La ruta de los servlets
    String urlServlets = "";
    // Para realizar una consulta o modificación, se debe conocer la asignaturaqe seleccionada
    AsignaturaItem asignaturaSeleccionada;
    // La etapa de la asignatura seleccionada
    private int idEtapa = 0;
    // Cola de peticiones volley. Es un objeto único para todas las peticiones.
    private RequestQueue colaPeticiones = null;
    // Cuando se abre con apertura automática, es necesario conocer la asignatura abierta.
    private Bundle argumentos;
    // Para volver a seleccionar la anotación
    Auxiliarmrc anotacionSeleccionada;
    // Indica si se muestran las unidades
    private boolean verUnidades = false;
    EquipoDocenteItem responsable;
    ArrayList<EquipoDocenteItem> unidades;
    SharedPreferences preferencias;

    // Referencias a componentes
    ListView listAsignaturas;
    RelativeLayout progressBar;
    TextView textoProgreso, txtFechaHoy, lbDia;
    CoordinatorLayout coordinador;
    Spinner spnUnidades, spnAnotaciones;
    ImageView btnTodasUnidades;
    View viewSpnUnidades;
    Context contexto;

    /*
     * Realiza las peticiones necesarias para obtener cada listado necesario
     */

    private void cargarAsignaturas() {
        Utilidades.showLayoutWithText(progressBar, textoProgreso, getString(R.string.loadasignaturas));
        ParteAsignaturasRequest asignaturasRequest = new ParteAsignaturasRequest(this, Request.Method.POST, urlServlets + "AsignaturasServlet", new ParteIncidenciasResponseListener(this), new ParteIncidenciasErrorListener(this));
        Utilidades.addToRequestQueue(colaPeticiones, asignaturasRequest, "tag_load_asignaturas");
    }

    /**
     * Used when verUnidades is true. It posts to the same servlet as cargarAsignaturas but uses
     * different listeners.
     */
    final void cargarAsignaturasUnidad() {
        Utilidades.showLayoutWithText(progressBar, textoProgreso, getString(R.string.loadasigunidad));
        AsignaturasUnidadRequest unidadRequest = new AsignaturasUnidadRequest(this, Request.Method.POST, urlServlets + "AsignaturasServlet", new AsignaturasResponseListener(this), new ParteFragmentErrorListener(this));
        Utilidades.addToRequestQueue(colaPeticiones, unidadRequest, "tag_load_asig_unidad");
    }

    private void cargarUnidades() {
        Utilidades.showLayoutWithText(progressBar, textoProgreso, getString(R.string.loadunidades));
        UnidadesTutresRequest equipoRequest = new UnidadesTutresRequest(this, Request.Method.POST, urlServlets + "EquipoDocenteServlet", new UnidadesTutresResponseListener(this), new ParteErrorListener(this));
        Utilidades.addToRequestQueue(colaPeticiones, equipoRequest, "tag_load_unidades");
    }

    /**
     * The spinner and its companion view always change visibility together.
     */
    private void actualizarVisibilidadUnidades() {
        if (verUnidades) {
            spnUnidades.setVisibility(View.VISIBLE);
            viewSpnUnidades.setVisibility(View.VISIBLE);
        } else {
            spnUnidades.setVisibility(View.GONE);
            viewSpnUnidades.setVisibility(View.GONE);
        }
    }

    /*
     * Construye la lista con las anotaciones que detallan el tipo de faltas que se puede registrar al
     * alumno
     * Almacena la primera anotación como seleccionada y la notifica.
     * Si se dispone de dos paneles, muestra el combo de anotaciones
     */

    final void construirAnotaciones() {
        // anotacionesDatos must hold at least one entry, because get(0) below throws on an empty
        // list.
        int cantidad = anotacionesDatos.size();
        anotaciones = new ArrayList<>();
        anotaciones.clear();
        for (int i = 0; i < cantidad; i++) {
            anotaciones.add(new Auxiliarmrc(
                            anotacionesDatos.get(i).get("ID"),
                            anotacionesDatos.get(i).get("NOMBRE"),
                            anotacionesDatos.get(i).get("DESCRIPCION"),
                            anotacionesDatos.get(i).get("COLOR"),
                            anotacionesDatos.get(i).get("TIPO"),
                            anotacionesDatos.get(i).get("ORDEN"),
                            anotacionesDatos.get(i).get("ABREV")
                    )
            );
        }
        anotacionSeleccionada = anotaciones.get(0);
        // Notifies the listener singleton, so the first anotación becomes the default selection.
        OpcionSeleccAnotacionListener.getInstance().changeOpcion(anotacionSeleccionada);
        // spnAnotaciones only exists in two-pane mode. In single-pane mode the combo is never
        // filled.
        if (modoDetalle) {
            mostrarAnotaciones();
        }
    }

    /**
     * Construye la lista con las asignaturas
     */

    final void construirAsignaturas() {
        // si esta vacío intentamos cargarlo desde la vista
        if (coloresTypedArray == null) {
            // The array is normally obtained in onCreateView. It is reloaded here only if it is
            // still null and the view exists.
            if (vista != null) {
                coloresTypedArray = vista.getResources().obtainTypedArray(R.array.arrColores);
            }
        }

        // Index into arrColores. It wraps when it reaches the array length, so colours repeat
        // across subjects.
        int paso = 0;
        int limite = coloresTypedArray.length();
        int cantidad = asignaturasDatos.size();
        asignaturas = new ArrayList<>();
        asignaturas.clear();
        for (int i = 0; i < cantidad; i++) {
            if (paso == limite) {
                paso = 1;
            }
            AsignaturaItem item = new AsignaturaItem();
            item.setNOMBREASIGNATURA(asignaturasDatos.get(i).get("NOMBRE"));
            item.setNOMBREUNIDAD(asignaturasDatos.get(i).get("NOMBREUNIDAD"));
            item.setASIGQECORTO(asignaturasDatos.get(i).get("ASIGQECORTO"));
            // Numeric fields come as strings. A missing or non-numeric value throws here and stops
            // building the list.
            item.setOPTATIVA(Integer.valueOf(asignaturasDatos.get(i).get("OPTATIVA")));
            item.setHORA(Integer.valueOf(asignaturasDatos.get(i).get("HORA")));
            item.setIDETAPA(Integer.valueOf(asignaturasDatos.get(i).get("IDETAPA")));
            item.setRANGO(Integer.valueOf(asignaturasDatos.get(i).get("RANGO")));
            item.setACIS(Integer.valueOf(asignaturasDatos.get(i).get("ACIS")));
            item.setTID(Long.parseLong(asignaturasDatos.get(i).get("TID")));
            item.setNOMBREPROFESOR(asignaturasDatos.get(i).get("NOMBRETOTAL"));
            item.setCOLOR(coloresTypedArray.getResourceId(paso, 1));
            asignaturas.add(item);
            paso++;
        }

        mostrarAsignaturas();
        Utilidades.hideLayout(progressBar);
    }

    // Constructor
    public ParteIncidenciasFragment() {
    }

    /*
      Se ejecuta antes que onCreateView
      Carga las variables globales iniciales
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        estadoGuardado = savedInstanceState;
        anotacionesDatos = new ArrayList<>();
        asignaturasDatos = new ArrayList<>();
        // Stored once for adapters and for the Volley queue created in onCreateView.
        contexto = this.getActivity();
        setHasOptionsMenu(true);
    }


    // Construye el menú
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        try {
            // Clears items added by the activity or by other fragments before this menu is
            // inflated.
            menu.clear();
        } catch (Exception e) {
            Utilidades.showErrorSnackbar(coordinador, e, contexto, getString(R.string.error_generico));
        }
        inflater.inflate(R.menu.partes_incidencia, menu);
    }

    /*
     * Inicializa los componentes de fragment_partes.xml
     * Comprueba si tiene dos paneles o no
     * Carga las asignaturas o recupera el estado guardado
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vista = inflater.inflate(R.layout.fragment_partes, container, false);
        preferencias = getActivity().getSharedPreferences("MisPreferenciasQe", Context.MODE_PRIVATE);
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Parte de incidencias listado")
                .putContentType("Incidencias")
                .putContentId("incidencias-100"));
        urlServlets = traspasoDatos.getURLSERVLETS();
        // Componentes del listview
        listAsignaturas = (ListView) vista.findViewById(R.id.listAsignaturasPartes);
        lbDia = (TextView) vista.findViewById(R.id.lbDia);
        txtFechaHoy = (TextView) vista.findViewById(R.id.txtFechaHoy);
        progressBar = (RelativeLayout) vista.findViewById(R.id.progressBar1);
        coordinador = (CoordinatorLayout) vista.findViewById(R.id.coordinatorlayout1);
        spnUnidades = (Spinner) vista.findViewById(R.id.spnUnidades);
        viewSpnUnidades = vista.findViewById(R.id.viewSpnUnidades);
        textoProgreso = (TextView) progressBar.findViewById(R.id.textPrBar);
        argumentos = getArguments();
        /*
         *  Si existe el panel de detalle, se trabaja con dos paneles
         */
        if (vista.findViewById(R.id.framelayout_partes_detalle) != null) {
            modoDetalle = true;
            spnAnotaciones = (Spinner) vista.findViewById(R.id.spnAnotaciones);
            btnTodasUnidades = (ImageView) vista.findViewById(R.id.btnTodasUnidades);
            spnAnotaciones.setOnItemSelectedListener(new AuxiliarSelectedListener(this));
            btnTodasUnidades.setOnClickListener(new ParteIncidenciasButtonListener(this));
        }

        // Procesa la selección de una asignatura
        listAsignaturas.setOnItemClickListener(new AsignaturaItemClickListener(this));
        listAsignaturas.setEnabled(true);
        spnUnidades.setOnItemSelectedListener(new EquipoDocenteSelectionListener(this));

        calendario = Calendar.getInstance(new Locale("it", "IT")); // Locale italiano: la semana empieza en lunes
        if (argumentos != null && argumentos.getBoolean("PARAM_APERTURA_AUTOMATICA", false)) {
            // Apertura automática: se usa la fecha recibida
            String fecha = argumentos.getString("PARAM_FECHA", Utilidades.formatDate(calendario.getTime()));
            calendario.setTime(Utilidades.parseDate(fecha));
        }

        // Cola única de peticiones volley
        if (colaPeticiones == null) {
            colaPeticiones = Volley.newRequestQueue(this.contexto);
        }
        // Se obtienen los colores que se asignan alternativamente a cada asignatura
        coloresTypedArray = vista.getResources().obtainTypedArray(R.array.arrColores);

        int year = calendario.get(Calendar.YEAR);
        int month = calendario.get(Calendar.MONTH);
        int day = calendario.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based. For example, 0 means January and is shown as 1.
        txtFechaHoy.setText("Hoy es " + day + "/" + (month + 1) + "/" + year);
        lbDia.setOnClickListener(new ParteIncidenciasClickListener(this));

        // On first creation, the list is loaded for the date. On recreation, the lists come from
        // the Bundle and the data is loaded again through actualizarFecha.
        if (savedInstanceState == null) {
            actualizarFecha(calendario, true);
        } else {
            asignaturas = savedInstanceState.getParcelableArrayList("ASIGNATURAS");
            anotaciones = savedInstanceState.getParcelableArrayList("ANOTACIONES");
            unidades = savedInstanceState.getParcelableArrayList("UNIDADES");
            // The selected anotación is not in the Bundle. It is recovered from traspasoDatos,
            // where abrirDetalle stores it.
            anotacionSeleccionada = traspasoDatos.getAnotacion();
            responsable = (EquipoDocenteItem) savedInstanceState.getSerializable("UNIDAD");
            calendario = (Calendar) savedInstanceState.getSerializable("DATE");
            verUnidades = savedInstanceState.getBoolean("BOUNIDADES");
            actualizarFecha(calendario, false);
            if (modoDetalle) {
                mostrarAnotaciones();
            }
            mostrarAsignaturas();
            Utilidades.hideLayout(progressBar);
        }
        // Also when shown again by Back, which keeps verUnidades and the units: the new view's unit
        // spinner offers them.
        actualizarVisibilidadUnidades();
        if (verUnidades) {
            mostrarUnidades();
        }
        return vista;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_sustitucion) {
            alternarUnidades();
        }
        // Handle presses on the action bar items
        return super.onOptionsItemSelected(item);
    }

    /*
     * Guarda el estado necesario para recrear el fragmento
     */

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (CustomFragmentManager.handOnState(vista, estadoGuardado, savedInstanceState)) return;
        // Keys must match the ones read in onCreateView. UNIDAD and DATE go in as Serializable,
        // the lists as Parcelable.
        savedInstanceState.putParcelableArrayList("ASIGNATURAS", asignaturas);
        savedInstanceState.putParcelableArrayList("ANOTACIONES", anotaciones);
        savedInstanceState.putSerializable("UNIDAD", responsable);
        savedInstanceState.putSerializable("DATE", calendario);
        savedInstanceState.putBoolean("BOUNIDADES", verUnidades);
        savedInstanceState.putParcelableArrayList("UNIDADES", unidades);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels pending requests through AppController, so no response tries to update a stopped
        // fragment.
        AppController.getInstance().cancelAllRequests();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The screen's own colaPeticiones is emptied once its view is gone (Back, another screen),
        // so no reply fills a fragment taken off the screen. A screen opened on top, as the
        // detail on a phone, leaves the annotation types' reply to arrive.
        if (colaPeticiones != null) {
            colaPeticiones.cancelAll(peticion -> true);
        }
        // The class pane is retained.
        CustomFragmentManager.releasePane(this, R.id.framelayout_partes_detalle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (colaPeticiones != null) {
            colaPeticiones.stop();
        }
    }

    /**
     * Switches between the units view and the normal subjects view, reloading whichever list is
     * now shown.
     */
    final void alternarUnidades() {
        if (!verUnidades) {
            verUnidades = true;
            cargarUnidades();
        } else {
            verUnidades = false;
            cargarAsignaturas();
        }
        actualizarVisibilidadUnidades();
    }

    // Adaptadores del spinner y el listview

    private void mostrarAnotaciones() {
        adaptadorAnotaciones = new ComboAnotacionesAdapter(getActivity(), anotaciones);
        spnAnotaciones.setAdapter(adaptadorAnotaciones);
    }

    final void mostrarUnidades() {
        adaptadorUnidades = new UnidadesPartesAdapter(contexto, unidades);
        spnUnidades.setAdapter(adaptadorUnidades);
    }

    private void mostrarAsignaturas() {
        adaptadorAsignaturas = new AsignaturasAdapter(contexto, asignaturas);
        listAsignaturas.setAdapter(adaptadorAsignaturas);
        listAsignaturas.setEnabled(true);
        // Se intentará selecccionar la asignatura que enviamos con autoapertura
        if (argumentos != null && argumentos.getBoolean("PARAM_APERTURA_AUTOMATICA", false)) {
            if (adaptadorAsignaturas != null) {
                AsignaturaItem asignaturaItem = adaptadorAsignaturas.findAsignatura(argumentos.getString("PARAM_ASIGQE", null), argumentos.getInt("PARAM_HORA", 0));
                if (asignaturaItem != null) {
                    seleccionarAsignatura(asignaturaItem);
                }
            }
        }
    }

    /*
     * Carga el listado de anotaciones de faltas, retrasos, expulsiones...
     */

    private void cargarAnotaciones() {
        if (!modoDetalle) {
            Utilidades.showLayoutWithText(progressBar, textoProgreso, getString(R.string.loadtipoanotaciones));
        }
        AnotacionesRequest anotacionesRequest = new AnotacionesRequest(this, Request.Method.POST, urlServlets + "IncidenciasServlet", new AnotacionesResponseListener(this), new AnotacionesErrorListener(this));
        Utilidades.addToRequestQueue(colaPeticiones, anotacionesRequest, "tag_load_anotaciones");
    }

    @Override
    public void refresh() {
        super.refresh();
        // en el caso de apertura automática volvemos atrás
        if (argumentos != null && argumentos.getBoolean("PARAM_APERTURA_AUTOMATICA", false)) {
            getActivity().getSupportFragmentManager().popBackStack();
            CustomFragmentManager.getInstance().goBack();
        }
    }

    /*
     * Guarda la asignatura seleccionada y su etapa en traspasoDatos, carga las anotaciones,
     * marca la asignatura en el listado y abre el detalle
     */

    void seleccionarAsignatura(AsignaturaItem item) {
        // Stores the subject and its etapa before loading anotaciones. The detail screen reads
        // them from traspasoDatos.
        if (item == null) return;
        traspasoDatos.setAsignaturaItemSel(item);
        idEtapa = item.getIDETAPA();
        traspasoDatos.setIdEtapaSel(idEtapa);
        cargarAnotaciones();
        if (adaptadorAsignaturas != null) {
            Integer idx = adaptadorAsignaturas.indexOfAsignatura(item);
            // A null index means the subject is not in the current list. Nothing is marked and no
            // detail is opened.
            if (idx != null) {
                listAsignaturas.setSelection(idx);
                listAsignaturas.setItemChecked(idx, true);
                abrirDetalle(idx);
            }
        }
    }

    /*
     * Abre el detalle de partes: como fragmento si hay dos paneles, o como activity si no
     */

    void abrirDetalle(int posicion) {
        // In two-pane mode, a position of -1 still replaces the detail panel, with a Bundle that
        // holds only POSICION. In single-pane mode, -1 opens nothing.
        if (modoDetalle) {
            // Pasamos por argumentos la información necesaria al fragmento detalle
            Bundle argumentos = new Bundle();
            if (posicion > -1) {
                argumentos.putString("FECHA", fecha);
                argumentos.putInt("DIA", dia);
                if (responsable != null) {
                    argumentos.putString("RESPONSABLES", responsable.getRESPONSABLE());
                } else {
                    // With no unit selected, the responsible person sent is the user's own
                    // IDUSUARIO.
                    argumentos.putString("RESPONSABLES", String.valueOf(traspasoDatos.getIDUSUARIO()));
                }
                traspasoDatos.setAnotacion(anotacionSeleccionada);
            }
            argumentos.putInt("POSICION", posicion);
            Fragment detalleFragment = new DetallePartesFragment();
            detalleFragment.setArguments(argumentos);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.framelayout_partes_detalle, detalleFragment);
            transaction.commit();
        } else {
            if (posicion > -1) {
                Intent detalle = new Intent(contexto, DetallePartesActivity.class);
                detalle.putExtra("FECHA", fecha);
                detalle.putExtra("DIA", dia);
                if (responsable != null) {
                    detalle.putExtra("RESPONSABLES", responsable.getRESPONSABLE());
                } else {
                    detalle.putExtra("RESPONSABLES", String.valueOf(traspasoDatos.getIDUSUARIO()));
                }
                traspasoDatos.setAnotacion(anotacionSeleccionada);
                detalle.putExtra("POSICION", posicion);
                startActivity(detalle);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }
    }

    /**
     * Fills lbDia and fecha in d/m/yyyy form and recalculates dia, then reloads the list that
     * matches verUnidades.
     */
    public void actualizarFecha(Calendar calendario, boolean esInicial) {
        int year = calendario.get(Calendar.YEAR);
        int month = calendario.get(Calendar.MONTH);
        int day = calendario.get(Calendar.DAY_OF_MONTH);
        lbDia.setText(day + "/" + (month + 1) + "/" + year);
        fecha = lbDia.getText().toString();
        // Calendar.SUNDAY is 1 and MONDAY is 2. So Monday gives 0, Friday 4, Saturday 5 and Sunday
        // -1.
        dia = calendario.get(Calendar.DAY_OF_WEEK) - 2;
        if (verUnidades) {
            cargarAsignaturasUnidad();
        } else {
            cargarAsignaturas();
        }
    }

    public void mostrarSelectorFecha(View v) {
        // The picker opens on the current calendar date. Both use zero-based months, so no
        // adjustment is needed.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new ParteIncidenciasDateListener(this), calendario.get(Calendar.YEAR),
                calendario.get(Calendar.MONTH), calendario.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }
}
