/*
 * Holds one estandar with its assigned identifiers, order, minimum, text fields, a float mark and
 * a modified flag. It passes this between components as a Parcel or through Java serialization.
 * The setters fill it after the no-argument constructor, and CREATOR rebuilds it from a Parcel
 * through the Parcel constructor. Both Parcel methods rely on one order: six ints, four strings,
 * one float and one flag byte.
 */
package com.ralvitro.qeapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class EstandarNotaItem implements Serializable, Parcelable {
	//--------------------------------------------------------------------- Atributos/VARIABLES -------------------------------------------------------------------
	private static final long serialVersionUID = 5386815515865839821L;

	private Integer ID_STD_ASIG;
	private Integer ID_CRT_ASIG;
	private Integer ID_BLQ_ASIG;
	private Integer ORDEN;
	private Integer ID_ADMON;
	private Integer MINIMO;
	private String BOLETIN;
	private String ESTANDAR;
	private String CONCRECION;
	private String ORDENBC;
	/**
	 * Mark for this estandar. When parceled, a null value is sent as -1 rather than 0.
	 */
	private Float NOTACON;
	/**
	 * Sent as one byte; a null value arrives on the other side as false.
	 */
	private Boolean BOMODIFICADO;

	//---------------------------------------------------------------------- Constructores -----------------------------------------------------------------------
	public EstandarNotaItem() {}
	
	//----------------------------------------------------------------------- Funciones --------------------------------------------------------------------------
	public String getBOLETIN() {return BOLETIN;}
	public Boolean getBOMODIFICADO() {return BOMODIFICADO;}
	public String getCONCRECION() {return CONCRECION;}
	public String getESTANDAR() {return ESTANDAR;}
	public Integer getID_ADMON() {return ID_ADMON;}
	public Integer getID_BLQ_ASIG() {return ID_BLQ_ASIG;}
	public Integer getID_CRT_ASIG() {return ID_CRT_ASIG;}
	public Integer getID_STD_ASIG() {return ID_STD_ASIG;}
	public Integer getMINIMO() {return MINIMO;}
	public Float getNOTACON() {return NOTACON;}
	public Integer getORDEN() {return ORDEN;}
	public String getORDENBC() {return ORDENBC;}
	public void setBOLETIN(String bOLETIN) {BOLETIN = bOLETIN;}
	public void setBOMODIFICADO(Boolean bOMODIFICADO) {BOMODIFICADO = bOMODIFICADO;}
	public void setCONCRECION(String cONCRECION) {CONCRECION = cONCRECION;}
	public void setESTANDAR(String eSTANDAR) {ESTANDAR = eSTANDAR;}
	public void setID_ADMON(Integer iD_ADMON) {ID_ADMON = iD_ADMON;}
	public void setID_BLQ_ASIG(Integer iD_BLQ_ASIG) {ID_BLQ_ASIG = iD_BLQ_ASIG;}
	public void setID_CRT_ASIG(Integer iD_CRT_ASIG) {ID_CRT_ASIG = iD_CRT_ASIG;}
	public void setID_STD_ASIG(Integer iD_STD_ASIG) {ID_STD_ASIG = iD_STD_ASIG;}
	public void setMINIMO(Integer mINIMO) {MINIMO = mINIMO;}
	public void setNOTACON(Float nOTACON) {NOTACON = nOTACON;}
	public void setORDEN(Integer oRDEN) {ORDEN = oRDEN;}
	public void setORDENBC(String oRDENBC) {ORDENBC = oRDENBC;}
	
	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * parcelable
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null numbers become 0 and null strings become empty strings. For example, a null MINIMO
		// is read back as 0 and a null BOLETIN as an empty string.
		if (ID_STD_ASIG != null) dest.writeInt(ID_STD_ASIG); else dest.writeInt(0);
		if (ID_CRT_ASIG != null) dest.writeInt(ID_CRT_ASIG); else dest.writeInt(0);
		if (ID_BLQ_ASIG != null) dest.writeInt(ID_BLQ_ASIG); else dest.writeInt(0);
		if (ORDEN != null) dest.writeInt(ORDEN); else dest.writeInt(0);
		if (ID_ADMON != null) dest.writeInt(ID_ADMON); else dest.writeInt(0);
		if (MINIMO != null) dest.writeInt(MINIMO); else dest.writeInt(0);
		if (BOLETIN != null) dest.writeString(BOLETIN); else dest.writeString("");
		if (ESTANDAR != null) dest.writeString(ESTANDAR); else dest.writeString("");
		if (CONCRECION != null) dest.writeString(CONCRECION); else dest.writeString("");
		if (ORDENBC != null) dest.writeString(ORDENBC); else dest.writeString("");
		// Unlike the int fields, a null NOTACON is written as -1 and read back as -1.0, which
		// stays distinct from a mark of 0.
		if (NOTACON != null) dest.writeFloat(NOTACON); else dest.writeFloat(-1.f);
		if (BOMODIFICADO != null) dest.writeByte((byte) (BOMODIFICADO ? 1:0)); else dest.writeByte((byte)0); //0=false ; ;1=true
	}
	/**
	 * Reads in the order writeToParcel wrote. Any field added or moved in one method must be
	 * matched in the other, or later values are read with the wrong type.
	 */
	public EstandarNotaItem(Parcel in) {
		ID_STD_ASIG = in.readInt();
		ID_CRT_ASIG = in.readInt();
		ID_BLQ_ASIG = in.readInt();
		ORDEN = in.readInt();
		ID_ADMON = in.readInt();
		MINIMO = in.readInt();
		BOLETIN = in.readString();
		ESTANDAR = in.readString();
		CONCRECION = in.readString();
		ORDENBC = in.readString();
		NOTACON = in.readFloat();
		// Any nonzero byte reads as true, matching the 1 written for true.
		BOMODIFICADO = (in.readByte() != 0);	//1=true
	}
	/**
	 * Lets Android rebuild an item from a Parcel through the Parcel constructor.
	 */
	public static final Parcelable.Creator<EstandarNotaItem> CREATOR = new Parcelable.Creator<EstandarNotaItem>() {
	    public EstandarNotaItem createFromParcel(Parcel in) {return new EstandarNotaItem(in); }
	    @Override
		public EstandarNotaItem[] newArray(int size) {return null; }}; 
}
