/*
 * Volley string request that loads the incidents of ParteIncidenciasFragment. The reply bytes are
 * decoded as UTF-8 and passed on with cache headers parsed from the response. The body parameters
 * come from the fragment's shared TraspasoDatos.
 */
package com.ralvitro.qeapp;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

//AnotacionesRequest
    class AnotacionesRequest extends StringRequest {
        private final ParteIncidenciasFragment fragment;
        AnotacionesRequest(ParteIncidenciasFragment fragment, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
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

        //Parámetros de la petición de incidencias
        @Override
        protected Map<String, String> getParams() {
            // The values are read when Volley asks for the parameters, not at construction, so
            // they reflect the CID, selected stage and schema held at that moment. OS and
            // TIPOUSUARIO are fixed texts, and METODO names the SELINCTOTAL server operation.
            Map<String, String> map = new HashMap<>();
            map.put("OS", "android");
            map.put("CID", String.valueOf(fragment.traspasoDatos.getCID()));
            map.put("IDETAPA", String.valueOf(fragment.traspasoDatos.getIdEtapaSel()));
            map.put("IDESQUEMA", String.valueOf(fragment.traspasoDatos.getIDESQUEMA()));
            map.put("TIPOUSUARIO", "0");
            map.put("METODO", "SELINCTOTAL");
            return map;
        }
    }
