package com.ralvitro.qeapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Pupil record passed between components as a Parcelable and also marked Serializable. Every field
 * is boxed and starts null. Only the fields listed in writeToParcel survive a parcel round trip.
 */
public class AlumnoItem implements Serializable, Parcelable {
    /**
     * Java serialization compares this value on read. Changing it makes streams written with the
     * old value fail with InvalidClassException.
     */
    private static final long serialVersionUID = 6653535461962897707L;
    private Integer CID;
    private Integer YEAR;
    private Integer ANOS;
    private Integer PROVINCIA;
    private Integer CODIGOCURSO;
    private Integer FORMAPAGO;
    private Integer TIPOTITULAR;
    private Integer CODCICLO;
    private Integer ESTADOMATRICULA;
    private Long IDADMIN;
    private String TELEFONO1;
    private String TELEFONO2;
    private String TELEFONO3;
    private Long TIDTUTOR;
    private Long PAGADOR;
    private Long IDTITULAR;
    private String IDALUMNOADM;
    private String NIF;
    private String TIPO_DOC;
    private String NIT;
    private String DIRECCION;
    private String CP;
    private String POBLACION;
    private String LAPROVINCIA;
    private String STRTELEFONO1;
    private String OBS_TLF;
    private String EMAIL;
    private String UNIDAD;
    private String UNIDADQE;
    private String NOMBRETOTAL;
    private String IMAGEN;
    private String FECHANACIMIENTO;
    private String ETAPA;
    private String CICLO;
    private String CURSO;
    private String DATOS_MEDICOS;
    private String OBSERVACIONESMATRICULA;
    private String NOMBREESTADOMATRICULA;
    private String CP_IBAN;
    private String DC_IBAN;
    private String BANCOENTIDAD;
    private String BANCOSUCURSAL;
    private String BANCODC;
    private String BANCOCUENTA;
    private String BIC;
    private String NIFTITULAR;
    private Integer NUMCLASE;
    private Boolean FAM;
    private Boolean AGRUPARRECIBOSTUTORES;

    /**
     * None of the four FaltaAlumnoItem fields is written to or read from the parcel. An instance
     * rebuilt from a parcel has them null.
     */
    private FaltaAlumnoItem FALTA1;
    private FaltaAlumnoItem FALTA2;
    private FaltaAlumnoItem FALTA3;
    private FaltaAlumnoItem FALTA4;

    /**
     * Leaves every field null, so every getter can return null until the matching setter runs.
     */
    public AlumnoItem() {

    }

    /**
     * @return the aGRUPARRECIBOSTUTORES
     */
    public Boolean getAGRUPARRECIBOSTUTORES() {
        // Returns the same field as isAGRUPARRECIBOSTUTORES. It is not parceled, so it reads null
        // after a parcel round trip.
        return AGRUPARRECIBOSTUTORES;
    }

    /**
     * @return the aNOS
     */
    public Integer getANOS() {
        return ANOS;
    }

    /**
     * @return the bANCOCUENTA
     */
    public String getBANCOCUENTA() {
        return BANCOCUENTA;
    }

    /**
     * @return the bANCODC
     */
    public String getBANCODC() {
        return BANCODC;
    }

    /**
     * @return the bANCOENTIDAD
     */
    public String getBANCOENTIDAD() {
        return BANCOENTIDAD;
    }

    /**
     * @return the bANCOSUCURSAL
     */
    public String getBANCOSUCURSAL() {
        return BANCOSUCURSAL;
    }

    /**
     * @return the bIC
     */
    public String getBIC() {
        return BIC;
    }

    /**
     * @return the cICLO
     */
    public String getCICLO() {
        return CICLO;
    }

    /**
     * @return the cID
     */
    public Integer getCID() {
        return CID;
    }

    /**
     * @return the cODCICLO
     */
    public Integer getCODCICLO() {
        return CODCICLO;
    }

    /**
     * @return the cODIGOCURSO
     */
    public Integer getCODIGOCURSO() {
        return CODIGOCURSO;
    }

    /**
     * @return the cP
     */
    public String getCP() {
        return CP;
    }

    /**
     * @return the cP_IBAN
     */
    public String getCP_IBAN() {
        return CP_IBAN;
    }

    /**
     * @return the cURSO
     */
    public String getCURSO() {
        return CURSO;
    }

