/*
 * Hands the selected Auxiliarmrc record to whichever screen registered through setListener on the
 * shared instance. changeOpcion stores the record and calls stateChanged, after which getAnotacion
 * returns it.
 */
package com.ralvitro.qeapp.model;

public class OpcionSeleccAnotacionListener {

    private static OpcionSeleccAnotacionListener mInstance;
    private Auxiliarmrc anotacion;  //Ultima anotación que ha entrado
    private OnOpcionSeleccAnotacionListener mListener;

    private OpcionSeleccAnotacionListener(){
    }


    public static OpcionSeleccAnotacionListener getInstance(){
        if(mInstance == null)
        {
            mInstance = new OpcionSeleccAnotacionListener();
        }
        return mInstance;
    }


    public interface OnOpcionSeleccAnotacionListener {
        public void stateChanged();
    }

    private void notifyStateChange(){
        mListener.stateChanged();
    }

    public void changeOpcion(Auxiliarmrc anotacion){
        // Without a listener the record is not stored, so getAnotacion keeps returning the
        // previous one.
        if (mListener != null) {
            this.anotacion = anotacion;
            notifyStateChange();   //Informando a los listeners :)
        }
    }

    public Auxiliarmrc getAnotacion() {
        return anotacion;
    }

    public void setAnotacion(Auxiliarmrc anotacion) {
        this.anotacion = anotacion;
    }

    public void setListener(OnOpcionSeleccAnotacionListener listener) {
        this.mListener = listener;
    }


}
