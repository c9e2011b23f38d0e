/*
 * Start, resume and stop hooks for an object that follows a delegate's lifecycle.
 */
package app.delegate;

public interface DelegateCallbacks {

    void onStart();

    void onResume();

    void onStop();

}
