/*
 * Shows the user's meeting records in a list with a status filter spinner, swipe-to-refresh, a
 * menu entry for a calendar view, and report generation for a selected meeting. onResume calls
 * refreshData. The first time, refreshData fills the spinner, then either queues a POST to
 * RegActaDeReunionServlet or redraws the list it already has through updateAdapter. loadingState
 * and the emptiness of reunionItems together decide which of the two happens. Swipe-to-refresh
 * runs reloadData, which clears the list and resets the state so that refreshData loads again.
 * Taps on a meeting arrive through the ReunionSelListener singleton and go to stateChanged.
 */
package com.ralvitro.qeapp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Build;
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

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.ralvitro.qeapp.activities.CalendarioReunionesActivity;
import com.ralvitro.qeapp.adapter.AuxiliarAdapter;
import com.ralvitro.qeapp.adapter.ReunionesAdapter;
import com.ralvitro.qeapp.model.AuxiliarItem;
import com.ralvitro.qeapp.model.ReunionItem;
import com.ralvitro.qeapp.model.ReunionSelListener;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;
import java.util.Arrays;

public class ReunionesFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, ReunionSelListener.OnReunionSelListener{

    /**
     * Base server URL read from the shared transfer holder. Servlet names are appended to it
     * directly, so it must end with whatever separator the server expects.
     */
    private String urlServlets = "";

    private ListView reunionesList;
    private SwipeRefreshLayout swipeRefresh;
    private Spinner estadoSpinner;

    private String[] estadosArray;
    private TypedArray colorsArray;

    private TraspasoDatos transferData;

    /**
     * Public and filled in place, so the same list object is handed to the adapter and to the
     * calendar screen.
     */
    public ArrayList<ReunionItem> reunionItems;
    /**
     * Spinner entries. They are built once when the list is empty and kept for the fragment's
     * lifetime.
     */
    private ArrayList<AuxiliarItem> auxiliarItems;

    CoordinatorLayout coordinatorLayout;

    ReunionItem selectedReunion;
    AuxiliarItem selectedAuxiliar;
    Context context;
    Long idUsuario;
    Integer cid;
    Integer year;
    Integer idEsquema;

    ReunionesAdapter reunionesAdapter;
    TextView progressText;
    RelativeLayout progressLayout;

    /**
     * Set to 1 by loadReuniones and back to 0 by reloadData or onPause. While it is 1, refreshData
     * redraws the current list instead of sending another request.
     */
    private int loadingState = 0; // 0: sin cargar nada / 1: cargando reuniones

    public ReunionesFragment()
    {
        // The shared holder is taken in the constructor so it is available before onCreate reads
        // the session values from it.
        transferData = AppController.getInstance().getTraspasoDatos();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Listado actas de reunion")
                .putContentType("Reuniones")
                .putContentId("reuniones-100"));


        // The session values are copied once here. Later changes in the holder are not seen until
        // the fragment is created again.
        urlServlets = transferData.getURLSERVLETS();

        context = this.getActivity();

        // Both lists are created in onCreate rather than onCreateView, so their contents outlive a
        // destroyed and rebuilt view.
        auxiliarItems = new ArrayList<AuxiliarItem>();

        reunionItems = new ArrayList<ReunionItem>();

        estadosArray = this.getActivity().getResources().getStringArray(R.array.estados_reuniones);
        // This TypedArray is recycled in refreshData right after the spinner colours are read from
        // it, so it can only be read during that first build.
        colorsArray = this.getActivity().getResources().obtainTypedArray(R.array.arrColEstEntrevista);

        cid = transferData.getCID();
        year = transferData.getYEAR();
        idEsquema = transferData.getIDESQUEMA();
        idUsuario = transferData.getIDUSUARIO();

        setHasOptionsMenu(true);

