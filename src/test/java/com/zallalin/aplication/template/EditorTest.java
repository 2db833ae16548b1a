/*
 * Robolectric tests that reach the editor the way a user does: open MainActivity, tap the first
 * gallery cell, then start the captured intent. They check that the plain-colour list sets the
 * area background and that palette and pattern fills paint only the template's shape in the
 * collage bitmap. They also check that back buttons unwind the footer one level at a time and that
 * lists place an ad in every third cell. A final test covers the texture tiling arithmetic.
 */
package com.zallalin.aplication.template;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.NativeAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallalin.aplication.template.helpers.SubFooterController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    @After
    public void reset() {
        // MainActivity.onCreate initialises the process-wide ImageLoader in every test. Destroying
        // it here lets each test start with an uninitialised loader.
        ImageLoader.getInstance().destroy();
    }

    // Opens the editor as the gallery does, on the first template, whose mask is a centred disc.
    private static EditorActivity openEditor() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) ((RecyclerView) main.findViewById(R.id.pager)).getChildAt(0)).getChildAt(0).performClick();
        return Robolectric.buildActivity(EditorActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    // Taps Background, then the option, and returns the list that opens.
    private static RecyclerView openList(EditorActivity editor, int option) {
        editor.findViewById(R.id.backgroundOption).performClick();
        editor.footer.findViewById(option).performClick();
        // Runs work that the taps posted to the main looper before the list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return editor.footer.findViewById(R.id.list);
    }

    private static Bitmap collage(EditorActivity editor) {
        return ((BitmapDrawable) editor.collage.getDrawable()).getBitmap();
    }

    @Test
    public void noneListSetsTheAreaBackground() {
        EditorActivity editor = openEditor();
        // With no ad served, positions map straight to colours, so child 2 is color2.
        openList(editor, R.id.noneImageView).getChildAt(2).performClick();
        assertEquals(editor.getColor(R.color.color2), ((ColorDrawable) editor.mCollageAreas.get(0).getBackground()).getColor());
    }

    @Test
    public void paletteFillsTheTemplateShape() {
        EditorActivity editor = openEditor();
        openList(editor, R.id.paletteImageView).getChildAt(1).performClick();
        Bitmap filled = collage(editor);
        // The same half-width is used for both coordinates, which assumes a square collage bitmap.
        int centre = filled.getWidth() / 2;
        assertEquals(editor.getColor(R.color.color1), filled.getPixel(centre, centre));
        assertEquals(Color.TRANSPARENT, filled.getPixel(0, 0));
    }

    @Test
    public void patternFillsTheTemplateShapeWithTiles() {
        EditorActivity editor = openEditor();
        openList(editor, R.id.patternImageView).getChildAt(0).performClick();
        Bitmap filled = collage(editor);
        // pattern0 is a 32 px blue disc on white; 320 px take 11 tiles of 29 px, the sixth from 145.
        assertEquals(0xFF1133AA, filled.getPixel(145 + 14, 145 + 14));
        // Pixel 145,145 is the first pixel of the sixth tile and falls on the pattern's white
        // ground. Pixel 159,159 lies near the tile's centre, inside the blue disc.
        assertEquals(Color.WHITE, filled.getPixel(145, 145));
        assertEquals(Color.TRANSPARENT, filled.getPixel(0, 0));
    }

    @Test
    public void backButtonsReturnStepByStep() {
        EditorActivity editor = openEditor();
        View optionContainer = editor.findViewById(R.id.optionContainer);
        RecyclerView list = openList(editor, R.id.paletteImageView);
        View row = editor.footer.getChildAt(1);
        // The footer now holds three children: the option container, the submenu row and the
        // list's panel.
        assertEquals(3, editor.footer.getChildCount());

        // While a list is open, neither a second Background tap nor another option tap adds a
        // child.
        editor.findViewById(R.id.backgroundOption).performClick();
        row.findViewById(R.id.patternImageView).performClick();
        assertEquals(3, editor.footer.getChildCount());

        ((View) list.getParent().getParent()).findViewById(R.id.back).performClick();
        // The list's back button removes only its own panel and leaves the submenu row visible.
        assertEquals(2, editor.footer.getChildCount());
        assertEquals(View.VISIBLE, row.getVisibility());

        row.findViewById(R.id.back).performClick();
        assertEquals(1, editor.footer.getChildCount());
        assertEquals(View.VISIBLE, optionContainer.getVisibility());
        // Background works again after the row's back button, so that path has to set enableTap
        // back to true.
        editor.findViewById(R.id.backgroundOption).performClick();
        assertEquals(2, editor.footer.getChildCount());
    }

    @Test
    public void listsWithAnAdPutOneInEveryThirdCellAndSkipThoseIndices() {
        // serve() makes the next loadAd deliver an ad. The gallery's request consumes it, and the
        // editor lists reuse the shared list.
        NativeAd.serve("Ad", "Open", "drawable://" + R.drawable.pattern0);
        EditorActivity editor = openEditor();
        RecyclerView list = openList(editor, R.id.noneImageView);
        // Six colours plus one ad after every two gives 6 + 6/2 = 9 cells, with ads at positions
        // 2, 5 and 8.
        assertEquals(6 + 6 / 2, list.getChildCount());
        for (int i = 2; i < list.getChildCount(); i += 3) {
            assertNotNull(list.getChildAt(i).findViewById(R.id.llNativeItemRoot));
        }
        // The colour index is position minus position/3. Position 3 gives 3 − 1 = 2 (color2), and
        // position 7 gives 7 − 2 = 5 (color5).
        list.getChildAt(3).performClick();
        assertEquals(editor.getColor(R.color.color2), ((ColorDrawable) editor.mCollageAreas.get(0).getBackground()).getColor());
        list.getChildAt(7).performClick();
        assertEquals(editor.getColor(R.color.color5), ((ColorDrawable) editor.mCollageAreas.get(0).getBackground()).getColor());
    }

    @Test
    public void textureTilesShrinkToCoverTheSize() {
        EditorActivity editor = openEditor();
        // The row is inflated without a parent, so the controller is exercised on a row that is
        // not in the footer.
        SubFooterController controller = new SubFooterController((RelativeLayout) editor.getLayoutInflater().inflate(R.layout.submenu_background, null), editor);
        Bitmap texture = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        texture.eraseColor(Color.RED);
        texture.setPixel(0, 0, Color.BLUE);

        // 1000 / 400 + 1 = 3 tiles of 333 px, which leave the last pixel uncovered.
        Bitmap tiled = controller.makeBitmapFromTexture(texture, 1000, 1000);
        // The blue corner of the texture reappears at every tile origin, here column 1 and row 2
        // at 333 and 666. Pixel 332,665 is the last pixel of the preceding tile, so it is red.
        assertEquals(Color.BLUE, tiled.getPixel(333, 666));
        assertEquals(Color.RED, tiled.getPixel(332, 665));
        assertEquals(Color.TRANSPARENT, tiled.getPixel(999, 0));
    }
}
