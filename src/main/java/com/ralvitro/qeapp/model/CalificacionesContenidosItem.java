/*
 * Holds four strings and a long and serves as the element type of CalificacionItem's CONTENIDOS
 * list, parceled inside it. writeToParcel writes CONTENIDO, NOTA, CONCRECION, RESUMEN and IDINST
 * in that order, and the protected Parcel constructor reads them back in the same order, so nulls
 * return as "" and 0.
 */
package com.ralvitro.qeapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CalificacionesContenidosItem implements Serializable, Parcelable {

    private String CONTENIDO;
    private String NOTA;
    private String CONCRECION;
    private String RESUMEN;
    private Long IDINST;

    public CalificacionesContenidosItem() {
    }

    public String getCONCRECION() {
        return CONCRECION;
    }

    public String getCONTENIDO() {
        return CONTENIDO;
    }

    public Long getIDINST() {
        return IDINST;
    }

    public String getNOTA() {
        return NOTA;
    }

    public String getRESUMEN() {
        return RESUMEN;
    }

    public void setCONCRECION(String cONCRECION) {
        CONCRECION = cONCRECION;
    }

    public void setCONTENIDO(String cONTENIDO) {
        CONTENIDO = cONTENIDO;
    }

    public void setIDINST(Long iDINST) {
        IDINST = iDINST;
    }

    public void setNOTA(String nOTA) {
        NOTA = nOTA;
    }

    public void setRESUMEN(String rESUMEN) {
        RESUMEN = rESUMEN;
    }

    /**
     * Android uses this CREATOR to rebuild elements when the parent list is read from a Parcel;
     * newArray supplies a typed array of the requested size.
     */
    public static final Creator<CalificacionesContenidosItem> CREATOR = new Parcelable.Creator<CalificacionesContenidosItem>() {
        @Override
        public CalificacionesContenidosItem createFromParcel(Parcel in) {
            return new CalificacionesContenidosItem(in);
        }

        @Override
        public CalificacionesContenidosItem[] newArray(int size) {
            return new CalificacionesContenidosItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each null string is written as "" and a null IDINST as 0L, so the reader never sees null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (CONTENIDO != null) {
            parcel.writeString(CONTENIDO);
        }else{parcel.writeString("");};
        if (NOTA != null) {
            parcel.writeString(NOTA);
        }else{parcel.writeString("");}
        ;
        if (CONCRECION != null) {
            parcel.writeString(CONCRECION);
        }else{parcel.writeString("");}
        ;
        if (RESUMEN != null) {
            parcel.writeString(RESUMEN);
        }else{parcel.writeString("");}
        ;
        if (IDINST != null) {
            parcel.writeLong(IDINST);
        } else {
            parcel.writeLong(0);
        }
    }

    /**
     * Reached through CREATOR; the read order must stay identical to writeToParcel, or every later
     * value lands in the wrong field.
     */
    protected CalificacionesContenidosItem(Parcel in) {
        CONTENIDO = in.readString();
        NOTA = in.readString();
        CONCRECION = in.readString();
        RESUMEN = in.readString();
        IDINST = in.readLong();
    }

}
