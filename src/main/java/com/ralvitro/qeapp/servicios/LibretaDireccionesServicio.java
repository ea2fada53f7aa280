/*
 * Refreshes a locally stored address book by calling a fixed chain of servlet methods and writing
 * each result through the database controller. onHandleIntent reads session values from the shared
 * TraspasoDatos object, purges messages and starts loadUsuarios. Each step calls the next from its
 * finally block, so the order is users, groups, roles, group configuration, role configuration,
 * units, then parents. A step that sets its error flag broadcasts the ERROR action and ends the
 * chain; otherwise the chain ends with FIN after parents, or after units when none come back. The
 * session fields are set in onHandleIntent and read by the steps, so no step may run before it.
 */
package com.ralvitro.qeapp.servicios;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.sqllite.controllers.SqlLiteServicioController;
import com.ralvitro.qeapp.utilidades.JSONParser;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As an IntentService, onHandleIntent runs on a background worker thread, so the blocking requests
 * in the chain stay off the main thread, and further intents wait until the current chain returns.
 */
public class LibretaDireccionesServicio extends IntentService {

    /**
     * cid, idEsquema and year are filled from TraspasoDatos in onHandleIntent. The steps call
     * toString on them, so they must be non-null by the time loadUsuarios starts.
     */
    private Integer cid;
    private Integer idEsquema;
    private Integer year;
    /**
     * Holds the user id from TraspasoDatos. It is sent as IDPADRE by loadUnidades and loadPadres,
     * and it is the key passed to saveLoe.
     */
    private Long idPadre;
    SqlLiteServicioController dbController;
    Bundle extras;
    /**
     * Taken from the AppController singleton when the service is constructed, so it is available
     * before onHandleIntent reads the session values from it.
     */
    TraspasoDatos traspasoDatos = AppController.getInstance().getTraspasoDatos();
    private String urlServlets;

    public LibretaDireccionesServicio() {
        super("LibretaDireccionesServicio");
    }

    /**
     * First step. It posts IDESQUEMA, CID, METODO and VERSION to UsuariosServlet. Each entry of
     * the "direcciones" array becomes one row with CID, IDCOMPONENTE, NOMBRE, TIPOCOM and a photo
     * path, and the rows are merged into the address table. An error response, an empty list or a
     * thrown exception broadcasts ERROR; success moves on to loadGrupos.
     */
    private void loadUsuarios() {
        Map<String, String> parMetodo = new HashMap<>();
        parMetodo.put("IDESQUEMA", this.idEsquema.toString());
        parMetodo.put("CID", this.cid.toString());
        parMetodo.put("METODO", "GETUSUARIOSMENSAJERIANUEVO");
        parMetodo.put("VERSION", Utilidades.getAppVersionCode(this));
        JSONObject oJson = null;
        ArrayList<HashMap<String, String>> mapDirecciones = new ArrayList<>();
        // The JSONObject(Map) constructor turns the parameter map into the request body, so every
        // value is sent as a string.
        oJson = new JSONObject(parMetodo);
        boolean errorEjec = false;
        try {
            JSONParser jsonParse = new JSONParser();
            oJson = jsonParse.sendJsonRequest(this.urlServlets + "UsuariosServlet", "POST", oJson);
            // A true result from isErrorResponse is stored as the error flag. Parsing and the
            // next step happen only when it returns false.
            errorEjec = Utilidades.isErrorResponse(oJson);
            if (!errorEjec) {
                // getJSONArray throws JSONException when "direcciones" is absent or is not an
                // array, and the catch below turns that into ERROR.
                JSONArray mensajesJson = oJson.getJSONArray("direcciones");
                if (mensajesJson.length() > 0) {
                    for (int i = 0, len = mensajesJson.length(); i < len; ++i) {
                        JSONObject dir = mensajesJson.getJSONObject(i);
                        HashMap<String, String> vdatos = new HashMap<>();

                        vdatos.put("CID", dir.getString("CID"));
                        vdatos.put("IDCOMPONENTE", dir.getString("IDCOMPONENTE"));
                        vdatos.put("NOMBRE", dir.getString("NOMBRE"));
                        vdatos.put("TIPOCOM", dir.getString("TIPOCOM"));
                        // The photo path joins the photo root, a fixed folder, the center id and
                        // the file name. Group and role rows added later get an empty IMAGEN
                        // instead.
                        vdatos.put("IMAGEN", Utilidades.joinPath(traspasoDatos.getRutaFotos(), "INSPECTORIA/PERSONAL/FOTOS_EMPLEADOS/", cid, dir.getString("IMAGEN")));
                        mapDirecciones.add(vdatos);
                    }
                    // The merge runs once, after the whole array has parsed, so a bad entry in the
                    // middle writes nothing from this step.
                    this.dbController.mergeDirecciones(mapDirecciones);
                    errorEjec = false;
                } else {
                    // No addresses received: treated as an error
                    errorEjec = true;
                }
            }

        } catch (JSONException e) {
            errorEjec = true;
            Utilidades.logException(e);
        } catch (IOException ioe) {
            errorEjec = true;
            Utilidades.logException(ioe);
        } finally {
            // The next step is chosen in finally, after either catch has set the flag, so both
            // handled exceptions also end in a broadcast. Because each step calls the next from
            // here, the whole chain runs nested inside loadUsuarios.
            if (!errorEjec) {
                loadGrupos();
            } else {
                sendError();
            }
        }
    }

