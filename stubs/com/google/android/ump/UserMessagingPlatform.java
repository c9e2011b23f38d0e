// Stand-in for UMP's com.google.android.ump.UserMessagingPlatform. One ConsentInformation per
// process; there is never a form to load, so loadConsentForm reports a failure on the main looper.
package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;


public class UserMessagingPlatform {
    private static final ConsentInformation CONSENT_INFORMATION = new ConsentInformation();

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return CONSENT_INFORMATION;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener successListener,
                                       final OnConsentFormLoadFailureListener failureListener) {
        new Handler(Looper.getMainLooper()).post(
                () -> failureListener.onConsentFormLoadFailure(new FormError(3, "No available form can be built.")));
    }
}
