/*
 * Refreshes the local messaging database from the server as one background job, run on the intent
 * service's worker thread. onHandleIntent reads the user, center, year, schema and servlet base
 * URL from the intent extras into fields and clears local messages and users. It then starts a
 * fixed chain of POST requests: centers, users, groups, posts, group config, post config, the
 * teacher's units, optionally the parents of those units, and finally the inbox. Each step calls
 * the next from its finally block, or broadcasts the ERROR action and stops the chain. Progress is
 * reported only through broadcasts: PROGRESO at the start, then either FIN or ERROR.
 */
package com.ralvitro.qeapp.servicios;

import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.notifications.NotificationHelper;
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

public class ActualizarServicio extends IntentService {
	/**
	 * Intent extras of the current job; loadUserCenters also writes USERNAME into this same
	 * bundle.
	 */
	Bundle extras;
	private Long userId;
	private Integer schemaId;
	private Integer year;
	private Integer centerId;
	private String servletUrl;
	/**
	 * Taken from the AppController singleton when the service object is constructed; if it is
	 * null, onHandleIntent broadcasts ERROR and does no work.
	 */
	TraspasoDatos transferData = AppController.getInstance().getTraspasoDatos();
	/**
	 * Set at the start of each job from transferData and used by every step of the chain.
	 */
	SqlLiteServicioController dbController;
	SharedPreferences preferences;

	public ActualizarServicio() {
		super("ActualizarServicio");
	}

	/**
	 * The request parameters must be copied into the fields before loadUserCenters runs, because
	 * every later step reads schemaId, centerId, year, userId and servletUrl from them rather than
	 * from the intent.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		// From API 26 (Oreo) the work runs as a foreground service with an ongoing notification,
		// and that notification is removed again in the finally block.
		boolean isOreo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
		if (isOreo) {
			startForeground(1, createForegroundNotification());
		}
		try {
			extras = intent.getExtras();

			if (transferData != null) {
				dbController = transferData.getDbController(this);
				// getLong and getInt return 0 for absent keys, so these fields are never null and
				// the later toString calls cannot fail on them.
				userId = extras.getLong("IDPADRE");
				centerId = extras.getInt("CID");
				year = extras.getInt("YEAR");
				schemaId = extras.getInt("IDESQUEMA");
				servletUrl = extras.getString("URLSERVLETS");
				preferences = getSharedPreferences("MisPreferenciasQe", 0);
				Intent broadcastIntent = new Intent();
				// PROGRESO is sent once, before any database or network work, so listeners know
				// the refresh has begun.
				broadcastIntent.setAction("com.ralvitro.qeapp.ActualizarServicio.PROGRESO");
				sendBroadcast(broadcastIntent);
				// The clear and purge calls run before the downloads, so the rows that the chain
				// then writes are not removed by them.
				dbController.purgeMensajesAntiguos();
				dbController.clearMensajes();
				dbController.purgeMensajes();
				dbController.clearUsuarios();
				// The whole chain runs inside this call, since each step calls the next
				// synchronously from its finally block.
				loadUserCenters();
			} else {
				broadcastError();
			}
		} catch (Exception ignored) {
			// Se puede producir un error al actualizar los datos
		} finally {
			if (isOreo) {
				stopForeground(true);
			}
		}
	}

	/**
	 * Builds the notification passed to startForeground. The channel is created only on API 26 and
	 * above; NotificationCompat ignores the channel id on older versions.
	 */
	private Notification createForegroundNotification() {
		String channelId = "qualitasId";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationHelper notificationHelper = new NotificationHelper(this);
			notificationHelper.createNotificationChannel(channelId);
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
		builder.setOngoing(true);
		builder.setContentTitle("Actualizando");
		builder.setContentText((CharSequence) "Estamos actualizando algunos datos");
		builder.setSmallIcon(R.drawable.ic_action_refresh);
		builder.setTicker("Actualizando");
		return builder.build();
	}

