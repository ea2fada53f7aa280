/*
 * Holds one record of two Long identifiers, six Integer fields and twelve strings, and can move by
 * Java serialization or as an Android Parcel. FECHA_CREACION, PIFECHA and TAMANIO_FICHERO are
 * plain strings and are never parsed or checked here. writeToParcel and the Parcel constructor,
 * reached through CREATOR, share a fixed sequence that does not follow the field declaration
 * order, so any added field must go in the same position in both. Nulls are written as 0 or an
 * empty string, so an unparceled copy never contains null.
 */
package com.ralvitro.qeapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DocumentacionItem implements Serializable, Parcelable {

    private Long IDDOCUMENTACION;
    private Long TID;
    /**
     * These are declared in this order but parceled as ESTADO, TIPO_FICHERO, CID, YEAR, ORDEN,
     * COLOR. The parcel order is the one that both sides must agree on.
     */
    private Integer ESTADO;
    private Integer TIPO_FICHERO;
    private Integer YEAR;
    private Integer ORDEN;
    private Integer COLOR;
    private Integer CID;

    private String NOMBRE;
    private String NOMBRE_FICHERO;
    private String RUTA;

    private String FECHA_CREACION;
    private String UNIDADQE;
    private String ETAPA;
    private String CURSO;
    private String CICLO;
    /**
     * Held as text like the other strings; nothing here converts it to a number.
     */
    private String TAMANIO_FICHERO;
    private String EXTENSION;

    private String PIFECHA;
    private String UNIDAD;

    /**
     * Leaves every field null, so getters return null until set. Only a parcel round trip replaces
     * those nulls with 0 or empty strings.
     */
    public DocumentacionItem() {
    }

    public String getCICLO() {
        return CICLO;
    }

    public Integer getCID() {
        return CID;
    }

    public Integer getCOLOR() {
        return COLOR;
    }

    public String getCURSO() {
        return CURSO;
    }

    public Integer getESTADO() {
        return ESTADO;
    }

    public String getETAPA() {
        return ETAPA;
    }

    public String getEXTENSION() {
        return EXTENSION;
    }

    public String getFECHA_CREACION() {
        return FECHA_CREACION;
    }

    public Long getIDDOCUMENTACION() {
        return IDDOCUMENTACION;
    }

    public String getNOMBRE() {
        return NOMBRE;
    }

    public String getNOMBRE_FICHERO() {
        return NOMBRE_FICHERO;
    }

    public Integer getORDEN() {
        return ORDEN;
    }

    public String getPIFECHA() {
        return PIFECHA;
    }

    public String getRUTA() {
        return RUTA;
    }

    public String getTAMANIO_FICHERO() {
        return TAMANIO_FICHERO;
    }

    public Long getTID() {
        return TID;
    }

    public Integer getTIPO_FICHERO() {
        return TIPO_FICHERO;
    }

    public String getUNIDAD() {
        return UNIDAD;
    }

    public String getUNIDADQE() {
        return UNIDADQE;
    }

    public Integer getYEAR() {
        return YEAR;
    }

    public void setCICLO(String CICLO) {
        this.CICLO = CICLO;
    }

    public void setCID(Integer CID) {
        this.CID = CID;
    }

    public void setCOLOR(Integer COLOR) {
        this.COLOR = COLOR;
    }

    public void setCURSO(String CURSO) {
        this.CURSO = CURSO;
    }

    public void setESTADO(Integer ESTADO) {
        this.ESTADO = ESTADO;
    }

    public void setETAPA(String ETAPA) {
        this.ETAPA = ETAPA;
    }

    public void setEXTENSION(String EXTENSION) {
        this.EXTENSION = EXTENSION;
    }

    public void setFECHA_CREACION(String FECHA_CREACION) {
        this.FECHA_CREACION = FECHA_CREACION;
    }

    public void setIDDOCUMENTACION(Long IDDOCUMENTACION) {
        this.IDDOCUMENTACION = IDDOCUMENTACION;
    }

    public void setNOMBRE(String NOMBRE) {
        this.NOMBRE = NOMBRE;
    }

    public void setNOMBRE_FICHERO(String NOMBRE_FICHERO) {
        this.NOMBRE_FICHERO = NOMBRE_FICHERO;
    }

    public void setORDEN(Integer ORDEN) {
        this.ORDEN = ORDEN;
    }

    public void setPIFECHA(String PIFECHA) {
        this.PIFECHA = PIFECHA;
    }

    public void setRUTA(String RUTA) {
        this.RUTA = RUTA;
    }

    public void setTAMANIO_FICHERO(String TAMANIO_FICHERO) {
        this.TAMANIO_FICHERO = TAMANIO_FICHERO;
    }

    public void setTID(Long TID) {
        this.TID = TID;
    }

    public void setTIPO_FICHERO(Integer TIPO_FICHERO) {
        this.TIPO_FICHERO = TIPO_FICHERO;
    }

    public void setUNIDAD(String UNIDAD) {
        this.UNIDAD = UNIDAD;
    }

    public void setUNIDADQE(String UNIDADQE) {
        this.UNIDADQE = UNIDADQE;
    }

    public void setYEAR(Integer YEAR) {
        this.YEAR = YEAR;
    }

    /**
     * Android reads this static field by name to rebuild instances. createFromParcel passes the
     * Parcel to the matching constructor below.
     */
    public static final Parcelable.Creator<DocumentacionItem> CREATOR = new Parcelable.Creator<DocumentacionItem>() {
        @Override
        public DocumentacionItem createFromParcel(Parcel in) {
            return new DocumentacionItem(in);
        }

        @Override
        public DocumentacionItem[] newArray(int size) {
            return null;
        }
    };

    /**
     * Returns 0 because the parcel carries only numbers and strings, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Emits twenty values in three groups: the two longs, then the twelve strings from NOMBRE to
     * UNIDAD, then six ints ending with COLOR. The read side has no field tags and relies only on
     * position. Swapping the first two writes here alone would give every unparceled copy its TID
     * as IDDOCUMENTACION, and the reverse.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null long is written as 0L, so after unparceling a missing identifier reads as 0 and
        // cannot be told apart from a real 0.
        if (IDDOCUMENTACION != null) {
            dest.writeLong(IDDOCUMENTACION);
        } else {
            dest.writeLong((long) 0);
        }
        if (TID != null) {
            dest.writeLong(TID);
        } else {
            dest.writeLong((long) 0);
        }
        // Null strings are written as empty strings, so the read side gets "" rather than null.
        // Code that tests these fields for null after a parcel round trip will not find null.
        if (NOMBRE != null) {
            dest.writeString(NOMBRE);
        } else {
            dest.writeString("");
        }
        if (NOMBRE_FICHERO != null) {
            dest.writeString(NOMBRE_FICHERO);
        } else {
            dest.writeString("");
        }
        if (RUTA != null) {
            dest.writeString(RUTA);
        } else {
            dest.writeString("");
        }
        if (FECHA_CREACION != null) {
            dest.writeString(FECHA_CREACION);
        } else {
            dest.writeString("");
        }
        if (UNIDADQE != null) {
            dest.writeString(UNIDADQE);
        } else {
            dest.writeString("");
        }
        if (ETAPA != null) {
            dest.writeString(ETAPA);
        } else {
            dest.writeString("");
        }
        if (CURSO != null) {
            dest.writeString(CURSO);
        } else {
            dest.writeString("");
        }
        if (CICLO != null) {
            dest.writeString(CICLO);
        } else {
            dest.writeString("");
        }
        if (TAMANIO_FICHERO != null) {
            dest.writeString(TAMANIO_FICHERO);
        } else {
            dest.writeString("");
        }
        if (EXTENSION != null) {
            dest.writeString(EXTENSION);
        } else {
            dest.writeString("");
        }
        if (PIFECHA != null) {
            dest.writeString(PIFECHA);
        } else {
            dest.writeString("");
        }
        if (UNIDAD != null) {
            dest.writeString(UNIDAD);
        } else {
            dest.writeString("");
        }
        // The int group starts here. CID is written third, right after TIPO_FICHERO, not last as
        // in the field declarations.
        if (ESTADO != null) {
            dest.writeInt((int) ESTADO);
        } else {
            dest.writeInt((int) 0);
        }
        if (TIPO_FICHERO != null) {
            dest.writeInt((int) TIPO_FICHERO);
        } else {
            dest.writeInt((int) 0);
        }
        if (CID != null) {
            dest.writeInt((int) CID);
        } else {
            dest.writeInt((int) 0);
        }
        if (YEAR != null) {
            dest.writeInt((int) YEAR);
        } else {
            dest.writeInt((int) 0);
        }
        if (ORDEN != null) {
            dest.writeInt((int) ORDEN);
        } else {
            dest.writeInt((int) 0);
        }
        if (COLOR != null) {
            dest.writeInt((int) COLOR);
        } else {
            dest.writeInt((int) 0);
        }
    }

    /**
     * Reads the twenty values back in the writer's order: longs, then strings, then ints. Each
     * number is autoboxed into its wrapper field.
     */
    public DocumentacionItem(Parcel dest) {
        this.IDDOCUMENTACION = dest.readLong();
        this.TID = dest.readLong();
        this.NOMBRE = dest.readString();
        this.NOMBRE_FICHERO = dest.readString();
        this.RUTA = dest.readString();
        this.FECHA_CREACION = dest.readString();
        this.UNIDADQE = dest.readString();
        this.ETAPA = dest.readString();
        this.CURSO = dest.readString();
        this.CICLO = dest.readString();
        this.TAMANIO_FICHERO = dest.readString();
        this.EXTENSION = dest.readString();
        this.PIFECHA = dest.readString();
        this.UNIDAD = dest.readString();
        this.ESTADO = dest.readInt();
        this.TIPO_FICHERO = dest.readInt();
        this.CID = dest.readInt();
        this.YEAR = dest.readInt();
        this.ORDEN = dest.readInt();
        this.COLOR = dest.readInt();
    }

}
