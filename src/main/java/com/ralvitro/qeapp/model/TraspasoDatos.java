/*
 * Holds one shared, process-wide instance of session state: item lists, current selections,
 * numeric identifiers and user data that screens store through setters and read back through
 * getters. getTraspasoDatos builds the instance lazily on first call, and setTraspasoDatos can
 * swap it out. Besides plain fields, it keeps a calendar cache that setCalendario stamps and
 * getCalendario expires against an interval from the private preferences file. It reads the files
 * root path and the size limit from that same file once per instance. The SQLite controller is
 * created on demand and is left out of serialization.
 */
package com.ralvitro.qeapp.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.sqllite.controllers.SqlLiteServicioController;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements Serializable so the whole state can be written out; transient fields such as
 * dbController come back null after reading and are rebuilt by getDbController on the next call.
 */
public class TraspasoDatos implements Serializable {

	/**
	 * Instance returned by getTraspasoDatos; being static it is not part of the serialized form,
	 * so a deserialized copy only becomes current once passed to setTraspasoDatos.
	 */
	private static TraspasoDatos datos;

	/**
	 * Getters return these lists by reference and setters store the given reference, so a caller
	 * that modifies a returned list changes this shared state directly.
	 */
	private ArrayList<AlumnoItem> alumnosItem;
	private ArrayList<AsignaturaItem> asignaturasItems;
	private ArrayList<CalificacionItem> calificacionItems;
	private ArrayList<EntrevistaItem> entrevistaItems;
	private ArrayList<EstadilloItem> estadillosItems;
	private ArrayList<InstrumentoContenidoItem> instrumentosItems;
	private ArrayList<InstrUnidad> unidadesItems;

	private ArrayList<AsignaturaItem> asignaturaLunesItem;
	private ArrayList<AsignaturaItem> asignaturaMartesItem;
	private ArrayList<AsignaturaItem> asignaturaMiercolesItem;
	private ArrayList<AsignaturaItem> asignaturaJuevesItem;
	private ArrayList<AsignaturaItem> asignaturaViernesItem;

	/**
	 * Most numeric fields start at 0 rather than null, so their Integer getters can be unboxed
	 * without a null check until a setter stores null; IDUSUARIO and ASISTENCIA have no initial
	 * value and start as null.
	 */
	private Integer CURSOSENECA = 0;
	private String HORARIOJSON;
	private Long IDUSUARIO;
	private String IMAGEN;

	private Integer IDEVALUACION = 0;
	private Integer TIPOLEY = 0;
	private Integer CID = 0;
	private Integer IDESQUEMA = 0;
	private Integer PUBLICADO = 0;
	private Integer YEAR = 0;

	private String NOMBREUSUARIO;
	private String PASSWORD;
	private String REGID;

	private UsuarioItem usuItem;
	private AsignaturaItem asignaturaItemSel;
	private InstrumentoContenidoItem instrumentoSel;
	private AlumnoItem alumnoSel;
	private Auxiliarmrc anotacion;
	/**
	 * Starts at -1, which differs from every valid list index, until a position is stored.
	 */
	private Integer POSICION = -1;
	private Integer IDPRO = 0;
	private Integer IDINST = 0;

	private String USUARIO;
	private String UNIDADQE = "";
	private String ASIGQE = "";
	private String NOMBREASIGNATURA = "";
	private String NOMBRE = "";
	private String URLSERVLETS = "";

	private String ASUNTO = "";
	private String CONTENIDO = "";
	private String METODO = "";
	private Integer ASISTENCIA;
	private boolean BOMODSECCIONES;
	private boolean BOFROMADAPTER;
	/**
	 * Public DOSFRAGMENTOS and private dosfragmentos are two independent flags: isDOSFRAGMENTOS
	 * and setDOSFRAGMENTOS touch the first, isDosfragmentos and setDosfragmentos the second, and
	 * setting one leaves the other unchanged.
	 */
	public boolean DOSFRAGMENTOS = false;
	private boolean dosfragmentos;

	private MensajeItem mensajeSel;
	private int opcionSeleccionada;
	private int idEtapaSel = 0;

	private ArrayList<CalendarioApps> calendario;
	/**
	 * Time setCalendario last stored a list; while it is null, getCalendario returns calendario
	 * without any expiry check.
	 */
	private Date ultimaActualizacionCalendario = null;

	/* DBController */
	private transient SqlLiteServicioController dbController;
	
	private List<ReunionItem> reunionItems;
	private String campo;
	
	private TareaItem tareaSeleccionada;

