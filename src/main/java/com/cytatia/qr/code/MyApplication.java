/*
 * Creates the process-wide AppOpenManager at startup, which registers its lifecycle callbacks on
 * this application.
 */
package com.cytatia.qr.code;

import android.app.Application;

public class MyApplication extends Application {

    public AppOpenManager appOpenManager;

    @Override
    public final void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }
}
