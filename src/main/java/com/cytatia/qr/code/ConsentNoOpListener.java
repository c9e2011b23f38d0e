package com.cytatia.qr.code;

import com.google.android.ump.FormError;

import consent.Form;

/**
 * One shared instance. The dismissal of the consent form needs no follow-up.
 */
public final class ConsentNoOpListener implements Form.OnConsentFormDismissedListener {
    public static final ConsentNoOpListener INSTANCE = new ConsentNoOpListener();

    @Override
    public final void onConsentFormDismissed(FormError formError) {
    }
}