    /**
     * Second step. As in loadUsuarios, the isErrorResponse result is kept in errorEjec.
     * When it is true, parsing is skipped and the chain stops with ERROR.
     */
    private void loadGrupos() {
        Map<String, String> parMetodo = new HashMap<>();
        boolean errorEjec = false;
        parMetodo.put("IDESQUEMA", this.idEsquema.toString());
        parMetodo.put("CID", this.cid.toString());
        parMetodo.put("METODO", "GETGRUPOSMENSAJERIANUEVO");
        parMetodo.put("VERSION", Utilidades.getAppVersionCode(this));
        JSONObject oJson = null;
        ArrayList<HashMap<String, String>> mapDirecciones = new ArrayList<>();
        oJson = new JSONObject(parMetodo);

        try {
            JSONParser jsonParse = new JSONParser();
            sendProgress(getString(R.string.loadinggrupos));
            oJson = jsonParse.sendJsonRequest(this.urlServlets + "GruposServlet", "POST", oJson);
            errorEjec = Utilidades.isErrorResponse(oJson);
            if (!errorEjec) {
                JSONArray mensajesJson = oJson.getJSONArray("direcciones");
                if (mensajesJson.length() > 0) {
                    for (int i = 0, len = mensajesJson.length(); i < len; ++i) {
                        JSONObject dir = mensajesJson.getJSONObject(i);
                        HashMap<String, String> vdatos = new HashMap<>();

                        vdatos.put("CID", dir.getString("CID"));
                        vdatos.put("IDCOMPONENTE", dir.getString("IDCOMPONENTE"));
                        // The " (G)" suffix marks group entries in the shared list. For example, a
                        // NOMBRE of "Tutores" is stored as "Tutores (G)".
                        vdatos.put("NOMBRE", dir.getString("NOMBRE") + " (G)");
                        vdatos.put("TIPOCOM", dir.getString("TIPOCOM"));
                        vdatos.put("IMAGEN", "");
                        mapDirecciones.add(vdatos);
                    }
                    this.dbController.mergeDirecciones(mapDirecciones);
                } else {
                    errorEjec = true;
                }
            }

        } catch (JSONException e) {
            errorEjec = true;
            Utilidades.logException(e);
        } catch (IOException ioe) {
            errorEjec = true;
            Utilidades.logException(ioe);
        } finally {
            if (!errorEjec) {
                loadCargos();
            } else {
                sendError();
            }
        }
    }

