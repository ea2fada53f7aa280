/*
 * Runs the home screen: a week calendar list tied to a calendar widget, a badge for pending
 * messages and work-day clock-in controls in the options menu and status bar. onResume calls
 * loadData, which checks clock-in state, gets the calendar filter (from the dataStore cache or a
 * server call) and then the calendar, and finds the user (in memory, the local database or a
 * background service) before checking messages. Services report back through
 * ProgressUpdateReceiver broadcasts, and its FIN handlers continue the chain. The instance is
 * retained, so filtro, selectedDate and the request queue outlive recreated views. The clock-in
 * menu items are touched only after onCreateOptionsMenu has set menuReady.
 */
package com.ralvitro.qeapp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import calendar.model.Day;
import calendar.widget.model.day.CalendarDate;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.pelleno.customcalendar.widget.CustomCalendar;
import com.ralvitro.qeapp.activities.MenuActivity;
import com.ralvitro.qeapp.activities.RegistrarJornadaLaboralActivity;
import com.ralvitro.qeapp.adapter.CalendarioAdapter;
import com.ralvitro.qeapp.model.CalendarioApps;
import com.ralvitro.qeapp.model.FiltroCalendario;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.model.UsuarioItem;
import com.ralvitro.qeapp.servicios.DatosUsuarioServicio;
import com.ralvitro.qeapp.servicios.MensajesServicios;
import com.ralvitro.qeapp.sqllite.controllers.SqlLiteServicioController;
import com.ralvitro.qeapp.utilidades.CustomFragmentManager;
import com.ralvitro.qeapp.utilidades.QePermisosManager;
import com.ralvitro.qeapp.utilidades.ServletManager;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;