	/**
	 * Both start null; getRutaFicherosQe and getMaxSizeFicheros fill them from preferences on
	 * first use and keep the value for the life of this instance, so later preference changes are
	 * not seen here.
	 */
	private String rutaFicherosQe = null;
	private Integer maxSizeFicheros = null;

	private Boolean msgNotificacionesMostrado = false;

	/**
	 * Lazily creates the shared instance on first call; every later call returns that same object
	 * until setTraspasoDatos replaces it.
	 */
	public static TraspasoDatos getTraspasoDatos() {
		if (datos == null) {
			datos = new TraspasoDatos();
		}
		return datos;
	}

	/**
	 * Replaces the shared instance; passing null makes the next getTraspasoDatos call build a new
	 * one with default field values.
	 */
	public static void setTraspasoDatos(TraspasoDatos pDatos) {
		datos = pDatos;
	}

	/**
	 * Drops only the calendar cache and its timestamp; every other field keeps its value.
	 */
	public void clear(){
		calendario = null;
		ultimaActualizacionCalendario = null;
	}

	public String getASIGQE() {
		return ASIGQE;
	}

	public Integer getASISTENCIA() {
		return ASISTENCIA;
	}

	public String getASUNTO() {
		return ASUNTO;
	}
	
	public AlumnoItem getAlumnoSel() {
		return alumnoSel;
	}

	public ArrayList<AlumnoItem> getAlumnosItem() {
		return alumnosItem;
	}

	public Auxiliarmrc getAnotacion() {
		return anotacion;
	}

	public AsignaturaItem getAsignaturaItemSel() {
		return asignaturaItemSel;
	}

	public ArrayList<AsignaturaItem> getAsignaturaJuevesItem() {
		return asignaturaJuevesItem;
	}

	public ArrayList<AsignaturaItem> getAsignaturaLunesItem() {
		return asignaturaLunesItem;
	}

	public ArrayList<AsignaturaItem> getAsignaturaMartesItem() {
		return asignaturaMartesItem;
	}

	public ArrayList<AsignaturaItem> getAsignaturaMiercolesItem() {
		return asignaturaMiercolesItem;
	}

	public ArrayList<AsignaturaItem> getAsignaturaViernesItem() {
		return asignaturaViernesItem;
	}

	public ArrayList<AsignaturaItem> getAsignaturasItems() {
		return asignaturasItems;
	}

	public Integer getCID() {
		return CID;
	}

	public String getCONTENIDO() {
		return CONTENIDO;
	}

	public Integer getCURSOSENECA() {
		return CURSOSENECA;
	}
	
	/**
	 * Returns the cached calendar, first clearing it if it is older than the configured interval.
	 * Example: stored at 10:00 with INTERVALO_SINC_CALENDARIO at 30 gives a limit of 10:30, so a
	 * call at 10:31 clears the cache and returns null. With a null context the age check is
	 * skipped and the cache is returned as it stands.
	 */
	public ArrayList<CalendarioApps> getCalendario(Context context) {
		
		if (context != null){
			if (ultimaActualizacionCalendario != null){

				SharedPreferences pref = context.getSharedPreferences("MisPreferenciasQe", Context.MODE_PRIVATE);
				int modo = pref.getInt("INTERVALO_SINC_CALENDARIO", 30); //30 minutos por defecto			
				Calendar limite = Calendar.getInstance();
				limite.setTime(ultimaActualizacionCalendario);			
				limite.add(Calendar.MINUTE, modo);			
				// Strictly before: a call landing exactly on the limit still gets the cached list.
				if (limite.getTime().before(new Date())){
					//ha llegado a la hora de borrar los datos del 'cache'.
					clear();
				}
			}
		}		
		return calendario;
	}

	public ArrayList<CalificacionItem> getCalificacionItems() {
		return calificacionItems;
	}

	public String getCampo() {
		return campo;
	}

	/**
	 * Reads the filter that setConfiguracionCalendario saved as JSON; returns null when the key is
	 * absent, or when parsing throws, in which case the error is logged first.
	 */
	public FiltroCalendario getConfiguracionCalendario(Context context){
		SharedPreferences pref = context.getSharedPreferences("MisPreferenciasQe", Context.MODE_PRIVATE);
		
		if (pref.contains("FILTRO_CALENDARIO")){
			Gson gson = new GsonBuilder().create();
			
			try{
				String json = pref.getString("FILTRO_CALENDARIO", "");
				return gson.fromJson(json, FiltroCalendario.class);
			} catch(Exception e){
				Log.e("[DOSA ERROR]", e.getMessage());
			}
		
		}
		return null;
	}

