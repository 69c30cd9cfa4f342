/*
 * Stand-in for the Google User Messaging Platform (consent) SDK: not rebuilt; the parameters carry
 * no settings.
 */
package com.google.android.ump;

public class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