	/**
	 * First step of the chain. It posts the stored credentials with method GETTODOUSUARIOSTRAB and
	 * stores each returned center/user pair that is not stored yet. It continues to loadUsers only
	 * on success; otherwise it broadcasts ERROR.
	 */
	private void loadUserCenters() {
		String user = preferences.getString("USUARIO", "");
		String pass = preferences.getString("PASSWORD", "");
		// The stored password is passed through Utilidades.shiftText before it is sent.
		pass = Utilidades.shiftText(pass);
		// When the shifted password is empty, no request is made and FIN is broadcast at once (see
		// the else branch), so the rest of the chain is skipped.
		if (!"".equals(pass)) {
			Map<String, String> params = new HashMap<>();
			params.put("USUARIO", user.trim());
			params.put("PASSWORD", pass);
			params.put("METODO", "GETTODOUSUARIOSTRAB");
			params.put("VERSION", Utilidades.getAppVersionCode(this));
			JSONObject myJSON = new JSONObject((params));
			JSONObject jsonResult;
			JSONArray jsonArray;
			boolean sendNotifications = false;
			int i;
			JSONObject oneObject;
			try {
				JSONParser jsonParser = new JSONParser();
				String endUrl = "UsuariosServlet";

				jsonResult = jsonParser.sendJsonRequest(servletUrl + endUrl, "POST", myJSON);

				if (!Utilidades.isErrorResponse(jsonResult)) {
					try {
						// getJSONArray throws JSONException when "centros" is missing; the inner
						// catch turns that into an ERROR broadcast.
						jsonArray = jsonResult.getJSONArray("centros");
						extras.putString("USERNAME", user.trim());
						if (jsonArray != null && jsonArray.length() > 0) {
							int length = jsonArray.length();
							for (i = 0; i < length; i++) {
								oneObject = jsonArray.getJSONObject(i);
								// A (CID, UID) pair that is already stored is skipped, so repeated
								// pairs are not inserted again.
								if (!dbController.hasUsuario(oneObject.getInt("CID"), oneObject.getLong("UID"))) {
									dbController.insertUsuario(oneObject.getInt("CID"), oneObject.getString("COLEGIO"), oneObject.getLong("UID"), user, oneObject.getInt("IDESQUEMA"));
								}
							}
						} else {
							// An empty centers list counts as failure: the finally block
							// broadcasts ERROR instead of continuing.
							sendNotifications = true;
						}
					} catch (JSONException e) {
						sendNotifications = true;
						Utilidades.logException(e);
					}
				}
			} catch (Exception e) {
				sendNotifications = true;
				Utilidades.logException(e);
			} finally {
				if (sendNotifications) {
					broadcastError();
				} else {
					loadUsers();
				}
			}
		} else {
			Intent broadcastIntent = new Intent();
			broadcastIntent.setAction("com.ralvitro.qeapp.ActualizarServicio.FIN");
			sendBroadcast(broadcastIntent);
		}
	}

	/**
	 * Posts GETUSUARIOSMENSAJERIANUEVO for the current schema and center, then merges the returned
	 * people into the address book through mergeDirecciones.
	 */
	private void loadUsers() {
		Map<String, String> params = new HashMap<>();
		params.put("IDESQUEMA", schemaId.toString());
		params.put("CID", centerId.toString());
		params.put("METODO", "GETUSUARIOSMENSAJERIANUEVO");
		params.put("VERSION", Utilidades.getAppVersionCode(this));
		ArrayList<HashMap<String, String>> listaUsuarios = new ArrayList<>();
		JSONObject myJSON = new JSONObject((params));
		JSONObject jsonResult;

		// Starts as true and is cleared only after a successful merge. An error response or an
		// empty "direcciones" array therefore also ends the chain with ERROR.
		boolean sendNotifications = true;
		try {
			JSONParser jsonParser = new JSONParser();
			String endUrl = "UsuariosServlet";

			jsonResult = jsonParser.sendJsonRequest(servletUrl + endUrl, "POST", myJSON);

			if (!Utilidades.isErrorResponse(jsonResult)) {
				JSONArray filasJson = jsonResult.getJSONArray("direcciones");
				if (filasJson.length() > 0) {
					JSONObject oneObject;
					int length = filasJson.length();
					HashMap<String, String> mapplist;
					for (int i = 0; i < length; i++) {
						oneObject = filasJson.getJSONObject(i);
						mapplist = new HashMap<>();
						mapplist.put("CID", oneObject.getString("CID"));
						mapplist.put("IDCOMPONENTE", oneObject.getString("IDCOMPONENTE"));
						mapplist.put("NOMBRE", oneObject.getString("NOMBRE"));
						mapplist.put("TIPOCOM", oneObject.getString("TIPOCOM"));
						// The photo path is joined from the photo root, the staff photo folder,
						// the center id and the image name the server sent.
						mapplist.put("IMAGEN", Utilidades.joinPath(transferData.getRutaFotos(), "INSPECTORIA/PERSONAL/FOTOS_EMPLEADOS/", centerId, oneObject.getString("IMAGEN")));
						listaUsuarios.add(mapplist);
					}
					dbController.mergeDirecciones(listaUsuarios);
					sendNotifications = false;
				}
			}
		} catch (JSONException | IOException e) {
			sendNotifications = true;
			Utilidades.logException(e);
		} finally {
			if (sendNotifications) {
				broadcastError();
			} else {
				loadGroups();
			}
		}
	}