    /**
     * @return the dATOS_MEDICOS
     */
    public String getDATOS_MEDICOS() {
        return DATOS_MEDICOS;
    }

    /**
     * @return the dC_IBAN
     */
    public String getDC_IBAN() {
        return DC_IBAN;
    }

    /**
     * @return the dIRECCION
     */
    public String getDIRECCION() {
        return DIRECCION;
    }

    /**
     * @return the eMAIL
     */
    public String getEMAIL() {
        return EMAIL;
    }

    /**
     * @return the eSTADOMATRICULA
     */
    public Integer getESTADOMATRICULA() {
        return ESTADOMATRICULA;
    }

    /**
     * @return the eTAPA
     */
    public String getETAPA() {
        return ETAPA;
    }

    /**
     * @return the fALTA1
     */
    public FaltaAlumnoItem getFALTA1() {
        return FALTA1;
    }

    /**
     * @return the fALTA2
     */
    public FaltaAlumnoItem getFALTA2() {
        return FALTA2;
    }

    /**
     * @return the fALTA3
     */
    public FaltaAlumnoItem getFALTA3() {
        return FALTA3;
    }

    /**
     * @return the fALTA4
     */
    public FaltaAlumnoItem getFALTA4() {
        return FALTA4;
    }

    /**
     * @return the fAM
     */
    public Boolean getFAM() {
        // Returns the same field as isFAM. Like AGRUPARRECIBOSTUTORES it is not parceled and comes
        // back null from a parcel.
        return FAM;
    }

    /**
     * @return the fECHANACIMIENTO
     */
    public String getFECHANACIMIENTO() {
        return FECHANACIMIENTO;
    }

    /**
     * @return the fORMAPAGO
     */
    public Integer getFORMAPAGO() {
        return FORMAPAGO;
    }

    /**
     * @return the iDADMIN
     */
    public Long getIDADMIN() {
        return IDADMIN;
    }

    /**
     * @return the iDALUMNOADM
     */
    public String getIDALUMNOADM() {
        return IDALUMNOADM;
    }

    /**
     * @return the iDTITULAR
     */
    public Long getIDTITULAR() {
        return IDTITULAR;
    }

    /**
     * @return the iMAGEN
     */
    public String getIMAGEN() {
        return IMAGEN;
    }

    /**
     * @return the lAPROVINCIA
     */
    public String getLAPROVINCIA() {
        return LAPROVINCIA;
    }

    /**
     * @return the nIF
     */
    public String getNIF() {
        return NIF;
    }

    /**
     * @return the nIFTITULAR
     */
    public String getNIFTITULAR() {
        return NIFTITULAR;
    }

    /**
     * @return the nIT
     */
    public String getNIT() {
        return NIT;
    }

    /**
     * @return the nOMBREESTADOMATRICULA
     */
    public String getNOMBREESTADOMATRICULA() {
        return NOMBREESTADOMATRICULA;
    }

    /**
     * @return the nOMBRETOTAL
     */
    public String getNOMBRETOTAL() {
        return NOMBRETOTAL;
    }

    /**
     * @return the nUMCLASE
     */
    public Integer getNUMCLASE() {
        return NUMCLASE;
    }

    /**
     * @return the oBSERVACIONESMATRICULA
     */
    public String getOBSERVACIONESMATRICULA() {
        return OBSERVACIONESMATRICULA;
    }

    /**
     * @return the oBS_TLF
     */
    public String getOBS_TLF() {
        return OBS_TLF;
    }

    /**
     * @return the pAGADOR
     */
    public Long getPAGADOR() {
        return PAGADOR;
    }

    /**
     * @return the pOBLACION
     */
    public String getPOBLACION() {
        return POBLACION;
    }

    /**
     * @return the pROVINCIA
     */
    public Integer getPROVINCIA() {
        return PROVINCIA;
    }

    /**
     * @return the sTRTELEFONO1
     */
    public String getSTRTELEFONO1() {
        return STRTELEFONO1;
    }

    /**
     * @return the tELEFONO1
     */
    public String getTELEFONO1() {
        return TELEFONO1;
    }

    /**
     * @return the tELEFONO2
     */
    public String getTELEFONO2() {
        return TELEFONO2;
    }

    /**
     * @return the tELEFONO3
     */
    public String getTELEFONO3() {
        return TELEFONO3;
    }

