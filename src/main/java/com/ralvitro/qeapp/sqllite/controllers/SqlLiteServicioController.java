/*
 * Wraps one SQLCipher database handle behind a facade for the app's local data. Most public
 * methods first call ensureOpen, then pass the handle and the stored Android context to a static
 * query class: ActivacionConsultasSQLite for activation keys, UsuariosConsultasSQLite for users,
 * LibretaDireccionesConsultasSQLite and LoeConsultasSQLite for addresses and groups,
 * MensajesConsultasSQLite for messages, recipients and attachments, and the QualitasSQLiteHelper
 * singleton for schema work. The constructor opens the handle once, and ensureOpen reopens it
 * through the same helper whenever it is found closed. Apart from the handle and the context, the
 * controller keeps no data, so every result comes straight from the query classes.
 */
package com.ralvitro.qeapp.sqllite.controllers;

import android.content.Context;

import com.ralvitro.qeapp.model.AdjuntoItem;
import com.ralvitro.qeapp.model.Clave;
import com.ralvitro.qeapp.model.DireccionItem;
import com.ralvitro.qeapp.model.LoeqeItem;
import com.ralvitro.qeapp.model.MensajeItem;
import com.ralvitro.qeapp.model.UsuarioItem;
import com.ralvitro.qeapp.sqllite.ActivacionConsultasSQLite;
import com.ralvitro.qeapp.sqllite.LibretaDireccionesConsultasSQLite;
import com.ralvitro.qeapp.sqllite.LoeConsultasSQLite;
import com.ralvitro.qeapp.sqllite.MensajesConsultasSQLite;
import com.ralvitro.qeapp.sqllite.QualitasSQLiteHelper;
import com.ralvitro.qeapp.sqllite.UsuariosConsultasSQLite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class SqlLiteServicioController {
	// Database fields
  private SQLiteDatabase database;
  
  /**
   * Used to reach the helper singleton on a reopen and passed to every query call; it is set by
   * the constructor only when non-null, or later by setContext.
   */
  private Context context;

  
  /**
   * The SQLCipher native libraries are loaded before the first open because the encrypted handle
   * cannot be obtained without them; a writable handle is then taken from the helper singleton
   * with a passphrase string. With a null context nothing is assigned, so database stays null and
   * the first ensureOpen in any other method dereferences null; callers must pass a non-null
   * context.
   */
  public SqlLiteServicioController(Context context) {
	  	if(context != null){
	  		SQLiteDatabase.loadLibs(context);
		  	QualitasSQLiteHelper qe11SQLiteHelper = QualitasSQLiteHelper.getInstance(context);
		    this.database = qe11SQLiteHelper.getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");
		    this.context = context;
	  	}
	    
	}
  
  /**
   * The handle is reopened only when it reports closed, using the stored context and the same
   * passphrase; the native libraries are not loaded again, so this relies on the load done in the
   * constructor.
   */
  private void ensureOpen() {
	if (!database.isOpen()) {
		QualitasSQLiteHelper qe11SQLiteHelper = QualitasSQLiteHelper.getInstance(context);
		this.database = qe11SQLiteHelper.getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");
	}
  }
  
  /**
   * Only the context is replaced; the current handle is kept, and the new context is used on the
   * next reopen and on every query call after this.
   */
  public void setContext(Context context) {
	  this.context = context;
  }
  
  //CONSULTAS PARA LA GESTION DE LA CONFIGURACION DE LA APP
  
  public void insertActivaciones(ArrayList<HashMap<String, String>> datos){
	  // The list of string maps is handed over unchanged, and
	  // ActivacionConsultasSQLite.insertClaves reads each map by key.
	  ensureOpen();
	  ActivacionConsultasSQLite.insertClaves(datos, context,database);
  }
  
  public int getActivacionesCount(){
  	ensureOpen();
  	return ActivacionConsultasSQLite.countClaves(context,database);
  }
  
  public void delActivaciones(){
	  ensureOpen();
  	ActivacionConsultasSQLite.deleteClaves(context,database);
  }
  
  /**
   * posicion is forwarded as the cid key of findClaveByCid, so the lookup is by that value, not by
   * a list index.
   */
  public Clave getClave(Integer posicion){
  	ensureOpen();
  	return ActivacionConsultasSQLite.findClaveByCid(posicion,context,database);
  }
  
  public List<Clave> getClaves(String clave){
  	ensureOpen();
  	return ActivacionConsultasSQLite.findClaves(clave ,context,database);
  }
  
  /**
   * The lookup uses both the key name and the cid, in that order, through findClaveByClaveAndCid.
   */
  public Clave getClaveByNombre(String Nombre, Integer posicion){
  	ensureOpen();
  	return ActivacionConsultasSQLite.findClaveByClaveAndCid(Nombre,posicion,context,database);
  }
  
  /// 
  /// CONSULTAS PARA LA OBTENCION DE DATOS DE LOS USUARIOS
  ///
  
  public boolean hasUsuario(Integer databaseId, Long IdUsuario){
	  // The answer comes from UsuariosConsultasSQLite.existeCentro for the databaseId and
	  // IdUsuario pair.
	  ensureOpen();
  	return UsuariosConsultasSQLite.existeCentro(databaseId, IdUsuario, context,database);
  }
  
  public void insertUsuario(Integer databaseId, String Nombre,Long IdUsuario, String Apellidos, Integer Perfil){
	  ensureOpen();
  	UsuariosConsultasSQLite.insertCentro(databaseId, Nombre, IdUsuario, Apellidos, Perfil, context,database);
  }
  
  public UsuarioItem getUsuario(Long usuario){
  	ensureOpen();
  	return UsuariosConsultasSQLite.getUsuario(usuario, context, database);
  }
  
  /**
   * Actualiza el perfil del usuario (nombre, apellidos y nombreCompleto)
   * @param idApp
   * @param nombre
   * @param apellidos
   * @param nombreCompleto
   */
  public void updateUsuario(Long idApp, String nombre, String apellidos, String nombreCompleto) {
	  ensureOpen();
	  // The write is done by UsuariosConsultasSQLite.insertUsuario keyed on idApp, with the three
	  // name values passed in the order they arrive.
	  UsuariosConsultasSQLite.insertUsuario(idApp, nombre, apellidos, nombreCompleto, context, database);
  }
  
  public void clearUsuarios(){
	  ensureOpen();
  	UsuariosConsultasSQLite.deleteCentros(context,database);
  }  
  
  ///
  /// CONSULTAS PARA LA OBTENCION DE DATOS DE LAS DIRECCIONES
  ///  
  
  public boolean existsDireccion(Integer IdLoe){
	  ensureOpen();
  	return LibretaDireccionesConsultasSQLite.existsLibretaDirecciones(IdLoe, context,database);
  }
  
  public String getDireccionNombre(Integer iDLOE, String asunto, String caracter ){
	  ensureOpen();
  	return LibretaDireccionesConsultasSQLite.getNombreDireccion(iDLOE, asunto, caracter, context,database);
  }
  
  public void insertDirecciones(ArrayList<HashMap<String, String>> direcciones) {
	  // Each of the four address writers in this group passes the same list shape to a different
	  // LibretaDireccionesConsultasSQLite routine (insertConfCargos, insertConfGrupos,
	  // insertDireccionList, insertDireccion), so the method a caller chooses decides which
	  // routine stores the rows.
	  ensureOpen();
  	LibretaDireccionesConsultasSQLite.insertConfCargos(direcciones,context,database);
  }
  
  public void updateDirecciones(ArrayList<HashMap<String, String>> direcciones) {
	  ensureOpen();
  	LibretaDireccionesConsultasSQLite.insertConfGrupos(direcciones,context,database);
  }

  public void replaceDirecciones(ArrayList<HashMap<String, String>> direcciones) {
	  ensureOpen();
	  LibretaDireccionesConsultasSQLite.insertDireccionList(direcciones, context, database);
  }
  
  public void mergeDirecciones(ArrayList<HashMap<String, String>> direcciones) {
	  ensureOpen();
	  LibretaDireccionesConsultasSQLite.insertDireccion(direcciones, context, database);
  }
  public ArrayList<DireccionItem> getLibretaDirecciones(Integer IDLOE){
	  ensureOpen();
  	return  LibretaDireccionesConsultasSQLite.getLibretaDirecciones(IDLOE,context,database);
  }
  
  public ArrayList<DireccionItem> getLoeFiltered(List<DireccionItem> direcciones,Integer tipo){
	  ensureOpen();
  	// Filtering the given addresses by tipo is done by LoeConsultasSQLite.getComponentesGrupo;
  	// getLoeDirecciones below has the same call shape but uses getComponentesCargo.
  	return LoeConsultasSQLite.getComponentesGrupo(direcciones,tipo,context,database);
  }
  
  public ArrayList<DireccionItem> getLoeDirecciones(List<DireccionItem> direcciones,Integer tipo){
	  ensureOpen();
  	return LoeConsultasSQLite.getComponentesCargo(direcciones,tipo,context,database);
  }
  
  public void insertDireccionesMensaje(ArrayList<DireccionItem> direcciones, Long IDCOMUNICACION){
	  ensureOpen();
  	MensajesConsultasSQLite.insertDestinatarios(direcciones, IDCOMUNICACION, context,database);
  }
  
  public void updateDireccionesMensaje(ArrayList<DireccionItem> direcciones, Long IDCOMUNICACION){
	  ensureOpen();
  	MensajesConsultasSQLite.updateDestinatarios(direcciones,IDCOMUNICACION,context,database);
  }
  
  /**
   * A message's recipients are stored once: the ones already stored (a body fetched again, a login after a logout)
   * get their LEIDO updated; none stored (a push purges them) are inserted.
   */
  public void saveMensajeDirecciones(ArrayList<DireccionItem> direcciones, Long IDCOMUNICACION){
  	// There is no ensureOpen here because getDireccionesByMensaje and both writers call it. For
  	// example, 0 stored rows for IDCOMUNICACION 7 take the insert branch, while 1 or more rows
  	// take the update branch.
  	if (getDireccionesByMensaje(IDCOMUNICACION).isEmpty()) {
  		insertDireccionesMensaje(direcciones, IDCOMUNICACION);
  	} else {
  		updateDireccionesMensaje(direcciones, IDCOMUNICACION);
  	}
  }
  
  public void insertAdjuntos(ArrayList<AdjuntoItem> adjuntos){
	  ensureOpen();
  	MensajesConsultasSQLite.insertAdjuntos(context,adjuntos,database);
  }
  
  public ArrayList<DireccionItem> getDireccionesByMensaje(Long idApp){
	  ensureOpen();
  	return  MensajesConsultasSQLite.getDestinatarios(context, idApp, database);
  }
  
  public ArrayList<AdjuntoItem> getAdjuntos(Long idApp){
	  ensureOpen();
  	return  MensajesConsultasSQLite.getAdjuntos(context, idApp, database);
  }
  
  public ArrayList<AdjuntoItem> getAdjuntosPendientes(Long idApp){
	  ensureOpen();
	  	// Uses getAdjuntosItems, a different query from the getAdjuntos used just above, for the
	  	// same idApp.
	  	return  MensajesConsultasSQLite.getAdjuntosItems(context, idApp, database);
  }
  
  ///
  /// CONSULTAS PARA LA GESTIONDE LOS MENSAJES
  ///
  
  public void clearMensajes() {
	  ensureOpen();
  	MensajesConsultasSQLite.deleteMensajes(context,database);
  }
  
  public void purgeMensajes() {
	  ensureOpen();
	  // Calls deleteLibreta, a separate routine from the deleteMensajes used by clearMensajes;
	  // purgeMensajesAntiguos in turn calls deleteDestinatarios.
	  MensajesConsultasSQLite.deleteLibreta(context, database);
  }

  public void purgeMensajesAntiguos() {
	  ensureOpen();
	  MensajesConsultasSQLite.deleteDestinatarios(context, database);
  }

  public boolean isDatabaseValid() {
	  ensureOpen();
	  // The result is whatever the helper's recreateAlumnosAndClaves returns for the current
	  // handle; hasValidSchema does the same with recreateAllTables.
	  return QualitasSQLiteHelper.getInstance(context).recreateAlumnosAndClaves(database);
  }

  public boolean hasValidSchema() {
	  ensureOpen();
	  return QualitasSQLiteHelper.getInstance(context).recreateAllTables(database);
  }

  /**
   * Fuerza la recreación del esquema de la base de datos.
   */
  public void recreateSchema() {
	  ensureOpen();
	  // Runs the helper's onCreate directly on the already open handle, outside the open and
	  // version path, so its statements run against the existing file.
	  QualitasSQLiteHelper.getInstance(context).onCreate(database);
  }

  /**
   * Fuerza el onUpgrade de la base de datos SQLite.
   */
  public void upgradeSchema() {
	  ensureOpen();
	  // Passes 1 as both the old and the new version, so onUpgrade sees no version step;
	  // upgradeSchemaTo lets the caller give a real range.
	  QualitasSQLiteHelper.getInstance(context).onUpgrade(database, 1, 1);
  }

  /**
   * Fuerza el onUpgrade de la base de datos SQLite con versiones específicas.
   */
  public void upgradeSchemaTo(int oldVersion, int newVersion) {
	  ensureOpen();
	  QualitasSQLiteHelper.getInstance(context).onUpgrade(database, oldVersion, newVersion);
  }

  public void clearLoe(){
	  ensureOpen();
  	LoeConsultasSQLite.deleteLoeProfesor(context,database);  	
  }
  
  public void saveLoe(ArrayList<HashMap<String, String>>direccionesjson, Long padre){
	  ensureOpen();
  	// The parsed JSON rows and the parent id padre are forwarded unchanged to insertUnidades.
  	LoeConsultasSQLite.insertUnidades(direccionesjson,padre, context,database);
  }
  
  public ArrayList<LoeqeItem> getLoeItems(Long idGroup){
	  ensureOpen();
  	return LoeConsultasSQLite.getLoeProfesor(idGroup,context, database);
  }
  

  
  /**
   * Inserta mensajes del servidor en SQLite.
   */
  public void insertMensajes(ArrayList<HashMap<String, String>> messages, Long padre){
	  ensureOpen();
  	  // MensajesConsultasSQLite.insertMensajes takes context before padre, which is not the order
  	  // of this method's parameters.
  	  MensajesConsultasSQLite.insertMensajes(messages,context, padre, database);
  }
  
  public ArrayList<MensajeItem> getMensajes(String tableName,Long idUser, Integer folder,Integer page,Integer pageSize){
	  ensureOpen();
  	// tableName, folder, page and pageSize pass through unchanged; for example, page 2 with
  	// pageSize 20 reaches getMensajes as those two numbers, and any offset is worked out there.
  	return MensajesConsultasSQLite.getMensajes(context, tableName, idUser, folder, page, pageSize, database);
  }
  
  public void setLeidoMensaje(Long idApp, Integer flag){
	  ensureOpen();
  		MensajesConsultasSQLite.setLeidoMensaje(idApp, flag,context, database);
  }
  
  public Long findMensajeId(String mensaje){
	  ensureOpen();
  		// The id comes from MensajesConsultasSQLite.getIdMensajeMax for the given text.
  		return MensajesConsultasSQLite.getIdMensajeMax(mensaje, context,database);
  }
  
  public void deleteMensajesByLibreta(Integer idLibreta){
	  ensureOpen();
  		MensajesConsultasSQLite.deleteBandeja(idLibreta,context,database);
  }
  
  public void deleteMensaje(Long idApp){
	  ensureOpen();
  		MensajesConsultasSQLite.eliminaMensaje(idApp,context,database);
  }
  
  public void setMensajeEstado(Long idApp, Integer estado){
	  ensureOpen();
	  // estado is forwarded unchanged to MensajesConsultasSQLite.setFavorito.
	  MensajesConsultasSQLite.setFavorito(idApp, estado, context, database);
  }
  
  public int countMensajesPendientes(Long padre){
	  ensureOpen();
    // The count comes from countNoLeidos for the given padre.
    return MensajesConsultasSQLite.countNoLeidos(context,padre,database);
  }

  public void updateMensajeTexto(Long idApp, String mensaje){
	  ensureOpen();
  	MensajesConsultasSQLite.updateContenido(idApp, mensaje, context, database);
  }
}
