/*
 * Creates a new task, or edits, completes or un-completes the task selected in the shared transfer
 * data. With no selected task the screen starts empty in new-task mode; with one, its description
 * is preloaded and opcion becomes 1. Each action shows the progress overlay and queues a POST to
 * TareasServlet, with listeners that report back to this activity. finishWithResult returns opcion
 * and the task, so the caller learns which action finished.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TareaNuevaActivity extends AppCompatActivity {
	// Instancia de la clase que mantiene los datos traspasados
	private TraspasoDatos datos = AppController.getInstance().getTraspasoDatos();
    Context context;
    CoordinatorLayout coordinatorLayout;
    EditText comentarioEdit;
    TextView progressText,tituloText;
    Toolbar toolbar;
    InputMethodManager inputMethodManager;
    private Integer cid;
    Integer year;
    RelativeLayout progressBar;
    TareaItem tarea;
    private Long idUsuario;
    String urlServlets = "";
    int esquemaId;
    /**
     * Set before each request: it stays 0 for a new task, becomes 1 once onCreate finds a selected
     * task, and becomes 2 or 3 when the complete menu item acts on a task.
     */
    int opcion = 0;
    /*  
		opcion = 0 Tarea nueva
		opcion = 1 Modificar tarea
		opcion = 2 Completar tarea
		opcion = 3 Descompletar tarea
	 */
    
    final void finishWithResult() {
    	// The task is sent as a Parcelable, so it carries any description guardarTarea wrote onto
    	// it. PANTALLA 2 differs from the comment screen's 1.
    	Bundle bundle = new Bundle();
    	bundle.putInt("RESULTADO", 1);
    	bundle.putInt("PANTALLA", 2);
    	bundle.putInt("OPCION",opcion);
    	bundle.putParcelable("TAREAGRABADA", tarea);
    	Intent intent = getIntent();
    	intent.putExtras(bundle);
    	setResult(RESULT_OK,intent);
    	finish();
    	overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
        
    private void completarTarea() {
    	Utilidades.showLayoutWithText(progressBar,progressText,getString(R.string.completandotarea));
    	// The request receives this activity and reads its fields itself; no JSON body is built
    	// here, unlike in guardarTarea.
    	CompletarTareaRequest tareaRequest = new CompletarTareaRequest(this,Request.Method.POST,urlServlets + "TareasServlet",new CompletarTareaListener(this),new TareaNuevaCompletarErrorListener(this));
    	AppController.getInstance().addToRequestQueue(tareaRequest,"tag_set_completar_tarea");
    }
    
    private void descompletarTarea() {
    	Utilidades.showLayoutWithText(progressBar,progressText,getString(R.string.descompletandotarea));
    	// Un-completing uses SetTaskDescriptionRequest, with its own listener and error listener,
    	// under a separate queue tag.
    	SetTaskDescriptionRequest tareaRequest = new SetTaskDescriptionRequest(this,Request.Method.POST,urlServlets + "TareasServlet",new DescompletarTareaListener(this),new TareaNuevaDescompletarErrorListener(this));
    	AppController.getInstance().addToRequestQueue(tareaRequest,"tag_set_descompletar_tarea");
    }
    
    private void guardarTarea() {
    	Map<String,String> map = new HashMap<>();
    	// A missing task means a new one. A TareaItem is created with ID 0, not completed, type 0,
    	// the current CID and user, and an empty finish date, and it is kept in the field.
    	if (tarea == null) {
    		tarea = new TareaItem();
    		tarea.setID(0L);
    		tarea.setCOMPLETADA(0);
    		tarea.setCID(cid);
    		tarea.setTIPOTAREA(0);
    		tarea.setIDUSUARIO(idUsuario);
    		tarea.setFECHAFINALIZACION("");
    		tarea.setSELECTED(0);
    	}
		// The description is written onto the task object before it is serialized, so tarea keeps
		// the edit even if the request later fails.
		tarea.setDESCRIPCION(comentarioEdit.getText().toString());
    	// Each value is converted with toString, so the ID, type, completion flag, CID and user ID
    	// must all be non-null; for a new task they come from the defaults above.
    	map.put("ID",tarea.getID().toString());
    	map.put("TIPOTAREA",tarea.getTIPOTAREA().toString());
    	map.put("DESCRIPCION",tarea.getDESCRIPCION());
    	map.put("COMPLETADA",tarea.getCOMPLETADA().toString());
    	map.put("CID",tarea.getCID().toString());
    	map.put("IDUSUARIO",tarea.getIDUSUARIO().toString());
    	// All values go into the JSON object as strings, for example ID "0" and COMPLETADA "0" for
    	// a new task.
    	JSONObject jsonObject = new JSONObject(map);
    	Utilidades.showLayoutWithText(progressBar,progressText,getString(R.string.guardandotarea));
    	SetTareasRequest tareaRequest = new SetTareasRequest(this,Request.Method.POST,urlServlets + "TareasServlet",new TareaNuevaSaveListener(this),new TareaNuevaErrorListener(this),jsonObject);
    	AppController.getInstance().addToRequestQueue(tareaRequest,"tag_set_tarea_nueva");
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
        urlServlets = datos.getURLSERVLETS();
        idUsuario = datos.getIDUSUARIO();
        cid = datos.getCID();
        year = datos.getYEAR();
        esquemaId = datos.getIDESQUEMA();
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Nueva tarea")
                .putContentType("Tareas")
                .putContentId("tareas-101"));
        tarea = datos.getTareaSeleccionada();
        if (toolbar != null) {
            toolbar.setTitle("");
            if ( tarea != null ) tituloText.setText(getString(R.string.modificartarea));
            else tituloText.setText(getString(R.string.nuevatarea));
            this.setSupportActionBar(toolbar);
        }
        if (tarea != null) {
        	comentarioEdit.setText(tarea.getDESCRIPCION());
        	opcion = 1;
        }
        // Unlike the comment screen, nothing is requested when the screen opens, and the overlay
        // stays hidden until an action runs.
        Utilidades.hideLayout(progressBar);
        if (this.getSupportActionBar() != null) {
        	this.getSupportActionBar().setHomeButtonEnabled(true);
        	this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Inflate the menu; this adds items to the action bar if it is present.
    	getMenuInflater().inflate(R.menu.menu_nueva_tarea, menu);
    	// An existing task whose finish date is anything other than the empty string, null
    	// included, cannot be saved from here.
    	if (tarea != null) {
	    	if (!"".equals(tarea.getFECHAFINALIZACION())) {
	    		menu.findItem(R.id.action_guardartarea).setVisible(false);
	    	}
    	}
    	// New tasks get no complete item, because both completing and un-completing need a task.
    	if (tarea == null) {
    		menu.findItem(R.id.action_completartarea).setVisible(false);
    	}
    	return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
        	case R.id.action_completartarea:
        		// COMPLETADA 0 completes the task (opcion 2) and COMPLETADA 1 un-completes it
        		// (opcion 3). The snackbar covers a missing task or any other COMPLETADA value.
        		if (tarea != null && tarea.getCOMPLETADA() == 0) {
        			opcion=2;
        			completarTarea();
        		} else {
        			if (tarea != null && tarea.getCOMPLETADA() == 1) {
        				opcion=3;
        				descompletarTarea();
        			} else {
        				Utilidades.showSnackbar(coordinatorLayout,getString(R.string.errordescompletarnotarea));
        			}
        		}
        		break;
			case R.id.action_guardartarea:
				// Only the exact empty string is refused, so text made only of spaces is saved.
				if(!"".equals(comentarioEdit.getText().toString()))
				{
					// Ocultar el teclado.
					if (getCurrentFocus() != null) inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					guardarTarea();
				}
				else
				{
					Utilidades.showSnackbar(coordinatorLayout,getString(R.string.errortareanueva));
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
        // This runs on every pause, including the one after finish, so any save or status change
        // still pending is handed to the controller's cancelAllRequests at that point.
        AppController.getInstance().cancelAllRequests();
    }
}
