/*
 * A plain mutable bean: each field is read and replaced only through its getter and setter, with
 * no validation, derived values or links to other classes. Every numeric field is boxed, and the
 * only constructor is the implicit one, so every field is null until a setter runs.
 */
package com.ralvitro.qeapp.model;

/**
 * Implements neither Serializable nor Parcelable, unlike InstrumentoContenidoItem, so it cannot be
 * written to a Parcel or serialized with Java serialization as it stands.
 */
public class LoeqeItem {
	
	private Integer ID;
	
	private String NOMBRETOTAL;
	
	private Integer IDETAPA;
	
	private String ETAPA;
	
	private Integer IDEVALUACION;
	
	private String EVALUACION;
	
	private Long IDADMIN;
	
	private Integer CURSOSENECA;
	
	private Integer ESTADO;
	
	private String UNIDAD;
	
	private String UNIDADQE;
	
	private String CLAVE;
	
	/**
	 * ORDEN and NIVEL are Integer, so unboxing a null value into an int, for example in a sort
	 * comparison, throws NullPointerException.
	 */
	private Integer ORDEN;
	
	/**
	 * The only field with a lowercase name. Its accessors are getState and setState.
	 */
	private String state;
	
	private Integer NIVEL;

	private String ASISTENCIA;
	
	private String CICLO;
	
	private String CURSO;
	
	private String NOMBREUNIDAD;

	public String getASISTENCIA() {
		return ASISTENCIA;
	}

	public String getCICLO() {
		return CICLO;
	}

	public String getCLAVE() {
		return CLAVE;
	}

	public String getCURSO() {
		return CURSO;
	}

	public Integer getCURSOSENECA() {
		return CURSOSENECA;
	}

	public Integer getESTADO() {
		return ESTADO;
	}

	public String getETAPA() {
		return ETAPA;
	}

	public String getEVALUACION() {
		return EVALUACION;
	}

	public Integer getID() {
		return ID;
	}

	public Long getIDADMIN() {
		return IDADMIN;
	}

	public Integer getIDETAPA() {
		return IDETAPA;
	}

	public Integer getIDEVALUACION() {
		return IDEVALUACION;
	}

	public Integer getNIVEL() {
		return NIVEL;
	}

	public String getNOMBRETOTAL() {
		return NOMBRETOTAL;
	}

	public String getNOMBREUNIDAD() {
		return NOMBREUNIDAD;
	}

	public Integer getORDEN() {
		return ORDEN;
	}

	public String getState() {
		return state;
	}

	public String getUNIDAD() {
		return UNIDAD;
	}

	public String getUNIDADQE() {
		return UNIDADQE;
	}

	public void setASISTENCIA(String aSISTENCIA) {
		ASISTENCIA = aSISTENCIA;
	}

	public void setCICLO(String cICLO) {
		CICLO = cICLO;
	}

	public void setCLAVE(String cLAVE) {
		CLAVE = cLAVE;
	}

	public void setCURSO(String cURSO) {
		CURSO = cURSO;
	}

	public void setCURSOSENECA(Integer cURSOSENECA) {
		CURSOSENECA = cURSOSENECA;
	}

	public void setESTADO(Integer eSTADO) {
		ESTADO = eSTADO;
	}

	public void setETAPA(String eTAPA) {
		ETAPA = eTAPA;
	}

	public void setEVALUACION(String eVALUACION) {
		EVALUACION = eVALUACION;
	}

	public void setID(Integer iD) {
		ID = iD;
	}

	public void setIDADMIN(Long iDADMIN) {
		IDADMIN = iDADMIN;
	}

	public void setIDETAPA(Integer iDETAPA) {
		IDETAPA = iDETAPA;
	}

	public void setIDEVALUACION(Integer iDEVALUACION) {
		IDEVALUACION = iDEVALUACION;
	}

	public void setNIVEL(Integer nIVEL) {
		NIVEL = nIVEL;
	}

	public void setNOMBRETOTAL(String nOMBRETOTAL) {
		NOMBRETOTAL = nOMBRETOTAL;
	}

	public void setNOMBREUNIDAD(String nOMBREUNIDAD) {
		NOMBREUNIDAD = nOMBREUNIDAD;
	}

	public void setORDEN(Integer oRDEN) {
		ORDEN = oRDEN;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setUNIDAD(String uNIDAD) {
		UNIDAD = uNIDAD;
	}

	/**
	 * The setters store the given value unchanged, and passing null clears the field.
	 */
	public void setUNIDADQE(String uNIDADQE) {
		UNIDADQE = uNIDADQE;
	}
	
	
}
