/*
 * Carries a record of string, integer, long and boolean values plus a list of
 * CalificacionesContenidosItem children, and passes it between Android components as a Parcelable
 * (it is also Serializable). writeToParcel and the Parcel constructor must agree on field order
 * and types. Nulls are written as "", 0, an empty list or false, so an item rebuilt from a Parcel
 * has no null fields. Several getters return int and unbox their Integer field, and the no-arg
 * constructor sets only COLOR, to -1.
 */
package com.ralvitro.qeapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class CalificacionItem implements Serializable, Parcelable {

	/**
	 * Fixes the stream version for Java serialization; changing it breaks reading of objects
	 * serialized under the old value.
	 */
	private static final long serialVersionUID = 1204404295950217351L;
	private String ASIGNATURA;
	private String INSTRUMENTO;
	private String FECHA;
	private String IDEVALUACION;
	private String NOTA;
	private String UNIDAD;
	private String FECHAMAX;
	private String NOMBREUNIDAD;
	private String FECHAPRIMERPUBLICAEF;
	/**
	 * NOTAUNICA, PUBLICAREF and LEIDO are returned as int, so their getters throw
	 * NullPointerException while the field is null, as it is after the no-arg constructor until a
	 * setter runs.
	 */
	private Integer NOTAUNICA;
	private Integer PUBLICAREF;
	private Integer COLOR;
	private Integer LEIDO;
	private Long IDINST;
	private Long TIDPUBLICADOR;
	/**
	 * Written with writeList; since CalificacionesContenidosItem is Parcelable, each element is
	 * stored with its class name and rebuilt through that class's CREATOR.
	 */
	private ArrayList<CalificacionesContenidosItem> CONTENIDOS;
	private Boolean VISIBLECONT;
	public static final Creator<CalificacionItem> CREATOR = new Parcelable.Creator<CalificacionItem>() {
		@Override
		public CalificacionItem createFromParcel(Parcel in) {
			return new CalificacionItem(in);
		}

		@Override
		public CalificacionItem[] newArray(int size) {
			return null;
		}
	};

	/**
	 * Reads the fields in exactly the order writeToParcel writes them: nine strings, four ints,
	 * two longs, the list, then one byte.
	 */
	public CalificacionItem(Parcel parcel) {
		ASIGNATURA = parcel.readString();
		INSTRUMENTO = parcel.readString();
		FECHA = parcel.readString();
		IDEVALUACION = parcel.readString();
		NOTA = parcel.readString();
		UNIDAD = parcel.readString();
		FECHAMAX = parcel.readString();
		NOMBREUNIDAD = parcel.readString();
		FECHAPRIMERPUBLICAEF = parcel.readString();
		NOTAUNICA = parcel.readInt();
		PUBLICAREF = parcel.readInt();
		COLOR = parcel.readInt();
		LEIDO = parcel.readInt();
		IDINST = parcel.readLong();
		TIDPUBLICADOR = parcel.readLong();
		// Creates the list that readList fills; the class loader passed in lets readList resolve
		// the children's CREATOR.
		if (this.CONTENIDOS == null) {this.CONTENIDOS = new ArrayList<>();}
		parcel.readList(this.CONTENIDOS, CalificacionItem.class.getClassLoader());
		// Any non-zero byte counts as true; writeToParcel writes only 1 or 0.
		VISIBLECONT = parcel.readByte() != 0;

	}

	/**
	 * COLOR starts at -1 so getCOLOR can unbox it; a new item parceled and read back keeps -1,
	 * while an item whose COLOR was set to null reads back as 0.
	 */
	public CalificacionItem() {
        COLOR = -1;
	}

	public String getASIGNATURA() {
		return ASIGNATURA;
	}

	/**
	 * Unboxes COLOR, so it throws NullPointerException only if COLOR was set to null through the
	 * Integer overload.
	 */
	public int getCOLOR() {
		return COLOR;
	}

	public ArrayList<CalificacionesContenidosItem> getCONTENIDOS() {
		return CONTENIDOS;
	}

	public String getFECHA() {
		return FECHA;
	}

	public String getFECHAMAX() {
		return FECHAMAX;
	}

	public String getFECHAPRIMERPUBLICAEF() {
		return FECHAPRIMERPUBLICAEF;
	}

	public String getIDEVALUACION() {
		return IDEVALUACION;
	}

	public Long getIDINST() {
		return IDINST;
	}

	public String getINSTRUMENTO() {
		return INSTRUMENTO;
	}

	public int getLEIDO() {
		return LEIDO;
	}

	public String getNOMBREUNIDAD() {
		return NOMBREUNIDAD;
	}

	public String getNOTA() {
		return NOTA;
	}

	public int getNOTAUNICA() {
		return NOTAUNICA;
	}

	public int getPUBLICAREF() {
		return PUBLICAREF;
	}

	public Long getTIDPUBLICADOR() {
		return TIDPUBLICADOR;
	}

	public String getUNIDAD() {
		return UNIDAD;
	}

	public Boolean getVISIBLECONT() {
		return VISIBLECONT;
	}

	public void setASIGNATURA(String aSIGNATURA) {
		ASIGNATURA = aSIGNATURA;
	}

	/**
	 * Both int and Integer overloads exist; a null argument can only match the Integer version
	 * further down.
	 */
	public void setCOLOR(int cOLOR) {
		COLOR = cOLOR;
	}

	public void setCONTENIDOS(ArrayList<CalificacionesContenidosItem> cONTENIDOS) {
		CONTENIDOS = cONTENIDOS;
	}

	public void setFECHA(String fECHA) {
		FECHA = fECHA;
	}

	public void setFECHAMAX(String fECHAMAX) {
		FECHAMAX = fECHAMAX;
	}

	public void setFECHAPRIMERPUBLICAEF(String fECHAPRIMERPUBLICAEF) {
		FECHAPRIMERPUBLICAEF = fECHAPRIMERPUBLICAEF;
	}

	public void setIDEVALUACION(String iDEVALUACION) {
		IDEVALUACION = iDEVALUACION;
	}

	public void setIDINST(Long iDINST) {
		IDINST = iDINST;
	}

	public void setINSTRUMENTO(String iNSTRUMENTO) {
		INSTRUMENTO = iNSTRUMENTO;
	}

	public void setLEIDO(int lEIDO) {
		LEIDO = lEIDO;
	}

	public void setNOMBREUNIDAD(String nOMBREUNIDAD) {
		NOMBREUNIDAD = nOMBREUNIDAD;
	}

	public void setNOTA(String nOTA) {
		NOTA = nOTA;
	}

	public void setNOTAUNICA(int nOTAUNICA) {
		NOTAUNICA = nOTAUNICA;
	}

	public void setPUBLICAREF(int pUBLICAREF) {
		PUBLICAREF = pUBLICAREF;
	}

	public void setTIDPUBLICADOR(Long tIDPUBLICADOR) {
		TIDPUBLICADOR = tIDPUBLICADOR;
	}

	public void setUNIDAD(String uNIDAD) {
		UNIDAD = uNIDAD;
	}

	public void setVISIBLECONT(Boolean vISIBLECONT) {
		VISIBLECONT = vISIBLECONT;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Field order and widths here must match the Parcel constructor; each null is replaced by "",
	 * 0, 0L, an empty list or false.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {

		if (ASIGNATURA != null) {parcel.writeString(ASIGNATURA);}else{parcel.writeString("");}
		if (INSTRUMENTO != null) {parcel.writeString(INSTRUMENTO);}else{parcel.writeString("");}
		if (FECHA != null) {parcel.writeString(FECHA);}else{parcel.writeString("");}
		if (IDEVALUACION != null) {parcel.writeString(IDEVALUACION);}else{parcel.writeString("");}
		if (NOTA != null) {parcel.writeString(NOTA);}else{parcel.writeString("");}
		if (UNIDAD != null) {parcel.writeString(UNIDAD);}else{parcel.writeString("");}
		if (FECHAMAX != null) {parcel.writeString(FECHAMAX);}else{parcel.writeString("");}
		if (NOMBREUNIDAD != null) {parcel.writeString(NOMBREUNIDAD);}else{parcel.writeString("");}
		if (FECHAPRIMERPUBLICAEF != null) {parcel.writeString(FECHAPRIMERPUBLICAEF);}else{parcel.writeString("");}
		if (NOTAUNICA != null) {parcel.writeInt(NOTAUNICA);} else {parcel.writeInt(0);}
		if (PUBLICAREF != null) {parcel.writeInt(PUBLICAREF);} else {parcel.writeInt(0);}
		if (COLOR != null) {parcel.writeInt(COLOR);} else {parcel.writeInt(0);}
		if (LEIDO != null) {parcel.writeInt(LEIDO);} else {parcel.writeInt(0);}
		if (IDINST != null) {parcel.writeLong(IDINST);} else {parcel.writeLong(0);}
		if (TIDPUBLICADOR != null) {parcel.writeLong(TIDPUBLICADOR);} else {parcel.writeLong(0);}
		// A null list is written as empty, so an unparceled item always has a non-null CONTENIDOS.
		if (CONTENIDOS != null) {parcel.writeList(CONTENIDOS);}else{parcel.writeList(new ArrayList<CalificacionesContenidosItem>());}
		if (VISIBLECONT != null) {
			parcel.writeByte((byte) (VISIBLECONT ? 1 : 0));
		} else {
			parcel.writeByte((byte) (0));
		}

	}

	/**
	 * Accepts null, unlike the int overload; a null stored this way makes getCOLOR throw and is
	 * written to a Parcel as 0.
	 */
	public void setCOLOR(Integer cOLOR) {
		COLOR = cOLOR;
	}

	public void setLEIDO(Integer lEIDO) {
		LEIDO = lEIDO;
	}

	public void setNOTAUNICA(Integer nOTAUNICA) {
		NOTAUNICA = nOTAUNICA;
	}

	public void setPUBLICAREF(Integer pUBLICAREF) {
		PUBLICAREF = pUBLICAREF;
	}

}
