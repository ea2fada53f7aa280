/*
 * Screen that loads and saves the sections (InstrUnidad rows) of one instrument. idEsquema,
 * urlServlets, cid and year come from the shared TraspasoDatos; every other id and name comes from
 * the launching intent's extras. onCreate posts a load request to CalificacionesServlet, handled
 * by UnidadesResponseListener and SeccionesErrorListener, and mostrarSecciones binds unidades to
 * the list. The save action turns unidades into unidadesJson, which SeccionesSaveRequest reads
 * when Volley builds the body, so the array must exist before guardarSecciones queues it. The
 * request and listener classes read these package-visible fields directly.
 */
package com.ralvitro.qeapp.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.adapter.UnidadesInstrumentosAdapter;
import com.ralvitro.qeapp.model.InstrUnidad;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListSeccionesInstrumentoActivity extends AppCompatActivity
{
	ArrayList<InstrUnidad> unidades;
	UnidadesInstrumentosAdapter unidadesAdapter;
    SharedPreferences prefs;
	String urlServlets= "", nombreAsignatura, nombreInstrumento;
	int idPro, idEsquema, cid, year, cursoSeneca, tipoLey, idEvaluacion, idInstrumento, publicado;
	RelativeLayout progressBar;
	ListView listView;
	Toolbar toolbar;
	Context context;
	Map<String, String> unidadesMap;
	JSONArray unidadesJson;
	TextView progressText;
    /**
     * Read by SeccionesSaveResponseListener after a save. When false, it returns RESULT_OK with
     * RESULTADO=1 to the caller; when true, it signals SeccionInstrumentoModListener instead. This
     * class itself only initialises it to false.
     */
    boolean busy= false;
	private TraspasoDatos datos= AppController.getInstance().getTraspasoDatos();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_secciones_instrumento);
		listView= (ListView) findViewById(R.id.lstSeccionesInstrumento);
        progressBar= (RelativeLayout)findViewById(R.id.progressBar1);
        progressText= (TextView)progressBar.findViewById(R.id.textPrBar);
		listView.setItemsCanFocus(false);
		prefs= getSharedPreferences("MisPreferenciasQe", MODE_PRIVATE);
		context= this;
		// bundle must be non-null, since every per-instrument value comes from the extras that
		// abrirSecciones writes. A missing int key reads as 0.
		Bundle bundle= getIntent().getExtras();
		idEsquema= datos.getIDESQUEMA();
		urlServlets= datos.getURLSERVLETS();
		cid=datos.getCID();
		year= datos.getYEAR();
		idPro=bundle.getInt("IDPRO");
		tipoLey= bundle.getInt("TIPOLEY");
		idEvaluacion= bundle.getInt("IDEVALUACION");
		cursoSeneca= bundle.getInt("CURSOSENECA");
		idInstrumento = bundle.getInt("IDINST");
		nombreInstrumento = bundle.getString("NOMBREINST");
		nombreAsignatura = bundle.getString("NOMBREASIGNATURA");
		publicado = bundle.getInt("PUBLICADO");
		toolbar= (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Secciones");
		toolbar.setSubtitle(nombreInstrumento);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
		}
		if (getSupportActionBar() != null) {
			// Back home button
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		cargarSecciones();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflamos el menú; Esto añade elementos al action bar si esta presente.
		getMenuInflater().inflate(R.menu.menu_list_secciones_instrumento, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Gestionamos los clicks en el menú de iconos en la action bar
		int id= item.getItemId();
		switch(id) {
			case R.id.action_save_secciones:
				// A save starts only while the progress overlay's visibility is GONE; in any other
				// state the tap does nothing.
				if(progressBar.getVisibility()==View.GONE)
					prepararJsonSecciones(); //INICIAMOS PROCESO
				break;
			case android.R.id.home:
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void prepararJsonSecciones()
	{
		// The array is rebuilt from scratch on each save. One map is refilled for every unit, and
		// each JSONObject copies its entries when constructed, so every element keeps its own
		// unit's values. For example, two units give a two-element array whose values are all
		// strings, and an empty list gives [] and is still sent.
		unidadesJson= new JSONArray();
		unidadesMap= new HashMap<>();
		for(InstrUnidad unidad: unidades)
		{
			unidadesMap.put("IDINST",unidad.getIDINST().toString());
			unidadesMap.put("UNIDADQE",unidad.getUNIDADQE());
			unidadesMap.put("UNIDAD",unidad.getUNIDAD());
			unidadesMap.put("ESCFAMILIA",unidad.getESCFAMILIA().toString());
			unidadesMap.put("NOTASPUESTAS",unidad.getNOTASPUESTAS().toString());
			unidadesMap.put("PUBLICAREF",unidad.getPUBLICAREF().toString());
			unidadesMap.put("FECHA",unidad.getFECHA());
			unidadesMap.put("MODIFICADO",unidad.getMODIFICADO().toString());
			JSONObject jObject  = new JSONObject(unidadesMap);
		    unidadesJson.put(jObject);
		}
		guardarSecciones();
	}

	final void mostrarSecciones() {
		unidadesAdapter= new UnidadesInstrumentosAdapter(context, unidades, publicado);
		listView.setAdapter(unidadesAdapter);
	}

	private void cargarSecciones()
	{
		// Shows the loading overlay before queuing. The tag tag_load_secciones identifies this
		// request in the shared queue.
		Utilidades.showLayoutWithText(progressBar, progressText, getResources().getString(R.string.loadsecciones) + "...");
		UnidadesInstrumentoRequest jsObjRequest = new UnidadesInstrumentoRequest(this,
				Request.Method.POST,
				urlServlets + "CalificacionesServlet",
				new UnidadesResponseListener(this),
				new SeccionesErrorListener(this));
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(jsObjRequest, "tag_load_secciones");
	}

	public void guardarSecciones()
	{
		// SeccionesSaveRequest reads unidadesJson and the id fields from this activity only when
		// Volley builds the body, so they must stay unchanged until the request is sent.
		Utilidades.showLayoutWithText(progressBar, progressText, getResources().getString(R.string.guardandosecciones) + "...");
		SeccionesSaveRequest jsObjRequest= new SeccionesSaveRequest(this,
				Request.Method.POST,
				urlServlets + "CalificacionesServlet",
				new SeccionesSaveResponseListener(this),
				new SeccionesSaveErrorListener(this));
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(jsObjRequest, "tag_set_secciones");
	}

	@Override
	public void onBackPressed() {
		// Leaves without calling setResult, so unsaved edits are discarded and the caller sees
		// RESULT_CANCELED.
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
