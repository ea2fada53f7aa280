/*
 * Stores each new checked state of a settings switch under the NOTIPUSH key, using the settings
 * fragment's savePreference.
 */
package com.ralvitro.qeapp;

import android.widget.CompoundButton;

class SettingsPushSwitchListener implements CompoundButton.OnCheckedChangeListener {
  final SettingsFragment settingsFragment;

  SettingsPushSwitchListener(SettingsFragment settingsFragment) {
    this.settingsFragment = settingsFragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
    // Both true and false are saved.
    settingsFragment.savePreference("NOTIPUSH", b);
  }
}
