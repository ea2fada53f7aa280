/*
 * Application subclass that serves as the app-wide access point. onCreate starts crash reporting,
 * publishes the instance, registers a lifecycle tracker and installs an in-memory cookie store.
 * Callers reach it through getInstance and use it to queue tagged Volley requests on one lazily
 * created queue, cancel them, and read or replace the shared TraspasoDatos held statically by that
 * class.
 */
package com.ralvitro.qeapp;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.utilidades.AppLifecycleTracker;

import io.fabric.sdk.android.Fabric;

import java.net.CookieHandler;
import java.net.CookieManager;

public class AppController extends Application {

    public static final String TAG = "AppController";

    private RequestQueue requestQueue;

    /**
     * Set only in onCreate, so getInstance returns null before the application has been created.
     */
    private static AppController instance;
    private TraspasoDatos traspasoDatos;

    public static synchronized AppController getInstance(){
        return instance;
    }

    /**
     * Writes through to the static holder in TraspasoDatos; the local field is refreshed only by
     * the getter.
     */
    public void setTraspasoDatos(TraspasoDatos traspasoDatos){
        TraspasoDatos.setTraspasoDatos(traspasoDatos);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * The queue is created on first use with the application context, so cancel calls before any
     * request find it null.
     */
    public RequestQueue getRequestQueue(){
        if(requestQueue==null){
            requestQueue= Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public TraspasoDatos getTraspasoDatos() {
        traspasoDatos = TraspasoDatos.getTraspasoDatos();

        return traspasoDatos;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        instance=this;
        registerActivityLifecycleCallbacks(new AppLifecycleTracker());
        // A process-wide CookieManager becomes the default CookieHandler, so
        // HttpURLConnection-based traffic keeps session cookies in memory.
        CookieHandler.setDefault(new CookieManager());
    }

    public <T>void addToRequestQueue(com.android.volley.Request<T> req, String tag, int times){
        req.setTag(TextUtils.isEmpty(tag)?TAG:tag);
        // Each attempt gets a 40000 ms timeout and up to 'times' retries. A backoff multiplier of
        // 1.0 keeps the timeout the same on every retry.
        req.setRetryPolicy(new DefaultRetryPolicy(40000,times,1.0F));
        getRequestQueue().add(req);
    }

    public <T>void addToRequestQueue(Request<T> req, String tag){
        // Uses two retries by default.
        this.addToRequestQueue(req,tag,2);
    }

    public void cancelPendingRequests(Object tag){
        if(requestQueue!=null){
            requestQueue.cancelAll(tag);
        }
    }

    public void cancelAllRequests(){
        if (requestQueue != null) {
            // Which requests are cancelled is decided by AppRequestFilter.
            requestQueue.cancelAll(new AppRequestFilter(this));
        }
    }
}
