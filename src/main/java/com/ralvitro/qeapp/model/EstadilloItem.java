/*
 * Holds one student's estadillo row: identifiers, name, image, the list of
 * InstrumentoContenidoItem entries, an average mark, two flags and a class number. It carries this
 * row across components as a Parcel or through Java serialization. The setters fill it after the
 * no-argument constructor, while CREATOR rebuilds it through the Parcel constructor. writeToParcel
 * and that constructor must agree on one order: three ints, two longs, three strings, the list, a
 * float, two flag bytes and a final int.
 */
package com.ralvitro.qeapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Tabla de estadillos por alumno
 */

public class EstadilloItem implements Serializable, Parcelable {
	//--------------------------------------------------------------------- Atributos/VARIABLES -------------------------------------------------------------------
	/*
	 * Atributos del estadillo
	 */
	private static final long serialVersionUID = -6611911532773722612L;
	private Integer CID;
	private Integer YEAR;
	private Integer ORDEN;
	private Long CURSOSENECA;
	private Long IDALUMNO;
	private String UNIDADQE;
	private String NOMBREALUMNO;//Nombre apellidos
	private String IMAGEN;
	private List<InstrumentoContenidoItem> INSTRUMENTOS;
	private Float NOTAAVG;
	private Boolean VISIBLECONT;
	/**
	 * Atributo que indica que si ese estadillo ha sido alterado o no.
	 */
	private Boolean BOMOFIDIFICADO;
	private Integer NUMCLASE;
	
	//---------------------------------------------------------------------- Constructores -----------------------------------------------------------------------
	public EstadilloItem() {}
	//----------------------------------------------------------------------- Funciones --------------------------------------------------------------------------
	/**
	 * Consultores y Modificadores
	 */
	public Boolean getBOMOFIDIFICADO() {return BOMOFIDIFICADO;}
	public Integer getCID() {return CID;}
	public Long getCURSOSENECA() {return CURSOSENECA;}
	public Long getIDALUMNO() {return IDALUMNO;}
	public String getIMAGEN() {return IMAGEN;}
	public List<InstrumentoContenidoItem> getINSTRUMENTOS() {return INSTRUMENTOS;}
	public String getNOMBREALUMNO() {return NOMBREALUMNO;}
	public Float getNOTAAVG() {return NOTAAVG;}
	public Integer getNUMCLASE() {return NUMCLASE;}
	public Integer getORDEN() {return ORDEN;}
	public String getUNIDADQE() {return UNIDADQE;}
	public Boolean getVISIBLECONT() {return VISIBLECONT;}
	public Integer getYEAR() {return YEAR;}
	public void setBOMOFIDIFICADO(Boolean bOMOFIDIFICADO) {BOMOFIDIFICADO =bOMOFIDIFICADO;}
	public void setCID(Integer cID) {CID = cID;}
	public void setCURSOSENECA(Long cURSOSENECA) {CURSOSENECA = cURSOSENECA;}
	public void setIDALUMNO(Long iDALUMNO) {IDALUMNO = iDALUMNO;}
	public void setIMAGEN(String iMAGEN) {IMAGEN = iMAGEN;}
	public void setINSTRUMENTOS(List<InstrumentoContenidoItem> iNSTRUMENTOS) {INSTRUMENTOS = iNSTRUMENTOS;}
	public void setNOMBREALUMNO(String nOMBREALUMNO) {NOMBREALUMNO = nOMBREALUMNO;}
	public void setNOTAAVG(Float nOTAAVG) {NOTAAVG = nOTAAVG;}
	public void setNUMCLASE(Integer nUMCLASE) {NUMCLASE = nUMCLASE;}
	public void setORDEN(Integer oRDEN) {ORDEN = oRDEN;}
	public void setUNIDADQE(String uNIDADQE) {UNIDADQE = uNIDADQE;}
	public void setVISIBLECONT(Boolean vISIBLECONT) {VISIBLECONT = vISIBLECONT;}
	public void setYEAR(Integer yEAR) {YEAR = yEAR;}
	/**
	 * parcelable
	 */
	@Override
	public int describeContents() {return 0;}
	/**
	 * Each null field is written as a default: 0 for numbers, an empty string for text, an empty
	 * list for INSTRUMENTOS, 0f for NOTAAVG and byte 0 for each flag. For example, a null
	 * VISIBLECONT is sent as 0 and read back as false, and a null NOTAAVG comes back as 0.0, so
	 * nulls do not survive the trip.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		//Enteros
		if (CID != null) dest.writeInt(CID); else dest.writeInt(0);
		if (YEAR != null) dest.writeInt(YEAR); else dest.writeInt(0);
		if (ORDEN != null) dest.writeInt(ORDEN); else dest.writeInt(0);
		//Long
		if (CURSOSENECA != null) dest.writeLong(CURSOSENECA); else dest.writeLong(0);
		if (IDALUMNO != null) dest.writeLong(IDALUMNO); else dest.writeLong(0);
		//String, lista y float
		if (UNIDADQE != null) dest.writeString(UNIDADQE); else dest.writeString("");
		if (NOMBREALUMNO != null) dest.writeString(NOMBREALUMNO); else dest.writeString("");
		if (IMAGEN != null) dest.writeString(IMAGEN); else dest.writeString("");
		// Writing an empty list rather than skipping the entry keeps the following float at the
		// position the reader expects.
		if (INSTRUMENTOS != null) dest.writeList(INSTRUMENTOS);else dest.writeList(new ArrayList<InstrumentoContenidoItem>());
		if (NOTAAVG != null) dest.writeFloat(NOTAAVG); else dest.writeFloat(0f);
		//Booleanos
		if (VISIBLECONT != null) dest.writeByte((byte) (VISIBLECONT ? 1:0)); else dest.writeByte((byte)0); //0=false ; ;1=true
		if (BOMOFIDIFICADO != null) dest.writeByte((byte) (BOMOFIDIFICADO ? 1:0)); else dest.writeByte((byte)0); //0=false ; ;1=true
		//Extras
		if (NUMCLASE != null) dest.writeInt(NUMCLASE); else dest.writeInt(0);
	}
	/**
	 * Reads the fields in the same order writeToParcel wrote them. Any change to the order or
	 * types in one method must be mirrored in the other.
	 */
	public EstadilloItem(Parcel in) {
		CID = in.readInt();
		YEAR = in.readInt();
		ORDEN = in.readInt();
		CURSOSENECA = in.readLong();
		IDALUMNO = in.readLong();
		UNIDADQE = in.readString();
		NOMBREALUMNO = in.readString();
		IMAGEN = in.readString();
		// A fresh list is created here because readList adds the parceled elements into an
		// existing list rather than returning a new one.
		if (INSTRUMENTOS == null) INSTRUMENTOS = new ArrayList<InstrumentoContenidoItem>();
		in.readList(INSTRUMENTOS, EstadilloItem.class.getClassLoader());
		NOTAAVG = in.readFloat();
		// Any nonzero byte counts as true, matching the 1 written for true.
		VISIBLECONT = (in.readByte() != 0);	//1=true
		BOMOFIDIFICADO = (in.readByte() != 0);
		NUMCLASE = in.readInt();
	}

	public static final Parcelable.Creator<EstadilloItem> CREATOR = new Parcelable.Creator<EstadilloItem>() {
	    public EstadilloItem createFromParcel(Parcel in) {return new EstadilloItem(in); }
	    @Override public EstadilloItem[] newArray(int size) {return null; }}; 
}
