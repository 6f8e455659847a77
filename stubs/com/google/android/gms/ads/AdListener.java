// Stand-in for Google Play services ads (not served): the stand-in never loads an ad, so onAdLoaded is never called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
