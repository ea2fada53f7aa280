/*
 * Holds one record as nullable Long, Integer and String fields with plain getters and setters, and
 * lets it be passed through an Android Parcel. writeToParcel and the public Parcel constructor
 * must walk the fields in one fixed order: eight longs, then eight ints, then fourteen strings.
 * CREATOR sends all unparcelling through that constructor. Nulls are written as 0 or "", so a
 * parcelled copy has no null fields. A zero id or an empty text in that copy may stand for a value
 * that was never set.
 */
package com.ralvitro.qeapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The class implements Serializable as well as Parcelable. Default Java serialization writes the
 * fields as they are and keeps nulls, while the parcel path swaps them for 0 or "", so the two
 * routes can rebuild different objects.
 */
public class ReunionItem implements Serializable,Parcelable {

    //Longs
    private Long IDACTA;
    private Long CONVOCA;
    private Long IDACTAPADRE;
    private Long IDACTAHIJO;
    private Long TID;
    private Long SUPERVISADO;
    private Long SECRETARIO;
    private Long IDAREA;

    //Integers
    private Integer CID;
    private Integer TIPO;
    private Integer ESTADO;
    private Integer ENCALIDADDE;
    private Integer ESTADOPADRE;
    private Integer YEAR;
    private Integer TIPOREUNION;
    private Integer INSPECTORIA;

    //String
    private String AMBITO;
    private String ORDENDELDIA;
    private String FECHADEREUNION;
    private String HORAINICIO;
    private String HORAFIN;
    private String MINUTOINICIO;
    private String MINUTOFIN;
    private String NOMBRETOTAL;
    private String NOMBREENCALIDAD;
    private String ESTADOSTR;
    private String DESARROLLO;
    private String TEMASPENDIENTES;
    private String NOMBRESECRETARIO;
    private String IMAGEN;

    /**
     * Leaves every field null until the setters fill it.
     */
    public ReunionItem() {}

    public String getAMBITO() {return AMBITO; }
    public Integer getCID() { return CID;}
    public Long getCONVOCA() {return CONVOCA; }
    public String getDESARROLLO() { return DESARROLLO; }
    public Integer getENCALIDADDE() { return ENCALIDADDE; }
    public Integer getESTADO(){return ESTADO; }
    public Integer getESTADOPADRE(){return ESTADOPADRE; }
    public String getESTADOSTR() {return ESTADOSTR; }
    public String getFECHADEREUNION() {return FECHADEREUNION; }
    public String getHORAFIN() {  return HORAFIN; }
    public String getHORAINICIO() { return HORAINICIO; }
    public Long getIDACTA() { return IDACTA; }
    public Long getIDACTAHIJO() { return IDACTAHIJO; }
    public Long getIDACTAPADRE() { return IDACTAPADRE; }
    public Long getIDAREA() { return IDAREA; }
    public String getIMAGEN() { return IMAGEN; }
    public Integer getINSPECTORIA() { return INSPECTORIA; }
    public String getMINUTOFIN() { return MINUTOFIN; }
    public String getMINUTOINICIO() { return MINUTOINICIO; }
    public String getNOMBREENCALIDAD() { return NOMBREENCALIDAD; }
    public String getNOMBRESECRETARIO() {return NOMBRESECRETARIO; }
    public String getNOMBRETOTAL() { return NOMBRETOTAL; }
    public String getORDENDELDIA() { return ORDENDELDIA; }
    public Long getSECRETARIO() { return SECRETARIO; }
    public Long getSUPERVISADO() { return SUPERVISADO; }
    public String getTEMASPENDIENTES() { return TEMASPENDIENTES; }
    public Long getTID() { return TID; }
    public Integer getTIPO() {  return TIPO; }
    public Integer getTIPOREUNION() { return TIPOREUNION; }
    public Integer getYEAR() { return YEAR; }