    /**
     * @return the tIDTUTOR
     */
    public Long getTIDTUTOR() {
        return TIDTUTOR;
    }

    /**
     * @return the tIPOTITULAR
     */
    public Integer getTIPOTITULAR() {
        return TIPOTITULAR;
    }

    /**
     * @return the tIPO_DOC
     */
    public String getTIPO_DOC() {
        return TIPO_DOC;
    }

    /**
     * @return the uNIDAD
     */
    public String getUNIDAD() {
        return UNIDAD;
    }

    /**
     * @return the uNIDADQE
     */
    public String getUNIDADQE() {
        return UNIDADQE;
    }

    /**
     * @return the yEAR
     */
    public Integer getYEAR() {
        return YEAR;
    }

    /**
     * @return the aGRUPARRECIBOSTUTORES
     */
    public Boolean isAGRUPARRECIBOSTUTORES() {
        // Same field as getAGRUPARRECIBOSTUTORES. The result is a boxed Boolean, so an unset value
        // unboxed in a condition throws NullPointerException.
        return AGRUPARRECIBOSTUTORES;
    }

    /**
     * @return the fAM
     */
    public Boolean isFAM() {
        // Same field as getFAM, with the same null risk on unboxing.
        return FAM;
    }

    /**
     * @param aGRUPARRECIBOSTUTORES
     *            the aGRUPARRECIBOSTUTORES to set
     */
    public void setAGRUPARRECIBOSTUTORES(Boolean aGRUPARRECIBOSTUTORES) {
        AGRUPARRECIBOSTUTORES = aGRUPARRECIBOSTUTORES;
    }

    /**
     * @param aNOS
     *            the aNOS to set
     */
    public void setANOS(Integer aNOS) {
        ANOS = aNOS;
    }

    /**
     * @param bANCOCUENTA
     *            the bANCOCUENTA to set
     */
    public void setBANCOCUENTA(String bANCOCUENTA) {
        BANCOCUENTA = bANCOCUENTA;
    }

    /**
     * @param bANCODC
     *            the bANCODC to set
     */
    public void setBANCODC(String bANCODC) {
        BANCODC = bANCODC;
    }

    /**
     * @param bANCOENTIDAD
     *            the bANCOENTIDAD to set
     */
    public void setBANCOENTIDAD(String bANCOENTIDAD) {
        BANCOENTIDAD = bANCOENTIDAD;
    }

    /**
     * @param bANCOSUCURSAL
     *            the bANCOSUCURSAL to set
     */
    public void setBANCOSUCURSAL(String bANCOSUCURSAL) {
        BANCOSUCURSAL = bANCOSUCURSAL;
    }

    /**
     * @param bIC
     *            the bIC to set
     */
    public void setBIC(String bIC) {
        BIC = bIC;
    }

    /**
     * @param cICLO
     *            the cICLO to set
     */
    public void setCICLO(String cICLO) {
        CICLO = cICLO;
    }

    /**
     * @param cID
     *            the cID to set
     */
    public void setCID(Integer cID) {
        CID = cID;
    }

    /**
     * @param cODCICLO
     *            the cODCICLO to set
     */
    public void setCODCICLO(Integer cODCICLO) {
        CODCICLO = cODCICLO;
    }

    /**
     * @param cODIGOCURSO
     *            the cODIGOCURSO to set
     */
    public void setCODIGOCURSO(Integer cODIGOCURSO) {
        CODIGOCURSO = cODIGOCURSO;
    }

    /**
     * @param cP
     *            the cP to set
     */
    public void setCP(String cP) {
        CP = cP;
    }

    /**
     * @param cP_IBAN
     *            the cP_IBAN to set
     */
    public void setCP_IBAN(String cP_IBAN) {
        CP_IBAN = cP_IBAN;
    }

    /**
     * @param cURSO
     *            the cURSO to set
     */
    public void setCURSO(String cURSO) {
        CURSO = cURSO;
    }

    /**
     * @param dATOS_MEDICOS
     *            the dATOS_MEDICOS to set
     */
    public void setDATOS_MEDICOS(String dATOS_MEDICOS) {
        DATOS_MEDICOS = dATOS_MEDICOS;
    }

    /**
     * @param dC_IBAN
     *            the dC_IBAN to set
     */
    public void setDC_IBAN(String dC_IBAN) {
        DC_IBAN = dC_IBAN;
    }

