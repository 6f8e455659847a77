// Stand-in for Google Play services ads (not served): a request that nothing sends.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
