/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that no registry here serves: a request
 * carries nothing, as the game sets no targeting.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
