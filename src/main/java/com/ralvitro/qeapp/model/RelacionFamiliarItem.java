/*
 * Holds one record as a flat set of nullable String, Integer and Long fields, each with a plain
 * getter and setter, and lets it be passed through an Android Parcel. writeToParcel and the Parcel
 * constructor form a pair that must walk the fields in the same fixed order: eighteen strings,
 * then six ints, then three longs. CREATOR sends all unparcelling through that constructor. Nulls
 * are written as "" or 0, so a parcelled copy never holds null. Code reading such a copy cannot
 * tell a missing value from an empty or zero one.
 */
package com.ralvitro.qeapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The class implements Serializable as well as Parcelable. Default Java serialization writes the
 * instance fields as they are and keeps nulls, while the parcel path replaces them. The two routes
 * can therefore give different objects from the same source.
 */
public class RelacionFamiliarItem implements Serializable,Parcelable {

    private String APELLIDO1;
    private String APELLIDO2;
    private String BANCOCUENTA;
    private String CC ;
    private Integer CID;
    private String DIRECCION;
    private String EMAIL;
    private Integer ENVDOC;
    private String ETAPA;
    private Integer FAM ;
    private Long ID;
    private Long ID1;
    private Long ID2;
    private String IMAGEN;
    private String MOVIL;
    private String NOMBRE;
    private String NOMBREESTADOMATRICULA;
    private String NOMBRETOTAL;
    private Integer PARENTESCO ;
    private String PARENTESCOSTR;
    private Integer REC ;
    private String TABLA1;
    private String TABLA2;
    private String TELEFONO1;
    private Integer TIENEDIRECC;
    private String TIPO;
    private String UNIDAD;

    /**
     * Leaves every field null; callers fill the record through the setters.
     */
    public RelacionFamiliarItem() {}

    public String getAPELLIDO1() {return APELLIDO1;}
    public String getAPELLIDO2() {return APELLIDO2;}
    public String getBANCOCUENTA() {return BANCOCUENTA;}
    public String getCC() {return CC;}
    public Integer getCID() {return CID;}
    public String getDIRECCION() {return DIRECCION;}
    public String getEMAIL() {return EMAIL;}
    public Integer getENVDOC() {return ENVDOC;}
    public String getETAPA() {return ETAPA;}
    public Integer getFAM() {return FAM;}
    public Long getID() {return ID;}
    public Long getID1() {return ID1;}
    public Long getID2() {return ID2;}
    public String getIMAGEN() {return IMAGEN;}
    public String getMOVIL() {return MOVIL;}
    public String getNOMBRE() {return NOMBRE;}
    public String getNOMBREESTADOMATRICULA() {return NOMBREESTADOMATRICULA;}
    public String getNOMBRETOTAL() {return NOMBRETOTAL;}
    public Integer getPARENTESCO() {return PARENTESCO;}
    public String getPARENTESCOSTR() {return PARENTESCOSTR;}
    public Integer getREC() {return REC;}
    public String getTABLA1() {return TABLA1;}
    public String getTABLA2() {return TABLA2;}
    public String getTELEFONO1() {return TELEFONO1;}
    public Integer getTIENEDIRECC() {return TIENEDIRECC;}
    public String getTIPO() {return TIPO;}
    public String getUNIDAD() {return UNIDAD;}
    public void setAPELLIDO1(String i_AP1) { APELLIDO1 = i_AP1; }
    public void setAPELLIDO2(String i_AP2) { APELLIDO2 = i_AP2; }
    public void setBANCOCUENTA(String i_BC) { BANCOCUENTA = i_BC; }
    public void setCC(String i_CC) { CC = i_CC; }
    public void setCID(Integer i_CID) { CID = i_CID; }
    public void setDIRECCION(String i_DIR) { DIRECCION = i_DIR; }
    public void setEMAIL(String i_EM) { EMAIL = i_EM; }
    public void setENVDOC(Integer i_ED) { ENVDOC = i_ED; }
    public void setETAPA(String i_ET) { ETAPA = i_ET; }
    public void setFAM(Integer i_FAM) { FAM = i_FAM; }
    public void setID(Long i_ID) { ID = i_ID; }
    public void setID1(Long i_ID1) { ID1 = i_ID1; }
    public void setID2(Long i_ID2) { ID2 = i_ID2; }
    public void setIMAGEN(String i_IMA) { IMAGEN = i_IMA; }
    public void setMOVIL(String i_MOV) { MOVIL = i_MOV; }
    public void setNOMBRE(String i_NOM) { NOMBRE = i_NOM; }
    public void setNOMBREESTADOMATRICULA(String i_NEM) { NOMBREESTADOMATRICULA = i_NEM; }
    public void setNOMBRETOTAL(String i_NT) { NOMBRETOTAL = i_NT; }
    public void setPARENTESCO(Integer i_PAR) { PARENTESCO = i_PAR; }
    public void setPARENTESCOSTR(String i_PAS) { PARENTESCOSTR = i_PAS; }
    public void setREC(Integer i_REC) { REC = i_REC; }
    public void setTABLA1(String i_TA1) { TABLA1 = i_TA1; }
    public void setTABLA2(String i_TA2) { TABLA2 = i_TA2; }
    public void setTELEFONO1(String i_T1) { TELEFONO1 = i_T1; }
    public void setTIENEDIRECC(Integer i_COD) { TIENEDIRECC= i_COD; }
    public void setTIPO(String i_TP) { TIPO = i_TP; }
    public void setUNIDAD(String i_UN) { UNIDAD = i_UN; }