    public void setAMBITO(String i_AM) { AMBITO = i_AM;}
    public void setCID(Integer i_CID) { CID = i_CID;}
    public void setCONVOCA(Long i_CO) { CONVOCA = i_CO;}
    public void setDESARROLLO(String i_DES) { DESARROLLO = i_DES;}
    public void setENCALIDADDE(Integer i_EQD) { ENCALIDADDE = i_EQD;}
    public void setESTADO(Integer i_ES) { ESTADO = i_ES;}
    public void setESTADOPADRE(Integer i_EPA) { ESTADOPADRE = i_EPA;}
    public void setESTADOSTR(String i_ESS) { ESTADOSTR = i_ESS;}
    public void setFECHADEREUNION(String i_FDR) { FECHADEREUNION = i_FDR;}
    public void setHORAFIN(String i_HOF) { HORAFIN = i_HOF;}
    public void setHORAINICIO(String i_HOI) { HORAINICIO = i_HOI;}
    public void setIDACTA(Long i_IDA) { IDACTA = i_IDA;}
    public void setIDACTAHIJO(Long i_IDH) { IDACTAHIJO = i_IDH;}
    public void setIDACTAPADRE(Long i_IDP) { IDACTAPADRE = i_IDP;}
    public void setIDAREA(Long i_IDR) { IDAREA = i_IDR;}
    public void setIMAGEN(String i_IMA) { IMAGEN = i_IMA;}
    public void setINSPECTORIA(Integer i_INS) { INSPECTORIA = i_INS;}
    public void setMINUTOFIN(String i_MNF) { MINUTOFIN = i_MNF;}
    public void setMINUTOINICIO(String i_MNI) { MINUTOINICIO = i_MNI;}
    public void setNOMBREENCALIDAD(String i_NEQ) { NOMBREENCALIDAD = i_NEQ;}
    public void setNOMBRESECRETARIO(String i_NES) { NOMBRESECRETARIO = i_NES;}
    public void setNOMBRETOTAL(String i_NT) { NOMBRETOTAL= i_NT;}
    public void setORDENDELDIA(String i_ODD) { ORDENDELDIA = i_ODD;}
    public void setSECRETARIO(Long i_SC) { SECRETARIO = i_SC;}
    public void setSUPERVISADO(Long i_SP) { SUPERVISADO = i_SP;}
    public void setTEMASPENDIENTES(String i_TP) { TEMASPENDIENTES = i_TP;}
    public void setTID(Long i_TI) { TID = i_TI;}
    public void setTIPO(Integer i_TPR) { TIPO = i_TPR;}
    public void setTIPOREUNION(Integer i_TPC) { TIPOREUNION = i_TPC;}
    public void setYEAR(Integer i_YR) { YEAR = i_YR;}

    /**
     * Android calls this when reading instances from a Parcel. createFromParcel delegates to the
     * Parcel constructor, and newArray only allocates an array of null slots of the requested
     * size.
     */
    public static final Parcelable.Creator<ReunionItem> CREATOR = new Parcelable.Creator<ReunionItem>() {
        public ReunionItem createFromParcel(Parcel in) {
            return new ReunionItem(in);
        }
        public ReunionItem[] newArray(int size) {
            return new ReunionItem[size];
        }
    };


