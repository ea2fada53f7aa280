/*
 * Volley string request that posts METODO GETESTADOJORNADA with a HomeFragment's schemaId, userId,
 * cid and year. Volley calls getParams when it builds the form body, so the values are read at
 * send time. parseNetworkResponse decodes the reply bytes as UTF-8 and passes them, with cache
 * headers, to the response listener.
 */
package com.ralvitro.qeapp;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class JornadaStateRequest extends StringRequest {

    final HomeFragment fragment;
     JornadaStateRequest(HomeFragment homeFragment,int method, String url, Response.Listener<String> response, Response.ErrorListener error) {
        super(method, url, response, error);
         this.fragment = homeFragment;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            String utf8String = new String(response.data, "UTF-8");
            return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch exists only because the
            // String constructor declares the checked exception.
            return null;
        }
    }

    @Override
    protected Map<String,String> getParams(){
        Map<String,String> params = new HashMap<>();
        params.put("METODO","GETESTADOJORNADA");
        params.put("IDESQUEMA", String.valueOf(this.fragment.schemaId));
        params.put("OS","android");
        params.put("IDUSUARIO", String.valueOf(this.fragment.userId));
        params.put("CID", String.valueOf(this.fragment.cid));
        params.put("YEAR", String.valueOf(this.fragment.year));
        return params;
    }
}