	/**
	 * Same request and mapping as loadUsers, against GruposServlet. Each name gets the suffix "
	 * (G)", so a group named "Claustro" is stored as "Claustro (G)", with an empty image.
	 */
	private void loadGroups() {
		Map<String, String> params = new HashMap<>();
		params.put("IDESQUEMA", schemaId.toString());
		params.put("CID", centerId.toString());
		params.put("METODO", "GETGRUPOSMENSAJERIANUEVO");
		params.put("VERSION", Utilidades.getAppVersionCode(this));
		ArrayList<HashMap<String, String>> listaGrupos = new ArrayList<>();
		JSONObject myJSON = new JSONObject((params));
		JSONObject jsonResult;

		boolean sendNotifications = false;
		try {
			JSONParser jsonParser = new JSONParser();
			String endUrl = "GruposServlet";

			jsonResult = jsonParser.sendJsonRequest(servletUrl + endUrl, "POST", myJSON);

			// An error-shaped response skips the block and leaves sendNotifications false, so the
			// chain still goes on to loadCargos. An empty list, however, stops it with ERROR.
			if (!Utilidades.isErrorResponse(jsonResult)) {
				JSONArray filasJson = jsonResult.getJSONArray("direcciones");
				if (filasJson.length() > 0) {
					JSONObject oneObject;
					HashMap<String, String> mapplist;
					int length = filasJson.length();
					for (int i = 0; i < length; i++) {
						oneObject = filasJson.getJSONObject(i);
						mapplist = new HashMap<>();
						mapplist.put("CID", oneObject.getString("CID"));
						mapplist.put("IDCOMPONENTE", oneObject.getString("IDCOMPONENTE"));
						mapplist.put("NOMBRE", oneObject.getString("NOMBRE") + " (G)");
						mapplist.put("TIPOCOM", oneObject.getString("TIPOCOM"));
						mapplist.put("IMAGEN", "");
						listaGrupos.add(mapplist);
					}
					dbController.mergeDirecciones(listaGrupos);
				} else {
					sendNotifications = true;
				}
			}
		} catch (JSONException | IOException e) {
			sendNotifications = true;
			Utilidades.logException(e);
		} finally {
			if (sendNotifications) {
				broadcastError();
			} else {
				loadCargos();
			}
		}
	}

	/**
	 * Mirrors loadGroups against CargosServlet, but names get the suffix " (F)". Its success path
	 * leads to loadGroupConfig.
	 */
	private void loadCargos() {
		Map<String, String> params = new HashMap<>();
		params.put("IDESQUEMA", schemaId.toString());
		params.put("CID", centerId.toString());
		params.put("METODO", "GETCARGOSMENSAJERIANUEVO");
		params.put("VERSION", Utilidades.getAppVersionCode(this));
		ArrayList<HashMap<String, String>> listaCargos = new ArrayList<>();
		JSONObject myJSON = new JSONObject((params));
		JSONObject jsonResult;

		boolean sendNotifications = false;
		try {
			JSONParser jsonParser = new JSONParser();
			String endUrl = "CargosServlet";

			jsonResult = jsonParser.sendJsonRequest(servletUrl + endUrl, "POST", myJSON);

			// As in loadGroups, an error response still continues the chain, while an empty
			// "direcciones" array broadcasts ERROR.
			if (!Utilidades.isErrorResponse(jsonResult)) {
				JSONArray filasJson = jsonResult.getJSONArray("direcciones");
				if (filasJson.length() > 0) {
					JSONObject oneObject;
					HashMap<String, String> mapplist;
					int length = filasJson.length();
					for (int i = 0; i < length; i++) {
						oneObject = filasJson.getJSONObject(i);
						mapplist = new HashMap<>();
						mapplist.put("CID", oneObject.getString("CID"));
						mapplist.put("IDCOMPONENTE", oneObject.getString("IDCOMPONENTE"));
						mapplist.put("NOMBRE", oneObject.getString("NOMBRE") + " (F)");
						mapplist.put("TIPOCOM", oneObject.getString("TIPOCOM"));
						mapplist.put("IMAGEN", "");
						listaCargos.add(mapplist);
					}
					dbController.mergeDirecciones(listaCargos);
				} else {
					sendNotifications = true;
				}
			}
		} catch (JSONException | IOException e) {
			sendNotifications = true;
			Utilidades.logException(e);
		} finally {
			if (sendNotifications) {
				broadcastError();
			} else {
				loadGroupConfig();
			}
		}
	}

