/*
 * Tests that getLoeFiltered expands a group into the members stored through updateDirecciones.
 * Three member rows are stored for centre 7: two in group 5 and one in group 6. Asking for group 5
 * in centre 7 must give only members 101 and 202, in the order they were stored, with TIPOCOM 0
 * and 1 read back as their types.
 */
package com.ralvitro.qeapp.sqllite;

import static org.junit.Assert.assertEquals;

import com.ralvitro.qeapp.model.DireccionItem;
import com.ralvitro.qeapp.sqllite.controllers.SqlLiteServicioController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ComponentesGrupoTest {

    /**
     * Every row is for centre 7, the same centre later passed to getLoeFiltered.
     */
    private static HashMap<String, String> componente(String idGrupo, String idComponente, String tipocom) {
        HashMap<String, String> map = new HashMap<>();
        map.put("CID", "7");
        map.put("IDGRUPO", idGrupo);
        map.put("IDCOMPONENTE", idComponente);
        map.put("TIPOCOM", tipocom);
        return map;
    }

    /** A group picked as recipient resolves to its stored members, each with its type. */
    @Test
    public void groupRecipientResolvesToItsMembers() {
        SqlLiteServicioController db = new SqlLiteServicioController(RuntimeEnvironment.getApplication());
        db.updateDirecciones(new ArrayList<>(Arrays.asList(
                componente("5", "101", "0"), componente("5", "202", "1"), componente("6", "303", "0"))));
        DireccionItem grupo = new DireccionItem();
        grupo.setID(5L);

        ArrayList<DireccionItem> miembros = db.getLoeFiltered(Collections.singletonList(grupo), 7);

        // Member 303 of group 6 is left out, which gives two results; the checks below also
        // require the stored order.
        assertEquals(2, miembros.size());
        assertEquals(Long.valueOf(101), miembros.get(0).getID());
        assertEquals(Integer.valueOf(0), miembros.get(0).getTIPO());
        assertEquals(Long.valueOf(202), miembros.get(1).getID());
        assertEquals(Integer.valueOf(1), miembros.get(1).getTIPO());
    }
}
