/*
 * Holds one message's fields as a plain bean that can move between Android components either as a
 * Parcel or through Java serialization. Values come in through the string-taking constructor,
 * which parses the numeric ones, or through the setters. writeToParcel flattens every field in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. Nulls do not survive the Parcel round trip: numeric fields come back as 0, text fields as
 * an empty string and CHECKED as false.
 */
package com.ralvitro.qeapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MensajeItem implements Serializable, Parcelable {
    /**
     * Java serialization compares this value when reading back a stored MensajeItem. Changing it
     * makes instances serialized earlier fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 5890200393337931342L;

    // Serializable is an identifier for low-level Java to translate object into binary form for persistent marshalling or
    // unmarshalling. The application of this interface is serialization and deserialization of the object

    //Parcelable helps to translate to more broken down information which is easier to send across e.g. processes
    // in memory or maybe over the network in a stream format with specific order

    private Integer ID;
    private Integer CID;
    private Integer ESTADOLEIDO;    //Indica si se ha leido el mensaje. false= sin leer
    private Integer ESTADO;         //Estado lógico: false= borrado
    private Integer TIPO_REMITENTE;
    private Integer TIPO_DESTINATARIO;
    private Integer BOCONTIENE;     //Indica si tiene contenido
    private Integer CONTLOADED;     //Indica si ya se ha cargado su contenido
    private Long ID2;               //PK
    private String FECHA;           //Fecha (timestamp)
    private String PARA;
    private String ASUNTO;
    private String CONTENIDO;
    private String LEIDO;
    private String RESPONDIDO;      //Indica si ha sido respondido por el receptor
    private String ADJUNTO;
    private String TIPO;
    private String TRABAJADOR;
    private String REMITENTE;
    private String BR;              //Indica si se ha leído en la Bandeja Recibidos (1)
    private String BE;              //Indica si se ha leido en la Bandeja Enviados (1)
    private String NOMBREMIT;       //Nombre remitente
    private String HORA;            //Hora (timestamp)
    private String IMAGEN;          //Imagen del remitente
    private String RESUMEN;         //Resumen del contenido
    private String DESTINATARIO;    //Para el mensaje enviado
    /**
     * Written to the Parcel as a single byte, 1 for true and 0 otherwise, so a null value reads
     * back as false.
     */
    private Boolean CHECKED;
    private String ALUMNOS;         //Alumnos que tienen relacion con el mensaje
    private Long IDDESTINATARIO;


    //Construye el objeto
    public MensajeItem(String asunto, String fecha, String nombre, String imagen, String resumen, String id, String borrado, String leido, String id2, String cid, String remitente,
                       String tipoRemitente, String cont_loaded ){

        // Every argument arrives as text. The seven stored in Integer or Long fields are parsed
        // below. Fields without an argument, such as ID, PARA, RESUMEN or CHECKED, stay null.
        this.ASUNTO = asunto;
        this.FECHA = fecha;
        this.NOMBREMIT = nombre;
        this.IMAGEN = imagen;
        this.CONTENIDO = resumen;


        // Integer.valueOf and Long.valueOf throw NumberFormatException for null, empty or
        // non-numeric text, so each numeric argument must hold a plain decimal number. For
        // example, "3" gives 3, while "" or "abc" aborts construction.
        this.ESTADO = Integer.valueOf(id);
        this.BOCONTIENE = Integer.valueOf(borrado);
        this.ESTADOLEIDO = Integer.valueOf(leido);
        // ID2 is parsed as a Long, so it accepts values beyond the int range that the Integer
        // fields would reject.
        this.ID2 = Long.valueOf(id2);
        this.CID = Integer.valueOf(cid);
        this.REMITENTE = remitente;
        this.TIPO_REMITENTE = Integer.valueOf(tipoRemitente);
        this.CONTLOADED = Integer.valueOf(cont_loaded);
    }


    /**
     * Leaves every field null, including CHECKED. Callers fill the object through the setters.
     */
    public MensajeItem(){
    }

    public String getADJUNTO() {
        return ADJUNTO;
    }

    public String getALUMNOS() {
        return ALUMNOS;
    }

    public String getASUNTO() {
        return ASUNTO;
    }

    public String getBE() {
        return BE;
    }

    public Integer getBOCONTIENE() {
        return BOCONTIENE;
    }

    public String getBR() {
        return BR;
    }

    public Boolean getCHECKED() {
        return CHECKED;
    }

    public Integer getCID() {
        return CID;
    }

    public String getCONTENIDO() {
        return CONTENIDO;
    }

    public Integer getCONTLOADED() {
        return CONTLOADED;
    }

    public String getDESTINATARIO() {
        return DESTINATARIO;
    }

    public Integer getESTADO() {
        return ESTADO;
    }

    public Integer getESTADOLEIDO() {
        return ESTADOLEIDO;
    }

    public String getFECHA() {
        return FECHA;
    }

    public String getHORA() {
        return HORA;
    }

    public Integer getID() {
        return ID;
    }

    public Long getID2() {
        return ID2;
    }

    public Long getIDDESTINATARIO() {
        return IDDESTINATARIO;
    }

    public String getIMAGEN() {
        return IMAGEN;
    }

    public String getLEIDO() {
        return LEIDO;
    }

    public String getNOMBREMIT() {
        return NOMBREMIT;
    }

    public String getPARA() {
        return PARA;
    }

    public String getREMITENTE() {
        return REMITENTE;
    }

    public String getRESPONDIDO() {
        return RESPONDIDO;
    }

    public String getRESUMEN() {
        return RESUMEN;
    }

    public String getTIPO() {
        return TIPO;
    }

    public Integer getTIPO_DESTINATARIO() {
        return TIPO_DESTINATARIO;
    }

    public Integer getTIPO_REMITENTE() {
        return TIPO_REMITENTE;
    }

    public String getTRABAJADOR() {
        return TRABAJADOR;
    }

    public void setADJUNTO(String ADJUNTO) {
        this.ADJUNTO = ADJUNTO;
    }

    public void setALUMNOS(String ALUMNOS) {
        this.ALUMNOS = ALUMNOS;
    }

    public void setASUNTO(String ASUNTO) {
        this.ASUNTO = ASUNTO;
    }

    public void setBE(String BE) {
        this.BE = BE;
    }

    public void setBOCONTIENE(Integer BOCONTIENE) {
        this.BOCONTIENE = BOCONTIENE;
    }

    public void setBR(String BR) {
        this.BR = BR;
    }

    public void setCHECKED(Boolean CHECKED) {
        this.CHECKED = CHECKED;
    }

    public void setCID(Integer CID) {
        this.CID = CID;
    }

    public void setCONTENIDO(String CONTENIDO) {
        this.CONTENIDO = CONTENIDO;
    }

    public void setCONTLOADED(Integer CONTLOADED) {this.CONTLOADED = CONTLOADED;}

    public void setDESTINATARIO(String DESTINATARIO) {
        this.DESTINATARIO = DESTINATARIO;
    }

    public void setESTADO(Integer ESTADO) {this.ESTADO = ESTADO;}

    public void setESTADOLEIDO(Integer ESTADOLEIDO) {
        this.ESTADOLEIDO = ESTADOLEIDO;
    }

    public void setFECHA(String FECHA) {
        this.FECHA = FECHA;
    }

    public void setHORA(String HORA) {
        this.HORA = HORA;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public void setID2(Long ID2) {
        this.ID2 = ID2;
    }

    public void setIDDESTINATARIO(Long IDDESTINATARIO) {
        this.IDDESTINATARIO = IDDESTINATARIO;
    }

    public void setIMAGEN(String IMAGEN) {
        this.IMAGEN = IMAGEN;
    }

    public void setLEIDO(String LEIDO) {
        this.LEIDO = LEIDO;
    }

    public void setNOMBREMIT(String NOMBREMIT) {
        this.NOMBREMIT = NOMBREMIT;
    }

    public void setPARA(String PARA) {
        this.PARA = PARA;
    }

    public void setREMITENTE(String REMITENTE) {
        this.REMITENTE = REMITENTE;
    }

    public void setRESPONDIDO(String RESPONDIDO) {
        this.RESPONDIDO = RESPONDIDO;
    }

    public void setRESUMEN(String RESUMEN) {
        this.RESUMEN = RESUMEN;
    }

    public void setTIPO(String TIPO) {
        this.TIPO = TIPO;
    }

    public void setTIPO_DESTINATARIO(Integer TIPO_DESTINATARIO) {
        this.TIPO_DESTINATARIO = TIPO_DESTINATARIO;
    }

    public void setTIPO_REMITENTE(Integer TIPO_REMITENTE) {
        this.TIPO_REMITENTE = TIPO_REMITENTE;
    }

    public void setTRABAJADOR(String TRABAJADOR) {
        this.TRABAJADOR = TRABAJADOR;
    }

    /**
     * Returns 0 because the parcel carries no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel stores values without names, so the order of writes here must match the reads in
     * the Parcel constructor exactly. Swapping or inserting one write shifts every later read onto
     * the wrong field.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {

        // writeInt takes a primitive, and unboxing a null Integer would throw
        // NullPointerException. Each Integer therefore falls back to 0, which the reader cannot
        // tell apart from a real 0.
        if (ID != null) {
            out.writeInt(ID);
        }else{
            out.writeInt(0);
        }

        if (CID != null) {
            out.writeInt(CID);
        }else{
            out.writeInt(0);
        }

        if (ESTADOLEIDO != null) {
            out.writeInt(ESTADOLEIDO);
        }else{
            out.writeInt(0);
        }

        if (ESTADO != null) {
            out.writeInt(ESTADO);
        }else{
            out.writeInt(0);
        }

        if (TIPO_REMITENTE != null) {
            out.writeInt(TIPO_REMITENTE);
        }else{
            out.writeInt(0);
        }

        if (TIPO_DESTINATARIO != null) {
            out.writeInt(TIPO_DESTINATARIO);
        }else{
            out.writeInt(0);
        }

        if (BOCONTIENE != null) {
            out.writeInt(BOCONTIENE);
        }else{
            out.writeInt(0);
        }

        if (CONTLOADED != null) {
            out.writeInt(CONTLOADED);
        }else{
            out.writeInt(0);
        }

        // ID2 is the first long in the stream, after the eight ints, so the reader must call
        // readLong at exactly this position.
        if (ID2 != null){
            out.writeLong(ID2);
        }else{
            out.writeLong(0);
        }

        // Null strings are written as "", so after a round trip these fields are empty rather than
        // null.
        if (FECHA != null){
            out.writeString(FECHA);
        }else{
            out.writeString("");
        }

        if (PARA != null){
            out.writeString(PARA);
        }else{
            out.writeString("");
        }

        if (ASUNTO != null){
            out.writeString(ASUNTO);
        }else{
            out.writeString("");
        }

        if (CONTENIDO != null){
            out.writeString(CONTENIDO);
        }else{
            out.writeString("");
        }

        if (LEIDO != null){
            out.writeString(LEIDO);
        }else{
            out.writeString("");
        }

        if (RESPONDIDO != null){
            out.writeString(RESPONDIDO);
        }else{
            out.writeString("");
        }

        if (ADJUNTO != null){
            out.writeString(ADJUNTO);
        }else{
            out.writeString("");
        }

        if (TIPO != null){
            out.writeString(TIPO);
        }else{
            out.writeString("");
        }

        if (TRABAJADOR != null){
            out.writeString(TRABAJADOR);
        }else{
            out.writeString("");
        }

        if (REMITENTE != null){
            out.writeString(REMITENTE);
        }else{
            out.writeString("");
        }

        if (BR != null){
            out.writeString(BR);
        }else{
            out.writeString("");
        }

        if (BE != null){
            out.writeString(BE);
        }else{
            out.writeString("");
        }

        if (NOMBREMIT != null){
            out.writeString(NOMBREMIT);
        }else{
            out.writeString("");
        }

        if (HORA != null){
            out.writeString(HORA);
        }else{
            out.writeString("");
        }

        if (IMAGEN != null){
            out.writeString(IMAGEN);
        }else{
            out.writeString("");
        }

        if (RESUMEN != null){
            out.writeString(RESUMEN);
        }else{
            out.writeString("");
        }

        if (DESTINATARIO != null){
            out.writeString(DESTINATARIO);
        }else{
            out.writeString("");
        }

        // The Boolean is packed into one byte because it is written as a single byte rather than
        // as an int.
        if (CHECKED != null){
            out.writeByte((byte) (CHECKED ? 1 : 0));
        }else{
            out.writeByte((byte) 0);
        }

        if (ALUMNOS != null){
            out.writeString(ALUMNOS);
        }else{
            out.writeString("");
        }

        // IDDESTINATARIO is the last value written and is the final readLong in the Parcel
        // constructor.
        if (IDDESTINATARIO != null){
            out.writeLong(IDDESTINATARIO);
        }else{
            out.writeLong(0L);
        }


    }

    /**
     * Android looks up this static field by name to rebuild MensajeItem objects from a Parcel.
     * createFromParcel delegates to the Parcel constructor below.
     */
    public static final Parcelable.Creator<MensajeItem> CREATOR = new Creator<MensajeItem>() {
        @Override
        public MensajeItem createFromParcel(Parcel parcel) {
            return new MensajeItem(parcel);
        }

        @Override
        public MensajeItem[] newArray(int size) {
            return null;
        }
    };


    /**
     * Reads in the same order writeToParcel wrote: eight ints, one long, seventeen strings, one
     * byte, one more string and a final long. readInt and readLong return primitives, so every
     * Integer and Long field is non-null afterwards.
     */
    public MensajeItem(Parcel parcelIn) {

        ID = parcelIn.readInt();
        CID = parcelIn.readInt();
        ESTADOLEIDO = parcelIn.readInt();
        ESTADO = parcelIn.readInt();
        TIPO_REMITENTE = parcelIn.readInt();
        TIPO_DESTINATARIO = parcelIn.readInt();
        BOCONTIENE = parcelIn.readInt();
        CONTLOADED = parcelIn.readInt();
        ID2 = parcelIn.readLong();
        FECHA = parcelIn.readString();
        PARA = parcelIn.readString();
        ASUNTO = parcelIn.readString();
        CONTENIDO = parcelIn.readString();
        LEIDO = parcelIn.readString();
        RESPONDIDO = parcelIn.readString();
        ADJUNTO = parcelIn.readString();
        TIPO = parcelIn.readString();
        TRABAJADOR = parcelIn.readString();
        REMITENTE = parcelIn.readString();
        BR = parcelIn.readString();
        BE = parcelIn.readString();
        NOMBREMIT = parcelIn.readString();
        HORA = parcelIn.readString();
        IMAGEN = parcelIn.readString();
        RESUMEN = parcelIn.readString();
        DESTINATARIO = parcelIn.readString();
        // Any nonzero byte counts as true, and writeToParcel only ever writes 1 or 0.
        CHECKED = parcelIn.readByte() != 0; //Boolean
        ALUMNOS = parcelIn.readString();
        IDDESTINATARIO = parcelIn.readLong();

    }
}
