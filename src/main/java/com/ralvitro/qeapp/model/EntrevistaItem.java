/*
 * Holds one interview record as a flat set of fifty boxed fields, each with a getter and setter,
 * and lets Android pass it between components as a Parcelable while also marking it Serializable.
 * writeToParcel flattens every field in three fixed runs: first ints, then longs, then strings.
 * The Parcel constructor, reached through CREATOR, reads them back in the same sequence. A null
 * number is written as zero and a null string as an empty string, so a copy rebuilt from a parcel
 * never holds null. The writer and the reader must always be changed together, or every later
 * value shifts onto the wrong field.
 */
package com.ralvitro.qeapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Every field is a boxed Integer, a boxed Long or a String, so a new instance starts with all
 * fifty set to null until setters fill them. Java serialization handles these types directly
 * because each of them is itself Serializable.
 */
public class EntrevistaItem  implements Serializable, Parcelable {


    /**
     * This field, like all the others, is only stored and returned by this class; no getter or
     * setter computes, trims or validates anything.
     */
    private String ALNOMBRETOTAL;
    private Integer GIDRRI;
    private Integer CID;
    private Integer ENTREVISTACON;
    private Integer NEWAMBITO;
    private Integer ENCALIDADDE;
    private Integer TIPO;
    private Integer ESTADO;
    private Integer YEAR;
    private Integer ACUVISIBLE;
    private String AMBITO;
    private String CONVOCADOS;
    private Long CONVOCA;
    private Long COCURSO;
    private String DESARROLLO;
    private String CIERRE;
    private String MOTIVO;
    private String COUNIDAD;
    private String PADRE;
    private String RRI;
    private Integer SELCIERRE;
    private Long SOLICITA;
    private String CURSONOMBRE;
    private String ESTADOSTR;
    private String FECHADEREUNION;
    private String HORAINICIO;
    private String HORAFIN;
    private Long IDACTA;
    private Long IDACTAPADRE;
    private Long IDACTAHIJO;
    private Long IDADMIN;
    private Long IDCOMPONENTE;
    private Long IDTRATAMIENTO;
    private String IMAGEN;
    private String MENSAJE;
    private String MINUTOFIN;
    private String MINUTOINICIO;
    private String NOMBRETOTAL;
    private String NOMBRETOTALSOLICITA;
    private String ORDENDELDIA;
    private String OTROSCONVOCA;
    private String OTROSCONVOCADOS;
    private String TEMASPENDIENTES;
    private String HORACOMPLETA;
    private Long SUPERVISADO;
    private Integer DIFERENCIADIAS;
    private Integer ENVIAR;
    private String NOMBRE;
    private Integer TUTOR;
    private Integer VISIBLE;

    /**
     * Leaves every field null, and callers populate it through the setters. The Parcel constructor
     * further down is the other way an instance gets built.
     */
    public EntrevistaItem() {

    }

    public String getALNOMBRETOTAL() {
        return ALNOMBRETOTAL;
    }

    public void setALNOMBRETOTAL(String ALNOMBRETOTAL) {
        this.ALNOMBRETOTAL = ALNOMBRETOTAL;
    }

    public Integer getACUVISIBLE() {
        return ACUVISIBLE;
    }

    public void setACUVISIBLE(Integer p_visible) {
        this.ACUVISIBLE = p_visible;
    }

    public Integer getGIDRRI() {
        return GIDRRI;
    }

    public void setGIDRRI(Integer gIDRRI) {
        this.GIDRRI = gIDRRI;
    }

    public Integer getCID() {
        return CID;
    }

    public void setCID(Integer cID) {
        this.CID = cID;
    }

    public Integer getENTREVISTACON() {
        return ENTREVISTACON;
    }

    public void setENTREVISTACON(Integer eNTREVISTACON) {
        this.ENTREVISTACON = eNTREVISTACON;
    }

    public Integer getNEWAMBITO() {
        return NEWAMBITO;
    }

    public void setNEWAMBITO(Integer nEWAMBITO) {
        this.NEWAMBITO = nEWAMBITO;
    }

    public Integer getENCALIDADDE() {
        return ENCALIDADDE;
    }