    /**
     * Android calls this when reading instances from a Parcel. createFromParcel delegates to the
     * protected constructor, and newArray only allocates an array of null slots of the given size.
     */
    public static final Parcelable.Creator<RelacionFamiliarItem> CREATOR = new Parcelable.Creator<RelacionFamiliarItem>() {
        public RelacionFamiliarItem createFromParcel(Parcel in) {
            return new RelacionFamiliarItem(in);
        }
        public RelacionFamiliarItem[] newArray(int size) {
            return new RelacionFamiliarItem[size];
        }
    };

    /**
     * Writes each field exactly once, in the order the Parcel constructor reads it. Adding,
     * removing or reordering a field here without the same change there shifts every later read
     * onto the wrong value. A null String goes out as "" and a null Integer or Long as 0, because
     * writeInt and writeLong take primitives and unboxing null would throw a NullPointerException.
     * The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        //Strings
        if(APELLIDO1 != null){ parcel.writeString(APELLIDO1); }else{ parcel.writeString(""); }
        if(APELLIDO2 != null){ parcel.writeString(APELLIDO2); }else{ parcel.writeString(""); }
        if(BANCOCUENTA != null){ parcel.writeString(BANCOCUENTA); }else{ parcel.writeString(""); }
        if(CC != null){ parcel.writeString(CC); }else{ parcel.writeString(""); }
        if(DIRECCION != null){ parcel.writeString(DIRECCION); }else{ parcel.writeString(""); }
        if(EMAIL != null){ parcel.writeString(EMAIL); }else{ parcel.writeString(""); }
        if(ETAPA != null){ parcel.writeString(ETAPA); }else{ parcel.writeString(""); }
        if(NOMBRE != null){ parcel.writeString(NOMBRE); }else{ parcel.writeString(""); }
        if(NOMBRETOTAL != null){ parcel.writeString(NOMBRETOTAL); }else{ parcel.writeString(""); }
        if(PARENTESCOSTR != null){ parcel.writeString(PARENTESCOSTR); }else{ parcel.writeString(""); }
        if(TABLA1 != null){ parcel.writeString(TABLA1); }else{ parcel.writeString(""); }
        if(TABLA2 != null){ parcel.writeString(TABLA2); }else{ parcel.writeString(""); }
        if(TELEFONO1 != null){ parcel.writeString(TELEFONO1); }else{ parcel.writeString(""); }
        if(TIPO != null){ parcel.writeString(TIPO); }else{ parcel.writeString(""); }
        if(UNIDAD != null){ parcel.writeString(UNIDAD); }else{ parcel.writeString(""); }
        if(MOVIL != null){ parcel.writeString(MOVIL); }else{ parcel.writeString(""); }
        if(NOMBREESTADOMATRICULA != null){ parcel.writeString(NOMBREESTADOMATRICULA); }else{ parcel.writeString(""); }
        if(IMAGEN != null){ parcel.writeString(IMAGEN);  }else{ parcel.writeString(""); }

        //Enteros
        if(CID!= null){ parcel.writeInt(CID); }else{ parcel.writeInt(0); }
        if(ENVDOC!= null){ parcel.writeInt(ENVDOC); }else{ parcel.writeInt(0); }
        if(FAM != null){ parcel.writeInt(FAM); }else{ parcel.writeInt(0); }
        if(PARENTESCO!= null){ parcel.writeInt(PARENTESCO); }else{ parcel.writeInt(0); }
        if(REC!= null){ parcel.writeInt(REC); }else{ parcel.writeInt(0); }
        if(TIENEDIRECC != null){ parcel.writeInt(TIENEDIRECC); }else{ parcel.writeInt(0); }

        //Long
        if(ID!= null){ parcel.writeLong(ID); }else{ parcel.writeLong(0); }
        if(ID1!= null){ parcel.writeLong(ID1); }else{ parcel.writeLong(0); }
        if(ID2!= null){ parcel.writeLong(ID2); }else{ parcel.writeLong(0); }


    }
    /**
     * Returns 0 because the record holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the fields back in the exact sequence writeToParcel wrote them, so each read must stay
     * aligned with its write. readInt and readLong return primitives that are autoboxed into the
     * Integer and Long fields. Strings come back as written, so a NOMBRE that was null before
     * parcelling becomes "".
     */
    protected RelacionFamiliarItem(Parcel in) {

        //Strings
        APELLIDO1  = in.readString();
        APELLIDO2  = in.readString();
        BANCOCUENTA  = in.readString();
        CC  = in.readString();
        DIRECCION  = in.readString();
        EMAIL  = in.readString();
        ETAPA  = in.readString();
        NOMBRE  = in.readString();
        NOMBRETOTAL  = in.readString();
        PARENTESCOSTR  = in.readString();
        TABLA1  = in.readString();
        TABLA2  = in.readString();
        TELEFONO1  = in.readString();
        TIPO  = in.readString();
        UNIDAD  = in.readString();
        MOVIL  = in.readString();
        NOMBREESTADOMATRICULA  = in.readString();

        IMAGEN  = in.readString();

        //Enteros
        CID  = in.readInt();
        ENVDOC  = in.readInt();
        FAM  = in.readInt();
        PARENTESCO  = in.readInt();
        REC  = in.readInt();
        TIENEDIRECC  = in.readInt();

        //Long
        ID  = in.readLong();
        ID1  = in.readLong();
        ID2  = in.readLong();

    }


}
