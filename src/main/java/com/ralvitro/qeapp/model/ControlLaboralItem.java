/*
 * Holds one Serializable record with three Integer status fields and a date kept as text. It also
 * defines public int constants: states 0 to 3 and the negative codes -1 and -3. Its only logic
 * converts the text date on request.
 */
package com.ralvitro.qeapp.model;

import com.ralvitro.qeapp.utilidades.Utilidades;

import java.io.Serializable;
import java.util.Date;

public class ControlLaboralItem implements Serializable {
    
    public static final int INICIADA = 0;
    public static final int ACEPTADO = 1;
    public static final int EXENTO = 2;
    public static final int FESTIVO = 3;    
    
    public static final int SIN_FICHAR = -1;
    public static final int SIN_JORNADA = -3;
        
    private Integer corregido;
    private Integer firmado;
    private Integer valido;
    private String strFecha;

    public ControlLaboralItem() {
    }

    public Integer getCorregido() {
        return corregido;
    }

    /**
     * Returns null for a null or empty string without calling the parser. Otherwise the result,
     * including how a malformed string is handled, comes from Utilidades.parseDate.
     */
    public Date getDateFecha() {
        if ( strFecha != null && !strFecha.isEmpty()){
            return Utilidades.parseDate(strFecha);
        }else {
            return null;
        }
    }

    public Integer getFirmado() {
        return firmado;
    }

    public String getStrFecha() {
        return strFecha;
    }

    public Integer getValido() {
        return valido;
    }

    public void setCorregido(Integer corregido) {
        this.corregido = corregido;
    }

    public void setFirmado(Integer firmado) {
        this.firmado = firmado;
    }

    public void setStrFecha(String strFecha) {
        this.strFecha = strFecha;
    }

    public void setValido(Integer valido) {
        this.valido = valido;
    }
       
}
