package com.ralvitro.qeapp.model;

/**
 * Elemento de una lista con título e icono (menú lateral, leyenda del calendario).
 */
public class NavDrawerItem {

    private String title;
    private int icon;

    public NavDrawerItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
