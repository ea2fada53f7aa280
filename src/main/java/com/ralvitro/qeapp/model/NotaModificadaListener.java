/*
 * Passes a changed numeric grade to a single registered listener through one shared instance.
 * change stores the value and fires stateChanged, and the listener reads it with getNota.
 * boModificado starts false and changes only through its setter; change does not touch it.
 */
package com.ralvitro.qeapp.model;

import java.io.Serializable;

public class NotaModificadaListener implements Serializable {

    private static NotaModificadaListener mInstance;
    private OnNotaModificadaListener mListener;
    private float nota;
    private boolean boModificado;

    private NotaModificadaListener(){
        boModificado = false;
    }


    public static NotaModificadaListener getInstance(){
        if(mInstance == null)
        {
            mInstance = new NotaModificadaListener();
        }
        return mInstance;
    }


    public interface OnNotaModificadaListener {
        public void stateChanged();
    }

    private void notifyStateChange(){
        mListener.stateChanged();
    }

    public void change(float nota){
        // The value is dropped when no listener is set, so getNota keeps returning the previous
        // one.
        if (mListener != null) {
            this.nota = nota;
            notifyStateChange();   //Informando a los listeners :)
        }
    }

    public float getNota() {
        return nota;
    }

    public boolean isBoModificado() {
        return boModificado;
    }

    public void setBoModificado(boolean boModificado) {
        this.boModificado = boModificado;
    }

    public void setListener(OnNotaModificadaListener listener) {
        this.mListener = listener;
    }

    public void setNota(float nota) {
        this.nota = nota;
    }
}
