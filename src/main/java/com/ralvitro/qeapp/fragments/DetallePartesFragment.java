/*
 * Shows one class session's students, each with up to four absence slots (FALTA1 to FALTA4), and
 * saves the teacher's changes. onCreateView reads session values from the shared TraspasoDatos and
 * then either sends a HorarioServlet request or builds the list at once from the row maps in
 * datosAlumnos and datosFaltas. construirListaAlumnos turns those rows into AlumnoItem objects and
 * hands them to AlumnosPartesAdapter. The save menu item packs modified slots into faltasJson
 * through construirJsonFaltas and sends them to IncidenciasServlet, with progressLayout's
 * visibility acting as the busy flag. Annotation changes arrive through stateChanged from the
 * OpcionSeleccAnotacionListener singleton.
 */
package com.ralvitro.qeapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.activities.DetallePartesActivity;
import com.ralvitro.qeapp.adapter.AlumnosPartesAdapter;
import com.ralvitro.qeapp.model.AlumnoItem;
import com.ralvitro.qeapp.model.AsignaturaItem;
import com.ralvitro.qeapp.model.Auxiliarmrc;
import com.ralvitro.qeapp.model.FaltaAlumnoItem;
import com.ralvitro.qeapp.model.OpcionSeleccAnotacionListener;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the annotation listener so that the singleton can call stateChanged; onCreate
 * registers this instance with it.
 */
public class DetallePartesFragment extends androidx.fragment.app.Fragment implements
		OpcionSeleccAnotacionListener.OnOpcionSeleccAnotacionListener{
	/**
	 * Students shown in the list, replaced as a whole by construirListaAlumnos; it stays null
	 * until that runs, which is why the save handler checks it before building a batch.
	 */
	private ArrayList<AlumnoItem> alumnos;
	/**
	 * One map of string values per server row, read by construirListaAlumnos; this class only
	 * creates them empty in onCreate, so anything that fills them reaches them through package
	 * visibility.
	 */
	ArrayList<HashMap<String,String>> datosAlumnos, datosFaltas;
	/**
	 * urlServlets is the base to which servlet names such as HorarioServlet and IncidenciasServlet
	 * are appended; it is read from traspaso in onCreateView.
	 */
	String fecha,urlServlets="";
	TextView labelHoraAsignatura,labelNombreAsignatura,progressText;
	ListView listAlumnos;
	AlumnosPartesAdapter adapter;
	/**
	 * faltasJson is the pending save batch; the save handler rebuilds it only while it is null or
	 * empty, so a non-empty batch left from an earlier build is sent as it is.
	 */
	JSONArray jsonBufferA = null, jsonBufferB = null, faltasJson;
	Context context;
	CoordinatorLayout coordinatorLayout;
	RelativeLayout progressLayout;
	AsignaturaItem asignaturaSel;
	private String rutaFotos="";
	/**
	 * Annotation option passed to the adapter; it is set from traspaso on the load path and
	 * replaced whenever stateChanged runs.
	 */
	private Auxiliarmrc anotacion= null;
	Bundle arguments;
	Long usuarioId;
	Integer year,centroId, esquemaId;
	String responsables="";
	/**
	 * Taken from the AppController singleton when the fragment object is created; every session
	 * value used here (CID, IDESQUEMA, IDUSUARIO, YEAR, the selected subject, the URL base, the
	 * centre path) is read from it.
	 */
	private TraspasoDatos traspaso =  AppController.getInstance().getTraspasoDatos();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With the instance retained, a configuration change reruns onCreateView but not onCreate,
		// so the lists, alumnos and faltasJson survive while the views are found again.
		setRetainInstance(true);
		datosAlumnos = new ArrayList<>();
		datosFaltas = new ArrayList<>();
		// Set here and again in onCreateView, so it follows the activity the view is currently
		// attached to.
		context = getActivity();
		setHasOptionsMenu(true);
		// Makes this fragment the singleton's single listener slot, so annotation changes are
		// delivered to stateChanged.
		OpcionSeleccAnotacionListener.getInstance().setListener(DetallePartesFragment.this);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		
		// Clearing first removes any items already in the menu, so only partes_inci_menu's items
		// are shown.
		menu.clear();
        // add the items to the actionbar
        inflater.inflate(R.menu.partes_inci_menu, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_partes_detalle, container, false);
		// Logs an analytics content view event each time the view is created.
		Answers.getInstance().logContentView(new ContentViewEvent()
				.putContentName("Listado faltas")
				.putContentType("Incidencias")
				.putContentId("incidencias-101"));
		urlServlets = traspaso.getURLSERVLETS();
		context = getActivity();
		listAlumnos = (ListView) view.findViewById(R.id.lvAlumnosPartes);
		labelNombreAsignatura = (TextView) view.findViewById(R.id.lbNomAsignatura);
		labelHoraAsignatura = (TextView) view.findViewById(R.id.lbHoraAsignatura);
		progressLayout = (RelativeLayout) view.findViewById(R.id.progressBar1);
		coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorlayout1); //necesario para el snackbar
		// The progress label is looked up inside progressLayout, so it is shown and hidden
		// together with that layout.
		progressText =(TextView) progressLayout.findViewById(R.id.textPrBar);
		arguments = this.getArguments();

		centroId = traspaso.getCID();
		esquemaId = traspaso.getIDESQUEMA();
		usuarioId = traspaso.getIDUSUARIO();
		year = traspaso.getYEAR();
		asignaturaSel = traspaso.getAsignaturaItemSel();
		
		// A missing POSICION key reads as 0 and takes the load path; only -1 or lower builds the
		// list at once from the current row maps.
		if (arguments.getInt("POSICION") > -1) {
			fecha = arguments.getString("FECHA");
			responsables = arguments.getString("RESPONSABLES");
			anotacion = traspaso.getAnotacion();
			//cargamos la ruta de fotos del centro
			rutaFotos = Utilidades.joinPath(traspaso.getRutaCentros(), centroId,"FOTOS_ALUMNOS/");
			// ACIS is passed as the aula argument and TID as the tutor argument.
			iniciarCargaAlumnos(asignaturaSel.getASIGQECORTO(),asignaturaSel.getOPTATIVA(),arguments.getInt("DIA"),asignaturaSel.getHORA(),asignaturaSel.getRANGO(),asignaturaSel.getACIS(),asignaturaSel.getTID());
		} else {
			construirListaAlumnos();
		}
		// Read again so the header shows the selection traspaso holds now.
		asignaturaSel = traspaso.getAsignaturaItemSel();
		if (asignaturaSel != null && asignaturaSel.getNOMBREASIGNATURA() != null) {
				// HORA is treated as a count of minutes: 545 gives 9 hours and 5 minutes, shown as
				// "9:05" because minutes under 10 get a leading zero, and 600 gives "10:00".
				Integer minutos = asignaturaSel.getHORA() % 60;
				Integer horas = asignaturaSel.getHORA() / 60;
				String horaTexto;
				if (minutos == 0) {
					horaTexto = horas.toString() + ":00";
				} else {
					horaTexto = horas.toString() + ":" + (minutos < 10 ? "0" : "") + minutos.toString();
				}
				labelNombreAsignatura.setText(asignaturaSel.getNOMBREASIGNATURA());
				labelHoraAsignatura.setText(horaTexto + " " + asignaturaSel.getNOMBREUNIDAD());
		}

		return view;
	}



