package com.ralvitro.qeapp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.ralvitro.qeapp.activities.MensajeDetalleActivity;
import com.ralvitro.qeapp.activities.NuevoMensajeActivity;
import com.ralvitro.qeapp.adapter.MensajesAdapter;
import com.ralvitro.qeapp.decorators.DividerItemDecoration;
import com.ralvitro.qeapp.fragments.DetalleMensajeFragment;
import com.ralvitro.qeapp.model.MensajeItem;
import com.ralvitro.qeapp.model.MensajesListener;
import com.ralvitro.qeapp.model.NotificationPackage;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.servicios.MensajesServicios;
import com.ralvitro.qeapp.sqllite.controllers.SqlLiteServicioController;
import com.ralvitro.qeapp.utilidades.CustomFragmentManager;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;

/**
 * Message list with four trays (1 Entrada, 2 Salida, 3 Eliminados, 4 Favoritos). Pages are fetched
 * by the MensajesServicios service and come back as broadcasts to ProgressUpdateReceiver. The host
 * activity must implement OnIntLeidosListener.
 */
public class MensajesFragment extends Fragment implements MensajesListener.OnMensajeModificadoListener,
        SwipeRefreshLayout.OnRefreshListener {

    // Elementos de la interfaz.
    private TextView title;
    TextView subtitle;
    ArrayList<MensajeItem> mensajes;
    MensajesAdapter adapter;
    View rootView;
    /** The state the fragment was re-created with, handed on as it is while no view has read it (under another screen). */
    Bundle estadoGuardado;
    CoordinatorLayout coordinatorLayout;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    SqlLiteServicioController dbController;
    int noLeidos = 0;
    RelativeLayout progressBar;
    TextView progressText;
    private ProgressUpdateReceiver receiver;
    private int opcionSeleccionada = 0;
    /** The tray whose rows are listed, named in the toolbar: the option last picked, kept while composing makes the option 0. */
    private int opcionListada = 1;
    private boolean dosFragmentos = false;
    private Bundle arguments;
    String urlServlets = "";
    /**
     * Default filter: the inbox (bandeja 0), not deleted or read-state 2, estado not 1 or 3. It is
     * replaced whenever a tray is picked, refreshed or restored.
     */
    String whereClause = " bandeja = 0 and estadoleido < 2 and estado not in (1,3)";

    MensajeItem mensajeSel;

    int posicion = -1;

    OnIntLeidosListener listener = null;

    int currentPage = 1;

    boolean lastPage = false;

    int pendingCount = 0;

    String sortField = "MENTRADA";
    Long idUsuario = null;
    Context context;
    String serviceMethod = "FGETBANDEJAENTRADATUTOR";
    TraspasoDatos traspaso = AppController.getInstance().getTraspasoDatos();
    private NotificationPackage notificationPackage = null;

    int cid;
    int idEsquema;

    private void clearMensajes() {
        if (mensajes != null) {
            if (mensajes.size() > 0) {
                mensajes.clear();
            }
        }
    }

    /**
     * Swipe-to-refresh entry point. It rebuilds the service method and filter from
     * opcionSeleccionada. Option 0, set after composing a message, matches no case and keeps the
     * previous method and filter.
     */
    private void reloadBandeja() {
        noLeidos = 0;
        pendingCount = 0;
        switch (opcionSeleccionada) {
            case 1:// Entrada
                serviceMethod = "FGETBANDEJAENTRADATUTOR";
                whereClause = " bandeja = 0 and estadoleido < 2 and estado not in (1,3)";
                break;
            case 2:// Salida
                serviceMethod = "FGETBANDEJASALIDATUTOR";
                whereClause = " bandeja = 1 ";
                break;
            case 3://Eliminados
                serviceMethod = "FGETBANDEJAENTRADATUTORELIMINADOS";
                whereClause = " bandeja = 2 ";
                break;
            case 4: //Favoritos
                serviceMethod = "FGETBANDEJAENTRADATUTOR";
                whereClause = " estado = 2 ";
                break;
            default:
                break;
        }
        // The flag is stored per tray ("BANDEJATODOS1" to "BANDEJATODOS4"). Clearing it makes
        // "download all" available again after a refresh.
        prefs.edit().putBoolean("BANDEJATODOS" + opcionSeleccionada, false).apply();

        if (Utilidades.isNetworkConnected(context)) {
            // The progress overlay being visible means a load is under way, so a second
            // overlapping load is not started.
            if (progressBar.getVisibility() == View.GONE) {
                startRefreshing();
                currentPage = 1;
                clearMensajes();
                // Page 1 with recarga true makes the FIN handler drop the adapter and clear the
                // list before adding results.
                loadPage(currentPage, true, 1);

            }
        } else {
            Utilidades.showInternetError(context);
            stopRefreshing();
        }
    }
    /**
     * Runs after every finished page load. The pending notification is checked only here, because
     * the target message must already be in the adapter.
     */
    private void refreshList() {
        noLeidos = dbController.countMensajesPendientes(idUsuario);
        setupList();
        listener.onUnreadChanged(noLeidos);
        openNotification();
    }

    private void setRefreshColors() {
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(context, R.color.list_item_title_blue),
                ContextCompat.getColor(context, R.color.list_background_white),
                ContextCompat.getColor(context, R.color.list_item_title_blue),
                ContextCompat.getColor(context, R.color.list_background_white));
    }

    private void setAdapterListener() {
        adapter.setItemClickListener(new MensajesClickListener(this));
    }

    /**
     * Any count of zero or less hides the subtitle instead of showing it.
     */
    final void updateUnreadLabel() {
        if (noLeidos > 0) {
            subtitle.setText(getString(R.string.noleidos, noLeidos));
            subtitle.setVisibility(View.VISIBLE);
        } else {
            subtitle.setText("");
            subtitle.setVisibility(View.GONE);
        }
    }

    /**
     * Result codes from the detail screen: 0 marked unread, 1 state changed, 2 deleted, 3 tray
     * changed, 4 content downloaded. Request code 0 is shared with the new-message screen and is
     * not told apart here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Integer resultado;
        Integer estado;
        if (resultCode == Activity.RESULT_OK) {
            // On RESULT_OK the returned intent is expected to carry extras. getExtras() is
            // dereferenced without a check.
            resultado = data.getExtras().getInt("RESULTADO");
            estado = data.getExtras().getInt("ESTADO");
            if (mensajeSel != null) {
                switch (resultado) {
                    case 0:
                        mensajeSel.setESTADOLEIDO(0);
                        adapter.notifyDataSetChanged();
                        noLeidos += 1;
                        listener.onUnreadChanged(noLeidos);
                        updateUnreadLabel();
                        break;
                    case 1:
                        mensajeSel.setESTADO(estado);
                        // In Favoritos, an estado of 0 means the message is no longer a favourite,
                        // so the page is reloaded to drop it.
                        if (opcionSeleccionada == 4 && estado == 0) { //Sólo una comprobación por si acaso.
                            // Quitado de favoritos.
                            loadPage(currentPage, false, 0);
                        }
                        break;
                    case 3:
                        // Tray options 1..4 map to bandeja 0..3, matching the filters in
                        // reloadBandeja.
                        dbController.deleteMensajesByLibreta(opcionSeleccionada - 1);
                        loadPage(currentPage, false, 0);
                        break;
                    case 4:
                        mensajeSel.setCONTENIDO(data.getExtras().getString("CONTENIDO"));
                        mensajeSel.setCONTLOADED(data.getExtras().getInt("CONTLOADED"));
                        break;
                    default:
                        break;
                }
            }
            if (recyclerView != null && adapter != null) {

                if (resultado == 2) { //eliminado
                    mensajes.remove(mensajeSel);
                    adapter.notifyDataSetChanged();
                    if (mensajes != null) {
                        // 25 is the same page-size threshold the receiver uses for lastPage. Below
                        // it, the current page is fetched again to refill the list.
                        if ((mensajes.size() < 25)) {
                            loadPage(currentPage, false, 1);
                        }
                    }
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Asociar este fragmento con una actividad.
     * 
     * @param context Contexto con el que se asociará; debe implementar OnIntLeidosListener.
     */
    @Override
    public void onAttach(Context context) {
	// A host that does not implement OnIntLeidosListener fails fast here instead of at the first
	// unread update.
	super.onAttach(context);
	try {
            listener = (OnIntLeidosListener) context;
	}
	catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
	}
    }

    /**
     * Inicializa el estado del fragmento.
     *
     * @param savedInstanceState Si se está re-creando una vista de un estado previo, se guarda en este argumento.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        estadoGuardado = savedInstanceState;
        setHasOptionsMenu(true);
        // Inicializar el estado de los mensajes.
        mensajes = new ArrayList<MensajeItem>();

        // Mode 0 is Context.MODE_PRIVATE.
        prefs = getActivity().getSharedPreferences("MisPreferenciasQe", 0);
        urlServlets = prefs.getString("URLSERVLETS", "");
        // Registers with the shared MensajesListener so that stateChanged receives results from
        // the detail pane in two-pane layouts.
        MensajesListener.getInstance().setListener(this);
        context = getActivity();
        dbController = traspaso.getDbController(context);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        try {
            // Drops items added earlier so that only the mis_mensajes menu is shown.
            menu.clear();
        }
        catch (Exception re) {
            Utilidades.showErrorSnackbar(coordinatorLayout, re, context, getString(R.string.error_generico));
        }
        inflater.inflate(R.menu.mis_mensajes, menu);
    }
    /**
     * Infla un layout para un Fragment. Configura las vistas y trata el argumento savedInstanceState.
     *
     * @param inflater Infla los diferentes layouts con el objeto proporcionado.
     * @param container Si no es null, la vista padre en la cual se pinta la IU.
     * @param savedInstanceState Si no es null, el fragment se re-crea del estado registrado.
     *
     * @return Vista en la cual está la IU.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_mensajes, container, false);

        Answers.getInstance().logContentView(new ContentViewEvent()
                        .putContentName("Listado mensajes")
                        .putContentType("Mensajeria")
                        .putContentId("mensajeria-100")
        );
        // Elementos de la IU.
        layoutManager
                = new LinearLayoutManager(getActivity());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list_mensajes);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        // The detail container exists only in the two-pane layout, so its presence switches
        // openDetail to a fragment transaction.
        if (rootView.findViewById(R.id.framelayout_mensaje_detalle) != null) {
            dosFragmentos = true;
        }
        // Title and subtitle live in the activity's toolbar, so the activity layout must be in
        // place before this view is created.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        title = (TextView) toolbar.findViewById(R.id.txtTitulo);
        subtitle = (TextView) toolbar.findViewById(R.id.txtSubtitulo);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorlayout1);
        progressBar = (RelativeLayout) rootView.findViewById(R.id.progressBar1);
        progressText = (TextView) progressBar.findViewById(R.id.textPrBar);
        // Coge los argumentos del fragmento.
        arguments = this.getArguments();
        if (arguments != null) {
            notificationPackage = (NotificationPackage)arguments.getSerializable("NOTIFICACION_PKG");
        }
        idUsuario = traspaso.getIDUSUARIO();
        cid = traspaso.getCID();
        idEsquema = traspaso.getIDESQUEMA();

        setupSwipeRefresh();

        Utilidades.hideLayout(progressBar);

        // First creation, or shown again from the back stack: the inbox, as the Entrada item sets
        // it. MENNUEVOS is consumed once and limits the list to unread messages (estadoleido = 0).
        if (savedInstanceState == null) {
            serviceMethod = "FGETBANDEJAENTRADATUTOR";
            sortField = "MENTRADA";
            currentPage = 1;
            editor = prefs.edit();
            if (prefs.getBoolean("MENNUEVOS", false)) {
                whereClause = "estadoleido = 0 and estado not in (1,3)";
                editor.putBoolean("MENNUEVOS", false);
                editor.apply();
            } else {
                whereClause = " bandeja = 0 and estadoleido < 2 and estado not in (1,3)";
            }
            opcionSeleccionada = 1;
            title.setText(R.string.bandejaentrada);
            loadPage(currentPage, true, 1);
        } else {
            // Restaurar el estado guardado.
            opcionSeleccionada = savedInstanceState.getInt("OPCIONSELECCIONADA");
            // The tray's name, as its menu item sets it (also shown again by Back); after composing (option 0), the tray composed from.
            opcionListada = savedInstanceState.getInt("OPCIONLISTADA", 1);
            title.setText(new int[]{R.string.bandejaentrada, R.string.bandejasalida, R.string.bandejaeliminados, R.string.bandejafavoritos}[opcionListada - 1]);
            whereClause = savedInstanceState.getString("WHERE");
            noLeidos = savedInstanceState.getInt("INTNOLEIDOS");
            sortField = savedInstanceState.getString("CAMPO");
            serviceMethod = savedInstanceState.getString("METODO");
            mensajes = savedInstanceState.getParcelableArrayList("MENSAJES");
            currentPage = savedInstanceState.getInt("PAGINAACTUAL");
            setupList();
        }
        return rootView;
    }

    /**
     * Responder a los eventos del usuario del ActionBar.
     *
     * @param item Ítem del menú seleccionado.
     *
     * @return true si el ítem se ha gestionado aquí.
     **/

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The pending counter is reset for every menu item; the unread count stays the inbox's stored one (a reload counts it again).
        pendingCount = 0;
        // Gestionar el clic del Ítem
        switch (item.getItemId()) {
            case R.id.action_descargartodos: //Download all messages.
                // "Download all" is allowed once per tray until a swipe refresh clears the flag.
                // It reloads with recientes 0.
                if (!prefs.getBoolean("BANDEJATODOS" + opcionSeleccionada, false)) {
                    loadPage(currentPage, true, 0);
                    prefs.edit().putBoolean("BANDEJATODOS" + opcionSeleccionada, true).apply();
                } else {
                    Utilidades.showSnackbar(coordinatorLayout, "Ya ha descargado todos los mensajes.");
                }
                return true;
            case R.id.action_bandejaEntrada:
                serviceMethod = "FGETBANDEJAENTRADATUTOR";
                opcionSeleccionada = 1;
                sortField = "MENTRADA";
                whereClause = "bandeja = 0 and estadoleido < 2 and estado not in (1,3)";
                // Switching trays starts again from page 1 on an emptied list. recarga false means
                // the receiver appends to the already cleared list.
                clearMensajes();
                currentPage = 1;
                loadPage(currentPage, false, 1);
                title.setText(R.string.bandejaentrada);
                return true;
            case R.id.action_bandejaFavoritos:
                serviceMethod = "FGETBANDEJAENTRADATUTOR";
                opcionSeleccionada = 4;
                sortField = "MENTRADA";
                whereClause = " estado = 2 ";
                clearMensajes();
                currentPage = 1;
                loadPage(currentPage, false, 1);
                title.setText(R.string.bandejafavoritos);
                return true;
            case R.id.action_bandejaSalida:
                title.setText(R.string.bandejasalida);
                serviceMethod = "FGETBANDEJASALIDATUTOR";
                opcionSeleccionada = 2;
                whereClause = " bandeja = 1 ";
                sortField = "MSALIDA";
                clearMensajes();
                currentPage = 1;
                loadPage(currentPage, false, 1);
                return true;
            case R.id.action_bandejaEliminados:
                title.setText(R.string.bandejaeliminados);
                serviceMethod = "FGETBANDEJAENTRADATUTORELIMINADOS";
                opcionSeleccionada = 3;
                whereClause = " estado = 1 ";
                sortField = "MELIMINADOS";
                clearMensajes();
                currentPage = 1;
                loadPage(currentPage, false, 1);
                return true;
            case R.id.action_nuevomensaje:
                Intent intent2 = new Intent(context, NuevoMensajeActivity.class);
                intent2.putExtra("ASUNTO", "");
                intent2.putExtra("CONTENIDO", "");
                intent2.putExtra("CAMPO", sortField);
                startActivityForResult(intent2, 0);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                // Option 0 leaves the tray choice undefined. A later refresh keeps the previous
                // method and filter and uses the "BANDEJATODOS0" flag; the list keeps that tray's rows.
                opcionListada = opcionSeleccionada > 0 ? opcionSeleccionada : opcionListada;
                opcionSeleccionada = 0;
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Broadcasts are only handled while resumed. onResume or loadPage registers the
            // receiver again when it is null.
            if (receiver != null) {
                getActivity().unregisterReceiver(receiver);
                receiver = null;
            }

        } catch (Exception re) {
            Utilidades.showErrorSnackbar(coordinatorLayout, re, context, getString(R.string.error_generico));
        }
    }

    @Override
    public void onResume() {
        	super.onResume();

    		if (receiver == null) {
                registerReceiver2();
    		}
    	}

    @Override
    public void onDestroy() {
        MensajesListener.getInstance().setListener(null);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
	// Guardar la opción seleccionada del usuario.
        super.onSaveInstanceState(savedInstanceState);
        if (CustomFragmentManager.handOnState(rootView, estadoGuardado, savedInstanceState)) return;
        savedInstanceState.putInt("OPCIONSELECCIONADA", opcionSeleccionada);
        savedInstanceState.putInt("OPCIONLISTADA", opcionSeleccionada > 0 ? opcionSeleccionada : opcionListada);
	savedInstanceState.putString("WHERE", whereClause);
	savedInstanceState.putString("CAMPO", sortField);
	savedInstanceState.putString("METODO", serviceMethod);
        savedInstanceState.putInt("INTNOLEIDOS", noLeidos);
        savedInstanceState.putInt("PAGINAACTUAL", currentPage);
        // The whole loaded list is saved so rotation restores it without a network call.
        savedInstanceState.putParcelableArrayList("MENSAJES", mensajes);
    }
    @Override
    public void stateChanged() {
        Integer resultado;
        Integer estado;
        resultado = MensajesListener.getInstance().getRESULTADO();
        estado = MensajesListener.getInstance().getESTADO();
        switch (resultado) {
            case 0:
                mensajeSel.setESTADOLEIDO(0);
                noLeidos += 1;
                listener.onUnreadChanged(noLeidos);
                updateUnreadLabel();
                break;
            case 1:
                mensajeSel.setESTADO(estado);
                if (opcionSeleccionada == 4 && mensajeSel.getESTADO() == 0) { //Sólo una comprobación por si acaso.
                    loadPage(currentPage, false, 1);
                }
                break;
            case 2:
            case 3:
                loadPage(currentPage, false, 0);
                break;
            case 4:
                if (mensajeSel != null) {
                    mensajeSel.setCONTENIDO(MensajesListener.getInstance().getCONTENIDO());
                    mensajeSel.setCONTLOADED(MensajesListener.getInstance().getCONTLOADED());
                }
                break;
            default:
                break;
        }
        if (resultado == 2) {//eliminado

            // Removing the item shifts later entries up by one, so the stored index steps back,
            // never below 0.
            if (posicion > 0) posicion = posicion - 1;
        }
        if (recyclerView != null) {
            if (adapter != null) {
                if (resultado == 2) {//eliminado
                    mensajes.remove(mensajeSel);
                    adapter.notifyDataSetChanged();
                    if (mensajes != null) {
                        // Same 25-item refill rule as in onActivityResult.
                        if ((mensajes.size() < 25)) {
                            loadPage(currentPage, false, 1);
                        }
                    }
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

void markAsRead() {
    MarkMessageReadRequest jsObjRequest = new MarkMessageReadRequest(
            this,
            1,
            urlServlets + "MensajesServlet",
            new MensajeLeidoListener(this), new MensajesErrorListener(this));
    // The tag identifies this request in the shared request queue.
    AppController.getInstance().addToRequestQueue(jsObjRequest, "tag_set_leido_asincrono");
}

/**
 * Opens the message named by a launching notification. The package and fragment arguments are
 * cleared only once the message is found, so later page loads keep retrying until it appears.
 */
private void openNotification() {
    // Si entró por una notificación entonces abrir un mensaje.
    if (notificationPackage != null) {
        if (notificationPackage.abrirNotificacion()) {
            if (notificationPackage.checkIdMensaje()) {
                // Long.parseLong throws NumberFormatException for an id that is not numeric.
                mensajeSel = adapter.findMensajeById(Long.parseLong(notificationPackage.getIdMensaje()));
                if (mensajeSel != null) {
                    Utilidades.removeNotificationExtra(arguments);
                    notificationPackage = null;
                    openDetail(); //We jump into the message detail screen.
                    // Only unread messages (ESTADOLEIDO 0) trigger the mark-as-read request.
                    if (mensajeSel.getESTADOLEIDO() == 0) {
                        // set as read.
                        markAsRead();
                    }
                }
            }
        }
    }
}
    /**
     * The detail screen reads its input from the shared TraspasoDatos, not from intent extras.
     * These setters must run before the fragment or activity is started.
     */
    final void openDetail() {
        // Si estamos en tablet nos movemos al fragmento correcto, si no, lanzar la nueva actividad.
        traspaso.setPOSICION(posicion);
        traspaso.setOpcionSeleccionada(opcionSeleccionada);
        traspaso.setDosfragmentos(dosFragmentos);
        traspaso.setCampo(sortField);
        traspaso.setMensajeSel(mensajeSel);

        if (dosFragmentos) {
            // Caso: tablets = dos fragments.
            // Crear un nuevo fragmento para mostrar el detalle.
            DetalleMensajeFragment detalle = new DetalleMensajeFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // Configurar animación.
            transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
            transaction.replace(R.id.framelayout_mensaje_detalle, detalle);
            // Añadir esta transacción a la pila.
            transaction.addToBackStack(null);
            // Commit de la transacción.
            transaction.commit();
        } else {
            // Caso: handsets = a fragment.
            Intent intent = new Intent(getActivity(), MensajeDetalleActivity.class);
            startActivityForResult(intent,0);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
    private void setupList() {
        if (adapter == null) {
            adapter = new MensajesAdapter(context, mensajes);
            recyclerView.setAdapter(adapter);
            setAdapterListener();
        } else {
            adapter.notifyDataSetChanged();
        }
        if (swipeRefresh.isRefreshing()) {
            stopRefreshing();
        }
        // A new scroll listener is added on every call.
        recyclerView.addOnScrollListener(new MensajesScrollListener(this, layoutManager));
        updateUnreadLabel();

    }

    /**
     * Listens to both services, ConsultasMensajesServicio and MensajesServicios.
     * Not exported from API 33, as LoginActivity registers its receiver (minSdkVersion 21).
     */
    private void registerReceiver2() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter
                .addAction("com.ralvitro.qeapp.ConsultasMensajesServicio.PROGRESO");
        intentFilter
                .addAction("com.ralvitro.qeapp.ConsultasMensajesServicio.FIN");
        intentFilter
                .addAction("com.ralvitro.qeapp.ConsultasMensajesServicio.ERROR");
        intentFilter
                .addAction("com.ralvitro.qeapp.MensajesServicios.PROGRESO");
        intentFilter
                .addAction("com.ralvitro.qeapp.MensajesServicios.FIN");
        intentFilter
                .addAction("com.ralvitro.qeapp.MensajesServicios.ERROR");
        // Instancia y registra el BroadcastReceiver.
        receiver = new ProgressUpdateReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            getActivity().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else
            getActivity().registerReceiver(receiver, intentFilter);

    }

    private void setupSwipeRefresh() {
	
    	swipeRefresh.setOnRefreshListener(this);
    	swipeRefresh.setEnabled(true);
    	setRefreshColors();
    }

    /**
     * Responder al cliente haciendo deslizar hacia abajo.
     **/

    @Override
    public void onRefresh() {
	reloadBandeja();
    }

    public void stopRefreshing() {
                swipeRefresh.setRefreshing(false);
    }

    public void startRefreshing() {
             swipeRefresh.setRefreshing(true);
    }

    // Lanza el servicio de mensajes para cargar la página indicada, si no está ya en marcha.
    final void loadPage(int page, boolean recarga, int recientes) {
        if (receiver == null) {
            registerReceiver2();
        }
        if (!Utilidades.isServiceRunning(MensajesServicios.class, context)) {
            Intent intent = new Intent(context, MensajesServicios.class);
            intent.putExtra("METODO", serviceMethod);
            intent.putExtra("OPCIONSELECCIONADA", opcionSeleccionada);
            intent.putExtra("WHERE", whereClause);
            intent.putExtra("CURRENT_PAGE", page);
            intent.putExtra("IDMENSAJEMAX", "0");
            intent.putExtra("RECIENTES", recientes);
            intent.putExtra("RECARGA", recarga);
            getActivity().startService(intent);
        }
    }

    // Este receptor gestiona los mensajes recibidos de los servicios de mensajes.
    public class ProgressUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Modificar la IU.
            if (intent.getAction().equals(
                            "com.ralvitro.qeapp.ConsultasMensajesServicio.FIN")) {
                // The action is chosen by the fragment's current serviceMethod, not by data in the
                // broadcast.
                switch (serviceMethod) {
                    case "FUPDMENSAJELEIDOTUTOR": {
                        mensajeSel.setESTADOLEIDO(1);
                        // Marcar como leído.
                        noLeidos -= 1;
                        listener.onUnreadChanged(noLeidos);
                        updateUnreadLabel();
                        stopRefreshing();
                        openDetail();
                        break;
                    }
                    default:
                        stopRefreshing();
                        break;
                }
	    	} else if (intent.getAction().equals(
	                "com.ralvitro.qeapp.ConsultasMensajesServicio.ERROR")) {
	        	//Modificar la IU.
                String error = intent.getStringExtra("ERROR");
	        	Utilidades.showSnackbar(coordinatorLayout, (getString(R.string.error_generico) + error));
                stopRefreshing();
                switch (serviceMethod) {
                    // The detail still opens when marking as read fails.
                    case "FUPDMENSAJELEIDOTUTOR": {
                        openDetail();
                        break;
                    }
                }
			} else if (intent.getAction().equals(
	                "com.ralvitro.qeapp.MensajesServicios.PROGRESO")) {
				//Modificar la IU.
                startRefreshing();
			} else if (intent.getAction().equals(
	                "com.ralvitro.qeapp.MensajesServicios.FIN")) {
	        	//Modificar la IU.
	        	Bundle bundle = intent.getExtras();
	    	    // Only a page of the tray on screen is listed (a push reloads the inbox whatever tray is shown).
	    	    if (bundle!=null && bundle.getInt("OPCIONSELECCIONADA") == opcionSeleccionada) {
	    	    	
	    	      ArrayList<MensajeItem> results = bundle.getParcelableArrayList("MENSAJES");
	    	      Boolean limpiar = bundle.getBoolean("RECARGA");
	    	      if (limpiar) {
                    // A null adapter makes setupList build a new one, so every row is redrawn. The list starts again at page 1 (a
                    // push's reload too), without the scroll listeners of earlier loads, whose counts are of the list it replaces.
                    adapter = null; //Para que pinte de nuevo todos.
                    clearMensajes();
                    currentPage = 1;
                    recyclerView.clearOnScrollListeners();
	    	      } 
	    	      if (results!=null) {
                    // A page with fewer than 25 results, or the whole tray (download all), marks the end of the list; a full page (another tray, a reload) pages again.
                    lastPage = results.size() < 25 || bundle.getInt("RECIENTES", 1) == 0;
	    	      	mensajes.addAll(results);
	    	      }
	    	}
	    	// Runs even when the broadcast has no extras, so the spinner stops and the label
	    	// updates anyway.
	    	refreshList();
		} else if (intent.getAction().equals(
	                "com.ralvitro.qeapp.MensajesServicios.ERROR")) {
	        	//Modificar la IU.
                String error = intent.getStringExtra("ERROR");
                stopRefreshing();
	        	Utilidades.showSnackbar(coordinatorLayout, (getString(R.string.error_generico) + error));
			}
	    } 
    }
    /**
     * Implemented by the host activity to receive the current unread count.
     */
    public interface OnIntLeidosListener {
        void onUnreadChanged(int i);
    }
}