    /**
     * @param dIRECCION
     *            the dIRECCION to set
     */
    public void setDIRECCION(String dIRECCION) {
        DIRECCION = dIRECCION;
    }

    /**
     * @param eMAIL
     *            the eMAIL to set
     */
    public void setEMAIL(String eMAIL) {
        EMAIL = eMAIL;
    }

    /**
     * @param eSTADOMATRICULA
     *            the eSTADOMATRICULA to set
     */
    public void setESTADOMATRICULA(Integer eSTADOMATRICULA) {
        ESTADOMATRICULA = eSTADOMATRICULA;
    }

    /**
     * @param eTAPA
     *            the eTAPA to set
     */
    public void setETAPA(String eTAPA) {
        ETAPA = eTAPA;
    }

    /**
     * @param fALTA1
     *            the fALTA1 to set
     */
    public void setFALTA1(FaltaAlumnoItem fALTA1) {
        FALTA1 = fALTA1;
    }

    /**
     * @param fALTA2
     *            the fALTA2 to set
     */
    public void setFALTA2(FaltaAlumnoItem fALTA2) {
        FALTA2 = fALTA2;
    }

    /**
     * @param fALTA3
     *            the fALTA3 to set
     */
    public void setFALTA3(FaltaAlumnoItem fALTA3) {
        FALTA3 = fALTA3;
    }

    /**
     * @param fALTA4
     *            the fALTA4 to set
     */
    public void setFALTA4(FaltaAlumnoItem fALTA4) {
        FALTA4 = fALTA4;
    }

    /**
     * @param fAM
     *            the fAM to set
     */
    public void setFAM(Boolean fAM) {
        FAM = fAM;
    }

    /**
     * @param fECHANACIMIENTO
     *            the fECHANACIMIENTO to set
     */
    public void setFECHANACIMIENTO(String fECHANACIMIENTO) {
        FECHANACIMIENTO = fECHANACIMIENTO;
    }

    /**
     * @param fORMAPAGO
     *            the fORMAPAGO to set
     */
    public void setFORMAPAGO(Integer fORMAPAGO) {
        FORMAPAGO = fORMAPAGO;
    }

    /**
     * @param iDADMIN
     *            the iDADMIN to set
     */
    public void setIDADMIN(Long iDADMIN) {
        IDADMIN = iDADMIN;
    }

    /**
     * @param iDALUMNOADM
     *            the iDALUMNOADM to set
     */
    public void setIDALUMNOADM(String iDALUMNOADM) {
        IDALUMNOADM = iDALUMNOADM;
    }

    /**
     * @param iDTITULAR
     *            the iDTITULAR to set
     */
    public void setIDTITULAR(Long iDTITULAR) {
        IDTITULAR = iDTITULAR;
    }

    /**
     * @param iMAGEN
     *            the iMAGEN to set
     */
    public void setIMAGEN(String iMAGEN) {
        IMAGEN = iMAGEN;
    }

    /**
     * @param lAPROVINCIA
     *            the lAPROVINCIA to set
     */
    public void setLAPROVINCIA(String lAPROVINCIA) {
        LAPROVINCIA = lAPROVINCIA;
    }

    /**
     * @param nIF
     *            the nIF to set
     */
    public void setNIF(String nIF) {
        NIF = nIF;
    }

    /**
     * @param nIFTITULAR
     *            the nIFTITULAR to set
     */
    public void setNIFTITULAR(String nIFTITULAR) {
        NIFTITULAR = nIFTITULAR;
    }

    /**
     * @param nIT
     *            the nIT to set
     */
    public void setNIT(String nIT) {
        NIT = nIT;
    }

    /**
     * @param nOMBREESTADOMATRICULA
     *            the nOMBREESTADOMATRICULA to set
     */
    public void setNOMBREESTADOMATRICULA(String nOMBREESTADOMATRICULA) {
        NOMBREESTADOMATRICULA = nOMBREESTADOMATRICULA;
    }

    /**
     * @param nOMBRETOTAL
     *            the nOMBRETOTAL to set
     */
    public void setNOMBRETOTAL(String nOMBRETOTAL) {
        NOMBRETOTAL = nOMBRETOTAL;
    }

