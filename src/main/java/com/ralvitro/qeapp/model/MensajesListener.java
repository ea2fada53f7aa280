/*
 * Relays message changes across the app through one shared instance from getInstance. A screen
 * registers itself with setListener, and another part of the app calls changeContenido or
 * changeMensajet to store new values and fire stateChanged. The receiver then reads ESTADO,
 * RESULTADO, CONTENIDO and CONTLOADED through the getters inside its callback.
 */
package com.ralvitro.qeapp.model;

public class MensajesListener {

    private static MensajesListener mInstance;

    /**
     * Only one listener is held, so a second setListener call replaces the first.
     */
    private OnMensajeModificadoListener mListener;

    private int ESTADO;     //El estado del mensaje (ESTADO: false=borrado)
    private int RESULTADO;  //0=Todo correcto / 1=Error actualizando. 2=Leido/No leido
    private int CONTLOADED; //Contenido cargado

    private String CONTENIDO;

    private MensajesListener(){}


    public static MensajesListener getInstance(){
        if(mInstance == null)
        {
            mInstance = new MensajesListener();
        }
        return mInstance;
    }


    public interface OnMensajeModificadoListener {
        void stateChanged();
    }


    /**
     * Calls mListener without a null check, so callers test it first, as both change methods do.
     */
    private void notifyStateChange(){
        mListener.stateChanged();
    }

    public void changeContenido(String contenido, int loaded){
        this.CONTENIDO = contenido;
        this.CONTLOADED = loaded;
        // RESULTADO is fixed at 4 here, whereas changeMensajet takes it from the caller.
        this.RESULTADO = 4;
        if (mListener != null) {
            notifyStateChange();   //Informando a los listeners :)
        }
    }


    public void changeMensajet(int estado, int resultado){
        // Unlike changeContenido, nothing is stored when no listener is registered, so getESTADO
        // and getRESULTADO keep their earlier values.
        if (mListener != null) {
            this.ESTADO = estado;
            this.RESULTADO = resultado;
            notifyStateChange();   //Informando a los listeners :)

        }
    }

    public String getCONTENIDO() {
        return CONTENIDO;
    }

    public int getCONTLOADED() {
        return CONTLOADED;
    }

    public int getESTADO() {
        return ESTADO;
    }

    public int getRESULTADO() {
        return RESULTADO;
    }

    public void setCONTENIDO(String CONTENIDO) {
        this.CONTENIDO = CONTENIDO;
    }

    public void setCONTLOADED(int CONTLOADED) {
        this.CONTLOADED = CONTLOADED;
    }

    public void setESTADO(int ESTADO) {
        this.ESTADO = ESTADO;
    }

    public void setListener(OnMensajeModificadoListener listener) {
        this.mListener = listener;
    }

    public void setRESULTADO(int RESULTADO) {
        this.RESULTADO = RESULTADO;
    }
}
