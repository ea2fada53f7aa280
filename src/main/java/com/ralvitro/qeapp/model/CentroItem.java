/*
 * Mutable holder for one record of three Integer fields, three String fields and a nested
 * PoliticaPrivacidad reference. Every member is a plain getter or setter that stores or returns
 * the value unchanged, with no checks.
 */
package com.ralvitro.qeapp.model;

public class CentroItem {

    private Integer ID;
    private Integer CID;
    private String COLEGIO;
    private Integer COLOR;
    private String permisosConsulta;
    private String permisosModifica;
    /**
     * Holds the object reference as given. The setter and getter pass that same reference in and
     * out, so changes made through it are seen by every holder of it.
     */
    private PoliticaPrivacidad politicaPrivacidad;

    /**
     * Leaves every field null, so each getter returns null until its setter runs.
     */
    public CentroItem() {
    }

    public Integer getCID() {
        return CID;
    }

    public String getCOLEGIO() {
        return COLEGIO;
    }

    public Integer getCOLOR() {
        return COLOR;
    }

    public Integer getID() {
        return ID;
    }

    public String getPermisosConsulta() {
        return permisosConsulta;
    }

    public String getPermisosModifica() {
        return permisosModifica;
    }

    public PoliticaPrivacidad getPoliticaPrivacidad() {
        return politicaPrivacidad;
    }

    public void setCID(Integer CID) {
        this.CID = CID;
    }

    public void setCOLEGIO(String COLEGIO) {
        this.COLEGIO = COLEGIO;
    }

    public void setCOLOR(Integer COLOR) {
        this.COLOR = COLOR;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public void setPermisosConsulta(String permisosConsulta) {
        this.permisosConsulta = permisosConsulta;
    }

    public void setPermisosModifica(String permisosModifica) {
        this.permisosModifica = permisosModifica;
    }

    public void setPoliticaPrivacidad(PoliticaPrivacidad politicaPrivacidad) {
        this.politicaPrivacidad = politicaPrivacidad;
    }

}
