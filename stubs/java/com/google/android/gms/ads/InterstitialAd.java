// Stand-in for the ad service's interstitial, which is not rebuilt here: a type only.
package com.google.android.gms.ads;

public class InterstitialAd {
}
