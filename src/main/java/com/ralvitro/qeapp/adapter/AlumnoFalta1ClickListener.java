/*
 * Handles a tap on the first absence slot of one student row in AlumnosPartesAdapter, reading and
 * changing the adapter's shared alumnos list. A slot that already holds a mark other than -2 opens
 * showJustificarDialog in mode 0, unless pendiente is set or the mark is -1. An empty or -2 slot
 * instead gets a new mark built from the adapter's selected auxiliar entry, as long as FALTA2 to
 * FALTA4 do not already hold that incidence.
 */
package com.ralvitro.qeapp.adapter;

import android.view.View;
import android.widget.Toast;

import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.FaltaAlumnoItem;

class AlumnoFalta1ClickListener implements View.OnClickListener {

    final int position;
    final AlumnosPartesAdapter adapter;

    AlumnoFalta1ClickListener(AlumnosPartesAdapter adapter,int position){
        this.adapter=adapter;
        this.position=position;
    }
    public void onClick(View v) {
        // In effect the test passes when FALTA1 is set and its INCIDENCIA is not -2, so a -1 mark
        // passes too.
        if(
                //SI EL ITEM ACTUAL TIENE ALGUNA FALTA APUNTADA ENTONCES ENVIAREMOS EL DIALOGO DE JUSTIFICACION DE FALTA...
                adapter.alumnos.get(position).getFALTA1()!=null && (
                adapter.alumnos.get(position).getFALTA1()==null ||
                adapter.alumnos.get(position).getFALTA1().getINCIDENCIA()!=-2 || adapter.alumnos.get(position).getFALTA1().getINCIDENCIA()==-1
                )

        ){
            // A -1 mark passes the test above but stops here, so it never reaches the dialog.
            if(adapter.pendiente || adapter.alumnos.get(position).getFALTA1().getINCIDENCIA()==-1) return; // Dia no pendiente
            else
                adapter.showJustificarDialog(adapter.alumnos.get(position).getFALTA1(),0);
        }
        else{
            //SI EL ALUMNO TIENE YA ALGUNA FALTA NO SE PODRA APUNTAR OTRA FALTA...
            if(((adapter.alumnos.get(position).getFALTA2()!=null &&
                    adapter.alumnos.get(position).getFALTA2().getINCIDENCIA().intValue()!=adapter.auxiliar.getID()) || adapter.alumnos.get(position).getFALTA2()==null) &&
               ((adapter.alumnos.get(position).getFALTA3()!=null &&
                    adapter.alumnos.get(position).getFALTA3().getINCIDENCIA().intValue()!=adapter.auxiliar.getID())|| adapter.alumnos.get(position).getFALTA3()==null) &&
               ((adapter.alumnos.get(position).getFALTA4()!=null &&
                    adapter.alumnos.get(position).getFALTA4().getINCIDENCIA().intValue()!=adapter.auxiliar.getID()) || adapter.alumnos.get(position).getFALTA4()==null)

            )
            {
                // Reached only when no other slot holds auxiliar's ID. With ID 5 and FALTA3 at 5,
                // the anotacionyaselec toast shows instead. FALTA1 is left out of that test
                // because it is the slot being overwritten.
                FaltaAlumnoItem alu = new FaltaAlumnoItem();

                alu.setINCIDENCIA(adapter.auxiliar.getID());
                alu.setORDEN(adapter.auxiliar.getORDEN());
                alu.setTIPO(adapter.auxiliar.getTIPO() );
                alu.setDESCRIPCION(adapter.auxiliar.getDESCRIPCION());
                alu.setINTSMSCONNECTED(1);
                alu.setJUSTIFICANTE("");
                alu.setFECHAJUSTIFI("");
                alu.setBOMODIFICADO(true);
                alu.setRESPONSABLES(String.valueOf(adapter.idProfesor));//IDPROFESOR
                alu.setIDPROFESOR(adapter.idProfesor);
                alu.setABREV(adapter.auxiliar.getABREV());

                // Replaces whatever FALTA1 held, including a -2 entry, whose class day it keeps:
                // deleting it then still deletes the mark the server holds.
                if (adapter.alumnos.get(position).getFALTA1() != null) alu.setDIA(adapter.alumnos.get(position).getFALTA1().getDIA());
                adapter.alumnos.get(position).setFALTA1(alu);
                adapter.renderFalta1(position);

                Toast.makeText(adapter.context, adapter.alumnos.get(position).getNOMBRETOTAL()+" "+ adapter.auxiliar.getNOMBRE(), Toast.LENGTH_SHORT).show();
            }
            else{
                Toast.makeText(adapter.context, R.string.anotacionyaselec, Toast.LENGTH_SHORT).show();
            }
            // Runs after both outcomes so the list redraws; the dialog path above never reaches
            // it.
            adapter.notifyDataSetChanged();
        }

    }
}
