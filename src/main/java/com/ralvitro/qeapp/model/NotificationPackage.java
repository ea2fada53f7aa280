package com.ralvitro.qeapp.model;

import java.io.Serializable;

/**
 * Carries the data read from a received notification.
 */
public class NotificationPackage implements Serializable {

    //*** APP usa esta clase para manejar los datos recibidos en la notificación.

    private Boolean abrirNotificacion;   //Indica si se debe activar el gestor de Notificaciones.
    private String idMensaje;            //Id del mensaje recibido con la notificación
    private String tipoNotificacion;     //t=mensaje propio

    /**
     * tipoNotificacion starts as "" rather than null. idMensaje stays null until set.
     */
    public NotificationPackage(Boolean abrir){
        this.abrirNotificacion = abrir;
        this.tipoNotificacion = "";
    }

    public Boolean abrirNotificacion() {
        return abrirNotificacion;
    }

    /**
     * True only for a non-null, non-empty id. A string of spaces still counts as present.
     */
    public Boolean checkIdMensaje(){
        if (this.idMensaje != null && !this.idMensaje.isEmpty()){
            return true;
        }else{
            return false;
        }
    }

    public String getIdMensaje() {
        return idMensaje;
    }

    public String getTipoNotificacion() {
        return tipoNotificacion;
    }

    public void setAbrir(Boolean abrirNotificacion) {
        this.abrirNotificacion = abrirNotificacion;
    }

    public void setIdMensaje(String idMensaje) {
        this.idMensaje = idMensaje;
    }

    public void setTipoNotificacion(String tipoNotificacion) {
        this.tipoNotificacion = tipoNotificacion;
    }
}
