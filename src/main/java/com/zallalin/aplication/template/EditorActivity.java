/*
 * Sets up the editor screen for the template the gallery picked. onCreate loads the layout and
 * takes over the native-ad list that MainActivity filled. It then shows the mask drawable chosen
 * by Constants.currentCollage and wires the Background option. A Background tap hides the option
 * row, inflates the background submenu into the footer, and hands that row and this activity to
 * SubFooterController. Taps are gated by enableTap, which the tap clears.
 */
package com.zallalin.aplication.template;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.NativeAd;
import com.wamslib.WAMS;
import com.zallalin.aplication.template.customComponents.CollageArea;
import com.zallalin.aplication.template.helpers.Constants;
import com.zallalin.aplication.template.helpers.SubFooterController;

import java.util.ArrayList;

/**
 * Shows the chosen template's mask over the collage area; the footer's Background option opens
 * the background submenu.
 */
public class EditorActivity extends Activity implements WAMS.InterstitialListener {

    public RelativeLayout footer;
    /**
     * A Background tap acts only while this is true and sets it false. Repeated taps therefore add
     * no second submenu row until something sets it true again.
     */
    public boolean enableTap = true;
    public ArrayList<NativeAd> mynativeAds;
    /**
     * Holds the single collage area from the layout; tests read the background of index 0.
     */
    public ArrayList<CollageArea> mCollageAreas = new ArrayList<>();
    public RelativeLayout collageContainer;
    public ImageView collage;
    View optionContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        footer = findViewById(R.id.footer);
        collageContainer = findViewById(R.id.collageContainer);
        collage = findViewById(R.id.collage);
        optionContainer = findViewById(R.id.optionContainer);
        mCollageAreas.add(findViewById(R.id.collageArea));
        // This is the same list object MainActivity created, so an ad loaded in the gallery is
        // visible here. It is null if MainActivity's onCreate never ran in this process.
        mynativeAds = MainActivity.nativeAds;

        // The name is template_pattern followed by the gallery index, so index 4 gives
        // template_pattern4. getIdentifier returns 0 when no drawable has that name.
        collage.setImageResource(getResources().getIdentifier("template_pattern" + Constants.currentCollage, "drawable", getPackageName()));

        findViewById(R.id.backgroundOption).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enableTap) {
                    enableTap = false;
                    optionContainer.setVisibility(View.GONE);
                    // The footer is passed only for layout params (attachToRoot is false). The row
                    // is then added explicitly, making it the footer's last child.
                    RelativeLayout row = (RelativeLayout) getLayoutInflater().inflate(R.layout.submenu_background, footer, false);
                    footer.addView(row);
                    new SubFooterController(row, EditorActivity.this);
                }
            }
        });
    }
}
