/*
 * Holds one evaluation record as a flat bean of boxed Integer and String fields with plain getters
 * and setters, and lets it move between Android components either through Java serialization or as
 * a Parcelable. The Parcel path is symmetric: writeToParcel emits the thirteen integers and then
 * the twelve strings in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order. Null fields do not come back as null on this path; they return as
 * 0 or as an empty string.
 */
package com.ralvitro.qeapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class EvaluacionItem implements Serializable, Parcelable {
	
	/**
	 * Fixes the serialized class version so streams written by this class stay readable while the
	 * fields remain compatible; changing the value makes older serialized instances fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -3705796799827884704L;

	/**
	 * Boxed Integer fields start null until a setter runs; writeToParcel turns that null into 0.
	 */
	private Integer ID;
	private Integer CID;
	private Integer COCURSO;
	private Integer NUMERO;
	private Integer IDETAPA;
	private Integer CERRADA;
	private Integer CODIGOCUR;
	private Integer CODIGOCEN;
	private Integer VISIBLEEF;
	private Integer NOTANUMEF;
	private Integer PONDERACION;
	private Integer IDPUNTOCONTROL;
	private Integer CURSOSENECA;

	/**
	 * String fields also start null; writeToParcel turns null into an empty string, so a parceled
	 * copy never holds null strings.
	 */
	private String ETAPA;
	private String EVALUACION;
	private String CURSO;
	private String DESCRIPCION;
	private String FINICIO;
	private String FFIN;
	private String PCONTROL;
	private String FINEX;
	private String PIFECHA;
	private String SUBFINEX;
	private String LABELVISIBLEEF;
	private String LABELNOTANUMEF;

	public Integer getCERRADA() {
		return CERRADA;
	}
	public Integer getCID() {
		return CID;
	}
	public Integer getCOCURSO() {
		return COCURSO;
	}
	public Integer getCODIGOCEN() {
		return CODIGOCEN;
	}
	public Integer getCODIGOCUR() {
		return CODIGOCUR;
	}
	public String getCURSO() {
		return CURSO;
	}
	public Integer getCURSOSENECA() {
		return CURSOSENECA;
	}
	public String getDESCRIPCION() {
		return DESCRIPCION;
	}
	public String getETAPA() {
		return ETAPA;
	}
	public String getEVALUACION() {
		return EVALUACION;
	}
	public String getFFIN() {
		return FFIN;
	}
	public String getFINEX() {
		return FINEX;
	}
	public String getFINICIO() {
		return FINICIO;
	}
	public Integer getID() {
		return ID;
	}
	public Integer getIDETAPA() {
		return IDETAPA;
	}
	public Integer getIDPUNTOCONTROL() {
		return IDPUNTOCONTROL;
	}
	public String getLABELNOTANUMEF() {
		return LABELNOTANUMEF;
	}
	public String getLABELVISIBLEEF() {
		return LABELVISIBLEEF;
	}

	public Integer getNOTANUMEF() {
		return NOTANUMEF;
	}
	public Integer getNUMERO() {
		return NUMERO;
	}
	public String getPCONTROL() {
		return PCONTROL;
	}
	public String getPIFECHA() {
		return PIFECHA;
	}
	public Integer getPONDERACION() {
		return PONDERACION;
	}
	public String getSUBFINEX() {
		return SUBFINEX;
	}
	public Integer getVISIBLEEF() {
		return VISIBLEEF;
	}
	public void setCERRADA(Integer cERRADA) {
		CERRADA = cERRADA;
	}
	public void setCID(Integer cID) {
		CID = cID;
	}
	public void setCOCURSO(Integer cOCURSO) {
		COCURSO = cOCURSO;
	}
	public void setCODIGOCEN(Integer cODIGOCEN) {
		CODIGOCEN = cODIGOCEN;
	}
	public void setCODIGOCUR(Integer cODIGOCUR) {
		CODIGOCUR = cODIGOCUR;
	}
	public void setCURSO(String cURSO) {
		CURSO = cURSO;
	}
	public void setCURSOSENECA(Integer cURSOSENECA) {
		CURSOSENECA = cURSOSENECA;
	}
	public void setDESCRIPCION(String dESCRIPCION) {
		DESCRIPCION = dESCRIPCION;
	}
	public void setETAPA(String eTAPA) {
		ETAPA = eTAPA;
	}
	public void setEVALUACION(String eVALUACION) {
		EVALUACION = eVALUACION;
	}
	public void setFFIN(String fFIN) {
		FFIN = fFIN;
	}
	public void setFINEX(String fINEX) {
		FINEX = fINEX;
	}
	public void setFINICIO(String fINICIO) {
		FINICIO = fINICIO;
	}
	public void setID(Integer iD) {
		ID = iD;
	}
	public void setIDETAPA(Integer iDETAPA) {
		IDETAPA = iDETAPA;
	}
	public void setIDPUNTOCONTROL(Integer iDPUNTOCONTROL) {
		IDPUNTOCONTROL = iDPUNTOCONTROL;
	}
	public void setLABELNOTANUMEF(String lABELNOTANUMEF) {
		LABELNOTANUMEF = lABELNOTANUMEF;
	}
	public void setLABELVISIBLEEF(String lABELVISIBLEEF) {
		LABELVISIBLEEF = lABELVISIBLEEF;
	}
	public void setNOTANUMEF(Integer nOTANUMEF) {
		NOTANUMEF = nOTANUMEF;
	}
	public void setNUMERO(Integer nUMERO) {
		NUMERO = nUMERO;
	}
	public void setPCONTROL(String pCONTROL) {
		PCONTROL = pCONTROL;
	}
	public void setPIFECHA(String pIFECHA) {
		PIFECHA = pIFECHA;
	}
	public void setPONDERACION(Integer pONDERACION) {
		PONDERACION = pONDERACION;
	}
	public void setSUBFINEX(String sUBFINEX) {
		SUBFINEX = sUBFINEX;
	}
	public void setVISIBLEEF(Integer vISIBLEEF) {
		VISIBLEEF = vISIBLEEF;
	}
	/**
	 * Leaves every field null, for callers that fill the object through the setters.
	 */
	public EvaluacionItem() {
		
		
	}
	
	/**
	 * Returns 0 because no field is a file descriptor or other object that needs a content flag.
	 */
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Android finds this static field by name to rebuild instances from a Parcel; createFromParcel
	 * hands the Parcel to the constructor below.
	 */
	public static final Parcelable.Creator<EvaluacionItem> CREATOR = new Parcelable.Creator<EvaluacionItem>() {
		
		public EvaluacionItem createFromParcel(Parcel in) {
			return new EvaluacionItem(in);
		}

		public EvaluacionItem[] newArray(int size) {
			return null;
		}
		
	};

	/**
	 * A Parcel stores no field names, so the Parcel constructor must read these values in exactly
	 * this sequence; adding, removing or reordering a write here needs the same change there. The
	 * flags argument is not used.
	 */
	public void writeToParcel(Parcel parcel, int arg1) {
		// A null Integer is written as 0, so the reader cannot tell null from a real 0; for
		// example an unset PONDERACION comes back as 0.
		if (ID != null) parcel.writeInt(ID); else parcel.writeInt(0);
		if (CID != null) parcel.writeInt(CID); else parcel.writeInt(0);
		if (COCURSO != null) parcel.writeInt(COCURSO); else parcel.writeInt(0);
		if (NUMERO != null) parcel.writeInt(NUMERO); else parcel.writeInt(0);
		if (IDETAPA != null) parcel.writeInt(IDETAPA); else parcel.writeInt(0);
		if (CERRADA != null) parcel.writeInt(CERRADA); else parcel.writeInt(0);
		if (CODIGOCUR != null) parcel.writeInt(CODIGOCUR); else parcel.writeInt(0);
		if (CODIGOCEN != null) parcel.writeInt(CODIGOCEN); else parcel.writeInt(0);
		if (VISIBLEEF != null) parcel.writeInt(VISIBLEEF); else parcel.writeInt(0);
		if (NOTANUMEF != null) parcel.writeInt(NOTANUMEF); else parcel.writeInt(0);
		if (PONDERACION != null) parcel.writeInt(PONDERACION); else parcel.writeInt(0);
		if (IDPUNTOCONTROL != null) parcel.writeInt(IDPUNTOCONTROL); else parcel.writeInt(0);
		if (CURSOSENECA != null) parcel.writeInt(CURSOSENECA); else parcel.writeInt(0);
		// Strings start only after all thirteen integers; null is written as "" so the read side
		// never receives null.
		if (ETAPA != null) parcel.writeString(ETAPA); else parcel.writeString("");
		if (EVALUACION != null) parcel.writeString(EVALUACION); else parcel.writeString("");
		if (CURSO != null) parcel.writeString(CURSO); else parcel.writeString("");
		if (DESCRIPCION != null) parcel.writeString(DESCRIPCION); else parcel.writeString("");
		if (FINICIO != null) parcel.writeString(FINICIO); else parcel.writeString("");
		if (FFIN != null) parcel.writeString(FFIN); else parcel.writeString("");
		if (PCONTROL != null) parcel.writeString(PCONTROL); else parcel.writeString("");
		if (FINEX != null) parcel.writeString(FINEX); else parcel.writeString("");
		if (PIFECHA != null) parcel.writeString(PIFECHA); else parcel.writeString("");
		if (SUBFINEX != null) parcel.writeString(SUBFINEX); else parcel.writeString("");
		if (LABELVISIBLEEF != null) parcel.writeString(LABELVISIBLEEF); else parcel.writeString("");
		if (LABELNOTANUMEF != null) parcel.writeString(LABELNOTANUMEF); else parcel.writeString("");
	}
	
	/**
	 * Mirrors writeToParcel: thirteen readInt calls autoboxed into the Integer fields, then twelve
	 * readString calls, so every Integer field is non-null afterwards.
	 */
	public EvaluacionItem(Parcel in) {
		ID = in.readInt();
		CID = in.readInt();
		COCURSO = in.readInt();
		NUMERO = in.readInt();
		IDETAPA = in.readInt();
		CERRADA = in.readInt();
		CODIGOCUR = in.readInt();
		CODIGOCEN = in.readInt();
		VISIBLEEF = in.readInt();
		NOTANUMEF = in.readInt();
		PONDERACION = in.readInt();
		IDPUNTOCONTROL = in.readInt();
		CURSOSENECA = in.readInt();
		// The reads switch to strings here, matching the point in writeToParcel where ETAPA is the
		// first string written.
		ETAPA = in.readString();
		EVALUACION = in.readString();
		CURSO = in.readString();
		DESCRIPCION = in.readString();
		FINICIO = in.readString();
		FFIN = in.readString();
		PCONTROL = in.readString();
		FINEX = in.readString();
		PIFECHA = in.readString();
		SUBFINEX = in.readString();
		LABELVISIBLEEF= in.readString();
		LABELNOTANUMEF = in.readString();
	}
	

}