        // Registers this fragment with the singleton. onDestroy clears it again so the singleton
        // does not call into a destroyed fragment.
        ReunionSelListener.getInstance().setListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reuniones, container,
                false);

        reunionesList = (ListView) rootView.findViewById(R.id.list_reuniones);

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        estadoSpinner = (Spinner) rootView.findViewById(R.id.spnEstadosReuniones);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorlayout1);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.progressBar1);
        progressText = (TextView) progressLayout.findViewById(R.id.textPrBar);

        // The progress overlay stays hidden until a load or report generation shows it.
        Utilidades.hideLayout(progressLayout);

        reunionesList.setItemsCanFocus(false);

        estadoSpinner.setOnItemSelectedListener(new ReunionesItemSelectedListener(this));
        // A new view's spinner (Back) gets the filters kept from the first view.
        if (auxiliarItems.size() > 0) {
            estadoSpinner.setAdapter(new AuxiliarAdapter(context, auxiliarItems));
        }

        // Swipe stays disabled until the first data is shown, so a swipe cannot start a second
        // request during the initial load.
        setupRefresh();

        return rootView;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_entrevistas, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_view_calendar) {
            Intent calendarIntent = new Intent(context, CalendarioReunionesActivity.class);
            // The current list is placed in the shared holder before the calendar activity starts,
            // so that activity can read the same meetings.
            transferData.setReunionItems(reunionItems);
            startActivity(calendarIntent);
            this.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }

        // The superclass result is returned even after the calendar item was handled here.
        return super.onOptionsItemSelected(item);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // If no extras are present, the result stays 0 and no reload happens. Only RESULTADO equal
        // to 1 triggers reloadData.
        Integer result = 0;

        if(resultCode == Activity.RESULT_OK){
            if(data.getExtras() != null) {
                result = data.getExtras().getInt("RESULTADO");
            }

            if(result == 1) {
                reloadData();
            }
        }
    }

    private void setupRefresh(){
        swipeRefresh.setOnRefreshListener(this);

        setRefreshColors();

        disableRefresh();
    }

    private void loadReuniones()
    {
        Utilidades.showLayoutWithText(progressLayout, progressText, "Cargando actas de reunión.Por favor espere...");

        // The state is set before the request is queued. A refreshData call during the load, for
        // example from onResume, then redraws the list instead of sending a duplicate request.
        loadingState = 1;
        ReunionActaLookupRequest rmJsonReuniones = new ReunionActaLookupRequest(this, Request.Method.POST, urlServlets + "RegActaDeReunionServlet",
                new ReunionesResponseListener(this),
                new ReunionesErrorListener(this));

        // The tag groups this request in the app-wide queue. onPause asks AppController to cancel
        // requests.
        AppController.getInstance().addToRequestQueue(rmJsonReuniones, "tag_reuniones_prof");
    }

    /*
    *  Función llamada desde onRefresh de SwipeRefreshLayout
    *
    * */
    private void reloadData()
    {
        startRefreshing();

        disableRefresh();

        // Resetting the state together with the list lets refreshData treat the fragment as
        // unloaded and request the data again.
        loadingState = 0;

        if(reunionItems != null)
            reunionItems.clear();

        // When offline, the spinner animation is stopped and swipe is re-enabled so the user can
        // try again.
        if (!Utilidades.isNetworkConnected(context)) {
            Utilidades.showInternetError(context);
            stopRefreshing();
            enableRefresh();
        }else{
            refreshData();
        }
    }

    final void updateAdapter()
    {
        // A new adapter is built over the shared list on every redraw, so items added to
        // reunionItems elsewhere appear here.
        reunionesAdapter = new ReunionesAdapter(context, reunionItems);


        if(swipeRefresh.isRefreshing())
        {
            stopRefreshing();
        }

        reunionesList.invalidateViews();
        reunionesList.setAdapter(reunionesAdapter);

        if(reunionesAdapter != null && selectedAuxiliar != null){
            // The selected spinner ID is reapplied as a filter string, for example "-1" for all
            // active meetings or "2" for the second state name.
            reunionesAdapter.getFilter().filter(selectedAuxiliar.getID().toString());
        }

        // Swipe is enabled only after the list has been redrawn, which ends the disabled period
        // started by a load or reload.
        enableRefresh();
    }

    private void setRefreshColors(){
        swipeRefresh.setColorSchemeColors(
                ContextCompat.getColor(context, R.color.list_item_title_blue),
                ContextCompat.getColor(context, R.color.list_background_white),
                ContextCompat.getColor(context, R.color.list_item_title_blue),
                ContextCompat.getColor(context, R.color.list_background_white)); // Set the color scheme of the swipeRefreshLayout with 4 colors
    }

    private void refreshData()
    {
        // Spinner entries are built only when the list is empty, so they are built once per
        // fragment instance.
        if(auxiliarItems.size() == 0) {

            //Todas las reuniones activas
            AuxiliarItem qestadoTodasActivas = new AuxiliarItem();
            qestadoTodasActivas.setID(-1);
            qestadoTodasActivas.setNOMBRE("Todas las reuniones activas");
            qestadoTodasActivas.setCOLOR(R.color.list_item_title_black);
            auxiliarItems.add(qestadoTodasActivas);


            // Todas las reuniones
            AuxiliarItem qEstadoTodas = new AuxiliarItem();
            qEstadoTodas.setID(0);
            qEstadoTodas.setNOMBRE("Todas las reuniones");
            qEstadoTodas.setCOLOR(R.color.list_item_title_black);
            auxiliarItems.add(qEstadoTodas);

            // Estados
            for (String s : estadosArray) {
                AuxiliarItem qTmp = new AuxiliarItem();
                // The first two entries use IDs -1 and 0, so state names are numbered from 1. With
                // three names the IDs are 1, 2 and 3. indexOf returns the first match, so repeated
                // names get the ID of the first one.
                qTmp.setID((Arrays.asList(estadosArray).indexOf(s)) + 1);
                // The colour is taken from the same index in the colour array. If that entry has
                // no resource, the default value 1 is used.
                qTmp.setCOLOR(colorsArray.getResourceId((Arrays.asList(estadosArray).indexOf(s)), 1));
                qTmp.setNOMBRE(s);
                auxiliarItems.add(qTmp);
            }

            // The recycle happens after the loop, because every getResourceId call above needs the
            // array to be valid.
            colorsArray.recycle();
            AuxiliarAdapter auxiliarAdapter = new AuxiliarAdapter(context, auxiliarItems);
            estadoSpinner.setAdapter(auxiliarAdapter);
        }

        // A request is sent only when nothing is loading and no meetings are held. If a load is in
        // progress or a list is already present, for example when coming back from the calendar,
        // the list is only redrawn.
        if(loadingState == 0 && reunionItems.size() == 0) {
            if (!Utilidades.isNetworkConnected(context)) {
                Utilidades.showInternetError(context);

                if(swipeRefresh.isRefreshing())
                {
                    stopRefreshing();
                }
            }else{
                // Swipe is disabled before the load so a pull cannot overlap the request.
                disableRefresh();
                loadReuniones();
            }
        }else{
            updateAdapter();
        }
    }

    @Override
    public void onRefresh() {
        reloadData();
    }

    void disableRefresh()
    {
        swipeRefresh.setEnabled(false);
    }

    void enableRefresh()
    {
        swipeRefresh.setEnabled(true);
    }

    void stopRefreshing()
    {
        swipeRefresh.setRefreshing(false);
    }

    void startRefreshing()
    {
        swipeRefresh.setRefreshing(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppController.getInstance().cancelAllRequests();
        // Resetting the state lets the next onResume request the data again if the list is still
        // empty after the cancellation.
        loadingState = 0;
        // The overlay is hidden here because a cancelled request may never reach the code that
        // would hide it.
        Utilidades.hideLayout(progressLayout);
    }

    @Override
    public void onDestroy() {
        ReunionSelListener.getInstance().setListener(null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Request code 1 is the code used in checkStoragePermission, so only that storage request
        // leads to a report.
        if(requestCode == 1)
        {
            if(grantResults.length > 0  && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                generateReport();
            }else{
                Utilidades.showSnackbar(coordinatorLayout, getString(R.string.errorpermisionadjuntodescarga));
            }
        }
    }

    @Override
    public void stateChanged() {

        selectedReunion = ReunionSelListener.getInstance().getReunionItemSeleccionada();

        // Option 1 asks for a report after the storage permission check. Option 2 shows the
        // meeting type. Any other option only updates selectedReunion.
        if (ReunionSelListener.getInstance().getOpcion() == 1) {
            checkStoragePermission();
        } else if (ReunionSelListener.getInstance().getOpcion() == 2) {

            Integer tipoReunion = selectedReunion.getTIPOREUNION();

            String mensaje;

            // Type 1 means a group meeting and 2 an improvement-area meeting. Every other value,
            // including 0, is shown as a normal meeting.
            switch (tipoReunion)
            {
                case 1:
                    mensaje = "Reunión grupal";
                    break;
                case 2:
                    mensaje = "Reunión área mejora";
                    break;
                default:
                    mensaje = "Reunión normal";
                    break;
            }

            Utilidades.showSnackbar(coordinatorLayout, mensaje);
        }

    }

    private void checkStoragePermission(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);

            // PERMISSION_GRANTED is 0, so any other value means the permission is missing and a
            // request with code 1 is made.
            if (permissionCheck != 0) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},1);
            } else {
                generateReport();
            }
         } else {
             // Below Jelly Bean the runtime check is skipped and the report is generated at once.
             generateReport();
        }

    }

    private void generateReport()
    {
        Utilidades.showLayoutWithText(progressLayout, progressText, "Generando desarrollo reunión. Por favor espere...");

        // The report uses the same servlet as the list load. Only the request class and the
        // listeners differ, so the request type must set the action.
        GenerateActaRequest rmJsonRequest = new GenerateActaRequest(this, Request.Method.POST, urlServlets + "RegActaDeReunionServlet",
                new ReunionUrlListener(this),
                new ReunionErrorListener(this));

        AppController.getInstance().addToRequestQueue(rmJsonRequest, "tag_genera_reunion");
    }


}
