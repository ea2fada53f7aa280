/*
 * Carries one record of five Integer values, four strings, a Float and a Boolean, and can move
 * either by Java serialization or as an Android Parcel. The Parcel path is a fixed-order round
 * trip: writeToParcel emits the fields in one sequence, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same sequence, so the two must be edited together.
 * Nulls are written as placeholder values, so an unparceled copy never holds null in any field.
 */
package com.ralvitro.qeapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ContenidoNotaItem implements Serializable, Parcelable {

    /**
     * Fixed stream version for Java serialization. Changing it makes instances serialized earlier
     * fail to deserialize.
     */
    private static final long serialVersionUID = 5386815515865839821L;

    private Integer ID_CNT_ASIG; 
    private Integer ID_BLQ_ASIG; 
    private Integer ORDEN;
    private Integer ID_ADMON;
    private Integer MINIMO;
    private String BOLETIN;
    private String CONTENIDO;
    private String CONCRECION;
    private String ORDENBC;    
    private Float NOTACON;
    private Boolean BOMODIFICADO;

    public ContenidoNotaItem() {
    }

    public String getBOLETIN() {
        return BOLETIN;
    }

    public Boolean getBOMODIFICADO() {
        return BOMODIFICADO;
    }

    public String getCONCRECION() {
        return CONCRECION;
    }

    public String getCONTENIDO() {
        return CONTENIDO;
    }

    public Integer getID_ADMON() {
        return ID_ADMON;
    }

    public Integer getID_BLQ_ASIG() {
        return ID_BLQ_ASIG;
    }

    public Integer getID_CNT_ASIG() {
        return ID_CNT_ASIG;
    }

    public Integer getMINIMO() {
        return MINIMO;
    }

    public Float getNOTACON() {
        return NOTACON;
    }

    public Integer getORDEN() {
        return ORDEN;
    }

    public String getORDENBC() {
        return ORDENBC;
    }

    public void setBOLETIN(String BOLETIN) {
        this.BOLETIN = BOLETIN;
    }

    public void setBOMODIFICADO(Boolean BOMODIFICADO) {
        this.BOMODIFICADO = BOMODIFICADO;
    }

    public void setCONCRECION(String CONCRECION) {
        this.CONCRECION = CONCRECION;
    }

    public void setCONTENIDO(String CONTENIDO) {
        this.CONTENIDO = CONTENIDO;
    }

    public void setID_ADMON(Integer ID_ADMON) {
        this.ID_ADMON = ID_ADMON;
    }

    public void setID_BLQ_ASIG(Integer ID_BLQ_ASIG) {
        this.ID_BLQ_ASIG = ID_BLQ_ASIG;
    }

    public void setID_CNT_ASIG(Integer ID_CNT_ASIG) {
        this.ID_CNT_ASIG = ID_CNT_ASIG;
    }

    public void setMINIMO(Integer MINIMO) {
        this.MINIMO = MINIMO;
    }

    public void setNOTACON(Float NOTACON) {
        this.NOTACON = NOTACON;
    }

    public void setORDEN(Integer ORDEN) {
        this.ORDEN = ORDEN;
    }

    public void setORDENBC(String ORDENBC) {
        this.ORDENBC = ORDENBC;
    }     

    /**
     * Returns 0 because the parcel holds only primitives and strings, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name when it rebuilds the object from a Parcel.
     * createFromParcel hands the Parcel straight to the Parcel constructor below.
     */
    public static final Parcelable.Creator<ContenidoNotaItem> CREATOR = new Parcelable.Creator<ContenidoNotaItem>() {
        public ContenidoNotaItem createFromParcel(Parcel in) {
            return new ContenidoNotaItem(in);
        }

        public ContenidoNotaItem[] newArray(int size) {
            return null;
        }
    };

    /**
     * Writes eleven values in a fixed order: five ints, four strings, one float and one byte. Each
     * null is swapped for a placeholder so the read side always finds a value: 0 for the integers,
     * an empty string for the texts, -1.0 for NOTACON and 0 for BOMODIFICADO. For example, if
     * ORDEN and CONTENIDO are null, they come back as ORDEN 0 and CONTENIDO "".
     */
    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        if (ID_CNT_ASIG != null) {
            dest.writeInt( (int) ID_CNT_ASIG );
        }else {
            dest.writeInt( (int) 0);
        }
        if (ID_BLQ_ASIG != null) {
            dest.writeInt( (int) ID_BLQ_ASIG );
        }else {
            dest.writeInt( (int) 0);
        }
        if (ORDEN != null) {
            dest.writeInt( (int) ORDEN );
        }else {
            dest.writeInt( (int) 0);
        }
        if (ID_ADMON != null) {
            dest.writeInt( (int) ID_ADMON );
        }else {
            dest.writeInt( (int) 0);
        }
        if (MINIMO != null) {
            dest.writeInt( (int) MINIMO );
        }else {
            dest.writeInt( (int) 0);
        }
        if (BOLETIN != null) {
            dest.writeString( BOLETIN );
        }else {
            dest.writeString( "");
        }
        if (CONTENIDO != null) {
            dest.writeString( CONTENIDO );
        }else {
            dest.writeString( "");
        }
        if (CONCRECION != null) {
            dest.writeString( CONCRECION );
        }else {
            dest.writeString( "");
        }
        if (ORDENBC != null) {
            dest.writeString( ORDENBC );
        }else {
            dest.writeString( "");
        }
        if (NOTACON != null) {
            dest.writeFloat( NOTACON );
        }else {
            dest.writeFloat( -1F );
        }
        // The Boolean is encoded as one byte: true as 1, and both false and null as 0.
        if (BOMODIFICADO != null) {
            dest.writeByte( (byte) (BOMODIFICADO ? 1 : 0));
        }else {
            dest.writeByte( (byte) (0));
        }        
    }

    /**
     * Reads back in exactly the writer's order; any mismatch would shift every later value into
     * the wrong field or type. The int and float results are autoboxed into the wrapper fields.
     */
    public ContenidoNotaItem(Parcel dest) {
        this.ID_CNT_ASIG = dest.readInt();
        this.ID_BLQ_ASIG = dest.readInt();
        this.ORDEN = dest.readInt();
        this.ID_ADMON = dest.readInt();
        this.MINIMO = dest.readInt();
        this.BOLETIN = dest.readString();
        this.CONTENIDO = dest.readString();
        this.CONCRECION = dest.readString();
        this.ORDENBC = dest.readString();
        this.NOTACON = dest.readFloat();
        // Any nonzero byte reads as true, so a flag that was null when written comes back as
        // false.
        this.BOMODIFICADO = dest.readByte() != 0; 
    }
}
