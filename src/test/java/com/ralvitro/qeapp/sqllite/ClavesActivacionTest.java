/*
 * Tests that activation keys stored through SqlLiteServicioController can be counted, listed by
 * code, matched by code and centre, fetched by centre, and deleted again. A helper builds each key
 * as a map of column names to values. The test inserts two keys, runs each query and then deletes
 * them all. The count check expects exactly two rows, so the table has to start empty for this
 * test.
 */
package com.ralvitro.qeapp.sqllite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralvitro.qeapp.model.Clave;
import com.ralvitro.qeapp.sqllite.controllers.SqlLiteServicioController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ClavesActivacionTest {

    /**
     * Every key built here is active and has the same year, version and flags, so the two inserted
     * keys differ only in code, centre and route.
     */
    private static HashMap<String, String> clave(String codigo, String cid, String ruta) {
        HashMap<String, String> map = new HashMap<>();
        map.put("CLAVE", codigo);
        map.put("RUTA", ruta);
        map.put("ACTIVA", "1");
        map.put("CID", cid);
        map.put("YEAR", "2026");
        map.put("VERSION", "1");
        map.put("MANTENIMIENTO", "0");
        map.put("TEXTO", "");
        map.put("ASISTENCIA", "1");
        return map;
    }

    @Test
    public void storedKeysAreFoundByCodeAndCentre() {
        SqlLiteServicioController db = new SqlLiteServicioController(RuntimeEnvironment.getApplication());
        db.insertActivaciones(new ArrayList<>(Arrays.asList(
                clave("TODOS", "-1", "http://127.0.0.1/todos/"),
                clave("CENTRO", "7", "http://127.0.0.1/centro7/"))));

        assertEquals(2, db.getActivacionesCount());
        assertEquals(1, db.getClaves("CENTRO").size());
        // CID -1 stands for any centre; a centre's own key only for that centre.
        assertEquals("http://127.0.0.1/todos/", db.getClaveByNombre("TODOS", 3).getRUTA());
        assertEquals("http://127.0.0.1/centro7/", db.getClaveByNombre("CENTRO", 7).getRUTA());
        // A key stored for centre 7 and looked up for centre 3 gives null; the lookup does not
        // fall back to some other key.
        assertNull(db.getClaveByNombre("CENTRO", 3));
        // Looking up by centre 7 must give that centre's own key, not the key stored under -1 for
        // any centre.
        Clave porCentro = db.getClave(7);
        assertEquals("CENTRO", porCentro.getCLAVE());
        // The file host's default when the reply names none.
        assertEquals("https://ficheros.example/app/", porCentro.getRutaFicherosQe());

        // Removes every stored key, which the zero count then confirms.
        db.delActivaciones();
        assertEquals(0, db.getActivacionesCount());
    }
}
