/*
 * Shows pass, fail and not-graded percentages for the instrument selected in the shared transfer
 * data, plus the share of grades inside a range picked on a range bar. loadStatistics chooses
 * between two ways of counting: when the instrument has a single grade it counts each sheet's
 * average grade, otherwise it counts every content or standard grade of every instrument in every
 * sheet. In the pass and fail counts a grade of null or -1 counts as not graded, and 5 is the pass
 * mark. It runs on onResume and on update; the range methods store their last bounds in rangoMin
 * and rangoMax, so each reload reapplies them.
 */
package com.ralvitro.qeapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.edmodo.rangebar.RangeBar;
import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.ContenidoNotaItem;
import com.ralvitro.qeapp.model.EstadilloItem;
import com.ralvitro.qeapp.model.EstandarNotaItem;
import com.ralvitro.qeapp.model.InstrumentoContenidoItem;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.recursos.CircleDisplay;
import com.ralvitro.qeapp.utilidades.UpdateFragment;

import java.io.Serializable;
import java.util.ArrayList;

public class EstadisticasInstrumentoFragment extends Fragment implements UpdateFragment, Serializable{
    private Context context;
    /**
     * noEvaluados, aprobados and suspensos show the not-graded, passed and failed percentages;
     * rango shows the share inside the chosen range.
     */
    CircleDisplay noEvaluados, aprobados, suspensos, rango;
    RangeBar rangeBar;
    TextView rangosSeleccionadosText;
    RadioGroup tipoEvalGroup;
    RadioButton rbAlumnos, rbEvaluados;
    /**
     * Once set it is kept, see loadStatistics.
     */
    InstrumentoContenidoItem instrumentoSel=null;
    ArrayList<EstadilloItem> estadillos;
    private int totalItems;
    /**
     * When true the single-grade percentages divide by every sheet; when false they divide by
     * graded sheets only.
     */
    boolean porAlumnos=true;
    /**
     * Last range bounds, 0 to 10 at first, reapplied each time loadStatistics runs.
     */
    private int rangoMin=0;
    private int rangoMax=10;
    TraspasoDatos traspaso = AppController.getInstance().getTraspasoDatos();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_estadisticas_instrumento, container, false);

        context = getActivity();
        noEvaluados = (CircleDisplay) rootView.findViewById(R.id.noevaluados);
        aprobados = (CircleDisplay) rootView.findViewById(R.id.aprobados);
        suspensos = (CircleDisplay) rootView.findViewById(R.id.suspensos);
        rangeBar = (RangeBar) rootView.findViewById(R.id.rangebar);
        rango = (CircleDisplay) rootView.findViewById(R.id.rango);
        rangosSeleccionadosText = (TextView) rootView.findViewById(R.id.txtRangosSeleccionados);
        tipoEvalGroup = (RadioGroup) rootView.findViewById(R.id.rbgTipoEval);
        rbAlumnos = (RadioButton) rootView.findViewById(R.id.rbAlumnos);
        rbEvaluados = (RadioButton) rootView.findViewById(R.id.rbEvaluados);

        // The three summary circles are for display only and have fixed colours, while rango's
        // colour is set by the range methods.
        noEvaluados.setColor(ContextCompat.getColor(context,R.color.list_item_title_blue));
        noEvaluados.setTouchEnabled(false);
        aprobados.setColor(ContextCompat.getColor(context,R.color.verde));
        aprobados.setTouchEnabled(false);
        suspensos.setColor(ContextCompat.getColor(context,R.color.rojo));
        suspensos.setTouchEnabled(false);
        rango.setTouchEnabled(false);

        tipoEvalGroup.setOnCheckedChangeListener(new EstadisticasRadioListener(this));
        rbAlumnos.setOnClickListener(new EstadisticasClickListener(this));
        rbEvaluados.setOnClickListener(new EstadisticasEvaluadosClickListener(this));
        rangeBar.setOnRangeBarChangeListener(new EstadisticasRangeChangeListener(this));

        return rootView;
    }

    //Conservamos la instancia del fragment al girar
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The retained instance keeps instrumentoSel, porAlumnos and the range across rotation,
        // while the views are rebuilt in onCreateView.
        setRetainInstance(true);
    }

    final void loadStatistics(){
        // Falls back to TraspasoDatos.getTraspasoDatos() if the singleton gave no instance when
        // the fragment was built.
        if(traspaso==null) {
            traspaso = TraspasoDatos.getTraspasoDatos();
        }
        estadillos = traspaso.getEstadillosItems();
        // A page that has counted keeps its own sheet's instrument: the shared one is the sheet's shown last (two panes, Back).
        if (instrumentoSel == null)
            instrumentoSel = traspaso.getInstrumentoSel();
        // Nothing is drawn when either the sheets or the instrument is missing.
        if(estadillos !=null && instrumentoSel!=null){
            // totalItems is the number of sheets and the divisor of the per-student percentages.
            totalItems = estadillos.size();
            //Si el instrumento tiene nota única se usa la nota media del estadillo
            if (instrumentoSel.getNOTAUNICA() == 1)
                computeAvgStats();
            else
                computeContenidoStats();
            // The range is applied after the summary, with the stored bounds, 0 to 10 on first
            // load.
            if (instrumentoSel.getNOTAUNICA() == 1)
                applyAvgRange(rangoMin, rangoMax);
            else
                applyContenidoRange(rangoMin, rangoMax);
        }
    }

    /**
     * Counts every content grade (TIPOLEY 0) or standard grade (any other TIPOLEY) of every
     * instrument in each sheet; each grade adds one to totalNotas, so the three percentages add up
     * to 100. Example: grades 7, 4 and -1 give 33.3 percent passed, failed and not graded.
     */
    private void computeContenidoStats(){
        int numAprobados=0, numSuspensos=0,numNoEvaluados=0,totalNotas=0;
        for(EstadilloItem estadillo:estadillos){
            for(InstrumentoContenidoItem instrumento:estadillo.getINSTRUMENTOS()){
                //Contenidos
                if (instrumento.getTIPOLEY() == 0){
                    for(ContenidoNotaItem contenido:instrumento.getCONTENIDOS()){
                        if(contenido.getNOTACON()!=null && contenido.getNOTACON() != -1) {
                            if (contenido.getNOTACON() != null && contenido.getNOTACON() >= 5)//Basado en notas de cada contenido
                                numAprobados++;
                            else
                                numSuspensos++;
                        }else
                            numNoEvaluados++;
                        totalNotas++;
                    }
                //Estándares
                }else{
                    for(EstandarNotaItem estandar:instrumento.getESTANDARES()){
                        if(estandar.getNOTACON()!=null && estandar.getNOTACON() != -1) {
                            if (estandar.getNOTACON() != null && estandar.getNOTACON() >= 5)//Basado en notas de cada estándar
                                numAprobados++;
                            else
                                numSuspensos++;
                        }else
                            numNoEvaluados++;
                        totalNotas++;
                    }
                }

            }
        }
        float percentNoEvaluados = (float)(numNoEvaluados * 100) / totalNotas;
        noEvaluados.showValue(percentNoEvaluados, 100f, true);
        float percentApro = (float)(numAprobados * 100) / totalNotas;
        aprobados.showValue(percentApro, 100f, true);
        float percentVag = (float)(numSuspensos * 100) / totalNotas;
        suspensos.showValue(percentVag, 100f, true);
    }

    /**
     * Classifies each sheet by its average grade: null or -1 is not graded, 5 or more is passed,
     * anything else is failed.
     */
    private void computeAvgStats() {
        int numAprobados=0, numSuspensos=0,numNoEvaluados=0;
        for(EstadilloItem estadillo:estadillos){
            if(estadillo.getNOTAAVG()!=null && estadillo.getNOTAAVG() != -1) {
                if(estadillo.getNOTAAVG() !=null && estadillo.getNOTAAVG() >= 5)//Alumnos aprobados que son aquellos con nota media>=5
                    numAprobados++;
                    //La inversa de la condición
                else
                    numSuspensos++;
            }else
                numNoEvaluados++;
        }
        //Alumnos aprobados*100 / total de notas de alumnos = porcentaje de aprobados
        float percentNoEvaluados = (float)(numNoEvaluados * 100) / totalItems;
        // With porAlumnos the divisor is every sheet, otherwise only graded sheets. Example: 10
        // sheets with 6 passed, 2 failed and 2 not graded give 60 and 20 percent by students, or
        // 75 and 25 percent over the 8 graded.
        float percentApro = (porAlumnos)?(float) (numAprobados * 100) / (totalItems):(float) (numAprobados * 100) / (estadillos.size()-numNoEvaluados);
        float percentVag = (porAlumnos)?(float) (numSuspensos * 100) / (totalItems):(float) (numSuspensos * 100) / (estadillos.size()-numNoEvaluados);

        noEvaluados.showValue(percentNoEvaluados, 100f, true);
        aprobados.showValue(percentApro, 100f, true);
        suspensos.showValue(percentVag, 100f, true);
    }

    @Override
    public void update() {
        // Recomputes from the current shared data without resetting the counting basis.
        loadStatistics();
    }

    @Override
    public void onResume() {
        super.onResume();
        //Fuerzo reset del valor al Nro de Alumnos
        rbAlumnos.setChecked(true);
        loadStatistics();
    }

    /**
     * Stores the bounds for later reloads, then counts sheets whose average lies in the closed
     * range rangoMin to rangoMax; sheets with a null or -1 average are counted separately to form
     * the divisor when porAlumnos is false.
     */
    final void applyAvgRange(int rangoMin,int rangoMax){
        this.rangoMax = rangoMax;
        this.rangoMin=rangoMin;
        int numEvaluados=0, numNoevaluados=0;
        for(EstadilloItem estadillo:estadillos){
            if(estadillo.getNOTAAVG() != null && estadillo.getNOTAAVG()>=rangoMin && estadillo.getNOTAAVG()<=rangoMax)
                numEvaluados++;
            if(estadillo.getNOTAAVG() == null || estadillo.getNOTAAVG() == -1)
                numNoevaluados++;
        }

        float percentEvaluados = (porAlumnos)?(float)(numEvaluados*100) / (totalItems):(float)(numEvaluados*100) / (estadillos.size()-numNoevaluados);
        // Red when the whole range is below 5, green when it lies within 5 to 10, orange
        // otherwise. Example: 0 to 4 gives red, 5 to 8 green, 3 to 6 orange.
        if ((rangoMax < 5) && (rangoMin >= 0))
            rango.setColor(ContextCompat.getColor(context, R.color.rojo));
        else if((rangoMax <= 10) && (rangoMin >= 5))
            rango.setColor(ContextCompat.getColor(context, R.color.verde));
        else
            rango.setColor(ContextCompat.getColor(context, R.color.naranja));
        rango.showValue(percentEvaluados, 100f, true);
        // Fills the rangoselec string resource with the two bounds.
        rangosSeleccionadosText.setText(getString(R.string.rangoselec, String.valueOf(rangoMin), String.valueOf(rangoMax)));
    }

    /**
     * Works like applyAvgRange but over every content or standard grade: each non-null grade
     * counts toward totalNotas, and porAlumnos is not used. Example: grades 7, 4 and 9 with range
     * 5 to 10 give 66.7 percent.
     */
    final void applyContenidoRange(int rangoMin,int rangoMax){
        this.rangoMax = rangoMax;
        this.rangoMin=rangoMin;
        int numEvaluados=0, totalNotas=0;
        for(EstadilloItem estadillo:estadillos){
            for(InstrumentoContenidoItem instrumento:estadillo.getINSTRUMENTOS()){
                //Contenidos
                if (instrumento.getTIPOLEY() == 0) {
                    for (ContenidoNotaItem contenido : instrumento.getCONTENIDOS()) {
                        if(contenido.getNOTACON()!=null) {
                            if(contenido.getNOTACON()>=rangoMin && contenido.getNOTACON()<=rangoMax)
                                numEvaluados++;
                            totalNotas++;
                        }
                    }
                    //Estándares
                }else{
                    for (EstandarNotaItem estandar : instrumento.getESTANDARES()) {
                        if(estandar.getNOTACON()!=null) {
                            if(estandar.getNOTACON()>=rangoMin && estandar.getNOTACON()<=rangoMax)
                                numEvaluados++;
                            totalNotas++;
                        }
                    }
                }
            }
        }
        float percentEvaluados = (float)(numEvaluados*100) / (float)totalNotas;
        // Same colour rule as applyAvgRange.
        if ((rangoMax < 5) && (rangoMin >= 0))
            rango.setColor(ContextCompat.getColor(context, R.color.rojo));
        else if((rangoMax <= 10) && (rangoMin >= 5))
            rango.setColor(ContextCompat.getColor(context, R.color.verde));
        else
            rango.setColor(ContextCompat.getColor(context, R.color.naranja));
        rango.showValue(percentEvaluados, 100f, true);
        rangosSeleccionadosText.setText(getString(R.string.rangoselec, String.valueOf(rangoMin), String.valueOf(rangoMax)));
    }
}