    /**
     * Third step. It follows the loadUsuarios pattern: a true isErrorResponse or an empty list
     * stops the chain with ERROR.
     */
    private void loadCargos() {
        Map<String, String> parMetodo = new HashMap<>();
        parMetodo.put("IDESQUEMA", this.idEsquema.toString());
        parMetodo.put("CID", this.cid.toString());
        parMetodo.put("METODO", "GETCARGOSMENSAJERIANUEVO");
        parMetodo.put("VERSION", Utilidades.getAppVersionCode(this));
        JSONObject oJson = null;
        ArrayList<HashMap<String, String>> mapDirecciones = new ArrayList<>();
        oJson = new JSONObject(parMetodo);
        boolean errorEjec = false;
        try {
            JSONParser jsonParse = new JSONParser();
            sendProgress(getString(R.string.loadingcargos));
            oJson = jsonParse.sendJsonRequest(this.urlServlets + "CargosServlet", "POST", oJson);
            errorEjec = Utilidades.isErrorResponse(oJson);
            if (!errorEjec) {
                JSONArray mensajesJson = oJson.getJSONArray("direcciones");
                if (mensajesJson.length() > 0) {
                    for (int i = 0, len = mensajesJson.length(); i < len; ++i) {
                        JSONObject dir = mensajesJson.getJSONObject(i);
                        HashMap<String, String> vdatos = new HashMap<>();

                        vdatos.put("CID", dir.getString("CID"));
                        vdatos.put("IDCOMPONENTE", dir.getString("IDCOMPONENTE"));
                        // Role entries get the " (F)" suffix, which keeps them apart from group
                        // names ending in " (G)".
                        vdatos.put("NOMBRE", dir.getString("NOMBRE") + " (F)");
                        vdatos.put("TIPOCOM", dir.getString("TIPOCOM"));
                        vdatos.put("IMAGEN", "");
                        mapDirecciones.add(vdatos);
                    }
                    this.dbController.mergeDirecciones(mapDirecciones);
                    errorEjec = false;
                } else {
                    errorEjec = true;
                }
            }

        } catch (JSONException e) {
            errorEjec = true;
            Utilidades.logException(e);
        } catch (IOException ioe) {
            errorEjec = true;
            Utilidades.logException(ioe);
        } finally {
            if (!errorEjec) {
                loadGroupConfig();
            } else {
                sendError();
            }
        }
    }

    /**
     * Fourth step. It calls GruposServlet again, this time with a configuration method, and reads
     * the "grupos" array into rows carrying IDGRUPO. These rows go to updateDirecciones rather
     * than being merged. Unlike the earlier steps, an error response or an empty list does not set
     * the flag, so the chain still goes on to loadCargoConfig. Only a thrown JSONException or
     * IOException stops it.
     */
    private void loadGroupConfig() {
        Map<String, String> parMetodo = new HashMap<>();
        parMetodo.put("IDESQUEMA", this.idEsquema.toString());
        parMetodo.put("CID", this.cid.toString());
        parMetodo.put("METODO", "GETCONFIGURACIONGRUPOS");
        parMetodo.put("VERSION", Utilidades.getAppVersionCode(this));
        JSONObject oJson = null;
        ArrayList<HashMap<String, String>> mapDirecciones = new ArrayList<>();
        oJson = new JSONObject(parMetodo);
        boolean errorEjec = false;
        try {
            JSONParser jsonParse = new JSONParser();
            sendProgress(getString(R.string.confperfilgrupos));
            oJson = jsonParse.sendJsonRequest(this.urlServlets + "GruposServlet", "POST", oJson);
            // A true result skips parsing but does not stop the chain.
            if (!Utilidades.isErrorResponse(oJson)) {
                JSONArray mensajesJson = oJson.getJSONArray("grupos");
                if (mensajesJson != null && mensajesJson.length() > 0) {
                    for (int i = 0, len = mensajesJson.length(); i < len; ++i) {
                        JSONObject dir = mensajesJson.getJSONObject(i);
                        HashMap<String, String> vdatos = new HashMap<>();

                        vdatos.put("CID", dir.getString("CID"));
                        vdatos.put("IDCOMPONENTE", dir.getString("IDCOMPONENTE"));
                        vdatos.put("IDGRUPO", dir.getString("IDGRUPO"));
                        vdatos.put("TIPOCOM", dir.getString("TIPOCOM"));
                        mapDirecciones.add(vdatos);
                    }
                    // Each row carries the CID, IDCOMPONENTE and TIPOCOM fields used by the merged
                    // entries, plus IDGRUPO.
                    this.dbController.updateDirecciones(mapDirecciones);
                    errorEjec = false;
                }
            }
        } catch (JSONException e) {
            errorEjec = true;
            Utilidades.logException(e);
        } catch (IOException ioe) {
            errorEjec = true;
            Utilidades.logException(ioe);
        } finally {
            if (!errorEjec) {
                loadCargoConfig();
            } else {
                sendError();
            }
        }
    }

