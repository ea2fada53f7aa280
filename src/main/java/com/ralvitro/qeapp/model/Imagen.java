/*
 * Pairs an image name with an Integer type in a plain mutable bean; both fields start null.
 */
package com.ralvitro.qeapp.model;

public class Imagen {

	private String NOMBREIMAGEN;
	private Integer TIPO;
	
	public String getNOMBREIMAGEN() {
		return NOMBREIMAGEN;
	}
	public Integer getTIPO() {
		return TIPO;
	}
	public void setNOMBREIMAGEN(String nOMBREIMAGEN) {
		NOMBREIMAGEN = nOMBREIMAGEN;
	}
	public void setTIPO(Integer tIPO) {
		TIPO = tIPO;
	}
	
	
	
}