	/**
	 * Creates the controller once per instance and rebinds it to the given context on every call,
	 * so it always holds the context of the most recent caller.
	 */
	public SqlLiteServicioController getDbController(Context context) {
		if (dbController == null){
			dbController = new SqlLiteServicioController(context);
		}
		dbController.setContext(context);
		return dbController;
	}
	
	public ArrayList<EntrevistaItem> getEntrevistaItems() {
		return entrevistaItems;
	}

	public ArrayList<EstadilloItem> getEstadillosItems() {

		return estadillosItems;
	}

	public String getHORARIOJSON() {
		return HORARIOJSON;
	}

	public Integer getIDESQUEMA() {
		return IDESQUEMA;
	}

	public Integer getIDEVALUACION() {
		return IDEVALUACION;
	}

	public Integer getIDINST() {
		return IDINST;
	}

	public Integer getIDPRO() {
		return IDPRO;
	}

	public Long getIDUSUARIO() {
		return IDUSUARIO;
	}
	
	public String getIMAGEN() {
		return IMAGEN;
	}

	public int getIdEtapaSel() {
		return idEtapaSel;
	}

	public InstrumentoContenidoItem getInstrumentoSel() {
		return instrumentoSel;
	}

	public ArrayList<InstrumentoContenidoItem> getInstrumentosItems() {
		return instrumentosItems;
	}

	public String getMETODO() {
		return METODO;
	}

	/**
	 * On first call reads maxSizeFicheros from preferences, defaulting to 50, through the
	 * application context from AppController, so no context parameter is needed; the cached
	 * Integer is then unboxed into the int result.
	 */
	public int getMaxSizeFicheros() {
		if (maxSizeFicheros == null) {
			SharedPreferences pref = AppController.getInstance().getApplicationContext().getSharedPreferences("MisPreferenciasQe", Context.MODE_PRIVATE);
			maxSizeFicheros = pref.getInt("maxSizeFicheros", 50);
		}
		return maxSizeFicheros;
	}

	public MensajeItem getMensajeSel() {
		return mensajeSel;
	}

	public Boolean getMsgNotificacionesMostrado() {
		return msgNotificacionesMostrado;
	}

	public String getNOMBRE() {
		return NOMBRE;
	}

	public String getNOMBREASIGNATURA() {
		return NOMBREASIGNATURA;
	}

	public String getNOMBREUSUARIO() {
		return NOMBREUSUARIO;
	}

	public int getOpcionSeleccionada() {
		return opcionSeleccionada;
	}

	public String getPASSWORD() {
		return PASSWORD;
	}

	public Integer getPOSICION() {
		return POSICION;
	}
	
	public Integer getPUBLICADO() {
		return PUBLICADO;
	}
	
	/**
	 * Returns the same private preferences file that the calendar, path and size methods read.
	 */
	public SharedPreferences getPreferencias(Context context) {
				
		SharedPreferences pref = context.getSharedPreferences("MisPreferenciasQe", Context.MODE_PRIVATE);

		return pref;
	}

	public String getREGID() {
		return REGID;
	}

	public List<ReunionItem> getReunionItems() {
		return reunionItems;
	}

	/**
	 * Appends CENTROS/ to the root from getRutaFicherosQe, so it inherits that method's one-time
	 * preference lookup and default.
	 */
	public String getRutaCentros() {
		return Utilidades.joinPath(getRutaFicherosQe(), "CENTROS/");
	}
	
	/**
	 * On first call reads rutaFicherosQe from preferences; when the key is absent, the default
	 * comes from Utilidades.rutaServidor applied to a fixed base. The result is cached with no
	 * setter, so only a new instance reads the preference again.
	 */
	public String getRutaFicherosQe() {
		if (rutaFicherosQe == null) {
			SharedPreferences pref = AppController.getInstance().getApplicationContext().getSharedPreferences("MisPreferenciasQe", Context.MODE_PRIVATE);
			rutaFicherosQe = pref.getString("rutaFicherosQe", Utilidades.rutaServidor("https://ficheros.app.example/QE/"));
		}
		return rutaFicherosQe;
	}

	/**
	 * Photos share the files root; this returns exactly what getRutaFicherosQe returns.
	 */
	public String getRutaFotos() {
		return getRutaFicherosQe();
	}

	public Integer getTIPOLEY() {
		return TIPOLEY;
	}

	public TareaItem getTareaSeleccionada() {
		return tareaSeleccionada;
	}

