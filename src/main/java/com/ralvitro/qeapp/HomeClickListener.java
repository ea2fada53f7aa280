package com.ralvitro.qeapp;

import android.view.View;

class HomeClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    HomeClickListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onClick(View view) {
        // Any tap on the bound view reloads the jornada state.
        this.fragment.loadJornadaState(1,false);
    }
}
