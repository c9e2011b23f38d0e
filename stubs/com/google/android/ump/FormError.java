// Stand-in for UMP's com.google.android.ump.FormError.
package com.google.android.ump;

public class FormError {
    /**
     * The arguments are dropped here; UMP's FormError keeps them for getErrorCode and getMessage.
     */
    public FormError(int errorCode, String message) {
    }
}