	/**
	 * Fetches group membership (CID, IDCOMPONENTE, IDGRUPO, TIPOCOM) and applies it to the stored
	 * addresses with updateDirecciones.
	 */
	private void loadGroupConfig() {
		Map<String, String> params = new HashMap<>();
		params.put("IDESQUEMA", schemaId.toString());
		params.put("CID", centerId.toString());
		params.put("METODO", "GETCONFIGURACIONGRUPOS");
		params.put("VERSION", Utilidades.getAppVersionCode(this));
		ArrayList<HashMap<String, String>> listaConfigGrupos = new ArrayList<>();
		JSONObject myJSON = new JSONObject((params));
		JSONObject jsonResult;

		boolean sendNotifications = false;
		try {
			JSONParser jsonParser = new JSONParser();
			String endUrl = "GruposServlet";

			jsonResult = jsonParser.sendJsonRequest(servletUrl + endUrl, "POST", myJSON);

			// Here an error response and an empty "grupos" array both leave sendNotifications
			// false, so the chain moves on without updating anything. Only a JSON or IO exception
			// stops it.
			if (!Utilidades.isErrorResponse(jsonResult)) {
				JSONArray gruposJson = jsonResult.getJSONArray("grupos");
				if (gruposJson != null) {
					if (gruposJson.length() > 0) {
						JSONObject oneObject;
						HashMap<String, String> mapplist;
						int length = gruposJson.length();
						for (int i = 0; i < length; i++) {
							oneObject = gruposJson.getJSONObject(i);
							mapplist = new HashMap<>();
							mapplist.put("CID", oneObject.getString("CID"));
							mapplist.put("IDCOMPONENTE", oneObject.getString("IDCOMPONENTE"));
							mapplist.put("IDGRUPO", oneObject.getString("IDGRUPO"));
							mapplist.put("TIPOCOM", oneObject.getString("TIPOCOM"));
							listaConfigGrupos.add(mapplist);
						}
						dbController.updateDirecciones(listaConfigGrupos);
					}
				}
			}
		} catch (JSONException | IOException e) {
			sendNotifications = true;
			Utilidades.logException(e);
		} finally {
			if (sendNotifications) {
				broadcastError();
			} else {
				loadCargoConfig();
			}
		}
	}

	/**
	 * Fetches post assignments as CID, TID and ID triples and stores them with insertDirecciones.
	 * An empty or error response still continues to loadTeacherLoe.
	 */
	private void loadCargoConfig() {
		Map<String, String> params = new HashMap<>();
		params.put("IDESQUEMA", schemaId.toString());
		params.put("CID", centerId.toString());
		params.put("METODO", "GETCONFIGURACIONCARGOS");
		params.put("VERSION", Utilidades.getAppVersionCode(this));
		ArrayList<HashMap<String, String>> listaConfigCargos = new ArrayList<>();
		JSONObject myJSON = new JSONObject((params));
		JSONObject jsonResult;

		boolean sendNotifications = false;
		try {
			JSONParser jsonParser = new JSONParser();
			String endUrl = "CargosServlet";

			jsonResult = jsonParser.sendJsonRequest(servletUrl + endUrl, "POST", myJSON);

			if (!Utilidades.isErrorResponse(jsonResult)) {
				JSONArray cargosJson = jsonResult.getJSONArray("cargos");
				if (cargosJson != null) {
					if (cargosJson.length() > 0) {
						JSONObject oneObject;
						HashMap<String, String> mapplist;
						int length = cargosJson.length();
						for (int i = 0; i < length; i++) {
							oneObject = cargosJson.getJSONObject(i);
							mapplist = new HashMap<>();
							mapplist.put("CID", oneObject.getString("CID"));
							mapplist.put("TID", oneObject.getString("TID"));
							mapplist.put("ID", oneObject.getString("ID"));
							listaConfigCargos.add(mapplist);
						}
						dbController.insertDirecciones(listaConfigCargos);
					}
				}
			}
		} catch (JSONException | IOException e) {
			sendNotifications = true;
			Utilidades.logException(e);
		} finally {
			if (sendNotifications) {
				broadcastError();
			} else {
				loadTeacherLoe();
			}
		}
	}

