/*
 * An entry activity. It loads saved session values from preferences, falling back to TraspasoDatos
 * when the user or password is empty, keeps the launching intent's extras, and immediately hands
 * off to SplashActivity, finishing itself.
 */
package com.ralvitro.qeapp.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.SplashActivity;
import com.ralvitro.qeapp.model.TraspasoDatos;

public class ResultActivity extends AppCompatActivity {
	
	private String usuario, password, nombre, urlServlets = "";
	
	private Integer idEsquema = 0, cid = 0, year = 0;
	
	private String regId, texto = "";

	private Bundle extras;
	
	private Long id = null;
	        
	private TraspasoDatos traspaso = AppController.getInstance().getTraspasoDatos();

	/**
	 * Every branch builds the same intent, so SplashActivity always starts with the saved extras
	 * regardless of the stored user, password or URL.
	 */
	private void startSplash() {
		
		Intent i;
		
        if ("".equals(this.usuario) || "".equals(this.password)) {

        	i = new Intent(this, SplashActivity.class);
        	
        	i.putExtras(this.extras);
        }
        else {
        	
        	if (!"".equals(this.urlServlets) ){

            	i = new Intent(this, SplashActivity.class);
            	
            	i.putExtras(this.extras);
        	}
            else {
            	
            	i = new Intent(this, SplashActivity.class);
            	
            	i.putExtras(this.extras);
            }
        }		
        
        startActivity(i);
        
        // Finishing removes this activity from the back stack, so going back from the splash does
        // not return here.
        finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_result);
		
		SharedPreferences mispreferencias = getSharedPreferences("MisPreferenciasQe", Context.MODE_PRIVATE);
		
        this.usuario = mispreferencias.getString("USUARIO", "");
        this.password = mispreferencias.getString("PASSWORD", "");
        this.nombre = mispreferencias.getString("NOMBRE", "");

        this.id = mispreferencias.getLong("ID", 0L);
        
        this.year = mispreferencias.getInt("YEAR", 0);
        this.cid = mispreferencias.getInt("CID", 0);
        this.idEsquema = mispreferencias.getInt("IDESQUEMA", 0);
        
        this.urlServlets = mispreferencias.getString("URLSERVLETS", "");
        
        this.regId = mispreferencias.getString("regId", "");
                
        // Preferences return "" for missing keys, so the fallback applies when nothing was saved;
        // values taken from TraspasoDatos are not written back.
        if (this.traspaso != null) {

        	if (this.usuario.isEmpty()) {
        		
        		this.usuario = traspaso.getUSUARIO();
        	}
        	
        	if (this.password.isEmpty()) {
        		
        		this.password = this.traspaso.getPASSWORD();
        	}
        }
        
        // Called directly so the extras are set before startSplash runs; a later onNewIntent only
        // replaces them and starts nothing.
        onNewIntent(getIntent());
        
        startSplash();
	}
	
    @Override
    public void onNewIntent(Intent i)
    {
    	this.extras = i.getExtras();
 
    	// An empty Bundle replaces null so that putExtras in startSplash always has a bundle to
    	// copy.
    	if (this.extras == null) {this.extras = new Bundle();}
    }	
}
