package com.ralvitro.qeapp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.ralvitro.qeapp.adapter.MisAlumnosAdapter;
import com.ralvitro.qeapp.adapter.UnidadesSpinnerAdapter;
import com.ralvitro.qeapp.fragments.CustomBaseFragment;
import com.ralvitro.qeapp.model.AlumnoItem;
import com.ralvitro.qeapp.model.LoeqeItem;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.sqllite.controllers.SqlLiteServicioController;
import com.ralvitro.qeapp.utilidades.CustomFragmentManager;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Lists the students assigned to the user, with a spinner of units to filter them. The list is
 * shared with other fragments through sharedData, and a detail frame in the layout switches to
 * two-pane mode.
 */
public class MisAlumnosFragment extends CustomBaseFragment {

    private Bundle arguments;
	View rootView;
	ListView listView;
    Spinner unidadesSpinner;
	UnidadesSpinnerAdapter unidadesAdapter;
	MisAlumnosAdapter alumnosAdapter;
	ArrayList<AlumnoItem> alumnos;
	AlumnoItem selectedAlumno;
    ArrayList<String> unidadesQe;
    ArrayList<LoeqeItem> loeqeItems;
    LoeqeItem selectedLoeqe;

	FrameLayout detailFrame;

	CoordinatorLayout coordinatorLayout;

    Context context;
	RelativeLayout progressBar;
	TextView progressText;
	JSONArray jsonAlumnos = null;
	FragmentManager fragmentManager;
    String photosPath = "";
	boolean dualPane = false;
    String servletUrl = "";
    SqlLiteServicioController dbController;
 	/**
 	 * Read when the fragment is constructed, so AppController must already hold its TraspasoDatos
 	 * by then.
 	 */
 	TraspasoDatos sharedData = AppController.getInstance().getTraspasoDatos();// Objeto en el que guardamos los datos para pasarlos a otros fragmentos.
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		
		// Obtenemos datos configuraciuón:
		context = this.getActivity();
		loeqeItems = new ArrayList<LoeqeItem>();
        dbController = sharedData.getDbController(context);

