package com.ralvitro.qeapp.model;

import android.util.Log;

import com.ralvitro.qeapp.utilidades.Utilidades;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.text.WordUtils;

/**
 * Calendar entry shown by the app. It implements Cloneable so that getEventoMultiplesDias can copy
 * it with Object.clone. That copy is shallow, so hijos and data are shared between an entry and
 * its copies.
 */
public class CalendarioApps implements Cloneable {

	public final static int ACTA_REUNION = 1;
	public final static int ACUERDO_REUNION = 6;
	public final static int ASIGNATURA = 13;
	public final static int ACTA_EVALUACION = 8;
	public final static int TAREA_PENDIENTE = 2;
	public final static int ACTIVIDAD_FORMATIVA = 9;
	public final static int ACTIVIDAD = 14;
	public final static int ACTIVIDAD_COMPLEMENTARIA = 7;
	public final static int INSTRUMENTOS_EVALUACION = 10;
	public final static int TAREA_COMPLETADA = 4;
	public final static int EVENTO_EF = 5;
	public final static int FESTIVO = 11;
	private static final String COLOR_BLANCO = "ffffff";
	
	private List<CalendarioApps> hijos;
	

	/**
	 * tipoEvento of the header rows built by getMarcador. The value differs from every event type
	 * code above.
	 */
	public final static int MARCADOR_FECHA = -1;

	//ordenación por defecto por fecha
    public static Comparator<CalendarioApps> ORDENACION_FECHA = new Comparator<CalendarioApps>() {
        @Override
        public int compare(CalendarioApps arg0, CalendarioApps arg1) {
            // A null element compares as equal. So does a null start date on either side, through
            // the caught NullPointerException. Comparing incomplete entries therefore does not
            // throw.
            if (arg0 != null && arg1 != null) {
                try {
                    return arg0.getDtInicio().compareTo(arg1.getDtInicio());
                } catch (NullPointerException e) {
                    return 0;
                }
            }
            return 0;
        }
    };
    
	private Date dtInicio;
	private Date dtFin;
	private String asunto;
	private String idDescripcion;
	private String descripcion;
	private String etiqueta;
	private String abreviatura;
	private String color;
	private String colorBorde;
	private String colorTexto;
	private String modificado;
	private String asig;
	private String unidadQe;
	private String unidadQeStr;

	private Long idCalendario;
	private Long idEvento;
	private Long idPropietario;
	
	private Integer tipoPropietario;
	
	private Integer tipoEvento;
	private Boolean allDay; //indica si es un evento de todo el dia
	private Integer laborable; //indica si es día laborable o no
	private Integer lectivo; //indica si es día lectivo o no

	/**
	 * Para almacenar cualquier otra información que no puede ser representada con los anteriores campos sin perder la representación directa
	 */
	private Object data;

	public CalendarioApps() {
		super();
	}

    /**
     * Builds a date header entry with only asunto and tipoEvento set. asunto is the start date of
     * c in the default locale, with each word capitalized, e.g. "Monday, 05 March" in English. c
     * and its start date must not be null.
     */
    public static CalendarioApps getMarcador(CalendarioApps c) {
        final SimpleDateFormat sdf = new SimpleDateFormat("EEEE, dd MMMM", Locale.getDefault());
        CalendarioApps cal = new CalendarioApps();
        cal.setAsunto(WordUtils.capitalize(sdf.format(c.getDtInicio())));
        cal.setTipoEvento(MARCADOR_FECHA);
        return cal;
    }

    @Override
	public boolean equals(Object obj) {
	    if (this == obj) {
	        return true;
	    }
	    if (obj == null) {
	        return false;
	    }
	    if (CalendarioApps.class != obj.getClass()) {
	        return false;
	    }
	    final CalendarioApps other = (CalendarioApps) obj;
	    if (this.idEvento != null && this.asunto != null) {
    	    return this.idEvento.equals(other.getIdEvento()) &&
    	            this.asunto.equals(other.getAsunto()) &&
    	            this.dtInicio != null && this.dtInicio.equals(other.getDtInicio()) &&
    	            (this.tipoEvento == null ? other.getTipoEvento() == null : this.tipoEvento.equals(other.getTipoEvento()));
	    }
	    return false;
	}

	/**
	 * @return the abreviatura
	 */
	public String getAbreviatura() {
		return abreviatura;
	}

	public Boolean getAllDay() {
		return allDay;
	}

	/**
	 * @return the asig
	 */
	public String getAsig() {
		return asig;
	}

	/**
	 * @return the asunto
	 */
	public String getAsunto() {
		return asunto;
	}

	/**
	 * @return the color
	 */
	public String getColor() {
		return color;
	}

	public String getColorBorde() {
		return colorBorde;
	}

	public String getColorTexto() {
		return colorTexto;
	}

	/**
	 * @return the data
	 */
	public Object getData() {
		return data;
	}

	/**
	 * @return the descripcion
	 */
	public String getDescripcion() {
		return descripcion;
	}

	/**
	 * @return the dtFin
	 */
	public Date getDtFin() {
		return dtFin;
	}

	/**
	 * @return the dtInicio
	 */
	public Date getDtInicio() {
		return dtInicio;
	}

	/**
	 * @return the etiqueta
	 */
	public String getEtiqueta() {
		return etiqueta;
	}

