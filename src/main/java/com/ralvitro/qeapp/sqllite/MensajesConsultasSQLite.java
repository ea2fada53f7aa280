/*
 * Static helpers read and write message data in an SQLCipher database: messages in Mensajes, their
 * recipients in MensajesDestinatarios, attachments in Adjuntos, plus clearing of the address-book
 * tables. Callers pass an already open database handle, and no state is kept between calls.
 * Readers build SQL by concatenating the arguments, copy each cursor row into a model item by
 * column position, and close the cursor in finally. Batch writers run inside one transaction, so
 * rows are committed only if setTransactionSuccessful is reached. Exceptions raised inside a
 * method's try block go to Utilidades.handleDatabaseError instead of propagating, so readers then
 * return whatever they had built so far or their default.
 */
package com.ralvitro.qeapp.sqllite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralvitro.qeapp.model.AdjuntoItem;
import com.ralvitro.qeapp.model.DireccionItem;
import com.ralvitro.qeapp.model.MensajeItem;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;
import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Holds no fields; every method is static and works only on the database handle it receives.
 */
public class MensajesConsultasSQLite  {

	/**
	 * Returns the recipients of one message, or an empty list when the handle is null, no rows
	 * match, or the query fails.
	 */
	public static ArrayList<DireccionItem> getDestinatarios(Context context, Long idmensaje, SQLiteDatabase sqldb) {
		Cursor c = null;
		// Rows sort by NOMBRE ascending, and rows with the same name sort by TIPOCOM descending.
		String query = "select IDCOMPONENTE, LEIDO, TIPOCOM, CID, OCULTO, IMAGEN, NOMBRE " +
				" from MensajesDestinatarios where IDMENSAJE =" + idmensaje +
                " order by NOMBRE, TIPOCOM desc";
        ArrayList<DireccionItem> listaDireccion = new ArrayList<>();

        DireccionItem direccionItem;
		try {
            if (sqldb != null) {
                // The selection arguments are empty because the message id is already concatenated
                // into the query text.
                c = sqldb.rawQuery(query, new String[]{ });
                // moveToFirst returns false on an empty result, so the do-while body never runs
                // for zero rows.
                if (c.moveToFirst()) {
                    do {
                        direccionItem = new DireccionItem();
                        direccionItem.setID(c.getLong(0));
                        direccionItem.setLEIDO(c.getInt(1));
                        direccionItem.setTIPO(c.getInt(2));
                        direccionItem.setCID(c.getInt(3));
                        direccionItem.setOCULTO(c.getInt(4));
                        direccionItem.setIMAGEN(c.getString(5));
                        direccionItem.setNOMBRE(c.getString(6));
                        // Column 6 feeds both setters, so the visible name starts out equal to the
                        // stored name.
                        direccionItem.setNOMBREVISIBLE(c.getString(6));
                        listaDireccion.add(direccionItem);
                    } while (c.moveToNext());
                }
            }
        }
		catch (Exception e) { Utilidades.handleDatabaseError(e, "MensajesDestinatarios", "getDestinatariosMensajes", context, sqldb); }
		finally { if (c != null) {c.close();} }
        return listaDireccion;
	}

