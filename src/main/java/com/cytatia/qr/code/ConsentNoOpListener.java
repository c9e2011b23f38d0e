/*
 * Stateless dismissal listener: the FormError handed over on dismissal is ignored, so nothing is
 * reported when the form closes.
 */
package com.cytatia.qr.code;

import com.google.android.ump.FormError;

import com.google.android.ump.ConsentForm;

/**
 * One shared instance. The dismissal of the consent form needs no follow-up.
 */
public final class ConsentNoOpListener implements ConsentForm.OnConsentFormDismissedListener {
    public static final ConsentNoOpListener INSTANCE = new ConsentNoOpListener();

    @Override
    public final void onConsentFormDismissed(FormError formError) {
    }
}
