/*
 * Holds one time slot with its start and end kept as text, a duration in minutes, a subject, a
 * comment, a signing flag and a type that starts at 0. The two date getters parse the stored start
 * or end text with the shared pattern each time they are called.
 */
package com.ralvitro.qeapp.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TramoItem implements Serializable {

    private String strInicio;
    private String strFin;
    private Long minutos;
    private String asunto;
    private String comentario;
    private boolean firmar;
    private Integer tipo = 0;

    /**
     * Pattern is day/month/year followed by 24-hour hour and minute, so stored strings must use
     * that exact layout to parse.
     */
    SimpleDateFormat fm = new SimpleDateFormat("dd/MM/yyyy HH:mm");

    public String getAsunto() {
        return asunto;
    }

    public String getComentario() {
        return comentario;
    }

    public Date getDateHoraFin() {
        // On a ParseException the stack trace is printed and null is returned, so callers must
        // check the result before using it.
        try {
            return fm.parse(strFin);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Date getDateHoraInicio() {
        try {
            return fm.parse(strInicio);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Long getMinutos() {
        return minutos;
    }

    public String getStrFin() {
        return strFin;
    }

    public String getStrInicio() {
        return strInicio;
    }

    public Integer getTipo() {
        return tipo;
    }

    public boolean isFirmar() {
        return firmar;
    }

    public void setAsunto(String asunto) {
        this.asunto = asunto;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public void setFirmar(boolean firmar) {
        this.firmar = firmar;
    }

    public void setMinutos(Long minutos) {
        this.minutos = minutos;
    }

    public void setStrFin(String strFin) {
        this.strFin = strFin;
    }

    public void setStrInicio(String strInicio) {
        this.strInicio = strInicio;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

}
