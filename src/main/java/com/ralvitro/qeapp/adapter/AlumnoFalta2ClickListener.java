/*
 * Handles a tap on the second absence slot of a student row in AlumnosPartesAdapter, working on
 * the adapter's shared alumnos list. Nothing happens while FALTA1 holds a -1 mark. A FALTA2 mark
 * other than -2 opens showJustificarDialog in mode 0 unless pendiente is set. Otherwise a new mark
 * is built from the adapter's selected auxiliar entry, as long as no other slot holds that
 * incidence. It goes into FALTA1 when that slot is empty, and into FALTA2 otherwise.
 */
package com.ralvitro.qeapp.adapter;

import android.view.View;
import android.widget.Toast;

import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.FaltaAlumnoItem;

class AlumnoFalta2ClickListener implements View.OnClickListener {

    final int position;
    final AlumnosPartesAdapter adapter;

    AlumnoFalta2ClickListener(AlumnosPartesAdapter adapter,int position){
        this.adapter=adapter;
        this.position=position;
    }

    public void onClick(View v) {
        //SI NO TIENE FALTA EN POSICION ANTERIOR O LA FALTA NO ESTA JUSTIFICADA... SALIMOS
        if((adapter.alumnos.get(position).getFALTA1()!=null &&
                adapter.alumnos.get(position).getFALTA1().getINCIDENCIA()!=-1) || adapter.alumnos.get(position).getFALTA1()==null
        ){
            // Passes only for a set FALTA2 whose INCIDENCIA is not -2; an empty or -2 slot goes to
            // the add branch.
            if(adapter.alumnos.get(position).getFALTA2()!=null &&
               //SI EL ITEM ACTUAL TIENE ALGUNA FALTA APUNTADA ENTONCES ENVIAREMOS EL DIALOGO DE JUSTIFICACION DE FALTA...
               (adapter.alumnos.get(position).getFALTA2()==null ||
                (adapter.alumnos.get(position).getFALTA2()!=null &&
                 adapter.alumnos.get(position).getFALTA2().getINCIDENCIA()!=-2))
            )
            {
                if(adapter.pendiente) return; // Dia no pendiente
                else
                    adapter.showJustificarDialog(adapter.alumnos.get(position).getFALTA2(),0);
            }
            else{
                //SI EL ALUMNO TIENE YA ALGUNA FALTA NO SE PODRA APUNTAR OTRA FALTA...
                if(((adapter.alumnos.get(position).getFALTA1()!=null &&
                        adapter.alumnos.get(position).getFALTA1().getINCIDENCIA().intValue()!=adapter.auxiliar.getID()) ||
                        adapter.alumnos.get(position).getFALTA1()==null) &&
                    ((adapter.alumnos.get(position).getFALTA3()!=null &&
                            adapter.alumnos.get(position).getFALTA3().getINCIDENCIA().intValue()!=adapter.auxiliar.getID())||
                            adapter.alumnos.get(position).getFALTA3()==null) &&
                    ((adapter.alumnos.get(position).getFALTA4()!=null &&
                            adapter.alumnos.get(position).getFALTA4().getINCIDENCIA().intValue()!=adapter.auxiliar.getID())||
                            adapter.alumnos.get(position).getFALTA4()==null)
                ){
                    // The duplicate test compares auxiliar's ID with FALTA1, FALTA3 and FALTA4 and
                    // skips FALTA2, since that is the slot to replace. For example, FALTA1 at 7
                    // with auxiliar ID 7 gives the anotacionyaselec toast.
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

                    // Slots fill from the left: tapping slot 2 of a row with an empty FALTA1
                    // stores the mark in FALTA1 and redraws only that slot.
                    if (adapter.alumnos.get(position).getFALTA1() == null) {
                        adapter.alumnos.get(position).setFALTA1(alu);
                        adapter.renderFalta1(position);
                    }
                    else{
                        // Replaces whatever FALTA2 held, including a -2 entry, whose class day
                        // it keeps: deleting it then still deletes the mark the server holds.
                        if (adapter.alumnos.get(position).getFALTA2() != null) alu.setDIA(adapter.alumnos.get(position).getFALTA2().getDIA());
                        // FALTA1 is set here, so the new mark overwrites FALTA2.
                        adapter.alumnos.get(position).setFALTA2(alu);
                        adapter.renderFalta2(position);
                    }

                    Toast.makeText(adapter.context, adapter.alumnos.get(position).getNOMBRETOTAL()+" "+adapter.auxiliar.getNOMBRE(), Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(adapter.context, R.string.anotacionyaselec, Toast.LENGTH_SHORT).show();
                }
                // Refreshes the list after either toast; the dialog path does not reach this call.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