public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, CalendarioAdapter.ListenerAcciones {

    private LinearLayout barraFichaje;
    private TextView barraFichajeTexto;
    CoordinatorLayout coordinatorLayout;
    TextView progressText;
    RelativeLayout progressBarLayout;
    View rootView;
    Context context;
    /**
     * App-wide store shared with other screens; it caches the calendar, its filter, the user and
     * session values such as URLs and ids.
     */
    TraspasoDatos dataStore = AppController.getInstance().getTraspasoDatos();
    UsuarioItem usuarioItem;
    SharedPreferences preferences;
    android.content.SharedPreferences.Editor editor;
    SqlLiteServicioController dbController;
    private CalendarioAdapter calendarioAdapter = null;
    JSONArray jsonArray = null;
    int unreadCount = 0;
    Long userId;
    Integer cid;
    Integer schemaId;
    Integer year;
    Typeface typeface = null;
    String urlServlets = "";
    ListView calendarListView;
    /**
     * Registered in onResume and unregistered in onPause, so broadcasts are handled only while the
     * fragment is resumed.
     */
    private ProgressUpdateReceiver progressReceiver;
    private FragmentManager fragmentManager;
    /**
     * Created on first use by loadEstadoJornada or registrarJornada, and stopped in onDestroy.
     */
    private RequestQueue requestQueue = null;
    private MenuItem jornadaMenuItem = null;
    private MenuItem pauseMenuItem = null;
    private MenuItem refreshMenuItem = null;
    private SwipeRefreshLayout swipeContainer;
    private Integer estadoJornada = -1;
    /**
     * Calendar filter. While it is null, refreshCalendario makes no request and showCalendario
     * does nothing.
     */
    private FiltroCalendario filtro = null;
    CustomCalendar calendarView = null;
    private RelativeLayout calendarioLayout = null;

    private TextView mensajeriaCounter = null;
    /**
     * Becomes true in onCreateOptionsMenu. checkAsistencia waits for it so that the clock-in state
     * is not fetched before the menu items it updates exist.
     */
    private Boolean menuReady = false;
    /**
     * Day whose week the list is scrolled to. It defaults to today in showCalendario and is kept
     * across view recreation.
     */
    private Date selectedDate = null;
    private long lastActionTime = 0L;

    /**
     * While filtro is null only the swipe indicator is cleared. On success the list is shown and cached in dataStore. On
     * error only the spinner and swipe indicator are cleared, so the previous list stays on
     * screen. The progress layout is shown after the request is issued and hidden by either
     * listener.
     */
    private void refreshCalendario() {
        if (filtro != null) {
            ServletManager servletManager = new ServletManager(context);
            servletManager.setOnSuccessListener((ServletManager.OnSuccessListener<Object>) result -> {
                ArrayList<CalendarioApps> results = (ArrayList<CalendarioApps>) result;
                showCalendario(results);
                // Caching here lets loadCalendario on the next resume show the list without a
                // request.
                dataStore.setCalendario(results);
                Utilidades.hideLayout(progressBarLayout);
                swipeContainer.setRefreshing(false);
            });
            servletManager.setOnErrorListener((ServletManager.OnErrorListener<Object>) error -> {
                Utilidades.hideLayout(progressBarLayout);
                swipeContainer.setRefreshing(false);
            });
            servletManager.loadCalendario(filtro);
            Utilidades.showLayoutWithText(progressBarLayout, progressText, "Cargando horario. Por favor espere...");
        } else {
            swipeContainer.setRefreshing(false);
        }
    }

    /**
     * Runs on every onResume. The three calls start independent work and do not wait on each
     * other.
     */
    private void loadData() {
        checkAsistencia();
        loadConfiguracion();
        loadUsuario();
    }

    private void loadConfiguracion() {
        // Cached filter first. The calendar is loaded only once a filter exists, because the
        // adapter and the request both need it.
        filtro = dataStore.getConfiguracionCalendario(context);
        if (filtro == null) {
            ServletManager servletManager = new ServletManager(context);
            servletManager.setOnSuccessListener((ServletManager.OnSuccessListener<Object>) result -> {
                filtro = (FiltroCalendario) result;
                dataStore.setConfiguracionCalendario(context, filtro);
                // Chains into the calendar load only after the filter has been stored in
                // dataStore.
                loadCalendario();
            });
            servletManager.loadCalendarConfig();
        } else {
            loadCalendario();
        }
    }

    private void setListeners() {
        // Touch and selection events from the calendar widget are handled by helper classes that
        // hold this fragment.
        calendarView.setOnTouchListener(new HomeCalendarView(this, context));
        calendarView.setCalendarListener(new HomeCalendarListener(this));
    }

    private void loadEstadoJornada() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        // POSTs to the TrabajadoresServlet endpoint under urlServlets. The response goes to
        // EstadoJornadaListener and failures to HomeFragmentErrorListener.
        JornadaStateRequest request = new JornadaStateRequest(this, Request.Method.POST, this.urlServlets + "TrabajadoresServlet",
                new EstadoJornadaListener(this), new HomeFragmentErrorListener(this));
        Utilidades.addToRequestQueue(requestQueue, request, "tag_get_estado_jornada");
    }

    private void checkMensajes() {
        // A result of 0 is treated as no inbox message stored locally for this user. In that case
        // messages are fetched by MensajesServicios (not started again if already running) and the
        // badge is updated later by its FIN broadcast. Otherwise the badge is set from the local
        // database right away.
        if (dbController.findMensajeId(" idusuario = " + this.userId + " and bandeja = 0") == 0l) {
            if (!Utilidades.isNetworkConnected(context)) {
                Utilidades.showInternetError(context);
            } else if (!Utilidades.isServiceRunning(MensajesServicios.class, context)) {
                Intent intent = new Intent(context, MensajesServicios.class);
                intent.putExtra("CURRENT_PAGE", 1);
                intent.putExtra("RECARGA", true);
                intent.putExtra("RECIENTES", 1);
                intent.putExtra("IDMENSAJEMAX", "0");
                intent.putExtra("METODO", "FGETBANDEJAENTRADATUTOR");
                getActivity().startService(intent);
            }
        } else {
            updateMensajesBadge();
        }
    }

    private void updateMensajesBadge() {
        unreadCount = dbController.countMensajesPendientes(userId);
        // Zero or a negative count hides the badge and resets its text to "0".
        if (unreadCount > 0) {
            mensajeriaCounter.setText(String.valueOf(unreadCount));
            mensajeriaCounter.setVisibility(TextView.VISIBLE);
        } else {
            mensajeriaCounter.setText("0");
            mensajeriaCounter.setVisibility(TextView.GONE);
        }
    }

    private void loadUsuario() {
        // Looks in memory, then the local database, caching the database result in dataStore even
        // when it is null.
        usuarioItem = dataStore.getUsuItem();
        if (usuarioItem == null) {
            usuarioItem = dbController.getUsuario(userId);
            dataStore.setUsuItem(usuarioItem);
        }
        if (usuarioItem == null) {
            // With no user stored anywhere, DatosUsuarioServicio fetches it. Its FIN broadcast
            // calls loadUsuario again, which then reaches checkMensajes. Messages are therefore
            // checked only once a user is known.
            if (!Utilidades.isServiceRunning(DatosUsuarioServicio.class, context)) {
                Intent intent = new Intent(context, DatosUsuarioServicio.class);
                intent.putExtra("METODO", "GETNOMBREFOTOPROFESOR");
                getActivity().startService(intent);
            }
        } else {
            checkMensajes();
        }
    }

    private void checkAsistencia() {
        // Needs the menu built, ASISTENCIA equal to 1 and the CONSULTA permission for "FY";
        // otherwise no state request is sent.
        if (menuReady &&
                Integer.valueOf(1).equals(dataStore.getASISTENCIA())
                && QePermisosManager.tienePermiso(context, QePermisosManager.TipoPermisoQe.CONSULTA, "FY")) {
            loadEstadoJornada();
        }
    }

    private void ficharJornada() {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat format2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

        // With nothing stored the default is 4, so the registration activity opens. Only a last
        // action of 0 skips the activity; it records the current time as the entry time and sends
        // state 1 straight away.
        if (!Integer.valueOf(preferences.getInt("CONTROL_LABORAL_ULTIMA_ACCION", 4))
                .equals(0)) {
            openRegistrarJornada(0l);
        } else {
            Date date = Calendar.getInstance().getTime();
            preferences.edit().putLong("CONTROL_LABORAL_FECHA_ENTRADA", date.getTime()).apply();
            registrarJornada(1);
        }
    }

    private void setupRefresh() {
        // Swipe-to-refresh calls onRefresh, which reruns refreshCalendario.
        swipeContainer.setOnRefreshListener(this);
        swipeContainer.setEnabled(true);
        swipeContainer.setColorSchemeColors(
                ContextCompat.getColor(context, R.color.list_item_title_blue),
                ContextCompat.getColor(context, R.color.list_background_white),
                ContextCompat.getColor(context, R.color.list_item_title_blue),
                ContextCompat.getColor(context, R.color.list_background_white));
    }

    private void showSinNotificacionesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogDosa);
        builder.setTitle(R.string.titulo_msg_notif);
        builder.setMessage(R.string.msg_sin_notificaciones);
        builder.setPositiveButton(R.string.entendido, new NotificacionesDialogListener(this));
        builder.setIcon(R.drawable.ic_logo);
        // Not cancelable, so only the positive button closes it.
        builder.setCancelable(false);
        builder.show();
    }


    private void pausarReanudarJornada() {
        // Last action 1 or 3 sends 2 (shown as paused by updateJornadaEstado), and 2 sends 3
        // (shown as started). Any other value, including the default 0, does nothing.
        int ultimaAccion = Integer.valueOf(preferences.getInt("CONTROL_LABORAL_ULTIMA_ACCION", 0));
        if (ultimaAccion == 1 || ultimaAccion == 3) {
            registrarJornada(2);
        } else if (ultimaAccion == 2) {
            registrarJornada(3);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the one used by openRegistrarJornada. The returned state defaults
        // to 0 if the extra is absent.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                int estadoJornada = data.getIntExtra("CONTROL_LABORAL_ULTIMA_ACCION", 0);
                updateJornadaEstado(estadoJornada);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Retained across configuration changes, so fields such as filtro, selectedDate and
        // requestQueue survive while views are rebuilt in onCreateView.
        setRetainInstance(true);

        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/TrebuchetMS.ttf");
        preferences = getActivity().getSharedPreferences("MisPreferenciasQe", Context.MODE_PRIVATE);
        context = getActivity();
        this.dbController = dataStore.getDbController(context);
        // A pending REFRESCAR flag resets the stored notification text and count once, then clears
        // itself.
        if (preferences.getBoolean("REFRESCAR", false)) {
            editor = preferences.edit();
            editor.putString("TEXTNOTIFICA", "");
            editor.putInt("NUMNOTIFICA", 0);
            editor.putBoolean("REFRESCAR", false);
            editor.apply();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first keeps items from being added twice when the menu is rebuilt.
        menu.clear();

        inflater.inflate(R.menu.menu, menu);
        jornadaMenuItem = menu.findItem(R.id.accion_iniciar_finalizar_jornada);
        pauseMenuItem = menu.findItem(R.id.accion_pausar_reanudar_jornada);
        refreshMenuItem = menu.findItem(R.id.accion_refresh_calendario);
        menuReady = true;
        refreshMenuItem.setVisible(true);
        // Users without attendance or the "FY" permission never see the clock-in items. Otherwise
        // the current state is fetched now that menuReady is true.
        if (Integer.valueOf(1).equals(dataStore.getASISTENCIA())
                && QePermisosManager.tienePermiso(context, QePermisosManager.TipoPermisoQe.CONSULTA, "FY")) {
            checkAsistencia();
        } else {
            jornadaMenuItem.setVisible(false);
            pauseMenuItem.setVisible(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Taken again for each new view because a retained instance can outlive the activity
        // captured in onCreate.
        context = getActivity();
        fragmentManager = getActivity().getSupportFragmentManager();
        calendarioLayout = (RelativeLayout) rootView.findViewById(R.id.layoutCalendario);
        calendarView = (CustomCalendar) rootView.findViewById(R.id.calendarView);
        ImageView btnIrMensajeria = (ImageView) rootView.findViewById(R.id.btnIrMensajeria);
        mensajeriaCounter = (TextView) rootView.findViewById(R.id.contadorMensajeria);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorlayout1);
        progressBarLayout = (RelativeLayout) rootView.findViewById(R.id.progressBar1);
        progressText = (TextView) progressBarLayout.findViewById(R.id.textPrBar);
        barraFichaje = (LinearLayout) rootView.findViewById(R.id.barraFichaje);
        barraFichajeTexto = (TextView) rootView.findViewById(R.id.barraFichajeTexto);
        // Null-checked because the layout may lack the clock-in bar; later calls to
        // updateJornadaEstado do not check.
        if (barraFichajeTexto != null) {
            setRoundedBackground(barraFichajeTexto, ContextCompat.getColor(context, R.color.barra_fichaje_sin_iniciar));
        }

        swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        setupRefresh();

        if (Integer.valueOf(1).equals(dataStore.getASISTENCIA())
                && QePermisosManager.tienePermiso(context, QePermisosManager.TipoPermisoQe.CONSULTA, "FY")) {
            if (barraFichaje != null) {
                barraFichaje.setVisibility(TextView.VISIBLE);
            }
        } else {
            if (barraFichaje != null) {
                barraFichaje.setVisibility(TextView.GONE);
            }
        }
        btnIrMensajeria.setOnClickListener(new HomeClickListener(this));
        calendarListView = (ListView) rootView.findViewById(R.id.listViewCalendario);
        // Session values are reread from dataStore on every view creation.
        urlServlets = dataStore.getURLSERVLETS();
        cid = dataStore.getCID();
        userId = dataStore.getIDUSUARIO();
        schemaId = dataStore.getIDESQUEMA();
        year = dataStore.getYEAR();
        Utilidades.hideLayout(progressBarLayout);
        // The no-notifications dialog appears only when RECORDAR_PASS is stored as false and
        // dataStore says it has not been shown yet.
        if (!preferences.getBoolean("RECORDAR_PASS", true)) {
            if (!dataStore.getMsgNotificacionesMostrado()) {
                showSinNotificacionesDialog();
            }
        }
        setListeners();
        // Retained: a new view's calendar (Back, a turn) picks the day whose week the list shows, not today.
        if (selectedDate != null) {
            Calendar day = Calendar.getInstance();
            day.setTime(selectedDate);
            calendarView.setSelectedDay(Day.of(day));
        }
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.accion_iniciar_finalizar_jornada:
                ficharJornada();
                return true;
            case R.id.accion_pausar_reanudar_jornada:
                pausarReanudarJornada();
                return true;
            case R.id.accion_refresh_calendario:
                refreshCalendario();
                return true;
            default:
                break;
        }
        // Returns true for unknown items too, so every selection is treated as handled here.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (progressReceiver != null) {
                // Set to null afterwards so that a second onPause does not unregister it again. A
                // failure is only logged.
                getActivity().unregisterReceiver(progressReceiver);
                progressReceiver = null;
            }
        } catch (Exception ex) {
            Utilidades.logException(ex);
        }
        // Cancels requests tagged "tag_horario_prof" in the AppController queue; requests in this
        // fragment's own queue are left alone.
        AppController.getInstance().cancelPendingRequests("tag_horario_prof");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Stops this fragment's queue, which holds clock-in requests; this happens only on
            // destroy, not on pause.
            requestQueue.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data loading starts before the receiver is registered on the lines below.
        loadData();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ralvitro.qeapp.MensajesServicios.PROGRESO");
        intentFilter.addAction("com.ralvitro.qeapp.MensajesServicios.FIN");
        intentFilter.addAction("com.ralvitro.qeapp.MensajesServicios.ERROR");
        intentFilter.addAction("com.ralvitro.qeapp.DatosUsuarioServicio.PROGRESO");
        intentFilter.addAction("com.ralvitro.qeapp.DatosUsuarioServicio.FIN");
        intentFilter.addAction("com.ralvitro.qeapp.DatosUsuarioServicio.ERROR");
        intentFilter.addAction("com.ralvitro.qefamilia.RegistroService.PROGRESO");
        intentFilter.addAction("com.ralvitro.qefamilia.RegistroService.FIN");
        intentFilter.addAction("com.ralvitro.qefamilia.RegistroService.ERROR");
        progressReceiver = new ProgressUpdateReceiver();
        getActivity().registerReceiver(progressReceiver, intentFilter);
    }

    private void loadCalendario() {
        // Cached calendar first; only a cache miss triggers a server request.
        ArrayList<CalendarioApps> calendario = dataStore.getCalendario(context);
        if (calendario != null) {
            showCalendario(calendario);
        } else {
            refreshCalendario();
        }
    }


    @Override
    public void onRefresh() {
        refreshCalendario();
    }

    @Override
    public void onMisAlumnosClick(CalendarioApps calendarioApps, Bundle args) {
        ((MenuActivity) getActivity()).showTitle(CustomFragmentManager.Screen.MIS_ALUMNOS.ordinal());
        CustomFragmentManager.getInstance().showScreen(getActivity(), CustomFragmentManager.Screen.MIS_ALUMNOS, args);
    }

    void registrarJornada(Integer estado) {
        if (this.requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(context);
        }
        // The requested state is sent in the request and also passed to the success listener.
        RegistrarJornadaRequest request = new RegistrarJornadaRequest(this, Request.Method.POST, this.urlServlets + "TrabajadoresServlet",
                new RegistrarJornadaListener(this, estado), new RegistrarJornadaErrorListener(this), estado);
        Utilidades.addToRequestQueue(requestQueue, request, "tag_registrar_jornada");
    }

    void openMensajes(int idTipoMensaje, boolean nuevos) {
        MensajesFragment fragment = null;
        // Only type 1 opens a screen; the MENNUEVOS flag is saved before the fragment replaces
        // this one. Other types do nothing.
        if (idTipoMensaje == 1) {
            preferences.edit().putBoolean("MENNUEVOS", nuevos).apply();
            fragment = new MensajesFragment();
        }
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
            transaction.replace(R.id.frame_container, fragment);
            transaction.commit();
        }
    }

    void selectDate(Date date) {
        // Stored even when there is no adapter yet, so showCalendario applies it later.
        selectedDate = date;
        if (calendarioAdapter != null) {
            Integer pos = calendarioAdapter.selectDate(date);
            if (calendarListView != null) {
                // The adapter returns the row for the date, or null; a null position scrolls to
                // the first row after the header.
                if (pos != null) {
                    calendarListView.setSelection(pos);
                } else {
                    calendarListView.setSelectionAfterHeaderView();
                }
            }
        }
    }

    private void showCalendario(ArrayList<CalendarioApps> calendario) {
        if (calendario != null) {
            // Needs both a list and a filter; if either is missing, the old adapter and list stay
            // as they are.
            if (filtro != null) {
                calendarioAdapter = new CalendarioAdapter(context, calendario, filtro, this);
                calendarListView.setAdapter(calendarioAdapter);
                if (selectedDate == null) {
                    selectedDate = Calendar.getInstance().getTime();
                }
                selectDate(selectedDate);
            }
        }
    }

    void openRegistrarJornada(Long idEstadoLast) {
        Intent jornadaIntent = new Intent(context, RegistrarJornadaLaboralActivity.class);
        jornadaIntent.putExtra("CONTROL_LABORAL_FECHA_ENTRADA", idEstadoLast);
        // Request code 1 is checked in onActivityResult.
        startActivityForResult(jornadaIntent, 1);
    }

    void updateJornadaEstado(Integer estado) {
        // States: -1 no work day, 0 not started (only the start item shown), 1 and 3 started, 2
        // paused, 4 stopped, 5 exempt. For any other value the menu items are left unchanged, but
        // the status bar is still made visible. The menu items must already exist when this runs.
        switch (estado) {
            case -1:
                pauseMenuItem.setVisible(false);
                jornadaMenuItem.setVisible(false);
                pauseMenuItem.setIcon(R.drawable.ic_pause_circle_white);
                jornadaMenuItem.setIcon(R.drawable.ic_fichar_in);
                pauseMenuItem.setTitle(R.string.fichar_pausar);
                setRoundedBackground(barraFichajeTexto, ContextCompat.getColor(context, R.color.barra_fichaje_detenido));
                barraFichajeTexto.setText(context.getString(R.string.fichaje_estado_sin_jornada));
                break;
            case 2:
                pauseMenuItem.setIcon(R.drawable.ic_play_circle_white);
                jornadaMenuItem.setIcon(R.drawable.ic_fichar_out);
                pauseMenuItem.setTitle(R.string.fichar_reanudar);
                pauseMenuItem.setVisible(true);
                jornadaMenuItem.setVisible(true);
                setRoundedBackground(barraFichajeTexto, ContextCompat.getColor(context, R.color.barra_fichaje_pausado));
                barraFichajeTexto.setText(context.getString(R.string.fichaje_estado_pausado));
                break;
            case 3:
            case 1:
                pauseMenuItem.setIcon(R.drawable.ic_pause_circle_white);
                jornadaMenuItem.setIcon(R.drawable.ic_fichar_out);
                pauseMenuItem.setTitle(R.string.fichar_pausar);
                pauseMenuItem.setVisible(true);
                jornadaMenuItem.setVisible(true);
                setRoundedBackground(barraFichajeTexto, ContextCompat.getColor(context, R.color.barra_fichaje_iniciado));
                barraFichajeTexto.setText(context.getString(R.string.fichaje_estado_iniciado));
                break;
            case 0:
                pauseMenuItem.setVisible(false);
                jornadaMenuItem.setVisible(true);
                pauseMenuItem.setIcon(R.drawable.ic_pause_circle_white);
                jornadaMenuItem.setIcon(R.drawable.ic_fichar_in);
                pauseMenuItem.setTitle(R.string.fichar_pausar);
                setRoundedBackground(barraFichajeTexto, ContextCompat.getColor(context, R.color.barra_fichaje_sin_iniciar));
                barraFichajeTexto.setText(context.getString(R.string.fichaje_estado_sin_iniciar));
                break;
            case 4:
                pauseMenuItem.setVisible(false);
                jornadaMenuItem.setVisible(false);
                pauseMenuItem.setIcon(R.drawable.ic_pause_circle_white);
                jornadaMenuItem.setIcon(R.drawable.ic_fichar_in);
                pauseMenuItem.setTitle(R.string.fichar_pausar);
                setRoundedBackground(barraFichajeTexto, ContextCompat.getColor(context, R.color.barra_fichaje_detenido));
                barraFichajeTexto.setText(context.getString(R.string.fichaje_estado_detenido));
                break;
            case 5:
                pauseMenuItem.setVisible(false);
                jornadaMenuItem.setVisible(false);
                pauseMenuItem.setIcon(R.drawable.ic_pause_circle_white);
                jornadaMenuItem.setIcon(R.drawable.ic_fichar_in);
                pauseMenuItem.setTitle(R.string.fichar_pausar);
                setRoundedBackground(barraFichajeTexto, ContextCompat.getColor(context, R.color.barra_fichaje_sin_iniciar));
                barraFichajeTexto.setText(context.getString(R.string.fichaje_estado_exento));
                break;
        }
        barraFichajeTexto.setVisibility(TextView.VISIBLE);
    }

    private void setRoundedBackground(TextView textView, int color) {
        GradientDrawable shape = new GradientDrawable();
        // Radius is in pixels, so the rounding looks smaller on denser screens.
        shape.setCornerRadius(20);
        shape.setColor(color);
        // setBackground was added in API 16; older versions use setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT < 16) {
            textView.setBackgroundDrawable(shape);
        } else {
            textView.setBackground(shape);
        }
    }

    @Override
    public void onParteAnotacionesClick(CalendarioApps calendarioApps, Bundle args) {
        ((MenuActivity) getActivity()).showTitle(CustomFragmentManager.Screen.PARTE_ANOTACIONES.ordinal());
        CustomFragmentManager.getInstance().showScreen(getActivity(), CustomFragmentManager.Screen.PARTE_ANOTACIONES, args);
    }


    Date toDate(CalendarDate saDate) {
        Date date = null;
        if (saDate != null) {
            try {
                Calendar calendar = Calendar.getInstance();
                // Month is passed to Calendar.set unchanged, and Calendar months start at 0. The
                // hour, minute and second of the current time are kept.
                calendar.set(saDate.getYear(), saDate.getMonth(), saDate.getDay());
                date = calendar.getTime();
            } catch (Exception e) {

            }
        }
        // Null when the input is null or Calendar throws, because any exception is swallowed.
        return date;
    }

    /**
     * Sorts service broadcasts by action. PROGRESO shows the spinner with a message, FIN hides it
     * and moves on (message FIN refreshes the badge, user FIN reruns loadUsuario), and ERROR hides
     * it and shows a toast. RegistroService actions only toggle the spinner.
     */
    public class ProgressUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.ralvitro.qeapp.MensajesServicios.PROGRESO")) {
                Utilidades.showLayoutWithText(progressBarLayout, progressText, "Cargando mensajes. Por favor espere...");
            } else if (intent.getAction().equals("com.ralvitro.qeapp.MensajesServicios.FIN")) {
                Utilidades.hideLayout(progressBarLayout);
                updateMensajesBadge();
            } else if (intent.getAction().equals("com.ralvitro.qeapp.MensajesServicios.ERROR")) {
                Toast.makeText(context, R.string.error_generico, Toast.LENGTH_SHORT).show();
                Utilidades.hideLayout(progressBarLayout);
            } else if (intent.getAction().equals("com.ralvitro.qeapp.DatosUsuarioServicio.ERROR")) {
                Toast.makeText(context, R.string.error_generico, Toast.LENGTH_SHORT).show();
                Utilidades.hideLayout(progressBarLayout);
            } else if (intent.getAction().equals("com.ralvitro.qeapp.DatosUsuarioServicio.FIN")) {
                Utilidades.hideLayout(progressBarLayout);
                loadUsuario();
            } else if (intent.getAction().equals("com.ralvitro.qeapp.DatosUsuarioServicio.PROGRESO")) {
                Utilidades.showLayoutWithText(progressBarLayout, progressText, "Obteniendo datos del usuario. Por favor espere...");
            } else if (intent.getAction().equals("com.ralvitro.qefamilia.RegistroService.ERROR")) {
                Toast.makeText(context, R.string.error_generico, Toast.LENGTH_SHORT).show();
                Utilidades.hideLayout(progressBarLayout);
            } else if (intent.getAction().equals("com.ralvitro.qefamilia.RegistroService.FIN")) {
                Utilidades.hideLayout(progressBarLayout);
            } else if (intent.getAction().equals("com.ralvitro.qefamilia.RegistroService.PROGRESO")) {
                Utilidades.showLayoutWithText(progressBarLayout, progressText, context.getString(R.string.registrandodispositivo) + "...");

            }
        }
    }
}
