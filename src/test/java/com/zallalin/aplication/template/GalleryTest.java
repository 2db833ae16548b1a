/*
 * Robolectric tests of the gallery screen. The loading-overlay timing is checked by advancing the
 * main looper's clock, and a separate test checks that the overlay is held while adDisplayed is
 * set. Other tests cover the paging of the 13 templates, the position a served ad takes and how it
 * shifts the templates, and that a tap opens the editor with the chosen index. After each test the
 * static flags are reset and the ImageLoader is destroyed, because both persist within the test
 * process.
 */
package com.zallalin.aplication.template;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallalin.aplication.template.adapters.CollageGridAdapter;
import com.zallalin.aplication.template.helpers.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @After
    public void reset() {
        // Without this reset, a test that sets adDisplayed would change how the next test's
        // overlay behaves.
        MainActivity.adDisplayed = false;
        MainActivity.timeUp = false;
        MainActivity.startedUnity = false;
        ImageLoader.getInstance().destroy();
    }

    private static void idleFor(long millis) {
        // This advances the paused main looper's clock and runs the tasks that fall due within it.
        // LoadingHelper's timers therefore advance without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    private static ViewGroup page(MainActivity activity, int index) {
        return (ViewGroup) ((RecyclerView) activity.findViewById(R.id.pager)).getChildAt(index);
    }

    @Test
    public void loadingOverlayFillsThenGoes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup overlay = activity.findViewById(R.id.loadingContainer);
        ProgressBar bar = activity.findViewById(R.id.loadingBar);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(activity.getString(R.string.loading), ((TextView) overlay.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, bar.getVisibility());

        // The overlay is still up at 5 s and gone by 10.5 s, so it hides somewhere in between.
        idleFor(5000);
        assertTrue(bar.getProgress() > 0 && bar.getProgress() < bar.getMax());
        assertEquals(View.VISIBLE, overlay.getVisibility());

        idleFor(5500);
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void loadingOverlayStaysWhileAnAdIsDisplayed() {
        MainActivity.adDisplayed = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 11 s is past the 10.5 s the previous test needed. With adDisplayed set, the overlay
        // still stays and timeUp is never set.
        idleFor(11000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingContainer).getVisibility());
        assertFalse(MainActivity.timeUp);
    }

    @Test
    public void galleryPagesShowTemplatesInOrder() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int templates = Constants.getInstance().collages.size();
        assertEquals(13, templates);
        // Page 1 starting at tag 12 shows that NUM_OF_ELEMENTS is 12, so 13 / 12 + 1 = 2 pages.
        assertEquals(templates / CollageGridAdapter.NUM_OF_ELEMENTS + 1, ((RecyclerView) activity.findViewById(R.id.pager)).getChildCount());
        for (int i = 0; i < CollageGridAdapter.NUM_OF_ELEMENTS; i++) {
            View cell = page(activity, 0).getChildAt(i);
            assertEquals(View.VISIBLE, cell.getVisibility());
            // Tags hold the template index that a tap passes to clickedOnItemInGrid.
            assertEquals(i, cell.getTag());
        }
        assertEquals(12, page(activity, 1).getChildAt(0).getTag());
        for (int i = 1; i < CollageGridAdapter.NUM_OF_ELEMENTS; i++) {
            // The last page keeps all NUM_OF_ELEMENTS cells and hides the unused ones.
            assertEquals(View.GONE, page(activity, 1).getChildAt(i).getVisibility());
        }
    }

    @Test
    public void servedAdShowsInFirstPageAfterItsCoverLoads() throws InterruptedException {
        NativeAd.serve("An ad title longer than twenty", "Install the app from the store now", "drawable://" + R.drawable.pattern0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the ad delivery that loadAd posted to the main looper.
        idleFor(0);
        assertEquals(1, MainActivity.nativeAds.size());

        ViewGroup first = page(activity, 0);
        View ad = first.getChildAt(3);
        // The title is cut to 20 characters plus an ellipsis. The call to action is cut to 25
        // characters with no ellipsis.
        assertEquals("An ad title longer t…", ((TextView) ad.findViewById(R.id.txtNativeAdTitle)).getText().toString());
        assertEquals("Install the app from the ", ((TextView) ad.findViewById(R.id.txtNativeAdButtonTitle)).getText().toString());
        // The ad takes cell 3 of page 0, so templates from index 3 onward move one cell right.
        // Cell 4 holds 3 and cell 11 holds 10, while 11 and 12 spill onto page 1, whose third cell
        // is hidden.
        assertEquals(2, first.getChildAt(2).getTag());
        assertEquals(3, first.getChildAt(4).getTag());
        assertEquals(10, first.getChildAt(11).getTag());
        ViewGroup second = page(activity, 1);
        assertEquals(11, second.getChildAt(0).getTag());
        assertEquals(12, second.getChildAt(1).getTag());
        assertEquals(View.GONE, second.getChildAt(2).getVisibility());

        View content = ad.findViewById(R.id.llNativeItemRoot);
        // The cover image loads off the main thread, so this loop waits in real time for up to 100
        // × 50 ms = 5 s. Between waits it idles the looper so the loaded result can be delivered.
        for (int i = 0; i < 100 && content.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            idleFor(0);
        }
        assertEquals(View.VISIBLE, content.getVisibility());
        // When content shows, the spinner becomes INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.pgLoading).getVisibility());
    }

    @Test
    public void tappingAPreviewOpensTheEditorOnIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no ad served, cell 4 of page 0 holds template 4.
        page(activity, 0).getChildAt(4).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(4, Constants.currentCollage);
    }
}