	/**
	 * Returns one page of a user's messages in ORDEN order. nomTabla is spliced verbatim after
	 * "and", so it must be a complete SQL condition. Example: numMensajes 20 and posInicial 40
	 * return at most the 41st to 60th matching rows.
	 */
	public static ArrayList<MensajeItem> getMensajes(Context context, String nomTabla, Long idUsuario, Integer cid, Integer numMensajes, Integer posInicial
							, SQLiteDatabase sqldb) {
		Cursor c = null;
        ArrayList<MensajeItem> listaMensajes = new ArrayList<>();
        MensajeItem mensajeItem;
        // The getter indices below depend on this exact column order; adding or reordering a
        // column means renumbering every index after it.
        String query = "select asunto, fecha, nombremit, imagen, contenido, estado, bocontiene, estadoleido, id2, remitente, " +
				" tipo_remitente, contloaded, alumnos, iddestinatario, tipo_destinatario from Mensajes where " +
				" IDUSUARIO =" + idUsuario + " and " + nomTabla + " order by ORDEN ASC limit " + numMensajes +
				" offset " + posInicial;
		try {
        if (sqldb != null) {
            c = sqldb.rawQuery(query, new String[]{ });
			if (c.moveToFirst()) {
			    do {
                    mensajeItem = new MensajeItem();
                    mensajeItem.setASUNTO(c.getString(0));
                    mensajeItem.setFECHA(c.getString(1));
                    mensajeItem.setNOMBREMIT(c.getString(2));
                    mensajeItem.setIMAGEN(c.getString(3));
                    mensajeItem.setCONTENIDO(c.getString(4));
                    mensajeItem.setESTADO(c.getInt(5));
                    mensajeItem.setBOCONTIENE(c.getInt(6));
                    mensajeItem.setESTADOLEIDO(c.getInt(7));
                    mensajeItem.setID2(c.getLong(8));
                    // CID does not come from the row; every item in the page gets the caller's
                    // cid.
                    mensajeItem.setCID(cid);
                    mensajeItem.setREMITENTE(c.getString(9));
                    mensajeItem.setTIPO_REMITENTE(c.getInt(10));
                    mensajeItem.setCONTLOADED(c.getInt(11));
                    mensajeItem.setALUMNOS(c.getString(12));
                    mensajeItem.setIDDESTINATARIO(c.getLong(13));
                    mensajeItem.setTIPO_DESTINATARIO(c.getInt(14));
                    listaMensajes.add(mensajeItem);
                }
                while (c.moveToNext());
            }
        }
		}
		catch (Exception e) { Utilidades.handleDatabaseError(e, "MensajesDestinatarios", "getMensajes", context, sqldb); }
		finally { if (c != null) {c.close();} }

		return listaMensajes;
	}

    /**
     * Variant of getAdjuntos that skips the cid column and marks each attachment as not
     * modifiable.
     */
    public static ArrayList<AdjuntoItem> getAdjuntosItems(Context context, Long idmensaje, SQLiteDatabase sqldb) {
        Cursor c = null;
        String query = "select nombre,extension, tamanio, idmensajerel from Adjuntos where " +
                " idmensaje=" + idmensaje + " order by nombre desc";
        ArrayList<AdjuntoItem> listaAdjuntos = new ArrayList<>();

        AdjuntoItem adjunto;
        try {
            if (sqldb != null) {
                c = sqldb.rawQuery(query, new String[]{});
                if (c.moveToFirst()) {
                    do {
                        adjunto = new AdjuntoItem();
                        adjunto.setNOMBRE(c.getString(0));
                        adjunto.setEXTENSION(c.getString(1));
                        // tamanio is read as text, whatever type the column holds.
                        adjunto.setTAMANIO(c.getString(2));
                        adjunto.setIDMENSAJEREL(c.getLong(3));
                        adjunto.setMODIFICABLE(false);
                        listaAdjuntos.add(adjunto);
                    } while (c.moveToNext());
                }
            }
        }
        catch (Exception e) { Utilidades.handleDatabaseError(e, "MensajesDestinatarios", "getAdjuntosItemsSQLite", context, sqldb); }
        finally { if (c != null) {c.close();} }
        return listaAdjuntos;
    }


    /**
     * Reads the same rows as getAdjuntosItems but also loads cid, and leaves MODIFICABLE at the
     * item's own default.
     */
    public static ArrayList<AdjuntoItem> getAdjuntos(Context context, Long idmensaje, SQLiteDatabase sqldb) {
		Cursor c = null;
		String query = "select nombre,extension, tamanio, idmensajerel, cid from Adjuntos where " +
				" idmensaje=" + idmensaje + " order by nombre desc";
		ArrayList<AdjuntoItem> listaAdjuntos = new ArrayList<>();
		
		AdjuntoItem adjunto;
		try {
            if (sqldb != null) {
                c = sqldb.rawQuery(query, new String[]{ });
                if (c.moveToFirst()) {
                    do {
                        adjunto= new AdjuntoItem();
                        adjunto.setNOMBRE(c.getString(0));
                        adjunto.setEXTENSION(c.getString(1));
                        adjunto.setTAMANIO(c.getString(2));
                        adjunto.setIDMENSAJEREL(c.getLong(3));
                        adjunto.setCID(c.getInt(4));
                        listaAdjuntos.add(adjunto);
                    } while (c.moveToNext());
                }
            }
        }
		catch (Exception e) { Utilidades.handleDatabaseError(e, "MensajesDestinatarios", "getAdjuntosSQLite", context, sqldb); }
		finally { if (c != null) {c.close();} }
        return listaAdjuntos;
	}

