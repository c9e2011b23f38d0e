// Stand-in for UMP's ConsentForm, under the name the code uses.
package consent;

import android.app.Activity;

import com.google.android.ump.FormError;

public interface Form {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    void show(Activity activity, OnConsentFormDismissedListener dismissedListener);
}
