/*
 * Mutable holder for an integer ID, a name and an integer color, filled and read through plain
 * getter/setter pairs and marked Serializable so it can be passed whole.
 */
package com.ralvitro.qeapp.model;

import java.io.Serializable;

public class AuxiliarItem implements Serializable {


	private Integer ID;
	private String NOMBRE;
    private Integer COLOR;
    

	public Integer getCOLOR() {
		return COLOR;
	}


	public Integer getID() {
		return ID;
	}


	public String getNOMBRE() {
		return NOMBRE;
	}


	public void setCOLOR(Integer cOLOR) {
		COLOR = cOLOR;
	}


	public void setID(Integer iD) {
		ID = iD;
	}


	public void setNOMBRE(String nOMBRE) {
		NOMBRE = nOMBRE;
	}


}
