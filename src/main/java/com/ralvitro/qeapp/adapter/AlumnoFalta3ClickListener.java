/*
 * Handles a tap on the third absence slot of a student row in AlumnosPartesAdapter, changing the
 * adapter's shared alumnos list. The click is dropped while FALTA1 holds a -1 mark. A FALTA3 mark
 * other than -2 opens showJustificarDialog in mode 0 unless pendiente is set. Otherwise a mark
 * built from the selected auxiliar entry goes into the first empty slot of FALTA1 and FALTA2, or
 * else replaces FALTA3, as long as no other slot already carries that incidence.
 */
package com.ralvitro.qeapp.adapter;

import android.view.View;
import android.widget.Toast;

import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.FaltaAlumnoItem;

class AlumnoFalta3ClickListener implements View.OnClickListener {

    final int position;
    final AlumnosPartesAdapter adapter;

    AlumnoFalta3ClickListener(AlumnosPartesAdapter adapter, int position){
        this.adapter=adapter;
        this.position=position;
    }

    public void onClick(View v) {
        //SI NO TIENE FALTA EN POSICION ANTERIOR O LA FALTA NO ESTA JUSTIFICADA... SALIMOS
        if((adapter.alumnos.get(position).getFALTA1()!=null &&
                adapter.alumnos.get(position).getFALTA1().getINCIDENCIA()!=-1) || adapter.alumnos.get(position).getFALTA1()==null
        ){
            // True only when FALTA3 is set and its INCIDENCIA is not -2; null and -2 both fall
            // through to adding.
            if(adapter.alumnos.get(position).getFALTA3()!=null &&
               //SI EL ITEM ACTUAL TIENE ALGUNA FALTA APUNTADA ENTONCES ENVIAREMOS EL DIALOGO DE JUSTIFICACION DE FALTA...
               (adapter.alumnos.get(position).getFALTA3()==null ||
                (adapter.alumnos.get(position).getFALTA3()!=null &&
                 adapter.alumnos.get(position).getFALTA3().getINCIDENCIA()!=-2))
            )
            {
                if(adapter.pendiente) return; // Dia no pendiente
                else
                    adapter.showJustificarDialog(adapter.alumnos.get(position).getFALTA3(),0);
            }
            else{
                //SI EL ALUMNO TIENE YA ALGUNA FALTA NO SE PODRA APUNTAR OTRA FALTA...
                if(((adapter.alumnos.get(position).getFALTA2()!=null &&
                        adapter.alumnos.get(position).getFALTA2().getINCIDENCIA().intValue()!=adapter.auxiliar.getID()) ||
                        adapter.alumnos.get(position).getFALTA2()==null) &&
                   ((adapter.alumnos.get(position).getFALTA1()!=null &&
                        adapter.alumnos.get(position).getFALTA1().getINCIDENCIA().intValue()!=adapter.auxiliar.getID())||
                        adapter.alumnos.get(position).getFALTA1()==null) &&
                   ((adapter.alumnos.get(position).getFALTA4()!=null &&
                        adapter.alumnos.get(position).getFALTA4().getINCIDENCIA().intValue()!=adapter.auxiliar.getID())||
                        adapter.alumnos.get(position).getFALTA4()==null)
                )
                {
                    // Reached only if FALTA1, FALTA2 and FALTA4 each differ from auxiliar's ID or
                    // are empty. FALTA3 is not compared because it may be overwritten.
                    FaltaAlumnoItem alu = new FaltaAlumnoItem();

                    alu.setINCIDENCIA(adapter.auxiliar.getID());
                    alu.setORDEN(adapter.auxiliar.getORDEN());
                    alu.setTIPO(adapter.auxiliar.getTIPO());
                    alu.setDESCRIPCION(adapter.auxiliar.getDESCRIPCION());
                    alu.setINTSMSCONNECTED(1);
                    alu.setJUSTIFICANTE("");
                    alu.setFECHAJUSTIFI("");
                    alu.setBOMODIFICADO(true);
                    alu.setRESPONSABLES(String.valueOf(adapter.idProfesor));
                    alu.setIDPROFESOR(adapter.idProfesor);
                    alu.setABREV(adapter.auxiliar.getABREV());

                    // Example: with FALTA1 set and FALTA2 empty, a tap on slot 3 fills FALTA2 and
                    // calls renderFalta2, leaving FALTA3 untouched.
                    if (adapter.alumnos.get(position).getFALTA1() == null) {
                        adapter.alumnos.get(position).setFALTA1(alu);
                        adapter.renderFalta1(position);
                    }
                    else if(adapter.alumnos.get(position).getFALTA2()==null){
                        adapter.alumnos.get(position).setFALTA2(alu);
                        adapter.renderFalta2(position);
                    }
                    else{
                        // When slots 1 and 2 are full, the old FALTA3's DIA is copied so the
                        // replacement stays tied to the same class day.
                        if (adapter.alumnos.get(position).getFALTA3() != null) alu.setDIA(adapter.alumnos.get(position).getFALTA3().getDIA());
                        adapter.alumnos.get(position).setFALTA3(alu);
                        adapter.renderFalta3(position);
                    }

                    // The toast joins the student's NOMBRETOTAL and the incidence NOMBRE with a
                    // space.
                    Toast.makeText(adapter.context, adapter.alumnos.get(position).getNOMBRETOTAL()+" "+adapter.auxiliar.getNOMBRE(), Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(adapter.context, R.string.anotacionyaselec, Toast.LENGTH_SHORT).show();
                }
                // Runs after both the added and the rejected case; the dialog path returns before
                // it.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
