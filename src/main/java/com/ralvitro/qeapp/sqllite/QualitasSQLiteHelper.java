/*
 * Creates and maintains the schema of an SQLCipher-encrypted database file named DBQualitas64.db
 * at schema version 7, and hands out one shared helper for it. The CREATE and DROP statements are
 * held as string fields. onCreate, onUpgrade, resetTable, recreateAllTables and
 * recreateAlumnosAndClaves each run a subset of those statements against a database that the
 * caller or the library supplies. Every rebuild drops a table before creating it, so its rows are
 * lost. Alumnos and Claves are left out of the upgrade rebuild and have their own rebuild method.
 */
package com.ralvitro.qeapp.sqllite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class QualitasSQLiteHelper extends SQLiteOpenHelper {

    /**
     * One helper per process is kept here so callers share it. The lint warning is suppressed
     * because this static field holds an object built from a Context.
     */
    @SuppressLint("StaticFieldLeak")
    private static QualitasSQLiteHelper instance;

    /**
     * The schema strings are run verbatim by execSQL. None declares a primary key, UNIQUE or NOT
     * NULL constraint, so duplicate rows and null values are stored as given.
     */
    String usuariosTableSql = "CREATE TABLE Usuarios (TID INTEGER, NOMBRE TEXT, IMAGEN TEXT, COLEGIO TEXT)";


    String mensajesTableSql = "CREATE TABLE Mensajes (ESTADOLEIDO INTEGER, ESTADO INTEGER, TIPO_REMITENTE INTEGER, " +
            "BOCONTIENE INTEGER, ID2 INTEGER, FECHA TEXT, ASUNTO TEXT, CONTENIDO TEXT," +
            "REMITENTE TEXT, NOMBREMIT TEXT, IMAGEN TEXT, RESUMEN TEXT, " +
            "DESTINATARIO TEXT, CHECKED TEXT, BANDEJA INTEGER, IDUSUARIO INTEGER, CONTLOADED INTEGER," +
            " ALUMNOS TEXT, IDDESTINATARIO INTEGER, TIPO_DESTINATARIO INTEGER, ORDEN INTEGER)";

    String adjuntosTableSql = "CREATE TABLE Adjuntos (IDMENSAJE INTEGER, IDMENSAJEREL INTEGER, NOMBRE TEXT, EXTENSION TEXT, TAMANIO TEXT, CID INTEGER)";

    String centrosTableSql = "CREATE TABLE Centros (CID INTEGER, NOMBRE TEXT, TID INTEGER, USERNAME TEXT, IDESQUEMA INTEGER)";


    String recargasTableSql = "CREATE TABLE Recargas (IDUSUARIO INTEGER, MENTRADA INTEGER, MSALIDA INTEGER, " +
            "MELIMINADOS INTEGER, TRABAJADORES INTEGER, CALIFICACIONES INTEGER)";

    String libretaDireccionesTableSql = "CREATE TABLE Libretadirecciones (CID INTEGER, IDCOMPONENTE " +
            "INTEGER, NOMBRE TEXT, TIPOCOM INTEGER, IMAGEN TEXT, UNIDADQE TEXT)";

    String configuracionCargosTableSql = "CREATE TABLE Configuracioncargos (CID INTEGER, ID INTEGER, TID INTEGER)";

    String configuracionGruposTableSql = "CREATE TABLE Configuraciongrupos (CID INTEGER, IDGRUPO " +
            "INTEGER, IDCOMPONENTE INTEGER, TIPOCOM TEXT)";

    String alumnosTableSql = "CREATE TABLE Alumnos (CID INTEGER, YEAR INTEGER, ANOS INTEGER, " +
            "PROVINCIA INTEGER, CODIGOCURSO INTEGER, FORMAPAGO INTEGER, " +
            "TIPOTITULAR INTEGER, CODCICLO INTEGER, ESTADOMATRICULA INTEGER, " +
            "IDADMIN INTEGER, TELEFONO1 INTEGER, TELEFONO2 INTEGER, TELEFONO3 INTEGER, " +
            "TIDTUTOR INTEGER, PAGADOR INTEGER, IDTITULAR INTEGER, " +
            "IDALUMNOADM TEXT, NIF TEXT, TIPO_DOC TEXT, " +
            "NIT TEXT, DIRECCION TEXT, CP TEXT," +
            "POBLACION TEXT, LAPROVINCIA TEXT, STRTELEFONO1 TEXT," +
            " OBS_TLF TEXT, EMAIL TEXT, UNIDAD TEXT," +
            " UNIDADQE TEXT, NOMBRETOTAL TEXT, IMAGEN TEXT," +
            " FECHANACIMIENTO TEXT, ETAPA TEXT, CICLO TEXT, " +
            "CURSO TEXT, DATOS_MEDICOS TEXT, " +
            "OBSERVACIONESMATRICULA TEXT, NOMBREESTADOMATRICULA TEXT, " +
            "CP_IBAN TEXT, DC_IBAN TEXT, BANCOENTIDAD TEXT, " +
            "BANCOSUCURSAL TEXT, BANCODC TEXT, BANCOCUENTA TEXT, " +
            "BIC TEXT, NIFTITULAR TEXT)";

    String loeProfesorTableSql = "CREATE TABLE LOEPROFESOR (IDETAPA INTEGER, ETAPA TEXT, " +
            "CICLO TEXT, " +
            "CURSO TEXT, CURSOSENECA INTEGER, " +
            "UNIDAD TEXT, UNIDADQE TEXT, ORDEN INTEGER, NIVEL INTEGER, " +
            "IDUSUARIO INTEGER)";

    /**
     * Used by onCreate, resetTable("Claves") and recreateAlumnosAndClaves but not by
     * recreateAllTables, so an upgrade keeps the rows in this table.
     */
    private final String clavesTableSql = "CREATE TABLE Claves (CLAVE TEXT, RUTA TEXT, ACTIVA INTEGER, CID INTEGER, YEARPADRES  INTEGER," +
            " YEAR INTEGER, VERSION INTEGER,  MANTENIMIENTO INTEGER, TEXTO TEXT, ASISTENCIA INTEGER, " +
            "rutaFicherosQe TEXT, maxSizeFicheros INTEGER)";


    String mensajesDestinatariosTableSql = "CREATE TABLE MensajesDestinatarios (IDCOMPONENTE INTEGER, " +
            "LEIDO INTEGER, TIPOCOM INTEGER, CID INTEGER, OCULTO INTEGER, IMAGEN STRING, NOMBRE STRING, " +
            "IDMENSAJE INTEGER)";

    /**
     * Every DROP uses IF EXISTS, so running one does not throw even when its table was never
     * created.
     */
    private final String dropCentrosSql = "DROP TABLE IF EXISTS Centros";
    private final String dropUsuariosSql = "DROP TABLE IF EXISTS Usuarios";

    private final String dropMensajesSql = "DROP TABLE IF EXISTS Mensajes";

    private final String dropAdjuntosSql = "DROP TABLE IF EXISTS Adjuntos";

    private final String dropRecargasSql = "DROP TABLE IF EXISTS Recargas";

    private final String dropAlumnosSql = "DROP TABLE IF EXISTS Alumnos";

    private final String dropLibretaDireccionesSql = "DROP TABLE IF EXISTS Libretadirecciones";
    private final String dropConfiguracionCargosSql = "DROP TABLE IF EXISTS Configuracioncargos";
    private final String dropConfiguracionGruposSql = "DROP TABLE IF EXISTS Configuraciongrupos";
    private final String dropLoeProfesorSql = "DROP TABLE IF EXISTS LOEPROFESOR";
    private final String dropMensajesDestinatariosSql = "DROP TABLE IF EXISTS MensajesDestinatarios";
    private final String dropClavesSql = "DROP TABLE IF EXISTS Claves";

    public QualitasSQLiteHelper(final Context context) {
        // Raising the version number above 7 makes the library call onUpgrade on devices whose
        // file is at an older version.
        super(context, "DBQualitas64.db", null, 7);
    }

    /**
     * Synchronized so that two threads cannot both create the helper. The first call only builds
     * it. Later calls open the writable database with the passphrase and, if the returned handle
     * reports closed, replace the shared helper with a new one. The context passed on later calls
     * is used only in that replacement case.
     */
    public static synchronized QualitasSQLiteHelper getInstance(Context context) {
        if (instance == null) {
            instance = new QualitasSQLiteHelper(context);
        } else {
            SQLiteDatabase db ;
            // This open triggers onCreate when the file is new, or onUpgrade when the file is at
            // an older version.
            db = instance.getWritableDatabase("DATABASE_PASSWORD_PLACEHOLDER");
            if (!db.isOpen()) {
                //@note This is an ugly way to make the db connection is open
                instance = null;
                instance = new QualitasSQLiteHelper(context);
            }
        }
        return instance;
    }

    /**
     * Drops Alumnos and Claves, then creates both again, so they come back empty with the current
     * column lists. An exception is logged and turns the result into false instead of propagating.
     */
    public boolean recreateAlumnosAndClaves(final SQLiteDatabase db) {
        boolean okOperation = true;

        try {
            db.execSQL(dropAlumnosSql);
            db.execSQL(dropClavesSql);


            db.execSQL(alumnosTableSql);
            db.execSQL(clavesTableSql);

            Log.d("[DOSA]", "[DOSA] Todo OK");

        } catch (Exception e) {
            Log.d("[DOSA]", "[DOSA] Error", e);
            okOperation = false;
        }

        return okOperation;
    }

    /**
     * The library calls this only for a new file, which is why it issues no DROP statements. It
     * creates all twelve tables.
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {
        db.execSQL(usuariosTableSql);

        db.execSQL(mensajesTableSql);

        db.execSQL(adjuntosTableSql);

        db.execSQL(libretaDireccionesTableSql);

        db.execSQL(alumnosTableSql);
        db.execSQL(clavesTableSql);

        db.execSQL(mensajesDestinatariosTableSql);

        db.execSQL(centrosTableSql);

        db.execSQL(recargasTableSql);

        db.execSQL(configuracionCargosTableSql);
        db.execSQL(configuracionGruposTableSql);

        db.execSQL(loeProfesorTableSql);

        Log.i(QualitasSQLiteHelper.class.getName(), "Creating database...");
    }

    /**
     * oldVersion and newVersion are ignored, so every upgrade drops and recreates the ten tables
     * in recreateAllTables, emptying them, while Alumnos and Claves keep their rows. The boolean
     * returned by the rebuild is not checked.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        Log.i(QualitasSQLiteHelper.class.getName(), "Updating database...");

        recreateAllTables(db);
    }

    /**
     * Empties one table by dropping and recreating it. The table is chosen by a key that is not
     * always its name: "Direcciones" maps to Libretadirecciones and "LoeProfesor" maps to
     * LOEPROFESOR. An unknown key does nothing, Recargas has no key, and a null key throws
     * NullPointerException from the String switch. SQL errors are not caught here.
     */
    public void resetTable(final SQLiteDatabase db, final String nombre) {

        switch (nombre) {
            case "Usuarios":
                db.execSQL(dropUsuariosSql);
                db.execSQL(usuariosTableSql);
                break;
            case "Mensajes":
                db.execSQL(dropMensajesSql);
                db.execSQL(mensajesTableSql);
                break;
            case "Adjuntos":
                db.execSQL(dropAdjuntosSql);
                db.execSQL(adjuntosTableSql);
                break;
            case "Direcciones":
                db.execSQL(dropLibretaDireccionesSql);
                db.execSQL(libretaDireccionesTableSql);
                break;
            case "Alumnos":
                db.execSQL(dropAlumnosSql);
                db.execSQL(alumnosTableSql);
                break;
            case "Claves":
                db.execSQL(dropClavesSql);
                db.execSQL(clavesTableSql);
                break;
            case "MensajesDestinatarios":
                db.execSQL(dropMensajesDestinatariosSql);
                db.execSQL(mensajesDestinatariosTableSql);
                break;
            case "Centros":
                db.execSQL(dropCentrosSql);
                db.execSQL(centrosTableSql);
                break;
            case "ConfCargos":
                db.execSQL(dropConfiguracionCargosSql);
                db.execSQL(configuracionCargosTableSql);
                break;
            case "ConfGrupos":
                db.execSQL(dropConfiguracionGruposSql);
                db.execSQL(configuracionGruposTableSql);
                break;
            case "LoeProfesor":
                db.execSQL(dropLoeProfesorSql);
                db.execSQL(loeProfesorTableSql);
                break;
        }
    }

    /**
     * Drops ten tables and then creates them again empty, and leaves Alumnos and Claves untouched.
     * Every drop runs before every create. On the first exception the remaining statements are
     * skipped, the error is logged and false is returned.
     */
    public boolean recreateAllTables(final SQLiteDatabase db) {
        boolean okOperation = true;
        try {
            db.execSQL(dropUsuariosSql);
            db.execSQL(dropMensajesSql);
            db.execSQL(dropAdjuntosSql);
            db.execSQL(dropCentrosSql);
            db.execSQL(dropRecargasSql);
            db.execSQL(dropLibretaDireccionesSql);
            db.execSQL(dropConfiguracionCargosSql);
            db.execSQL(dropConfiguracionGruposSql);
            db.execSQL(dropLoeProfesorSql);
            db.execSQL(dropMensajesDestinatariosSql);

            db.execSQL(usuariosTableSql);
            db.execSQL(mensajesTableSql);
            db.execSQL(adjuntosTableSql);
            db.execSQL(centrosTableSql);
            db.execSQL(recargasTableSql);
            db.execSQL(libretaDireccionesTableSql);
            db.execSQL(configuracionCargosTableSql);
            db.execSQL(configuracionGruposTableSql);
            db.execSQL(loeProfesorTableSql);
            db.execSQL(mensajesDestinatariosTableSql);

            Log.d("[DOSA]", "[DOSA] Todo OK");

        } catch (Exception e) {
            Log.d("[DOSA]", "[DOSA] Error", e);
            okOperation = false;
        }

        return okOperation;
    }
}
