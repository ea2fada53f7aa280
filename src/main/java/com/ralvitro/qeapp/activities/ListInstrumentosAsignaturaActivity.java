/*
 * Screen that lists the instruments of one subject. onCreate copies ids and names out of the
 * shared TraspasoDatos held by AppController, sets up the toolbar and item-click listener, then
 * posts a load request to CalificacionesServlet that InstrumentosResponseListener and
 * InstrumentosErrorListener receive. mostrarInstrumentos binds the instrumentos list to the
 * ListView. abrirSecciones opens ListSeccionesInstrumentoActivity for instrumentoSeleccionado.
 * When that child reports a change, resultadoModificado makes the up button hand RESULT_OK with
 * RESULTADO=1 back to this screen's own caller.
 */
package com.ralvitro.qeapp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.adapter.InstrumentosAdapter;
import com.ralvitro.qeapp.model.InstrumentoContenidoItem;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;

public class ListInstrumentosAsignaturaActivity extends AppCompatActivity
{
	InstrumentosAdapter instrumentosAdapter;
    ListView listView;
    Toolbar toolbar;
    int idPro, idEsquema, tipoLey, idEvaluacion, cursoSeneca, cid, year, publicado;
    String nombreAsignatura = "", nombre= "";
    String unidadQe="";
    String urlServlets="";
    Context context;
    RelativeLayout progressBar;
    TextView progressText;
    /**
     * Read once, when the activity object is constructed. onCreate copies values from it into
     * plain fields, so changes made to the shared object after onCreate do not reach those fields.
     */
    TraspasoDatos datos= AppController.getInstance().getTraspasoDatos();
    /**
     * Set only by onActivityResult. It is read only by the toolbar up button; the system back
     * button does not consult it.
     */
    private boolean resultadoModificado=false;
    /**
     * Must be assigned before abrirSecciones runs, because that method reads its id and
     * description.
     */
    InstrumentoContenidoItem instrumentoSeleccionado;
    public ArrayList<InstrumentoContenidoItem> instrumentos;

    @Override
    public void onBackPressed() {
        // Finishes without calling setResult, so the caller receives RESULT_CANCELED even after a
        // child screen reported a change.
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_instrumentos_asignatura);
        listView= (ListView) findViewById(R.id.lstInstrumentos);
        progressBar= (RelativeLayout)findViewById(R.id.progressBar1);
        progressText= (TextView)progressBar.findViewById(R.id.textPrBar);
        urlServlets= datos.getURLSERVLETS();
        context= this;
        idEsquema= datos.getIDESQUEMA();
        idPro= datos.getIDPRO();
        tipoLey= datos.getTIPOLEY();
        idEvaluacion= datos.getIDEVALUACION();
        cursoSeneca= datos.getCURSOSENECA();
        cid=datos.getCID();
        year= datos.getYEAR();
        nombreAsignatura= datos.getNOMBREASIGNATURA();
        nombre = datos.getNOMBRE();
        publicado= datos.getPUBLICADO();
        unidadQe= datos.getUNIDADQE();
        toolbar= (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Instrumentos");
        toolbar.setSubtitle(nombreAsignatura);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        listView.setOnItemClickListener(new InstrumentoItemClickListener(this));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        cargarInstrumentos();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode== Activity.RESULT_OK)
        {
            // Only RESULT_OK with RESULTADO equal to 1 sets the flag. Any other value leaves it as
            // it was, so once true it stays true for the life of this screen.
            Integer result= data.getExtras().getInt("RESULTADO");
            if(result== 1)
            {
                resultadoModificado= true;
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_list_instrumentos_asignatura, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id= item.getItemId();
        if (id == android.R.id.home)
        {
            // With no change the screen just closes. With a change it reuses its own launching
            // intent as the result data, so the caller reads RESULTADO=1 together with RESULT_OK.
            if (!resultadoModificado) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
            else {
                Intent myIntent = getIntent();
                myIntent.putExtra("RESULTADO", 1);
                setResult(Activity.RESULT_OK, myIntent);
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onStop()
    {
        super.onStop();
        // Asks AppController to cancel its pending requests once this screen is no longer visible.
        AppController.getInstance().cancelAllRequests();
    }
    final void abrirSecciones() {
        // A zero or negative idPro makes this a no-op. The child receives its values as intent
        // extras rather than through TraspasoDatos. Request code 0 routes its reply to
        // onActivityResult above.
        if(idPro>0) {
            Intent intent= new Intent(ListInstrumentosAsignaturaActivity.this, ListSeccionesInstrumentoActivity.class);
            Bundle b= new Bundle();
            b.putInt("CURSOSENECA", cursoSeneca);
            b.putInt("IDEVALUACION", idEvaluacion);
            b.putInt("IDPRO", idPro);
            b.putInt("IDINST", instrumentoSeleccionado.getIDINST());
            b.putString("NOMBREINST", instrumentoSeleccionado.getDESCRIPCION());
            b.putInt("PUBLICADO", publicado);
            b.putInt("TIPOLEY", tipoLey);
            b.putString("NOMBREASIGNATURA", nombre);
            intent.putExtras(b);
            startActivityForResult(intent,0);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
    final void mostrarInstrumentos() {
        // Builds a new adapter on every call from the current instrumentos list. Only idEsquema,
        // urlServlets and the list come from this screen; the remaining arguments are fixed.
        instrumentosAdapter= new InstrumentosAdapter(context,0L,0,idEsquema,false,
               urlServlets,"",instrumentos);
        listView.setAdapter(instrumentosAdapter);
    }
    private void cargarInstrumentos() {
        // The progress overlay is shown before queuing. The URL is urlServlets with
        // CalificacionesServlet appended directly, so urlServlets must already end with its path
        // separator.
        Utilidades.showLayoutWithText(progressBar, progressText, getResources().getString(R.string.loadinstrumentos) + "...");
        InstrumentosRequest jsObjRequest = new InstrumentosRequest(this, Request.Method.POST,
                urlServlets + "CalificacionesServlet",
                new InstrumentosResponseListener(this), new InstrumentosErrorListener(this));
        AppController.getInstance().addToRequestQueue(jsObjRequest, "tag_load_instrumentos");
    }
}
