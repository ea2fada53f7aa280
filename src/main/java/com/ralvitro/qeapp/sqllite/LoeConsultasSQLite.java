/*
 * Keeps per-user teaching units and resolves group and post members in an SQLCipher database,
 * using static helpers that each work on the caller's open database. insertUnidades writes unit
 * rows tagged with a user id inside one transaction. getLoeProfesor reads those rows back for that
 * user, and deleteLoeProfesor empties the table. getComponentesGrupo and getComponentesCargo turn
 * lists of IDs into member components for one organigram id by building an IN clause. Each method
 * passes any caught exception to Utilidades.handleDatabaseError, together with a table label and a
 * function label.
 */
package com.ralvitro.qeapp.sqllite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralvitro.qeapp.model.DireccionItem;
import com.ralvitro.qeapp.model.LoeqeItem;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class LoeConsultasSQLite {

    public static void insertUnidades(ArrayList<HashMap<String, String>> lista, Long idUsuario, Context context, SQLiteDatabase db) {
        // columna is both the target table for insert and the label given to the error handler.
        String columna = "LOEPROFESOR";
        String function = "insertaUnidadSQLite";

        try {
            // All rows of the batch commit together; if any insert throws, the transaction is
            // never marked successful and endTransaction rolls back the rows already inserted.
            db.beginTransaction();
            ContentValues contentValues;
            for (int x = 0; x< lista.size(); x++) {
                contentValues = new ContentValues();
                // Integer.valueOf throws NumberFormatException for a missing or non-numeric
                // IDETAPA, and CURSOSENECA below behaves the same; either aborts the whole batch
                // through the catch.
                contentValues.put("IDETAPA", Integer.valueOf(lista.get(x).get("IDETAPA")));
                contentValues.put("ETAPA", lista.get(x).get("ETAPA"));
                contentValues.put("CICLO", lista.get(x).get("CICLO"));
                contentValues.put("CURSO", lista.get(x).get("CURSO"));
                contentValues.put("CURSOSENECA", Integer.valueOf(lista.get(x).get("CURSOSENECA")));
                contentValues.put("UNIDAD", lista.get(x).get("UNIDAD"));
                contentValues.put("UNIDADQE", lista.get(x).get("UNIDADQE"));
                contentValues.put("NIVEL", lista.get(x).get("NIVEL"));
                contentValues.put("ORDEN", lista.get(x).get("ORDEN"));
                // The caller's user id goes on every row, and getLoeProfesor filters on it.
                contentValues.put("IDUSUARIO", idUsuario);
                db.insert(columna, null, contentValues);
            }
            // This line is reached only after every insert ran without throwing, so the
            // endTransaction in finally commits.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Utilidades.handleDatabaseError(e, columna, function, context, db);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    public static ArrayList<DireccionItem> getComponentesGrupo(List<DireccionItem> listagrupos, Integer cIdOrganigrama, Context context, SQLiteDatabase db) {
        Cursor cursor = null;
        StringBuilder gruposIN;
        ArrayList<DireccionItem> lista = new ArrayList<>();
        String columna = "Libretadirecciones";
        String function = "getUsuariosFunciones";

        gruposIN = new StringBuilder();
        // Returning early on an empty list also keeps the substring below from being called with
        // an end index of -1.
        if (listagrupos.isEmpty()) {
            return lista;
        }
        // Each ID is followed by a comma, so IDs 4 and 9 build "4,9," and the substring cuts it to
        // "4,9".
        for (DireccionItem grupo : listagrupos) {
            gruposIN.append(grupo.getID()).append(",");
        }

        // Only the organigram id is bound as a parameter; the group IDs are written into the SQL
        // text.
        String query = " select idcomponente, tipocom " +
                "from configuraciongrupos car " +
                "  where idgrupo in (" + gruposIN.substring(0,gruposIN.length()-1) + ")" +
                " and cid = ?  " +
                "order by tipocom asc";

        try {
            // A null db skips the query and returns the empty list.
            if (db != null) {

                cursor = db.rawQuery(query, new String[]{String.valueOf(cIdOrganigrama)});

                // moveToFirst returns false when no rows match, and the list then stays empty.
                if (cursor.moveToFirst()) {
                    do {
                        DireccionItem userFun = new DireccionItem();
                        userFun.setID(cursor.getLong(0));
                        userFun.setTIPO(cursor.getInt(1));
                        userFun.setNOMBRE(cursor.getString(1));
                        userFun.setNOMBREVISIBLE(cursor.getString(1));
                        lista.add(userFun);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Utilidades.handleDatabaseError(e, columna, function, context, db);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return lista;
    }

    /**
     * Returns an empty list when no rows exist or db is null.
     */
    public static ArrayList<LoeqeItem> getLoeProfesor(Long idUsuario, Context context, SQLiteDatabase db) {
        Cursor cursor = null;
        String columna = "LOEPROFESOR";
        String function = "getLoeProfesor";

        // The user id is concatenated into the SQL, so rawQuery gets an empty argument array; a
        // null idUsuario produces "IDUSUARIO = null", which matches no rows.
        String query = "select UNIDAD, UNIDADQE, ORDEN, NIVEL from LOEPROFESOR where IDUSUARIO = " + idUsuario + " order by ORDEN, NIVEL, UNIDAD asc";
        ArrayList<LoeqeItem> loeqeItemsArrayList = new ArrayList<>();

        try {
            if (db != null) {

                cursor = db.rawQuery(query, new String[0]);

                // The synthetic "Todas las unidades" entry, with level and order 0, is added only
                // when at least one row exists, so it always comes first and an empty result stays
                // empty.
                if (cursor.moveToFirst()) {
                    LoeqeItem loeqeItemPadre = new LoeqeItem();
                    loeqeItemPadre.setUNIDAD("Todas las unidades");
                    loeqeItemPadre.setUNIDADQE("");
                    loeqeItemPadre.setNIVEL(0);
                    loeqeItemPadre.setORDEN(0);
                    loeqeItemsArrayList.add(loeqeItemPadre);
                    do {
                        LoeqeItem loeqeItem = new LoeqeItem();
                        loeqeItem.setUNIDAD(cursor.getString(0));
                        loeqeItem.setUNIDADQE(cursor.getString(1));
                        loeqeItem.setORDEN(cursor.getInt(2));
                        loeqeItem.setNIVEL(cursor.getInt(3));
                        loeqeItemsArrayList.add(loeqeItem);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Utilidades.handleDatabaseError(e, columna, function, context, db);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return loeqeItemsArrayList;
    }

    /**
     * This method follows the same flow as getComponentesGrupo, but it joins the address table to
     * read each component's name.
     */
    public static ArrayList<DireccionItem> getComponentesCargo(List<DireccionItem> listacargos, Integer cIdOrganigrama, Context context, SQLiteDatabase db) {
        Cursor cursor = null;
        StringBuilder cargos;
        ArrayList<DireccionItem> lista = new ArrayList<>();
        String columna = "Libretadirecciones";
        String function = "getUsuariosFunciones";

        cargos = new StringBuilder();
        if (listacargos.isEmpty()) {
            return lista;
        }
        for (DireccionItem cargo : listacargos) {
            cargos.append(cargo.getID()).append(",");
        }

        // replace strips commas from names, so "Pérez, Ana" comes back as "Pérez Ana", and rows
        // are sorted by name and then by type.
        String query = " select lib.idcomponente, replace(lib.nombre,',',''), lib.tipocom " +
                "from configuracioncargos car " +
                " join Libretadirecciones lib on lib.idcomponente = car.tid " +
                "where id in (" + cargos.substring(0,cargos.length()-1) + ")" +
                " and car.cid = ?  " +
                "order by nombre, tipocom asc";

        try {
            if (db != null) {

                cursor = db.rawQuery(query, new String[]{String.valueOf(cIdOrganigrama)});

                if (cursor.moveToFirst()) {
                    do {
                        DireccionItem userFun = new DireccionItem();
                        userFun.setID(cursor.getLong(0));
                        // Column 2 is tipocom, and the comma-free name in column 1 fills both name
                        // fields.
                        userFun.setTIPO(cursor.getInt(2));
                        userFun.setNOMBRE(cursor.getString(1));
                        userFun.setNOMBREVISIBLE(cursor.getString(1));
                        lista.add(userFun);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Utilidades.handleDatabaseError(e, columna, function, context, db);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return lista;
    }

    /**
     * No where clause is given, so every row in LOEPROFESOR is removed for all users, outside any
     * transaction.
     */
    public static void deleteLoeProfesor(Context context, SQLiteDatabase db) {
        String columna = "LOEPROFESOR";
        String function = "deleteLoeProfesor";

        try {
            db.delete(columna, null, null);
        } catch (Exception e) {
            Utilidades.handleDatabaseError(e, columna, function, context, db);
        }
    }

}
