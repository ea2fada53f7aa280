/*
 * Carries one student absence record as a mutable bean: every field is private and boxed, starts
 * null because no constructor assigns it, and is read and written only through its matching getter
 * and setter. There is no validation, conversion or serialization in this class, so any checking
 * or formatting of these values is up to the code that fills or reads the object.
 */
package com.ralvitro.qeapp.model;

public class FaltaAlumnoItem {
	
	private String ABREV;
	private String ASIGNATURA;
	private String ASIGQE;
	/**
	 * A Boolean object rather than a primitive, so it can be null as well as true or false;
	 * unboxing getBOMODIFICADO() in a condition throws NullPointerException while it is unset.
	 */
	private Boolean BOMODIFICADO;
	private String DESCRIPCION;
	private Integer DIA;
	private String FECHA;
	private String FECHAJUSTIFI;

	private String HORA;
	/**
	 * The three identifier fields use Long rather than Integer, so they hold 64-bit values;
	 * copying them into an Integer or int needs an explicit narrowing.
	 */
	private Long 	IDADMIN;
	private Long 	IDPROFESOR;   	
	private Long IDUSERJUST;
	private Integer INCIDENCIA;
	private Integer INTSMSCONNECTED;
	private String JUSTIFICANTE;
	private Integer MOTIVO;
	private String NOMBREASIGNATURA;
	private Integer ORDEN;
	private String RESPONSABLES;        
	private Integer TIPO;
	public String getABREV() {
		return ABREV;
	}
	public String getASIGNATURA() {
		return ASIGNATURA;
	}
	public String getASIGQE() {
		return ASIGQE;
	}
	public Boolean getBOMODIFICADO() {
		return BOMODIFICADO;
	}
	public String getDESCRIPCION() {
		return DESCRIPCION;
	}
	public Integer getDIA() {
		return DIA;
	}
	public String getFECHA() {
		return FECHA;
	}
	public String getFECHAJUSTIFI() {
		return FECHAJUSTIFI;
	}
	public String getHORA() {
		return HORA;
	}
	public Long getIDADMIN() {
		return IDADMIN;
	}
	public Long getIDPROFESOR() {
		return IDPROFESOR;
	}
	public Long getIDUSERJUST() {
		return IDUSERJUST;
	}
	public Integer getINCIDENCIA() {
		return INCIDENCIA;
	}
	public Integer getINTSMSCONNECTED() {
		return INTSMSCONNECTED;
	}
	public String getJUSTIFICANTE() {
		return JUSTIFICANTE;
	}
	public Integer getMOTIVO() {
		return MOTIVO;
	}
	public String getNOMBREASIGNATURA() {
		return NOMBREASIGNATURA;
	}
	public Integer getORDEN() {
		return ORDEN;
	}
	public String getRESPONSABLES() {
		return RESPONSABLES;
	}
	public Integer getTIPO() {
		return TIPO;
	}
	public void setABREV(String aBREV) {
		ABREV = aBREV;
	}
	public void setASIGNATURA(String aSIGNATURA) {
		ASIGNATURA = aSIGNATURA;
	}
	public void setASIGQE(String aSIGQE) {
		ASIGQE = aSIGQE;
	}
	public void setBOMODIFICADO(Boolean bOMODIFICADO) {
		BOMODIFICADO = bOMODIFICADO;
	}
	public void setDESCRIPCION(String dESCRIPCION) {
		DESCRIPCION = dESCRIPCION;
	}
	public void setDIA(Integer dIA) {
		DIA = dIA;
	}
	public void setFECHA(String fECHA) {
		FECHA = fECHA;
	}
	public void setFECHAJUSTIFI(String fECHAJUSTIFI) {
		FECHAJUSTIFI = fECHAJUSTIFI;
	}
	public void setHORA(String hORA) {
		HORA = hORA;
	}
	public void setIDADMIN(Long iDADMIN) {
		IDADMIN = iDADMIN;
	}
	public void setIDPROFESOR(Long iDPROFESOR) {
		IDPROFESOR = iDPROFESOR;
	}
	public void setIDUSERJUST(Long iDUSERJUST) {
		IDUSERJUST = iDUSERJUST;
	}
	public void setINCIDENCIA(Integer iNCIDENCIA) {
		INCIDENCIA = iNCIDENCIA;
	}
	public void setINTSMSCONNECTED(Integer iNTSMSCONNECTED) {
		INTSMSCONNECTED = iNTSMSCONNECTED;
	}
	public void setJUSTIFICANTE(String jUSTIFICANTE) {
		JUSTIFICANTE = jUSTIFICANTE;
	}
	public void setMOTIVO(Integer mOTIVO) {
		MOTIVO = mOTIVO;
	}
	public void setNOMBREASIGNATURA(String nOMBREASIGNATURA) {
		NOMBREASIGNATURA = nOMBREASIGNATURA;
	}
	public void setORDEN(Integer oRDEN) {
		ORDEN = oRDEN;
	}
	public void setRESPONSABLES(String rESPONSABLES) {
		RESPONSABLES = rESPONSABLES;
	}
	public void setTIPO(Integer tIPO) {
		TIPO = tIPO;
	}
	   
	   
	   

}