	/**
	 * Fetches the teacher's teaching units for the year and user, replaces the locally stored
	 * units with them, and builds a hyphen-joined list of their UNIDADQE codes for the parents
	 * request.
	 */
	private void loadTeacherLoe() {
		boolean sendNotifications = false;
		Map<String, String> params = new HashMap<>();
		params.put("IDESQUEMA", schemaId.toString());
		params.put("CID", centerId.toString());
		params.put("YEAR", year.toString());
		params.put("IDPADRE", userId.toString());
		params.put("OS", "android");
		params.put("METODO", "FGETLOEPROFESOR");
		params.put("VERSION", Utilidades.getAppVersionCode(this));
		ArrayList<HashMap<String, String>> listaLoe = new ArrayList<>();
		StringBuilder unidades = new StringBuilder();
		String unidadesTexto = "";
		JSONObject myJSON = new JSONObject((params));
		JSONObject jsonResult;
		try {
			JSONParser jsonParser = new JSONParser();
			String endUrl = "LoeServiceServlet";

			jsonResult = jsonParser.sendJsonRequest(servletUrl + endUrl, "POST", myJSON);

			// Only a null response counts as failure here. A non-null response without "unidades"
			// makes getJSONArray throw, which the catch also turns into ERROR.
			if (jsonResult == null) {
				sendNotifications = true;
			} else {
				JSONArray unidadesJson = jsonResult.getJSONArray("unidades");
				if (unidadesJson != null) {
					if (unidadesJson.length() > 0) {
						JSONObject oneObject;
						HashMap<String, String> mapplist;
						int length = unidadesJson.length();
						for (int i = 0; i < length; i++) {
							oneObject = unidadesJson.getJSONObject(i);
							mapplist = new HashMap<>();
							// Numeric fields are read with getInt and stored as strings, because
							// the rows handed to saveLoe are string maps.
							mapplist.put("IDETAPA", String.valueOf(oneObject.getInt("IDETAPA")));
							mapplist.put("ETAPA", oneObject.getString("ETAPA"));
							mapplist.put("CICLO", oneObject.getString("CICLO"));
							mapplist.put("CURSO", oneObject.getString("CURSO"));
							mapplist.put("CURSOSENECA", String.valueOf(oneObject.getInt("CURSOSENECA")));
							mapplist.put("UNIDAD", oneObject.getString("UNIDAD"));
							mapplist.put("UNIDADQE", oneObject.getString("UNIDADQE"));
							mapplist.put("ORDEN", String.valueOf(oneObject.getInt("ORDEN")));
							mapplist.put("NIVEL", String.valueOf(oneObject.getInt("NIVEL")));
							// Each UNIDADQE code is followed by "-". For example, codes "1A" and
							// "1B" give "1A-1B-".
							unidades.append(oneObject.getString("UNIDADQE"));
							unidades.append("-");
							listaLoe.add(mapplist);
						}
						// sin el último separador
						unidadesTexto = unidades.toString().substring(0, unidades.length() - 1);
						// The stored units are cleared and saved only when the server returned at
						// least one unit. With an empty list the old units stay.
						dbController.clearLoe();
						dbController.saveLoe(listaLoe, userId);
					}
				}
			}
		} catch (JSONException | IOException e) {
			sendNotifications = true;
			Utilidades.logException(e);
		} finally {
			if (sendNotifications) {
				broadcastError();
			} else {
				// When there are no units there are no parents to ask for, so the chain goes
				// straight to the inbox.
				if (unidadesTexto.length() > 0) {
					// load parents
					loadParentsForUnits(unidadesTexto);
				} else {
					loadInbox();
				}
			}
		}
	}