    /**
     * Writes every field once, in the order the Parcel constructor reads it back. Any change to
     * the field list here needs the same change there, or every later value lands in the wrong
     * field. A null Long or Integer is written as 0, because writeLong and writeInt take
     * primitives and unboxing null would throw a NullPointerException. A null String is written as
     * "". The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        //Longs
        if(IDACTA != null){ parcel.writeLong(IDACTA); }else{ parcel.writeLong(0); }
        if(CONVOCA != null){ parcel.writeLong(CONVOCA); }else{ parcel.writeLong(0); }
        if(IDACTAPADRE != null){ parcel.writeLong(IDACTAPADRE); }else{ parcel.writeLong(0); }
        if(IDACTAHIJO != null){ parcel.writeLong(IDACTAHIJO); }else{ parcel.writeLong(0); }
        if(TID != null){ parcel.writeLong(TID); }else{ parcel.writeLong(0); }
        if(SUPERVISADO != null){ parcel.writeLong(SUPERVISADO); }else{ parcel.writeLong(0); }
        if(SECRETARIO != null){ parcel.writeLong(SECRETARIO); }else{ parcel.writeLong(0); }
        if(IDAREA != null){ parcel.writeLong(IDAREA); }else{ parcel.writeLong(0); }

        //Integers
        if(CID != null) { parcel.writeInt(CID); }else{ parcel.writeInt(0); }
        if(TIPO != null) { parcel.writeInt(TIPO); }else{ parcel.writeInt(0); }
        if(ESTADO != null) { parcel.writeInt(ESTADO); }else{ parcel.writeInt(0); }
        if(ENCALIDADDE != null) { parcel.writeInt(ENCALIDADDE); }else{ parcel.writeInt(0); }
        if(ESTADOPADRE != null) { parcel.writeInt(ESTADOPADRE); }else{ parcel.writeInt(0); }
        if(YEAR != null) { parcel.writeInt(YEAR); }else{ parcel.writeInt(0); }
        if(TIPOREUNION != null) { parcel.writeInt(TIPOREUNION); }else{ parcel.writeInt(0); }
        if(INSPECTORIA != null) { parcel.writeInt(INSPECTORIA); }else{ parcel.writeInt(0); }

        //Strings
        if(AMBITO != null){ parcel.writeString(AMBITO); }else{ parcel.writeString(""); }
        if(ORDENDELDIA != null){ parcel.writeString(ORDENDELDIA); }else{ parcel.writeString(""); }
        if(FECHADEREUNION != null){ parcel.writeString(FECHADEREUNION); }else{ parcel.writeString(""); }
        if(HORAINICIO != null){ parcel.writeString(HORAINICIO); }else{ parcel.writeString(""); }
        if(HORAFIN != null){ parcel.writeString(HORAFIN); }else{ parcel.writeString(""); }
        if(MINUTOINICIO != null){ parcel.writeString(MINUTOINICIO); }else{ parcel.writeString(""); }
        if(MINUTOFIN != null){ parcel.writeString(MINUTOFIN); }else{ parcel.writeString(""); }
        if(NOMBRETOTAL != null){ parcel.writeString(NOMBRETOTAL); }else{ parcel.writeString(""); }
        if(NOMBREENCALIDAD != null){ parcel.writeString(NOMBREENCALIDAD); }else{ parcel.writeString(""); }
        if(ESTADOSTR != null){ parcel.writeString(ESTADOSTR); }else{ parcel.writeString(""); }
        if(DESARROLLO != null){ parcel.writeString(DESARROLLO); }else{ parcel.writeString(""); }
        if(TEMASPENDIENTES != null){ parcel.writeString(TEMASPENDIENTES); }else{ parcel.writeString(""); }
        if(NOMBRESECRETARIO != null){ parcel.writeString(NOMBRESECRETARIO); }else{ parcel.writeString(""); }
        if(IMAGEN != null){ parcel.writeString(IMAGEN); }else{ parcel.writeString(""); }


    }
    /**
     * Returns 0 because no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * This constructor is public, so code can also build an instance from a Parcel directly. The
     * parcel must be positioned at the start of a record written by writeToParcel, since the reads
     * assume that exact layout. The primitive results of readLong and readInt are autoboxed into
     * the wrapper fields.
     */
    public ReunionItem(Parcel in) {

        //Longs
        IDACTA  = in.readLong();
        CONVOCA  = in.readLong();
        IDACTAPADRE  = in.readLong();
        IDACTAHIJO  = in.readLong();
        TID  = in.readLong();
        SUPERVISADO  = in.readLong();
        SECRETARIO  = in.readLong();
        IDAREA  = in.readLong();

        //Integers
        CID   = in.readInt();
        TIPO  =   in.readInt();
        ESTADO    = in.readInt();
        ENCALIDADDE   = in.readInt();
        ESTADOPADRE    = in.readInt();
        YEAR    = in.readInt();
        TIPOREUNION    = in.readInt();
        INSPECTORIA    = in.readInt();

        //Strings
        AMBITO  = in.readString();
        ORDENDELDIA  = in.readString();
        FECHADEREUNION  = in.readString();
        HORAINICIO  = in.readString();
        HORAFIN  = in.readString();
        MINUTOINICIO  = in.readString();
        MINUTOFIN  = in.readString();
        NOMBRETOTAL  = in.readString();
        NOMBREENCALIDAD  = in.readString();
        ESTADOSTR  = in.readString();
        DESARROLLO  = in.readString();
        TEMASPENDIENTES  = in.readString();
        NOMBRESECRETARIO  = in.readString();
        IMAGEN  = in.readString();


    }


}
