/*
 * Keeps one shared instance, reached through getInstance, that passes the currently selected
 * EntrevistaItem and an int option to a single registered listener. A caller registers with
 * setListener. openChangeEntrevsita then stores both values and calls stateChanged, and the
 * listener's handler reads them back through the getters.
 */
package com.ralvitro.qeapp.model;

public class EntrevistaSelListener {

    private static EntrevistaSelListener mInstance;
    private OnEntrevistaSelListener mListener;
    private EntrevistaItem entrevistaSeleccionada;
    private int opcion;

    private EntrevistaSelListener() {
    }

    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static EntrevistaSelListener getInstance() {
            EntrevistaSelListener temp = mInstance;
        if (temp == null) {
            mInstance = new EntrevistaSelListener();
            temp = mInstance;
        }
        return temp;
    }

    public interface OnEntrevistaSelListener {
        void stateChanged();
    }

    // Notify the registered listener
    private void notifyStateChange() {
        mListener.stateChanged();
    }

    public EntrevistaItem getEntrevistaSeleccionada() {
        return entrevistaSeleccionada;
    }

    public int getOpcion() {
        return opcion;
    }

    /**
     * Does nothing, not even store the values, while no listener is set; this check also keeps
     * notifyStateChange from calling through null.
     */
    public void openChangeEntrevsita(EntrevistaItem p_entrevistaSeleccionada, int vopcion) {
        if (mListener != null) {
            entrevistaSeleccionada = p_entrevistaSeleccionada;
            opcion = vopcion;
            notifyStateChange();
        }
    }


    /**
     * Stores the item without notifying the listener, unlike openChangeEntrevsita.
     */
    public void setEntrevistaSeleccionada(EntrevistaItem entrevistaSeleccionada) {
        this.entrevistaSeleccionada = entrevistaSeleccionada;
    }


    public void setListener(OnEntrevistaSelListener listener) {
        mListener = listener;
    }

    public void setOpcion(int puntosseleccionados) {
        this.opcion = puntosseleccionados;
    }
}
