/*
 * Volley string request that posts a form with METODO GENERADESARROLLOACTAREUNION for the meeting
 * selected in a ReunionesFragment. Volley calls getParams when it builds the body, which reads the
 * fragment's fields at that moment. parseNetworkResponse decodes the reply bytes and hands the
 * text, with its cache headers, to the response listener.
 */
package com.ralvitro.qeapp;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class GenerateActaRequest extends StringRequest {
    /**
     * The fragment's fields are read only inside getParams, so changes made after construction but
     * before sending still reach the body.
     */
    final ReunionesFragment fragment;
    GenerateActaRequest(ReunionesFragment reunionesFragment, int method, String url, Response.Listener<String> response, Response.ErrorListener error) {
        super(method, url, response, error);
        this.fragment = reunionesFragment;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is always decoded as UTF-8, whatever charset the response headers declare.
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
        params.put("OS","android");
        params.put("CID", String.valueOf(this.fragment.cid));
        params.put("YEAR", String.valueOf(this.fragment.year));
        // selectedReunion must be set before this request is queued, because it is dereferenced here.
        params.put("IDACTA",String.valueOf(this.fragment.selectedReunion.getIDACTA()));
        // YEAR2 is YEAR plus one, so a fragment year of N sends both N and N+1.
        params.put("YEAR2", String.valueOf(this.fragment.year + 1));
        params.put("IDESQUEMA", String.valueOf(this.fragment.idEsquema));
        params.put("METODO","GENERADESARROLLOACTAREUNION");
        return params;
    }


}
