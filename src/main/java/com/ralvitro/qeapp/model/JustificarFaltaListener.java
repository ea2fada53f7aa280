package com.ralvitro.qeapp.model;

/**
 * Clase manejadora de la justificación de las faltas de asistencia de los alumnos. Cuando se
 * producen cambios, lanzo una notificación indicándolo al listener registrado.
 * 
 * Patrón SINGLETON
 */
public class JustificarFaltaListener {

	/**
	 * Created on the first getInstance call. From then on, one instance and its fields are shared
	 * by every caller.
	 */
	private static JustificarFaltaListener mInstance;
	/**
	 * Interface definition
	 */
	private OnJustificacionListener mListener;
	/** Flags **/
	private boolean aceptar;
	private boolean boNoSms;
	/** Year **/
	private int year;
	/** Month **/
	private int month;
	/** Day **/
	private int day;
	/** Justificación **/
	private String justificacion;
	
	/**
	 * El constructor por defecto es privado para evitar hacer instancias
	 */
	private JustificarFaltaListener(){
		
	}
	
	/**
	 * Devuelve la única instancia de esta clase
	 * @return mInstance
	 */
	public static JustificarFaltaListener getInstance(){
		if (mInstance==null){
			mInstance = new JustificarFaltaListener();
		}
		return mInstance;
	}
	
	public interface OnJustificacionListener{
		public void stateChanged();
	}
	
	/**
	 * Stores the values and notifies only when a listener is set. Otherwise the call does nothing
	 * and the earlier values remain.
	 */
	public void aceptar(int year, int month, int day, String justificacion, boolean boNoSms, boolean boSms){
		if (mListener!=null){
			this.year = year;
			this.month = month;
			this.day = day;
			this.justificacion = justificacion;
			this.boNoSms = boNoSms;
			this.aceptar = true;
			notifyStateChange();
		}//Else no hago nada
	}
	
	/**
	 * Changes only the aceptar flag. The date and text from the last aceptar call remain readable,
	 * so the listener should check isAceptar first.
	 */
	public void cancelar(boolean aceptar){
		if (mListener!=null){
			this.aceptar = aceptar;
			notifyStateChange();
		}//Else no hago nada
	}
	
	/* Listener management */
	public void setListener(OnJustificacionListener listener){
		// Holds a single listener, so each call replaces the last. Null turns aceptar and cancelar
		// into no-ops.
		mListener = listener;
	}
	
	/* Notifica al listener que el estado ha cambiado */
	private void notifyStateChange(){
		// Callers have already checked that mListener is not null.
		mListener.stateChanged();
	}
	
	/* GETTERS AND SETTERS */
	/**
	 * @return the year
	 */
	public int getYear() {
		return year;
	}

	/**
	 * @return the month
	 */
	public int getMonth() {
		return month;
	}

	/**
	 * @return the day
	 */
	public int getDay() {
		return day;
	}

	/**
	 * @return the justificacion
	 */
	public String getJustificacion() {
		return justificacion;
	}

	/**
	 * @return the aceptar
	 */
	public boolean isAceptar() {
		return aceptar;
	}

	/**
	 * @return the boNoSms
	 */
	public boolean isBoNoSms() {
		return boNoSms;
	}

	/**
	 * @param aceptar the aceptar to set
	 */
	public void setAceptar(boolean aceptar) {
		this.aceptar = aceptar;
	}

	/**
	 * @param boNoSms the boNoSms to set
	 */
	public void setBoNoSms(boolean boNoSms) {
		this.boNoSms = boNoSms;
	}

	/**
	 * @param year the year to set
	 */
	public void setYear(int year) {
		this.year = year;
	}

	/**
	 * @param month the month to set
	 */
	public void setMonth(int month) {
		this.month = month;
	}

	/**
	 * @param day the day to set
	 */
	public void setDay(int day) {
		this.day = day;
	}

	/**
	 * @param justificacion the justificacion to set
	 */
	public void setJustificacion(String justificacion) {
		this.justificacion = justificacion;
	}
	
}
