/*
 * Lets the user replace a temporary password. Two fields are checked locally, a background task
 * then sends the change to the server, and the activity returns the new password to its caller.
 * onCreate reads the temporary password and user name from the launching intent, and the servlet
 * URL and scheme id from TraspasoDatos. The menu action runs validatePasswords and, if it passes,
 * starts PasswordChangeTask unless an earlier task is still running. The task stores the outcome
 * in passwordChanged, which onPostExecute reads on the UI thread to finish with RESULT_OK or show
 * an error toast.
 */
package com.ralvitro.qeapp.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.utilidades.JSONParser;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CambioPasswordActivity extends AppCompatActivity {
	SharedPreferences preferences;
	Context context;
	Toolbar toolbar;
	TextView titleView;
	TextView subtitleView;
	EditText newPassField;
	EditText confirmPassField;
	String newPassword;
	Typeface typeface;
	PasswordChangeTask passwordTask;
	TextView progressText;
	RelativeLayout progressBar;
	Button showNewPassButton;
	Button showConfirmPassButton;
	Bundle extras;
	String currentPassword;
	int schemeId = 0;
	/**
	 * Filled by validatePasswords and shown by the menu handler when validation fails; it is reset
	 * to empty at the start of every check.
	 */
	String errorMessage = "";
	String username = "";
	String servletUrl = "";
	/**
	 * Written on the background thread in doInBackground and read in onPostExecute; the task
	 * itself returns null, so this field is the only carrier of the outcome.
	 */
	boolean passwordChanged = false;
	private TraspasoDatos traspasoDatos;

	public CambioPasswordActivity() {
		super();
		traspasoDatos = AppController.getInstance().getTraspasoDatos();
	}


	/**
	 * Checks in order that both fields are filled, that they are equal, and then the full rule
	 * pattern. The pattern needs 6 to 20 characters taken from letters, digits and @.!-#$/?*+;,:
	 * with at least two digits, one lowercase, one uppercase and one non-word character. "Abc12!"
	 * passes, while "abc12!" fails and gets the general error followed by error_mayuscula.
	 */
	private boolean validatePasswords(){
		boolean valid = true;

		newPassword = newPassField.getText().toString();
		String confirmPassword = confirmPassField.getText().toString();

		String pattern = "^(?=.*\\d.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*\\W)[a-zA-Z0-9@.!\\-#$/?*+;,:]{6,20}$"; 
		Pattern patternCompiled = Pattern.compile(pattern);        

		errorMessage = "";

		if(newPassword == null || "".equals(newPassword) || "".equals(confirmPassword)){
			valid = false;
			errorMessage = getResources().getString(R.string.errortodoscampos);
		}else{
			if(newPassword.equals(confirmPassword)){

				
				if(!patternCompiled.matcher(newPassword).find()){
					valid = false;
					errorMessage = getResources().getString(R.string.regularexpresionerror);
					
					// Append a specific message for each rule the password breaks
					if(!Pattern.compile("(^.{6,20}$)").matcher(newPassword).find()){
						errorMessage +=  getResources().getString(R.string.error_longitud);
					}
					if(!Pattern.compile("([a-z]+)").matcher(newPassword).find()){
						errorMessage +=  getResources().getString(R.string.error_minuscula) ;
					}
					if(!Pattern.compile("([A-Z]+)").matcher(newPassword).find()){
						errorMessage +=  getResources().getString(R.string.error_mayuscula) ;
					}
					// The two digits need not be adjacent: "a1b2" satisfies this check, just as it
					// satisfies the two-digit lookahead of the main pattern.
					if(!Pattern.compile("([0-9].*[0-9])").matcher(newPassword).find()){
						errorMessage +=  getResources().getString(R.string.error_numeros) ;
					}
					if(Pattern.compile("(\\s)").matcher(newPassword).find()){
						errorMessage +=  getResources().getString(R.string.error_espacios) ;
					}
					if(!Pattern.compile("(\\@|\\.|\\!|\\/|\\#|\\?|\\*|\\-|\\$)+").matcher(newPassword).find()){
						errorMessage +=  getResources().getString(R.string.error_especiales) ;
					}

				}

			}else{
				valid = false;
				// Equality is only tested once both fields are non-empty, so an empty confirmation
				// field reports the missing-field error rather than a mismatch.
				errorMessage = getResources().getString(R.string.passnotmatched);
			}

		}



		return valid;
	}





	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cambiopassword);

		preferences = getSharedPreferences("MisPreferenciasQe", MODE_PRIVATE);
		context = this;



		typeface = Typeface.createFromAsset(getAssets(),"fonts/TrebuchetMS.ttf");

		servletUrl = traspasoDatos.getURLSERVLETS();


		this.extras = getIntent().getExtras();
		// The temporary password handed over by the launching screen; doInBackground sends it as
		// PASSWORD so the server can check it before the change.
		this.currentPassword = extras.getString("TEMPORALPASSWORD");

		this.toolbar = (Toolbar) findViewById(R.id.toolbar);
		titleView = (TextView) toolbar.findViewById(R.id.txtTitulo);
		subtitleView = (TextView) toolbar.findViewById(R.id.txtSubtitulo);
		progressBar = (RelativeLayout) findViewById(R.id.progressBar1);
		progressText = (TextView) progressBar.findViewById(R.id.textPrBar);
		showNewPassButton = (Button) findViewById(R.id.btnShowNewPass);
		showConfirmPassButton = (Button) findViewById(R.id.btnShowConfirmPass);
		
		if (toolbar != null) {
			toolbar.setTitle("");
			titleView.setText(getString(R.string.tituloasunto));
			subtitleView.setText(getString(R.string.titlecambiopassword));
			subtitleView.setVisibility(View.VISIBLE);
			setSupportActionBar(toolbar);
		}
		
		Utilidades.hideLayout(progressBar);
		
		newPassField = (EditText) findViewById(R.id.txtNewPass);		
		confirmPassField = (EditText) findViewById(R.id.txtConfirmPass);

		newPassField.setTypeface(typeface);
		confirmPassField.setTypeface(typeface);
		showNewPassButton.setTypeface(typeface);
		showConfirmPassButton.setTypeface(typeface);
		
		getResources().getStringArray(R.array.passwords);
		
		
		
		if (extras != null) {
			username = extras.getString("USERNAME");
			schemeId = traspasoDatos.getIDESQUEMA();
		}
		
		showNewPassButton.setOnClickListener(new CambioPasswordToggleListener(this));
		showConfirmPassButton.setOnClickListener(new CambioPasswordRepeatToggleListener(this));
		
		if(getSupportActionBar() != null){
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
        
	}
	
	
	



	
	class PasswordChangeTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPostExecute(String result) {

			Utilidades.hideLayout(progressBar);

			if(CambioPasswordActivity.this.passwordChanged){

				// Reuses the launching intent as the result, so the caller receives RESULTADO 2
				// and the new password to continue with.
				Intent i = getIntent();
				i.putExtra("RESULTADO", 2);
				i.putExtra("PASSWORD", newPassword);
				setResult(RESULT_OK, i);

				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

			}else{
				Toast.makeText(context, R.string.passchangeko, Toast.LENGTH_LONG).show();
			}


		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			Utilidades.showLayoutWithText(progressBar, progressText, getString(R.string.modificandopassword));
		}



		@Override
		protected String doInBackground(String... args) {




			Map<String,String> info = new HashMap<String, String>();
			info.put("USUARIO", username);
			// Both the current and the new password pass through Utilidades.shiftText before being
			// placed in the request map.
			info.put("PASSWORD", Utilidades.shiftText(currentPassword));
			info.put("NEWPASSWORD", Utilidades.shiftText(newPassword));
			info.put("IDESQUEMA", String.valueOf(schemeId));
			info.put("METODO", "MOSTRARCAMBIOPW");

			JSONObject json = new JSONObject(info);



			JSONParser jParser = new JSONParser();

			try{
				// Sent with the GET method to UsuariosServlet under the URL from TraspasoDatos. An
				// EXITO value above 0 counts as success, and any exception, including a missing
				// EXITO key, counts as failure.
				JSONObject jObject = jParser.sendJsonRequest(CambioPasswordActivity.this.servletUrl + "UsuariosServlet", "GET", json);

				passwordChanged = jObject.getInt("EXITO") > 0;

			}catch(Exception e){
				passwordChanged = false;
			}


			return null;
		}


	}





	@Override
	public boolean onCreateOptionsMenu(Menu menu)  {

		this.getMenuInflater().inflate(R.menu.cambio_password_menu, menu);


		return super.onCreateOptionsMenu(menu);
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item)  {

		switch (item.getItemId()) {


		case android.R.id.home:

			
			// Up only shows a warning toast; this screen cannot be left through the action bar.
			Toast.makeText(context, R.string.erroratrassinactivar, Toast.LENGTH_SHORT).show();

			break;

		case R.id.action_changepassword:
			
			if(validatePasswords()){
				


				// A tap while a task is still running matches neither branch and is ignored; a
				// finished task is replaced because an AsyncTask can execute only once.
				if(passwordTask == null){
					passwordTask = new PasswordChangeTask();
					passwordTask.execute();

				}else if(passwordTask.getStatus() == AsyncTask.Status.FINISHED){
					passwordTask = null;
					
					passwordTask = new PasswordChangeTask();
					passwordTask.execute();

				}


			}else{
				Toast.makeText(context, errorMessage,Toast.LENGTH_LONG).show();
			}


			break;
		}

		return super.onOptionsItemSelected(item);
	}



}
