// Stand-in for the maker's WAMS ad library, an ad service that is not rebuilt here: it shows no
// interstitial and only logs the action it was asked for.
package com.wamslib;

import android.app.Activity;
import android.util.Log;

public class WAMS {

    public interface InterstitialListener {
    }

    private static final WAMS instance = new WAMS();

    public static WAMS getInstance() {
        return instance;
    }

    public void showInterstitial(Activity activity, String action, InterstitialListener listener) {
        Log.i("WAMS", "no interstitial for " + action);
    }
}
