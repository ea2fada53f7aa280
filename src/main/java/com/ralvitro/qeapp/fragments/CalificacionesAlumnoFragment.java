/*
 * Shows one student's grades in a list, filtered by a subject spinner. Each new view reads the
 * user id, ids and selected student from the shared TraspasoDatos. If grades and subjects are
 * already cached there, it shows them at once; otherwise it starts AsignaturasServicio and waits.
 * The ProgressUpdateReceiver, registered between onResume and onPause, shows progress, and on the
 * FIN broadcast it stores the subjects, builds the spinner and posts the grades request on the
 * fragment's own Volley queue. onSaveInstanceState writes the lists and the student back to
 * TraspasoDatos so the next view can take the cached branch.
 */
package com.ralvitro.qeapp.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.adapter.AsignaturasSpinnerAdapter;
import com.ralvitro.qeapp.adapter.CalificacionesAdapter;
import com.ralvitro.qeapp.model.AlumnoItem;
import com.ralvitro.qeapp.model.AsignaturaItem;
import com.ralvitro.qeapp.model.CalificacionItem;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.servicios.AsignaturasServicio;
import com.ralvitro.qeapp.utilidades.UpdateFragment;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;

public class CalificacionesAlumnoFragment extends Fragment implements
		UpdateFragment {

	/**
	 * Copied from TraspasoDatos in onCreateView and compared with the student's tutor id to decide
	 * tutor.
	 */
	Long idUsuario = null;

	ListView listView;

	CoordinatorLayout coordinatorLayout;

	RelativeLayout progressLayout;

	TextView progressText;

	/**
	 * Base URL from TraspasoDatos; loadCalificaciones appends "CalificacionesServlet" to it.
	 */
	String urlServlets = "";

	Context context;
	/**
	 * Created once in onCreateView; because the instance is retained, the same queue serves every
	 * later view until onDestroy stops it.
	 */
	private RequestQueue requestQueue = null;

	private TraspasoDatos datos = AppController.getInstance()
			.getTraspasoDatos();

	private AsignaturasSpinnerAdapter spinnerAdapter;
	private Spinner asignaturasSpinner;

	/**
	 * The list CalificacionesAdapter displays; showCalificaciones rewrites it in place, keeping
	 * only items that have a colour.
	 */
	ArrayList<CalificacionItem> calificacionItems;
	/**
	 * When set, showCalificaciones applies its name as the adapter filter.
	 */
	AsignaturaItem asignaturaSel;
	private ArrayList<AsignaturaItem> asignaturaItems;

	public static final String TAG = CalificacionesAlumnoFragment.class
			.getSimpleName();
	CalificacionesAdapter adapter;

	int cid;
	int esquemaId;
	int year;
	AlumnoItem alumnoItem;

	/**
	 * Set true in onCreateView only when the student's tutor id equals the logged-in user id.
	 */
	boolean tutor;

	/**
	 * Non-null only while registered, from onResume until onPause.
	 */
	private ProgressUpdateReceiver receiver;

	public CalificacionesAlumnoFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		calificacionItems = new ArrayList<CalificacionItem>();
		// Fields such as the request queue, lists and selection survive configuration changes, and
		// onCreateView reuses them.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.fragment_calificaciones_alumno,
				container, false);

		Answers.getInstance().logContentView(new ContentViewEvent()
				.putContentName("Listado de calificaciones alumno")
				.putContentType("Calificaciones")
				.putContentId("calificaciones-101"));

		// The retained instance outlives its Activity, so the current one is taken for each view.
		context = getActivity();
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context);
		}

		listView = (ListView) v.findViewById(R.id.list_calificaciones);
		progressLayout = (RelativeLayout) v.findViewById(R.id.progressBar1);
		asignaturasSpinner = (Spinner) v.findViewById(R.id.spnAsignaturas);
		// Retained: a new view's spinner (after a turn) gets its own adapter.
		spinnerAdapter = null;

		coordinatorLayout = (CoordinatorLayout) v
				.findViewById(R.id.coordinatorlayout1);

		progressText = (TextView) progressLayout
				.findViewById(R.id.textPrBar);

		urlServlets = datos.getURLSERVLETS();

		if (datos != null) {
			idUsuario = datos.getIDUSUARIO();
			cid = datos.getCID();
			year = datos.getYEAR();
			esquemaId = datos.getIDESQUEMA();
			alumnoItem = datos.getAlumnoSel();
		}

		if (alumnoItem != null && idUsuario != null
				&& alumnoItem.getTIDTUTOR() != null) {
			// compareTo compares the Long values, and 0 means equal; == on boxed Longs would
			// compare references.
			if (alumnoItem.getTIDTUTOR().compareTo(idUsuario) == 0) {
				tutor = true;
			}
		}

		asignaturasSpinner
				.setOnItemSelectedListener(new CalificacionesSpinnerListener(
						this));

		// Any missing piece forces a fresh load, for example a selected student with no cached
		// grades.
		if (datos == null || datos.getAlumnoSel() == null
				|| datos.getCalificacionItems() == null
				|| datos.getAsignaturasItems() == null) {

			// Avoids starting a second load while one is running; the receiver picks up the result
			// either way. With no selected student nothing is loaded, as on the other tabs.
			if (alumnoItem != null && !Utilidades.isServiceRunning(AsignaturasServicio.class, context)) {

				Intent asignaturasIntent = new Intent(context,
						AsignaturasServicio.class);
				asignaturasIntent.putExtra("IDADMIN", alumnoItem.getIDADMIN());
				getActivity().startService(asignaturasIntent);

			}

		} else {
			// Cached path: the progress overlay is hidden and the list is rendered from
			// TraspasoDatos with no network call.
			Utilidades.hideLayout(progressLayout);

			asignaturaItems = datos.getAsignaturasItems();
			calificacionItems = datos.getCalificacionItems();
			alumnoItem = datos.getAlumnoSel();

			// showCalificaciones needs asignaturaItems assigned above to match colours, so it runs
			// after that assignment.
			showCalificaciones();
			setupSpinner();
		}

		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Same queue and tag as loadCalificaciones, so an in-flight grades request is dropped when
		// the tab is gone; a pause lets it arrive.
		requestQueue.cancelAll("tag_cali_alumnos");
		requestQueue.stop();
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			if (receiver != null) {
				// The try catches the exception Android throws when asked to unregister a receiver
				// it no longer holds.
				getActivity().unregisterReceiver(receiver);
				receiver = null;
			}
		} catch (Exception e) {
			Log.d("Receiver", "", e);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("com.ralvitro.qeapp.AsignaturasServicio.PROGRESO");
		filter1.addAction("com.ralvitro.qeapp.AsignaturasServicio.FIN");
		receiver = new ProgressUpdateReceiver();
		getActivity().registerReceiver(receiver, filter1);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The onCreateView cached branch reads these values back.
		datos.setCalificacionItems(calificacionItems);
		datos.setAsignaturasItems(asignaturaItems);
		datos.setAlumnoSel(alumnoItem);
	}

	/**
	 * Builds the spinner adapter at most once per view. It is skipped for null or empty subjects
	 * and when an adapter already exists; onCreateView resets the adapter to null for each new
	 * view.
	 */
	private void setupSpinner() {

		if (asignaturaItems != null && asignaturaItems.size() > 0) {

			if (spinnerAdapter == null) {
				spinnerAdapter = new AsignaturasSpinnerAdapter(
						context, asignaturaItems);
				asignaturasSpinner.setAdapter(spinnerAdapter);
			}
		}
	}

	private void loadCalificaciones() {
		Utilidades.showLayoutWithText(progressLayout, progressText,
				getString(R.string.cargandocalificacionesalumno));

		// Tagged "tag_cali_alumnos" so onDestroy can cancel it.
		CalificacionesAlumnoRequest caliAlum = new CalificacionesAlumnoRequest(
				this, Request.Method.POST, urlServlets + "CalificacionesServlet",
				new CalificacionesResponseListener(this),
				new CalificacionesErrorListener(this));

		Utilidades.addToRequestQueue(requestQueue, caliAlum, "tag_cali_alumnos");
	}

	/**
	 * Gives each grade the colour of the first subject whose NOMBREASIGNATURA equals its subject
	 * name. Null items and items whose colour is still 0 are then dropped. Example: grades for
	 * Maths, History and a third subject, with subjects Maths and History only, leave two rows. A
	 * new adapter is then bound to the list, and the selected subject's filter is reapplied.
	 */
	final void showCalificaciones() {
		ArrayList<CalificacionItem> caliNoVacias = new ArrayList<CalificacionItem>();
		if (calificacionItems != null) {
			for (CalificacionItem cal : calificacionItems) {
				for (AsignaturaItem asig : asignaturaItems) {
					if (cal.getASIGNATURA().equals(asig.getNOMBREASIGNATURA())) {
						cal.setCOLOR(asig.getCOLOR());
						break;
					}
				}
			}

			for (CalificacionItem cal : calificacionItems) {
				if (cal != null && cal.getCOLOR() != 0) {
					caliNoVacias.add(cal);
				}
			}

			// clear and addAll keep the same list object instead of assigning a new one.
			calificacionItems.clear();
			calificacionItems.addAll(caliNoVacias);
			adapter = new CalificacionesAdapter(context, calificacionItems);
			if (asignaturaSel != null) {
				adapter.getFilter().filter(asignaturaSel.getNOMBREASIGNATURA());
			}
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void update() {

	}

	/**
	 * Handles AsignaturasServicio broadcasts using the actions registered in onResume.
	 */
	public class ProgressUpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("com.ralvitro.qeapp.AsignaturasServicio.PROGRESO")) {
				Utilidades.showLayoutWithText(progressLayout, progressText,
						getString(R.string.cargandoasignaturasalumno));
			} else if (intent.getAction().equals("com.ralvitro.qeapp.AsignaturasServicio.FIN")) {

				// FIN carries the subjects as a parcelable list under "ASIGNATURAS"; the spinner
				// is built before the grades are requested.
				asignaturaItems = intent
						.getParcelableArrayListExtra("ASIGNATURAS");
				setupSpinner();
				loadCalificaciones();
			} else {
				// Reached only for an action outside the two in the onResume filter.
				Utilidades.showSnackbar(coordinatorLayout,
						getString(R.string.error_generico));
			}

		}
	}
}
