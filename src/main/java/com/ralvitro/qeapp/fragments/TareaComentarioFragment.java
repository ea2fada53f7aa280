/*
 * onCreateView reads the arguments and the servlet base URL, then loads the comment with a POST to
 * RegActasEntrevistasServlet. The save menu item posts to the same servlet with a different
 * request class. The menu hides save once the task has an end date, and an empty comment is
 * refused before any request. Loads and saves use separate queue tags, tag_get_comentario and
 * tag_set_comentario, and their own response and error listeners.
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
import com.ralvitro.qeapp.utilidades.Utilidades;

/**
 * Two-pane twin of TareaComentarioActivity: loads the selected task's comment and saves it. The
 * task and the session values come in the arguments (IDPADRE, CID, YEAR, IDESQUEMA,
 * TAREASELECCIONADA); a save is reported through MisTareasListener.
 */
public class TareaComentarioFragment extends Fragment {

    Context context;
    CoordinatorLayout coordinatorLayout;
    EditText comentarioInput;
    InputMethodManager inputMethodManager;
    RelativeLayout progressBar;
    TareaItem tarea;
    Integer cid;
    Integer year;
    Long idUsuario;
    int idEsquema;
    /**
     * Starts empty and is set in onCreateView from TraspasoDatos before the first request is
     * built.
     */
    String urlServlets = "";

    /**
     * Needs progressBar and urlServlets, so it runs from onCreateView only after both are set.
     */
    private void cargarComentario() {
        Utilidades.showLayoutWithText(progressBar, (TextView) progressBar.findViewById(R.id.textPrBar), getString(R.string.cargandocomentario));
        TareaComentarioRequest comentarioRequest = new TareaComentarioRequest(this, Request.Method.POST, urlServlets + "RegActasEntrevistasServlet", new ComentarioResponseListener(this), new TareaComentarioLogErrorListener(this));
        AppController.getInstance().addToRequestQueue(comentarioRequest, "tag_get_comentario");
    }

    private void guardarComentario() {
        Utilidades.showLayoutWithText(progressBar, (TextView) progressBar.findViewById(R.id.textPrBar), getString(R.string.guardandocomentario));
        ComentarioRequest comentarioRequest = new ComentarioRequest(this, Request.Method.POST, urlServlets + "RegActasEntrevistasServlet", new TareaComentarioSaveListener(this), new TareaComentarioErrorListener(this));
        AppController.getInstance().addToRequestQueue(comentarioRequest, "tag_set_comentario");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Without this, onCreateOptionsMenu is never called and the save item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_tarea_comentario, container, false);
        comentarioInput = rootView.findViewById(R.id.txtComentario);
        progressBar = rootView.findViewById(R.id.progressBar1);
        coordinatorLayout = rootView.findViewById(R.id.coordinatorlayout1);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        ((Toolbar) rootView.findViewById(R.id.toolbar)).setVisibility(View.GONE);

        urlServlets = AppController.getInstance().getTraspasoDatos().getURLSERVLETS();
        // The arguments must be set by whoever creates the fragment. A missing number key reads as
        // 0, and a missing TAREASELECCIONADA reads as null, which onCreateOptionsMenu would then
        // dereference.
        Bundle argumentos = getArguments();
        idUsuario = argumentos.getLong("IDPADRE");
        cid = argumentos.getInt("CID");
        year = argumentos.getInt("YEAR");
        idEsquema = argumentos.getInt("IDESQUEMA");
        tarea = argumentos.getParcelable("TAREASELECCIONADA");

        // Hidden first; cargarComentario shows it again at once with the loading text.
        Utilidades.hideLayout(progressBar);
        cargarComentario();
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_comentario_entrevista, menu);
        // Any non-empty end date marks the task as finished, so its comment can only be read. A
        // null date also hides the item, because "".equals(null) is false.
        if (!"".equals(tarea.getFECHAFINALIZACION())) {
            menu.findItem(R.id.action_guardarcomentario).setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_guardarcomentario) {
            // Only the exact empty string is refused, so a comment made of spaces is still sent.
            if (!"".equals(comentarioInput.getText().toString())) {
                // getCurrentFocus is null when no view has focus, and hiding the keyboard needs
                // that view's window token.
                if (getActivity().getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                guardarComentario();
            } else {
                Utilidades.showSnackbar(coordinatorLayout, getString(R.string.errorcomentariovacio));
            }
        }
        // Returns false even when the save item was handled, so normal menu processing goes on.
        return false;
    }
}
