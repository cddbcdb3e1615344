// Stand-in for Google Mobile Ads' AdMobAdapter (an ad service, not rebuilt): only the class that
// keys the network extras of a request.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
