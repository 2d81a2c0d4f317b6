// Stand-in for Google Mobile Ads' AdRequest: a request for an ad. There is no ad network here, so
// every load made with it ends in "no fill" (ERROR_CODE_NO_FILL).
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
