/*
 * Holds a record of identifiers, unit names, a date string, a counter and two flags as a bean, and
 * lets it cross Android component boundaries through Java serialization or as a Parcelable.
 * writeToParcel and the Parcel constructor, reached through CREATOR, share one field order: three
 * integers, three strings, one integer, then two Boolean flags stored as single bytes. Nulls are
 * flattened along the way: Integers become 0, Strings become empty and Booleans become false.
 */
package com.ralvitro.qeapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class InstrUnidad implements Serializable, Parcelable {

	/**
	 * Fixes the serialized class version; changing it makes previously serialized instances fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 6746569833367956994L;
	
	private Integer IDINST;
	private Integer ESCFAMILIA;
	private Integer PUBLICAREF;
	private String UNIDADQE;
	
	private String UNIDAD;
	private String FECHA;
	private Integer NOTASPUESTAS;
	private Boolean MODIFICADO;
	private Boolean UNIDADMOD;
	
	public Integer getESCFAMILIA() {
		return ESCFAMILIA;
	}
	public String getFECHA() {
		return FECHA;
	}
	public Integer getIDINST() {
		return IDINST;
	}
	public Boolean getMODIFICADO() {
		return MODIFICADO;
	}
	public Integer getNOTASPUESTAS() {
		return NOTASPUESTAS;
	}
	public Integer getPUBLICAREF() {
		return PUBLICAREF;
	}
	public String getUNIDAD() {
		return UNIDAD;
	}
	public String getUNIDADQE() {
		return UNIDADQE;
	}
	/**
	 * The field is a boxed Boolean, so this can return null on an instance built with the no-arg
	 * constructor; after a Parcel round trip it is never null.
	 */
	public Boolean isUNIDADMOD() {
		return UNIDADMOD;
	}
	public void setESCFAMILIA(Integer eSCFAMILIA) {
		ESCFAMILIA = eSCFAMILIA;
	}
	public void setFECHA(String fECHA) {
		FECHA = fECHA;
	}
	public void setIDINST(Integer iDINST) {
		IDINST = iDINST;
	}
	public void setMODIFICADO(Boolean mODIFICADO) {
		MODIFICADO = mODIFICADO;
	}
	public void setNOTASPUESTAS(Integer nOTASPUESTAS) {
		NOTASPUESTAS = nOTASPUESTAS;
	}
	public void setPUBLICAREF(Integer pUBLICAREF) {
		PUBLICAREF = pUBLICAREF;
	}
	public void setUNIDAD(String uNIDAD) {
		UNIDAD = uNIDAD;
	}
	public void setUNIDADMOD(Boolean uNIDADMOD) {
		UNIDADMOD = uNIDADMOD;
	}
	public void setUNIDADQE(String uNIDADQE) {
		UNIDADQE = uNIDADQE;
	}
	
	public InstrUnidad() {
		
		
	}
	
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator<InstrUnidad> CREATOR = new Parcelable.Creator<InstrUnidad>() {
		
		public InstrUnidad createFromParcel(Parcel in) {
			return new InstrUnidad(in);
		}

		public InstrUnidad[] newArray(int size) {
			return null;
		}
		
	};

	/**
	 * NOTASPUESTAS is written after the three strings rather than with the other integers, and the
	 * constructor reads it at that position; these nine writes and the reads must stay in step.
	 */
	public void writeToParcel(Parcel parcel, int arg1) {
		if (IDINST != null) parcel.writeInt(IDINST); else parcel.writeInt(0);
		if (ESCFAMILIA != null) parcel.writeInt(ESCFAMILIA); else parcel.writeInt(0);
		if (PUBLICAREF != null) parcel.writeInt(PUBLICAREF); else parcel.writeInt(0);
		if (UNIDADQE != null) parcel.writeString(UNIDADQE); else parcel.writeString("");
		if (UNIDAD != null) parcel.writeString(UNIDAD); else parcel.writeString("");
		if (FECHA != null) parcel.writeString(FECHA); else parcel.writeString("");
		if (NOTASPUESTAS != null) parcel.writeInt(NOTASPUESTAS); else parcel.writeInt(0);
		// Each flag becomes one byte, 1 for true and 0 for false or null; checking for null first
		// avoids a NullPointerException from unboxing.
		parcel.writeByte((byte) (MODIFICADO != null && MODIFICADO ? 1 : 0));
		parcel.writeByte((byte) (UNIDADMOD != null && UNIDADMOD ? 1 : 0));
	}
	
	/**
	 * Any nonzero byte reads back as true, so MODIFICADO and UNIDADMOD are always non-null after
	 * this constructor.
	 */
	public InstrUnidad(Parcel in) {
		IDINST = in.readInt();
		ESCFAMILIA = in.readInt();
		PUBLICAREF = in.readInt();
		UNIDADQE = in.readString();
		UNIDAD = in.readString();
		FECHA = in.readString();
		NOTASPUESTAS = in.readInt();
		MODIFICADO = in.readByte() != 0;
		UNIDADMOD = in.readByte() != 0;
		
		
	}
	

}
