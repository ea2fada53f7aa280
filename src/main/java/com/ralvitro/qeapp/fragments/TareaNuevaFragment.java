/*
 * Lets the user write a new task or edit, complete and uncomplete an existing one, all driven by
 * the options menu. onCreateView copies session values from the shared TraspasoDatos and reads the
 * optional TAREASELECCIONADA argument; a task found there fills the text box and sets modoAccion
 * to 1. Each menu action sets modoAccion, shows the progress overlay and queues one of three POST
 * requests to TareasServlet, and every request and listener is given this fragment.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.TareaItem;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TareaNuevaFragment extends Fragment{
    
    private Long idUsuario;
    int idEsquema;
    private Integer cid;
    Integer year;
    Toolbar toolbar;
    TextView txtTitulo;
    EditText txtComentario;
    Context contexto;
    InputMethodManager inputManager;
    String urlServlets="";
    TareaItem tarea;
    RelativeLayout barraProgreso;
    TextView txtProgreso;
    CoordinatorLayout coordinatorLayout;
    Bundle argumentos;
    /**
     * Tracks the action under way: 0 for a new task, 1 for a received task, 2 for completing and 3
     * for uncompleting.
     */
    int modoAccion=0;
    /**
     * Read once when the fragment is constructed. onCreateView takes the session values from it;
     * the selected task comes as the argument TAREASELECCIONADA.
     */
    private TraspasoDatos datos=AppController.getInstance().getTraspasoDatos();

    //tareas con requests para completar, descompletar y guardar tarea
    private void completarTarea(){
        // The request is built from this fragment, so tarea must be set; onOptionsItemSelected
        // checks that before calling.
        Utilidades.showLayoutWithText(barraProgreso,txtProgreso,getString(R.string.completandotarea));
        CompletarTareaRequest stringRequest=new CompletarTareaRequest(
                this,
                Request.Method.POST,
                urlServlets+"TareasServlet",
                new CompletarTareaListener(this),
                new TareaNuevaErrorListener(this));
        // Queued under its own tag, separate from the uncomplete and save requests.
        AppController.getInstance().addToRequestQueue(stringRequest,"tag_set_completar_tarea");
    }//completarTarea

    private void descompletarTarea(){
        Utilidades.showLayoutWithText(barraProgreso,txtProgreso,getString(R.string.descompletandotarea));
        DescompletarTareaRequest stringRequest=new DescompletarTareaRequest(
                this,
                Request.Method.POST,
                urlServlets+"TareasServlet",
                new DescompletarTareaListener(this),
                new TareaNuevaErrorListener(this));
        AppController.getInstance().addToRequestQueue(stringRequest,"tag_set_descompletar_tarea");
    }//descompletarTarea

    private void guardarTarea(){
        Map<String, String> parametros=new HashMap<>();
        // A task is built here only when none was received or saved before; tarea then keeps it,
        // so a later save reuses the same object. Its empty FECHAFINALIZACION keeps the save
        // action visible in the menu.
        if(tarea==null){
            tarea=new TareaItem();
            tarea.setID(0L);
            tarea.setCOMPLETADA(0);
            tarea.setCID(cid);
            tarea.setTIPOTAREA(0);
            tarea.setIDUSUARIO(idUsuario);
            tarea.setFECHAFINALIZACION("");
            tarea.setSELECTED(0);
        }
        // The text box always overwrites the description, for new and existing tasks alike.
        tarea.setDESCRIPCION(txtComentario.getText().toString());
        // Each value is turned into text with toString, so every one of these getters must return
        // non-null.
        parametros.put("ID",tarea.getID().toString());
        parametros.put("TIPOTAREA",tarea.getTIPOTAREA().toString());
        parametros.put("DESCRIPCION",tarea.getDESCRIPCION());
        parametros.put("COMPLETADA",tarea.getCOMPLETADA().toString());
        parametros.put("CID",tarea.getCID().toString());
        parametros.put("IDUSUARIO",tarea.getIDUSUARIO().toString());
        // The map is wrapped in a JSONObject, which is handed to TareaSetRequest.
        JSONObject parameters=new JSONObject(parametros);
        Utilidades.showLayoutWithText(barraProgreso,txtProgreso,getString(R.string.guardandotarea));
        TareaSetRequest stringRequest=new TareaSetRequest(
                this,
                Request.Method.POST,
                urlServlets+"TareasServlet",
                new TareaNuevaSaveListener(this),
                new TareaNuevaErrorListener(this),
                parameters);
        AppController.getInstance().addToRequestQueue(stringRequest,"tag_set_tarea_nueva");
    }//guardarTarea
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contexto= getActivity();
        // Without this, Android never calls the menu callbacks below.
        setHasOptionsMenu(true);
    }//onCreate
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_nueva_tarea,menu);
        // Save is hidden only for a task whose FECHAFINALIZACION is non-empty. With no task, or
        // with an empty date, it stays visible.
        if(tarea!=null&&!"".equals(tarea.getFECHAFINALIZACION())){
            MenuItem guardarElem = menu.findItem(R.id.action_guardartarea);
            guardarElem.setVisible(false);
        }//if
    }//onCreateOptionsMenu
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.activity_tarea_comentario, container, false);
        
        txtComentario=rootView.findViewById(R.id.txtComentario);

        toolbar=rootView.findViewById(R.id.toolbar);
        barraProgreso=rootView.findViewById(R.id.progressBar1);
        txtTitulo=toolbar.findViewById(R.id.txtTitulo);
        txtProgreso=barraProgreso.findViewById(R.id.textPrBar);
        inputManager=(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        coordinatorLayout=rootView.findViewById(R.id.coordinatorlayout1);

        // The URL base, user, centre, year and scheme are copied from datos each time the view is
        // created.
        urlServlets=datos.getURLSERVLETS();
        idUsuario=datos.getIDUSUARIO();
        cid=datos.getCID();
        year=datos.getYEAR();
        idEsquema =datos.getIDESQUEMA();

        // getArguments() is used without a null check, so arguments must always be set; the task
        // inside them may be absent for a new task.
        argumentos=getArguments();
        // The layout's own toolbar is hidden; the actions come from the options menu instead.
        toolbar.setVisibility(View.GONE);
        tarea=argumentos.getParcelable("TAREASELECCIONADA");
        Utilidades.hideLayout(barraProgreso);
        if(tarea!=null){
            txtComentario.setText(tarea.getDESCRIPCION());
            modoAccion=1;
        }//if
        
        return rootView;
    }//onCreateView

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.action_completartarea:{
                // COMPLETADA 0 completes the task and 1 uncompletes it. With no task, or with any
                // other value, only the snackbar is shown.
                if(tarea!=null&&tarea.getCOMPLETADA()==0){
                    modoAccion=2;
                    completarTarea();
                } else if(tarea!=null&&tarea.getCOMPLETADA()==1){
                    modoAccion=3;
                    descompletarTarea();
                } else {
                    Utilidades.showSnackbar(coordinatorLayout,getString(R.string.errordescompletarnotarea));
                }//if
                break;
            }//case
            case R.id.action_guardartarea:{
                // Only a fully empty text is rejected; a text made only of spaces passes and is
                // saved.
                if(!"".equals(txtComentario.getText().toString())){
                    // The keyboard is closed only when some view has focus, since the window token
                    // is taken from that view.
                    if(getActivity().getCurrentFocus()!=null){
                        inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }//if
                    guardarTarea();
                } else {
                    //comprobación de que se ha entrado algo
                    Utilidades.showSnackbar(coordinatorLayout,getString(R.string.errortareanueva));
                }//if
                break;
            }//case
        }//switch
        // False is returned for every item, including those handled above.
        return false;
    }//onOptionsItemSelected

}//class TareaNuevaFragment
