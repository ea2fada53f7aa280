/*
 * Clears the cache when the bound view is clicked, passing the settings fragment's own context to
 * its clearCache method.
 */
package com.ralvitro.qeapp;

import android.view.View;

class SettingsActionListener implements View.OnClickListener {
    final SettingsFragment settingsFragment;

    SettingsActionListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    public void onClick(View view) {
        this.settingsFragment.clearCache(this.settingsFragment.context);
    }
}