	/**
	 * Posts the hyphen-joined unit codes with FAM=1 and stores each returned parent as an address
	 * for the current center, with TIPOCOM fixed to "1" and the unit name under UNIDADQE, using
	 * replaceDirecciones.
	 */
	private void loadParentsForUnits(String unidades) {
		Map<String, String> params = new HashMap<>();
		params.put("IDESQUEMA", schemaId.toString());
		params.put("CID", centerId.toString());
		params.put("YEAR", year.toString());
		params.put("IDPADRE", userId.toString());
		params.put("UNIDADES", unidades);
		params.put("FAM", "1");
		params.put("METODO", "FGETPADRESUNIDADMENSAJERIA");
		params.put("VERSION", Utilidades.getAppVersionCode(this));
		ArrayList<HashMap<String, String>> listaPadres = new ArrayList<>();
		JSONObject myJSON = new JSONObject((params));
		JSONObject jsonResult;

		boolean sendNotifications = false;
		try {
			JSONParser jsonParser = new JSONParser();
			String endUrl = "PadresServlet";

			jsonResult = jsonParser.sendJsonRequest(servletUrl + endUrl, "POST", myJSON);

			if (!Utilidades.isErrorResponse(jsonResult)) {
				JSONArray padresJson = jsonResult.getJSONArray("padres");
				if (padresJson != null) {
					if (padresJson.length() > 0) {
						JSONObject oneObject;
						HashMap<String, String> mapplist;
						int length = padresJson.length();
						for (int i = 0; i < length; i++) {
							oneObject = padresJson.getJSONObject(i);
							mapplist = new HashMap<>();
							// CID comes from the job's centerId field, not from the response row.
							mapplist.put("CID", centerId.toString());
							mapplist.put("IDCOMPONENTE", oneObject.getString("ID"));
							mapplist.put("NOMBRE", oneObject.getString("NOMBRETOTAL"));
							mapplist.put("TIPOCOM", "1");
							mapplist.put("UNIDADQE", oneObject.getString("NOMBREUNIDAD"));
							// IMAGEN is set only when the server value is neither empty nor the
							// literal text "null"; otherwise the map has no IMAGEN key at all.
							if (!"null".equals(oneObject.getString("IMAGEN")) && !"".equals(oneObject.getString("IMAGEN"))) {
								mapplist.put("IMAGEN", Utilidades.joinPath(transferData.getRutaFotos(), "CENTROS/", centerId, "/FOTOS_PADRES/", oneObject.getString("IMAGEN")));
							}
							listaPadres.add(mapplist);
						}
						dbController.replaceDirecciones(listaPadres);
					}
				}
			} else {
				sendNotifications = true;
			}
		} catch (JSONException | IOException e) {
			sendNotifications = true;
			Utilidades.logException(e);
		} finally {
			if (sendNotifications) {
				broadcastError();
			} else {
				loadInbox();
			}
		}
	}

