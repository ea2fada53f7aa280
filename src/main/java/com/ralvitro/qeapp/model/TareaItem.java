/*
 * Carries one task record as a plain data bean that Android can pass between components as a
 * Parcelable, and it also implements Serializable. Getters and setters expose the nullable boxed
 * fields. writeToParcel flattens them in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. Nulls do not survive the round trip: they
 * are written as an empty string or zero and come back as those values.
 */
package com.ralvitro.qeapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TareaItem implements Serializable, Parcelable {

    private String ASIGQE;
    private String DESCRIPCION;
    private String FECHACREACION;
    private String FECHAFINALIZACION;
    private Integer COMPLETADA;
    private Integer CID;
    private Integer IDRRI;
    private Integer TIPOTAREA;
    private Long ID;
    private Long IDRELACIONADO;
    private Long IDUSUARIO;
    private Integer SELECTED;

    /**
     * Used by the Android framework to rebuild instances from a Parcel and to size arrays of them;
     * it delegates to the protected Parcel constructor.
     */
    public static final Creator<TareaItem> CREATOR = new Creator<TareaItem>() {
        @Override
        public TareaItem createFromParcel(Parcel in) {
            return new TareaItem(in);
        }

        @Override
        public TareaItem[] newArray(int size) {
            return new TareaItem[size];
        }
    };

    public String getASIGQE() {
        return ASIGQE;
    }

    public Integer getCID() {
        return CID;
    }

    public Integer getCOMPLETADA() {
        return COMPLETADA;
    }

    public String getDESCRIPCION() {
        return DESCRIPCION;
    }

    public String getFECHACREACION() {
        return FECHACREACION;
    }

    public String getFECHAFINALIZACION() {
        return FECHAFINALIZACION;
    }

    public Long getID() {
        return ID;
    }

    public Long getIDRELACIONADO() {
        return IDRELACIONADO;
    }

    public Integer getIDRRI() {
        return IDRRI;
    }

    public Long getIDUSUARIO() {
        return IDUSUARIO;
    }

    public Integer getSELECTED() {
        return SELECTED;
    }

    public Integer getTIPOTAREA() {
        return TIPOTAREA;
    }

    public void setASIGQE(String ASIGQE) {
        this.ASIGQE = ASIGQE;
    }

    public void setCID(Integer CID) {
        this.CID = CID;
    }

    public void setCOMPLETADA(Integer COMPLETADA) {
        this.COMPLETADA = COMPLETADA;
    }

    public void setDESCRIPCION(String DESCRIPCION) {
        this.DESCRIPCION = DESCRIPCION;
    }

    public void setFECHACREACION(String FECHACREACION) {
        this.FECHACREACION = FECHACREACION;
    }

    public void setFECHAFINALIZACION(String FECHAFINALIZACION) {
        this.FECHAFINALIZACION = FECHAFINALIZACION;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public void setIDRELACIONADO(Long IDRELACIONADO) {
        this.IDRELACIONADO = IDRELACIONADO;
    }

    public void setIDRRI(Integer IDRRI) {
        this.IDRRI = IDRRI;
    }

    public void setIDUSUARIO(Long IDUSUARIO) {
        this.IDUSUARIO = IDUSUARIO;
    }

    public void setSELECTED(Integer SELECTED) {
        this.SELECTED = SELECTED;
    }

    public void setTIPOTAREA(Integer TIPOTAREA) {
        this.TIPOTAREA = TIPOTAREA;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them: four strings, four ints, three
     * longs, then one int. Changing either side alone shifts every later field and corrupts the
     * object.
     */
    protected TareaItem(Parcel in) {
        ASIGQE = in.readString();
        DESCRIPCION = in.readString();
        FECHACREACION = in.readString();
        FECHAFINALIZACION = in.readString();
        // Primitive reads are autoboxed, so these numeric fields are never null after unparceling;
        // a null COMPLETADA written as 0 reads back as Integer 0.
        COMPLETADA = in.readInt();
        CID = in.readInt();
        IDRRI = in.readInt();
        TIPOTAREA = in.readInt();
        ID = in.readLong();
        IDRELACIONADO = in.readLong();
        IDUSUARIO = in.readLong();
        SELECTED = in.readInt();
    }

    /**
     * No-argument constructor leaves every field null until the setters are used.
     */
    public TareaItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are replaced by an empty string, so a task parceled with DESCRIPCION null
        // is restored with an empty DESCRIPCION rather than null.
        if (ASIGQE != null) {
            dest.writeString(ASIGQE);
        } else {
            dest.writeString("");
        }
        if (DESCRIPCION != null) {
            dest.writeString(DESCRIPCION);
        } else {
            dest.writeString("");
        }
        if (FECHACREACION != null) {
            dest.writeString(FECHACREACION);
        } else {
            dest.writeString("");
        }
        if (FECHAFINALIZACION != null) {
            dest.writeString(FECHAFINALIZACION);
        } else {
            dest.writeString("");
        }
        if (COMPLETADA != null) {
            dest.writeInt(COMPLETADA);
        } else {
            dest.writeInt(0);
        }
        if (CID != null) {
            dest.writeInt(CID);
        } else {
            dest.writeInt(0);
        }
        if (IDRRI != null) {
            dest.writeInt(IDRRI);
        } else {
            dest.writeInt(0);
        }
        if (TIPOTAREA != null) {
            dest.writeInt(TIPOTAREA);
        } else {
            dest.writeInt(0);
        }
        // Missing ids are written as 0L, so a restored item cannot tell an unset ID from an ID of
        // zero.
        if (ID != null) {
            dest.writeLong(ID);
        } else {
            dest.writeLong(0);
        }
        if (IDRELACIONADO != null) {
            dest.writeLong(IDRELACIONADO);
        } else {
            dest.writeLong(0);
        }
        if (IDUSUARIO != null) {
            dest.writeLong(IDUSUARIO);
        } else {
            dest.writeLong(0);
        }
        if (SELECTED != null) {
            dest.writeInt(SELECTED);
        } else {
            dest.writeInt(0);
        }
    }
}
