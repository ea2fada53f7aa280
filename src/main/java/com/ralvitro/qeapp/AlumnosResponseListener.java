/*
 * Parses the server's student-list JSON into AlumnoItem objects and hands them to the fragment.
 * The listener writes fragment.jsonAlumnos and fragment.alumnos, refilling the existing list, and
 * calls showAlumnos once every entry has been added. Its finally block then hides the progress bar
 * and either shows a snackbar or calls collectUnidades followed by loadData. Failures are sorted
 * by tipoError: 1 for a parse or other exception, and 2 for a null body, a server error response
 * or an empty array.
 */
package com.ralvitro.qeapp;

import com.android.volley.Response;
import com.ralvitro.qeapp.model.AlumnoItem;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley success listener for the student list. It writes the parsed results into the fragment's
 * jsonAlumnos and alumnos fields, then shows them.
 */
class AlumnosResponseListener implements Response.Listener<String> {
    final MisAlumnosFragment fragment;

    AlumnosResponseListener(MisAlumnosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        // failed and tipoError are set inside the try and read in finally; errorMsg is only used
        // for tipoError 1.
        boolean failed = false;
        int tipoError = 0;
        int errorMsg = R.string.error_generico_desa;
        try {
            // Reset first, so that if the body cannot be parsed the field is null rather than
            // holding the previous result.
            fragment.jsonAlumnos = null;
            if (response != null) {
                JSONObject json = new JSONObject(response);
                if (!Utilidades.isErrorResponse(json)) {
                    fragment.jsonAlumnos = json.getJSONArray("alumnos");
                    // The existing list object is cleared and refilled instead of replaced, so a
                    // reference the fragment already holds sees the new contents.
                    if (fragment.alumnos != null) {
                        if (fragment.alumnos.size() > 0) {
                            fragment.alumnos.clear();
                        }
                    } else {
                        fragment.alumnos = new ArrayList<>();
                    }
                    int nAlumnos = fragment.jsonAlumnos.length();
                    if (nAlumnos > 0) {
                        for (int i = 0; i < nAlumnos; i++) {
                            // A missing key, or a non-numeric IDADMIN, ANOS or PROVINCIA, throws
                            // and ends the whole loop. Entries already added stay in alumnos, but
                            // failed is set, so showAlumnos and loadData are skipped.
                            JSONObject jObj = fragment.jsonAlumnos.getJSONObject(i);
                            String nombreTotal = jObj.getString("NOMBRETOTAL");
                            String idAdmin = jObj.getString("IDADMIN");
                            String unidad = jObj.getString("UNIDAD");
                            String curso = jObj.getString("CURSO");
                            String unidadqe = jObj.getString("UNIDADQE");
                            String direccion = jObj.getString("DIRECCION");
                            // Each phone falls back to an empty string when its field is JSON
                            // null, which getString returns as the text "null".
                            String t1;

                            // OBS_TLF takes precedence over TELEFONO1 when it holds a value
                            if (jObj.getString("OBS_TLF") != null &&
                                    !"null".equals(jObj.getString("OBS_TLF"))) {
                                t1 = jObj.getString("OBS_TLF");
                                // Hyphens become spaces here, e.g. "955-12-34" becomes "955 12
                                // 34"; TELEFONO1 is used as is.
                                t1 = t1.replaceAll("-", " ");
                            } else {
                                if (jObj.getString("TELEFONO1") != null &&
                                        !"null".equals(jObj.getString("TELEFONO1"))) {
                                    t1 = jObj.getString("TELEFONO1");
                                } else {
                                    t1 = "";
                                }
                            }

                            String t2;
                            if (jObj.getString("TELEFONO2") != null &&
                                    !"null".equals(jObj.getString("TELEFONO2"))) {
                                t2 = jObj.getString("TELEFONO2");
                            } else {
                                t2 = "";
                            }

                            String t3;
                            if (jObj.getString("TELEFONO3") != null &&
                                    !"null".equals(jObj.getString("TELEFONO3"))) {
                                t3 = jObj.getString("TELEFONO3");
                            } else {
                                t3 = "";
                            }

                            String poblacion = jObj.getString("POBLACION");
                            String provincia = jObj.getString("PROVINCIA");
                            String sLaProvincia = jObj.getString("LAPROVINCIA");
                            String codPostal = jObj.getString("CP");
                            String email = jObj.getString("EMAIL");
                            String fechaNac = jObj.getString("FECHANACIMIENTO");
                            String anos = jObj.getString("ANOS");
                            if (anos != null) {
                                anos = jObj.getString("ANOS");
                            } else {
                                anos = "";
                            }
                            String imagen = jObj.getString("IMAGEN");

                            AlumnoItem ai = new AlumnoItem();
                            ai.setNOMBRETOTAL(nombreTotal);
                            ai.setUNIDAD(unidad);
                            ai.setCURSO(curso);
                            ai.setUNIDADQE(unidadqe);
                            ai.setDIRECCION(direccion);
                            ai.setIDADMIN(Long.valueOf(idAdmin));
                            if (!"".equals(t1)) {
                                ai.setTELEFONO1(t1);
                            } else {
                                ai.setTELEFONO1("");
                            }

                            if (!"".equals(t2)) {
                                ai.setTELEFONO2(t2);
                            } else {
                                ai.setTELEFONO2("");
                            }

                            if (!"".equals(t3)) {
                                ai.setTELEFONO3(t3);
                            } else {
                                ai.setTELEFONO3("");
                            }

                            ai.setPOBLACION(poblacion);
                            ai.setCP(codPostal);

                            // EMAIL and LAPROVINCIA map JSON null to an empty string; an empty
                            // value passes through unchanged.
                            if (!"null".equals(email)) {
                                ai.setEMAIL(email);
                            } else {
                                ai.setEMAIL("");
                            }

                            ai.setFECHANACIMIENTO(fechaNac);

                            // ANOS and PROVINCIA are parsed to Integer only when the value is
                            // neither "null" nor empty; otherwise their setters are not called.
                            if (!"null".equals(anos)) {
                                if (!"".equals(anos)) {
                                    ai.setANOS(Integer.valueOf(anos));
                                }
                            }

                            // Plain concatenation with no separator added, so photosPath must
                            // end with whatever separator IMAGEN needs.
                            ai.setIMAGEN(new StringBuilder().append(fragment.photosPath).append(imagen).toString());
                            if (!"null".equals(sLaProvincia)) {
                                ai.setLAPROVINCIA(sLaProvincia);
                            } else {
                                ai.setLAPROVINCIA("");
                            }
                            // CID and YEAR come from the session data, not from the JSON entry.
                            ai.setCID(fragment.sharedData.getCID());
                            ai.setYEAR(fragment.sharedData.getYEAR());
                            if (!"null".equals(provincia) && !"".equals(provincia))
                                ai.setPROVINCIA(Integer.valueOf(provincia));
                            // getLong throws if TIDTUTOR is missing or not numeric, which aborts
                            // the parse like the other fields.
                            ai.setTIDTUTOR(jObj.getLong("TIDTUTOR"));
                            fragment.alumnos.add(ai);
                        }
                        // Reached only when the array had at least one entry and every entry
                        // parsed.
                        fragment.showAlumnos();
                    } else {
                        // An empty alumnos array counts as no data, and alumnos has already been
                        // cleared above, so the previous list is gone.
                        tipoError = 2;
                        failed = true;
                    }
                } else {
                    // An error response from the server is reported as no data, not as an error.
                    tipoError = 2;
                    failed = true;
                }
            } else {
                errorMsg = R.string.error_generico_desa;
                tipoError = 2;
                failed = true;
            }
        } catch (JSONException jse) {
            // A malformed body or a missing key ends up here and shows error_generico_desa.
            errorMsg = R.string.error_generico_desa;
            tipoError = 1;
            failed = true;
            Utilidades.logException(jse);
        } catch (Exception e) {
            // Catches non-JSON failures, such as the NumberFormatException thrown by Long.valueOf
            // or Integer.valueOf.
            errorMsg = R.string.error_generico_desa;
            tipoError = 1;
            failed = true;
            Utilidades.logException(e);
        } finally {
            // Runs on every path, so the progress bar is hidden whether parsing succeeded or not.
            Utilidades.hideLayout(fragment.progressBar);
            if (failed) {
                switch (tipoError) {
                    case 1: //error
                        Utilidades.showSnackbar(fragment.coordinatorLayout, fragment.getString(errorMsg));
                        break;
                    case 2: //sin datos
                        Utilidades.showSnackbar(fragment.coordinatorLayout, fragment.getString(R.string.sindatos));
                        break;
                }
            } else {
                // On success, the units are gathered from alumnos first, and loadData runs after
                // that.
                if (fragment.alumnos != null) {
                    if (fragment.alumnos.size() > 0) {
                        fragment.collectUnidades(fragment.alumnos);
                        fragment.loadData();
                    }
                }
            }
        }
    }
}
