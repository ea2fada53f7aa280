/*
 * Serializable holder for a user's COLEGIO, IMAGEN, NOMBRE and TID values, kept by TraspasoDatos
 * as usuItem.
 */
package com.ralvitro.qeapp.model;

import java.io.Serializable;

public class UsuarioItem implements Serializable {
	
	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after compatible
	 * changes to this class.
	 */
	private static final long serialVersionUID = -1499044649375441647L;
	private String COLEGIO;
	private String IMAGEN;
	private String NOMBRE;
	private Long TID;

	public String getCOLEGIO() {
		return COLEGIO;
	}
	public String getIMAGEN() {
		return IMAGEN;
	}
	public String getNOMBRE() {
		return NOMBRE;
	}
	public Long getTID() {
		return TID;
	}
	public void setCOLEGIO(String cOLEGIO) {
		COLEGIO = cOLEGIO;
	}
	public void setIMAGEN(String iMAGEN) {
		IMAGEN = iMAGEN;
	}
	public void setNOMBRE(String nOMBRE) {
		NOMBRE = nOMBRE;
	}
	public void setTID(Long tID) {
		TID = tID;
	}



}
