/*
 * Holds a privacy policy's version, acceptance flag, date and text as a plain bean with getters
 * and setters.
 */
package com.ralvitro.qeapp.model;

import java.util.Date;

public class PoliticaPrivacidad {

    private Integer version, aceptada;
    private Date fecha;
    private String contenido;

    /**
     * A new instance reports version 0 and aceptada 0, with fecha and contenido null until they
     * are set.
     */
    public PoliticaPrivacidad(){
        this.version = 0;
        this.aceptada = 0;
        this.fecha = null;
        this.contenido = null;
    }

    public Integer getAceptada() {
        return aceptada;
    }

    public String getContenido() {
        return contenido;
    }

    public Date getFecha() {
        return fecha;
    }

    public Integer getVersion() {
        return version;
    }

    public void setAceptada(Integer aceptada) {
        this.aceptada = aceptada;
    }

    public void setContenido(String contenido) {
        this.contenido = contenido;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}
