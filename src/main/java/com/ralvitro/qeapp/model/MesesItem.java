/*
 * Builds the month entries offered for selection. getMeses produces twelve entries, from the
 * current month back through the previous eleven, each dated on its month's last day and labelled
 * with the month name from arr_meses plus the year. rellenaNombres recomputes those labels for
 * items whose dates are already set. firmado and mesActual start false and are left for callers to
 * set.
 */
package com.ralvitro.qeapp.model;

import android.content.Context;

import com.ralvitro.qeapp.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MesesItem {

    Date fecha;
    String nombre;
    Boolean firmado, mesActual;

    public MesesItem(){
        this.firmado = false;
        this.mesActual = false;
    }


    public static List<MesesItem> getMeses(Context context){

        List<MesesItem> lstMeses = new ArrayList<>();
        String[] vMeses = context.getResources().getStringArray(R.array.arr_meses);

        //Partimos del mes actual
        Calendar c = Calendar.getInstance();
        // Starting on the 1st keeps the month steps exact. From the 31st, adding a month clamps to
        // the 30th of a 30-day month, and stepping back a day would then give the 29th instead of
        // the last day.
        c.set(Calendar.DAY_OF_MONTH, 1);    //Desde el 1 del mes

        Calendar cAux = Calendar.getInstance();
        for(int i=0;i<12;i++) {

            //Rellenama cAux para obtener el último día del mes
            cAux.setTime(c.getTime());

            // Only the date moves. The time of day stays as it was when Calendar.getInstance was
            // called.
            cAux.add(Calendar.MONTH, 1); //Día primer del mes siguiente
            cAux.add(Calendar.DAY_OF_MONTH, -1); //Último día del mes actual

            MesesItem mes = new MesesItem();
            mes.setFecha(cAux.getTime());

            //Month es zero based: 0-> Enero
            int month = cAux.get(Calendar.MONTH), year = cAux.get(Calendar.YEAR);
            // vMeses is indexed by the zero-based month, so arr_meses needs twelve entries in
            // calendar order. For example, month 0 takes the first entry, labelled as "<name>
            // (<year>)".
            mes.setNombre(String.format("%s (%d)",  vMeses[month], year));

            //Añadimos a la lista
            lstMeses.add(mes);

            //Back un mes
            c.add(Calendar.MONTH, -1);

        }

        return lstMeses;

    }


    public static void rellenaNombres(Context context, List<MesesItem> items){

        String[] vMeses = context.getResources().getStringArray(R.array.arr_meses);

        Calendar c = Calendar.getInstance();

        for(MesesItem item : items){

            // A null fecha makes setTime throw NullPointerException, so every item needs a date
            // before this runs.
            c.setTime( item.getFecha());
            int month = c.get(Calendar.MONTH), year = c.get(Calendar.YEAR);
            item.setNombre(String.format("%s (%d)",  vMeses[month], year));

        }

    }

    public Date getFecha() {
        return fecha;
    }

    public Boolean getFirmado() {
        return firmado;
    }

    public Boolean getMesActual() {
        return mesActual;
    }

    public String getNombre() {
        return nombre;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public void setFirmado(Boolean firmado) {
        this.firmado = firmado;
    }

    public void setMesActual(Boolean mesActual) {
        this.mesActual = mesActual;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
