package com.ralvitro.qeapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.ralvitro.qeapp.activities.TareaNuevaActivity;
import com.ralvitro.qeapp.adapter.AuxiliarAdapter;
import com.ralvitro.qeapp.adapter.MisTareasAdapter;
import com.ralvitro.qeapp.fragments.TareaNuevaFragment;
import com.ralvitro.qeapp.model.AuxiliarItem;
import com.ralvitro.qeapp.model.MisTareasListener;
import com.ralvitro.qeapp.model.TareaItem;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.utilidades.CustomFragmentManager;
import com.ralvitro.qeapp.utilidades.FechaHoraTareasComparator;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;

/**
 * Lists the user's tasks with a filter spinner for uncompleted, completed or all tasks. In
 * two-pane mode a new task opens as a fragment in the detail frame, otherwise as an activity.
 * Changes come back through onActivityResult or stateChanged, and both end in applyResult.
 */
public class MisTareasFragment extends Fragment implements MisTareasListener.OnExitoTareaListener {

  TraspasoDatos sharedData = AppController.getInstance().getTraspasoDatos();// Objeto en el que guardamos los datos para pasarlos a otros fragmentos.

  Context context;

  View rootView;

  // The state it was made again with (a turn), handed on while no view has read it (under another screen)
  Bundle estadoGuardado;

  FrameLayout detailFrame;

  Spinner filterSpinner;

  ListView listView;

  ImageView btnNuevaTarea;

  MisTareasAdapter tareasAdapter;

  AuxiliarAdapter auxAdapter;

  ArrayList<TareaItem> tareas;

  ArrayList<AuxiliarItem> filtros;

  CoordinatorLayout coordinatorLayout;

  RelativeLayout progressBar;

  FragmentManager fragmentManager;

  TextView progressText;

  TareaItem selectedTarea;

  AuxiliarItem selectedFiltro;

  int lastOption;

  boolean dualPane = false;

  String servletUrl = "";

  JSONArray jsonTareas = null;

  Long idPadre;

  Integer cid;

  Integer year;

  Integer idEsquema;

  public MisTareasFragment() {
    /* Requiere un constructor público sin argumentos. */
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK is handled, and its Intent must carry extras. A missing RESULTADO, PANTALLA
    // or OPCION reads as 0, and PANTALLA 0 changes nothing in the list.
    if (resultCode==Activity.RESULT_OK) {
      TareaItem tarea = data.getExtras().getParcelable("TAREAGRABADA");
      applyResult(data.getExtras().getInt("RESULTADO"), data.getExtras().getInt("PANTALLA"), data.getExtras().getInt("OPCION"), tarea);
    }
  }

  @SuppressWarnings("deprecation")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    estadoGuardado = savedInstanceState;

    // Obtenemos las fragmentmanager:
    fragmentManager = getActivity().getSupportFragmentManager();

    setHasOptionsMenu(true);

    servletUrl = sharedData.getURLSERVLETS();
    // Obtenemos datos configuraciuón:
    context = this.getContext();
    tareas = new ArrayList<>();
    filtros = new ArrayList<>();
    // These values are copied once here; openNuevaTarea unboxes them, so none may be null by then.
    cid = sharedData.getCID();
    year = sharedData.getYEAR();
    idEsquema = sharedData.getIDESQUEMA();
    idPadre = sharedData.getIDUSUARIO();