	public String getUNIDADQE() {
		return UNIDADQE;
	}

	public String getURLSERVLETS() {
		return URLSERVLETS;
	}

	public String getUSUARIO() {
		return USUARIO;
	}
	
	public ArrayList<InstrUnidad> getUnidadesItems() {
		return unidadesItems;
	}

	public UsuarioItem getUsuItem() {
		return usuItem;
	}

	public Integer getYEAR() {
		return YEAR;
	}

	public boolean isBOFROMADAPTER() {
		return BOFROMADAPTER;
	}

	public boolean isBOMODSECCIONES() {
		return BOMODSECCIONES;
	}
	
	public boolean isDOSFRAGMENTOS() {
		return DOSFRAGMENTOS;
	}

	public boolean isDosfragmentos() {
		return dosfragmentos;
	}

	public void setASIGQE(String aSIGQE) {
		ASIGQE = aSIGQE;
	}

	public void setASISTENCIA(Integer aSISTENCIA) {
		ASISTENCIA = aSISTENCIA;
	}
	public void setASUNTO(String aSUNTO) {
		ASUNTO = aSUNTO;
	}

	public void setAlumnoSel(AlumnoItem alumnoSel) {
		this.alumnoSel = alumnoSel;
	}

	public void setAlumnosItem(ArrayList<AlumnoItem> alumnosItem) {
		this.alumnosItem = alumnosItem;
	}
	
	public void setAnotacion(Auxiliarmrc anotacion) {
		this.anotacion = anotacion;
	}

	public void setAsignaturaItemSel(AsignaturaItem asignaturaItemSel) {
		this.asignaturaItemSel = asignaturaItemSel;
	}

	public void setAsignaturaJuevesItem(ArrayList<AsignaturaItem> asignaturaJuevesItem) {
		this.asignaturaJuevesItem = asignaturaJuevesItem;
	}

	public void setAsignaturaLunesItem(ArrayList<AsignaturaItem> asignaturaLunesItem) {
		this.asignaturaLunesItem = asignaturaLunesItem;
	}

	public void setAsignaturaMartesItem(ArrayList<AsignaturaItem> asignaturaMartesItem) {
		this.asignaturaMartesItem = asignaturaMartesItem;
	}
	
	public void setAsignaturaMiercolesItem(ArrayList<AsignaturaItem> asignaturaMiercolesItem) {
		this.asignaturaMiercolesItem = asignaturaMiercolesItem;
	}
	
	public void setAsignaturaViernesItem(ArrayList<AsignaturaItem> asignaturaViernesItem) {
		this.asignaturaViernesItem = asignaturaViernesItem;
	}
	
	public void setAsignaturasItems(ArrayList<AsignaturaItem> asignaturasItems) {
		this.asignaturasItems = asignaturasItems;
	}
	
	public void setBOFROMADAPTER(boolean bOFROMADAPTER) {
		BOFROMADAPTER = bOFROMADAPTER;
	}

	public void setBOMODSECCIONES(boolean bOMODSECCIONES) {
		BOMODSECCIONES = bOMODSECCIONES;
	}
	
	public void setCID(Integer cID) {
		CID = cID;
	}

	public void setCONTENIDO(String cONTENIDO) {
		CONTENIDO = cONTENIDO;
	}

	public void setCURSOSENECA(Integer cURSOSENECA) {
		CURSOSENECA = cURSOSENECA;
	}
	
	/**
	 * Stamps the current time so getCalendario measures the cache's age from this store; storing
	 * null still sets a stamp.
	 */
	public void setCalendario(ArrayList<CalendarioApps> calendario){
		this.calendario = calendario;
		ultimaActualizacionCalendario = new Date();
	}

	public void setCalificacionItems(ArrayList<CalificacionItem> calificacionItems) {
		this.calificacionItems = calificacionItems;
	}
	
	public void setCampo(String campo) {
		this.campo = campo;
	}

	/**
	 * Saves the filter as JSON with commit, which writes synchronously, then drops the calendar
	 * cache so the next read is not based on the old filter. A null filter leaves both the saved
	 * filter and the cache as they were.
	 */
	public void setConfiguracionCalendario(Context context, FiltroCalendario filtro){
		if (filtro != null){
			SharedPreferences pref = context.getSharedPreferences("MisPreferenciasQe", Context.MODE_PRIVATE);
			pref.edit().putString("FILTRO_CALENDARIO", Utilidades.toJson(filtro)).commit();
			
			//al haber cambiado el filtro borramos los datos para que se lean de nuevo.
			this.calendario = null;
			ultimaActualizacionCalendario = null;
		}
	}

