/*
 * Sets MenuActivity's exitPending flag back to false when run and touches no other state.
 */
package com.ralvitro.qeapp.activities;

class MenuResetRunnable implements Runnable {
    final MenuActivity activity;

    MenuResetRunnable(MenuActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void run() {
        activity.exitPending = false;
    }
}
