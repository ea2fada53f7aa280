/*
 * Mutable holder for four strings, two Long ids, a Boolean flag and an Integer, exposed through
 * plain getters and setters. It can travel between Android components as a Parcelable:
 * writeToParcel flattens the fields in a fixed order and the Parcel constructor reads them back in
 * that same order. Null fields are written as empty strings or zeros, so after a round trip they
 * come back as "" or 0 rather than null.
 */
package com.ralvitro.qeapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AdjuntoItem implements Serializable, Parcelable {

    private String NOMBRE;
    private String TAMANIO;
    private String EXTENSION;
    private String PATH;
    private Long   IDMENSAJE;
    private Long   IDMENSAJEREL;
    private Boolean MODIFICABLE;
    private Integer CID;

    /**
     * @return the CID
     */
    public Integer getCID() {
        return CID;
    }

    public AdjuntoItem(){

    }

    /**
     * @return the EXTENSION
     */
    public String getEXTENSION() {
        return EXTENSION;
    }

    /**
     * @return the iDMENSAJE
     */
    public Long getIDMENSAJE() {
        return IDMENSAJE;
    }

    /**
     * @return the iDMENSAJEREL
     */
    public Long getIDMENSAJEREL() {
        return IDMENSAJEREL;
    }

    /**
     * @return the NOMBRE
     */
    public String getNOMBRE() {
        return NOMBRE;
    }

    /**
     * @return the PATH
     */
    public String getPATH() {
        return PATH;
    }

    /**
     * @return the TAMANIO
     */
    public String getTAMANIO() {
        return TAMANIO;
    }

    /**
     * @return the mODIFICABLE
     */
    public Boolean isMODIFICABLE() {
        return MODIFICABLE;
    }

    /**
     * @param cID the CID to set
     */
    public void setCID(Integer cID) {
        CID = cID;
    }

    /**
     * @param eXTENSION the EXTENSION to set
     */
    public void setEXTENSION(String eXTENSION) {
        EXTENSION = eXTENSION;
    }

    /**
     * @param iDMENSAJE the iDMENSAJE to set
     */
    public void setIDMENSAJE(Long iDMENSAJE) {
        IDMENSAJE = iDMENSAJE;
    }

    /**
     * @param iDMENSAJEREL the iDMENSAJEREL to set
     */
    public void setIDMENSAJEREL(Long iDMENSAJEREL) {
        IDMENSAJEREL = iDMENSAJEREL;
    }

    /**
     * @param mODIFICABLE the mODIFICABLE to set
     */
    public void setMODIFICABLE(Boolean mODIFICABLE) {
        MODIFICABLE = mODIFICABLE;
    }

    /**
     * @param nOMBRE the NOMBRE to set
     */
    public void setNOMBRE(String nOMBRE) {
        NOMBRE = nOMBRE;
    }

    /**
     * @param pATH the PATH to set
     */
    public void setPATH(String pATH) {
        PATH = pATH;
    }

    /**
     * @param tAMANIO the TAMANIO to set
     */
    public void setTAMANIO(String tAMANIO) {
        TAMANIO = tAMANIO;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here (NOMBRE, TAMANIO, EXTENSION, PATH, IDMENSAJE, IDMENSAJEREL,
     * MODIFICABLE, CID) must match the read order in the Parcel constructor exactly. Reordering or
     * adding a field on only one side shifts every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel pc, int i) {
        if(NOMBRE != null)
            pc.writeString(NOMBRE);
        else
            pc.writeString("");
        if(TAMANIO != null)
            pc.writeString(TAMANIO);
        else
            pc.writeString("");
        if(EXTENSION != null)
            pc.writeString(EXTENSION);
        else
            pc.writeString("");
        if(PATH != null)
            pc.writeString(PATH);
        else
            pc.writeString("");
        // A null id is written as 0, so once read back it cannot be told apart from a real id of
        // 0.
        if(IDMENSAJE != null)
            pc.writeLong(IDMENSAJE.longValue());
        else
            pc.writeLong(0);
        if(IDMENSAJEREL != null)
            pc.writeLong(IDMENSAJEREL.longValue());
        else
            pc.writeLong(0);
        // The Boolean is packed as one byte, 1 for true and 0 for false or null. On reading, any
        // non-zero byte becomes true.
        if(MODIFICABLE != null)
            pc.writeByte((byte) (MODIFICABLE ? 1 : 0));
        else
            pc.writeByte((byte) (0));
        if(CID != null)
            pc.writeInt(CID);
        else
            pc.writeInt(0);
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel, and it delegates to the Parcel
     * constructor below.
     */
    public static final Parcelable.Creator<AdjuntoItem> CREATOR = new Parcelable.Creator<AdjuntoItem>() {
        public AdjuntoItem createFromParcel(Parcel in) {
            return new AdjuntoItem(in);
        }

        public AdjuntoItem[] newArray(int size) {
            return null;
        }

    };

    /**
     * Reads the fields in the order writeToParcel wrote them. A null string that was written as ""
     * comes back as "", and a null number comes back as 0.
     */
    public AdjuntoItem(Parcel in) {
        NOMBRE = in.readString();
        TAMANIO = in.readString();
        EXTENSION = in.readString();
        PATH = in.readString();
        IDMENSAJE = in.readLong();
        IDMENSAJEREL = in.readLong();
        MODIFICABLE = in.readByte() != 0;
        CID = in.readInt();
    }

    /**
     * The arguments map in order to EXTENSION, NOMBRE, TAMANIO and CID, which is not the field
     * declaration order. PATH, both ids and MODIFICABLE stay null.
     */
    public AdjuntoItem(String string, String string2, String string3, Integer cid) {
        EXTENSION = string;
        NOMBRE = string2;
        TAMANIO = string3;
        CID = cid;
    }
}
