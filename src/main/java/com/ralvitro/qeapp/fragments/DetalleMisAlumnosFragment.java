/*
 * Shows the detail page of the student held as the selected one in the shared transfer data: it
 * fills the toolbar and the field texts from that student, loads the photo and fills a list of
 * family relations. onCreate runs first and sets the servlet base URL and an empty list.
 * onCreateView then either posts a request for the relations or restores the list that
 * onSaveInstanceState stored. The request carries a tag so onPause can cancel it, and
 * setupRelacionesList shows the list and marks it as loaded, so a later recreation can skip the
 * request.
 */
package com.ralvitro.qeapp.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.adapter.RelacionesFamiliaresAdapter;
import com.ralvitro.qeapp.model.AlumnoItem;
import com.ralvitro.qeapp.model.RelacionFamiliarItem;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.utilidades.UpdateFragment;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;

import org.json.JSONArray;

public class DetalleMisAlumnosFragment extends Fragment implements UpdateFragment {
    Context context;
    AlumnoItem alumno;
    ImageView imagenAlumno;
    TextView nombreText, fechaNacimientoText, edadText, direccionText, cpText, provinciaText, telefonosText;
    TextView emailText, unidadText, cursoText, poblacionText;
    RelativeLayout progressBar;
    CoordinatorLayout coordinatorLayout;
    TextView lbFechaNacimiento, lbEdad, lbDireccion, lbCp, lbProvincia, lbTelefonos, lbEmail, lbUnidad, lbCurso, lbPoblacion;
    RelacionesFamiliaresAdapter adapter;
    ArrayList<RelacionFamiliarItem> relaciones;
    /**
     * Set only by setupRelacionesList and saved with the list, so a recreated fragment can tell a
     * loaded list from the empty starting list.
     */
    boolean relacionesCargadas = false;
    ListView listRelaciones;
    JSONArray jsonArray = null;
    TextView progressText;
    String rutaCentro = "";
    /**
     * Read once when the fragment object is built; it holds the selected student, the centre path
     * and the servlet base URL used below.
     */
    TraspasoDatos traspaso = AppController.getInstance().getTraspasoDatos();
    String urlServlets = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_misalumnos_detalle, container, false);
        // Loads the font from the app assets on each view creation and applies it to every value
        // and label text below.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/TrebuchetMS.ttf");
        // Only this lookup is guarded: a failure is logged, imagenAlumno stays unset, and the rest
        // of the view is still built.
        try {
            imagenAlumno = (ImageView) rootView.findViewById(R.id.imagenAlumnoDetalle);
        } catch (Exception e) {
            Utilidades.logException(e);
        }

        // The title and subtitle belong to the activity's toolbar, not to this fragment's layout,
        // so they are looked up through getActivity().
        Toolbar myToolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        TextView txtToolbar = (TextView) myToolbar.findViewById(R.id.txtTitulo);
        TextView txtToolbarSub = (TextView) myToolbar.findViewById(R.id.txtSubtitulo);
        nombreText = (TextView)rootView.findViewById(R.id.txtNombreAlumnoDetalle);
        fechaNacimientoText = (TextView)rootView.findViewById(R.id.txtFechaNacimientoDetalle);
        edadText = (TextView)rootView.findViewById(R.id.txtEdadDetalle);
        direccionText = (TextView)rootView.findViewById(R.id.txtDireccionDetalle);
        cpText = (TextView)rootView.findViewById(R.id.txtCpDetalle);
        provinciaText = (TextView)rootView.findViewById(R.id.txtProvinciaDetalle);
        telefonosText = (TextView)rootView.findViewById(R.id.txtTelefonosDetalle);
        emailText = (TextView)rootView.findViewById(R.id.txtEmailDetalle);
        unidadText = (TextView)rootView.findViewById(R.id.txtUnidadDetalle);
        cursoText = (TextView)rootView.findViewById(R.id.txtCursoDetalle);
        poblacionText = (TextView)rootView.findViewById(R.id.txtPoblacionDetalle);
        listRelaciones = (ListView)rootView.findViewById(R.id.lstRelacionesFamiliares);
        coordinatorLayout = (CoordinatorLayout)rootView.findViewById(R.id.coordinatorlayout1);
        //Etiquetas de los campos
        lbFechaNacimiento = (TextView)rootView.findViewById(R.id.lbFechaNacimientoDetalle);
        lbEdad = (TextView)rootView.findViewById(R.id.lbEdadDetalle);
        lbDireccion = (TextView)rootView.findViewById(R.id.lbDireccionDetalle);
        lbCp = (TextView)rootView.findViewById(R.id.lbCpDetalle);
        lbProvincia = (TextView)rootView.findViewById(R.id.lbProvinciaDetalle);
        lbTelefonos = (TextView)rootView.findViewById(R.id.lbTelefonosDetalle);
        lbEmail = (TextView)rootView.findViewById(R.id.lbEmailDetalle);
        lbUnidad = (TextView)rootView.findViewById(R.id.lbUnidadDetalle);
        lbCurso = (TextView)rootView.findViewById(R.id.lbCursoDetalle);
        lbPoblacion = (TextView)rootView.findViewById(R.id.lbPoblacionDetalle);       
        //Relativelayout para mostrar el proceso
        progressBar = (RelativeLayout) rootView.findViewById(R.id.progressBar1);
        progressText = (TextView)progressBar.findViewById(R.id.textPrBar);
        //Establecemos la fuente tf para cada TextView
        nombreText.setTypeface(tf);
        fechaNacimientoText.setTypeface(tf);
        edadText.setTypeface(tf);
        direccionText.setTypeface(tf);
        cpText.setTypeface(tf);
        provinciaText.setTypeface(tf);
        telefonosText.setTypeface(tf);
        emailText.setTypeface(tf);
        unidadText.setTypeface(tf);
        cursoText.setTypeface(tf);
        poblacionText.setTypeface(tf);
        lbFechaNacimiento.setTypeface(tf);
        lbEdad.setTypeface(tf);
        lbDireccion.setTypeface(tf);
        lbCp.setTypeface(tf);
        lbProvincia.setTypeface(tf);
        lbTelefonos.setTypeface(tf);
        lbEmail.setTypeface(tf);
        lbUnidad.setTypeface(tf);
        lbCurso.setTypeface(tf);
        lbPoblacion.setTypeface(tf);

        alumno= traspaso.getAlumnoSel();
        // With no selected student every text keeps its layout value, no relations are requested
        // and relacionesCargadas stays false.
        if(alumno!=null) {
            txtToolbar.setText(alumno.getNOMBRETOTAL());
            txtToolbarSub.setText(alumno.getUNIDAD());
            nombreText.setText(alumno.getNOMBRETOTAL());
            fechaNacimientoText.setText(alumno.getFECHANACIMIENTO());
            edadText.setText(String.valueOf(alumno.getANOS()));
            direccionText.setText(alumno.getDIRECCION());
            cpText.setText(alumno.getCP());
            provinciaText.setText(alumno.getLAPROVINCIA());
            // The three phone numbers are joined with single spaces, so a blank second or third
            // number leaves trailing spaces.
            telefonosText.setText(alumno.getTELEFONO1()+" "+alumno.getTELEFONO2()+" "+alumno.getTELEFONO3());
            emailText.setText(alumno.getEMAIL());
            unidadText.setText(alumno.getUNIDAD());
            cursoText.setText(alumno.getCURSO());
            poblacionText.setText(alumno.getPOBLACION());
            // context was set from getActivity() in onCreate, which runs before onCreateView.
            Utilidades.loadImage(context,alumno.getIMAGEN(), imagenAlumno);
            // A fresh creation asks the server; a recreation reuses the list saved under
            // "RELACIONES" and skips the request only if that list had already been loaded.
            if (savedInstanceState == null || !savedInstanceState.getBoolean("RELACIONES_CARGADAS")) {
                loadRelaciones();
            } else {
                relaciones = savedInstanceState.getParcelableArrayList("RELACIONES");
                setupRelacionesList();
            }
        }

        // Joins the centres path and the centre id with "/" and keeps the result in rutaCentro;
        // this runs whether or not a student is selected.
        rutaCentro = Utilidades.joinPath(traspaso.getRutaCentros(), traspaso.getCID(), "/");
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Starts empty so onSaveInstanceState has a list to store even if the relations never
        // arrive.
        relaciones = new ArrayList<RelacionFamiliarItem>();
        context = getActivity();
        //Pasamos el menu al fragment
        setHasOptionsMenu(true);
        // Read here because onCreate runs before onCreateView can call loadRelaciones, and the
        // request URL is this base plus the servlet name.
        urlServlets = traspaso.getURLSERVLETS();
    }

    @Override
    public void onPause() {
        super.onPause();
        //Cancelamos las peticiones pendientes de este fragment
        AppController.getInstance().cancelPendingRequests("tag_relaciones_alumnos");
    }

    @Override  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        //Limpiamos los menus anteriores
        menu.clear();
        //Los parametros son 1 el fichero de menu y el menu donde lo va a colocar
        inflater.inflate(R.menu.menu, menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        // The keys must match the ones read back in onCreateView.
        outState.putParcelableArrayList("RELACIONES", relaciones);
        outState.putBoolean("RELACIONES_CARGADAS", relacionesCargadas);

    }

    private void loadRelaciones() {
        // Shows the progress overlay with a wait message; setupRelacionesList hides it again.
        Utilidades.showLayoutWithText(progressBar, progressText, "Cargando relaciones familiares. Por favor espere...");

        // The URL is urlServlets followed directly by the servlet name, so the base must end with
        // its own path separator; RelacionesRequest supplies the parameters and the two listeners
        // get the reply or the error.
        RelacionesRequest JSOrequest = new RelacionesRequest(this, Request.Method.POST, urlServlets+"RelacionesFamiliaresServlet", new DetalleMisAlumnosResponseListener(this), new DetalleMisAlumnosErrorListener(this));
        //Una vez creada la request para el WebService, se añade al singleton para que se lance
        AppController.getInstance().addToRequestQueue(JSOrequest, "tag_relaciones_alumnos");
    }
    //Método que carga el listview con las relaciones familiares
    final void setupRelacionesList() {
        // Hides the progress overlay, then binds a new adapter over the current relaciones list,
        // replacing any earlier adapter.
        Utilidades.hideLayout(progressBar);
        adapter = new RelacionesFamiliaresAdapter(context, relaciones);
        listRelaciones.setAdapter(adapter);
        // From here on, a saved state restores this list instead of asking the server again.
        relacionesCargadas = true;
        Utilidades.hideLayout(progressBar);
    }

    @Override
    public void update() {
    }
}