    /**
     * @param nUMCLASE
     *            the nUMCLASE to set
     */
    public void setNUMCLASE(Integer nUMCLASE) {
        NUMCLASE = nUMCLASE;
    }

    /**
     * @param oBSERVACIONESMATRICULA
     *            the oBSERVACIONESMATRICULA to set
     */
    public void setOBSERVACIONESMATRICULA(String oBSERVACIONESMATRICULA) {
        OBSERVACIONESMATRICULA = oBSERVACIONESMATRICULA;
    }

    /**
     * @param oBS_TLF
     *            the oBS_TLF to set
     */
    public void setOBS_TLF(String oBS_TLF) {
        OBS_TLF = oBS_TLF;
    }

    /**
     * @param pAGADOR
     *            the pAGADOR to set
     */
    public void setPAGADOR(Long pAGADOR) {
        PAGADOR = pAGADOR;
    }

    /**
     * @param pOBLACION
     *            the pOBLACION to set
     */
    public void setPOBLACION(String pOBLACION) {
        POBLACION = pOBLACION;
    }

    /**
     * @param pROVINCIA
     *            the pROVINCIA to set
     */
    public void setPROVINCIA(Integer pROVINCIA) {
        PROVINCIA = pROVINCIA;
    }

    /**
     * @param sTRTELEFONO1
     *            the sTRTELEFONO1 to set
     */
    public void setSTRTELEFONO1(String sTRTELEFONO1) {
        STRTELEFONO1 = sTRTELEFONO1;
    }

    /**
     * @param tELEFONO1
     *            the tELEFONO1 to set
     */
    public void setTELEFONO1(String tELEFONO1) {
        TELEFONO1 = tELEFONO1;
    }

    /**
     * @param tELEFONO2
     *            the tELEFONO2 to set
     */
    public void setTELEFONO2(String tELEFONO2) {
        TELEFONO2 = tELEFONO2;
    }

    /**
     * @param tELEFONO3
     *            the tELEFONO3 to set
     */
    public void setTELEFONO3(String tELEFONO3) {
        TELEFONO3 = tELEFONO3;
    }

    /**
     * @param tIDTUTOR
     *            the tIDTUTOR to set
     */
    public void setTIDTUTOR(Long tIDTUTOR) {
        TIDTUTOR = tIDTUTOR;
    }

    /**
     * @param tIPOTITULAR
     *            the tIPOTITULAR to set
     */
    public void setTIPOTITULAR(Integer tIPOTITULAR) {
        TIPOTITULAR = tIPOTITULAR;
    }

    /**
     * @param tIPO_DOC
     *            the tIPO_DOC to set
     */
    public void setTIPO_DOC(String tIPO_DOC) {
        TIPO_DOC = tIPO_DOC;
    }

    /**
     * @param uNIDAD
     *            the uNIDAD to set
     */
    public void setUNIDAD(String uNIDAD) {
        UNIDAD = uNIDAD;
    }

    /**
     * @param uNIDADQE
     *            the uNIDADQE to set
     */
    public void setUNIDADQE(String uNIDADQE) {
        UNIDADQE = uNIDADQE;
    }

    /**
     * @param yEAR
     *            the yEAR to set
     */
    public void setYEAR(Integer yEAR) {
        YEAR = yEAR;
    }