        // Retaining the instance keeps loeqeItems, retryCount and the other fields across
        // rotation, so the units request is not repeated after a configuration change.
        setRetainInstance(true);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		menu.clear(); // Borramos el menú definido en otro fragment
		inflater.inflate(R.menu.menu, menu);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = this.getActivity(); // Retained: after a turn the adapters are built with the new activity.
        rootView = inflater.inflate(R.layout.fragment_misalumnos, container, false);
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Listado alumnos")
                .putContentType("Alumnos")
                .putContentId("alumnos-100")
        );

        servletUrl = sharedData.getURLSERVLETS();

        listView  = (ListView) rootView.findViewById(R.id.listMisalumnos);
        progressBar = (RelativeLayout) rootView.findViewById(R.id.progressBar1);
        unidadesSpinner = (Spinner) rootView.findViewById(R.id.spnUnidades);

        progressText = (TextView) progressBar.findViewById(R.id.textPrBar);

        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorlayout1);

        arguments = getArguments();

        fragmentManager = this.getFragmentManager();

        photosPath = Utilidades.joinPath(sharedData.getRutaCentros(), sharedData.getCID(), "FOTOS_ALUMNOS/");

        detailFrame = (FrameLayout) rootView.findViewById(R.id.framelayout_misalumnos_detalle);

        if (detailFrame != null) {
            // The detailfragmentcontainer should only be present in the activity
            // layout when the two-pane layout is used.
            dualPane = true;
        }

        //noinspection deprecation
        listView.setOnItemClickListener(new MisAlumnosItemClickListener(this));

        unidadesSpinner.setOnItemSelectedListener(new LoeqeSelectionListener(this));


        // A non-empty list already held in sharedData is reused without a server request; a
        // missing or empty one is loaded again.
        if (sharedData != null && sharedData.getAlumnosItem() != null && sharedData.getAlumnosItem().size() > 0) {
            this.alumnos = sharedData.getAlumnosItem();
            if (alumnos == null) {
                loadAlumnos();
            } else {
                // Units must be collected before loadData, because the spinner keeps only the
                // units that appear among these students.
                collectUnidades(alumnos);
                loadData();
                hideProgress();
            }
        } else {
            loadAlumnos();
        }

        return rootView;
	}
		
	@Override
	public void onPause() {
		super.onPause();
        // Cancelamos las peticiones pendientes con esta etiqueta
        AppController.getInstance().cancelPendingRequests("tag_alumnos");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The list is kept in the shared object rather than the Bundle; onCreateView picks it up
		// from there when the view is rebuilt.
		sharedData.setAlumnosItem(alumnos);
	}


	// Conexiones a los Servlets:

	/**
	 * Solicita al Servlet los datos de los alumnos.
	 */
	private void loadAlumnos() {
		Utilidades.showLayoutWithText(progressBar, progressText, getString(R.string.cargandoalumnos));
		// servletUrl is joined by plain concatenation, so it must already end with a path
		// separator. The tag matches the one cancelled in onPause.
		AlumnosRequest request = new AlumnosRequest(this, Request.Method.POST, servletUrl + "AlumnosServlet", new AlumnosResponseListener(this), new AlumnosErrorListener(this));
		AppController.getInstance().addToRequestQueue(request, "tag_alumnos");
	}

	private void hideProgress() {
		// progressBar is only set in onCreateView, hence the null check.
		if (progressBar != null) progressBar.setVisibility(View.GONE);
	}

	/**
	 * Muestra los datos en el ListView y oculta la barra de progreso.
	 */
    private int retryCount = 0;
	private Boolean flag = false;
	/**
	 * Shows the students, then fills the units spinner from the local database. When that holds no
	 * units, the server is asked once per fragment instance; after that an empty list goes
	 * straight to the spinner.
	 */
	final void loadData() {
		this.showAlumnos();

		// Ocultamos Progress Bar:
        Utilidades.hideLayout(progressBar);

		// Obtenemos la lista d unidades del servicio asignado:
        loeqeItems = dbController.getLoeItems(sharedData.getIDUSUARIO());

		if (loeqeItems.size() == 0 && retryCount < 1) {
            retryCount++;
            loadLoeqe();
        } else {
            setupUnidadesSpinner();
        }
	}

    private void setupUnidadesSpinner() {
        // Builds the spinner entries: the first unit is always kept, and each later one only if
        // some loaded student belongs to it, in the original order. Example: units [A, B, C, D]
        // and students in D and B give [A, B, D].
        ArrayList<LoeqeItem> loeqeItems2 = new ArrayList<>();

        if (unidadesQe != null && loeqeItems != null && loeqeItems.size() > 0) {
            loeqeItems2.add(loeqeItems.get(0));
            for (int k=1; k < loeqeItems.size(); k++) {
                for (int l = 0; l < unidadesQe.size(); l++) {
                    // Each unit after the first needs a non-null UNIDADQE, since equals is called
                    // on it.
                    if (loeqeItems.get(k).getUNIDADQE().equals(unidadesQe.get(l))) {
                        loeqeItems2.add(loeqeItems.get(k));
                        break;
                    }
                }
            }
        }

        // Si se realizó una apertura atumática con un filtro por unidad, entonces añadimos como opción por defecto, la unidad filtrada.
        if (arguments != null && arguments.getBoolean("PARAM_APERTURA_AUTOMATICA", false)) {
            // With an automatic opening, an entry for the filtered unit goes first so it is the
            // default selection; its UNIDADQE is null if PARAM_UNIDAD_QE was not passed.
            LoeqeItem loe = new LoeqeItem();
            loe.setORDEN(0);
            loe.setNIVEL(0);
            loe.setUNIDAD(getString(R.string.unidades_filtradas));
            loe.setUNIDADQE(arguments.getString("PARAM_UNIDAD_QE", null));
            loeqeItems2.add(0, loe);
        }

        // One entry or none, including only the filtered-unit entry, falls back to the full
        // unfiltered list.
        if (loeqeItems2.size() <= 1) loeqeItems2 = loeqeItems;
        unidadesAdapter = new UnidadesSpinnerAdapter(context, loeqeItems2);
        unidadesSpinner.setAdapter(unidadesAdapter);

    }

    /**
     * Does nothing when alumnos is null, leaving any previous adapter in place.
     */
    void showAlumnos() {
	 	// Si hay alumnos
	 	if (alumnos != null) {
			alumnosAdapter = new MisAlumnosAdapter(context, alumnos);
			listView.setAdapter(alumnosAdapter);
			// Guardamos el ArrayList en el cálculo global (para otros fragment).
			sharedData.setAlumnosItem(alumnos);
	 	}
	}

    /**
     * Recupera la lista de unidades del servicio del usuario logado. Se usa para mostrar en un spinner como filtro
     * para los alumnos.
     */
    private void loadLoeqe() {
        Utilidades.showLayoutWithText(progressBar, progressText, getString(R.string.cargandoalumnos)); // Cargamos la barra de progreso.

        // Uses its own tag, "tag_profesor_loe", separate from the students request.
        MisAlumnosRequest request = new MisAlumnosRequest(this, Request.Method.POST, servletUrl + "LoeServiceServlet", new UnidadesResponseListener(this), new UnidadesErrorListener(this));
        // Cola peticiones
        AppController.getInstance().addToRequestQueue(request, "tag_profesor_loe");

    }

    @Override
    public void refresh() {
        super.refresh();

        // After an automatic opening, refresh leaves the screen through
        // CustomFragmentManager.goBack instead of staying on it.
        if (arguments != null && arguments.getBoolean("PARAM_APERTURA_AUTOMATICA", false)) {
            getActivity().getSupportFragmentManager().popBackStack();
            CustomFragmentManager.getInstance().goBack();
        }
    }

    /**
     * Obtiene una lista con las unidades a las que pertenecen los alumnos asignados.
     */
	final void collectUnidades(ArrayList<AlumnoItem> list) {
		if (alumnos != null) {
			unidadesQe =  new ArrayList<>();
			for (int k=0; k < list.size(); k++) {
				if (!unidadesQe.contains(list.get(k).getUNIDADQE())) {
					unidadesQe.add(list.get(k).getUNIDADQE());
				}
			}
		}
	}

}
