// Stand-in for Play services' ConnectionResult (a device service).
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
