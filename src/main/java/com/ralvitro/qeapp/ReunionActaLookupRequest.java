/*
 * Volley string request that posts METODO GETREGACTADEREUNIONBUSCARAPP. Its form body carries a
 * ReunionesFragment's cid, year, idEsquema and its idUsuario sent as IDPADRE. The values are read
 * when Volley calls getParams, and the reply bytes are decoded as UTF-8 and returned with cache
 * headers.
 */
package com.ralvitro.qeapp;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Requests the meeting records under the fragment's idUsuario for its CID, YEAR and idEsquema.
 */
class ReunionActaLookupRequest extends StringRequest {
    /**
     * The fragment is read only inside getParams, so changes to cid, year or the ids made before
     * sending are reflected in the body.
     */
    final ReunionesFragment fragment;

    ReunionActaLookupRequest(ReunionesFragment reunionesFragment,int method, String url, Response.Listener<String> response, Response.ErrorListener error) {
        super(method, url, response, error);
        this.fragment = reunionesFragment;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            String utf8String = new String(response.data, "UTF-8");
            return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this null return exists only because the
            // String constructor declares the checked exception.
            return null;
        }
    }

    @Override
    protected Map<String,String> getParams(){

        Map<String,String> params = new HashMap<>();

        params.put("OS","android");
        params.put("CID",String.valueOf(this.fragment.cid));
        params.put("YEAR",String.valueOf(this.fragment.year));
        // This is the same idUsuario that ReunionesResponseListener stores as each item's TID.
        params.put("IDPADRE",String.valueOf(this.fragment.idUsuario));
        params.put("IDESQUEMA",String.valueOf(this.fragment.idEsquema));
        params.put("METODO", "GETREGACTADEREUNIONBUSCARAPP");
        return params;
    }

}
