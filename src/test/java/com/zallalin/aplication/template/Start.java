/*
 * Builds MainActivity under Robolectric and advances the main looper past the loading overlay. It
 * prints the page count and the templates visible on the first page, then saves a PNG of the drawn
 * window for inspection.
 */
package com.zallalin.aplication.template;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric: mvn test -Dtest=Start. Not a test, so the normal run leaves it
 * out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 11 s is past the 10.5 s by which GalleryTest expects the overlay to be gone.
        shadowOf(activity.getMainLooper()).idleFor(11, TimeUnit.SECONDS);

        RecyclerView pager = activity.findViewById(R.id.pager);
        ViewGroup firstPage = (ViewGroup) pager.getChildAt(0);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < firstPage.getChildCount(); i++) {
            View cell = firstPage.getChildAt(i);
            if (cell.getVisibility() == View.VISIBLE) {
                // Tags are 0-based template indices. They are printed 1-based to match the
                // templateN names that Constants counts from 1.
                shown.append(" template").append((int) cell.getTag() + 1);
            }
        }
        System.out.println("Gallery pages: " + pager.getChildCount());
        System.out.println("First page shows:" + shown);

        View window = activity.getWindow().getDecorView();
        // The window size comes from Robolectric's layout pass. A zero width or height would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The relative path resolves against the working directory. Try-with-resources closes the
        // stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/gallery.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the window: target/gallery.png");
    }
}
