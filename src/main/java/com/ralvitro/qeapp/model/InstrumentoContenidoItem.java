/*
 * Holds one evaluation instrument as a mutable bean with boxed fields and carries it between
 * Android components, either through Parcelable or through Java serialization. writeToParcel and
 * the Parcel constructor must visit the fields in exactly the same order and with the same types,
 * because a Parcel stores no field names. CREATOR hands that constructor to the framework. Null
 * values are replaced by defaults when written, so after a parcel round trip null numbers come
 * back as 0 (NOTAINST as -1) and null strings as empty strings. TIPOLEY decides which of the two
 * lists travels in the parcel.
 */
package com.ralvitro.qeapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The two transport paths are independent: Java serialization writes every non-transient field,
 * including both lists, while the parcel path writes only the list that TIPOLEY selects.
 */
public class InstrumentoContenidoItem implements Serializable, Parcelable {
	
	/**
	 * Fixed value, so serialized data stays readable across builds as long as this value is
	 * unchanged.
	 */
	private static final long serialVersionUID = 6746569833367956994L;
	
	private Integer IDPRO;
	
	private Integer IDINST;
	
	private Integer PONDERACION;
	
	private Integer EVALUACION;
	
	private Integer NOTAUNICA;
	
	private Integer COLOR;
	
	private String DESCRIPCION;
	
	private String OBSERVACIONES;
	
	private String CATEGORIA;
	
	private String DESCATEGORIA;
	
	private String DESSUBCATEGORIA;
	
	private Long IDADMIN;
	
	private Long TID;
	
	/**
	 * The only numeric field whose parcel default is -1 rather than 0, so after reading, -1 marks
	 * a missing value and 0 stays a real value.
	 */
	private Float NOTAINST;
	
	private Integer ESCFAMILIA;
	
	private Integer PUBLICAREF;
	
	/**
	 * Zero or null selects CONTENIDOS for the parcel; any other value selects ESTANDARES.
	 */
	private Integer TIPOLEY;
	
	/**
	 * Only one of CONTENIDOS and ESTANDARES is written to a parcel, so after reading, the one not
	 * selected is null.
	 */
	private ArrayList<ContenidoNotaItem> CONTENIDOS;
	
	private ArrayList<EstandarNotaItem> ESTANDARES;
	
	private String  FECHAPRIMERPUBLICAEF;
	
	private String UNIDADQE;
	
	private Integer PUBLICADO;
	
	private String NOMBREASIGNATURA;
	
	public String getCATEGORIA() {
		return CATEGORIA;
	}