	public void setDOSFRAGMENTOS(boolean dOSFRAGMENTOS) {
		DOSFRAGMENTOS = dOSFRAGMENTOS;
	}
	
	/**
	 * Replaces the controller that getDbController would otherwise create; its context is
	 * overwritten by the next getDbController call.
	 */
	public void setDbController(SqlLiteServicioController dbController) {
		this.dbController = dbController;		
	}

	public void setDosfragmentos(boolean dosfragmentos) {
		this.dosfragmentos = dosfragmentos;
	}

	public void setEntrevistaItems(ArrayList<EntrevistaItem> entrevistaItems) {
		this.entrevistaItems = entrevistaItems;
	}

	public void setEstadillosItems(ArrayList<EstadilloItem> estadillosItems) {
		this.estadillosItems = estadillosItems;
	}

	public void setHORARIOJSON(String hORARIOJSON) {
		HORARIOJSON = hORARIOJSON;
	}

	public void setIDESQUEMA(Integer iDESQUEMA) {
		IDESQUEMA = iDESQUEMA;
	}

	public void setIDEVALUACION(Integer iDEVALUACION) {
		IDEVALUACION = iDEVALUACION;
	}

	public void setIDINST(Integer iDINST) {
		IDINST = iDINST;
	}

	public void setIDPRO(Integer iDPRO) {
		IDPRO = iDPRO;
	}

	public void setIDUSUARIO(Long iDUSUARIO) {
		IDUSUARIO = iDUSUARIO;
	}

	public void setIMAGEN(String iMAGEN) {
		IMAGEN = iMAGEN;
	}

	public void setIdEtapaSel(int idEtapaSel) {
		this.idEtapaSel = idEtapaSel;
	}

	public void setInstrumentoSel(InstrumentoContenidoItem instrumentoSel) {
		this.instrumentoSel = instrumentoSel;
	}

	public void setInstrumentosItems(ArrayList<InstrumentoContenidoItem> instrumentosItems) {
		this.instrumentosItems = instrumentosItems;
	}

	public void setMETODO(String mETODO) {
		METODO = mETODO;
	}

	public void setMensajeSel(MensajeItem mensajeSel) {
		this.mensajeSel = mensajeSel;
	}

	public void setMsgNotificacionesMostrado(Boolean msgNotificacionesMostrado) {
		this.msgNotificacionesMostrado = msgNotificacionesMostrado;
	}

	public void setNOMBRE(String nOMBRE) {
		NOMBRE = nOMBRE;
	}

	public void setNOMBREASIGNATURA(String nOMBREASIGNATURA) {
		NOMBREASIGNATURA = nOMBREASIGNATURA;
	}

	public void setNOMBREUSUARIO(String nOMBREUSUARIO) {
		NOMBREUSUARIO = nOMBREUSUARIO;
	}

	public void setOpcionSeleccionada(int opcionSeleccionada) {
		this.opcionSeleccionada = opcionSeleccionada;
	}

	public void setPASSWORD(String pASSWORD) {
		PASSWORD = pASSWORD;
	}
	
	public void setPOSICION(Integer pOSICION) {
		POSICION = pOSICION;
	}

	public void setPUBLICADO(Integer pUBLICADO) {
		PUBLICADO = pUBLICADO;
	}

	public void setREGID(String rEGID) {
		REGID = rEGID;
	}

	public void setReunionItems(List<ReunionItem> reunionItems) {
		this.reunionItems = reunionItems;
	}

	public void setTIPOLEY(Integer tIPOLEY) {
		TIPOLEY = tIPOLEY;
	}

	public void setTareaSeleccionada(TareaItem tareaSeleccionada) {
		this.tareaSeleccionada = tareaSeleccionada;
	}

	public void setUNIDADQE(String uNIDADQE) {
		UNIDADQE = uNIDADQE;
	}

	public void setURLSERVLETS(String uRLSERVLETS) {
		URLSERVLETS = uRLSERVLETS;
	}

	public void setUSUARIO(String uSUARIO) {
		USUARIO = uSUARIO;
	}

	public void setUnidadesItems(ArrayList<InstrUnidad> unidadesItems) {
		this.unidadesItems = unidadesItems;
	}
	
	public void setUsuItem(UsuarioItem usuItem) {
		this.usuItem = usuItem;
	}

	public void setYEAR(Integer yEAR) {
		YEAR = yEAR;
	}
}
