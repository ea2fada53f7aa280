/*
 * Fills and reads the address-book tables of an SQLCipher database passed in by the caller. Two
 * inserters write Libretadirecciones rows and two write Configuracioncargos and
 * Configuraciongrupos. Each inserter puts its whole list into one transaction, so a bad value in
 * any map rolls back that batch. The readers query Libretadirecciones by cid and return a default
 * (false, an empty list or an empty string) when the handle is null or the query fails, after
 * reporting through Utilidades.handleDatabaseError. Names are read back with commas removed by SQL
 * replace.
 */
package com.ralvitro.qeapp.sqllite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralvitro.qeapp.model.DireccionItem;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;
import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;

public class LibretaDireccionesConsultasSQLite {

    /**
     * Inserts one Configuracioncargos row per map, with TID parsed as a Long and CID and ID as
     * Integer. A null list throws at size() inside the try, so it is reported and the open
     * transaction ends without commit.
     */
    public static void insertConfCargos(final ArrayList<HashMap<String, String>> listaDatos, final Context pContext, final SQLiteDatabase pSqliteBD) {
        try {
            pSqliteBD.beginTransaction();
            for (int i = 0; i < listaDatos.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("CID", Integer.valueOf(listaDatos.get(i).get("CID")));
                values.put("ID", Integer.valueOf(listaDatos.get(i).get("ID")));
                values.put("TID", Long.valueOf(listaDatos.get(i).get("TID")));
                pSqliteBD.insert("Configuracioncargos", null, values);
            }
            pSqliteBD.setTransactionSuccessful();
        } catch (Exception e) {
            Utilidades.handleDatabaseError(e, "Configuracioncargos", "insertaConfCargosSQLite", pContext, pSqliteBD);
        } finally {
            if (pSqliteBD != null) {
                pSqliteBD.endTransaction();
            }
        }
    }

    /**
     * Follows the same pattern for Configuraciongrupos. IDCOMPONENTE is a Long, and TIPOCOM is
     * stored as the raw string, whereas the Libretadirecciones inserters parse it to Integer.
     */
    public static void insertConfGrupos(final ArrayList<HashMap<String, String>> listaDatos, final Context pContext, final SQLiteDatabase pSqliteBD) {
        try {
            pSqliteBD.beginTransaction();
            for (int i = 0; i < listaDatos.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("CID", Integer.valueOf(listaDatos.get(i).get("CID")));
                values.put("IDGRUPO", Integer.valueOf(listaDatos.get(i).get("IDGRUPO")));
                values.put("IDCOMPONENTE", Long.valueOf(listaDatos.get(i).get("IDCOMPONENTE")));
                values.put("TIPOCOM", listaDatos.get(i).get("TIPOCOM"));
                pSqliteBD.insert("Configuraciongrupos", null, values);
            }
            pSqliteBD.setTransactionSuccessful();
        } catch (Exception e) {
            Utilidades.handleDatabaseError(e, "Configuraciongrupos", "insertaConfGruposSQLite", pContext, pSqliteBD);
        } finally {
            if (pSqliteBD != null) {
                pSqliteBD.endTransaction();
            }
        }
    }

    /**
     * Also writes UNIDADQE, which getLibretaDirecciones reads back as the last DireccionItem
     * argument. Long.parseLong and Long.valueOf both throw on a non-numeric IDCOMPONENTE, which
     * aborts the batch.
     */
    public static void insertDireccionList(final ArrayList<HashMap<String, String>> listaDatos, final Context pContext, final SQLiteDatabase pSqliteBD) {
        try {
            pSqliteBD.beginTransaction();
            final int pSize = listaDatos.size();
            for (int i = 0; i < pSize; i++) {
                ContentValues values = new ContentValues();
                values.put("CID", Integer.valueOf(listaDatos.get(i).get("CID")));
                values.put("IDCOMPONENTE", Long.parseLong(listaDatos.get(i).get("IDCOMPONENTE")));
                values.put("NOMBRE", listaDatos.get(i).get("NOMBRE"));
                values.put("TIPOCOM", Integer.valueOf(listaDatos.get(i).get("TIPOCOM")));
                values.put("IMAGEN", listaDatos.get(i).get("IMAGEN"));
                values.put("UNIDADQE", listaDatos.get(i).get("UNIDADQE"));
                pSqliteBD.insert("Libretadirecciones", null, values);
            }
            pSqliteBD.setTransactionSuccessful();
        } catch (Exception e) {
            Utilidades.handleDatabaseError(e, "Libretadirecciones", "insertaDireccionListaSQLite", pContext, pSqliteBD);
        } finally {
            if (pSqliteBD != null) {
                pSqliteBD.endTransaction();
            }
        }
    }

