/*
 * Runs the login screen. It restores a stored session from the "MisPreferenciasQe" preferences and
 * resolves an activation code against the local database to get the server base URL. It then sends
 * the credentials to that server and decides whether to force a password change or save the
 * session, followed by loading the address book, registering the device or opening MenuActivity.
 * The flow methods share state through fields (URLSERVLETS, CID, YEAR, IDESQUEMA, regId, jObj),
 * which are mirrored into the app-wide TraspasoDatos object. Background services report back
 * through broadcasts, and child screens report back through onActivityResult.
 */
package com.ralvitro.qeapp.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.adapter.CentrosAdapter;
import com.ralvitro.qeapp.model.CentroItem;
import com.ralvitro.qeapp.model.Clave;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.servicios.LibretaDireccionesServicio;
import com.ralvitro.qeapp.servicios.RegistroService;
import com.ralvitro.qeapp.sqllite.controllers.SqlLiteServicioController;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements TextView.OnEditorActionListener {
	
	private ImageView logoimagen;
	private EditText actcode;
	EditText txtusuario;
	Button btnlogin;
	Button showpass;
	EditText txtpass;
	SharedPreferences prefs;
    CoordinatorLayout coordinatorLayout;
    LinearLayout linearLayout;
	SwitchCompat sesionabierta;
	
	SharedPreferences.Editor editor;
	Intent i;
	Bundle b;	
	Activity activity;
	String nombre;
	String regId;
	SqlLiteServicioController bd;
	/**
	 * Session values loaded from preferences in onCreate; SavePref later replaces them with the
	 * values in the login response held by jObj.
	 */
	Long IDUSUARIO = null;
	Integer IDESQUEMA = 0, CID = 0, YEAR = 0;
	String UsuarioRec, PasswordRec, IMAGEN = "" ;
	JSONObject jObj;
	JSONArray jArray = null;	
	/**
	 * Server base URL; an empty value means the app is not activated, which sends onCreate and
	 * consultarServer to the activation screen. Servlet names are appended to it directly, with no
	 * separator added.
	 */
	String URLSERVLETS = "" ;
	ArrayList<CentroItem> centros;
	TextView solicitaPassword;
	SolicitaPasswordActivity solipass;
	Boolean refrescar = false;
	Typeface font;
	ListView listaCentros;
	TextView txtlistacentros;
	/**
	 * Activation code taken from the selected Clave or from the activation screen's result.
	 */
	private String ACTCODE;
	RelativeLayout pbrLayout;
	TextView txtvwpbr;
	/**
	 * Counts taps on the logo for the hidden gesture handled in onCreate; it is never reset.
	 */
	private Integer tapstologo = 0;
	private Integer ASISTENCIA;
	CentrosAdapter _adaptador;
	/**
	 * Shared singleton obtained at construction time, so it is already available before onCreate
	 * runs.
	 */
	TraspasoDatos data = AppController.getInstance().getTraspasoDatos();
	Context ctx;
	InputMethodManager inputManager; 
	/**
	 * Non-null only between onResume and onStop; the null check in onResume prevents a second
	 * registration.
	 */
	private ProgressUpdateReceiver mBroadcastReceiver;
	FragmentManager fragmentManager;

	/**
	 * Stores the logged-in session and continues start-up. Both branches store the ids, but only
	 * the remember switch keeps the credentials and CONSULTA/MODIFICA; otherwise they are blanked.
	 * RECORDAR_PASS records the choice, and DecidirProcesoInicio and the receiver read it to
	 * decide on device registration. Requires jObj to hold the login response; a missing key
	 * throws JSONException before anything is applied.
	 */
	private void SavePref() throws JSONException {
		if(sesionabierta.isChecked()){
			editor = prefs.edit();
			editor.putString("USUARIO", txtusuario.getText().toString().trim());
			editor.putString("PASSWORD", txtpass.getText().toString().trim());
			editor.putString("NOMBRE", nombre);
			// ID and IDPADRE both receive the response's UID.
			editor.putLong("ID", jObj.getLong("UID"));		
			editor.putLong("IDPADRE", jObj.getLong("UID"));
			editor.putInt("YEAR", YEAR);
			editor.putInt("CID", jObj.getInt("CID"));
			editor.putString("CONSULTA", jObj.getString("CONSULTA"));
			editor.putString("MODIFICA", jObj.getString("MODIFICA"));
			editor.putInt("IDESQUEMA", jObj.getInt("IDESQUEMA"));
			editor.putString("TIPO", jObj.getString("TIPO"));
			editor.putInt("NUMNOTIFICA", 0);
			editor.putString("TEXTNOTIFICA", "");
			editor.putBoolean("RECORDAR_PASS", true);
			editor.apply();			
		}else{
			editor = prefs.edit();
			editor.putString("USUARIO", "");
			editor.putString("PASSWORD", "");
			editor.putString("NOMBRE", nombre);
			editor.putLong("ID", jObj.getLong("UID"));	
			editor.putLong("IDPADRE", jObj.getLong("UID"));
			editor.putInt("YEAR", YEAR);
			editor.putInt("CID", jObj.getInt("CID"));
			editor.putString("CONSULTA", "");
			editor.putString("MODIFICA", "");
			editor.putInt("IDESQUEMA", jObj.getInt("IDESQUEMA"));
			editor.putString("TIPO",jObj.getString("TIPO"));
			editor.putInt("NUMNOTIFICA",0);
			editor.putString("TEXTNOTIFICA","");
			editor.putBoolean("RECORDAR_PASS", false);
			editor.apply();
		}
		
		// The YEAR stored above is the field's earlier value (from the Clave record or from
		// preferences); only from here on does the field hold the response's YEAR.
		IDUSUARIO = jObj.getLong("UID");
		YEAR = jObj.getInt("YEAR");
		CID = jObj.getInt("CID");
		IDESQUEMA = jObj.getInt("IDESQUEMA");
		data.setIDUSUARIO(IDUSUARIO);
		data.setYEAR(YEAR);
		data.setCID(CID);
		data.setIDESQUEMA(IDESQUEMA);
		data.setNOMBRE(nombre);
		data.setIMAGEN(IMAGEN);
		data.setREGID(regId);
		
		// Runs after the fields and TraspasoDatos are updated, because it reads CID, IDESQUEMA and
		// IDUSUARIO.
		DecidirProcesoInicio();
	}

	/**
	 * Chooses the next start-up step. Without a stored address for CID, it starts
	 * LibretaDireccionesServicio and lets ProgressUpdateReceiver continue on its FIN or ERROR
	 * broadcast. Otherwise it either registers the device through RegistroService or, when a regId
	 * already exists, opens the menu directly.
	 */
	private void DecidirProcesoInicio() {
		if (!bd.existsDireccion(CID)){
			startService(new Intent(ctx, LibretaDireccionesServicio.class));
		}	else	{
			// First registration case: Play Services available, no regId yet and remember enabled
			// (true when the key is absent). If the service is already running, nothing is started
			// and its FIN broadcast leads to the menu.
			if (Utilidades.checkPlayServices(this) && "".equals(regId) && prefs.getBoolean("RECORDAR_PASS", true)){
				if(!Utilidades.isServiceRunning(RegistroService.class, ctx)){
					Intent intent = new Intent(ctx, RegistroService.class);
					intent.putExtra("IDESQUEMA",IDESQUEMA);
					intent.putExtra("ID", IDUSUARIO);
					intent.putExtra("URLSERVLETS", URLSERVLETS);
					startService(intent);
				}
			}
			else if (!"".equals(regId)){
				i = new Intent(this, MenuActivity.class);
				b.putString("NOMBRE", nombre);
				b.putLong("ID", IDUSUARIO);				
				b.putString("IMAGEN", IMAGEN);
				b.putInt("YEAR", YEAR);
				b.putInt("CID", CID);
				b.putString("regId", regId);
				b.putInt("IDESQUEMA", IDESQUEMA);
				data.setIDUSUARIO(IDUSUARIO);
				data.setIDESQUEMA(IDESQUEMA);
				data.setCID(CID);
				data.setYEAR(YEAR);
				data.setIMAGEN(IMAGEN);
				data.setNOMBREUSUARIO(nombre);
				data.setREGID(regId);
				i.putExtras(b);
				startActivity(i);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				finish();
			}else
				if(!Utilidades.isServiceRunning(RegistroService.class, ctx) 
					&& prefs.getBoolean("RECORDAR_PASS", true)){
						Intent intent = new Intent(ctx, RegistroService.class);
						intent.putExtra("IDESQUEMA",IDESQUEMA);
						intent.putExtra("ID", IDUSUARIO);
						intent.putExtra("URLSERVLETS", URLSERVLETS);
						startService(intent);
				}
		}
	}

	/**
	 * Opens the menu once the background services finish. regId is re-read from preferences
	 * instead of the field, so a value stored there after onCreate is used. The bundle gets
	 * IDPADRE rather than ID.
	 */
	private void LLamaMenu() {
		Intent intent = new Intent(this, MenuActivity.class);
		b.putLong("IDPADRE", IDUSUARIO);
		b.putString("NOMBRE", nombre);
		b.putLong("IDPADRE", IDUSUARIO);
		b.putString("IMAGEN", IMAGEN);
		b.putInt("YEAR", YEAR);
		b.putInt("CID", CID);
		b.putString("regId", prefs.getString("regId",""));
		b.putInt("IDESQUEMA", IDESQUEMA);
		data.setIDUSUARIO(IDUSUARIO);
		data.setIDESQUEMA(IDESQUEMA);
		data.setCID(CID);
		data.setYEAR(YEAR);
		data.setIMAGEN(IMAGEN);
		data.setNOMBREUSUARIO(nombre);
		data.setREGID(prefs.getString("regId",""));
		intent.putExtras(b);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		finish();
	}

	/**
	 * Automatic login using the values loaded in onCreate, with no server request. It only
	 * proceeds when both stored credentials are non-empty; SavePref blanks them when the switch is
	 * off. It resets the notification counters and copies the session into TraspasoDatos,
	 * including URLSERVLETS. This path does not call finish.
	 */
	private void AutologearMenu() {
		if(!"".equals(UsuarioRec) && !"".equals(PasswordRec)){
			refrescar = prefs.getBoolean("REFRESCAR", false);
			editor = prefs.edit();
			editor.putInt("NUMNOTIFICA",0);
			editor.putString("TEXTNOTIFICA","");
			editor.apply();
			i = new Intent(this, MenuActivity.class);
			data.setIDUSUARIO(IDUSUARIO);
			data.setIDESQUEMA(IDESQUEMA);
			data.setCID(CID);
			data.setYEAR(YEAR);
			data.setIMAGEN(IMAGEN);
			data.setNOMBREUSUARIO(nombre);
			data.setREGID(regId);
			data.setURLSERVLETS(URLSERVLETS);
			txtusuario.setText(UsuarioRec);
			txtpass.setText(PasswordRec);
			sesionabierta.setChecked(true);
			i.putExtras(b);
			startActivity(i);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	/**
	 * Entry point of a login attempt: network check, then activation check, then non-empty fields,
	 * then requestParametros. Any exception is logged and shown as a generic error snackbar.
	 */
	private void consultarServer() {
		try {
			if(Utilidades.isNetworkConnected(activity)){
				if (!"".equals(URLSERVLETS)){
					if(!vacio())
					{											
							requestParametros(txtusuario.getText().toString(), txtpass.getText().toString());
					}else
						Utilidades.showSnackbar(coordinatorLayout, getString(R.string.errornombreusuariopass));
				}
				else
				{
					// No server URL means the app is not activated yet, so the activation screen
					// is opened instead of sending credentials.
					ActivarApp();
				}
			} else
				Utilidades.showInternetError(activity);
		}catch (Exception e) {
			Utilidades.logException(e);
			Utilidades.showSnackbar(coordinatorLayout, getString(R.string.error_generico_desa));
		}
	}

	/**
	 * Counterpart of mostrarPbr: hides the progress overlay and restores the background image. It
	 * only acts while the overlay is visible, so repeated calls do nothing.
	 */
	final void ocultarPbr() {
		if(pbrLayout != null && pbrLayout.getVisibility() == View.VISIBLE ){
			pbrLayout.setVisibility(View.GONE);
			linearLayout.setBackgroundResource(R.drawable.fondoqe);
		}
	}

	/**
	 * Second stage of login; it needs jObj to hold the server response. It looks up the Clave for
	 * the stored activation code and the user's CID. If found, it stores attendance and file
	 * settings, then either forces a password change or saves the session. If not found, it clears
	 * the code and URL, so the next attempt opens the activation screen.
	 */
	final void compruebaClaveActiva(){
		try {
			Clave Clave_ = bd.getClaveByNombre(prefs.getString("CLAVEACTIVACION", ""), Integer.valueOf(jObj.getInt("CID")));
			if (Clave_ != null){
				YEAR = Clave_.getYEAR();
				ASISTENCIA = Clave_.getASISTENCIA();
				editor = prefs.edit();
				editor.putInt("ASISTENCIA", ASISTENCIA);
				editor.putString("rutaFicherosQe", Clave_.getRutaFicherosQe());
				editor.putInt("maxSizeFicheros", Clave_.getMaxSizeFicheros());
				editor.apply();
				data.setASISTENCIA(ASISTENCIA);
				Boolean caducado = false;
				// The text "null" is treated as no date, and then the password is not considered
				// expired.
				if(!"null".equals(jObj.getString("FECHAULTCAMBIOPASS"))){
					caducado = isPasswordExpired(jObj.getString("FECHAULTCAMBIOPASS"));
				}
				// Both branches give the same result: a password change is forced when ACCESO is
				// "C" or the password is expired, and otherwise the session is saved.
				if(!"null".equals(jObj.getString("ACCESO"))){
					if("C".equals(jObj.getString("ACCESO")) || caducado )//Cambio obligado
					{
						LlamarCamPass();
					}
					else{
						SavePref();
					}
	
				}else{
					if (caducado){
						LlamarCamPass();
					}
					else{
						SavePref();
					}
				}				
			}else{
				ocultarPbr();
				Utilidades.showSnackbar(coordinatorLayout, getString(R.string.errorcodigoactivanocid));
				editor = prefs.edit();
				editor.putString("CLAVEACTIVACION", "");
				editor.putString("URLSERVLETS", "");
				editor.apply();
				URLSERVLETS = "";
			}
		} catch (JSONException e) {
			Utilidades.logException(e);
		}
	}
	
	/**
	 * Passes the typed password as TEMPORALPASSWORD; the new password comes back as RESULTADO 2 in
	 * onActivityResult, which then calls SavePref.
	 */
	private void LlamarCamPass() {
		i = new Intent(this, CambioPasswordActivity.class);
		b.putString("TEMPORALPASSWORD", txtpass.getText().toString()); 
		b.putString("USERNAME", txtusuario.getText().toString().trim());
		i.putExtras(b);
		startActivityForResult(i, 0);	
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * The activation screen's result arrives as RESULTADO 3 with the URL and code.
	 */
	private void ActivarApp() {
		i = new Intent(this, CodigoActivacionActivity.class);
		i.putExtras(b);
		startActivityForResult(i, 0);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	/**
	 * The password request screen's result arrives as RESULTADO 4, with the outcome in EXITO.
	 */
	final void llamarSolicitaPassword() {
		i = new Intent(this, SolicitaPasswordActivity.class);
		i.putExtras(b);
		startActivityForResult(i, 0);			
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);		
	}

	/**
	 * Checks the raw text without trimming, so a field containing only spaces counts as filled.
	 */
	private boolean vacio() {
		return "".equals(txtusuario.getText().toString()) || "".equals(txtpass.getText().toString()) ;
	}

	/**
	 * Validates the activation code before logging in. An empty code shows a toast. A code equal
	 * to the stored one skips the lookup and logs in with the current URLSERVLETS. Otherwise the
	 * first local Clave matching the code is used. For example, with "A" stored and "B" typed,
	 * where B is active and not in maintenance, B's RUTA becomes URLSERVLETS and both values are
	 * stored before consultarServer runs.
	 */
	final void validarCodigo() {
		if (actcode.getText() != null && !actcode.getText().toString().trim().isEmpty()) {
			String clvact = actcode.getText().toString().trim();
			
			String clvactivacion = prefs.getString("CLAVEACTIVACION", "");
			if (!clvact.equals(clvactivacion)) 
			{
				List<Clave> Clave_ = bd.getClaves(clvact);
				if (Clave_ != null && Clave_.size() > 0 ) 
				{
					// Maintenance takes priority over inactivity. A maintenance record shows its
					// own TEXTO when present, or a generic message otherwise. Toast duration 1 is
					// the long duration.
					if(Clave_.get(0).getMANTENIMIENTO() == 1 || Clave_.get(0).getACTIVA() == 0){
						if(Clave_.get(0).getMANTENIMIENTO() == 1){
							if(!"".equals(Utilidades.nullToEmpty(Clave_.get(0).getTEXTO()))){
								Toast.makeText(this,Clave_.get(0).getTEXTO() , 1).show();
								return;
							}else{
								Toast.makeText(this,this.getString(R.string.errormantenimiento) , 1).show();
								return;
							}
						} else{
							Toast.makeText(this,this.getString(R.string.errorappnoactiva) , 1).show();
							return;
						}
					}
					URLSERVLETS = Clave_.get(0).getRUTA();
					ACTCODE = Clave_.get(0).getCLAVE();
					data.setURLSERVLETS(URLSERVLETS);
					editor = prefs.edit();
					editor.putString("URLSERVLETS", Clave_.get(0).getRUTA());
					editor.putString("CLAVEACTIVACION",Clave_.get(0).getCLAVE());
					editor.apply();
					consultarServer();
				} else {
					Toast.makeText(ctx, R.string.clavenovalida, Toast.LENGTH_SHORT).show();
				}
			}else{
				consultarServer();
			}
		} else {
			Toast.makeText(ctx, R.string.falta_codigo_activacion, Toast.LENGTH_SHORT).show();
		}
		
	}

	
	
	/**
	 * Every child screen is started with request code 0, so results are told apart by the
	 * RESULTADO extra; a missing extra reads as 0 and falls to default.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);	
		if (intent != null && intent.getExtras() != null){
			
			switch (Integer.valueOf(intent.getExtras().getInt("RESULTADO"))) {
			// The password change returns the new password into the field, and SavePref stores it;
			// jObj must still hold the earlier login response.
			case 2:
				txtpass.setText(intent.getExtras().getString("PASSWORD"));
				try {
					SavePref();
				} catch (JSONException e) {
					Utilidades.logException(e);
				}	
				break;
			// Activation only fills in the URL and code; the user must press login again.
			case 3:
				URLSERVLETS = intent.getExtras().getString("URLSERVLETS");
				ACTCODE = intent.getExtras().getString("CLAVEACTIVACION");
				data.setURLSERVLETS(URLSERVLETS);
				if (ACTCODE != null && !ACTCODE.isEmpty() && actcode != null) {
					actcode.setText(ACTCODE);
				}
				break;
			// EXITO values 0 to 4 each map to one message; any other value leaves the text empty
			// and nothing is shown.
			case 4:
				int resultado = intent.getExtras().getInt("EXITO");
				String mensaje = "";
				switch (resultado) {
				case 0:
					mensaje = getResources().getString(R.string.solpassresult1);
					break;
				case 1:
					mensaje = getResources().getString(R.string.solpassresult2);
					break;
				case 2:
					mensaje = getResources().getString(R.string.solpassresult3);
					break;
				case 3:
					mensaje = getResources().getString(R.string.solpassresult4);
					break;
				case 4:
					mensaje = getResources().getString(R.string.solpassresult5);
					break;
				}
				if(!"".equals(mensaje)){
					Utilidades.showSnackbar(coordinatorLayout, mensaje);
				}
				break;
			default:
				break;
			}			
		}
	}


	/**
	 * Loads stored session values before building the views, then obtains the database controller
	 * from TraspasoDatos. The start decision depends on the URL and the launch extras. With a URL
	 * set: UNLOAD finishes the screen, other extras trigger AutologearMenu, and no extras at all
	 * finishes the screen immediately. Without a URL, the activation screen opens.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_login);
		font = Typeface.createFromAsset(getAssets(), "fonts/TrebuchetMS.ttf");
		fragmentManager = getSupportFragmentManager();
		prefs = getSharedPreferences("MisPreferenciasQe",0);
		solipass = new SolicitaPasswordActivity();
		activity = this;
		URLSERVLETS = prefs.getString("URLSERVLETS", "");		
		ASISTENCIA = prefs.getInt("ASISTENCIA", 0);
		b = getIntent().getExtras();		
		UsuarioRec = prefs.getString("USUARIO", "");
		PasswordRec = prefs.getString("PASSWORD", "");
		nombre = prefs.getString("NOMBRE", "");
		IDUSUARIO = prefs.getLong("ID", (long) 0);
		CID = prefs.getInt("CID", 0);
		YEAR = prefs.getInt("YEAR", 0);
		IDESQUEMA = prefs.getInt("IDESQUEMA", 0);
		regId = prefs.getString("regId","");

		logoimagen = (ImageView) findViewById(R.id.imgLogo);
		actcode = (EditText) findViewById(R.id.TxtCodigoCentro);
		txtusuario = (EditText) findViewById(R.id.TxtNombre);
		btnlogin = (Button) findViewById(R.id.BtnLogin);
		txtpass = (EditText) findViewById(R.id.TxtPassword);
		showpass = (Button) findViewById(R.id.btnShowPass);
		sesionabierta = (SwitchCompat) findViewById(R.id.tgSesionAbierta);
		linearLayout = (LinearLayout) findViewById(R.id.LinearLayout1);
		solicitaPassword = (TextView) findViewById(R.id.txtSoliPass);
		pbrLayout = (RelativeLayout) findViewById(R.id.progressBar1);
		// The progress text view lives inside the progress overlay layout.
		txtvwpbr = (TextView) pbrLayout.findViewById(R.id.textPrBar);
		listaCentros = (ListView) findViewById(R.id.lstCentros);
		txtlistacentros = (TextView) findViewById(R.id.txtListadoCentros);
		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorlayout1);

        // Starts with the progress overlay hidden.
        ocultarPbr();

		inputManager = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);

		inputManager.hideSoftInputFromWindow(btnlogin.getWindowToken(), 0);
		txtpass.setOnEditorActionListener(this);

		txtusuario.setTypeface(font);
		txtpass.setTypeface(font);
		btnlogin.setTypeface(font);
		sesionabierta.setTypeface(font);
		ctx = this;
		bd = data.getDbController(ctx);
		String claveGuardada = prefs.getString("CLAVEACTIVACION","");

		if (claveGuardada != null && !claveGuardada.isEmpty() ) {
			actcode.setText(claveGuardada);
		}
		showpass.setOnClickListener(new ShowPasswordClickListener(this));
		btnlogin.setOnClickListener(new LoginClickListener(this));
		// Hidden logo gesture. Every fifth tap removes the stored activation code from preferences
		// (URLSERVLETS and the field text are left as they are). The 10th tap also requests the
		// test activation data, and the 20th the regular one. For example, taps 5, 10, 15 and 20
		// clear the key, and only taps 10 and 20 send a request.
		logoimagen.setOnClickListener(v -> {
		    tapstologo++;
		    if (tapstologo%5 == 0) {
		        /*borrar clave de activación*/
                editor = prefs.edit();
                editor.remove("CLAVEACTIVACION");
                editor.apply();
            }
            switch (tapstologo) {
                /*Código activación pruebas*/
                case 10:
                    Toast.makeText(ctx, "Cargando activaci\u00f3n2 pruebas", Toast.LENGTH_LONG).show();
                    requestActivation(Utilidades.rutaServidor("https://ficheros.example/app/activacion_pruebas.php"));
                    break;
                /*Código activación reales*/
                case 20:
                    Toast.makeText(ctx, "Cargando activaci\u00f3n2", Toast.LENGTH_LONG).show();
                    requestActivation(Utilidades.rutaServidor("https://ficheros.example/app/activacion2.php"));
                    break;
            }
        });
		listaCentros.setOnItemClickListener(new CentroItemClickListener(this));
		solicitaPassword.setOnClickListener(new SolicitaPasswordClickListener(this));
		if (!"".equals(URLSERVLETS)){
			if (b != null){
				if(b.getBoolean("UNLOAD")){
					finish();
				} else{
					AutologearMenu();	
				}
			}else{
				finish();
			}
			
		}else{
			ActivarApp();
		}
	}



	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Pressing Done on the password keyboard acts like pressing the login button.
		if (EditorInfo.IME_ACTION_DONE == actionId) {
			btnlogin.performClick();
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the hardware menu key so it has no effect on this screen.
		if (keyCode == KeyEvent.KEYCODE_MENU) {  
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}


	/**
	 * Listens for progress, end and error broadcasts from both background services; the senders
	 * must use exactly these action strings. On API 33 and later the receiver is registered as not
	 * exported, so only broadcasts from this app reach it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ralvitro.qeapp.LibretaDireccionesServicio.PROGRESO");
		intentFilter.addAction("com.ralvitro.qeapp.LibretaDireccionesServicio.FIN");
		intentFilter.addAction("com.ralvitro.qeapp.LibretaDireccionesServicio.ERROR");
        intentFilter.addAction("com.ralvitro.qefamilia.RegistroService.PROGRESO");
        intentFilter.addAction("com.ralvitro.qefamilia.RegistroService.FIN");
        intentFilter.addAction("com.ralvitro.qefamilia.RegistroService.ERROR");
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new ProgressUpdateReceiver();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            else
                registerReceiver(mBroadcastReceiver, intentFilter);
        }
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		try {
			// Clearing the reference lets onResume register a new receiver. Failures while
			// unregistering are logged rather than thrown.
			if(mBroadcastReceiver != null){
				unregisterReceiver(mBroadcastReceiver);
				mBroadcastReceiver = null;
			}
		}catch (Exception e) {
			Utilidades.logException(e);
		}
		// Pending requests are cancelled whenever the screen stops, including a login that is
		// still waiting for a response.
		AppController.getInstance().cancelAllRequests();
	}

	private void requestActivation(String url){

        // The request carries this activity and the success and error listeners, and is queued
        // under the "tag_activacion" tag.
        ActivationRequest request = new ActivationRequest(this, 1, url,
				new ActivationSuccessListener(this), new ActivationErrorListener(this));
		AppController.getInstance().addToRequestQueue(request, "tag_activacion");
	}

	/**
	 * Shows the overlay and switches the background to a flat color only when the overlay is
	 * hidden; the text is updated on every call.
	 */
	private void mostrarPbr(String texto){
		if(pbrLayout != null && pbrLayout.getVisibility() == View.GONE ){
			linearLayout.setBackgroundColor(ContextCompat.getColor(ctx, R.color.blancoroto));
			pbrLayout.setVisibility(View.VISIBLE);
		}	
		txtvwpbr.setText(texto);
	}
	
	/**
	 * Parses a yyyy/MM/dd date; an unparsable date logs the error and counts as not expired. The
	 * gap in milliseconds is divided by 86400000 (milliseconds per day) using integer division.
	 * For example, 400 days gives 400 > 365, so expired; exactly 365 days does not count as
	 * expired.
	 */
	private boolean isPasswordExpired(String date){
		boolean result = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.ITALY);
		long diferencia  = 0;
		Date hoy = new Date(), ultimoUpdatePass = null;
		try {
			ultimoUpdatePass = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if(ultimoUpdatePass != null){
			diferencia = hoy.getTime() - ultimoUpdatePass.getTime();
			if (diferencia/86400000 > 365 ){
				/*Ultimo updatePassword hace más de 365 días*/
				result = true;
			}
		}
		return result;
	}
	/**
	 * Shows the progress overlay, hides the keyboard and queues the login request to
	 * UsuariosServlet. The request gets the trimmed user and the trimmed password passed through
	 * shiftText. The response listener gets the trimmed user but the original untrimmed password.
	 */
	private void requestParametros(String usuario, String password){
		mostrarPbr(getResources().getString(R.string.checkusuario));
		inputManager.hideSoftInputFromWindow( btnlogin.getWindowToken(), 0);		
		String Usuario = usuario.trim();
		String Password = Utilidades.shiftText(password.trim());
        LoginRequest request = new LoginRequest(this, 1, URLSERVLETS + "UsuariosServlet",
				new LoginResponseListener(this, Usuario, password),
                new LoginErrorListener(this), Usuario, Password);
		AppController.getInstance().addToRequestQueue(request, "tag_set_tarea_nueva");
	}

	/**
	 * Finishes the start-up flow once background services report back. After the address book
	 * loads, it applies the same registration condition as DecidirProcesoInicio; when that
	 * condition fails it opens the menu. If registration applies but the service is already
	 * running, it waits for RegistroService's FIN. An address book error still leads to the menu.
	 * Progress broadcasts update the overlay text.
	 */
	public class ProgressUpdateReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
		    if (intent.getAction().equals("com.ralvitro.qeapp.LibretaDireccionesServicio.FIN")) {
		    	ocultarPbr();
				if (Utilidades.checkPlayServices(activity) && "".equals(regId)  && prefs.getBoolean("RECORDAR_PASS", true)){
					if(!Utilidades.isServiceRunning(RegistroService.class, context)){
						Intent intentserv = new Intent(context, RegistroService.class);
						intentserv.putExtra("IDESQUEMA",IDESQUEMA);
						intentserv.putExtra("ID", IDUSUARIO);
						intentserv.putExtra("URLSERVLETS", URLSERVLETS);
						startService(intentserv);
					}
				}else{
					LLamaMenu();
				}
	        }else if (intent.getAction().equals("com.ralvitro.qeapp.LibretaDireccionesServicio.ERROR")) {
	        	LLamaMenu();
	        }else if (intent.getAction().equals("com.ralvitro.qeapp.LibretaDireccionesServicio.PROGRESO")) {
	        	mostrarPbr(extras.getString("MENSAJELOADING"));	        	
	        }else if (intent.getAction().equals("com.ralvitro.qefamilia.RegistroService.FIN")) {
	        	LLamaMenu();
	        }else if (intent.getAction().equals("com.ralvitro.qefamilia.RegistroService.PROGRESO")) {
	            Utilidades.showLayoutWithText(pbrLayout, txtvwpbr,getResources().getString(R.string.registrandodispositivo)+"...");
	        	linearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.blancoroto));
	        }
		}	
	}
}
