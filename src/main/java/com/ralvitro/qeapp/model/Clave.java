/*
 * Mutable holder for one record of seven Integer fields and four String fields. The getters and
 * setters store and return values unchanged, with no checks. No method depends on another, so
 * fields can be set in any order.
 */
package com.ralvitro.qeapp.model;

public class Clave {

    private Integer ACTIVA;
    /**
     * This is the only field with an initial value. A fresh instance reports 0 here, while every
     * other getter returns null until its setter runs.
     */
    private Integer ASISTENCIA = 0;
    private Integer CID;
    private String CLAVE;
    private Integer MANTENIMIENTO;
    /**
     * This is an Integer rather than an int, so a caller that unboxes it must handle null first.
     */
    private Integer maxSizeFicheros;
    private String RUTA;
    private String rutaFicherosQe;
    private String TEXTO;
    private Integer VERSION;
    private Integer YEAR;

    public Clave() {
    }

    public Integer getACTIVA() {
        return ACTIVA;
    }

    public Integer getASISTENCIA() {
        return ASISTENCIA;
    }

    public Integer getCID() {
        return CID;
    }

    public String getCLAVE() {
        return CLAVE;
    }

    public Integer getMANTENIMIENTO() {
        return MANTENIMIENTO;
    }

    public Integer getMaxSizeFicheros() {
        return maxSizeFicheros;
    }

    public String getRUTA() {
        return RUTA;
    }

    public String getRutaFicherosQe() {
        return rutaFicherosQe;
    }

    public String getTEXTO() {
        return TEXTO;
    }

    public Integer getVERSION() {
        return VERSION;
    }

    public Integer getYEAR() {
        return YEAR;
    }

    public void setACTIVA(Integer ACTIVA) {
        this.ACTIVA = ACTIVA;
    }

    /**
     * Accepts null, which replaces the default 0, so getASISTENCIA can return null after this
     * call.
     */
    public void setASISTENCIA(Integer ASISTENCIA) {
        this.ASISTENCIA = ASISTENCIA;
    }

    public void setCID(Integer CID) {
        this.CID = CID;
    }

    public void setCLAVE(String CLAVE) {
        this.CLAVE = CLAVE;
    }

    public void setMANTENIMIENTO(Integer MANTENIMIENTO) {
        this.MANTENIMIENTO = MANTENIMIENTO;
    }

    public void setMaxSizeFicheros(Integer maxSizeFicheros) {
        this.maxSizeFicheros = maxSizeFicheros;
    }

    public void setRUTA(String RUTA) {
        this.RUTA = RUTA;
    }

    public void setRutaFicherosQe(String rutaFicherosQe) {
        this.rutaFicherosQe = rutaFicherosQe;
    }

    public void setTEXTO(String TEXTO) {
        this.TEXTO = TEXTO;
    }

    public void setVERSION(Integer VERSION) {
        this.VERSION = VERSION;
    }

    public void setYEAR(Integer YEAR) {
        this.YEAR = YEAR;
    }
    
}
