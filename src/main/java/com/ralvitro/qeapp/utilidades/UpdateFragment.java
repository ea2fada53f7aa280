package com.ralvitro.qeapp.utilidades;

/**
 * A page of a pager that reloads its data when the pager is notified of a change.
 */
public interface UpdateFragment {

    void update();
}
