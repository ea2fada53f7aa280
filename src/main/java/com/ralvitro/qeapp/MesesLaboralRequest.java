/*
 * Volley string request that ControlLaboralFragment.cargarMeses sends for the months of the
 * work-time register. Its body parameters come from fields the fragment set in onCreate. The reply
 * is decoded as UTF-8 and passed on with cache headers parsed from the response.
 */
package com.ralvitro.qeapp;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

//MesesLaboralRequest
    class MesesLaboralRequest extends StringRequest {
        private final ControlLaboralFragment fragment;
        MesesLaboralRequest(ControlLaboralFragment fragment,int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.fragment = fragment;
        }

        //La respuesta se decodifica como UTF-8
        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            try {
                String utf8String = new String(response.data, "UTF-8");
                return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }

        //Parámetros de la petición de meses del registro laboral
        @Override
        protected Map<String, String> getParams() {
            // String.valueOf turns a null field into the text "null" instead of throwing, so every
            // key is always sent. METODO names the server operation for months.
            Map<String, String> map = new HashMap<>();
            map.put("METODO", "GETMESESREGISTROLABORAL");
            map.put("IDESQUEMA", String.valueOf(fragment.idEsquema));
            map.put("OS", "android");
            map.put("IDUSUARIO", String.valueOf(fragment.idUsuario));
            map.put("CID", String.valueOf(fragment.cid));
            map.put("YEAR", String.valueOf(fragment.year));

            return map;
        }
    };
