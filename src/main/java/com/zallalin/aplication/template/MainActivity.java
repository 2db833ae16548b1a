/*
 * Opens the template gallery. onCreate initialises the global ImageLoader and fills Constants'
 * resource lists before building the pager adapter. It starts the loading overlay through
 * LoadingHelper and creates the nativeAds list, which the pager adapter and later EditorActivity
 * both share by reference. It then requests one native ad; when the ad arrives it is appended to
 * that list and the pager is rebuilt so ad cells appear. clickedOnItemInGrid stores the tapped
 * index in Constants.currentCollage, which EditorActivity reads when it starts.
 */
package com.zallalin.aplication.template;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zallalin.aplication.template.adapters.CollagePagerAdapter;
import com.zallalin.aplication.template.helpers.Constants;
import com.zallalin.aplication.template.helpers.LoadingHelper;

import java.util.ArrayList;

/**
 * Template gallery behind a loading overlay: a horizontal pager of template grids, with native ad
 * cells once an ad has arrived.
 */
public class MainActivity extends Activity {

    /**
     * These static flags outlive any one activity, so their values carry across instances.
     * GalleryTest resets all three after each test.
     */
    public static boolean adDisplayed;
    public static boolean timeUp;
    public static boolean startedUnity;
    // Shared with the editor's lists.
    public static ArrayList<NativeAd> nativeAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        Constants.getInstance().fill(this);
        new LoadingHelper(findViewById(R.id.loadingContainer), findViewById(R.id.loadingBar));

        // A fresh list is created on every onCreate. The adapter is handed this reference, and
        // EditorActivity picks up the same one, so the add() in onAdLoaded is seen by both.
        nativeAds = new ArrayList<>();
        final CollagePagerAdapter pagerAdapter = new CollagePagerAdapter(this);
        pagerAdapter.nativeAds = nativeAds;
        RecyclerView pager = findViewById(R.id.pager);
        pager.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        pager.setAdapter(pagerAdapter);

        final NativeAd nativeAd = new NativeAd(this, "gallery");
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is appended before notifying, so the rebuilt pages already see it when
                // they place ad cells.
                nativeAds.add(nativeAd);
                pagerAdapter.notifyDataSetChanged();
            }
        });
        nativeAd.loadAd();
    }

    public void clickedOnItemInGrid(int index) {
        // This must be set before startActivity, because EditorActivity reads it in onCreate to
        // choose the mask.
        Constants.currentCollage = index;
        startActivity(new Intent(this, EditorActivity.class));
    }
}
