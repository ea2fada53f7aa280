/*
 * Volley request filter whose apply returns true for every request, so it matches all requests it
 * is applied to.
 */
package com.ralvitro.qeapp;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

class AppRequestFilter implements RequestQueue.RequestFilter {

    final AppController controller;

    AppRequestFilter(AppController controller) {
        this.controller = controller;
    }

    @Override
    public boolean apply(Request<?> request) {
        return true;
    }
}
