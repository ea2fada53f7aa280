/*
 * Relays the outcome of a task operation back to the screen waiting for it, using one shared
 * instance from getInstance and a single registered listener. setExito records the result code,
 * the source screen, the operation and the affected TareaItem, then calls stateChanged. The
 * listener reads those values back through the getters inside its callback.
 */
package com.ralvitro.qeapp.model;

public class MisTareasListener {

    private static MisTareasListener mInstance;

    /**
     * Only one listener is held, so a later setListener call replaces the earlier one.
     */
    private OnExitoTareaListener mListener;

    private Integer resultado;      //0= Cerrar pantalla sin mensaje
                                    //1= Cerrar pantalla con mensaje error.
                                    //2= Cerrar pantalla con mensaje OK.
    private Integer pantalla;    // 1=Mis tareas
                                    // 2=Edición de tareas
                                    // 3=Borrado de tareas
    private Integer opcion;         // 1=Insertar
                                    // 2=Modificar
                                    // 3=Borrar

    private TareaItem TAREAGRABADA; //Tarrea insertada/borrada/modificada

    private MisTareasListener(){}


    public static MisTareasListener getInstance(){
        if(mInstance == null)
        {
            mInstance = new MisTareasListener();
        }
        return mInstance;
    }


    public interface OnExitoTareaListener {
        void stateChanged();
    }


    /**
     * No null check here; setExito tests mListener before calling this.
     */
    private void notifyStateChange(){
            mListener.stateChanged();
    }


    public void setExito(Integer resultado, Integer pantalla, Integer opcion, TareaItem tarea){
        // With no listener registered the call is ignored entirely, and none of the four values is
        // stored.
        if (mListener != null) {
            this.resultado = resultado;
            this.pantalla = pantalla;
            this.opcion = opcion;
            this.TAREAGRABADA = tarea;
            notifyStateChange();   //Informando a los listeners :)
        }
    }

    public Integer getOpcion() {
        return opcion;
    }

    public Integer getPantalla() {
        return pantalla;
    }

    public Integer getResultado() {
        return resultado;
    }


    public TareaItem getTAREAGRABADA() {
        return TAREAGRABADA;
    }

    public void setListener(OnExitoTareaListener listener) {
        this.mListener = listener;
    }

    public void setOpcion(Integer opcion) {
        this.opcion = opcion;
    }

    public void setPantalla(Integer pantalla) {
        this.pantalla = pantalla;
    }

    public void setResultado(Integer resultado) {
        this.resultado = resultado;
    }

    public void setTAREAGRABADA(TareaItem TAREAGRABADA) {
        this.TAREAGRABADA = TAREAGRABADA;
    }
}
