/*
 * Static helpers that read and write the Usuarios and Centros tables, each taking the open
 * SQLiteDatabase and a Context from the caller. No exception reaches the caller: every method
 * passes it to Utilidades.handleDatabaseError together with a table label and a method label, and
 * then carries on to its normal return.
 */
package com.ralvitro.qeapp.sqllite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralvitro.qeapp.model.UsuarioItem;
import com.ralvitro.qeapp.utilidades.Utilidades;

import net.sqlcipher.database.SQLiteDatabase;

public class UsuariosConsultasSQLite {
    /**
     * Adds one row without checking for an existing TID, so repeated calls for the same user add
     * duplicate rows.
     */
    public static void insertUsuario(final Long tid, final String nombre, final String imagen, final String colegio,
                                     final Context context, final SQLiteDatabase db ){
        ContentValues cv = new ContentValues();

        cv.put("TID", tid);
        cv.put("NOMBRE", nombre);
        cv.put("COLEGIO", colegio);
        cv.put("IMAGEN", imagen);

        try{
            db.insert("Usuarios", null, cv );
        } catch (final Exception e){
            Utilidades.handleDatabaseError(e, "Usuarios", "insertaUsuarioSQLite", context, db);
        }
    }

    public static UsuarioItem getUsuario( final Long tid,
                                          final Context context, final SQLiteDatabase db){
        Cursor cursor = null;

        UsuarioItem usuario = null;

        String sql = " select NOMBRE, IMAGEN, COLEGIO from usuarios where tid = ?";

        // A null db skips the query and returns null, the same result as when no row matches.
        if(db != null) {
            try {
                // A null tid throws here inside the try, so the exception goes to the error
                // handler and not to the caller.
                cursor  = db.rawQuery( sql ,new String[]{tid.toString()});

                if (cursor.moveToFirst()) {
                    // Each matching row overwrites usuario, so when several rows share a TID, the
                    // last row the cursor returns is kept.
                    do {

                        usuario = new UsuarioItem();

                        usuario.setTID(tid);
                        usuario.setNOMBRE(cursor.getString(0));
                        usuario.setIMAGEN(cursor.getString(1));
                        usuario.setCOLEGIO(cursor.getString(2));
                    } while (cursor.moveToNext());
                }

            } catch (Exception e) {
                Utilidades.handleDatabaseError(e, "Usuarios", "getUsuarioSQLite",
                        context, db);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return usuario;

    }

    public static boolean existeCentro(final Integer cid, final Long tid, final Context c, final SQLiteDatabase db) {
        boolean returnValue = false;

        Cursor cursor = null;

        // The ids are concatenated into the SQL, not bound. For example, tid 5 and cid 12 give
        // "WHERE TID =5 AND CID = 12". A null id becomes the text null, and because = NULL is
        // never true in SQL, the method then returns false.
        String selectQuery = "SELECT CID FROM CENTROS where TID =" + tid + " AND CID = " + cid;

        if (db != null) {

            try {
                cursor = db.rawQuery(selectQuery, new String[0]);

                // Only whether a first row exists matters; the CID value is never read.
                if (cursor.moveToFirst()) {
                    returnValue = true;
                }

            } catch (Exception e) {
                Utilidades.handleDatabaseError(e, "Usuarios", "getExisteCentro", c, db);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return returnValue;
    }

    public static void insertCentro( Integer cid, String nombre, Long tid,
                                    String username, Integer idEsquema , final Context context, final SQLiteDatabase db ){

        ContentValues cv = new ContentValues();

        cv.put("CID", cid);
        cv.put("NOMBRE", nombre);
        cv.put("TID", tid);
        cv.put("USERNAME", username);
        cv.put("IDESQUEMA", idEsquema);

        try {
            // CENTROS matches the Centros table because SQLite table names are case-insensitive.
            // Nothing here checks for an existing row; existeCentro answers that for a TID and CID
            // pair.
            db.insert("CENTROS", null, cv);

        } catch (final Exception e) {
            Utilidades.handleDatabaseError(e, "Usuarios", "insertCentro", context, db);
        }
    }


    public static void deleteCentros(final Context context, final SQLiteDatabase db) {

        try{
            // A null where clause removes every row for all users, not only the rows for one TID.
            db.delete("CENTROS", null, null);
        } catch (final Exception e){
            Utilidades.handleDatabaseError(e, "Usuarios", "deleteCentros", context, db);
        }

    }
}