    public void setENCALIDADDE(Integer eNCALIDADDE) {
        this.ENCALIDADDE = eNCALIDADDE;
    }

    public Integer getTIPO() {
        return TIPO;
    }

    public void setTIPO(Integer tIPO) {
        this.TIPO = tIPO;
    }

    public Integer getESTADO() {
        return ESTADO;
    }

    public void setESTADO(Integer eSTADO) {
        this.ESTADO = eSTADO;
    }

    public Integer getYEAR() {
        return YEAR;
    }

    public void setYEAR(Integer yEAR) {
        this.YEAR = yEAR;
    }

    public String getAMBITO() {
        return AMBITO;
    }

    public void setAMBITO(String aMBITO) {
        this.AMBITO = aMBITO;
    }

    public String getCONVOCADOS() {
        return CONVOCADOS;
    }

    public void setCONVOCADOS(String cONVOCADOS) {
        this.CONVOCADOS = cONVOCADOS;
    }

    public Long getCONVOCA() {
        return CONVOCA;
    }

    public void setCONVOCA(Long cONVOCA) {
        this.CONVOCA = cONVOCA;
    }

    public Long getCOCURSO() {
        return COCURSO;
    }

    public void setCOCURSO(Long cOCURSO) {
        this.COCURSO = cOCURSO;
    }

    public String getDESARROLLO() {
        return DESARROLLO;
    }

    public void setDESARROLLO(String dESARROLLO) {
        this.DESARROLLO = dESARROLLO;
    }

    public String getCIERRE() {
        return CIERRE;
    }

    public void setCIERRE(String cIERRE) {
        this.CIERRE = cIERRE;
    }

    public String getMOTIVO() {
        return MOTIVO;
    }

    public void setMOTIVO(String motivo) {
        this.MOTIVO = motivo;
    }

    public String getCOUNIDAD() {
        return COUNIDAD;
    }

    public void setCOUNIDAD(String cOUNIDAD) {
        this.COUNIDAD = cOUNIDAD;
    }

    public String getPADRE() {
        return PADRE;
    }

    public void setPADRE(String pARENTESIS) {
        this.PADRE = pARENTESIS;
    }

    public String getRRI() {
        return RRI;
    }

    public void setRRI(String sELECUNIT) {
        this.RRI = sELECUNIT;
    }

    public Integer getSELCIERRE() {
        return SELCIERRE;
    }

    public void setSELCIERRE(Integer sELCIERRE) {
        this.SELCIERRE = sELCIERRE;
    }

    public Long getSOLICITA() {
        return SOLICITA;
    }

    public void setSOLICITA(Long sOLICITA) {
        this.SOLICITA = sOLICITA;
    }

    public String getCURSONOMBRE() {
        return CURSONOMBRE;
    }

    public void setCURSONOMBRE(String cURSONOMBRE) {
        this.CURSONOMBRE = cURSONOMBRE;
    }

    public String getESTADOSTR() {
        return ESTADOSTR;
    }

    public void setESTADOSTR(String eSTADOSTR) {
        this.ESTADOSTR = eSTADOSTR;
    }

    public String getFECHADEREUNION() {
        return FECHADEREUNION;
    }

    public void setFECHADEREUNION(String fECHADEREUNION) {
        this.FECHADEREUNION = fECHADEREUNION;
    }

    public String getHORAINICIO() {
        return HORAINICIO;
    }

    public void setHORAINICIO(String hORAINICIO) {
        this.HORAINICIO = hORAINICIO;
    }

    public String getHORAFIN() {
        return HORAFIN;
    }

    public void setHORAFIN(String hORAFIN) {
        this.HORAFIN = hORAFIN;
    }

    public Long getIDACTA() {
        return IDACTA;
    }

    public void setIDACTA(Long iDACTA) {
        this.IDACTA = iDACTA;
    }

    public Long getIDACTAPADRE() {
        return IDACTAPADRE;
    }

    public void setIDACTAPADRE(Long iDACTAPADRE) {
        this.IDACTAPADRE = iDACTAPADRE;
    }

    public Long getIDACTAHIJO() {
        return IDACTAHIJO;
    }