    /**
     * Zero means the parceled content carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write sequence is fixed: nine ints, IDADMIN as a long, three phone strings, three longs,
     * thirty-one strings, then NUMCLASE as a final int. The Parcel constructor reads the same
     * sequence. Adding, removing or moving a field on one side only misaligns every later read.
     * For example, an extra int written before IDADMIN would make IDADMIN's read take four bytes
     * of that int plus four of IDADMIN.
     */
    @Override
    public void writeToParcel(Parcel pc, int i) {
        // With a null parcel nothing is written at all.
        if(pc != null) {
            // A null Integer is written as 0, so after unparceling null and 0 cannot be told
            // apart. CID null comes back as 0, not null.
            if (CID != null)
                pc.writeInt(CID);
            else
                pc.writeInt(0);
            if (YEAR != null)
                pc.writeInt(YEAR);
            else
                pc.writeInt(0);
            if (ANOS != null)
                pc.writeInt(ANOS);
            else
                pc.writeInt(0);
            if (PROVINCIA != null)
                pc.writeInt(PROVINCIA);
            else
                pc.writeInt(0);
            if (CODIGOCURSO != null)
                pc.writeInt(CODIGOCURSO);
            else
                pc.writeInt(0);
            if (FORMAPAGO != null)
                pc.writeInt(FORMAPAGO);
            else
                pc.writeInt(0);
            if (TIPOTITULAR != null)
                pc.writeInt(TIPOTITULAR);
            else
                pc.writeInt(0);
            if (CODCICLO != null)
                pc.writeInt(CODCICLO);
            else
                pc.writeInt(0);
            if (ESTADOMATRICULA != null)
                pc.writeInt(ESTADOMATRICULA);
            else
                pc.writeInt(0);
            // IDADMIN is the only long between the int block and the phone strings. Its read sits
            // at the same place in the constructor.
            if (IDADMIN != null)
                pc.writeLong(IDADMIN);
            else
                pc.writeLong(0);
            // Null strings are written as "", so a round-tripped instance returns "" where the
            // original returned null.
            if (TELEFONO1 != null)
                pc.writeString(TELEFONO1);
            else
                pc.writeString("");
            if (TELEFONO2 != null)
                pc.writeString(TELEFONO2);
            else
                pc.writeString("");
            if (TELEFONO3 != null)
                pc.writeString(TELEFONO3);
            else
                pc.writeString("");
            // TIDTUTOR, PAGADOR and IDTITULAR are written as longs, 0 for null. They must stay in
            // this order to match the three readLong calls.
            if (TIDTUTOR != null)
                pc.writeLong(TIDTUTOR);
            else
                pc.writeLong(0);
            if (PAGADOR != null)
                pc.writeLong(PAGADOR);
            else
                pc.writeLong(0);
            if (IDTITULAR != null)
                pc.writeLong(IDTITULAR);
            else
                pc.writeLong(0);

            // The blank lines only group the writes. This string block continues straight on from
            // the longs with no marker in the parcel.
            if (IDALUMNOADM != null)
                pc.writeString(IDALUMNOADM);
            else
                pc.writeString("");
            if (NIF != null)
                pc.writeString(NIF);
            else
                pc.writeString("");
            if (TIPO_DOC != null)
                pc.writeString(TIPO_DOC);
            else
                pc.writeString("");
            if (NIT != null)
                pc.writeString(NIT);
            else
                pc.writeString("");

            if (DIRECCION != null)
                pc.writeString(DIRECCION);
            else
                pc.writeString("");
            if (CP != null)
                pc.writeString(CP);
            else
                pc.writeString("");
            if (POBLACION != null)
                pc.writeString(POBLACION);
            else
                pc.writeString("");
            if (LAPROVINCIA != null)
                pc.writeString(LAPROVINCIA);
            else
                pc.writeString("");
            if (STRTELEFONO1 != null)
                pc.writeString(STRTELEFONO1);
            else
                pc.writeString("");
            if (OBS_TLF != null)
                pc.writeString(OBS_TLF);
            else
                pc.writeString("");
            if (EMAIL != null)
                pc.writeString(EMAIL);
            else
                pc.writeString("");
            if (UNIDAD != null)
                pc.writeString(UNIDAD);
            else
                pc.writeString("");
            if (UNIDADQE != null)
                pc.writeString(UNIDADQE);
            else
                pc.writeString("");
            if (NOMBRETOTAL != null)
                pc.writeString(NOMBRETOTAL);
            else
                pc.writeString("");
            if (IMAGEN != null)
                pc.writeString(IMAGEN);
            else
                pc.writeString("");
            if (FECHANACIMIENTO != null)
                pc.writeString(FECHANACIMIENTO);
            else
                pc.writeString("");
            if (ETAPA != null)
                pc.writeString(ETAPA);
            else
                pc.writeString("");
            if (CICLO != null)
                pc.writeString(CICLO);
            else
                pc.writeString("");
            if (CURSO != null)
                pc.writeString(CURSO);
            else
                pc.writeString("");
            if (DATOS_MEDICOS != null)
                pc.writeString(DATOS_MEDICOS);
            else
                pc.writeString("");
            if (OBSERVACIONESMATRICULA != null)
                pc.writeString(OBSERVACIONESMATRICULA);
            else
                pc.writeString("");
            if (NOMBREESTADOMATRICULA != null)
                pc.writeString(NOMBREESTADOMATRICULA);
            else
                pc.writeString("");
            if (CP_IBAN != null)
                pc.writeString(CP_IBAN);
            else
                pc.writeString("");
            if (DC_IBAN != null)
                pc.writeString(DC_IBAN);
            else
                pc.writeString("");
            if (BANCOENTIDAD != null)
                pc.writeString(BANCOENTIDAD);
            else
                pc.writeString("");
            if (BANCOSUCURSAL != null)
                pc.writeString(BANCOSUCURSAL);
            else
                pc.writeString("");
            if (BANCODC != null)
                pc.writeString(BANCODC);
            else
                pc.writeString("");
            if (BANCOCUENTA != null)
                pc.writeString(BANCOCUENTA);
            else
                pc.writeString("");
            if (BIC != null)
                pc.writeString(BIC);
            else
                pc.writeString("");
            if (NIFTITULAR != null)
                pc.writeString(NIFTITULAR);
            else
                pc.writeString("");
            // NUMCLASE is the last value written, and its readInt must stay last in the
            // constructor.
            if (NUMCLASE != null)
                pc.writeInt(NUMCLASE);
            else
                pc.writeInt(0);
         }
    }

