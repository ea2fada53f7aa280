/*
 * Callback contract for reacting to a checkbox's new checked state.
 */
package com.ralvitro.qeapp.interfaces;

public interface CheckBoxEvents {
    void onCheckChanged(Boolean isChecked);
}