    public void setIDACTAHIJO(Long iDACTAHIJO) {
        this.IDACTAHIJO = iDACTAHIJO;
    }

    public Long getIDADMIN() {
        return IDADMIN;
    }

    public void setIDADMIN(Long iDADMIN) {
        this.IDADMIN = iDADMIN;
    }

    public Long getIDCOMPONENTE() {
        return IDCOMPONENTE;
    }

    public void setIDCOMPONENTE(Long iDCOMPONENTE) {
        this.IDCOMPONENTE = iDCOMPONENTE;
    }

    public Long getIDTRATAMIENTO() {
        return IDTRATAMIENTO;
    }

    public void setIDTRATAMIENTO(Long iDTRATAMIENTO) {
        this.IDTRATAMIENTO = iDTRATAMIENTO;
    }

    public String getIMAGEN() {
        return IMAGEN;
    }

    public void setIMAGEN(String iMAGEN) {
        this.IMAGEN = iMAGEN;
    }

    public String getMENSAJE() {
        return MENSAJE;
    }

    public void setMENSAJE(String mENSAJE) {
        this.MENSAJE = mENSAJE;
    }

    public String getMINUTOFIN() {
        return MINUTOFIN;
    }

    public void setMINUTOFIN(String mINUTOFIN) {
        this.MINUTOFIN = mINUTOFIN;
    }

    public String getMINUTOINICIO() {
        return MINUTOINICIO;
    }

    public void setMINUTOINICIO(String mINUTOINICIO) {
        this.MINUTOINICIO = mINUTOINICIO;
    }

    public String getNOMBRETOTAL() {
        return NOMBRETOTAL;
    }

    public void setNOMBRETOTAL(String nOMBRETOTAL) {
        this.NOMBRETOTAL = nOMBRETOTAL;
    }

    public String getNOMBRETOTALSOLICITA() {
        return NOMBRETOTALSOLICITA;
    }

    public void setNOMBRETOTALSOLICITA(String nOMBRETOTALSOLICITA) {
        this.NOMBRETOTALSOLICITA = nOMBRETOTALSOLICITA;
    }

    public String getORDENDELDIA() {
        return ORDENDELDIA;
    }

    public void setORDENDELDIA(String oRDENDELDIA) {
        this.ORDENDELDIA = oRDENDELDIA;
    }

    public String getOTROSCONVOCA() {
        return OTROSCONVOCA;
    }

    public void setOTROSCONVOCA(String oTROSCONVOCA) {
        this.OTROSCONVOCA = oTROSCONVOCA;
    }

    public String getOTROSCONVOCADOS() {
        return OTROSCONVOCADOS;
    }

    public void setOTROSCONVOCADOS(String oTROSCONVOCADOS) {
        this.OTROSCONVOCADOS = oTROSCONVOCADOS;
    }

    public String getTEMASPENDIENTES() {
        return TEMASPENDIENTES;
    }

    public void setTEMASPENDIENTES(String tEMASPENDIENTES) {
        this.TEMASPENDIENTES = tEMASPENDIENTES;
    }

    public String getHORACOMPLETA() {
        return HORACOMPLETA;
    }

    public void setHORACOMPLETA(String hORACOMPLETA) {
        this.HORACOMPLETA = hORACOMPLETA;
    }

    public Long getSUPERVISADO() {
        return SUPERVISADO;
    }

    public void setSUPERVISADO(Long sUPERVISADO) {
        this.SUPERVISADO = sUPERVISADO;
    }

    public Integer getDIFERENCIADIAS() {
        return DIFERENCIADIAS;
    }

    public void setDIFERENCIADIAS(Integer dIFERENCIADIAS) {
        this.DIFERENCIADIAS = dIFERENCIADIAS;
    }

    public Integer getENVIAR() {
        return ENVIAR;
    }

    public void setENVIAR(Integer eNVIAR) {
        this.ENVIAR = eNVIAR;
    }

    public String getNOMBRE() {
        return NOMBRE;
    }

    public void setNOMBRE(String nOMBRE) {
        this.NOMBRE = nOMBRE;
    }

