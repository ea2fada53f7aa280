/*
 * Shows and edits the comment attached to the selected task. onCreate reads the server base URL,
 * user, CID, year, schema and task from the shared transfer data, wires up the views, then fetches
 * the existing comment with a POST to RegActasEntrevistasServlet. Saving sends the edited text to
 * the same servlet, and the save listener closes the screen with an OK result on success. The
 * request and listener classes read this activity's package-level fields directly, so those fields
 * must be set before any request is queued.
 */
package com.ralvitro.qeapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.Request;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.TareaItem;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.utilidades.Utilidades;

public class TareaComentarioActivity extends AppCompatActivity {
	// Instancia de la clase que mantiene los datos traspasados
	private TraspasoDatos datos = AppController.getInstance().getTraspasoDatos();
    Context context;
    CoordinatorLayout coordinatorLayout;
    EditText comentarioEdit;
    TextView progressText,tituloText;
    Toolbar toolbar;
    InputMethodManager inputMethodManager;
    Integer cid;
    Integer year;
    RelativeLayout progressBar;
    TareaItem tarea;
    Long idUsuario;
    String urlServlets = "";
    int esquemaId;
    
    /**
     * Returns the launching intent itself with RESULTADO 1 and PANTALLA 1 added.
     * TareaNuevaActivity sends PANTALLA 2, so this extra differs between the two screens.
     */
    final void finishWithResult() {
    	Intent intent = getIntent();
    	intent.putExtra("RESULTADO", 1);
    	intent.putExtra("PANTALLA", 1);
    	setResult(RESULT_OK,intent);
    	finish();
    	overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
    
    private void cargarComentario() {
    	Utilidades.showLayoutWithText(progressBar,progressText,getString(R.string.cargandocomentario));
    	// Both load and save go to the same servlet and differ only in the METODO parameter; the
    	// tag names the request in the shared queue.
    	ComentarioGetRequest comentarioRequest = new ComentarioGetRequest(this,Request.Method.POST,urlServlets + "RegActasEntrevistasServlet",new ComentarioResponseListener(this),new ComentarioErrorListener(this));
    	AppController.getInstance().addToRequestQueue(comentarioRequest,"tag_get_comentario");
    }
    
    private void guardarComentario() {
    	// The overlay stays up until the save listener or the save error listener hides it.
    	Utilidades.showLayoutWithText(progressBar,progressText,getString(R.string.guardandocomentario));
    	ComentarioSetRequest comentarioRequest = new ComentarioSetRequest(this,Request.Method.POST,urlServlets + "RegActasEntrevistasServlet",new ComentarioSaveListener(this),new ComentarioSetErrorListener(this));
    	AppController.getInstance().addToRequestQueue(comentarioRequest,"tag_set_comentario");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tarea_comentario);
        comentarioEdit = (EditText) findViewById(R.id.txtComentario);
        toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        progressBar = (RelativeLayout)this.findViewById(R.id.progressBar1);
        tituloText = (TextView)toolbar.findViewById(R.id.txtTitulo);
        progressText = (TextView)progressBar.findViewById(R.id.textPrBar);
        this.inputMethodManager = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
        coordinatorLayout = (CoordinatorLayout)findViewById(R.id.coordinatorlayout1);
        this.context = this;
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Comentario tarea")
                .putContentType("Tareas")
                .putContentId("tareas-102"));
        // These must be set before cargarComentario runs below, because the request reads them
        // when its body is built.
        urlServlets = datos.getURLSERVLETS();
        idUsuario = datos.getIDUSUARIO();
        cid = datos.getCID();
        year = datos.getYEAR();
        esquemaId = datos.getIDESQUEMA();
        tarea = datos.getTareaSeleccionada();
        if (toolbar != null) {
            toolbar.setTitle("");
            tituloText.setText(getString(R.string.titulocomentario));
            this.setSupportActionBar(toolbar);
        }
        // The overlay is hidden after setup, and cargarComentario shows it again straight away.
        Utilidades.hideLayout(progressBar);
        if (this.getSupportActionBar() != null) {
        	this.getSupportActionBar().setHomeButtonEnabled(true);
        	this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        cargarComentario();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Inflate the menu; this adds items to the action bar if it is present.
    	getMenuInflater().inflate(R.menu.menu_comentario_entrevista, menu);
    	// Any value other than the empty string hides the save item, including null, because
    	// "".equals(null) is false.
    	if (!"".equals(tarea.getFECHAFINALIZACION())) {
    		menu.findItem(R.id.action_guardarcomentario).setVisible(false);
    	}
    	return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
			case R.id.action_guardarcomentario:
				// Only the exact empty string is refused; text made only of spaces is saved.
				if(!"".equals(comentarioEdit.getText().toString()))
				{
					// Ocultar el teclado.
					if (getCurrentFocus() != null) inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					guardarComentario();
				}
				else
				{
					Utilidades.showSnackbar(coordinatorLayout,getString(R.string.errorcomentariovacio));
				}
				break;
            case android.R.id.home:
            	finish();
            	overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            	break;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This runs on every pause, including the one that follows finish, so any load or save
        // still pending is handed to the controller's cancelAllRequests at that point.
        AppController.getInstance().cancelAllRequests();
    }
}
