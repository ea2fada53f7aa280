/*
 * Keeps one process-wide instance, created on the first getInstance call, that carries a selected
 * ReunionItem and an int option to a single registered OnReunionSelListener. openChangeReunion
 * stores both values and calls stateChanged. The plain setters store values without notifying
 * anyone.
 */
package com.ralvitro.qeapp.model;

public class ReunionSelListener {

    // Singleton instance.
    private static ReunionSelListener mInstance;
    private OnReunionSelListener mListener;

    private int opcion;
    private ReunionItem reunionItemSeleccionada;
    public interface OnReunionSelListener {

        void stateChanged();

    }

    private ReunionSelListener() {

    }

    public static ReunionSelListener getInstance() {
        if (mInstance == null){
            mInstance = new ReunionSelListener();
        }
        return mInstance;
    }

    public void setListener(OnReunionSelListener listener) {

        mListener = listener;

    }

    private void notifyStateChange() {

        mListener.stateChanged();
    }

    public int getOpcion() { return opcion;}

    public ReunionItem getReunionItemSeleccionada() { return  reunionItemSeleccionada;}

    /**
     * Does nothing, not even store the selection, when no listener is set. This same check keeps
     * notifyStateChange from calling a null listener.
     */
    public void openChangeReunion(ReunionItem item_sel, int opcion_sel) {

        if (mListener != null) {
            reunionItemSeleccionada = item_sel;
            opcion = opcion_sel;
            notifyStateChange();
        }
    }

    public void setOpcion(int i_opcion) { opcion = i_opcion;}
    public void setReunionItemSeleccionada(ReunionItem i_sel) { reunionItemSeleccionada = i_sel; }


}
