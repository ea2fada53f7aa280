/*
 * Handles a confirmation dialog's positive button by starting the ActualizarServicio service, with
 * the CID, YEAR, IDESQUEMA and IDPADRE fields of the settings fragment as extras.
 */
package com.ralvitro.qeapp;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralvitro.qeapp.servicios.ActualizarServicio;

class PositiveButtonListener implements DialogInterface.OnClickListener {
  final ConfirmarActualizacionListener parent;

  PositiveButtonListener(ConfirmarActualizacionListener parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    Intent intent = new Intent(parent.settingsFragment.getActivity(), ActualizarServicio.class);
    intent.putExtra("CID", parent.settingsFragment.cid);
    intent.putExtra("YEAR", parent.settingsFragment.year);
    intent.putExtra("IDESQUEMA", parent.settingsFragment.schemaId);
    intent.putExtra("IDPADRE", parent.settingsFragment.userId);
    // The servlet URL is read from prefs and is an empty string when URLSERVLETS was never saved.
    intent.putExtra("URLSERVLETS", parent.settingsFragment.prefs.getString("URLSERVLETS", ""));
    // Every update started from here passes BORRAFOTOS as 1.
    intent.putExtra("BORRAFOTOS", 1);
    parent.settingsFragment.getActivity().startService(intent);
  }
}
