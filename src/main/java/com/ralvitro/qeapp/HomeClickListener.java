package com.ralvitro.qeapp;

import android.view.View;

class HomeClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    HomeClickListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onClick(View view) {
        // A tap on the messages button opens the inbox.
        this.fragment.openMensajes(1,false);
    }
}