    /**
     * Writes the same columns as insertDireccionList except UNIDADQE, which these rows leave
     * unset.
     */
    public static void insertDireccion(final ArrayList<HashMap<String, String>> listaDatos, final Context pContext, final SQLiteDatabase pSqliteBD) {
        try {
            pSqliteBD.beginTransaction();
            for (int i = 0; i < listaDatos.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("CID", Integer.valueOf(listaDatos.get(i).get("CID")));
                values.put("IDCOMPONENTE", Long.valueOf(listaDatos.get(i).get("IDCOMPONENTE")));
                values.put("NOMBRE", listaDatos.get(i).get("NOMBRE"));
                values.put("TIPOCOM", Integer.valueOf(listaDatos.get(i).get("TIPOCOM")));
                values.put("IMAGEN", listaDatos.get(i).get("IMAGEN"));
                pSqliteBD.insert("Libretadirecciones", null, values);
            }
            pSqliteBD.setTransactionSuccessful();
        } catch (Exception e) {
            Utilidades.handleDatabaseError(e, "Libretadirecciones", "insertaDireccionSQLite", pContext, pSqliteBD);
        } finally {
            if (pSqliteBD != null) {
                pSqliteBD.endTransaction();
            }
        }
    }

    /**
     * A single first row is enough to report true. The table name casing differs from the
     * inserters, which SQLite accepts because table names are case-insensitive.
     */
    public static boolean existsLibretaDirecciones(final Integer pCid, final Context pContext, final SQLiteDatabase pSqliteBD) {
        boolean existe = false;
        Cursor cursor = null;
        String SQL = "SELECT IDCOMPONENTE FROM LibretaDirecciones where cid =" + pCid;
        try {
            if (pSqliteBD != null) {
                cursor = pSqliteBD.rawQuery(SQL, new String[0]);
                if (cursor.moveToFirst()) {
                    existe = true;
                }
            }
        } catch (Exception e) {
            Utilidades.handleDatabaseError(e, "Libretadirecciones", "getExisteLibretaDirecciones", pContext, pSqliteBD);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return existe;
    }

    public static ArrayList<DireccionItem> getLibretaDirecciones(final Integer pCid, final Context pContext, final SQLiteDatabase pSqliteBD) {
        Cursor cursor = null;
        ArrayList<DireccionItem> lista = new ArrayList<>();
        // Rows come ordered by tipocom and then by name, so entries of one type are grouped
        // together.
        String query = "select idcomponente, replace(nombre,',',''), tipocom, imagen, unidadqe from Libretadirecciones where cid = " + pCid + " order by tipocom, nombre asc";
        try {
            if (pSqliteBD != null) {
                cursor = pSqliteBD.rawQuery(query, new String[0]);
                if (cursor.moveToFirst()) {
                    do {
                        // Column 1, the name without commas, is passed twice. The constructor
                        // receives imagen (index 3) before tipocom (index 2), so the argument
                        // order does not follow the select order.
                        DireccionItem item = new DireccionItem(Long.valueOf(cursor.getLong(0)), cursor.getString(1), cursor.getString(1), cursor.getString(3), Integer.valueOf(cursor.getInt(2)), cursor.getString(4));
                        lista.add(item);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Utilidades.handleDatabaseError(e, "Libretadirecciones", "getLibretaDireccionesProfesor", pContext, pSqliteBD);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lista;
    }

    /**
     * Looks up one name by cid, component id and type, all bound as strings. If several rows
     * match, the last one wins.
     */
    public static String getNombreDireccion(final Integer pCid, final String IdComponente, final String TipoCom, final Context pContext, final SQLiteDatabase pSqliteBD) {
        Cursor cursor = null;
        // Starts empty, so callers get "" rather than null when nothing matches or the query
        // fails.
        String nombre = "";

        try {
            if (pSqliteBD != null) {
                cursor = pSqliteBD.rawQuery("select replace(nombre,',','') from Libretadirecciones where cid = ? and idcomponente = ? and tipocom = ?", new String[]{String.valueOf(pCid), IdComponente, TipoCom});
                if (cursor.moveToFirst()) {
                    do {
                        nombre = cursor.getString(0);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Utilidades.handleDatabaseError(e, "Libretadirecciones", "getLibretaDireccionesProfesor", pContext, pSqliteBD);
        } finally {
            if (cursor != null) cursor.close();
        }
        return nombre;
    }
}
