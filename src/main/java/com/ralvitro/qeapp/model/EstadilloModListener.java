/*
 * Keeps a single shared instance that stores the latest estadillo or unit lists and tells one
 * registered listener when they change. Callers set the listener through setListener first. change
 * and changeUnidades store their argument and call stateChanged only when a listener is set;
 * otherwise the call does nothing and the list is not stored.
 */
package com.ralvitro.qeapp.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Esta clase ofrece un metodo para monitorear cambios en el estadillo.
 */
public class EstadilloModListener implements Serializable {

	/**
	 * Items que seran monitoreados
	 */
	private ArrayList<EstadilloItem> estadillosItems;
	/**
	 * Unidades que seran monitoreadas
	 */
	private ArrayList<InstrUnidad> unidadesItems;
    private static EstadilloModListener mInstance = null;
    private OnEstadilloModListener mListener;

    private EstadilloModListener(){ }

    /**
     * Creates the instance lazily on the first call. Every later call returns that same object, so
     * the listener and the lists are shared by all callers.
     */
    public static EstadilloModListener getInstance() {
        if (mInstance == null)
            mInstance = new EstadilloModListener();
        return mInstance;
    }

    private void notifyStateChange() {
        mListener.stateChanged();
    }

    public void change(ArrayList<EstadilloItem> _estadillosItems) {
    	if(mListener != null) {
    		this.estadillosItems = _estadillosItems;
    		notifyStateChange();
    	}
    }
    public void changeUnidades(ArrayList<InstrUnidad> _unidadesItems) {
    	if(mListener != null) {
    		this.unidadesItems = _unidadesItems;
    		notifyStateChange();
    	}
    }
    public ArrayList<EstadilloItem> getEstadillosItems() {return estadillosItems;}
	public void setEstadillosItems(ArrayList<EstadilloItem> estadillosItems) {this.estadillosItems = estadillosItems;}
	public void setListener(OnEstadilloModListener listener) {mListener = listener;}

    public interface OnEstadilloModListener {
        public void stateChanged();
    }
}