	/**
	 * strwhere is spliced verbatim after "where", so it must be a complete condition on the
	 * Mensajes columns.
	 */
	public static Long getIdMensajeMax(String strwhere, Context context, SQLiteDatabase sqldb) {
	    // Stays 0 when the handle is null or the query throws.
	    Long max = (long) 0;
	    Cursor c = null;
		String query = "SELECT max(id2) FROM mensajes where " + strwhere;

		try {
            if (sqldb != null) {
                c = sqldb.rawQuery(query, new String[]{ });
                // An aggregate query yields a single row, so the loop assigns max once.
                if (c.moveToFirst()) {
                    do {
                        max = c.getLong(0);
                    } while (c.moveToNext());
                }
            }
		}
		catch (Exception e) { Utilidades.handleDatabaseError(e, "MensajesDestinatarios", "getIdMensajeMax", context, sqldb); }
		finally { if (c != null) {c.close();} }
        return max;
	}

	/**
	 * Toggles the favourite state: a current estado of 2 writes 0, and any other value writes 2.
	 * Example: estado 0 stores 2, then calling again with 2 stores 0. A null estado throws during
	 * unboxing before the try, so it reaches the caller.
	 */
	public static void setFavorito(Long id, Integer estado, Context context, SQLiteDatabase sqldb) {
		ContentValues regMen = new ContentValues();
		regMen.put("ESTADO",  (estado == 2) ? 0 : 2);
		try { sqldb.update("Mensajes", regMen,  "ID2=" + id,  null); }
		catch (Exception e) { Utilidades.handleDatabaseError(e, "MensajesDestinatarios", "setFavorito", context, sqldb); }
	}


	/**
	 * Does not remove the row; it moves the message to bandeja 3 and sets ESTADO to 1.
	 * countNoLeidos counts only bandeja 0 and excludes estado 1, so the message drops out of the
	 * unread count.
	 */
	public static void eliminaMensaje(Long id, Context context, SQLiteDatabase sqldb) {
		ContentValues regMen = new ContentValues();
		regMen.put("Bandeja",  3);
		regMen.put("ESTADO",  1);
		try { sqldb.update("Mensajes", regMen,  "ID2=" + id, null); }
		catch (Exception e) { Utilidades.handleDatabaseError(e, "MensajesDestinatarios", "eliminaMensaje", context, sqldb); }
	}

	/**
	 * Inserts every recipient of one message in a single transaction. If any insert throws,
	 * setTransactionSuccessful is skipped and endTransaction rolls back the rows already inserted.
	 */
	public static void insertDestinatarios(ArrayList<DireccionItem> destinatarios, Long idmensaje, Context context, SQLiteDatabase sqldb) {
		try {
            sqldb.beginTransaction();
            for (DireccionItem direccion : destinatarios) {
                ContentValues register = new ContentValues();
                register.put("IMAGEN", direccion.getIMAGEN());
                register.put("NOMBRE", direccion.getNOMBRE());
                register.put("IDCOMPONENTE", direccion.getID());
                register.put("LEIDO", direccion.getLEIDO());
                register.put("TIPOCOM", direccion.getTIPO());
                register.put("CID", direccion.getCID());
                register.put("OCULTO", direccion.getOCULTO());
                // Every row gets the passed message id rather than one taken from the item.
                register.put("IDMENSAJE", idmensaje);
                sqldb.insert("MensajesDestinatarios", null, register);
            }
            sqldb.setTransactionSuccessful();
        }
		catch (Exception e) { Utilidades.handleDatabaseError(e, "MensajesDestinatarios","insertaDestinatariosMensajeSQLite",context,sqldb); }
		finally { if (sqldb != null) { sqldb.endTransaction(); } }
	}

	/**
	 * Each attachment carries its own idmensaje, so one batch may span several messages; all rows
	 * commit together or none do.
	 */
	public static void insertAdjuntos(Context context, ArrayList<AdjuntoItem> adjuntos, SQLiteDatabase sqldb) {
		try {
            sqldb.beginTransaction();
            for (AdjuntoItem adjunto : adjuntos)
            {
                ContentValues register = new ContentValues();
                register.put("extension", adjunto.getEXTENSION());
                register.put("nombre", adjunto.getNOMBRE());
                register.put("tamanio", adjunto.getTAMANIO());
                register.put("idmensaje", adjunto.getIDMENSAJE());
                register.put("idmensajerel", adjunto.getIDMENSAJEREL());
                register.put("cid", adjunto.getCID());
                sqldb.insert("Adjuntos", null, register);        	
            }
            sqldb.setTransactionSuccessful();
        }
		catch (Exception e) { Utilidades.handleDatabaseError(e, "MensajesDestinatarios","insertAdjuntos",context,sqldb); }
		finally { if (sqldb != null) { sqldb.endTransaction(); } }
	}
	
