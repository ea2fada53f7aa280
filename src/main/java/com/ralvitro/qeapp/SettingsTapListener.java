/*
 * Counts taps in the fragment's pendingCount and calls requestBackupPermission when the count
 * reaches exactly five.
 */
package com.ralvitro.qeapp;

import android.view.View;

class SettingsTapListener implements View.OnClickListener {
    final SettingsFragment fragment;

    SettingsTapListener( SettingsFragment settingsFragment ) {
        fragment = settingsFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.pendingCount = fragment.pendingCount + 1;
        // Fifth tap triggers the action
        if(fragment.pendingCount == 5)
            fragment.requestBackupPermission();

    }
}