	/**
	 * Splits the event into one shallow copy per calendar day it spans. The first copy keeps the
	 * original start and the last keeps the original end. For 10:00 Monday to 12:00 Wednesday this
	 * gives Monday from 10:00 to end of day, all of Tuesday, and Wednesday from start of day to
	 * 12:00. The result is empty if dtFin is not after dtInicio.
	 */
	public List<CalendarioApps> getEventoMultiplesDias() {
		List<CalendarioApps> result = new ArrayList<CalendarioApps>();
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTime(Utilidades.startOfDay(dtInicio));
			while (dtInicio.before(dtFin) && cal.getTime().before(dtFin)) {
				CalendarioApps newEvento = (CalendarioApps) this.clone();
				newEvento.setDtInicio(Utilidades.maxDate(Utilidades.startOfDay(cal.getTime()), this.dtInicio));
				newEvento.setDtFin(Utilidades.minDate(Utilidades.endOfDay(cal.getTime()), this.dtFin));
				result.add(newEvento);
				cal.add(Calendar.DAY_OF_MONTH, 1);
			}
		} catch (Exception e) {
			Log.e("DOSA", e.getMessage());
		}
		return result;
	}
	/**
	 * Devuelve la lista de eventos hijos del evento principal.
	 */
	public List<CalendarioApps> getHijos() {
		return hijos;
	}
	/**
	 * @return the idCalendario
	 */
	public Long getIdCalendario() {
		return idCalendario;
	}

	/**
	 * @return the idDescripcion
	 */
	public String getIdDescripcion() {
		return idDescripcion;
	}


	/**
	 * @return the idEvento
	 */
	public Long getIdEvento() {
		return idEvento;
	}

	public Long getIdPropietario() {
		return idPropietario;
	}


	/**
	 * @return the laborable
	 */
	public Integer getLaborable() {
		return laborable;
	}

	/**
	 * @return the lectivo
	 */
	public Integer getLectivo() {
		return lectivo;
	}

	/**
	 * @return the modificado
	 */
	public String getModificado() {
		return modificado;
	}
	public Integer getTipoEvento() {
		return tipoEvento;
	}

    public Integer getTipoPropietario() {
        return tipoPropietario;
    }

	/**
	 * @return the unidadQe
	 */
	public String getUnidadQe() {
		return unidadQe;
	}
	public String getUnidadQeStr() {
		return unidadQeStr;
	}

	@Override
	public int hashCode() {
	    if (this.idEvento != null && this.dtInicio != null) {
	        final int prime = 31;
	        int result = 1;
	        result = prime * result + this.idEvento.intValue() + this.dtInicio.hashCode() + (this.asunto != null ? this.asunto.hashCode() : 0);
	        return result;
	    }
	    return System.identityHashCode(this);
	}

	/**
	 * Compares the dates as formatted by Utilidades.formatDate, so two times on the same day count
	 * as a single day. Returns false if either date is null.
	 */
	public boolean isMultiplesDias() {
		return this.dtInicio != null && this.dtFin != null && !Utilidades.formatDate(this.dtInicio).equals(Utilidades.formatDate(this.dtFin));
	}

	/**
	 * @param abreviatura the abreviatura to set
	 */
	public void setAbreviatura(String abreviatura) {
		this.abreviatura = abreviatura;
	}

	public void setAllDay(Boolean allDay) {
		this.allDay = allDay;
	}

	/**
	 * @param asig the asig to set
	 */
	public void setAsig(String asig) {
		this.asig = asig;
	}

	/**
	 * @param asunto the asunto to set
	 */
	public void setAsunto(String asunto) {
		this.asunto = asunto;
	}

	/**
	 * @param color the color to set
	 */
	public void setColor(String color) {
		this.color = color;
	}

	public void setColorBorde(String colorBorde) {
		this.colorBorde = colorBorde;
	}

	public void setColorTexto(String colorTexto) {
		this.colorTexto = colorTexto;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(Object data) {
		this.data = data;
	}

	/**
	 * @param descripcion the descripcion to set
	 */
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	/**
	 * @param dtFin the dtFin to set
	 */
	public void setDtFin(Date dtFin) {
		this.dtFin = dtFin;
	}

	/**
	 * @param dtInicio the dtInicio to set
	 */
	public void setDtInicio(Date dtInicio) {
		this.dtInicio = dtInicio;
	}

	/**
	 * @param etiqueta the etiqueta to set
	 */
	public void setEtiqueta(String etiqueta) {
		this.etiqueta = etiqueta;
	}

	public void setHijos(List<CalendarioApps> hijos) {
		this.hijos = hijos;
	}
	/**
	 * @param idCalendario the idCalendario to set
	 */
	public void setIdCalendario(Long idCalendario) {
		this.idCalendario = idCalendario;
	}
	/**
	 * @param idDescripcion the idDescripcion to set
	 */
	public void setIdDescripcion(String idDescripcion) {
		this.idDescripcion = idDescripcion;
	}
	/**
	 * @param idEvento the idEvento to set
	 */
	public void setIdEvento(Long idEvento) {
		this.idEvento = idEvento;
	}

	public void setIdPropietario(Long idPropietario) {
		this.idPropietario = idPropietario;
	}

	/**
	 * @param laborable the laborable to set
	 */
	public void setLaborable(Integer laborable) {
		this.laborable = laborable;
	}
	/**
	 * @param lectivo the lectivo to set
	 */
	public void setLectivo(Integer lectivo) {
		this.lectivo = lectivo;
	}
	/**
	 * @param modificado the modificado to set
	 */
	public void setModificado(String modificado) {
		this.modificado = modificado;
	}

	public void setTipoEvento(Integer tipoEvento) {
		this.tipoEvento = tipoEvento;
	}

    public void setTipoPropietario(Integer tipoPropietario) {
        this.tipoPropietario = tipoPropietario;
    }

	public void setUnidadQe(String unidadQe) {
		this.unidadQe = unidadQe;
	}

	public void setUnidadQeStr(String unidadQeStr) {
		this.unidadQeStr = unidadQeStr;
	}

	@Override
	public String toString() {
		return Utilidades.toStringOrDefault(getAsunto(), "");
	}

}
