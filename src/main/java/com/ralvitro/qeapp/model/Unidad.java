/*
 * Value object for a unit with an identifier string, a name and an order number. Equality and
 * hashing rest on unidadQE alone, so units with the same identifier but different names or orders
 * are equal and hash alike. clonar builds a separate Unidad carrying the same three field values.
 */
package com.ralvitro.qeapp.model;

public class Unidad {

	protected String unidadQE;
	private String nombre;
	private Integer orden;
	
	/**
	 * The default unit has empty strings and order 0 rather than nulls.
	 */
	public Unidad(){
		iniciarUnidad("", "", 0);
	}
	public Unidad(String ptr_unidadQE, String ptr_Nombre, Integer ptr_Orden){
		iniciarUnidad(ptr_unidadQE, ptr_Nombre, ptr_Orden);
	}

	private void iniciarUnidad(String ptr_unidadQE, String ptr_Nombre, Integer ptr_Orden){

		unidadQE = ptr_unidadQE;
		nombre = ptr_Nombre;
		orden = ptr_Orden;	
	}

	public Unidad clonar(){
		Unidad c = new Unidad();
		c.setUnidadQE(unidadQE);
		c.setNombre(nombre);
		c.setOrden(orden);
		return c;
	}

	@Override
	public boolean equals(Object obj) {
		return equals(obj, true);
	}

	/**
	 * Requires obj to be exactly Unidad, not a subclass, then compares hashes and unidadQE.
	 * comparaOrdinal selects hashCode or hashCode0 for the final check; both are computed from
	 * unidadQE, and nombre and orden are not compared.
	 */
	public boolean equals(Object obj, boolean comparaOrdinal) {

		if (this == obj) {
			return true;
		}
		  		
		if (obj == null) {
			return false;
		}		
		
		Class<?> objClase = obj.getClass();
		if (Unidad.class != objClase) {
			return false;
		}

		Unidad objetoB = (Unidad) obj;
		if (objetoB.hashCode() != this.hashCode()) {
			return false;
		}
		if (unidadQE == null ? objetoB.unidadQE != null : !unidadQE.equals(objetoB.unidadQE)) {
			return false;
		}

		if (comparaOrdinal){
			if (objetoB.hashCode() != this.hashCode()) {
				return false;
			}
		} else {
			if (objetoB.hashCode0() != this.hashCode0()) {
				return false;
			}			
		}

		return true;
	}

	public String getNombre() {
		return nombre;
	}

	public Integer getOrden() {
		return orden;
	}

	public String getUnidadQE() {
		return unidadQE;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;

		result = prime * result + ((unidadQE == null) ? 0 : unidadQE.hashCode());

		return result;
	}
	public int hashCode0() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((unidadQE == null) ? 0 : unidadQE.hashCode());
		return result;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public void setOrden(Integer orden) {
		this.orden = orden;
	}
	public void setUnidadQE(String unidadQE) {
		this.unidadQE = unidadQE;
	}

}