    /**
     * Fifth step. It reads the "cargos" array from CargosServlet into rows of CID, TID and ID and
     * passes them to insertDirecciones. As in loadGroupConfig, an error response or an empty list
     * skips the write but still continues to loadUnidades; only exceptions broadcast ERROR.
     */
    private void loadCargoConfig() {
        Map<String, String> parMetodo = new HashMap<>();
        parMetodo.put("IDESQUEMA", this.idEsquema.toString());
        parMetodo.put("CID", this.cid.toString());
        parMetodo.put("METODO", "GETCONFIGURACIONCARGOS");
        parMetodo.put("VERSION", Utilidades.getAppVersionCode(this));
        JSONObject oJson = null;
        ArrayList<HashMap<String, String>> mapDirecciones = new ArrayList<>();
        oJson = new JSONObject(parMetodo);
        boolean errorEjec = false;
        try {
            JSONParser jsonParse = new JSONParser();
            sendProgress(getString(R.string.confperfilcargos));
            oJson = jsonParse.sendJsonRequest(this.urlServlets + "CargosServlet", "POST", oJson);
            if (!Utilidades.isErrorResponse(oJson)) {
                JSONArray mensajesJson = oJson.getJSONArray("cargos");
                if (mensajesJson != null && mensajesJson.length() > 0) {
                    for (int i = 0, len = mensajesJson.length(); i < len; ++i) {
                        JSONObject dir = mensajesJson.getJSONObject(i);
                        HashMap<String, String> vdatos = new HashMap<>();

                        vdatos.put("CID", dir.getString("CID"));
                        vdatos.put("TID", dir.getString("TID"));
                        vdatos.put("ID", dir.getString("ID"));
                        mapDirecciones.add(vdatos);
                    }
                    this.dbController.insertDirecciones(mapDirecciones);
                    errorEjec = false;
                }
            }
        } catch (JSONException e) {
            errorEjec = true;
            Utilidades.logException(e);
        } catch (IOException ioe) {
            errorEjec = true;
            Utilidades.logException(ioe);
        } finally {
            if (!errorEjec) {
                loadUnidades();
            } else {
                sendError();
            }
        }
    }

