/*
 * Writes and reads rows of the Claves table in an SQLCipher database whose handle the caller opens
 * and owns. One method appends a batch of string maps inside a single transaction, one empties the
 * table, and the finders map result rows into Clave objects through the same eleven-column select.
 * Every method catches exceptions, reports them to Utilidades.handleDatabaseError with the table
 * and an operation tag, and then falls back to its default (nothing inserted, an empty list, null
 * or 0) instead of throwing. The readers also return those defaults when the handle is null.
 */
package com.ralvitro.qeapp.sqllite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralvitro.qeapp.model.Clave;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class ActivacionConsultasSQLite {

    /**
     * Converts each map's strings to column types and inserts one row per map. ACTIVA, CID, YEAR,
     * VERSION and MANTENIMIENTO go through Integer.valueOf, so one missing or non-numeric value
     * throws before setTransactionSuccessful, and endTransaction then rolls back the whole batch,
     * not just that row.
     */
    public static void insertClaves(final ArrayList<HashMap<String, String>> pListaClaves, final Context pContext, final SQLiteDatabase pSqliteBD) {
        try {
            pSqliteBD.beginTransaction();
            // A null list counts as empty, so the transaction commits with no rows.
            final int pSize = pListaClaves != null ? pListaClaves.size() : 0;
            for (int i = 0; i < pSize; i++) {
                ContentValues values = new ContentValues();
                values.put("CLAVE", pListaClaves.get(i).get("CLAVE"));
                values.put("RUTA", pListaClaves.get(i).get("RUTA"));
                values.put("ACTIVA", Integer.valueOf(pListaClaves.get(i).get("ACTIVA")));
                values.put("CID", Integer.valueOf(pListaClaves.get(i).get("CID")));
                values.put("YEAR", Integer.valueOf(pListaClaves.get(i).get("YEAR")));
                values.put("VERSION", Integer.valueOf(pListaClaves.get(i).get("VERSION")));
                values.put("MANTENIMIENTO", Integer.valueOf(pListaClaves.get(i).get("MANTENIMIENTO")));
                values.put("TEXTO", pListaClaves.get(i).get("TEXTO"));
                values.put("ASISTENCIA", pListaClaves.get(i).get("ASISTENCIA"));
                // When toStringOrDefault picks its default, the path comes from
                // Utilidades.rutaServidor; either way the stored text is trimmed of surrounding
                // spaces.
                values.put("rutaFicherosQe", String.valueOf(Utilidades.toStringOrDefault(pListaClaves.get(i).get("rutaFicherosQe"), Utilidades.rutaServidor("https://ficheros.example/app/"))).trim());
                // 50 is the fallback handed to parseIntOrDefault for this column.
                values.put("maxSizeFicheros", Utilidades.parseIntOrDefault(pListaClaves.get(i).get("maxSizeFicheros"), 50));
                pSqliteBD.insert("Claves", null, values);
            }
            // Reached only if every row was built without an exception; without this mark,
            // endTransaction would discard the inserts.
            pSqliteBD.setTransactionSuccessful();
        } catch (Exception e) {
            Utilidades.handleDatabaseError(e, "Claves", "insertaClavesSQLite", pContext, pSqliteBD);
        } finally {
            if (pSqliteBD != null) {
                // Runs after success or error alike, committing if marked successful and rolling
                // back otherwise.
                pSqliteBD.endTransaction();
            }
        }
    }

    /**
     * With no where clause, every row of Claves is removed, outside any transaction.
     */
    public static void deleteClaves(final Context pContext, final SQLiteDatabase pSqliteBD) {
        try {
            pSqliteBD.delete("Claves", null, null);
        } catch (Exception e) {
            Utilidades.handleDatabaseError(e, "Claves", "deleteClavesSQLite", pContext, pSqliteBD);
        }
    }

    /**
     * Returns all rows whose clave equals pClave, bound as a parameter; String.valueOf turns a
     * null pClave into the string "null", not SQL NULL. The list is empty when nothing matches or
     * on error.
     */
    public static List<Clave> findClaves(final String pClave, final Context pContext, final SQLiteDatabase pSqliteBD) {
        final String SQL = "select clave, ruta, activa, cid, year, version, mantenimiento, texto, asistencia, rutaFicherosQe, maxSizeFicheros from claves where clave = ?";
        Cursor cursor = null;
        List<Clave> listaClaves = new ArrayList<>();
        try {
            if (pSqliteBD != null) {
                cursor = pSqliteBD.rawQuery(SQL, new String[]{String.valueOf(pClave)});
                // Getter indexes follow the select list order, so changing the selected columns
                // means updating every index below.
                if (cursor.moveToFirst()) {
                    do {
                        Clave oClave = new Clave();
                        oClave.setCLAVE(cursor.getString(0));
                        oClave.setRUTA(cursor.getString(1));
                        oClave.setACTIVA(cursor.getInt(2));
                        oClave.setCID(cursor.getInt(3));
                        oClave.setYEAR(cursor.getInt(4));
                        oClave.setVERSION(cursor.getInt(5));
                        oClave.setMANTENIMIENTO(cursor.getInt(6));
                        oClave.setTEXTO(cursor.getString(7));
                        oClave.setASISTENCIA(cursor.getInt(8));
                        oClave.setRutaFicherosQe(cursor.getString(9));
                        oClave.setMaxSizeFicheros(cursor.getInt(10));
                        listaClaves.add(oClave);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Utilidades.handleDatabaseError(e, "Claves", "compruebaClave", pContext, pSqliteBD);
        } finally {
            // Closing in finally releases the cursor even when row mapping throws.
            if (cursor != null)
                cursor.close();
        }
        return listaClaves;
    }

    /**
     * oClave is replaced on each row, so if several rows share the cid the last one the cursor
     * yields is returned; null means no match or an error.
     */
    public static Clave findClaveByCid(final Integer pCid, final Context pContext, final SQLiteDatabase pSqliteBD) {
        final String SQL = "select clave, ruta, activa, cid, year, version, mantenimiento, texto, asistencia, rutaFicherosQe, maxSizeFicheros from claves where cid = " + pCid;
        Cursor cursor = null;
        Clave oClave = null;
        try {
            if (pSqliteBD != null) {
                cursor = pSqliteBD.rawQuery(SQL, new String[0]);
                if (cursor.moveToFirst()) {
                    do {
                        oClave = new Clave();
                        oClave.setCLAVE(cursor.getString(0));
                        oClave.setRUTA(cursor.getString(1));
                        oClave.setACTIVA(cursor.getInt(2));
                        oClave.setCID(cursor.getInt(3));
                        oClave.setYEAR(cursor.getInt(4));
                        oClave.setVERSION(cursor.getInt(5));
                        oClave.setMANTENIMIENTO(cursor.getInt(6));
                        oClave.setTEXTO(cursor.getString(7));
                        oClave.setASISTENCIA(cursor.getInt(8));
                        oClave.setRutaFicherosQe(cursor.getString(9));
                        oClave.setMaxSizeFicheros(cursor.getInt(10));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Utilidades.handleDatabaseError(e, "Claves", "getClavePorCid", pContext, pSqliteBD);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return oClave;
    }

    /**
     * count(1) yields exactly one row, so the loop runs once and returns the table's row count; 0
     * stays when the handle is null or the query fails.
     */
    public static int countClaves(final Context pContext, final SQLiteDatabase pSqliteBD) {
        final String SQL = "select count(1) from claves ";
        Cursor cursor = null;
        int countClaves = 0;
        try {
            if (pSqliteBD != null) {
                cursor = pSqliteBD.rawQuery(SQL, new String[0]);
                if (cursor.moveToFirst()) {
                    do {
                        countClaves = cursor.getInt(0);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Utilidades.handleDatabaseError(e, "Claves", "compruebaSiExistenClaves", pContext, pSqliteBD);
        } finally {
            if (cursor != null) cursor.close();
        }
        return countClaves;
    }

    /**
     * Rows stored with cid -1 match whatever pCid is passed, alongside rows with that exact cid.
     * When several match, the last row the cursor yields is kept, and with no order by this code
     * does not fix which one that is.
     */
    public static Clave findClaveByClaveAndCid(final String pClave, final Integer pCid, final Context pContext, final SQLiteDatabase pSqliteBD) {
        final String SQL = "select clave, ruta, activa, cid, year, version, mantenimiento, texto, asistencia, rutaFicherosQe, maxSizeFicheros from claves where clave = ? and (cid = " + pCid + " or cid = -1)";
        Cursor cursor = null;
        Clave oClave = null;
        try {
            if (pSqliteBD != null) {
                cursor = pSqliteBD.rawQuery(SQL, new String[]{String.valueOf(pClave)});
                if (cursor.moveToFirst()) {
                    do {
                        oClave = new Clave();
                        oClave.setCLAVE(cursor.getString(0));
                        oClave.setRUTA(cursor.getString(1));
                        oClave.setACTIVA(cursor.getInt(2));
                        oClave.setCID(cursor.getInt(3));
                        oClave.setYEAR(cursor.getInt(4));
                        oClave.setVERSION(cursor.getInt(5));
                        oClave.setMANTENIMIENTO(cursor.getInt(6));
                        oClave.setTEXTO(cursor.getString(7));
                        oClave.setASISTENCIA(cursor.getInt(8));
                        oClave.setRutaFicherosQe(cursor.getString(9));
                        oClave.setMaxSizeFicheros(cursor.getInt(10));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Utilidades.handleDatabaseError(e, "Claves", "compruebaClavePorCid", pContext, pSqliteBD);
        } finally {
            if (cursor != null) cursor.close();
        }

        return oClave;
    }
}