	public Integer getCOLOR() {
		return COLOR;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes to it also change this item.
	 */
	public ArrayList<ContenidoNotaItem> getCONTENIDOS() {
		return CONTENIDOS;
	}

	public String getDESCATEGORIA() {
		return DESCATEGORIA;
	}

	public String getDESCRIPCION() {
		return DESCRIPCION;
	}

	public String getDESSUBCATEGORIA() {
		return DESSUBCATEGORIA;
	}

	public Integer getESCFAMILIA() {
		return ESCFAMILIA;
	}

	public ArrayList<EstandarNotaItem> getESTANDARES() {
		return ESTANDARES;
	}

	public Integer getEVALUACION() {
		return EVALUACION;
	}

	public String getFECHAPRIMERPUBLICAEF() {
		return FECHAPRIMERPUBLICAEF;
	}

	public Long getIDADMIN() {
		return IDADMIN;
	}

	public Integer getIDINST() {
		return IDINST;
	}

	public Integer getIDPRO() {
		return IDPRO;
	}

	/**
	 * @return the nOMBREASIGNATURA
	 */
	public String getNOMBREASIGNATURA() {
		return NOMBREASIGNATURA;
	}

	public Float getNOTAINST() {
		return NOTAINST;
	}

	public Integer getNOTAUNICA() {
		return NOTAUNICA;
	}

	public String getOBSERVACIONES() {
		return OBSERVACIONES;
	}

	public Integer getPONDERACION() {
		return PONDERACION;
	}

	public Integer getPUBLICADO() {
		return PUBLICADO;
	}

	public Integer getPUBLICAREF() {
		return PUBLICAREF;
	}

	public Long getTID() {
		return TID;
	}

	public Integer getTIPOLEY() {
		return TIPOLEY;
	}

	public String getUNIDADQE() {
		return UNIDADQE;
	}

	public void setCATEGORIA(String cATEGORIA) {
		CATEGORIA = cATEGORIA;
	}

	public void setCOLOR(Integer cOLOR) {
		COLOR = cOLOR;
	}

	public void setCONTENIDOS(ArrayList<ContenidoNotaItem> cONTENIDOS) {
		CONTENIDOS = cONTENIDOS;
	}

	public void setDESCATEGORIA(String dESCATEGORIA) {
		DESCATEGORIA = dESCATEGORIA;
	}

	public void setDESCRIPCION(String dESCRIPCION) {
		DESCRIPCION = dESCRIPCION;
	}

	public void setDESSUBCATEGORIA(String dESSUBCATEGORIA) {
		DESSUBCATEGORIA = dESSUBCATEGORIA;
	}

	public void setESCFAMILIA(Integer eSCFAMILIA) {
		ESCFAMILIA = eSCFAMILIA;
	}

	public void setESTANDARES(ArrayList<EstandarNotaItem> eSTANDARES) {
		ESTANDARES = eSTANDARES;
	}

	public void setEVALUACION(Integer eVALUACION) {
		EVALUACION = eVALUACION;
	}

	public void setFECHAPRIMERPUBLICAEF(String fECHAPRIMERPUBLICAEF) {
		FECHAPRIMERPUBLICAEF = fECHAPRIMERPUBLICAEF;
	}

	public void setIDADMIN(Long iDADMIN) {
		IDADMIN = iDADMIN;
	}

	public void setIDINST(Integer iDINST) {
		IDINST = iDINST;
	}

	public void setIDPRO(Integer iDPRO) {
		IDPRO = iDPRO;
	}

	/**
	 * @param nOMBREASIGNATURA the nOMBREASIGNATURA to set
	 */
	public void setNOMBREASIGNATURA(String nOMBREASIGNATURA) {
		NOMBREASIGNATURA = nOMBREASIGNATURA;
	}

	public void setNOTAINST(Float nOTAINST) {
		NOTAINST = nOTAINST;
	}

	public void setNOTAUNICA(Integer nOTAUNICA) {
		NOTAUNICA = nOTAUNICA;
	}

	public void setOBSERVACIONES(String oBSERVACIONES) {
		OBSERVACIONES = oBSERVACIONES;
	}

	public void setPONDERACION(Integer pONDERACION) {
		PONDERACION = pONDERACION;
	}

	public void setPUBLICADO(Integer pUBLICADO) {
		PUBLICADO = pUBLICADO;
	}

	public void setPUBLICAREF(Integer pUBLICAREF) {
		PUBLICAREF = pUBLICAREF;
	}

	public void setTID(Long tID) {
		TID = tID;
	}

	public void setTIPOLEY(Integer tIPOLEY) {
		TIPOLEY = tIPOLEY;
	}

	public void setUNIDADQE(String uNIDADQE) {
		UNIDADQE = uNIDADQE;
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Every field is written even when it is null, using a default, so each item takes the same
	 * slots and the reader needs no presence flags. For example, IDPRO null and IDINST 7 write 0
	 * and then 7, and they read back as 0 and 7.
	 */
	public void writeToParcel(Parcel parcel, int flag) {
		if (IDPRO != null){
			parcel.writeInt(IDPRO);
		}else{
			parcel.writeInt(0);
		}
		if (IDINST != null){
			parcel.writeInt(IDINST);
		}else{
			parcel.writeInt(0);
		}
		
		if (PONDERACION != null){
			parcel.writeInt(PONDERACION);
		}else{
			parcel.writeInt(0);
		}
		
		if (EVALUACION != null){
			parcel.writeInt(EVALUACION);
		}else{
			parcel.writeInt(0);
		}
		
		if (NOTAUNICA != null){
			parcel.writeInt(NOTAUNICA);
		}else{
			parcel.writeInt(0);
		}
		
		if (COLOR != null){
			parcel.writeInt(COLOR);
		}else{
			parcel.writeInt(0);
		}
		
		if (DESCRIPCION != null){
			parcel.writeString(DESCRIPCION);
		}else{
			parcel.writeString("");
		}
		if (OBSERVACIONES != null){
			parcel.writeString(OBSERVACIONES);
		}else{
			parcel.writeString("");
		}
		if (CATEGORIA != null){
			parcel.writeString(CATEGORIA);
		}else{
			parcel.writeString("");
		}
		if (DESCATEGORIA != null){
			parcel.writeString(DESCATEGORIA);
		}else{
			parcel.writeString("");
		}
		if (DESSUBCATEGORIA != null){
			parcel.writeString(DESSUBCATEGORIA);
		}else{
			parcel.writeString("");
		}
		
		if (IDADMIN != null){
			parcel.writeLong(IDADMIN);
		}else{
			parcel.writeLong(0);
		}
		
		if (TID != null){
			parcel.writeLong(TID);
		}else{
			parcel.writeLong(0);
		}
		
		// Writes -1 for a missing NOTAINST, so a real grade of 0 can still be told apart from an
		// absent one after reading.
		if (NOTAINST != null){
			parcel.writeFloat(NOTAINST);
		}else{
			parcel.writeFloat(-1);
		}
		
		if (ESCFAMILIA != null){
			parcel.writeInt(ESCFAMILIA);
		}else{
			parcel.writeInt(0);
		}
		
		if (PUBLICAREF != null){
			parcel.writeInt(PUBLICAREF);
		}else{
			parcel.writeInt(0);
		}
		
		if (TIPOLEY != null){
			parcel.writeInt(TIPOLEY);
		}else{
			parcel.writeInt(0);
		}
		
		// Example: TIPOLEY 2 writes ESTANDARES, and TIPOLEY null or 0 writes CONTENIDOS. The
		// reader tests the TIPOLEY value it has just read, where null was already written as 0, so
		// both sides pick the same list. writeList writes each element with writeValue, so the
		// element types must be ones a Parcel can hold.
		if (TIPOLEY != null && TIPOLEY != 0){
			// Son estándares
			if (ESTANDARES != null){
				parcel.writeList(ESTANDARES);
			}else{
				// Writes an empty list instead of null, so this slot always holds a list, which
				// the reader loads into a list it creates.
				parcel.writeList(new ArrayList<EstandarNotaItem>());
			}
		}else{
			// Son contenidos
			if (CONTENIDOS != null){
				parcel.writeList(CONTENIDOS);
			}else{
				parcel.writeList(new ArrayList<ContenidoNotaItem>());
			}
		}
		
		if (FECHAPRIMERPUBLICAEF != null){
			parcel.writeString(FECHAPRIMERPUBLICAEF);
		}else{
			parcel.writeString("");
		}
		if (UNIDADQE != null){
			parcel.writeString(UNIDADQE);
		}else{
			parcel.writeString("");
		}
		
		if (PUBLICADO != null){
			parcel.writeInt(PUBLICADO);
		}else{
			parcel.writeInt(0);
		}
		
		if (NOMBREASIGNATURA != null){
			parcel.writeString(NOMBREASIGNATURA);
		}else{
			parcel.writeString("");
		}
	}
	
	/**
	 * The framework calls createFromParcel to rebuild an item and newArray for typed arrays.
	 * Parcelable needs this field to be public, static and named CREATOR.
	 */
	public static final Parcelable.Creator<InstrumentoContenidoItem> CREATOR  = new Parcelable.Creator<InstrumentoContenidoItem>(){

		@Override
		public InstrumentoContenidoItem createFromParcel(Parcel parcel) {
			return new InstrumentoContenidoItem(parcel);
		}

		@Override
		public InstrumentoContenidoItem[] newArray(int size) {
			return new InstrumentoContenidoItem[size];
		}
		
	};
	
	/**
	 * Reads in the writer's order and with its types. Every field comes back non-null except the
	 * list that TIPOLEY did not select.
	 */
	public InstrumentoContenidoItem(Parcel parcel){
		IDPRO = parcel.readInt();
		IDINST = parcel.readInt();
		PONDERACION = parcel.readInt();
		EVALUACION = parcel.readInt();
		NOTAUNICA = parcel.readInt();
		COLOR = parcel.readInt();
		DESCRIPCION = parcel.readString();
		OBSERVACIONES = parcel.readString();
		CATEGORIA = parcel.readString();
		DESCATEGORIA = parcel.readString();
		DESSUBCATEGORIA = parcel.readString();
		IDADMIN = parcel.readLong();
		TID = parcel.readLong();
		NOTAINST = parcel.readFloat();
		ESCFAMILIA = parcel.readInt();
		PUBLICAREF = parcel.readInt();
		TIPOLEY = parcel.readInt();
		// Applies the same rule as the writer: 0 means CONTENIDOS and any other value means
		// ESTANDARES.
		if (TIPOLEY == 0){
			if (CONTENIDOS == null) CONTENIDOS = new ArrayList<ContenidoNotaItem>();
			// readList adds the parcel's elements to the given list and creates each one with this
			// class's loader, so the list must exist first.
			parcel.readList(CONTENIDOS, InstrumentoContenidoItem.class.getClassLoader());
		}else {
			if (ESTANDARES == null) ESTANDARES = new ArrayList<EstandarNotaItem>();
			parcel.readList(ESTANDARES, InstrumentoContenidoItem.class.getClassLoader());
		}
		// These fields come after the list, so if the list handling differed between writer and
		// reader, every later read would be shifted.
		FECHAPRIMERPUBLICAEF = parcel.readString();
		UNIDADQE = parcel.readString();
		PUBLICADO = parcel.readInt();
		NOMBREASIGNATURA = parcel.readString();
	}
	
	/**
	 * Leaves every field null, including both lists, for callers to fill through the setters.
	 */
	public InstrumentoContenidoItem(){
		
	}
}