    public Integer getTUTOR() {
        return TUTOR;
    }

    public void setTUTOR(Integer tUTOR) {
        this.TUTOR = tUTOR;
    }

    public Integer getVISIBLE() {
        return VISIBLE;
    }

    public void setVISIBLE(Integer vISIBLE) {
        this.VISIBLE = vISIBLE;
    }

    /**
     * Returns 0 because the parcel carries only numbers and strings and no file descriptors, which
     * is the case a nonzero flag would announce.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes exactly fifty values: fourteen ints, ten longs and twenty-six strings, in an order
     * that does not follow the field declarations. The flags argument is not used. The Parcel
     * constructor reads by position, not by name. Inserting, removing or reordering any write here
     * without the same change there makes every later read land on the wrong value, for example a
     * long read from the bytes of two ints.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Parcel.writeInt takes a primitive, so unboxing a null Integer would throw; each field is
        // checked first, and null goes out as 0. A reader cannot tell null from a real 0. With
        // GIDRRI null and CID 7, the copy gets GIDRRI 0 and CID 7.
        if (GIDRRI != null) {
            dest.writeInt(GIDRRI);
        }else {
            dest.writeInt(0);
        }

        if (CID != null) {
            dest.writeInt(CID);
        }else {
            dest.writeInt(0);
        }

        if (ENTREVISTACON != null) {
            dest.writeInt(ENTREVISTACON);
        }else {
            dest.writeInt(0);
        }

        if (NEWAMBITO != null) {
            dest.writeInt(NEWAMBITO);
        }else {
            dest.writeInt(0);
        }

        if (ENCALIDADDE != null) {
            dest.writeInt(ENCALIDADDE);
        }else {
            dest.writeInt(0);
        }

        if (TIPO != null) {
            dest.writeInt(TIPO);
        }else {
            dest.writeInt(0);
        }

        if (ESTADO != null) {
            dest.writeInt(ESTADO);
        }else {
            dest.writeInt(0);
        }

        if (YEAR != null) {
            dest.writeInt(YEAR);
        }else {
            dest.writeInt(0);
        }

        if (ACUVISIBLE != null) {
            dest.writeInt(ACUVISIBLE);
        }else {
            dest.writeInt(0);
        }


        // ENVIAR is written between ACUVISIBLE and SELCIERRE only in this sequence. The
        // constructor reads it at the same tenth int position, so it must stay here or move in
        // both places.
        if (ENVIAR != null) {
            dest.writeInt(ENVIAR);
        }else {
            dest.writeInt(0);
        }

        if (SELCIERRE != null) {
            dest.writeInt(SELCIERRE);
        }else {
            dest.writeInt(0);
        }

        if (TUTOR != null) {
            dest.writeInt(TUTOR);
        }else {
            dest.writeInt(0);
        }

        if (VISIBLE != null) {
            dest.writeInt(VISIBLE);
        }else {
            dest.writeInt(0);
        }

        // Last of the fourteen ints. Any new int must be written before the first long below and
        // read at the matching spot in the constructor.
        if (DIFERENCIADIAS != null) {
            dest.writeInt(DIFERENCIADIAS);
        }else {
            dest.writeInt(0);
        }


        // Start of the ten longs. writeLong also needs a primitive, so a null Long is sent as 0L
        // and comes back as 0L, exactly like a stored zero.
        if (IDACTA != null) {
            dest.writeLong(IDACTA);
        }else {
            dest.writeLong(0);
        }

        if (CONVOCA != null) {
            dest.writeLong(CONVOCA);
        }else {
            dest.writeLong(0);
        }

        if (SOLICITA != null) {
            dest.writeLong(SOLICITA);
        }else {
            dest.writeLong(0);
        }

        if (IDACTAPADRE != null) {
            dest.writeLong(IDACTAPADRE);
        }else {
            dest.writeLong(0);
        }

        if (IDACTAHIJO != null) {
            dest.writeLong(IDACTAHIJO);
        }else {
            dest.writeLong(0);
        }

        if (SUPERVISADO != null) {
            dest.writeLong(SUPERVISADO);
        }else {
            dest.writeLong(0);
        }

        if (IDADMIN != null) {
            dest.writeLong(IDADMIN);
        }else {
            dest.writeLong(0);
        }

        if (IDCOMPONENTE != null) {
            dest.writeLong(IDCOMPONENTE);
        }else {
            dest.writeLong(0);
        }

        if (IDTRATAMIENTO != null) {
            dest.writeLong(IDTRATAMIENTO);
        }else {
            dest.writeLong(0);
        }

        // COCURSO is declared second among the Long fields but written last of the ten longs. The
        // constructor reads it tenth to match.
        if (COCURSO != null) {
            dest.writeLong(COCURSO);
        }else {
            dest.writeLong(0);
        }

        // Start of the twenty-six strings. writeString accepts null, yet each null is replaced
        // here by an empty string, so the rebuilt copy holds "" where the source held null. Code
        // that tests these getters for null therefore sees a different answer on the original
        // object than on its parcelled copy.
        if (AMBITO != null) {
            dest.writeString(AMBITO);
        }else {
            dest.writeString("");
        }

        if (ORDENDELDIA != null) {
            dest.writeString(ORDENDELDIA);
        }else {
            dest.writeString("");
        }

        if (FECHADEREUNION != null) {
            dest.writeString(FECHADEREUNION);
        }else {
            dest.writeString("");
        }

        if (HORAINICIO != null) {
            dest.writeString(HORAINICIO);
        }else {
            dest.writeString("");
        }

        if (HORAFIN != null) {
            dest.writeString(HORAFIN);
        }else {
            dest.writeString("");
        }

        if (MINUTOINICIO != null) {
            dest.writeString(MINUTOINICIO);
        }else {
            dest.writeString("");
        }

        if (MINUTOFIN != null) {
            dest.writeString(MINUTOFIN);
        }else {
            dest.writeString("");
        }

        if (NOMBRETOTAL != null) {
            dest.writeString(NOMBRETOTAL);
        }else {
            dest.writeString("");
        }

        if (NOMBRETOTALSOLICITA != null) {
            dest.writeString(NOMBRETOTALSOLICITA);
        }else {
            dest.writeString("");
        }

        // ALNOMBRETOTAL is the first declared field but the tenth string written, right after
        // NOMBRETOTALSOLICITA. The constructor reads it at that same tenth string position.
        if (ALNOMBRETOTAL != null) {
            dest.writeString(ALNOMBRETOTAL);
        }else {
            dest.writeString("");
        }

        if (OTROSCONVOCA != null) {
            dest.writeString(OTROSCONVOCA);
        }else {
            dest.writeString("");
        }

        if (TEMASPENDIENTES != null) {
            dest.writeString(TEMASPENDIENTES);
        }else {
            dest.writeString("");
        }

        if (HORACOMPLETA != null) {
            dest.writeString(HORACOMPLETA);
        }else {
            dest.writeString("");
        }

        if (OTROSCONVOCADOS != null) {
            dest.writeString(OTROSCONVOCADOS);
        }else {
            dest.writeString("");
        }

        if (CONVOCADOS != null) {
            dest.writeString(CONVOCADOS);
        }else {
            dest.writeString("");
        }

        if (MENSAJE != null) {
            dest.writeString(MENSAJE);
        }else {
            dest.writeString("");
        }

        if (CURSONOMBRE != null) {
            dest.writeString(CURSONOMBRE);
        }else {
            dest.writeString("");
        }

        if (NOMBRE != null) {
            dest.writeString(NOMBRE);
        }else {
            dest.writeString("");
        }

        if (DESARROLLO != null) {
            dest.writeString(DESARROLLO);
        }else {
            dest.writeString("");
        }

        if (CIERRE != null) {
            dest.writeString(CIERRE);
        }else {
            dest.writeString("");
        }

        if (MOTIVO != null) {
            dest.writeString(MOTIVO);
        }else {
            dest.writeString("");
        }

        if (ESTADOSTR != null) {
            dest.writeString(ESTADOSTR);
        }else {
            dest.writeString("");
        }

        if (COUNIDAD != null) {
            dest.writeString(COUNIDAD);
        }else {
            dest.writeString("");
        }

        if (PADRE != null) {
            dest.writeString(PADRE);
        }else {
            dest.writeString("");
        }

        if (RRI != null) {
            dest.writeString(RRI);
        }else {
            dest.writeString("");
        }

        // IMAGEN is the final value written. Anything appended after it must also be read after
        // IMAGEN at the end of the constructor.
        if (IMAGEN != null) {
            dest.writeString(IMAGEN);
        }else {
            dest.writeString("");
        }
    }

    /**
     * Rebuilds an item purely by position from a parcel produced by writeToParcel. Each readInt or
     * readLong result is autoboxed into its field, so no numeric field ends up null. Reading a
     * parcel written in any other order raises no error here; it just assigns values to the wrong
     * fields.
     */
    public EntrevistaItem(Parcel in) {
        // The fourteen int reads follow the write order exactly, from GIDRRI first to
        // DIFERENCIADIAS last, with ENVIAR tenth.
        this.GIDRRI = in.readInt();
        this.CID = in.readInt();
        this.ENTREVISTACON = in.readInt();
        this.NEWAMBITO = in.readInt();
        this.ENCALIDADDE = in.readInt();
        this.TIPO = in.readInt();
        this.ESTADO = in.readInt();
        this.YEAR = in.readInt();
        this.ACUVISIBLE = in.readInt();
        this.ENVIAR = in.readInt();
        this.SELCIERRE = in.readInt();
        this.TUTOR = in.readInt();
        this.VISIBLE = in.readInt();
        this.DIFERENCIADIAS = in.readInt();

        // The ten longs follow the ints, matching the write order that starts with IDACTA, CONVOCA
        // and SOLICITA and ends with COCURSO.
        this.IDACTA = in.readLong();
        this.CONVOCA = in.readLong();
        this.SOLICITA = in.readLong();
        this.IDACTAPADRE = in.readLong();
        this.IDACTAHIJO = in.readLong();
        this.SUPERVISADO = in.readLong();
        this.IDADMIN = in.readLong();
        this.IDCOMPONENTE = in.readLong();
        this.IDTRATAMIENTO = in.readLong();
        this.COCURSO = in.readLong();


        // The strings come last. Because writeToParcel never writes null, each of these reads
        // returns a non-null String, which is empty where the source field was null.
        this.AMBITO = in.readString();
        this.ORDENDELDIA = in.readString();
        this.FECHADEREUNION = in.readString();
        this.HORAINICIO = in.readString();
        this.HORAFIN = in.readString();
        this.MINUTOINICIO = in.readString();
        this.MINUTOFIN = in.readString();
        this.NOMBRETOTAL = in.readString();
        this.NOMBRETOTALSOLICITA = in.readString();
        this.ALNOMBRETOTAL = in.readString();
        this.OTROSCONVOCA = in.readString();
        this.TEMASPENDIENTES = in.readString();
        this.HORACOMPLETA = in.readString();
        this.OTROSCONVOCADOS = in.readString();
        this.CONVOCADOS = in.readString();
        this.MENSAJE = in.readString();
        this.CURSONOMBRE = in.readString();
        this.NOMBRE = in.readString();
        this.DESARROLLO = in.readString();
        this.CIERRE = in.readString();
        this.MOTIVO = in.readString();
        this.ESTADOSTR = in.readString();
        this.COUNIDAD = in.readString();
        this.PADRE = in.readString();
        this.RRI = in.readString();
        this.IMAGEN = in.readString();
    }

    /**
     * Android finds this public static field by the exact name CREATOR when it unparcels the item,
     * for instance from an Intent extra or a Bundle.
     */
    public static final Parcelable.Creator<EntrevistaItem> CREATOR = new Parcelable.Creator<EntrevistaItem>() {
        @Override
        public EntrevistaItem createFromParcel(Parcel source) {
            // Returns a fresh instance on each call. Reading starts at the parcel's current
            // position, so the parcel must be placed at the start of this item's data.
            return new EntrevistaItem(source);
        }

        @Override
        public EntrevistaItem[] newArray(int size) {
            return null;
        }
    };

}
