/*
 * Holds calendar filter settings: ten Boolean flags, two Integer settings and a list of Unidad
 * entries, each exposed through a getter and setter. The constructor sets a known starting state,
 * and hayCambios compares another instance's flags with this one so a caller can tell whether the
 * flag selection differs.
 */
package com.ralvitro.qeapp.model;

import java.util.List;

public class FiltroCalendario {

	private Boolean boAsignaturas;
	private Boolean boActasEval;
	private Boolean boActForm;
	private Boolean boActComp;
	private Boolean boAcuerdReu;
	private Boolean boReuniones;
	private Boolean boTareasPend;
	private Boolean boFestivos;
	private Boolean boActividades;
	private Boolean boEventosEf;
	
	private Integer mio;
	private Integer modoCal;
	
	private List<Unidad> unidades;
	
	/**
	 * Sets every flag to false, mio to 1 and modoCal to 0; unidades is not assigned and stays null
	 * until setUnidades is called, so getUnidades can return null.
	 */
	public FiltroCalendario(){
		boAsignaturas = false;
		boActasEval = false;
		boActForm  = false;
		boActComp = false;
		boAcuerdReu = false;
		boReuniones = false;
		boTareasPend = false;
		boFestivos = false;
		boActividades = false;
		boEventosEf = false;
		mio = 1;
		modoCal = 0;
	}

	public Boolean getBoActComp() {
		return boActComp;
	}

	public Boolean getBoActForm() {
		return boActForm;
	}

	public Boolean getBoActasEval() {
		return boActasEval;
	}

	public Boolean getBoActividades() {
		return boActividades;
	}

	public Boolean getBoAcuerdReu() {
		return boAcuerdReu;
	}

	public Boolean getBoAsignaturas() {
		return boAsignaturas;
	}

	public Boolean getBoEventosEf() {
		return boEventosEf;
	}

	public Boolean getBoFestivos() {
		return boFestivos;
	}

	public Boolean getBoReuniones() {
		return boReuniones;
	}

	public Boolean getBoTareasPend() {
		return boTareasPend;
	}

	

	public Integer getMio() {
		return mio;
	}

	public Integer getModoCal() {
		return modoCal;
	}


	public List<Unidad> getUnidades() {
		return unidades;
	}


	/**
	 * Returns true when actual is null or when any of the ten flags differs, stopping at the first
	 * difference; mio, modoCal and unidades are not compared. Example: with this object freshly
	 * constructed and actual having only boFestivos set to true, the first seven checks pass and
	 * the boFestivos check returns true.
	 */
	public boolean hayCambios(FiltroCalendario actual) {
		if (actual != null){
			if (actual.getBoActasEval() != getBoActasEval()) return true;
			if (actual.getBoActComp() != getBoActComp()) return true;
			if (actual.getBoActForm() != getBoActForm()) return true;
			if (actual.getBoActividades() != getBoActividades()) return true;
			if (actual.getBoAcuerdReu() != getBoAcuerdReu()) return true;
			if (actual.getBoAsignaturas() != getBoAsignaturas()) return true;
			if (actual.getBoEventosEf() != getBoEventosEf()) return true;
			if (actual.getBoFestivos() != getBoFestivos()) return true;
			if (actual.getBoReuniones() != getBoReuniones()) return true;
			if (actual.getBoTareasPend() != getBoTareasPend()) return true;
		}
		else{
			// Having no filter to compare against counts as a change.
			return true;
		}
		
		return false;
	}


	public void setBoActComp(Boolean boActComp) {
		this.boActComp = boActComp;
	}

	public void setBoActForm(Boolean boActForm) {
		this.boActForm = boActForm;
	}

	public void setBoActasEval(Boolean boActasEval) {
		this.boActasEval = boActasEval;
	}

	public void setBoActividades(Boolean boActividades) {
		this.boActividades = boActividades;
	}

	public void setBoAcuerdReu(Boolean boAcuerdReu) {
		this.boAcuerdReu = boAcuerdReu;
	}

	public void setBoAsignaturas(Boolean boAsignaturas) {
		this.boAsignaturas = boAsignaturas;
	}

	public void setBoEventosEf(Boolean boEventosEf) {
		this.boEventosEf = boEventosEf;
	}

	public void setBoFestivos(Boolean boFestivos) {
		this.boFestivos = boFestivos;
	}

	public void setBoReuniones(Boolean boReuniones) {
		this.boReuniones = boReuniones;
	}

	public void setBoTareasPend(Boolean boTareasPend) {
		this.boTareasPend = boTareasPend;
	}

	
	public void setMio(Integer mio) {
		this.mio = mio;
	}

	public void setModoCal(Integer modoCal) {
		this.modoCal = modoCal;
	}


	/**
	 * Stores the list reference as given, so later changes the caller makes to that list show
	 * through getUnidades.
	 */
	public void setUnidades(List<Unidad> unidades) {
		this.unidades = unidades;
	}
	
	
}