	/**
	 * Last step of the chain. It downloads the tutor's inbox (TIPOUSUARIO "0"), stores the
	 * messages with insertMessages for userId, and broadcasts FIN on success.
	 */
	private void loadInbox() {
		boolean sendNotifications = false;
		Map<String, String> params = new HashMap<>();
		ArrayList<HashMap<String, String>> listaBandejaEntrada = new ArrayList<>();
		params.put("IDPADRE", String.valueOf(userId));
		params.put("CID", String.valueOf(centerId));
		params.put("IDESQUEMA", String.valueOf(schemaId));
		params.put("TIPOUSUARIO", "0");
		params.put("METODO", "FGETBANDEJAENTRADATUTOR");
		params.put("VERSION", Utilidades.getAppVersionCode(this));
		JSONObject myJSON = new JSONObject((params));
		JSONObject jsonResult;
		try {
			JSONParser jsonParser = new JSONParser();
			String endUrl = "MensajesServlet";

			jsonResult = jsonParser.sendJsonRequest(servletUrl + endUrl, "POST", myJSON);
			if (!Utilidades.isErrorResponse(jsonResult)) {
				JSONArray mensajesJson = jsonResult.getJSONArray("mensajes");
				int longitudMensajes = mensajesJson.length();
				if (longitudMensajes > 0) {
					String nombreMitente;
					String mitente;
					JSONObject objetoMensajes;
					HashMap<String, String> mapplist;
					int length = mensajesJson.length();
					for (int i = 0; i < length; i++) {
						objetoMensajes = mensajesJson.getJSONObject(i);
						nombreMitente = objetoMensajes.getString("NOMBREMIT");
						mitente = objetoMensajes.getString("REMITENTE");
						mapplist = new HashMap<>();
						mapplist.put("ESTADOLEIDO", objetoMensajes.getString("ESTADOLEIDO"));
						mapplist.put("ESTADO", objetoMensajes.getString("ESTADO"));
						mapplist.put("TIPO_REMITENTE", objetoMensajes.getString("TIPO_REMITENTE"));
						mapplist.put("BOCONTIENE", objetoMensajes.getString("BOCONTIENE"));
						mapplist.put("ID2", objetoMensajes.getString("ID2"));
						mapplist.put("FECHA", objetoMensajes.getString("FECHA"));
						mapplist.put("ASUNTO", objetoMensajes.getString("ASUNTO"));
						mapplist.put("REMITENTE", mitente);
						mapplist.put("NOMBREMIT", nombreMitente);
						mapplist.put("RESUMEN", objetoMensajes.getString("RESUMEN"));
						mapplist.put("DESTINATARIO", objetoMensajes.getString("DESTINATARIO"));
						mapplist.put("CHECKED", objetoMensajes.getString("CHECKED"));
						// Every message from this request is marked with tray 0.
						mapplist.put("BANDEJA", String.valueOf(0));
						mapplist.put("ALUMNOS", objetoMensajes.getString("ALUMNOS"));
						// TIPO_REMITENTE 0 takes the sender photo from the staff photo folder; any
						// other value takes it from the center's parent photo folder.
						if (objetoMensajes.getInt("TIPO_REMITENTE") == 0) {
							// Placeholder image values (" ", "MULTIPLE", "" and the text "null")
							// are skipped, so those messages carry no IMAGEN key.
							if (!" ".equals(objetoMensajes.getString("IMAGEN")) && !"MULTIPLE".equals(objetoMensajes.getString("IMAGEN")) && !"".equals(objetoMensajes.getString("IMAGEN")) && !"null".equals(objetoMensajes.getString("IMAGEN"))) {
								String rutaRemi = objetoMensajes.getString("IMAGEN");
								// Only the last path segment is kept, with a leading slash. For
								// example, "a/b/foto.jpg" becomes "/foto.jpg", which is then
								// joined under the local photo root.
								rutaRemi = "/" + rutaRemi.substring(rutaRemi.lastIndexOf("/") + 1);
								mapplist.put("IMAGEN", Utilidades.joinPath(transferData.getRutaFotos(), "INSPECTORIA/PERSONAL/FOTOS_EMPLEADOS/", centerId, rutaRemi));
							}
						} else {
							if (!" ".equals(objetoMensajes.getString("IMAGEN")) && !"MULTIPLE".equals(objetoMensajes.getString("IMAGEN")) && !"".equals(objetoMensajes.getString("IMAGEN")) && !"null".equals(objetoMensajes.getString("IMAGEN"))) {
								String rutaRemi = objetoMensajes.getString("IMAGEN");
								rutaRemi = "/" + rutaRemi.substring(rutaRemi.lastIndexOf("/") + 1);
								mapplist.put("IMAGEN", Utilidades.joinPath(transferData.getRutaFotos(), "CENTROS/", centerId, "/FOTOS_PADRES", rutaRemi));
							}
						}
						listaBandejaEntrada.add(mapplist);
					}
					dbController.insertMensajes(listaBandejaEntrada, userId);
				} else {
					// An empty inbox is reported as ERROR rather than FIN, even though every
					// earlier step succeeded.
					sendNotifications = true;
				}
			} else {
				sendNotifications = true;
			}
		} catch (JSONException | IOException e) {
			sendNotifications = true;
			Utilidades.logException(e);
		} finally {
			if (!sendNotifications) {
				Intent broadcastIntent = new Intent();
				broadcastIntent.setAction("com.ralvitro.qeapp.ActualizarServicio.FIN");
				sendBroadcast(broadcastIntent);
			} else {
				broadcastError();
			}
		}
	}

	/**
	 * Shared failure signal for every step. Receivers get an ERROR action with no extras, so they
	 * cannot tell which step failed.
	 */
	private void broadcastError() {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("com.ralvitro.qeapp.ActualizarServicio.ERROR");
		sendBroadcast(broadcastIntent);
	}
}