    // Registers this fragment on the MisTareasListener singleton so results reported there reach
    // applyResult through stateChanged.
    MisTareasListener.getInstance().setListener(this);

  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    try {
      menu.clear(); // borramos los menús definidos en otro fragment.
    } catch (Exception e) {
      Utilidades.showErrorSnackbar(coordinatorLayout, e, context, getString(R.string.error_generico));
    }
    // dualPane is only set in onCreateView; in two-pane mode btnNuevaTarea replaces the new-task
    // menu entry.
    if (!dualPane) {
      inflater.inflate(R.menu.menu_mistareas, menu);
    }
  }

  @SuppressWarnings("deprecation")
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_mistareas, container, false);

    listView = (ListView) rootView.findViewById(R.id.lstMisTareas);
    filterSpinner = (Spinner) rootView.findViewById(R.id.spnFiltro1tareas);
    coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorlayout1);
    progressBar = (RelativeLayout) rootView.findViewById(R.id.progressBar1);
    progressText = (TextView) progressBar.findViewById(R.id.textPrBar);
    detailFrame = (FrameLayout) rootView.findViewById(R.id.framelayout_mistareas_detalle);
    Answers.getInstance().logContentView(new ContentViewEvent()
            .putContentName("Listado tareas")
            .putContentType("Tareas")
            .putContentId("tareas-100")
    );

    if (detailFrame != null) {
      // The detailfragmentcontainer should only be present in the activity
      // layout when the two-pane layout is used.
      dualPane = true;

      // Imagen nueva tarea
      btnNuevaTarea = (ImageView) rootView.findViewById(R.id.btnNuevaTarea);
      btnNuevaTarea.setVisibility(View.VISIBLE);
      btnNuevaTarea.setOnClickListener(new MisTareasClickListener(this));
    }

    //--------------------------------------------------
    // Filtros
    AuxiliarItem selTodasTareas, selSinCompletar, selCompletadas;
    filtros.clear(); // Kept from onCreate: a new view (Back) builds the three entries again.
    selSinCompletar = new AuxiliarItem();
    selSinCompletar.setID(1);
    selSinCompletar.setNOMBRE("Tareas sin completar");
    // COLOR holds a color resource id, not a color value.
    selSinCompletar.setCOLOR(R.color.rojo);
    filtros.add(selSinCompletar);
// Tareas completadas
    selCompletadas = new AuxiliarItem();
    selCompletadas.setID(2);
    selCompletadas.setNOMBRE("Tareas completadas");
    selCompletadas.setCOLOR(R.color.verde);
    filtros.add(selCompletadas);
