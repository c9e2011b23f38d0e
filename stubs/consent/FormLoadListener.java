// Stand-in for UMP's UserMessagingPlatform.OnConsentFormLoadSuccessListener, under the name the code uses.
package consent;

public interface FormLoadListener {
    void onConsentFormLoadSuccess(Form form);
}
