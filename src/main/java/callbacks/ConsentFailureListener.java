/*
 * The class holds no state, so one INSTANCE can serve as the failure callback for both the consent
 * information update and the form load. Neither callback logs anything or tries again.
 */
package callbacks;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * One shared instance. A failed consent update or form load is ignored: the app goes on without
 * a form.
 */
public final class ConsentFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener,
        UserMessagingPlatform.OnConsentFormLoadFailureListener {
    public static final ConsentFailureListener INSTANCE = new ConsentFailureListener();

    @Override
    public final void onConsentInfoUpdateFailure(FormError formError) {
    }

    @Override
    public final void onConsentFormLoadFailure(FormError formError) {
    }
}
