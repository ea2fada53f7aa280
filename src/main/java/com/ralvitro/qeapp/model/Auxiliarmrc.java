/*
 * Carries an entry with ID, name, description, text color, type, order and abbreviation, which can
 * be moved between Android components either by Java serialization or as a Parcelable. Instances
 * are built empty and filled by setters, built from seven strings with the numeric ones parsed, or
 * rebuilt from a Parcel. writeToParcel and the Parcel constructor must stay in the same field
 * order.
 */
package com.ralvitro.qeapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Auxiliarmrc implements Serializable, Parcelable {

	private static final long serialVersionUID = -1052519480644848988L;
	private Integer ID;
	private String NOMBRE;
    private String DESCRIPCION;
    private String COLOR;
    private Integer TIPO;
    private Integer ORDEN;
    private String ABREV;
    
	
	public Auxiliarmrc() {
		super();
	}


	public String getABREV() {
		return ABREV;
	}


	public String getCOLOR() {
		return COLOR;
	}


	public String getDESCRIPCION() {
		return DESCRIPCION;
	}


	public Integer getID() {
		return ID;
	}


	public String getNOMBRE() {
		return NOMBRE;
	}


	public Integer getORDEN() {
		return ORDEN;
	}


	public Integer getTIPO() {
		return TIPO;
	}


	public void setABREV(String aBREV) {
		ABREV = aBREV;
	}


	public void setCOLOR(String cOLOR) {
		COLOR = cOLOR;
	}


	public void setDESCRIPCION(String dESCRIPCION) {
		DESCRIPCION = dESCRIPCION;
	}


	public void setID(Integer iD) {
		ID = iD;
	}


	public void setNOMBRE(String nOMBRE) {
		NOMBRE = nOMBRE;
	}


	public void setORDEN(Integer oRDEN) {
		ORDEN = oRDEN;
	}


	public void setTIPO(Integer tIPO) {
		TIPO = tIPO;
	}


	/**
	 * Android looks up this static field by name to rebuild instances from a Parcel, delegating to
	 * the Parcel constructor.
	 */
	public static final Parcelable.Creator<Auxiliarmrc> CREATOR = new Parcelable.Creator<Auxiliarmrc>() {
        public Auxiliarmrc createFromParcel(Parcel in) {
            return new Auxiliarmrc(in);
        }

        public Auxiliarmrc[] newArray(int size) {
            return new Auxiliarmrc[size];
        }
    };


	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		   // Writes ints and strings in the exact order the Parcel constructor reads them. The
		   // Integer fields are auto-unboxed here, so a null ID, TIPO or ORDEN throws
		   // NullPointerException.
		   dest.writeInt(ID);
		   dest.writeString(NOMBRE);
	       dest.writeString(DESCRIPCION);
	       dest.writeString(COLOR);
	       dest.writeInt(TIPO);
	       dest.writeInt(ORDEN);
	       dest.writeString(ABREV);
	}

	/**
	 * ID, TIPO and ORDEN are parsed with Integer.valueOf, e.g. "7" becomes 7. A null or
	 * non-numeric string throws NumberFormatException.
	 */
	public Auxiliarmrc(String iD, String nOMBRE, String dESCRIPCION,
			String cOLOR, String tIPO, String oRDEN, String aBREV) {
		super();
		ID = Integer.valueOf(iD);
		NOMBRE = nOMBRE;
		DESCRIPCION = dESCRIPCION;
		COLOR = cOLOR;
		TIPO = Integer.valueOf(tIPO);
		ORDEN = Integer.valueOf(oRDEN);
		ABREV = aBREV;
	}


	/**
	 * Reads fields in the write order; a string written as null comes back as null.
	 */
	public Auxiliarmrc( Parcel in) {
		ID = in.readInt();
		NOMBRE = in.readString();
		DESCRIPCION = in.readString();
		COLOR = in.readString();
		TIPO = in.readInt();
		ORDEN = in.readInt();
		ABREV = in.readString();
	}
	
	
	
    
}
