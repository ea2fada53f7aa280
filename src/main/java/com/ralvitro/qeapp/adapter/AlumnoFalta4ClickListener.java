/*
 * Handles a tap on the fourth absence slot of a student row in AlumnosPartesAdapter, changing the
 * adapter's shared alumnos list. The click is ignored while FALTA1 holds a -1 mark. A FALTA4 mark
 * other than -2 opens showJustificarDialog in mode 0, but only when pendiente is false and FALTA1
 * is set. Otherwise a mark from the selected auxiliar entry fills the first empty slot of FALTA1
 * to FALTA3, or replaces FALTA4, unless another slot already holds that incidence. The list is
 * then refreshed.
 */
package com.ralvitro.qeapp.adapter;

import android.view.View;
import android.widget.Toast;

import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.FaltaAlumnoItem;

class AlumnoFalta4ClickListener implements View.OnClickListener {

    final int position;
    final AlumnosPartesAdapter adapter;


    AlumnoFalta4ClickListener(AlumnosPartesAdapter adapter, int position){
        this.adapter=adapter;
        this.position=position;
    }

    public void onClick(View v) {
        //SI NO TIENE FALTA EN POSICION ANTERIOR O LA FALTA NO ESTA JUSTIFICADA... SALIMOS
        if((adapter.alumnos.get(position).getFALTA1()!=null &&
                adapter.alumnos.get(position).getFALTA1().getINCIDENCIA()!=-1) || adapter.alumnos.get(position).getFALTA1()==null
        ){
            // Passes when FALTA4 is set and its INCIDENCIA is not -2; empty and -2 slots go to the
            // add branch.
            if(adapter.alumnos.get(position).getFALTA4()!=null &&
               //SI EL ITEM ACTUAL TIENE ALGUNA FALTA APUNTADA ENTONCES ENVIAREMOS EL DIALOGO DE JUSTIFICACION DE FALTA...
               (adapter.alumnos.get(position).getFALTA4()==null ||
                (adapter.alumnos.get(position).getFALTA4()!=null &&
                 adapter.alumnos.get(position).getFALTA4().getINCIDENCIA()!=-2))
            )
            {
                // Stricter than the other slots: an existing FALTA4 opens no dialog when FALTA1 is
                // empty.
                if(adapter.pendiente || adapter.alumnos.get(position).getFALTA1()==null || (adapter.alumnos.get(position).getFALTA1()!=null && adapter.alumnos.get(position).getFALTA1().getINCIDENCIA()==-1)) return; // Dia no pendiente
                else
                    adapter.showJustificarDialog(adapter.alumnos.get(position).getFALTA4(),0);
            }
            else{
                //SI EL ALUMNO TIENE YA ALGUNA FALTA NO SE PODRA APUNTAR OTRA FALTA...
                if(((adapter.alumnos.get(position).getFALTA2()!=null &&
                        adapter.alumnos.get(position).getFALTA2().getINCIDENCIA().intValue()!=adapter.auxiliar.getID()) ||
                        adapter.alumnos.get(position).getFALTA2()==null) &&
                   ((adapter.alumnos.get(position).getFALTA3()!=null &&
                        adapter.alumnos.get(position).getFALTA3().getINCIDENCIA().intValue()!=adapter.auxiliar.getID())||
                        adapter.alumnos.get(position).getFALTA3()==null) &&
                   ((adapter.alumnos.get(position).getFALTA1()!=null &&
                        adapter.alumnos.get(position).getFALTA1().getINCIDENCIA().intValue()!=adapter.auxiliar.getID())||
                        adapter.alumnos.get(position).getFALTA1()==null)
                )
                {
                    // Built only after FALTA1, FALTA2 and FALTA3 each proved empty or different
                    // from auxiliar's ID. For example, FALTA2 at 3 with auxiliar ID 3 shows
                    // anotacionyaselec instead.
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

                    // Slots fill left to right: with FALTA1 and FALTA2 set and FALTA3 empty, a tap
                    // on slot 4 stores the mark in FALTA3 and redraws that slot.
                    if (adapter.alumnos.get(position).getFALTA1() == null) {
                        adapter.alumnos.get(position).setFALTA1(alu);
                        adapter.renderFalta1(position);
                    }
                    else if(adapter.alumnos.get(position).getFALTA2()==null){
                        adapter.alumnos.get(position).setFALTA2(alu);
                        adapter.renderFalta2(position);
                    }
                    else if(adapter.alumnos.get(position).getFALTA3()==null){
                        adapter.alumnos.get(position).setFALTA3(alu);
                        adapter.renderFalta3(position);
                    }
                    else{
                        // All three earlier slots are full, so FALTA4 is replaced, keeping the DIA
                        // of the -2 entry when one was there.
                        if (adapter.alumnos.get(position).getFALTA4() != null) alu.setDIA(adapter.alumnos.get(position).getFALTA4().getDIA());
                        adapter.alumnos.get(position).setFALTA4(alu);
                        adapter.renderFalta4(position);
                    }

                    Toast.makeText(adapter.context, adapter.alumnos.get(position).getNOMBRETOTAL()+" "+ adapter.auxiliar.getNOMBRE(), Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(adapter.context, R.string.anotacionyaselec, Toast.LENGTH_SHORT).show();
                }
                // Reached after either toast, so the row redraws even when nothing was added.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