// Todas las tareas
    selTodasTareas = new AuxiliarItem();
    selTodasTareas.setID(0);
    selTodasTareas.setNOMBRE("Todas las tareas");
    selTodasTareas.setCOLOR(android.R.color.black);
    filtros.add(selTodasTareas);

    auxAdapter = new AuxiliarAdapter(context, filtros);
    filterSpinner.setAdapter(auxAdapter);
    //--------------------------------------------------

    filterSpinner.setOnItemSelectedListener(new MisTareasItemSelectedListener(this));

    listView.setOnItemClickListener(new MisTareasItemClickListener(this));

      // A new fragment loads from the server; a recreated one restores the list saved under
      // "TAREAS" and only reloads if it is missing or empty (a load cancelled by onPause).
      if (savedInstanceState == null) {
        loadTareas();
      } else {
        // Rescupera el array de tareas después de un cambio de configuración (giro pantalla).
        tareas = savedInstanceState.getParcelableArrayList("TAREAS");
        if (tareas == null || tareas.isEmpty()) {
          loadTareas();
        } else {
          showTareas();
          Utilidades.hideLayout(progressBar);
        }
      }

    return rootView;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle action bar item clicks here. The action bar will
    // automatically handle clicks on the Home/Up button, so long
    // as you specify a parent activity in AndroidManifest.xml.
    switch (item.getItemId()) {
      case R.id.action_nueva_tarea:
        openNuevaTarea();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Cancelamos las peticiones pendientes con esta etiqueta
    AppController.getInstance().cancelPendingRequests("tag_mistareas");
  }

  @Override
  public void onDestroy() {
    MisTareasListener.getInstance().setListener(null);
    super.onDestroy();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (CustomFragmentManager.handOnState(rootView, estadoGuardado, outState)) return;

    // Restored in onCreateView under the same key; TareaItem must be Parcelable for this.
    outState.putParcelableArrayList("TAREAS", tareas);

  }

  @Override
  public void stateChanged() {
    // Reads the result fields stored in the MisTareasListener singleton and applies them as
    // onActivityResult would.
    applyResult(MisTareasListener.getInstance().getResultado(), MisTareasListener.getInstance().getPantalla(), MisTareasListener.getInstance().getOpcion(), MisTareasListener.getInstance().getTAREAGRABADA());
  }

  /**
   * PANTALLA 1 with RESULTADO 1 completes selectedTarea. PANTALLA 2 acts by OPCION: 0 adds the
   * returned task, 1 copies its description, 2 completes and 3 reopens selectedTarea.
   * selectedFiltro must be set once an adapter exists, since its ID reruns the filter.
   */
  private void applyResult(int resultado, int pantalla, int opcion, TareaItem tarea) {
    if (dualPane) androidx.core.app.ActivityCompat.invalidateOptionsMenu(getActivity());

    // Según la pantalla desde la que se llama.
    if (pantalla == 1) {
      if (resultado == 1) {
        if (selectedTarea != null) {
          // Marcamos tarea como completada:
          selectedTarea.setFECHAFINALIZACION(Utilidades.getNowAsString());
          selectedTarea.setCOMPLETADA(1);
          selectedTarea.setSELECTED(0);
          // Actualizamos la listview:
          if (tareasAdapter != null) {
            tareasAdapter.notifyDataSetChanged();
            tareasAdapter.getFilter().filter(selectedFiltro.getID().toString());
          }
        }
      }
    } else if (pantalla == 2) {
      switch (opcion) {
        case 0:
          // NUEVA
          tareas.add(tarea);
          // Re-sorted with FechaHoraTareasComparator so the new task takes its place in the order
          // rather than staying at the end.
          Collections.sort(tareas, new FechaHoraTareasComparator());
          break;
        case 1:
          if (selectedTarea != null) {
            selectedTarea.setDESCRIPCION(tarea.getDESCRIPCION());
            selectedTarea.setSELECTED(0);
          }
          break;
        case 2:
          if (selectedTarea != null) {
            selectedTarea.setFECHAFINALIZACION(Utilidades.getNowAsString());
            selectedTarea.setCOMPLETADA(1);
            selectedTarea.setSELECTED(0);
          }
          break;
        case 3:
          if (selectedTarea != null) {
            // Reopening clears the end date to an empty string, not null.
            selectedTarea.setFECHAFINALIZACION("");
            selectedTarea.setCOMPLETADA(0);
            selectedTarea.setSELECTED(0);
          }
          break;
      }
      // Actualizamos la listview:
      if (tareasAdapter != null) {
        // Rerunning the current filter makes the list reflect the changed COMPLETADA values.
        tareasAdapter.notifyDataSetChanged();
        tareasAdapter.getFilter().filter(selectedFiltro.getID().toString());
      }
    }
  }

  // Conexiones a los Servlets:

  /**
   * Solicita al Servlet los datos de las tareas del usuario.
   */
  private void loadTareas() {
    Utilidades.showLayoutWithText(progressBar, progressText, "Cargando mis tareas. Por favor espere..."); // Cargamos la barra de progreso.

    // Its tag, "tag_mistareas", is the one cancelled in onPause.
    MisTareasRequest request = new MisTareasRequest(this, Request.Method.POST,
            servletUrl + "TareasServlet", new MisTareasResponseListener(this), new MisTareasErrorListener(this));

    // Cola peticiones
    AppController.getInstance().addToRequestQueue(request, "tag_mistareas");
  }

  /**
   * Abre la pantalla para crear una nueva tarea.
   */
  final void openNuevaTarea() {
    // Creamos el Bundle con los parámetros para abrir la tarea.
    Bundle params = new Bundle();
    // Auto-unboxing throws NullPointerException if any of these is null.
    params.putLong("IDPADRE", idPadre);
    params.putInt("CID", cid);
    params.putInt("YEAR", year);
    params.putInt("IDESQUEMA", idEsquema);
    // A new task starts with none selected (TareaNuevaActivity reads the selection from here).
    sharedData.setTareaSeleccionada(null);

    if (dualPane) {
      // Si estamos ante dos-panes utilizamos un Fragment, sino un Activity.

      Fragment detailFragment = new TareaNuevaFragment();
      // The detail fragment receives the same parameters the activity gets as extras.
      detailFragment.setArguments(params);

      FragmentManager fm = getFragmentManager();

      FragmentTransaction ft = fm.beginTransaction();
      ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
      ft.replace( R.id.framelayout_mistareas_detalle, detailFragment);
      ft.addToBackStack((String) null);
      ft.commit();
    } else {
      // Si sólo tenemos un panel, utilizamos un Activity.
      Intent i = new Intent(context, TareaNuevaActivity.class);
      i.putExtras(params);
      // Request code 0; onActivityResult does not check it, only the result code.
      startActivityForResult(i, 0);
      getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out); // transición prop.
    }
  }

  /**
   * Muestra las tareas en el Listview.
   */
  final void showTareas() {
    // Ocultamos Progress Bar:
    Utilidades.hideLayout(progressBar);

    // A fresh adapter is built over tareas each time the list is shown.
    tareasAdapter = new MisTareasAdapter(context, tareas);
    listView.setAdapter(tareasAdapter);

    // Aplicamos el filtro elegido (por defecto, todas sin completar):
    if (tareasAdapter != null) {
      tareasAdapter.getFilter().filter(selectedFiltro != null ? selectedFiltro.getID().toString() : "1");
    }
  }
}
