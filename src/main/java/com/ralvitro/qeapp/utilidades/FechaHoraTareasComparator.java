package com.ralvitro.qeapp.utilidades;

import com.ralvitro.qeapp.model.TareaItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Orders tasks by their creation date and time (FECHACREACION, "dd/MM/yyyy HH:mm"), newest first.
 * Tasks whose date can't be read go last.
 */
public class FechaHoraTareasComparator implements Comparator<TareaItem> {

    @Override
    public int compare(TareaItem tarea1, TareaItem tarea2) {
        Date fecha1 = leerFecha(tarea1.getFECHACREACION());
        Date fecha2 = leerFecha(tarea2.getFECHACREACION());
        if (fecha1 == null || fecha2 == null) {
            return (fecha1 == null ? 1 : 0) - (fecha2 == null ? 1 : 0);
        }
        return fecha2.compareTo(fecha1);
    }

    private static Date leerFecha(String fecha) {
        if (fecha == null || fecha.isEmpty()) return null;
        try {
            return new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(fecha);
        } catch (ParseException e) {
            return null;
        }
    }
}