    /**
     * Last step. unidades is the hyphen-joined UNIDADQE list built by loadUnidades, sent together
     * with YEAR, IDPADRE and FAM "1". Each "padres" entry becomes a row whose NOMBRE is
     * NOMBRETOTAL and whose UNIDADQE comes from NOMBREUNIDAD, and the rows go to
     * replaceDirecciones. Success broadcasts FIN. An error response, an empty list or an exception
     * broadcasts ERROR.
     */
    private void loadPadres(String unidades) {
        Map<String, String> parMetodo = new HashMap<>();
        parMetodo.put("IDESQUEMA", this.idEsquema.toString());
        parMetodo.put("CID", this.cid.toString());
        parMetodo.put("YEAR", this.year.toString());
        parMetodo.put("IDPADRE", this.idPadre.toString());
        parMetodo.put("UNIDADES", unidades);
        parMetodo.put("FAM", "1");
        parMetodo.put("METODO", "FGETPADRESUNIDADMENSAJERIA");
        parMetodo.put("VERSION", Utilidades.getAppVersionCode(this));
        JSONObject oJson = null;
        ArrayList<HashMap<String, String>> mapDirecciones = new ArrayList<>();
        oJson = new JSONObject(parMetodo);
        boolean errorEjec = false;
        try {
            JSONParser jsonParse = new JSONParser();
            sendProgress(getString(R.string.loadingpadres));
            oJson = jsonParse.sendJsonRequest(this.urlServlets + "PadresServlet", "POST", oJson);
            errorEjec = Utilidades.isErrorResponse(oJson);
            if (!errorEjec) {
                JSONArray mensajesJson = oJson.getJSONArray("padres");
                if (mensajesJson.length() > 0) {
                    for (int i = 0, len = mensajesJson.length(); i < len; ++i) {
                        JSONObject dir = mensajesJson.getJSONObject(i);
                        HashMap<String, String> vdatos = new HashMap<>();

                        // CID comes from the session rather than from the entry, and TIPOCOM is
                        // fixed to "1" for every parent row.
                        vdatos.put("CID", cid.toString());
                        vdatos.put("IDCOMPONENTE", dir.getString("ID"));
                        vdatos.put("NOMBRE", dir.getString("NOMBRETOTAL"));
                        vdatos.put("TIPOCOM", "1");
                        vdatos.put("UNIDADQE", dir.getString("NOMBREUNIDAD"));
                        String imagen = dir.getString("IMAGEN");
                        // With org.json, getString returns the text "null" for a JSON null. Both
                        // that and the empty string therefore mean there is no photo, and in that
                        // case the row has no IMAGEN key at all.
                        if (!"null".equals(imagen) && !"".equals(imagen))
                            vdatos.put("IMAGEN", Utilidades.joinPath(traspasoDatos.getRutaFotos(), "CENTROS/", cid, "/FOTOS_PADRES/", dir.getString("IMAGEN")));
                        mapDirecciones.add(vdatos);
                    }
                    this.dbController.replaceDirecciones(mapDirecciones);
                    errorEjec = false;
                } else {
                    errorEjec = true;
                }
            }

        } catch (JSONException e) {
            errorEjec = true;
            Utilidades.logException(e);
        } catch (IOException ioe) {
            errorEjec = true;
            Utilidades.logException(ioe);
        } finally {
            if (!errorEjec) {
                sendFinished();
            } else {
                sendError();
            }
        }
    }

