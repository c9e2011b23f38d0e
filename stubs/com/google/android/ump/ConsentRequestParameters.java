// Stand-in for UMP's com.google.android.ump.ConsentRequestParameters (+Builder).
package com.google.android.ump;

public final class ConsentRequestParameters {
    /**
     * Keeps nothing from the builder, unlike UMP's parameters, which keep the under-age tag.
     */
    public ConsentRequestParameters(Builder builder) {
    }

    public static final class Builder {
        public boolean tagForUnderAgeOfConsent;
    }
}
