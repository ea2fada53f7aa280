/*
 * Holds one equipo docente row, with its course and unit fields kept as nullable wrappers, and
 * moves it between Android components as a Parcel or through Java serialization. The setters fill
 * it after the no-argument constructor, or the Parcel constructor that CREATOR calls fills all of
 * it at once. writeToParcel and that constructor share one fixed field order: two longs, seven
 * ints, then five strings.
 */
package com.ralvitro.qeapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Tabla interna que contiene los items del equipo docente y sus curso-enseñanzas
 */

public class EquipoDocenteItem implements Serializable, Parcelable {
	//--------------------------------------------------------------------- Atributos/VARIABLES -------------------------------------------------------------------
	/*
	 * Atributos de la tabla equipo docente
	 */
	private Long ID;
	private Long PROFESOR;
	private Integer CID;
	private Integer CURSO;
	private Integer CURSOSENECA;
	private Integer YEAR;
	private Integer TIPOUSUARIO;
	private Integer NIVEL;
	private Integer ORDEN;
	private String UNIDAD;
	private String CODIGO;
	private String ETAPA;
	private String UNIDADQE;
	private String RESPONSABLE;
	//---------------------------------------------------------------------- Constructores -----------------------------------------------------------------------
	public EquipoDocenteItem() {}
	
	//----------------------------------------------------------------------- Funciones --------------------------------------------------------------------------
	/**
	 * Consultores y Modificadores
	 */
	public Integer getCID() {return CID;}
	public String getCODIGO() {return CODIGO;}
	public Integer getCURSO() {return CURSO;}
	public Integer getCURSOSENECA() {return CURSOSENECA;}
	public String getETAPA() {return ETAPA;}
	public Long getID() {return ID;}
	public Integer getNIVEL() {return NIVEL;}
	public Integer getORDEN() {return ORDEN;}
	public Long getPROFESOR() {return PROFESOR;}
	public String getRESPONSABLE() {return RESPONSABLE;}
	public Integer getTIPOUSUARIO() {return TIPOUSUARIO;}
	public String getUNIDAD() {return UNIDAD;}
	public String getUNIDADQE() {return UNIDADQE;}
	public Integer getYEAR() {return YEAR;}
	public void setCID(Integer cID) {CID = cID;}
	public void setCODIGO(String cODIGO) {CODIGO = cODIGO;}
	public void setCURSO(Integer cURSO) {CURSO = cURSO;}
	public void setCURSOSENECA(Integer cURSOSENECA) {CURSOSENECA = cURSOSENECA;}
	public void setETAPA(String eTAPA) {ETAPA = eTAPA;}
	public void setID(Long iD) {ID = iD;}
	public void setNIVEL(Integer nIVEL) {NIVEL = nIVEL;}
	public void setORDEN(Integer oRDEN) {ORDEN = oRDEN;}
	public void setPROFESOR(Long pROFESOR) {PROFESOR = pROFESOR;}
	public void setRESPONSABLE(String rESPONSABLE) {RESPONSABLE = rESPONSABLE;}
	public void setTIPOUSUARIO(Integer tIPOUSUARIO) {TIPOUSUARIO = tIPOUSUARIO;}
	public void setUNIDAD(String uNIDAD) {UNIDAD = uNIDAD;}
	public void setUNIDADQE(String uNIDADQE) {UNIDADQE = uNIDADQE;}
	public void setYEAR(Integer yEAR) {YEAR = yEAR;}
	
	/**
	 * Returns 0 because no field holds a file descriptor that the Parcel would need to flag.
	 */
	@Override
	public int describeContents() {return 0;}

	/**
	 * Writes each field in declaration order, with a default in place of null: 0 for numbers and
	 * an empty string for text. So a null ID goes out as 0L and comes back as Long 0, and a null
	 * UNIDAD comes back as an empty string. After a round trip, null and these defaults can't be
	 * told apart.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (ID != null) dest.writeLong(ID); else dest.writeLong(0);
		if (PROFESOR != null) dest.writeLong(PROFESOR); else dest.writeLong(0);
		if (CID != null) dest.writeInt(CID); else dest.writeInt(0);
		if (CURSO != null) dest.writeInt(CURSO); else dest.writeInt(0);
		if (CURSOSENECA != null) dest.writeInt(CURSOSENECA); else dest.writeInt(0);
		if (YEAR != null) dest.writeInt(YEAR); else dest.writeInt(0);
		if (TIPOUSUARIO != null) dest.writeInt(TIPOUSUARIO); else dest.writeInt(0);
		if (NIVEL != null) dest.writeInt(NIVEL); else dest.writeInt(0);
		if (ORDEN != null) dest.writeInt(ORDEN); else dest.writeInt(0);
		// Strings follow the numbers, so the readString calls in the constructor start only after
		// all nine numeric reads.
		if (UNIDAD != null) dest.writeString(UNIDAD); else dest.writeString("");
		if (CODIGO != null) dest.writeString(CODIGO); else dest.writeString("");
		if (ETAPA != null) dest.writeString(ETAPA); else dest.writeString("");
		if (UNIDADQE != null) dest.writeString(UNIDADQE); else dest.writeString("");
		if (RESPONSABLE != null) dest.writeString(RESPONSABLE); else dest.writeString("");
	}
	/**
	 * Reads the fields back in exactly the order writeToParcel wrote them. A field added, removed
	 * or moved in one method must change the same way in the other, or every later value is read
	 * from the wrong position with the wrong type.
	 */
	public EquipoDocenteItem(Parcel in) {
		ID = in.readLong();
		PROFESOR = in.readLong();
		CID = in.readInt();
		CURSO = in.readInt();
		CURSOSENECA = in.readInt();
		YEAR = in.readInt();
		TIPOUSUARIO = in.readInt();
		NIVEL = in.readInt();
		ORDEN = in.readInt();
		UNIDAD = in.readString();
		CODIGO = in.readString();
		ETAPA = in.readString();
		UNIDADQE = in.readString();
		RESPONSABLE = in.readString();
	}
	/**
	 * Lets Android rebuild an item from a Parcel by handing it to the Parcel constructor.
	 */
	public static final Parcelable.Creator<EquipoDocenteItem> CREATOR = new Parcelable.Creator<EquipoDocenteItem>() {
	    public EquipoDocenteItem createFromParcel(Parcel in) {return new EquipoDocenteItem(in); }
	    public EquipoDocenteItem[] newArray(int size) {return null; }}; 
}