    /**
     * Sixth step. It asks LoeServiceServlet for the units tied to the user, saves them with
     * saveLoe keyed by idPadre, and collects their UNIDADQE values for loadPadres. When there are
     * no units, the chain finishes with FIN instead of loading parents.
     */
    private void loadUnidades() {
        StringBuilder unidades = new StringBuilder();
        String strUnidades = "";
        Map<String, String> parMetodo = new HashMap<>();
        boolean errorEjec = false;
        boolean sinUnidades = false;
        parMetodo.put("IDESQUEMA", this.idEsquema.toString());
        parMetodo.put("CID", this.cid.toString());
        parMetodo.put("YEAR", this.year.toString());
        parMetodo.put("IDPADRE", this.idPadre.toString());
        parMetodo.put("SO", "android");
        parMetodo.put("METODO", "FGETLOEPROFESOR");
        parMetodo.put("VERSION", Utilidades.getAppVersionCode(this));
        JSONObject oJson = null;
        ArrayList<HashMap<String, String>> mapUnidades = new ArrayList<>();
        oJson = new JSONObject(parMetodo);
        try {
            JSONParser jsonParse = new JSONParser();
            sendProgress(getString(R.string.loadingunidades));
            oJson = jsonParse.sendJsonRequest(this.urlServlets + "LoeServiceServlet", "POST", oJson);
            JSONArray mensajesJson;
            // Short-circuit: when isErrorResponse is true, getJSONArray is never called. A true
            // result or an empty "unidades" list ends the chain with FIN, not ERROR, and parents
            // are not loaded.
            if (Utilidades.isErrorResponse(oJson) || (mensajesJson = oJson.getJSONArray("unidades")).length() <= 0) {
                // Nothing to load for parents: the process ends here
                sinUnidades = true;
            } else {
                for (int i = 0, len = mensajesJson.length(); i < len; ++i) {
                    JSONObject uni = mensajesJson.getJSONObject(i);
                    HashMap<String, String> vdatos = new HashMap<>();

                    // getInt throws JSONException when a field is missing or not numeric, which
                    // ends the chain with ERROR. The numbers are stored as strings to fit the row
                    // maps.
                    vdatos.put("IDETAPA", String.valueOf(uni.getInt("IDETAPA")));
                    vdatos.put("ETAPA", uni.getString("ETAPA"));
                    vdatos.put("CICLO", uni.getString("CICLO"));
                    vdatos.put("CURSO", uni.getString("CURSO"));
                    vdatos.put("CURSOSENECA", String.valueOf(uni.getInt("CURSOSENECA")));
                    vdatos.put("UNIDAD", uni.getString("UNIDAD"));
                    vdatos.put("UNIDADQE", uni.getString("UNIDADQE"));
                    vdatos.put("ORDEN", String.valueOf(uni.getInt("ORDEN")));
                    vdatos.put("NIVEL", String.valueOf(uni.getInt("NIVEL")));
                    // Every code is followed by a hyphen, so the built text always ends with one
                    // surplus separator.
                    unidades.append(uni.getString("UNIDADQE")).append("-");
                    mapUnidades.add(vdatos);
                }
                // Drop the trailing separator
                if (unidades.length() > 0) {
                    // Removes the last character. For example, codes "1A" and "2B" build "1A-2B-",
                    // which becomes "1A-2B".
                    strUnidades = unidades.toString().substring(0, unidades.toString().length() - 1);
                } else {
                    strUnidades = "";
                }
                // saveLoe runs only after every unit has parsed, so a failure part way through
                // saves no units.
                this.dbController.saveLoe(mapUnidades, this.idPadre);
            }
        } catch (JSONException e) {
            errorEjec = true;
            Utilidades.logException(e);
        } catch (IOException ioe) {
            errorEjec = true;
            Utilidades.logException(ioe);
        } finally {
            // An error is checked first, so a caught exception broadcasts ERROR even if
            // sinUnidades was set before it was thrown.
            if (errorEjec) {
                sendError();
            } else if (sinUnidades) {
                sendFinished();
            } else {
                loadPadres(strUnidades);
            }
        }
    }

    /**
     * Broadcasts the PROGRESO action with the text under the MENSAJELOADING extra. Receivers must
     * register for this exact action string to show it.
     */
    private void sendProgress(String mensaje) {
        Intent intent = new Intent();
        intent.putExtra("MENSAJELOADING", mensaje);
        intent.setAction("com.ralvitro.qeapp.LibretaDireccionesServicio.PROGRESO");
        sendBroadcast(intent);
    }

    private void sendFinished() {
        Intent intent = new Intent();
        intent.setAction("com.ralvitro.qeapp.LibretaDireccionesServicio.FIN");
        sendBroadcast(intent);
    }

    /**
     * The ERROR broadcast carries no extras. The cause of an exception is only logged through
     * Utilidades.logException, never sent to receivers.
     */
    private void sendError() {
        Intent intent = new Intent();
        intent.setAction("com.ralvitro.qeapp.LibretaDireccionesServicio.ERROR");
        sendBroadcast(intent);
    }

    /**
     * The order matters here: the controller and session values must be read before the first
     * request, and messages are purged before any address data is loaded.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        this.extras = intent.getExtras();
        dbController = traspasoDatos.getDbController(this);
        this.idPadre = traspasoDatos.getIDUSUARIO();
        this.cid = traspasoDatos.getCID();
        this.year = traspasoDatos.getYEAR();
        this.idEsquema = traspasoDatos.getIDESQUEMA();
        this.urlServlets = traspasoDatos.getURLSERVLETS();
        sendProgress(getString(R.string.loadingdirecciones));
        // The purge runs before any request is made, so it takes effect even when a later step
        // ends with ERROR.
        this.dbController.purgeMensajes();
        loadUsuarios();
    }
}
