// Stand-in for UMP's com.google.android.ump.ConsentInformation. No consent form is ever required:
// an update reports success (on the main looper) with status NOT_REQUIRED and no form available.
// Stand-in only: requestCount counts the update requests, for tests.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;


public class ConsentInformation {
    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public static class ConsentStatus {
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
    }

    public int requestCount;

    ConsentInformation() {
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         final OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        requestCount++;
        new Handler(Looper.getMainLooper()).post(successListener::onConsentInfoUpdateSuccess);
    }

    /**
     * Always NOT_REQUIRED here, even before any update; UMP answers UNKNOWN until an update has
     * completed.
     */
    public int getConsentStatus() {
        return ConsentStatus.NOT_REQUIRED;
    }

    public boolean isConsentFormAvailable() {
        return false;
    }
}
