/*
 * Holds a record of integer, long, string and boolean values plus a nested list of further
 * CalendarioItem objects, exposed through plain getters and setters, and moves it between Android
 * components as a Parcelable (it is also Serializable). writeToParcel and the private Parcel
 * constructor form a pair: the constructor reads every field back in exactly the order and width
 * that writeToParcel wrote it, so adding, removing or reordering a field means changing both in
 * step. On write, nulls are replaced by 0, an empty string, an empty list or false, so an item
 * rebuilt from a Parcel has no null fields. The EVENTOS children are parceled recursively through
 * the same pair of methods.
 */
package com.ralvitro.qeapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CalendarioItem implements  Serializable, Parcelable {

    /**
     * Fixes the stream version for Java serialization; changing it makes objects serialized under
     * the old value fail to deserialize.
     */
    private static final long serialVersionUID = 8040663181192125329L;
    /**
     * Each Integer field here may be null; writeToParcel writes 0 in its place, so after a Parcel
     * round trip a null and a real 0 cannot be told apart.
     */
    private Integer ID;
    private Integer CID;
    private Integer YEAR;
    private Integer AMBITO;
    private Integer REALIZADA;
    private Integer LECTIVO;
    private Integer TIPOPROPIETARIO;
    private Integer TIPOEVENTO;
    private Integer DIA;
    /**
     * String fields may be null; writeToParcel writes "" for null, so they come back from a Parcel
     * as empty strings.
     */
    private String FECHA;
    private String AMBITOSTR;
    private String DESCRIPCION;
    private String UNIDADQE;
    private String UNIDADQESTR;
    private String ETAPA;
    private String IDDESCRIPCION;
    private String INICIO;
    private String NOMBRE;
    private String MES;
    private String FIN;
    private String CREACION;
    private String MODIFICADO;
    private String ASUNTO;
    /**
     * Long fields may be null; writeToParcel writes 0L for null, so they come back from a Parcel
     * as 0.
     */
    private Long IDEVENTO;
    private Long IDCALENDARIO;
    private Long IDPROPIETARIO;
    private Long COLOR;
    /**
     * Child items of the same type; Parcel.writeList writes each element with its class name, and
     * readList rebuilds it through CREATOR, so deeper levels of EVENTOS are parceled recursively.
     */
    private List<CalendarioItem> EVENTOS;
    /**
     * A null value is written as byte 0 and therefore reads back as false.
     */
    private Boolean ALLDAY;
    private String IMAGEN;
    private String HORA;
    /**
     * CABECERA and ISADJUNTOS sit at the very end of the Parcel layout, after the list, ALLDAY,
     * IMAGEN and HORA, in both writeToParcel and the constructor.
     */
    private Integer CABECERA;
    private Integer ISADJUNTOS;

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel;
     * createFromParcel hands the Parcel to the private constructor, which is the only path that
     * uses it.
     */
    public static final Creator<CalendarioItem> CREATOR = new Parcelable.Creator<CalendarioItem>() {
        public CalendarioItem createFromParcel(Parcel in) {
            return new CalendarioItem(in);
        }

        public CalendarioItem[] newArray(int size) {
            return null;
        }
    };

    /**
     * Reads fields in the same sequence and width that writeToParcel uses; for example, if it
     * wrote ID=0 then CID=7 as ints, reading CID before ID would swap them, and reading a long
     * where an int was written would shift every later field.
     */
    private CalendarioItem(Parcel parcel) {

        ID = parcel.readInt();
        CID = parcel.readInt();
        YEAR = parcel.readInt();
        AMBITO = parcel.readInt();
        REALIZADA = parcel.readInt();
        LECTIVO = parcel.readInt();
        TIPOPROPIETARIO = parcel.readInt();
        TIPOEVENTO = parcel.readInt();
        DIA = parcel.readInt();
        FECHA = parcel.readString();
        AMBITOSTR = parcel.readString();
        DESCRIPCION = parcel.readString();
        UNIDADQE = parcel.readString();
        UNIDADQESTR = parcel.readString();
        ETAPA = parcel.readString();
        IDDESCRIPCION = parcel.readString();
        INICIO = parcel.readString();
        NOMBRE = parcel.readString();
        MES = parcel.readString();
        FIN = parcel.readString();
        CREACION = parcel.readString();
        MODIFICADO = parcel.readString();
        ASUNTO = parcel.readString();
        IDEVENTO = parcel.readLong();
        IDCALENDARIO = parcel.readLong();
        IDPROPIETARIO = parcel.readLong();
        COLOR = parcel.readLong();
        // EVENTOS has no initializer, so a new list is created here for readList to append the
        // decoded children into; the class loader lets readList find CalendarioItem's CREATOR.
        if (EVENTOS == null) {EVENTOS = new ArrayList<>();}
        parcel.readList(EVENTOS,CalendarioItem.class.getClassLoader());
        // Any non-zero byte counts as true; writeToParcel only ever writes 1 or 0.
        ALLDAY = parcel.readByte() != 0;
        IMAGEN = parcel.readString();
        HORA = parcel.readString();
        CABECERA = parcel.readInt();
        ISADJUNTOS = parcel.readInt();
    }

    /**
     * Leaves every field null, including EVENTOS, so getEVENTOS returns null until setEVENTOS is
     * called or the item is rebuilt from a Parcel.
     */
    public CalendarioItem() {

    }

    public Boolean getALLDAY() {
        return ALLDAY;
    }

    public Integer getAMBITO() {
        return AMBITO;
    }

    public String getAMBITOSTR() {
        return AMBITOSTR;
    }

    public String getASUNTO() {
        return ASUNTO;
    }

    public Integer getCABECERA() {
        return CABECERA;
    }

    public Integer getCID() {
        return CID;
    }

    public Long getCOLOR() {
        return COLOR;
    }

    public String getCREACION() {
        return CREACION;
    }

    public String getDESCRIPCION() {
        return DESCRIPCION;
    }

    public Integer getDIA() {
        return DIA;
    }

    public String getETAPA() {
        return ETAPA;
    }

    /**
     * Returns the stored list reference itself, so changes the caller makes to it change this
     * item.
     */
    public List<CalendarioItem> getEVENTOS() {
        return EVENTOS;
    }

    public String getFECHA() {
        return FECHA;
    }

    public String getFIN() {
        return FIN;
    }

    public String getHORA() {
        return HORA;
    }

    public Integer getID() {
        return ID;
    }

    public Long getIDCALENDARIO() {
        return IDCALENDARIO;
    }

    public String getIDDESCRIPCION() {
        return IDDESCRIPCION;
    }

    public Long getIDEVENTO() {
        return IDEVENTO;
    }

    public Long getIDPROPIETARIO() {
        return IDPROPIETARIO;
    }

    public String getIMAGEN() {
        return IMAGEN;
    }

    public String getINICIO() {
        return INICIO;
    }

    public Integer getISADJUNTOS() {
        return ISADJUNTOS;
    }

    public Integer getLECTIVO() {
        return LECTIVO;
    }

    public String getMES() {
        return MES;
    }

    public String getMODIFICADO() {
        return MODIFICADO;
    }

    public String getNOMBRE() {
        return NOMBRE;
    }

    public Integer getREALIZADA() {
        return REALIZADA;
    }

    public Integer getTIPOEVENTO() {
        return TIPOEVENTO;
    }

    public Integer getTIPOPROPIETARIO() {
        return TIPOPROPIETARIO;
    }

    public String getUNIDADQE() {
        return UNIDADQE;
    }

    public String getUNIDADQESTR() {
        return UNIDADQESTR;
    }

    public Integer getYEAR() {
        return YEAR;
    }

    public void setALLDAY(Boolean allDay) {
        this.ALLDAY = allDay;
    }

    public void setAMBITO(Integer ambito) {
        this.AMBITO = ambito;
    }

    public void setAMBITOSTR(String ambitoSTR) {
        this.AMBITOSTR = ambitoSTR;
    }

    public void setASUNTO(String asunto) {
        this.ASUNTO = asunto;
    }

    public void setCABECERA(Integer cabecera) {
        this.CABECERA = cabecera;
    }

    public void setCID(Integer cid) {
        this.CID = cid;
    }

    public void setCOLOR(Long color) {
        this.COLOR = color;
    }

    public void setCREACION(String creacion) {
        this.CREACION = creacion;
    }

    public void setDESCRIPCION(String descripcion) {
        this.DESCRIPCION = descripcion;
    }

    public void setDIA(Integer dia) {
        this.DIA = dia;
    }

    public void setETAPA(String etapa) {
        this.ETAPA = etapa;
    }

    /**
     * Stores the caller's list by reference; later changes to that list show up in this item and
     * in what writeToParcel writes.
     */
    public void setEVENTOS(List<CalendarioItem> eventos) {
        this.EVENTOS = eventos;
    }

    public void setFECHA(String fecha) {
        this.FECHA = fecha;
    }

    public void setFIN(String fin) {
        this.FIN = fin;
    }

    public void setHORA(String hora) {
        this.HORA = hora;
    }

    public void setID(Integer id) {
        this.ID = id;
    }

    public void setIDCALENDARIO(Long idCalendario) {
        this.IDCALENDARIO = idCalendario;
    }

    public void setIDDESCRIPCION(String idDescripcion) {
        this.IDDESCRIPCION = idDescripcion;
    }

    public void setIDEVENTO(Long idEvento) {
        this.IDEVENTO = idEvento;
    }

    public void setIDPROPIETARIO(Long idPropietario) {
        this.IDPROPIETARIO = idPropietario;
    }

    public void setIMAGEN(String imagen) {
        this.IMAGEN = imagen;
    }

    public void setINICIO(String inicio) {
        this.INICIO = inicio;
    }

    public void setISADJUNTOS(Integer isAdjuntos) {
        this.ISADJUNTOS = isAdjuntos;
    }

    public void setLECTIVO(Integer lectivo) {
        this.LECTIVO = lectivo;
    }

    public void setMES(String mes) {
        this.MES = mes;
    }

    public void setMODIFICADO(String modificado) {
        this.MODIFICADO = modificado;
    }

    public void setNOMBRE(String nombre) {
        this.NOMBRE = nombre;
    }

    public void setREALIZADA(Integer realizada) {
        this.REALIZADA = realizada;
    }

    public void setTIPOEVENTO(Integer tipoevento) {
        this.TIPOEVENTO = tipoevento;
    }

    public void setTIPOPROPIETARIO(Integer tipoPropietario) {
        this.TIPOPROPIETARIO = tipoPropietario;
    }

    public void setUNIDADQE(String unidadqe) {
        this.UNIDADQE = unidadqe;
    }

    public void setUNIDADQESTR(String unidadqestr) {
        this.UNIDADQESTR = unidadqestr;
    }

    public void setYEAR(Integer year) {
        this.YEAR = year;
    }

    /**
     * Writes each field in a fixed order that the Parcel constructor mirrors, substituting a type
     * default for each null so the reader never has to check for absence; for example ID=null and
     * CID=7 are written as ints 0 and 7 and read back as ID=0, CID=7.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {

        if (ID != null) {parcel.writeInt(ID);} else {parcel.writeInt(0);}
        if (CID != null) {parcel.writeInt(CID);} else {parcel.writeInt(0);}
        if (YEAR != null) {parcel.writeInt(YEAR);} else {parcel.writeInt(0);}
        if (AMBITO != null) {parcel.writeInt(AMBITO);} else {parcel.writeInt(0);}
        if (REALIZADA != null) {parcel.writeInt(REALIZADA);} else {parcel.writeInt(0);}
        if (LECTIVO != null) {parcel.writeInt(LECTIVO);} else {parcel.writeInt(0);}
        if (TIPOPROPIETARIO != null) {parcel.writeInt(TIPOPROPIETARIO);} else {parcel.writeInt(0);}
        if (TIPOEVENTO != null) {parcel.writeInt(TIPOEVENTO);} else {parcel.writeInt(0);}
        if (DIA != null) {parcel.writeInt(DIA);} else {parcel.writeInt(0);}
        if (FECHA != null) {parcel.writeString(FECHA);} else {parcel.writeString("");}
        if (AMBITOSTR != null) {parcel.writeString(AMBITOSTR);} else {parcel.writeString("");}
        if (DESCRIPCION != null) {parcel.writeString(DESCRIPCION);} else {parcel.writeString("");}
        if (UNIDADQE != null) {parcel.writeString(UNIDADQE);} else {parcel.writeString("");}
        if (UNIDADQESTR != null) {parcel.writeString(UNIDADQESTR);} else {parcel.writeString("");}
        if (ETAPA != null) {parcel.writeString(ETAPA);} else {parcel.writeString("");}
        if (IDDESCRIPCION != null) {parcel.writeString(IDDESCRIPCION);} else {parcel.writeString("");}
        if (INICIO != null) {parcel.writeString(INICIO);} else {parcel.writeString("");}
        if (NOMBRE != null) {parcel.writeString(NOMBRE);} else {parcel.writeString("");}
        if (MES != null) {parcel.writeString(MES);} else {parcel.writeString("");}
        if (FIN != null) {parcel.writeString(FIN);} else {parcel.writeString("");}
        if (CREACION != null) {parcel.writeString(CREACION);} else {parcel.writeString("");}
        if (MODIFICADO != null) {parcel.writeString(MODIFICADO);} else {parcel.writeString("");}
        if (ASUNTO != null) {parcel.writeString(ASUNTO);} else {parcel.writeString("");}
        if (IDEVENTO != null) {parcel.writeLong(IDEVENTO);} else {parcel.writeLong(0);}
        if (IDCALENDARIO != null) {parcel.writeLong(IDCALENDARIO);} else {parcel.writeLong(0);}
        if (IDPROPIETARIO != null) {parcel.writeLong(IDPROPIETARIO);} else {parcel.writeLong(0);}
        if (COLOR != null) {parcel.writeLong(COLOR);} else {parcel.writeLong(0);}
        // A null list is written as an empty one, so the reader always gets a list and getEVENTOS
        // is non-null after unparceling.
        if (EVENTOS != null) {parcel.writeList(EVENTOS);}else{parcel.writeList(new ArrayList<CalendarioItem>());}
        // The Boolean takes one byte: true becomes 1, false or null becomes 0.
        if (ALLDAY != null) {
            parcel.writeByte((byte) (ALLDAY ? 1 : 0));
        } else {
            parcel.writeByte((byte) (0));
        }
        // These trailing fields must stay after the ALLDAY byte, because the constructor reads
        // IMAGEN, HORA, CABECERA and ISADJUNTOS in that position and order.
        if (IMAGEN != null) {parcel.writeString(IMAGEN);} else {parcel.writeString("");}
        if (HORA != null) {parcel.writeString(HORA);} else {parcel.writeString("");}
        if (CABECERA != null) {parcel.writeInt(CABECERA);} else {parcel.writeInt(0);}
        if (ISADJUNTOS != null) {parcel.writeInt(ISADJUNTOS);} else {parcel.writeInt(0);}


    }

    /**
     * Returns 0 because the written contents include no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
