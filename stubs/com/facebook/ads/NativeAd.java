// Stand-in for the Facebook Audience Network SDK's native ad. Like an ad network with nothing to
// show, loadAd() answers no fill; only a test's own call to serve() makes the next loadAd() deliver
// an ad, through onAdLoaded on the main thread, as from a network.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {

    private static String[] served;

    private AdListener listener;
    private String title, callToAction;
    private Image coverImage;

    public NativeAd(Context context, String placementId) {
    }

    public static void serve(String title, String callToAction, String coverUrl) {
        served = new String[]{title, callToAction, coverUrl};
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Without serve() no callback comes; the SDK reports no fill through onError.
     */
    public void loadAd() {
        final String[] ad = served;
        served = null;
        if (ad == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                title = ad[0];
                callToAction = ad[1];
                coverImage = new Image(ad[2]);
                listener.onAdLoaded(NativeAd.this);
            }
        });
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public Image getAdCoverImage() {
        return coverImage;
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public static class Image {

        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