	/**
	 * Writes the given read state as is, with no toggling; the caller supplies the final value.
	 */
	public static void setLeidoMensaje(Long id, Integer latest_estadoleido, Context context, SQLiteDatabase sqldb) {
		ContentValues regMen = new ContentValues();
		regMen.put("ESTADOLEIDO",  latest_estadoleido);
		try { sqldb.update("Mensajes", regMen,  "ID2=" + id, null); }
		catch (Exception e) { Utilidades.handleDatabaseError(e, "MensajesDestinatarios","setLeidoMensaje",context,sqldb); }
	}

	/**
	 * A null where clause deletes every row, for every message.
	 */
	public static void deleteDestinatarios(Context context, SQLiteDatabase sqldb) {
		try { sqldb.delete("MensajesDestinatarios",  null, new String[] { } ); }
		catch (Exception e) { Utilidades.handleDatabaseError(e, "MensajesDestinatarios","deleteDestinatariosMensajeSQLite",context,sqldb); }
	}

	/**
	 * Removes all messages for all users, not just one bandeja or user.
	 */
	public static void deleteMensajes(Context context, SQLiteDatabase sqldb) {
		try { sqldb.delete("Mensajes",  null, new String[] { } ); }
		catch (Exception e) { Utilidades.handleDatabaseError(e, "MensajesDestinatarios","deleteMensajeSQLite",context,sqldb); }
	}

	/**
	 * Deletes only the messages in the given bandeja, for every user.
	 */
	public static void deleteBandeja(Integer bandeja, Context context, SQLiteDatabase sqldb) {
		try { sqldb.delete("Mensajes","bandeja = " + bandeja, new String[] { } ); }
		catch (Exception e) { Utilidades.handleDatabaseError(e, "MensajesDestinatarios","deleteBandejaMensajeSQLite",context,sqldb); }
	}

	/**
	 * Clears four tables without a transaction, so if one delete throws, the earlier tables stay
	 * empty and the later ones are left untouched.
	 */
	public static void deleteLibreta(Context context, SQLiteDatabase sqldb) {
		try {
            sqldb.delete("Libretadirecciones",  null, new String[] { } );
            sqldb.delete("Configuracioncargos",  null, new String[] { } );
            sqldb.delete("Configuraciongrupos",  null, new String[] { } );
            sqldb.delete("LOEPROFESOR",  null, new String[] { } );
        }
		catch (Exception e) { Utilidades.handleDatabaseError(e, "MensajesDestinatarios","deleteLibretaSQLite",context,sqldb); }
	}

