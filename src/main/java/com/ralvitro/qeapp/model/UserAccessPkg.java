/*
 * Carries a user's access data: the permisosConsulta and permisosModifica strings, an integer
 * access level and a PoliticaPrivacidad object, each with a plain getter and setter.
 */
package com.ralvitro.qeapp.model;

public class UserAccessPkg {
	
	private String permisosConsulta;
	private String permisosModifica;
	/**
	 * Starts at 0, so getAcceso returns a non-null value until a setter stores null.
	 */
	private Integer acceso = 0;
	private PoliticaPrivacidad politicaPrivacidad;
	
	public Integer getAcceso() {
		return acceso;
	}
	public String getPermisosConsulta() {
		return permisosConsulta;
	}
	public String getPermisosModifica() {
		return permisosModifica;
	}		
	public PoliticaPrivacidad getPoliticaPrivacidad() {
		return politicaPrivacidad;
	}

	public void setAcceso(Integer acceso) {
		this.acceso = acceso;
	}
	public void setPermisosConsulta(String permisosConsulta) {
		this.permisosConsulta = permisosConsulta;
	}
	public void setPermisosModifica(String permisosModifica) {
		this.permisosModifica = permisosModifica;
	}
	public void setPoliticaPrivacidad(PoliticaPrivacidad politicaPrivacidad) {
		this.politicaPrivacidad = politicaPrivacidad;
	}
}
