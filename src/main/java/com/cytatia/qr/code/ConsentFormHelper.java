/*
 * Wraps UMP for one activity. The consent information is looked up once in the constructor.
 * loadConsentForm asks UMP to load the form, sending success to ListenerAdapter mode 1 and failure
 * to the shared ConsentFailureListener instance.
 */
package com.cytatia.qr.code;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import app.callbacks.ListenerAdapter;
import callbacks.ConsentFailureListener;

/**
 * Holds the UMP consent information for one activity and loads the consent form; a loaded form
 * is shown by ListenerAdapter.onConsentFormLoadSuccess.
 */
public final class ConsentFormHelper {
    public final Activity activity;
    public final ConsentInformation consentInformation;

    public ConsentFormHelper(Activity activity) {
        this.activity = activity;
        this.consentInformation = UserMessagingPlatform.getConsentInformation(activity);
    }

    public final void loadConsentForm() {
        UserMessagingPlatform.loadConsentForm(activity, new ListenerAdapter(this, 1), ConsentFailureListener.INSTANCE);
    }
}
