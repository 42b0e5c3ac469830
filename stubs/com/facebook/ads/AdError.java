// Stand-in for the Facebook Audience Network 4.x SDK (com.facebook.ads), a plain ad stand-in with no
// network and no ad server: why an ad did not load.
package com.facebook.ads;

public class AdError {
    /**
     * Stored but never read, since this stub has no getErrorCode(), which Audience Network's
     * AdError offers.
     */
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
