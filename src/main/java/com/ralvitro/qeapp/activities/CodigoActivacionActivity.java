/*
 * Asks for an activation code and checks it against keys stored in the local SQLite database,
 * which ActivacionServicio downloads when none are stored yet. onCreate starts that service if the
 * key count is zero, the network is up and the service is not already running. The menu action
 * looks up the trimmed code through SqlLiteServicioController. On a match it saves the key's
 * servlet route and code to the shared preferences and returns both to the caller.
 * ProgressUpdateReceiver listens to the service's broadcasts between onResume and onStop.
 */
package com.ralvitro.qeapp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.Clave;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.servicios.ActivacionServicio;
import com.ralvitro.qeapp.sqllite.controllers.SqlLiteServicioController;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.List;

public class CodigoActivacionActivity extends AppCompatActivity {
	
	private SharedPreferences preferences;
	Context context;
	private EditText codeField;
	private SqlLiteServicioController dbController;
	/**
	 * Set to true only by the receiver, when the service broadcasts FIN.
	 */
	boolean activationDone = false;

	private ProgressUpdateReceiver receiver;
	private TraspasoDatos traspasoDatos;

	public CodigoActivacionActivity() {
		super();
		traspasoDatos = AppController.getInstance().getTraspasoDatos();
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();

		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activation);

		preferences = getSharedPreferences("MisPreferenciasQe", MODE_PRIVATE);
		context = this;


		this.dbController = traspasoDatos.getDbController(context);
		codeField = (EditText) findViewById(R.id.txtCodigoAct);




		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView titleView = (TextView) toolbar.findViewById(R.id.txtTitulo);
		TextView subtitleView = (TextView) toolbar.findViewById(R.id.txtSubtitulo);
		toolbar.setTitle("");
        titleView.setText(getString(R.string.tituloasunto));
		subtitleView.setText(getString(R.string.titlecodigoactivacion));
		subtitleView.setVisibility(View.VISIBLE);
		setSupportActionBar(toolbar);
		
		if(getSupportActionBar() != null){
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// A count of zero means a lookup from the menu action would find no key until the service
		// has stored some.
		int numClaves = dbController.getActivacionesCount();

		// With no stored keys, download them through the activation service
		if(numClaves==0){
			if(!Utilidades.isNetworkConnected(context)){
				Utilidades.showInternetError(context);
			}else{
				if(!Utilidades.isServiceRunning(ActivacionServicio.class, context))
					startService(new Intent(context, ActivacionServicio.class));
			}
		}
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu)  {

		this.getMenuInflater().inflate(R.menu.activacion_menu, menu);

		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)  {
		Intent i = getIntent();


		switch (item.getItemId()) {


		case android.R.id.home:

			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

			break;

		case R.id.action_activacion:

			if(codeField.getText()!=null){
				String codeClave = codeField.getText().toString();
				// Only the first matching key is used; a null or empty result is reported as an
				// invalid code.
				List<Clave> arrClaves = dbController.getClaves(codeClave.trim());



				if(arrClaves!=null && arrClaves.size() > 0){

					SharedPreferences.Editor editor = preferences.edit();

					// Both values are saved under "MisPreferenciasQe"; apply writes in the
					// background, and the same values are also returned as extras so the caller
					// does not depend on reading them back.
					editor.putString("URLSERVLETS", arrClaves.get(0).getRUTA());

					editor.putString("CLAVEACTIVACION", arrClaves.get(0).getCLAVE());


					editor.apply();


					Toast.makeText(context, R.string.claveok ,Toast.LENGTH_SHORT).show();


					// RESULTADO 3 identifies this screen's result to the caller, together with the
					// trimmed code and the key's route.
					i.putExtra("RESULTADO", 3);
					i.putExtra("CLAVEACTIVACION", codeClave.trim());
					i.putExtra("URLSERVLETS", arrClaves.get(0).getRUTA());
					setResult(RESULT_OK, i);


					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					finish();


				}else{
					Toast.makeText(context, R.string.clavenovalida ,Toast.LENGTH_SHORT).show();
				}




			}else{
				Toast.makeText(context, R.string.errorcode ,Toast.LENGTH_SHORT).show();
			}
			break;
		}


		return super.onOptionsItemSelected(item);
	}



	@Override
	protected void onResume() {
		super.onResume();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ralvitro.qefamilia.ActivacionServicio.PROGRESO");
		filter.addAction("com.ralvitro.qefamilia.ActivacionServicio.FIN");
		filter.addAction("com.ralvitro.qefamilia.ActivacionServicio.ERROR");

		// The null check stops onResume from registering a second receiver when the activity
		// resumes after only being paused; onStop unregisters it and clears the field so the next
		// onResume registers a fresh one.
		if(receiver==null){
			receiver = new ProgressUpdateReceiver();
			registerReceiver(receiver, filter);
		}
	}


	@Override
	protected void onStop() {
		super.onStop();

		if(receiver!=null){
			unregisterReceiver(receiver);
			receiver = null;
		}
	}




	public class ProgressUpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// PROGRESO broadcasts are delivered as well but match neither branch, so they have no
			// effect here.
			if(intent.getAction().equals("com.ralvitro.qefamilia.ActivacionServicio.FIN")){
				activationDone = true;
			}else if(intent.getAction().equals("com.ralvitro.qefamilia.ActivacionServicio.ERROR")){ 
				Toast.makeText(context, R.string.error_generico ,Toast.LENGTH_SHORT).show();
			}
		}

	}




}
