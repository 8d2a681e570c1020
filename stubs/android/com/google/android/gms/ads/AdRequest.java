// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads), which is not served here.
// Carries nothing: no ad is ever fetched.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
