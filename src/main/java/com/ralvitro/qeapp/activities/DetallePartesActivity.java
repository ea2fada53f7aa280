/*
 * Shows the students of one timetable slot with up to four attendance slots each, lets the teacher
 * pick an annotation type from a spinner, and posts changed slots to the server. Loading is a
 * chain of Volley requests on the screen's own queue. onCreate asks for annotation types.
 * construirAnotaciones turns them into the spinner and then either requests the slot's students or
 * builds them from data already held. construirAlumnos merges student rows with mark rows into
 * AlumnoItem objects for the list adapter, and saving flattens every modified slot into
 * faltasEnvio for enviarFaltas to post, gated by the progress layout's visibility.
 */
package com.ralvitro.qeapp.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.adapter.AlumnosPartesAdapter;
import com.ralvitro.qeapp.adapter.ComboAnotacionesAdapter;
import com.ralvitro.qeapp.model.AlumnoItem;
import com.ralvitro.qeapp.model.AsignaturaItem;
import com.ralvitro.qeapp.model.Auxiliarmrc;
import com.ralvitro.qeapp.model.FaltaAlumnoItem;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetallePartesActivity extends AppCompatActivity {

    /**
     * Tag that addToQueue gives to any request whose tag is null or empty.
     */
    public static final String defaultRequestTag = DetallePartesActivity.class.getSimpleName();
    /**
     * Read once when the activity object is created, so AppController must already hold the
     * session data; onCreate and construirAnotaciones take the URLs, user, centre, year, selected
     * subject and preset annotation from it.
     */
    TraspasoDatos traspaso = AppController.getInstance().getTraspasoDatos();
    AsignaturaItem asignatura;

    JSONArray horarioJson = null;
    JSONArray faltasJson = null;
    JSONArray tiposJson = null;
    /**
     * Batch of changed slots sent on save; it is replaced by a new array on each build, so it
     * never carries slots from an earlier build.
     */
    JSONArray faltasEnvio;

    Context context;
    Spinner anotacionesSpinner;
    TextView anotacionesLabel;
    Integer idEsquema;
    View separatorView;
    ListView listaAlumnos;
    List<String> listado;
    CoordinatorLayout coordinatorLayout;
    /**
     * Prefix for student photo paths; it stays empty unless construirAnotaciones takes the
     * POSICION branch, and while empty a photo name is used on its own.
     */
    private String fotosBaseUrl = "";
    String fecha;
    /**
     * Intent extras; DIA, POSICION, FECHA and RESPONSABLES are read from it, and Bundle.getInt
     * returns 0 for a missing DIA or POSICION.
     */
    Bundle extras;
    AlumnosPartesAdapter alumnosAdapter;
    Toolbar toolbar;
    TextView tituloView;
    TextView subtituloView;

    /**
     * Null until construirAlumnos runs; while null, a save finds nothing to send and shows a
     * snackbar instead.
     */
    private ArrayList<AlumnoItem> alumnos;
    private ArrayList<Auxiliarmrc> anotaciones;
    /**
     * Rows as string maps keyed by server column names; onCreate starts all three lists empty and
     * the builders read them as they stand.
     */
    ArrayList<HashMap<String, String>> alumnosData;
    ArrayList<HashMap<String, String>> tiposData;
    ArrayList<HashMap<String, String>> faltasData;
    ComboAnotacionesAdapter anotacionesAdapter;
    /**
     * Type handed to the list adapter; it is set to the first loaded type, then replaced by the
     * preset from TraspasoDatos in the POSICION branch.
     */
    Auxiliarmrc anotacionSeleccionada = null;

    String urlServlets = "";    // URL para la conexión con BBDD
    /**
     * Value of the RESPONSABLES extra, copied onto every slot built in construirAlumnos; it is
     * null if the extra is absent.
     */
    String responsables = "";

    Long idUsuario;
    Integer cid;
    Integer year;

    // REST API
    private RequestQueue requestQueue = null;
    /**
     * Its visibility is checked by the save menu: VISIBLE means a load or send is in progress and
     * blocks a new batch.
     */
    RelativeLayout progressLayout;
    TextView progressText;

    /** Removes a slot's optional keys from the map reused for every slot; the two-pane sheet uses it too. */
    public static void quitarOpcionales(Map<String, String> inc) {
        // FECHAJUSTIFICANTE, JUSTIFICANTE and ASIGNATURA are not listed because every slot writes
        // them, using an empty string for a null date or note. The six listed keys are only
        // written when the slot has a value, so without this removal a slot could inherit the
        // previous slot's incident, teacher or reason.
        inc.keySet().removeAll(Arrays.asList("INCIDENCIA", "INTSMSCONNECTED", "DESCRIPCIONINCI",
                "IDUSERJUST", "IDPROFESOR", "MOTIVO"));
    }

    /**
     * Shows the progress layout first, which makes the save menu refuse another batch until the
     * layout is hidden again; failures go to the save error listener, not the load one.
     */
    private void enviarFaltas() {
        // Mostrar progreso
        Utilidades.showLayoutWithText(progressLayout, progressText, "Enviando faltas. Por favor espere...");

        addToQueue(new SaveIncidenciasRequest(
                        DetallePartesActivity.this,
                        Request.Method.POST,
                        urlServlets + "IncidenciasServlet",
                        new GuardarPartesResponseListener(DetallePartesActivity.this),
                        new DetallePartesSaveErrorListener(DetallePartesActivity.this)),
                "tag_guardaFaltas");
    }

    /**
     * Builds a new adapter over the current alumnos on each call, so every rebuild shows the
     * freshly merged list with the selected annotation type handed in.
     */
    private void mostrarAlumnos() {
        alumnosAdapter = new AlumnosPartesAdapter(context, this, alumnos, idUsuario);
        listaAlumnos.setAdapter(alumnosAdapter);
        if (alumnosAdapter != null)
            alumnosAdapter.setAuxiliar(anotacionSeleccionada);
        listaAlumnos.invalidate();
    }

    /**
     * The spinner adapter wraps the anotaciones list built just before this call; selections are
     * handled by the listener set in onCreate.
     */
    private void configurarSpinner() {
        anotacionesAdapter = new ComboAnotacionesAdapter(context, this.anotaciones);
        anotacionesSpinner.setAdapter(anotacionesAdapter);
    }


    /**
     * First request of the loading chain, posted from onCreate with the progress layout shown;
     * errors go to the load error listener.
     */
    private void cargarTiposIncidencias() {
        // Mostrar progreso
        Utilidades.showLayoutWithText(progressLayout, progressText, "Cargando tipos de incidencias. Por favor espere...");

        addToQueue(new SelectIncidenciasTotalRequest(
                        DetallePartesActivity.this,
                        Request.Method.POST,
                        urlServlets + "IncidenciasServlet",
                        new IncidenciasResponseListener(DetallePartesActivity.this),
                        new DetallePartesErrorListener(DetallePartesActivity.this)),
                "tag_loadAnotaciones");
    }

    /**
     * Builds faltasEnvio from scratch, one JSON object per modified slot of each student. If
     * alumnos is null the array stays empty, so the save handler also reports no changes. A slot
     * put in the batch carries the class day, so deleting it after a refused save is sent.
     */
    private void construirFaltasJson() {
        faltasEnvio = new JSONArray();
        JSONObject faltaItemJson;
        // One map is reused for all students and slots: per-student keys are overwritten at the
        // top of each pass, and per-slot optional keys are stripped after each put.
        Map<String, String> inc = new HashMap<>();

        if (alumnos != null) {
            for (AlumnoItem a:alumnos) {
                // asignatura must be non-null whenever alumnos has students, since its fields are
                // read for each one. Example: a student with slot 1 changed to incident 3 and slot
                // 3 changed with no description yields two objects, ASIGNATURA a and c, and the
                // second has no DESCRIPCIONINCI.
                inc.put("ASIGQE", asignatura.getASIGQECORTO());
                inc.put("IDADMIN", String.valueOf(a.getIDADMIN()));
                inc.put("NOMBRETOTAL", a.getNOMBRETOTAL());
                inc.put("UNIDADQE", a.getUNIDADQE());
                inc.put("HORA", String.valueOf(asignatura.getHORA()));
                inc.put("TIPO", String.valueOf(asignatura.getOPTATIVA()));
                inc.put("DIA", String.valueOf(extras.getInt("DIA")));
                inc.put("NOMBREASIGNATURA", asignatura.getNOMBREASIGNATURA());
                // Only slots flagged modified are sent; slots built from server rows in
                // construirAlumnos start unflagged.
                if (a.getFALTA1() != null && a.getFALTA1().getBOMODIFICADO()) {
                    if (a.getFALTA1().getINCIDENCIA() != null)
                        inc.put("INCIDENCIA", a.getFALTA1().getINCIDENCIA().toString());
                    if (a.getFALTA1().getFECHAJUSTIFI() != null)
                        inc.put("FECHAJUSTIFICANTE", a.getFALTA1().getFECHAJUSTIFI());
                    else
                        inc.put("FECHAJUSTIFICANTE", "");
                    if (a.getFALTA1().getINTSMSCONNECTED() != null)
                        inc.put("INTSMSCONNECTED", a.getFALTA1().getINTSMSCONNECTED().toString());
                    if (a.getFALTA1().getJUSTIFICANTE() != null)
                        inc.put("JUSTIFICANTE", a.getFALTA1().getJUSTIFICANTE());
                    else
                        inc.put("JUSTIFICANTE", "");
                    if (a.getFALTA1().getDESCRIPCION() != null)
                        inc.put("DESCRIPCIONINCI", a.getFALTA1().getDESCRIPCION());
                    if (a.getFALTA1().getIDUSERJUST() != null)
                        inc.put("IDUSERJUST", a.getFALTA1().getIDUSERJUST().toString());
                    if (a.getFALTA1().getIDPROFESOR() != null)
                        inc.put("IDPROFESOR", a.getFALTA1().getIDPROFESOR().toString());
                    if (a.getFALTA1().getMOTIVO() != null)
                        inc.put("MOTIVO", a.getFALTA1().getMOTIVO().toString());
                    // Slot letter a to d stands for FALTA1 to FALTA4, the same last characters
                    // that construirAlumnos maps back to slots.
                    inc.put("ASIGNATURA", "a");

                    // JSONObject copies the map's current entries, so stripping keys afterwards
                    // leaves the stored object unchanged.
                    faltaItemJson = new JSONObject(inc);
                    faltasEnvio.put(faltaItemJson);
                    a.getFALTA1().setDIA(extras.getInt("DIA"));
                    quitarOpcionales(inc);
                }
                // Same steps as the first slot, tagged b.
                if (a.getFALTA2() != null && a.getFALTA2().getBOMODIFICADO()) {
                    if (a.getFALTA2().getINCIDENCIA() != null)
                        inc.put("INCIDENCIA", a.getFALTA2().getINCIDENCIA().toString());
                    if (a.getFALTA2().getFECHAJUSTIFI() != null)
                        inc.put("FECHAJUSTIFICANTE", a.getFALTA2().getFECHAJUSTIFI());
                    else
                        inc.put("FECHAJUSTIFICANTE", "");
                    if (a.getFALTA2().getJUSTIFICANTE() != null)
                        inc.put("JUSTIFICANTE", a.getFALTA2().getJUSTIFICANTE());
                    else
                        inc.put("JUSTIFICANTE", "");
                    if (a.getFALTA2().getINTSMSCONNECTED() != null)
                        inc.put("INTSMSCONNECTED", a.getFALTA2().getINTSMSCONNECTED().toString());
                    if (a.getFALTA2().getDESCRIPCION() != null)
                        inc.put("DESCRIPCIONINCI", a.getFALTA2().getDESCRIPCION());
                    if (a.getFALTA2().getIDUSERJUST() != null)
                        inc.put("IDUSERJUST", a.getFALTA2().getIDUSERJUST().toString());
                    if (a.getFALTA2().getIDPROFESOR() != null)
                        inc.put("IDPROFESOR", a.getFALTA2().getIDPROFESOR().toString());
                    if (a.getFALTA2().getMOTIVO() != null)
                        inc.put("MOTIVO", a.getFALTA2().getMOTIVO().toString());
                    inc.put("ASIGNATURA", "b");

                    faltaItemJson = new JSONObject(inc);
                    faltasEnvio.put(faltaItemJson);
                    a.getFALTA2().setDIA(extras.getInt("DIA"));
                    quitarOpcionales(inc);
                }
                // Same steps as the first slot, tagged c.
                if (a.getFALTA3() != null && a.getFALTA3().getBOMODIFICADO()) {
                    if (a.getFALTA3().getINCIDENCIA() != null)
                        inc.put("INCIDENCIA", a.getFALTA3().getINCIDENCIA().toString());
                    if (a.getFALTA3().getFECHAJUSTIFI() != null)
                        inc.put("FECHAJUSTIFICANTE", a.getFALTA3().getFECHAJUSTIFI());
                    else
                        inc.put("FECHAJUSTIFICANTE", "");
                    if (a.getFALTA3().getJUSTIFICANTE() != null)
                        inc.put("JUSTIFICANTE", a.getFALTA3().getJUSTIFICANTE());
                    else
                        inc.put("JUSTIFICANTE", "");
                    if (a.getFALTA3().getINTSMSCONNECTED() != null)
                        inc.put("INTSMSCONNECTED", a.getFALTA3().getINTSMSCONNECTED().toString());
                    if (a.getFALTA3().getDESCRIPCION() != null)
                        inc.put("DESCRIPCIONINCI", a.getFALTA3().getDESCRIPCION());
                    if (a.getFALTA3().getIDUSERJUST() != null)
                        inc.put("IDUSERJUST", a.getFALTA3().getIDUSERJUST().toString());
                    if (a.getFALTA3().getIDPROFESOR() != null)
                        inc.put("IDPROFESOR", a.getFALTA3().getIDPROFESOR().toString());
                    if (a.getFALTA3().getMOTIVO() != null)
                        inc.put("MOTIVO", a.getFALTA3().getMOTIVO().toString());
                    inc.put("ASIGNATURA", "c");

                    faltaItemJson = new JSONObject(inc);
                    faltasEnvio.put(faltaItemJson);
                    a.getFALTA3().setDIA(extras.getInt("DIA"));
                    quitarOpcionales(inc);
                }
                // Same steps as the first slot, tagged d.
                if (a.getFALTA4() != null && a.getFALTA4().getBOMODIFICADO()) {
                    if (a.getFALTA4().getINCIDENCIA() != null)
                        inc.put("INCIDENCIA", a.getFALTA4().getINCIDENCIA().toString());
                    if (a.getFALTA4().getFECHAJUSTIFI() != null)
                        inc.put("FECHAJUSTIFICANTE", a.getFALTA4().getFECHAJUSTIFI());
                    else
                        inc.put("FECHAJUSTIFICANTE", "");
                    if (a.getFALTA4().getJUSTIFICANTE() != null)
                        inc.put("JUSTIFICANTE", a.getFALTA4().getJUSTIFICANTE());
                    else
                        inc.put("JUSTIFICANTE", "");
                    if (a.getFALTA4().getINTSMSCONNECTED() != null)
                        inc.put("INTSMSCONNECTED", a.getFALTA4().getINTSMSCONNECTED().toString());
                    if (a.getFALTA4().getDESCRIPCION() != null)
                        inc.put("DESCRIPCIONINCI", a.getFALTA4().getDESCRIPCION());
                    if (a.getFALTA4().getIDUSERJUST() != null)
                        inc.put("IDUSERJUST", a.getFALTA4().getIDUSERJUST().toString());
                    if (a.getFALTA4().getIDPROFESOR() != null)
                        inc.put("IDPROFESOR", a.getFALTA4().getIDPROFESOR().toString());
                    if (a.getFALTA4().getMOTIVO() != null)
                        inc.put("MOTIVO", a.getFALTA4().getMOTIVO().toString());
                    inc.put("ASIGNATURA", "d");

                    faltaItemJson = new JSONObject(inc);
                    faltasEnvio.put(faltaItemJson);
                    a.getFALTA4().setDIA(extras.getInt("DIA"));
                    quitarOpcionales(inc);
                }
            }
        } else {
            Utilidades.showSnackbar(coordinatorLayout, "No se han podido cargar alumnos por lo que no" +
                    " se pueden guardar faltas.");
        }
    }

    /**
     * Clears every slot whose INCIDENCIA is -2 from each student, then closes the screen. The
     * comparison unboxes INCIDENCIA, so any non-null slot must carry one. Back and the home button
     * finish without this step.
     */
    final void limpiarYSalir() {
        if (alumnos != null) {
            for (AlumnoItem a:alumnos) {
                if (a.getFALTA1() != null)
                    if (a.getFALTA1().getINCIDENCIA() == -2)
                        a.setFALTA1(null);
                if (a.getFALTA2() != null)
                    if (a.getFALTA2().getINCIDENCIA() == -2)
                        a.setFALTA2(null);
                if (a.getFALTA3() != null)
                    if (a.getFALTA3().getINCIDENCIA() == -2)
                        a.setFALTA3(null);
                if (a.getFALTA4() != null)
                    if (a.getFALTA4().getINCIDENCIA() == -2)
                        a.setFALTA4(null);
            }
        }
        // overridePendingTransition only takes effect right after finish, so the two calls must
        // stay together.
        finish();
        // Animación sobreescrita con la actual
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Merges alumnosData with faltasData into a new alumnos list, one AlumnoItem per student row
     * in server order, then shows it and hides the progress layout. Each student scans every mark
     * row, so the cost is students times rows.
     */
    final void construirAlumnos() {
        alumnos = new ArrayList<>();
        AlumnoItem alu;
        FaltaAlumnoItem falta;
        alumnos.clear();
        int numAlumnos = alumnosData.size();
        // Stays false, so every slot built here starts unmodified and is left out of a save until
        // its BOMODIFICADO flag is set true.
        Boolean modificado = false; // Para controlar si se ha modificado la falta
        Character ultimoCaracter;
        int tipoCorreccion;
        Integer incidencia = 0;

        // Recorremos la lista de alumnos de la unidad
        for (int i = 0; i < numAlumnos; i++) {
            alu = new AlumnoItem();
            alu.setNOMBRETOTAL(alumnosData.get(i).get("NOMBRETOTAL"));
            alu.setUNIDAD(alumnosData.get(i).get("UNIDAD"));
            // IDADMIN must be a numeric string in each student row because Long.valueOf throws
            // otherwise; the same holds for the mark rows below.
            alu.setIDADMIN(Long.valueOf(alumnosData.get(i).get("IDADMIN")));
            alu.setUNIDADQE(alumnosData.get(i).get("UNIDADQE"));
            // FOTO ORIGINAL
            if (alumnosData.get(i).get("IMAGEN") != null && !"null".equals(alumnosData.get(i).get("IMAGEN")))
                alu.setIMAGEN(fotosBaseUrl + alumnosData.get(i).get("IMAGEN"));
            else
                alu.setIMAGEN("");

            int numFaltas = faltasData.size();
            for (int o = 0; o < numFaltas; o++) {
                // The slot comes from the last character of ASIGNATURA and is read for every row
                // before the student check, so each row's ASIGNATURA must be a non-empty string.
                String s = faltasData.get(o).get("ASIGNATURA");
                ultimoCaracter = s.charAt(s.length() - 1);
                if (alu.getIDADMIN().compareTo(Long.valueOf(faltasData.get(o).get("IDADMIN"))) == 0) {
                    tipoCorreccion = -1;
                    // A value ending in b goes to FALTA2, c to FALTA3 and d to FALTA4; any other
                    // last character, a included, falls through to FALTA1. If two rows match the
                    // same student and slot, the later row replaces the earlier one.
                    switch (ultimoCaracter.toString()) {
                        case "b":
                            tipoCorreccion = 0;
                            break;
                        case "c":
                            tipoCorreccion = 1;
                            break;
                        case "d":
                            tipoCorreccion = 2;
                            break;
                    }
                    switch (tipoCorreccion) {
                        case 0:
                            falta = new FaltaAlumnoItem();

                            // INCIDENCIA is set only when the row has one; incidencia keeps its
                            // value across rows but is only used right after being parsed.
                            if (faltasData.get(o).get("INCIDENCIA") != null) {
                                incidencia = Integer.valueOf(faltasData.get(o).get("INCIDENCIA"));
                                falta.setINCIDENCIA(incidencia);
                            }
                            falta.setJUSTIFICANTE(faltasData.get(o).get("JUSTIFICANTE"));
                            if (faltasData.get(o).get("FECHAJUSTIFICANTE") != null)
                                falta.setFECHAJUSTIFI(faltasData.get(o).get("FECHAJUSTIFICANTE"));
                            if (faltasData.get(o).get("IDUSERJUST") != null)
                                falta.setIDUSERJUST(Long.valueOf(faltasData.get(o).get("IDUSERJUST")));
                            if (faltasData.get(o).get("MOTIVO") != null)
                                falta.setMOTIVO(Integer.valueOf(faltasData.get(o).get("MOTIVO")));
                            if (faltasData.get(o).get("IDPROFESOR") != null)
                                falta.setIDPROFESOR(Long.valueOf(faltasData.get(o).get("IDPROFESOR")));
                            if (faltasData.get(o).get("IDADMIN") != null)
                                falta.setIDADMIN(Long.valueOf(faltasData.get(o).get("IDADMIN")));
                            if (faltasData.get(o).get("ORDEN") != null)
                                falta.setORDEN(Integer.valueOf(faltasData.get(o).get("ORDEN")));

                            if (faltasData.get(o).get("TIPO") != null)
                                falta.setTIPO(Integer.valueOf(faltasData.get(o).get("TIPO")));
                            if (faltasData.get(o).get("DESCRIPCIONINCI") != null)
                                falta.setDESCRIPCION(faltasData.get(o).get("DESCRIPCIONINCI"));
                            if (faltasData.get(o).get("ABREV") != null)
                                falta.setABREV(faltasData.get(o).get("ABREV"));
                            // Example: INCIDENCIA 3 gives INTSMSCONNECTED 1, while 0 or -2 gives
                            // 0.
                            if (falta.getINCIDENCIA() > 0)
                                falta.setINTSMSCONNECTED(1);
                            else
                                falta.setINTSMSCONNECTED(0);
                            // ASIGQE keeps the row's whole ASIGNATURA string, letter included,
                            // while DIA comes from the intent rather than the row.
                            falta.setASIGQE(faltasData.get(o).get("ASIGNATURA"));
                            falta.setDIA(extras.getInt("DIA"));
                            falta.setNOMBREASIGNATURA(asignatura.getNOMBREASIGNATURA());
                            falta.setBOMODIFICADO(modificado);
                            falta.setRESPONSABLES(responsables);
                            alu.setFALTA2(falta);
                            break;
                        // Same field copy as above, stored as FALTA3.
                        case 1:
                            falta = new FaltaAlumnoItem();

                            if (faltasData.get(o).get("INCIDENCIA") != null) {
                                incidencia = Integer.valueOf(faltasData.get(o).get("INCIDENCIA"));
                                falta.setINCIDENCIA(incidencia);
                            }
                            falta.setJUSTIFICANTE(faltasData.get(o).get("JUSTIFICANTE"));
                            if (faltasData.get(o).get("FECHAJUSTIFICANTE") != null)
                                falta.setFECHAJUSTIFI(faltasData.get(o).get("FECHAJUSTIFICANTE"));
                            if (faltasData.get(o).get("IDUSERJUST") != null)
                                falta.setIDUSERJUST(Long.valueOf(faltasData.get(o).get("IDUSERJUST")));
                            if (faltasData.get(o).get("MOTIVO") != null)
                                falta.setMOTIVO(Integer.valueOf(faltasData.get(o).get("MOTIVO")));
                            if (faltasData.get(o).get("IDPROFESOR") != null)
                                falta.setIDPROFESOR(Long.valueOf(faltasData.get(o).get("IDPROFESOR")));
                            if (faltasData.get(o).get("IDADMIN") != null)
                                falta.setIDADMIN(Long.valueOf(faltasData.get(o).get("IDADMIN")));
                            if (faltasData.get(o).get("ORDEN") != null)
                                falta.setORDEN(Integer.valueOf(faltasData.get(o).get("ORDEN")));

                            if (faltasData.get(o).get("TIPO") != null)
                                falta.setTIPO(Integer.valueOf(faltasData.get(o).get("TIPO")));
                            if (faltasData.get(o).get("DESCRIPCIONINCI") != null)
                                falta.setDESCRIPCION(faltasData.get(o).get("DESCRIPCIONINCI"));
                            if (faltasData.get(o).get("ABREV") != null)
                                falta.setABREV(faltasData.get(o).get("ABREV"));
                            if (falta.getINCIDENCIA() > 0)
                                falta.setINTSMSCONNECTED(1);
                            else
                                falta.setINTSMSCONNECTED(0);
                            falta.setASIGQE(faltasData.get(o).get("ASIGNATURA"));
                            falta.setDIA(extras.getInt("DIA"));
                            falta.setNOMBREASIGNATURA(asignatura.getNOMBREASIGNATURA());
                            falta.setBOMODIFICADO(modificado);
                            falta.setRESPONSABLES(responsables);
                            alu.setFALTA3(falta);
                            break;
                        // Same field copy as above, stored as FALTA4.
                        case 2:
                            falta = new FaltaAlumnoItem();

                            if (faltasData.get(o).get("INCIDENCIA") != null) {
                                incidencia = Integer.valueOf(faltasData.get(o).get("INCIDENCIA"));
                                falta.setINCIDENCIA(incidencia);
                            }
                            falta.setJUSTIFICANTE(faltasData.get(o).get("JUSTIFICANTE"));
                            if (faltasData.get(o).get("FECHAJUSTIFICANTE") != null)
                                falta.setFECHAJUSTIFI(faltasData.get(o).get("FECHAJUSTIFICANTE"));
                            if (faltasData.get(o).get("IDUSERJUST") != null)
                                falta.setIDUSERJUST(Long.valueOf(faltasData.get(o).get("IDUSERJUST")));
                            if (faltasData.get(o).get("MOTIVO") != null)
                                falta.setMOTIVO(Integer.valueOf(faltasData.get(o).get("MOTIVO")));
                            if (faltasData.get(o).get("IDPROFESOR") != null)
                                falta.setIDPROFESOR(Long.valueOf(faltasData.get(o).get("IDPROFESOR")));
                            if (faltasData.get(o).get("IDADMIN") != null)
                                falta.setIDADMIN(Long.valueOf(faltasData.get(o).get("IDADMIN")));
                            if (faltasData.get(o).get("ORDEN") != null)
                                falta.setORDEN(Integer.valueOf(faltasData.get(o).get("ORDEN")));

                            if (faltasData.get(o).get("TIPO") != null)
                                falta.setTIPO(Integer.valueOf(faltasData.get(o).get("TIPO")));
                            if (faltasData.get(o).get("DESCRIPCIONINCI") != null)
                                falta.setDESCRIPCION(faltasData.get(o).get("DESCRIPCIONINCI"));
                            if (faltasData.get(o).get("ABREV") != null)
                                falta.setABREV(faltasData.get(o).get("ABREV"));
                            if (falta.getINCIDENCIA() > 0)
                                falta.setINTSMSCONNECTED(1);
                            else
                                falta.setINTSMSCONNECTED(0);
                            falta.setASIGQE(faltasData.get(o).get("ASIGNATURA"));
                            falta.setDIA(extras.getInt("DIA"));
                            falta.setNOMBREASIGNATURA(asignatura.getNOMBREASIGNATURA());
                            falta.setBOMODIFICADO(modificado);
                            falta.setRESPONSABLES(responsables);
                            alu.setFALTA4(falta);
                            break;
                        // Rows ending in a, or in any letter other than b, c or d, land here as
                        // FALTA1.
                        default:
                            falta = new FaltaAlumnoItem();

                            if (faltasData.get(o).get("INCIDENCIA") != null) {
                                incidencia = Integer.valueOf(faltasData.get(o).get("INCIDENCIA"));
                                falta.setINCIDENCIA(incidencia);
                            }
                            falta.setJUSTIFICANTE(faltasData.get(o).get("JUSTIFICANTE"));
                            if (faltasData.get(o).get("FECHAJUSTIFICANTE") != null)
                                falta.setFECHAJUSTIFI(faltasData.get(o).get("FECHAJUSTIFICANTE"));
                            if (faltasData.get(o).get("IDUSERJUST") != null)
                                falta.setIDUSERJUST(Long.valueOf(faltasData.get(o).get("IDUSERJUST")));
                            if (faltasData.get(o).get("MOTIVO") != null)
                                falta.setMOTIVO(Integer.valueOf(faltasData.get(o).get("MOTIVO")));
                            if (faltasData.get(o).get("IDPROFESOR") != null)
                                falta.setIDPROFESOR(Long.valueOf(faltasData.get(o).get("IDPROFESOR")));
                            if (faltasData.get(o).get("IDADMIN") != null)
                                falta.setIDADMIN(Long.valueOf(faltasData.get(o).get("IDADMIN")));
                            if (faltasData.get(o).get("ORDEN") != null)
                                falta.setORDEN(Integer.valueOf(faltasData.get(o).get("ORDEN")));

                            if (faltasData.get(o).get("TIPO") != null)
                                falta.setTIPO(Integer.valueOf(faltasData.get(o).get("TIPO")));
                            if (faltasData.get(o).get("DESCRIPCIONINCI") != null)
                                falta.setDESCRIPCION(faltasData.get(o).get("DESCRIPCIONINCI"));
                            if (faltasData.get(o).get("ABREV") != null)
                                falta.setABREV(faltasData.get(o).get("ABREV"));
                            if (falta.getINCIDENCIA() > 0)
                                falta.setINTSMSCONNECTED(1);
                            else
                                falta.setINTSMSCONNECTED(0);
                            falta.setASIGQE(faltasData.get(o).get("ASIGNATURA"));
                            falta.setDIA(extras.getInt("DIA"));
                            falta.setNOMBREASIGNATURA(asignatura.getNOMBREASIGNATURA());
                            falta.setBOMODIFICADO(modificado);
                            falta.setRESPONSABLES(responsables);
                            alu.setFALTA1(falta);
                            break;
                    }
                }
            }
            alumnos.add(alu);
        }
        // The list is shown first and the progress layout hidden after it, which lets the save
        // menu build a batch again.
        mostrarAlumnos();
        Utilidades.hideLayout(progressLayout);
    }

    /**
     * Turns tiposData rows into the spinner's annotation types, then continues the loading chain.
     * tiposData needs at least one row, since the first type becomes the default selection.
     */
    final void construirAnotaciones() {
        int numAnotaciones = tiposData.size();
        anotaciones = new ArrayList<>();
        anotaciones.clear();
        for (int i = 0; i < numAnotaciones; i++) {
            anotaciones.add(new Auxiliarmrc(
                tiposData.get(i).get("ID"),
                tiposData.get(i).get("NOMBRE"),
                tiposData.get(i).get("DESCRIPCION"),
                tiposData.get(i).get("COLOR"),
                tiposData.get(i).get("TIPO"),
                tiposData.get(i).get("ORDEN"),
                tiposData.get(i).get("ABREV")));
        }
        anotacionSeleccionada = anotaciones.get(0);
        configurarSpinner();
        // A missing POSICION reads as 0 and takes this branch. It reads FECHA and the preset
        // annotation, builds the photo base from the centre path, the cid and FOTOS_ALUMNOS/, and
        // requests the students of the subject's slot. Otherwise the list is built straight from
        // alumnosData and faltasData as they stand.
        if (extras.getInt("POSICION") > -1) {
            fecha = extras.getString("FECHA");
            anotacionSeleccionada = traspaso.getAnotacion();
            fotosBaseUrl = Utilidades.joinPath(traspaso.getRutaCentros(), cid, "FOTOS_ALUMNOS/");
            // With no subject the progress layout is hidden and alumnos stays null, so the list is
            // empty and a save shows the cannot-save snackbar.
            if (asignatura != null)
                cargarAlumnosHorario(asignatura.getASIGQECORTO(), asignatura.getOPTATIVA(), extras.getInt("DIA"), asignatura.getHORA(), asignatura.getRANGO(), asignatura.getACIS(), asignatura.getTID());
            else
                Utilidades.hideLayout(progressLayout);
        } else {
            construirAlumnos();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes without limpiarYSalir, so slots with INCIDENCIA -2 stay on the student
        // objects; the transition override follows finish.
        super.onBackPressed();
        finish();
        // Animación sobreescrita con la actual
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partes_detalle);
        // Starting the lists empty rather than null lets the builders read their sizes even when
        // nothing has loaded.
        alumnosData = new ArrayList<>();
        faltasData = new ArrayList<>();
        tiposData = new ArrayList<>();
        listado = new ArrayList<>();
        context = this;
        extras = getIntent().getExtras();
        // requestQueue belongs to this activity, and every request of this screen goes through it
        // via addToQueue.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context);

        // Register the view
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Listado faltas")
                .putContentType("Incidencias")
                .putContentId("incidencias-101"));

        listaAlumnos = (ListView) findViewById(R.id.lvAlumnosPartes);
        anotacionesSpinner = (Spinner) findViewById(R.id.spnAnotaciones);
        separatorView = (View) findViewById(R.id.viewSepAnota);
        anotacionesLabel = (TextView) findViewById(R.id.lbAnotaciones);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorlayout1);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tituloView = (TextView) toolbar.findViewById(R.id.txtTitulo);
        subtituloView = (TextView) toolbar.findViewById(R.id.txtSubtitulo);
        progressLayout = (RelativeLayout) findViewById(R.id.progressBar1);
        progressText = (TextView) progressLayout.findViewById(R.id.textPrBar);

        anotacionesSpinner.setVisibility(View.VISIBLE);
        separatorView.setVisibility(View.VISIBLE);
        anotacionesLabel.setVisibility(View.VISIBLE);

        // Session values are read once here, so this screen does not see values that TraspasoDatos
        // holds later.
        urlServlets = traspaso.getURLSERVLETS();
        idUsuario = traspaso.getIDUSUARIO();
        cid = traspaso.getCID();
        year = traspaso.getYEAR();
        idEsquema = traspaso.getIDESQUEMA();

        anotacionesSpinner.setOnItemSelectedListener(new AlumnoSelectedListener(this));

        // asignatura may be null; the toolbar text and the student request both check for it.
        asignatura = traspaso.getAsignaturaItemSel();
        responsables = extras.getString("RESPONSABLES");

        // Volley delivers replies on the main thread, so no reply can run before the rest of
        // onCreate finishes.
        cargarTiposIncidencias();

        Integer minutos = 0;
        Integer horas = 0;
        String horaTexto;
        if (asignatura != null) {
            // HORA is split as minutes: 545 gives 9 and 5, shown as 9:05, and 600 gives 10:00.
            // With no subject both stay 0, and the text is then not shown.
            minutos = asignatura.getHORA() % 60;
            horas = asignatura.getHORA() / 60;
        }
        if (minutos == 0)
            horaTexto = horas.toString() + ":00";
        else
            horaTexto = horas.toString() + ":" + (minutos < 10 ? "0" : "") + minutos.toString();

        // Insertar toolbar en la Activity
        if (toolbar != null) {
            // The empty title keeps the action bar's own title from showing beside the custom
            // title and subtitle views.
            toolbar.setTitle("");
            if (asignatura != null) {
                tituloView.setText(asignatura.getNOMBREASIGNATURA());
                subtituloView.setText(asignatura.getNOMBREUNIDAD() + " " + horaTexto);
            }
            subtituloView.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.partes_inci_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Enviar faltas
            case R.id.action_save_faltas:
                // The batch is built anew unless one is being sent, so a retry after a refused save
                // sends the current student list, with a mark deleted since the refused batch.
                if (progressLayout.getVisibility() == View.GONE)
                    construirFaltasJson();
                // There are three outcomes: a batch with entries is sent, a visible progress
                // layout means a load or send is running, and otherwise nothing changed. Example:
                // two changed slots give length 2 and a send.
                if ((progressLayout.getVisibility() == View.GONE) && (faltasEnvio != null) && (faltasEnvio.length() > 0)) {
                    enviarFaltas();
                } else if (progressLayout.getVisibility() == View.VISIBLE) {
                    Utilidades.showSnackbar(coordinatorLayout, getString(R.string.erroryaenviofaltas));
                } else {
                    Utilidades.showSnackbar(coordinatorLayout, getString(R.string.errornocambios));
                }
                break;
            // Home closes like Back, without limpiarYSalir.
            case android.R.id.home:
                finish();
                // Animacion sobreescribe con la de la vuelta
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
        }
        
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        // This screen's own requests sit in requestQueue, which onDestroy cancels, not in the
        // application controller's queue.
        super.onStop();
        // Cancels the application controller's pending requests whenever this screen stops.
        AppController.getInstance().cancelAllRequests();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The screen's own queue is emptied once it is left (Back, a turn of the phone), so no late
        // reply builds a list whose adapter takes the justification dialog from the next screen.
        // A pause, or a screen opened on top, leaves the load to arrive.
        requestQueue.cancelAll(peticion -> true);
        // stop halts the queue's cache and network dispatcher threads once every request has been
        // cancelled.
        requestQueue.stop();
    }

    /**
     * Every request of this screen passes through here, getting a tag and the retry policy before
     * it joins requestQueue.
     */
    public <T> void addToQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? defaultRequestTag : tag);

        // The policy sets a 40000 ms timeout, 2 retries and a backoff multiplier of 1, so each
        // retry doubles the timeout. Attempts wait 40, 80 and 160 seconds, up to 280 seconds in
        // all before the error listener runs.
        req.setRetryPolicy(new DefaultRetryPolicy(
                40000,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(req);
    }

    /**
     * Second step of the chain: posts the subject's slot to HorarioServlet with progress shown.
     * The response listener gets the same five values that cargarFaltasAlumnos takes, and errors
     * go to the save error listener.
     */
    private void cargarAlumnosHorario(String ASIGQECORTO, Integer TIPO, Integer DIA, Integer HORA, Integer RANGO, Integer ACIS, Long TID) {
        // Mostrar progreso
        Utilidades.showLayoutWithText(progressLayout, progressText, "Cargando alumnos. Por favor espere...");

        addToQueue(new AlumnosUnidadRequest(
                        DetallePartesActivity.this,
                        Request.Method.POST,
                        urlServlets + "HorarioServlet",
                        new AlumnosResponseListener(DetallePartesActivity.this, ASIGQECORTO, TIPO, DIA, HORA, RANGO),
                        new DetallePartesSaveErrorListener(DetallePartesActivity.this),
                        TID,
                        DIA,
                        ASIGQECORTO,
                        TIPO,
                        HORA,
                        RANGO),
                "tag_loadAlumnosHorario");
    }

    /**
     * Posts the slot to IncidenciasServlet for the students' existing marks, with progress shown;
     * errors go to the load error listener.
     */
    final void cargarFaltasAlumnos(String ASIGQECORTO, Integer TIPO, Integer DIA, Integer HORA, Integer RANGO) {
        // Mostrar progreso
        Utilidades.showLayoutWithText(progressLayout, progressText, "Cargando faltas. Por favor espere...");

        addToQueue(new DetalleParteRequest(
                        DetallePartesActivity.this,
                        Request.Method.POST,
                        urlServlets + "IncidenciasServlet",
                        new DetalleParteResponseListener(DetallePartesActivity.this),
                        new DetallePartesErrorListener(DetallePartesActivity.this),
                        ASIGQECORTO,
                        TIPO,
                        HORA),
                "tag_loadFaltasAlumnos");
    }

}
