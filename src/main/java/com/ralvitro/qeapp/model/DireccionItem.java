/*
 * Holds one record with a Long ID, five Integer fields and four strings, and can move by Java
 * serialization or as an Android Parcel. The two convenience constructors fill the core fields and
 * set SELECCIONADO to 0. writeToParcel and the Parcel constructor, reached through CREATOR, must
 * list the ten fields in the same order. Every null is written as a placeholder, so an unparceled
 * copy holds 0 or an empty string instead of null.
 */
package com.ralvitro.qeapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DireccionItem implements Serializable, Parcelable{
    
    private Long ID;        
    private Integer TIPO;
    private Integer SELECCIONADO;
    
    private String NOMBRE;
    private String NOMBREVISIBLE;
    private String IMAGEN;
    private String UNIDADQE;
    private Integer LEIDO;
    private Integer OCULTO;
    private Integer CID;
    
    /**
     * Leaves every field null, including SELECCIONADO, unlike the other two non-parcel
     * constructors.
     */
    public DireccionItem(){
        
    }
    
    /**
     * Sets SELECCIONADO to 0 and leaves UNIDADQE, LEIDO, OCULTO and CID null. Those nulls become 0
     * or an empty string if the object is parceled.
     */
    public DireccionItem(Long ID, String nombre, String nombreVisible, String imagen, Integer tipo){
        this.ID = ID;
        this.TIPO = tipo;
        this.NOMBRE = nombre;
        this.NOMBREVISIBLE = nombreVisible;
        this.IMAGEN = imagen;
        this.SELECCIONADO = 0;
    }
    
    /**
     * Works like the five-argument constructor but also stores UNIDADQE.
     */
    public DireccionItem(Long ID, String nombre, String nombreVisible, String imagen, Integer tipo, String unidadqe){
        this.ID = ID;
        this.TIPO = tipo;
        this.NOMBRE = nombre;
        this.NOMBREVISIBLE = nombreVisible;
        this.IMAGEN = imagen;
        this.SELECCIONADO = 0;
        this.UNIDADQE = unidadqe;
    }
    
    public Integer getCID() {
        return CID;
    }

    public Long getID() {
        return ID;
    }

    public String getIMAGEN() {
        return IMAGEN;
    }

    public Integer getLEIDO() {
        return LEIDO;
    }

    public String getNOMBRE() {
        return NOMBRE;
    }

    public String getNOMBREVISIBLE() {
        return NOMBREVISIBLE;
    }

    public Integer getOCULTO() {
        return OCULTO;
    }

    public Integer getSELECCIONADO() {
        return SELECCIONADO;
    }

    public Integer getTIPO() {
        return TIPO;
    }

    public String getUNIDADQE() {
        return UNIDADQE;
    }

    public void setCID(Integer CID) {
        this.CID = CID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public void setIMAGEN(String IMAGEN) {
        this.IMAGEN = IMAGEN;
    }

    public void setLEIDO(Integer LEIDO) {
        this.LEIDO = LEIDO;
    }

    public void setNOMBRE(String NOMBRE) {
        this.NOMBRE = NOMBRE;
    }

    public void setNOMBREVISIBLE(String NOMBREVISIBLE) {
        this.NOMBREVISIBLE = NOMBREVISIBLE;
    }

    public void setOCULTO(Integer OCULTO) {
        this.OCULTO = OCULTO;
    }

    public void setSELECCIONADO(Integer SELECCIONADO) {
        this.SELECCIONADO = SELECCIONADO;
    }

    public void setTIPO(Integer TIPO) {
        this.TIPO = TIPO;
    }

    public void setUNIDADQE(String UNIDADQE) {
        this.UNIDADQE = UNIDADQE;
    }   

    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * Android looks this field up by name when unparceling. createFromParcel delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<DireccionItem> CREATOR = new Parcelable.Creator<DireccionItem>() {
        public DireccionItem createFromParcel(Parcel in) {
            return new DireccionItem(in);
        }

        public DireccionItem[] newArray(int size) {
            return null;
        }
    };

    /**
     * Writes ten values in order: ID as a long, TIPO and SELECCIONADO as ints, the four strings,
     * then LEIDO, OCULTO and CID as ints. A null number becomes 0 and a null string becomes empty.
     * So an entry with a null ID is read back with ID 0, which cannot be told apart from a real 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        if ( ID != null){
            dest.writeLong( (long)  ID);
        }else {
            dest.writeLong( (long) 0);
        }
        if ( TIPO != null){
            dest.writeInt( (int)  TIPO);
        }else {
            dest.writeInt( (int) 0);
        }
        if (SELECCIONADO != null) {
            dest.writeInt( (int) SELECCIONADO );
        }else {
            dest.writeInt( (int) 0);
        }        
        if (NOMBRE != null) {
            dest.writeString( NOMBRE );
        }else {
            dest.writeString( "");
        }
        if (NOMBREVISIBLE != null) {
            dest.writeString( NOMBREVISIBLE );
        }else {
            dest.writeString( "");
        }
        if (IMAGEN != null) {
            dest.writeString( IMAGEN );
        }else {
            dest.writeString( "");
        }
        if (UNIDADQE != null) {
            dest.writeString( UNIDADQE );
        }else {
            dest.writeString( "");
        }        
        if (LEIDO != null) {
            dest.writeInt( (int) LEIDO );
        }else {
            dest.writeInt( (int) 0);
        }
        if (OCULTO != null) {
            dest.writeInt( (int) OCULTO );
        }else {
            dest.writeInt( (int) 0);
        }
        if (CID != null) {
            dest.writeInt( (int) CID );
        }else {
            dest.writeInt( (int) 0);
        }        
    }
    
    /**
     * Reads in the writer's order; reordering either side shifts values into the wrong fields. The
     * numbers are autoboxed, so no field is null afterwards.
     */
    public DireccionItem(Parcel dest) {
        this.ID = dest.readLong();
        this.TIPO = dest.readInt();
        this.SELECCIONADO = dest.readInt();
        this.NOMBRE = dest.readString();
        this.NOMBREVISIBLE = dest.readString();
        this.IMAGEN = dest.readString();
        this.UNIDADQE = dest.readString();
        this.LEIDO = dest.readInt();
        this.OCULTO = dest.readInt();
        this.CID = dest.readInt();        
    }
}