	/**
	 * Copies server-side message maps into Mensajes for one user, all in one transaction. The
	 * numeric fields are parsed from strings, so a missing or non-numeric value throws
	 * NumberFormatException, which is caught and rolls back the whole batch.
	 */
	public static void insertMensajes(ArrayList<HashMap<String, String>> mensajes, Context context, Long idUsuario, SQLiteDatabase sqldb) {
		try {
            sqldb.beginTransaction();
			for (int i =0; i< mensajes.size(); i++){
				ContentValues register = new ContentValues();
				register.put("ESTADOLEIDO",  Integer.valueOf(mensajes.get(i).get("ESTADOLEIDO")));
				register.put("ESTADO",  Integer.valueOf(mensajes.get(i).get("ESTADO")));
				register.put("TIPO_REMITENTE",  Integer.valueOf(mensajes.get(i).get("TIPO_REMITENTE")));
				register.put("BOCONTIENE",  Integer.valueOf(mensajes.get(i).get("BOCONTIENE")));
				register.put("ID2",  Long.valueOf(mensajes.get(i).get("ID2")));
				register.put("FECHA",  mensajes.get(i).get("FECHA"));
				register.put("ASUNTO",  mensajes.get(i).get("ASUNTO"));
				register.put("REMITENTE",  mensajes.get(i).get("REMITENTE"));
				register.put("NOMBREMIT",  mensajes.get(i).get("NOMBREMIT"));
				register.put("IMAGEN",  mensajes.get(i).get("IMAGEN"));
				register.put("DESTINATARIO",  mensajes.get(i).get("DESTINATARIO"));
				register.put("CHECKED",  mensajes.get(i).get("CHECKED"));
				register.put("BANDEJA",  Integer.valueOf(mensajes.get(i).get("BANDEJA")));
				register.put("IDUSUARIO", idUsuario);
				// New rows start without body content; updateContenido later stores the body and
				// sets this flag to 1.
				register.put("CONTLOADED", 0);
                register.put("ALUMNOS",  mensajes.get(i).get("ALUMNOS"));
                register.put("IDDESTINATARIO",  mensajes.get(i).get("IDDESTINATARIO"));
                register.put("TIPO_DESTINATARIO",  mensajes.get(i).get("TIPO_DESTINATARIO"));
                // ORDEN is the key that getMensajes sorts and pages by.
                register.put("ORDEN",  mensajes.get(i).get("ORDEN"));
				sqldb.insert("Mensajes", null, register);
			}
            sqldb.setTransactionSuccessful();
		}
		catch (Exception e) { Utilidades.handleDatabaseError(e, "MensajesDestinatarios","insertaMensajeSQLite",context,sqldb); }
		finally { if (sqldb != null) { sqldb.endTransaction(); } }
	}
	/**
	 * Updates only LEIDO for each recipient, matched by component id, TIPOCOM and message id.
	 * Recipients with no existing row update nothing.
	 */
	public static void updateDestinatarios(ArrayList<DireccionItem> listaDest, Long idmensaje, Context context, SQLiteDatabase sqldb) {
		try {
            sqldb.beginTransaction();
            for (DireccionItem dest : listaDest) {
                ContentValues regMens = new ContentValues();
                regMens.put("LEIDO", dest.getLEIDO());
                String condicion = "IDCOMPONENTE= ? AND TIPOCOM = ? AND IDMENSAJE = ?";
                // Unlike the other writers, this one binds its values as arguments, in the same
                // order as the placeholders in condicion. A null id or type throws on toString,
                // which rolls back the batch.
                sqldb.update("MensajesDestinatarios", regMens, condicion, new String[]{dest.getID().toString(), dest.getTIPO().toString(), idmensaje.toString()});
            }
            sqldb.setTransactionSuccessful();
		}
		catch (Exception e) { Utilidades.handleDatabaseError(e, "MensajesDestinatarios","updateDestinatariosMensajeSQLite",context,sqldb); }
		finally { if (sqldb != null) { sqldb.endTransaction(); } }
	}

    /**
     * Stores a message body and marks it loaded, so getMensajes returns CONTLOADED 1 for that row.
     */
    public static void updateContenido(Long id, String valor, Context context, SQLiteDatabase sqldb) {
		// Cargar contenido mensaje
		ContentValues regMen = new ContentValues();
		regMen.put("CONTENIDO",  valor);
		regMen.put("CONTLOADED",  1);
		try { sqldb.update("Mensajes", regMen,  "ID2=" + id, null); }
		catch (Exception e) { Utilidades.handleDatabaseError(e, "MensajesDestinatarios","updateContenido",context,sqldb); }
	}

	/**
	 * Counts one user's unread messages in bandeja 0, excluding estado 1 and 3. Returns 0 when the
	 * handle is null or the query fails.
	 */
	public static int countNoLeidos(Context context, Long idUsuario, SQLiteDatabase sqldb) {
		Cursor c = null;
		String query = "select count(id2) as noLeidos from mensajes where idusuario = " + idUsuario +
				" and bandeja = 0 and estadoleido = 0 and estado not in (1,3)";
		int numNoLeidos=0;
		try {
            if (sqldb != null) {
                c = sqldb.rawQuery(query, new String[]{ });
                // count() always yields exactly one row, so the loop reads a single value.
                if (c.moveToFirst()) {
                    do {
                        numNoLeidos = c.getInt(0);
                    } while (c.moveToNext());
                }
            }
        }
		catch (Exception e) { Utilidades.handleDatabaseError(e, "MensajesDestinatarios","getNumNoLeidos",context,sqldb); }
		finally { if (c != null) {c.close();} }
        return numNoLeidos;
	}
}
