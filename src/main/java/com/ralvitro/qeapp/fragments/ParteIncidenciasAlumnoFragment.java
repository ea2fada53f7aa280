/*
 * onCreateView finds the views and calls update, which shows the progress layout and queues a POST
 * to IncidenciasServlet under the tag tag_partes_alumno. The reply goes to the response and error
 * listeners built with this fragment. setupAdapter binds faltas to the ListView. onPause cancels
 * requests pending under that tag, so a request from this tab is dropped when the tab stops.
 */
package com.ralvitro.qeapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.adapter.FaltasAdapter;
import com.ralvitro.qeapp.model.AlumnoItem;
import com.ralvitro.qeapp.model.FaltaAlumnoItem;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.utilidades.UpdateFragment;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Incidents tab of the student detail pager: the absences, late arrivals and annotations of the
 * student stored in TraspasoDatos as the selected one, asked for each time the tab is shown.
 */
public class ParteIncidenciasAlumnoFragment extends Fragment implements UpdateFragment {
    Context context;
    ListView listFaltas;
    RelativeLayout progressBar;
    TextView progressText;
    CoordinatorLayout coordinatorLayout;
    FaltasAdapter adapter;
    /**
     * Created in onCreate, before any view exists; setupAdapter wraps this same list.
     */
    ArrayList<FaltaAlumnoItem> faltas;
    JSONArray jsonArray = null;
    AlumnoItem selectedAlumno;
    /**
     * Read once when the fragment is built; update asks it for the selected student on every call.
     */
    TraspasoDatos sessionData = AppController.getInstance().getTraspasoDatos();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        faltas = new ArrayList<FaltaAlumnoItem>();
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_parte_incidencias_alumno, container, false);
        listFaltas = (ListView) rootView.findViewById(R.id.lstFaltasAlumno);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorlayout1);
        progressBar = (RelativeLayout) rootView.findViewById(R.id.progressBar1);
        progressText = (TextView) progressBar.findViewById(R.id.textPrBar);
        // Called only after progressBar is found, since update requests nothing while progressBar
        // is null.
        update();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same tag update queues with.
        AppController.getInstance().cancelPendingRequests("tag_partes_alumno");
    }

    /**
     * Asks the server for the incidents of the selected student (SELPARTINCALUMNO).
     */
    @Override
    public void update() {
        selectedAlumno = sessionData.getAlumnoSel();
        // As an UpdateFragment this can be called before onCreateView. With no view yet, or with
        // no student selected, nothing is requested and the list keeps what it had.
        if (selectedAlumno != null && progressBar != null) {
            Utilidades.showLayoutWithText(progressBar, progressText, getString(R.string.cargandoincidenciasalumno));
            ParteIncidenciasAlumnoRequest request = new ParteIncidenciasAlumnoRequest(this, Request.Method.POST, sessionData.getURLSERVLETS() + "IncidenciasServlet", new ParteIncidenciasAlumnoResponseListener(this), new ParteIncidenciasAlumnoErrorListener(this));
            AppController.getInstance().addToRequestQueue(request, "tag_partes_alumno");
        }
    }

    /**
     * Builds a new FaltasAdapter over faltas on each call and sets it on the list. listFaltas must
     * already be found, so this only works after onCreateView.
     */
    final void setupAdapter() {
        adapter = new FaltasAdapter(context, faltas);
        listFaltas.setAdapter(adapter);
    }
}
