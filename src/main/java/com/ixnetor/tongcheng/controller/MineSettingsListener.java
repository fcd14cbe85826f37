/*
 * Gear button handler: it pushes the settings page and then sets its title bar, because
 * switchFragment's settings case leaves the title alone.
 */
package com.ixnetor.tongcheng.controller;

import android.view.View;

class MineSettingsListener implements View.OnClickListener {
    final MineContaiterFragment fragment;

    MineSettingsListener(MineContaiterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.switchFragment(1);
        fragment.handleInfoAction(1);
    }
}