@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	  if (item.getItemId() == R.id.action_save_faltas) {
		  // A batch is built only when none is pending and the students exist; building it clears
		  // each slot's modified flag, even if the send is then refused as busy.
		  if ((faltasJson==null || faltasJson.length() == 0) && alumnos != null) construirJsonFaltas();
		    // A hidden progressLayout means no request is in flight; a visible one blocks the
		    // send, and an empty batch is reported as having no changes.
		    if (progressLayout.getVisibility() == View.GONE && faltasJson !=null && faltasJson.length() >0) {
		    	enviarFaltas();
		  	}else if (progressLayout.getVisibility() == View.VISIBLE){
				Utilidades.showSnackbar(coordinatorLayout, getString(R.string.erroryaenviofaltas));
			}else{
				Utilidades.showSnackbar(coordinatorLayout, getString(R.string.errornocambios));
			}
	    }
	  // Returns the superclass result even when the save item was handled here.
	  return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Pending requests are cancelled through AppController when the fragment stops, so loads
		// and saves started here do not carry on after that.
		AppController.getInstance().cancelAllRequests();
	}

	@Override
	public void stateChanged() {
		// Takes the current annotation from the singleton and passes it to the adapter;
		// invalidateViews then redraws the visible rows so they show it.
		anotacion = OpcionSeleccAnotacionListener.getInstance().getAnotacion();
		if (adapter!= null)adapter.setAuxiliar(anotacion);
		listAlumnos.invalidateViews();
	}

	private void cargarAlumnosHorario(final String siglaAsig,final Integer optativa,final Integer dia, final Integer hora,final Integer rango,final Integer aula,final Long tutor){
		// Shows the busy overlay, which also makes a save tap report "already sending" until it is
		// hidden again.
		Utilidades.showLayoutWithText(progressLayout,progressText,"Cargando alumnos. Por favor espere...");
		// The response listener receives the subject code, optativa, day, hour and rango so it can
		// continue the load with the same values.
		DetallePartesRequest partesrequest = new DetallePartesRequest(DetallePartesFragment.this,1,urlServlets+"HorarioServlet",
				new DetallePartesResponseListener(DetallePartesFragment.this,siglaAsig,optativa,dia,hora,rango), new DetallePartesErrorListener(DetallePartesFragment.this),tutor,dia,siglaAsig,optativa,hora,rango);
		AppController.getInstance().addToRequestQueue(partesrequest,
				"tag_loadAlumnosHorario");
	}
	
	private void enviarFaltas(){
		Utilidades.showLayoutWithText(progressLayout,progressText,"Enviando faltas. Por favor espere...");
		// Only the fragment is passed, not faltasJson; the request and its listener reach the
		// batch through the fragment.
		GuardarParteIncidenciasRequest partesrequest = new GuardarParteIncidenciasRequest(DetallePartesFragment.this,1,urlServlets+"IncidenciasServlet",
				new GuardarPartesResponseListener(DetallePartesFragment.this), new DetallePartesErrorListener(DetallePartesFragment.this));
		AppController.getInstance().addToRequestQueue(partesrequest,
				"tag_guardaFaltas");
	}
	
	/**
	 * This rebuilds faltasJson from scratch, one object per modified slot. If nothing was modified
	 * the array stays empty and the save is refused as "no changes". A slot put in the batch is no
	 * longer modified, so only a change made after this is sent again by a later batch, and carries
	 * the class day, so deleting it while the batch is sent, or after it was refused, is sent too.
	 */
	private void construirJsonFaltas(){
		faltasJson = new JSONArray();
    	// The map is reused for every student and every falta, and a key that is only written when
    	// its value is non-null (INCIDENCIA, INTSMSCONNECTED, DESCRIPCIONINCI, IDUSERJUST,
    	// IDPROFESOR, MOTIVO) is cleared before each falta, so it is left out when absent. Each JSONObject is built
    	// from the map's contents at that moment. FECHAJUSTIFICANTE and JUSTIFICANTE are always
    	// overwritten, with "" when absent.
    	Map<String,String> jsondata = new HashMap<>();
		// The common keys are rewritten for each student even when no slot is modified, but they
		// are only sent as part of a modified slot's object.
		for (AlumnoItem alum: alumnos){
			//Crear JSONObjects y ponerlo en JSONArray 
			jsondata.put("ASIGQE",asignaturaSel.getASIGQECORTO());
			jsondata.put("IDADMIN",String.valueOf(alum.getIDADMIN()));
			jsondata.put("NOMBRETOTAL",alum.getNOMBRETOTAL());
			jsondata.put("UNIDADQE",alum.getUNIDADQE());
			jsondata.put("HORA", String.valueOf(asignaturaSel.getHORA()));
			jsondata.put("TIPO",String.valueOf(asignaturaSel.getOPTATIVA()));
			jsondata.put("DIA",String.valueOf(arguments.getInt("DIA")));
			jsondata.put("NOMBREASIGNATURA",asignaturaSel.getNOMBREASIGNATURA());
			if (alum.getFALTA1() != null && alum.getFALTA1().getBOMODIFICADO()){
				DetallePartesActivity.quitarOpcionales(jsondata);
				if (alum.getFALTA1().getINCIDENCIA() != null) jsondata.put("INCIDENCIA",(alum.getFALTA1().getINCIDENCIA()).toString());
				if (alum.getFALTA1().getFECHAJUSTIFI() != null){
					jsondata.put("FECHAJUSTIFICANTE",alum.getFALTA1().getFECHAJUSTIFI());	
				}else jsondata.put("FECHAJUSTIFICANTE","");
				if (alum.getFALTA1().getINTSMSCONNECTED() != null) jsondata.put("INTSMSCONNECTED",(alum.getFALTA1().getINTSMSCONNECTED()).toString());
				if (alum.getFALTA1().getJUSTIFICANTE() != null) jsondata.put("JUSTIFICANTE",alum.getFALTA1().getJUSTIFICANTE());
				else jsondata.put("JUSTIFICANTE","");
				if (alum.getFALTA1().getDESCRIPCION() != null) jsondata.put("DESCRIPCIONINCI",alum.getFALTA1().getDESCRIPCION());
				if (alum.getFALTA1().getIDUSERJUST() != null) jsondata.put("IDUSERJUST",alum.getFALTA1().getIDUSERJUST().toString());
				if (alum.getFALTA1().getIDPROFESOR() != null) jsondata.put("IDPROFESOR",alum.getFALTA1().getIDPROFESOR().toString());
				if (alum.getFALTA1().getMOTIVO() != null) jsondata.put("MOTIVO",alum.getFALTA1().getMOTIVO().toString());
				// Slot letters: FALTA1 sends a, FALTA2 b, FALTA3 c, FALTA4 d;
				// construirListaAlumnos maps the last letter of ASIGNATURA back to the same slot,
				// so a slot saved as b reloads into FALTA2.
				jsondata.put("ASIGNATURA", "a");
				JSONObject json = new JSONObject(jsondata);
				faltasJson.put(json);
				alum.getFALTA1().setBOMODIFICADO(false);
				alum.getFALTA1().setDIA(arguments.getInt("DIA"));
			}
			// Same steps as for FALTA1; here JUSTIFICANTE is written before INTSMSCONNECTED, which
			// does not change the resulting map.
			if (alum.getFALTA2() != null && alum.getFALTA2().getBOMODIFICADO()){
				DetallePartesActivity.quitarOpcionales(jsondata);
				if (alum.getFALTA2().getINCIDENCIA() != null) jsondata.put("INCIDENCIA",(alum.getFALTA2().getINCIDENCIA()).toString());
				if (alum.getFALTA2().getFECHAJUSTIFI() != null){
					jsondata.put("FECHAJUSTIFICANTE",alum.getFALTA2().getFECHAJUSTIFI());	
				}else jsondata.put("FECHAJUSTIFICANTE","");
				if (alum.getFALTA2().getJUSTIFICANTE() != null) jsondata.put("JUSTIFICANTE",alum.getFALTA2().getJUSTIFICANTE());
				else jsondata.put("JUSTIFICANTE","");
				if (alum.getFALTA2().getINTSMSCONNECTED() != null) jsondata.put("INTSMSCONNECTED",(alum.getFALTA2().getINTSMSCONNECTED()).toString());
				if (alum.getFALTA2().getDESCRIPCION() != null) jsondata.put("DESCRIPCIONINCI",alum.getFALTA2().getDESCRIPCION());
				if (alum.getFALTA2().getIDUSERJUST() != null) jsondata.put("IDUSERJUST",alum.getFALTA2().getIDUSERJUST().toString());
				if (alum.getFALTA2().getIDPROFESOR() != null) jsondata.put("IDPROFESOR",alum.getFALTA2().getIDPROFESOR().toString());
				if (alum.getFALTA2().getMOTIVO() != null) jsondata.put("MOTIVO",alum.getFALTA2().getMOTIVO().toString());
				jsondata.put("ASIGNATURA", "b");
				JSONObject json = new JSONObject(jsondata);
				faltasJson.put(json);		
				alum.getFALTA2().setBOMODIFICADO(false);
				alum.getFALTA2().setDIA(arguments.getInt("DIA"));
			}
			if (alum.getFALTA3() != null && alum.getFALTA3().getBOMODIFICADO()){
				DetallePartesActivity.quitarOpcionales(jsondata);
				if (alum.getFALTA3().getINCIDENCIA() != null) jsondata.put("INCIDENCIA",(alum.getFALTA3().getINCIDENCIA()).toString());
				if (alum.getFALTA3().getFECHAJUSTIFI() != null){
					jsondata.put("FECHAJUSTIFICANTE",alum.getFALTA3().getFECHAJUSTIFI());	
				}else jsondata.put("FECHAJUSTIFICANTE","");
				if (alum.getFALTA3().getJUSTIFICANTE() != null) jsondata.put("JUSTIFICANTE",alum.getFALTA3().getJUSTIFICANTE());
				else jsondata.put("JUSTIFICANTE","");
				if (alum.getFALTA3().getINTSMSCONNECTED() != null) jsondata.put("INTSMSCONNECTED",(alum.getFALTA3().getINTSMSCONNECTED()).toString());
				if (alum.getFALTA3().getDESCRIPCION() != null) jsondata.put("DESCRIPCIONINCI",alum.getFALTA3().getDESCRIPCION());
				if (alum.getFALTA3().getIDUSERJUST() != null) jsondata.put("IDUSERJUST",alum.getFALTA3().getIDUSERJUST().toString());
				if (alum.getFALTA3().getIDPROFESOR() != null) jsondata.put("IDPROFESOR",alum.getFALTA3().getIDPROFESOR().toString());
				if (alum.getFALTA3().getMOTIVO() != null) jsondata.put("MOTIVO",alum.getFALTA3().getMOTIVO().toString());
				jsondata.put("ASIGNATURA", "c");
				JSONObject json = new JSONObject(jsondata);
				faltasJson.put(json);				
				alum.getFALTA3().setBOMODIFICADO(false);
				alum.getFALTA3().setDIA(arguments.getInt("DIA"));
			}
			if (alum.getFALTA4() != null && alum.getFALTA4().getBOMODIFICADO()){
				DetallePartesActivity.quitarOpcionales(jsondata);
				if (alum.getFALTA4().getINCIDENCIA() != null) jsondata.put("INCIDENCIA",(alum.getFALTA4().getINCIDENCIA()).toString());
				if (alum.getFALTA4().getFECHAJUSTIFI() != null){
					jsondata.put("FECHAJUSTIFICANTE",alum.getFALTA4().getFECHAJUSTIFI());	
				}else jsondata.put("FECHAJUSTIFICANTE","");
				if (alum.getFALTA4().getJUSTIFICANTE() != null) jsondata.put("JUSTIFICANTE",alum.getFALTA4().getJUSTIFICANTE());
				else jsondata.put("JUSTIFICANTE","");
				if (alum.getFALTA4().getINTSMSCONNECTED() != null) jsondata.put("INTSMSCONNECTED",(alum.getFALTA4().getINTSMSCONNECTED()).toString());
				if (alum.getFALTA4().getDESCRIPCION() != null) jsondata.put("DESCRIPCIONINCI",alum.getFALTA4().getDESCRIPCION());
				if (alum.getFALTA4().getIDUSERJUST() != null) jsondata.put("IDUSERJUST",alum.getFALTA4().getIDUSERJUST().toString());
				if (alum.getFALTA4().getIDPROFESOR() != null) jsondata.put("IDPROFESOR",alum.getFALTA4().getIDPROFESOR().toString());
				if (alum.getFALTA4().getMOTIVO() != null) jsondata.put("MOTIVO",alum.getFALTA4().getMOTIVO().toString());
				jsondata.put("ASIGNATURA", "d");
				JSONObject json = new JSONObject(jsondata);
				faltasJson.put(json);		
				alum.getFALTA4().setBOMODIFICADO(false);
				alum.getFALTA4().setDIA(arguments.getInt("DIA"));
			}
		}
	}

	/**
	 * After a save: slots whose INCIDENCIA is -2 are emptied unless deleted after the batch was
	 * built (the batch gave its slots the class day). A slot put or changed after its batch was
	 * built stays modified for the next save. The check unboxes INCIDENCIA, so every non-null slot
	 * needs a value there.
	 */
	final void quitarFaltasAnuladas(){
		for (AlumnoItem alum: alumnos){
			//Quita las faltas marcadas con incidencia -2
			if(alum.getFALTA1() !=null && alum.getFALTA1().getINCIDENCIA().intValue()==-2 && !alum.getFALTA1().getBOMODIFICADO()){
				// Nulling the slot removes it from the model the adapter draws, but the list is
				// not redrawn here.
				alum.setFALTA1(null);
			}
			if(alum.getFALTA2() !=null && alum.getFALTA2().getINCIDENCIA().intValue()==-2 && !alum.getFALTA2().getBOMODIFICADO()){
				alum.setFALTA2(null);
			}
			if(alum.getFALTA3() !=null && alum.getFALTA3().getINCIDENCIA().intValue()==-2 && !alum.getFALTA3().getBOMODIFICADO()){
				alum.setFALTA3(null);
			}
			if(alum.getFALTA4() !=null && alum.getFALTA4().getINCIDENCIA().intValue()==-2 && !alum.getFALTA4().getBOMODIFICADO()){
				alum.setFALTA4(null);
			}
		}
	}

	/**
	 * Builds a new AlumnoItem per datosAlumnos row and attaches every datosFaltas row whose
	 * IDADMIN matches it to a slot, then gives the list to a new adapter and hides the progress
	 * overlay.
	 */
	final void construirListaAlumnos(){
		// A new list is made, so an earlier adapter keeps its own list and is replaced below.
		this.alumnos = new ArrayList<>();
		alumnos.clear();
		int tamA = datosAlumnos.size();
		Boolean bomodificado = false;
		Integer intsmsDefault = 0;
		for (int s = 0; s < tamA; s++) {
			AlumnoItem alu = new AlumnoItem();
		
			//NOMBRE TOTAL ALUMNO
			alu.setNOMBRETOTAL(datosAlumnos.get(s).get("NOMBRETOTAL"));
			alu.setUNIDAD(datosAlumnos.get(s).get("UNIDAD"));
			// IDADMIN must be a numeric string; Long.valueOf throws NumberFormatException when it
			// is null or not a number.
			alu.setIDADMIN(Long.valueOf(datosAlumnos.get(s).get("IDADMIN")));
			alu.setUNIDADQE(datosAlumnos.get(s).get("UNIDADQE"));
			// Both a missing value and the literal text "null" mean no photo, stored as "".
			if (datosAlumnos.get(s).get("IMAGEN") == null || "null".equals(datosAlumnos.get(s).get("IMAGEN"))){	
				alu.setIMAGEN("");
			} else{
				alu.setIMAGEN(rutaFotos + datosAlumnos.get(s).get("IMAGEN"));
			}
			
			// Every absence row is scanned for every student, so the work grows as students times
			// rows.
			int tamF = datosFaltas.size();
			for (int i=0; i < tamF; i++){
				final String cadena = datosFaltas.get(i).get("ASIGNATURA");
				// The letter is taken before the ID check, so every row, matching or not, needs a
				// non-empty ASIGNATURA.
				final Character letra = cadena.charAt(cadena.length()-1);
				if (alu.getIDADMIN().compareTo(Long.valueOf(datosFaltas.get(i).get("IDADMIN")))==0){
					String value = letra.toString();
					
					//cualquier otra letra va a la primera falta
					int tipo = 0;
				    // Letter to slot: "MATb" ends in b, giving tipo 3 and FALTA2; c gives FALTA3,
				    // d gives FALTA4, and a or any other letter gives FALTA1.
				    switch(value) {
				        case "b":
				            tipo = 3;
				            break;
				        case "c":
				            tipo = 1;
				            break;
				        case "d":
				            tipo = 2;
				            break;
				    }
				    // Two matching rows for the same student and slot overwrite each other, so the
				    // later row wins.
				    switch (tipo) {
					    case 0:{
							FaltaAlumnoItem faltaA = new FaltaAlumnoItem();
							//Faltas alumno datos
							if (datosFaltas.get(i).get("INCIDENCIA") != null) faltaA.setINCIDENCIA(Integer.valueOf(datosFaltas.get(i).get("INCIDENCIA")));
							faltaA.setJUSTIFICANTE(datosFaltas.get(i).get("JUSTIFICANTE"));
							if (datosFaltas.get(i).get("FECHAJUSTIFICANTE") != null) faltaA.setFECHAJUSTIFI(datosFaltas.get(i).get("FECHAJUSTIFICANTE"));
							if (datosFaltas.get(i).get("IDUSERJUST") != null) faltaA.setIDUSERJUST(Long.valueOf(datosFaltas.get(i).get("IDUSERJUST")));
							if (datosFaltas.get(i).get("MOTIVO") != null) faltaA.setMOTIVO(Integer.valueOf(datosFaltas.get(i).get("MOTIVO")));
							if (datosFaltas.get(i).get("IDPROFESOR") != null) faltaA.setIDPROFESOR(Long.valueOf(datosFaltas.get(i).get("IDPROFESOR")));	
							if (datosFaltas.get(i).get("IDADMIN") != null) faltaA.setIDADMIN(Long.valueOf(datosFaltas.get(i).get("IDADMIN")));
							if (datosFaltas.get(i).get("ORDEN") != null) faltaA.setORDEN(Integer.valueOf(datosFaltas.get(i).get("ORDEN")));
							if (datosFaltas.get(i).get("TIPO") != null) faltaA.setTIPO(Integer.valueOf(datosFaltas.get(i).get("TIPO")));
							if (datosFaltas.get(i).get("DESCRIPCIONINCI") != null) faltaA.setDESCRIPCION(datosFaltas.get(i).get("DESCRIPCIONINCI"));
							if (datosFaltas.get(i).get("ABREV") != null) faltaA.setABREV(datosFaltas.get(i).get("ABREV"));

							// getINCIDENCIA is unboxed here, so every row must carry INCIDENCIA; a
							// positive value sets INTSMSCONNECTED to 1 and anything else to 0.
							if (faltaA.getINCIDENCIA() >0){
								faltaA.setINTSMSCONNECTED(1);
							}else faltaA.setINTSMSCONNECTED(intsmsDefault);

							// ASIGQE keeps the whole ASIGNATURA value, including the slot letter.
							faltaA.setASIGQE(datosFaltas.get(i).get("ASIGNATURA"));
							faltaA.setDIA(arguments.getInt("DIA"));
							faltaA.setNOMBREASIGNATURA(asignaturaSel.getNOMBREASIGNATURA());
							// Slots loaded from the server start unmodified, so
							// construirJsonFaltas only sends them once they are changed.
							faltaA.setBOMODIFICADO(bomodificado);
							faltaA.setRESPONSABLES(responsables);
							alu.setFALTA1(faltaA);
							break;
						}
						case 1:{
							FaltaAlumnoItem faltaA = new FaltaAlumnoItem();
							//Faltas alumno datos
							if (datosFaltas.get(i).get("INCIDENCIA") != null) faltaA.setINCIDENCIA(Integer.valueOf(datosFaltas.get(i).get("INCIDENCIA")));
							faltaA.setJUSTIFICANTE(datosFaltas.get(i).get("JUSTIFICANTE"));
							if (datosFaltas.get(i).get("FECHAJUSTIFICANTE") != null) faltaA.setFECHAJUSTIFI(datosFaltas.get(i).get("FECHAJUSTIFICANTE"));
							if (datosFaltas.get(i).get("IDUSERJUST") != null) faltaA.setIDUSERJUST(Long.valueOf(datosFaltas.get(i).get("IDUSERJUST")));
							if (datosFaltas.get(i).get("MOTIVO") != null) faltaA.setMOTIVO(Integer.valueOf(datosFaltas.get(i).get("MOTIVO")));
							if (datosFaltas.get(i).get("IDPROFESOR") != null) faltaA.setIDPROFESOR(Long.valueOf(datosFaltas.get(i).get("IDPROFESOR")));	
							if (datosFaltas.get(i).get("IDADMIN") != null) faltaA.setIDADMIN(Long.valueOf(datosFaltas.get(i).get("IDADMIN")));
							if (datosFaltas.get(i).get("ORDEN") != null) faltaA.setORDEN(Integer.valueOf(datosFaltas.get(i).get("ORDEN")));
							if (datosFaltas.get(i).get("TIPO") != null) faltaA.setTIPO(Integer.valueOf(datosFaltas.get(i).get("TIPO")));
							if (datosFaltas.get(i).get("DESCRIPCIONINCI") != null) faltaA.setDESCRIPCION(datosFaltas.get(i).get("DESCRIPCIONINCI"));
							if (datosFaltas.get(i).get("ABREV") != null) faltaA.setABREV(datosFaltas.get(i).get("ABREV"));

							if (faltaA.getINCIDENCIA() >0){
								faltaA.setINTSMSCONNECTED(1);
							}else faltaA.setINTSMSCONNECTED(intsmsDefault);

							faltaA.setASIGQE(datosFaltas.get(i).get("ASIGNATURA"));
							faltaA.setDIA(arguments.getInt("DIA"));
							faltaA.setNOMBREASIGNATURA(asignaturaSel.getNOMBREASIGNATURA());
							faltaA.setBOMODIFICADO(bomodificado);
							faltaA.setRESPONSABLES(responsables);
							alu.setFALTA3(faltaA);
							break;
						}
						case 2:{
							FaltaAlumnoItem faltaA = new FaltaAlumnoItem();
							//Faltas alumno datos
							if (datosFaltas.get(i).get("INCIDENCIA") != null) faltaA.setINCIDENCIA(Integer.valueOf(datosFaltas.get(i).get("INCIDENCIA")));
							faltaA.setJUSTIFICANTE(datosFaltas.get(i).get("JUSTIFICANTE"));
							if (datosFaltas.get(i).get("FECHAJUSTIFICANTE") != null) faltaA.setFECHAJUSTIFI(datosFaltas.get(i).get("FECHAJUSTIFICANTE"));
							if (datosFaltas.get(i).get("IDUSERJUST") != null) faltaA.setIDUSERJUST(Long.valueOf(datosFaltas.get(i).get("IDUSERJUST")));
							if (datosFaltas.get(i).get("MOTIVO") != null) faltaA.setMOTIVO(Integer.valueOf(datosFaltas.get(i).get("MOTIVO")));
							if (datosFaltas.get(i).get("IDPROFESOR") != null) faltaA.setIDPROFESOR(Long.valueOf(datosFaltas.get(i).get("IDPROFESOR")));	
							if (datosFaltas.get(i).get("IDADMIN") != null) faltaA.setIDADMIN(Long.valueOf(datosFaltas.get(i).get("IDADMIN")));
							if (datosFaltas.get(i).get("ORDEN") != null) faltaA.setORDEN(Integer.valueOf(datosFaltas.get(i).get("ORDEN")));
							if (datosFaltas.get(i).get("TIPO") != null) faltaA.setTIPO(Integer.valueOf(datosFaltas.get(i).get("TIPO")));
							if (datosFaltas.get(i).get("DESCRIPCIONINCI") != null) faltaA.setDESCRIPCION(datosFaltas.get(i).get("DESCRIPCIONINCI"));
							if (datosFaltas.get(i).get("ABREV") != null) faltaA.setABREV(datosFaltas.get(i).get("ABREV"));

							if (faltaA.getINCIDENCIA() >0){
								faltaA.setINTSMSCONNECTED(1);
							}else faltaA.setINTSMSCONNECTED(intsmsDefault);

							faltaA.setASIGQE(datosFaltas.get(i).get("ASIGNATURA"));
							faltaA.setDIA(arguments.getInt("DIA"));
							faltaA.setNOMBREASIGNATURA(asignaturaSel.getNOMBREASIGNATURA());
							faltaA.setBOMODIFICADO(bomodificado);
							faltaA.setRESPONSABLES(responsables);
							alu.setFALTA4(faltaA);
							break;
						}
						case 3:{
							FaltaAlumnoItem faltaA = new FaltaAlumnoItem();
							//Faltas alumno datos
							if (datosFaltas.get(i).get("INCIDENCIA") != null) faltaA.setINCIDENCIA(Integer.valueOf(datosFaltas.get(i).get("INCIDENCIA")));
							faltaA.setJUSTIFICANTE(datosFaltas.get(i).get("JUSTIFICANTE"));
							if (datosFaltas.get(i).get("FECHAJUSTIFICANTE") != null) faltaA.setFECHAJUSTIFI(datosFaltas.get(i).get("FECHAJUSTIFICANTE"));
							if (datosFaltas.get(i).get("IDUSERJUST") != null) faltaA.setIDUSERJUST(Long.valueOf(datosFaltas.get(i).get("IDUSERJUST")));
							if (datosFaltas.get(i).get("MOTIVO") != null) faltaA.setMOTIVO(Integer.valueOf(datosFaltas.get(i).get("MOTIVO")));
							if (datosFaltas.get(i).get("IDPROFESOR") != null) faltaA.setIDPROFESOR(Long.valueOf(datosFaltas.get(i).get("IDPROFESOR")));	
							if (datosFaltas.get(i).get("IDADMIN") != null) faltaA.setIDADMIN(Long.valueOf(datosFaltas.get(i).get("IDADMIN")));
							if (datosFaltas.get(i).get("ORDEN") != null) faltaA.setORDEN(Integer.valueOf(datosFaltas.get(i).get("ORDEN")));
							if (datosFaltas.get(i).get("TIPO") != null) faltaA.setTIPO(Integer.valueOf(datosFaltas.get(i).get("TIPO")));
							if (datosFaltas.get(i).get("DESCRIPCIONINCI") != null) faltaA.setDESCRIPCION(datosFaltas.get(i).get("DESCRIPCIONINCI"));
							if (datosFaltas.get(i).get("ABREV") != null) faltaA.setABREV(datosFaltas.get(i).get("ABREV"));

							if (faltaA.getINCIDENCIA() >0){
								faltaA.setINTSMSCONNECTED(1);
							}else faltaA.setINTSMSCONNECTED(intsmsDefault);

							faltaA.setASIGQE(datosFaltas.get(i).get("ASIGNATURA"));
							faltaA.setDIA(arguments.getInt("DIA"));
							faltaA.setNOMBREASIGNATURA(asignaturaSel.getNOMBREASIGNATURA());
							faltaA.setBOMODIFICADO(bomodificado);
							faltaA.setRESPONSABLES(responsables);
							alu.setFALTA2(faltaA);
							break;
						}
					}
				}
			}
			//Asignamos los datos al alumno
			alumnos.add(alu);
		}
		// A new adapter is made on each rebuild and given the current annotation before the list
		// is redrawn.
		adapter = new AlumnosPartesAdapter(context,getActivity(),alumnos,usuarioId);
		listAlumnos.setAdapter(adapter);
		if (adapter!= null)adapter.setAuxiliar(anotacion);
		listAlumnos.invalidate();
		// Hiding the overlay marks the fragment as no longer busy, so the save action can send
		// again.
		Utilidades.hideLayout(progressLayout);
	}

	/**
	 * Delegates directly to cargarAlumnosHorario with the same arguments in the same order.
	 */
	private void iniciarCargaAlumnos(String Cod,Integer Tip,Integer Dia, Integer Hor,Integer Ran, Integer Aula, Long Tut){
		cargarAlumnosHorario(Cod,Tip,Dia,Hor,Ran,Aula,Tut);
	}


	/**
	 * Shows the busy overlay and requests the absences from IncidenciasServlet by subject code,
	 * type and hour; the loaded rows are handled by IncidenciasLoadListener, which gets this
	 * fragment.
	 */
	final void cargarFaltasAlumnos(final String Cod,final Integer Tip, final Integer Dia,final Integer Hor,final Integer Warr){
		Utilidades.showLayoutWithText(progressLayout,progressText,"Cargando faltas. Por favor espere...");
		DetallePartesAsigRequest partesrequest = new DetallePartesAsigRequest(DetallePartesFragment.this,1,urlServlets+"IncidenciasServlet",
				new IncidenciasLoadListener(DetallePartesFragment.this), new DetallePartesErrorListener(DetallePartesFragment.this),Cod,Tip,Hor);
		AppController.getInstance().addToRequestQueue(partesrequest,
				"tag_loadFaltasAlumnos");

	}
}