    /**
     * Rebuilds instances through the Parcel constructor, which expects the layout written by
     * writeToParcel.
     */
    public static final Creator<AlumnoItem> CREATOR = new Creator<AlumnoItem>() {
        public AlumnoItem createFromParcel(Parcel in) {
            return new AlumnoItem(in);
        }

        public AlumnoItem[] newArray(int size) {
            return null;
        }

    };

    /**
     * Mirror of writeToParcel. Each read takes the next value of the type it asks for, so this
     * sequence must track the writes one for one. Values come back boxed and never null: numbers
     * default to 0 and strings to "" when the source field was null.
     */
    public AlumnoItem(Parcel in) {
        // The nine ints are read in the order CID, YEAR, ANOS, PROVINCIA, CODIGOCURSO, FORMAPAGO,
        // TIPOTITULAR, CODCICLO, ESTADOMATRICULA, matching the writes.
        CID = in.readInt();
        YEAR = in.readInt();
        ANOS = in.readInt();
        PROVINCIA = in.readInt();
        CODIGOCURSO = in.readInt();
        FORMAPAGO = in.readInt();
        TIPOTITULAR = in.readInt();
        CODCICLO = in.readInt();
        ESTADOMATRICULA = in.readInt();
        // Read as a long to match writeLong. Reading it as an int would leave the next string read
        // four bytes off.
        IDADMIN = in.readLong();
        // The three phone strings come between IDADMIN and the long block, just as they are
        // written.
        TELEFONO1 = in.readString();
        TELEFONO2 = in.readString();
        TELEFONO3 = in.readString();
        // TIDTUTOR, PAGADOR, IDTITULAR: three longs in write order.
        TIDTUTOR = in.readLong();
        PAGADOR = in.readLong();
        IDTITULAR = in.readLong();
        IDALUMNOADM = in.readString();
        NIF = in.readString();
        TIPO_DOC = in.readString();
        NIT = in.readString();
        DIRECCION = in.readString();
        CP = in.readString();
        POBLACION = in.readString();
        LAPROVINCIA = in.readString();
        STRTELEFONO1 = in.readString();
        OBS_TLF = in.readString();
        EMAIL = in.readString();
        UNIDAD = in.readString();
        UNIDADQE = in.readString();
        NOMBRETOTAL = in.readString();
        IMAGEN = in.readString();
        FECHANACIMIENTO = in.readString();
        ETAPA = in.readString();
        CICLO = in.readString();
        CURSO = in.readString();
        DATOS_MEDICOS = in.readString();
        OBSERVACIONESMATRICULA = in.readString();
        NOMBREESTADOMATRICULA = in.readString();
        CP_IBAN = in.readString();
        DC_IBAN = in.readString();
        BANCOENTIDAD = in.readString();
        BANCOSUCURSAL = in.readString();
        BANCODC = in.readString();
        BANCOCUENTA = in.readString();
        BIC = in.readString();
        NIFTITULAR = in.readString();
        // The final int matches the last write. The FALTA fields, FAM and AGRUPARRECIBOSTUTORES
        // are not read and stay null.
        NUMCLASE = in.readInt();
     }

}
