/*
 * Keeps one process-wide holder for the state of an instrument section edit and relays changes to
 * a single registered listener. That state is a modified flag, a two-fragment flag, an
 * open-activity flag and the selected InstrumentoContenidoItem. Callers get the shared object
 * through getInstance, register with setListener, and then call change or openChangeInstrumento.
 * Those two store the new values and call stateChanged, so the listener can read them back through
 * the getters. The plain setters update state without notifying anyone.
 */
package com.ralvitro.qeapp.model;

public class SeccionInstrumentoModListener {
    private static SeccionInstrumentoModListener mInstance = null;
    private OnSeccionInstrumentoModListener mListener;
    private boolean boModificado;
    private boolean dosFragmentos;
    private InstrumentoContenidoItem instrumento;
    private boolean openActivity;

    private SeccionInstrumentoModListener() {
        this.boModificado = false;
        this.dosFragmentos = false;
        this.openActivity = false;
    }

    public static SeccionInstrumentoModListener getInstance() {
        // Created lazily on the first call; every later call returns the same object, so all
        // callers share these flags and the one listener.
        if (mInstance == null ) {
            mInstance = new SeccionInstrumentoModListener();
        }
        return mInstance;
    }

    private void notifyStateChange() {
        mListener.stateChanged();
    }

    public void change(boolean boModificado) {
        // Without a registered listener the call does nothing at all, not even storing the flag,
        // so setListener must be called first.
        if (mListener != null) {
            this.boModificado = boModificado;
            notifyStateChange();
        }
    }
    public InstrumentoContenidoItem getInstrumento() {
        return instrumento;
    }
    public boolean isBoModificado() {
        return boModificado;
    }
    public boolean isDosFragmentos() {
        return dosFragmentos;
    }
    public boolean isOpenActivity() {
        return openActivity;
    }

    public void openChangeInstrumento(boolean boModificado, boolean dosFragmentos, boolean openActivity, InstrumentoContenidoItem instrumento) {
        if (mListener != null) {
            this.boModificado = boModificado;
            this.dosFragmentos = dosFragmentos;
            this.openActivity = openActivity;
            this.instrumento = instrumento;
            notifyStateChange();
        }
    }
    public void setBoModificado(boolean boModificado) {
        this.boModificado = boModificado;
    }
    public void setDosFragmentos(boolean dosFragmentos) {
        this.dosFragmentos = dosFragmentos;
    }
    public void setInstrumento(InstrumentoContenidoItem instrumento) {
        this.instrumento = instrumento;
    }

    public void setListener(OnSeccionInstrumentoModListener mListener) {
        this.mListener = mListener;
    }

    public void setOpenActivity(boolean openActivity) {
        this.openActivity = openActivity;
    }


    public interface OnSeccionInstrumentoModListener {
        void stateChanged();
    }

}
