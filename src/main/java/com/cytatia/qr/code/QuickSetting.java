/*
 * Quick settings tile: a tap opens SplashActivity and collapses the panel.
 */
package com.cytatia.qr.code;

import android.content.Intent;
import android.service.quicksettings.TileService;

public class QuickSetting extends TileService {

    @Override
    public final void onClick() {
        super.onClick();

        Intent intent = new Intent(this, SplashActivity.class);
        // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityAndCollapse(intent);
    }
}
