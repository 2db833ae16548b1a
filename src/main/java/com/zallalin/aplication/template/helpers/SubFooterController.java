/*
 * Drives the background submenu in the editor footer, where three option buttons each open a
 * submenu with a horizontal list backed by UniversalAdapter. Opening a submenu hides this menu,
 * clears enableTap so no second submenu can open, and records in type which kind of list is
 * showing. When a list item is picked, the adapter calls clickOnFrameOrFilter, which uses type and
 * the item position. It then recolours every collage area, fills the collage template shape with a
 * solid colour, or tiles a pattern cut to that shape. The back buttons remove the views and turn
 * taps back on, and an interstitial is requested on most clicks.
 */
package com.zallalin.aplication.template.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zallalin.aplication.template.EditorActivity;
import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.adapters.UniversalAdapter;
import com.zallalin.aplication.template.customComponents.CollageArea;
import com.wamslib.WAMS;

public class SubFooterController implements View.OnClickListener, UniversalAdapter.MyInterface {

    /**
     * Values for type, which records the last submenu opened so clickOnFrameOrFilter knows how to
     * apply the picked position.
     */
    public static final int BG = 0;
    public static final int COLOR = 1;
    public static final int PATTERN = 2;
    private LinearLayout submenuBackgroundOptions;
    private ImageView submenuItem;
    private ImageView noneImageView, paletteImageView, patternImageView, back;
    EditorActivity mEditorActivity;
    RelativeLayout root;
    Context mContext;
    /**
     * False while a submenu is open, which makes the three option branches in onClick ignore
     * further taps until a back button sets it true again.
     */
    boolean enableTap = true;
    UniversalAdapter mUniversalAdapter;
    int type;
    /**
     * Both bitmaps are replaced on every COLOR or PATTERN pick: frame holds the scaled template
     * used as a mask, and filledFrame holds the result shown in the collage.
     */
    Bitmap frame;
    Bitmap filledFrame;

    public void setContext(Context context){
        mContext = context;
    }

    /**
     * Registers this object as the click listener of all four buttons, so every tap on them goes
     * through onClick.
     */
    private void findViews(View rootView) {
        submenuItem = rootView.findViewById(R.id.submenuItem);
        submenuBackgroundOptions = rootView.findViewById(R.id.submenuBackgroundOptions);
        noneImageView = rootView.findViewById(R.id.noneImageView);
        paletteImageView = rootView.findViewById(R.id.paletteImageView);
        patternImageView = rootView.findViewById(R.id.patternImageView);
        back = rootView.findViewById(R.id.back);
        noneImageView.setOnClickListener(this);
        paletteImageView.setOnClickListener(this);
        patternImageView.setOnClickListener(this);
        back.setOnClickListener(this);

    }

    public SubFooterController(RelativeLayout root, EditorActivity editorActivity) {
        mEditorActivity = editorActivity;
        this.root = root;
        findViews(root);
        // The context comes from the root view; onClick and the pick callback use it to resolve
        // resources by name.
        setContext(root.getContext());
    }


    /**
     * Splits the submenu 20/80 across the footer width, with the list to the right of the icons;
     * for a 1080 px footer that gives 216 and 864 px. The footer must already be laid out, or both
     * widths come out as 0.
     */
    public void setLayoutParamsToSubmenu(View submenu) {
        LinearLayout iconsContainer = submenu.findViewById(R.id.iconsContainer);
        RelativeLayout recyclerContainer = submenu.findViewById(R.id.recyclerContainer);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int) (mEditorActivity.footer.getWidth() * 0.2f), ViewGroup.LayoutParams.MATCH_PARENT);//(width,height)
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int) (mEditorActivity.footer.getWidth() * 0.8f), ViewGroup.LayoutParams.MATCH_PARENT);//(width,height)

        params2.addRule(RelativeLayout.RIGHT_OF, R.id.iconsContainer);

        iconsContainer.setLayoutParams(params1);
        recyclerContainer.setLayoutParams(params2);

    }

    @Override
    public void onClick(View v) {


        // Hides this menu on any click, before the branch; the back paths bring back either the
        // option container or this menu.
        root.setVisibility(View.INVISIBLE);

        switch (v.getId()) {
               // Leaves this menu entirely. The parent is looked up before removeView, since a
               // removed view no longer has a parent, then taps are re-enabled in both the
               // activity and here.
               case R.id.back:
                WAMS.getInstance().showInterstitial(mEditorActivity, mContext.getString(R.string.Back),mEditorActivity);
                ((RelativeLayout) root.getParent()).findViewById(R.id.optionContainer).setVisibility(View.VISIBLE);
                mEditorActivity.footer.removeView(root);
                mEditorActivity.enableTap=true;
                enableTap = true;
                break;
            // The three option branches differ only in the adapter key, the icon name and the type
            // they set; the none button also loads the "color" list but sets type BG.
            case R.id.noneImageView:
                if (enableTap) {
                    WAMS.getInstance().showInterstitial(mEditorActivity, mContext.getString(R.string.Click),mEditorActivity);
                    enableTap = false;

                    // Inflated with no parent, so the layout params are set by hand: full width
                    // and the height of this menu.
                    RelativeLayout bgListRoot = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.submenu, null);
                    setLayoutParamsToSubmenu(bgListRoot);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, root.getHeight());//(width,height)
                    bgListRoot.setLayoutParams(params);
                    mEditorActivity.footer.addView(bgListRoot);

                    mUniversalAdapter = new UniversalAdapter(mEditorActivity, "color", mEditorActivity.footer.getHeight(), mEditorActivity.mynativeAds);
                    RecyclerView bgList = bgListRoot.findViewById(R.id.list);

                    bgList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                    mUniversalAdapter.setListener(this);
                    bgList.setAdapter(mUniversalAdapter);

                    ImageView backBtn = bgListRoot.findViewById(R.id.back);
                    // The tag carries this submenu's root, so the shared onBackClickListener knows
                    // which view to remove from the footer.
                    backBtn.setTag(bgListRoot);
                    backBtn.setOnClickListener(onBackClickListener);

                    ImageView icon = bgListRoot.findViewById(R.id.icon);
                    // The drawable is resolved by name at runtime through getIdentifier rather
                    // than through an R field.
                    icon.setImageResource(mContext.getResources().getIdentifier("bck_small_disabled", "drawable", mContext.getPackageName()));

                    type = BG;


                }
                break;
            case R.id.paletteImageView:
                if (enableTap) {
                    WAMS.getInstance().showInterstitial(mEditorActivity, mContext.getString(R.string.Click),mEditorActivity);
                    enableTap = false;

                    RelativeLayout colorListRoot = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.submenu, null);
                    setLayoutParamsToSubmenu(colorListRoot);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, root.getHeight());//(width,height)
                    colorListRoot.setLayoutParams(params);
                    mEditorActivity.footer.addView(colorListRoot);

                    mUniversalAdapter = new UniversalAdapter(mEditorActivity, "color", mEditorActivity.footer.getHeight(), mEditorActivity.mynativeAds);
                    RecyclerView colorList = colorListRoot.findViewById(R.id.list);
                    colorList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                    mUniversalAdapter.setListener(this);
                    colorList.setAdapter(mUniversalAdapter);

                    ImageView backBtn = colorListRoot.findViewById(R.id.back);
                    backBtn.setTag(colorListRoot);
                    backBtn.setOnClickListener(onBackClickListener);

                    ImageView icon = colorListRoot.findViewById(R.id.icon);
                    icon.setImageResource(mContext.getResources().getIdentifier("pallete_small_disabled", "drawable", mContext.getPackageName()));

                    type = COLOR;
                }
                break;
            case R.id.patternImageView:
                if (enableTap) {
                    WAMS.getInstance().showInterstitial(mEditorActivity, mContext.getString(R.string.Click),mEditorActivity);
                    enableTap = false;

                    RelativeLayout patternListRoot = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.submenu, null);
                    setLayoutParamsToSubmenu(patternListRoot);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, root.getHeight());//(width,height)
                    patternListRoot.setLayoutParams(params);
                    mEditorActivity.footer.addView(patternListRoot);

                    mUniversalAdapter = new UniversalAdapter(mEditorActivity, "pattern", mEditorActivity.footer.getHeight(), mEditorActivity.mynativeAds);
                    RecyclerView patternList = patternListRoot.findViewById(R.id.list);
                    patternList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                    mUniversalAdapter.setListener(this);
                    patternList.setAdapter(mUniversalAdapter);

                    ImageView backBtn = patternListRoot.findViewById(R.id.back);
                    backBtn.setTag(patternListRoot);
                    backBtn.setOnClickListener(onBackClickListener);

                    ImageView icon = patternListRoot.findViewById(R.id.icon);
                    icon.setImageResource(mContext.getResources().getIdentifier("pattern_small_disabled", "drawable", mContext.getPackageName()));

                    type = PATTERN;

                }
                break;
        }
    }

    /**
     * Shared by all three submenus: removes the submenu found in the button's tag, shows this menu
     * again and re-enables taps.
     */
    View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mEditorActivity.footer.removeView((View) v.getTag());
            root.setVisibility(View.VISIBLE);
            WAMS.getInstance().showInterstitial(mEditorActivity, mContext.getString(R.string.Back),mEditorActivity);
            mEditorActivity.enableTap = true;
            enableTap = true;
        }
    };


    /**
     * Called by UniversalAdapter with the picked position; each case builds a resource name from
     * that position, so position 3 means "color3" for BG and COLOR and "pattern3" for PATTERN.
     */
    @Override
    public void clickOnFrameOrFilter(int position, String prefix) {

        switch (type) {
            case BG:
                // BG sets the same colour on every collage area and leaves the collage image as it
                // is.
                for (CollageArea c : mEditorActivity.mCollageAreas) {
                    c.setBackgroundColor(mContext.getResources().getColor(mContext.getResources().getIdentifier("color" + position, "color", mContext.getPackageName())));
                }
                break;
            case COLOR:

                // The template is chosen by Constants.currentCollage and scaled to a square whose
                // side is the collage container's width.
                int res = mContext.getResources().getIdentifier("template_pattern" + Constants.currentCollage, "drawable", mContext.getPackageName());
                frame = BitmapFactory.decodeResource(mContext.getResources(), res);
                frame = Bitmap.createScaledBitmap(frame, mEditorActivity.collageContainer.getWidth(), mEditorActivity.collageContainer.getWidth(), true);

                // A square the size of the template, filled entirely with the picked colour,
                // becomes the destination for the masking draw below.
                filledFrame = Bitmap.createBitmap(mEditorActivity.collageContainer.getWidth(), mEditorActivity.collageContainer.getWidth(), Bitmap.Config.ARGB_4444);
                filledFrame.eraseColor(mContext.getResources().getColor(mContext.getResources().getIdentifier("color" + position, "color", mContext.getPackageName())));

                // Keep the solid color only where the template shape is opaque
                Canvas c = new Canvas(filledFrame);
                Paint output = new Paint(Paint.ANTI_ALIAS_FLAG);
                output.setFilterBitmap(true);
                output.setDither(false);
                // In DST_IN mode the destination keeps its colour and takes the source's alpha, so
                // the template acts purely as a mask.
                output.setXfermode(mPorterDuffXferMode);
                c.drawBitmap(frame, 0, 0, output);

                mEditorActivity.collage.setImageBitmap(filledFrame);


                break;
            case PATTERN:
                makeFrame(mContext.getResources().getIdentifier("pattern" + position, "drawable", mContext.getPackageName()));
                break;
        }
        // Requested after the change is applied, for every type.
        WAMS.getInstance().showInterstitial(mEditorActivity, mContext.getString(R.string.Click),mEditorActivity);

    }

    /**
     * One mask mode shared by the COLOR case and makeFrame.
     */
    private PorterDuffXfermode mPorterDuffXferMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    /**
     * Same masking as the COLOR case, but the destination is the pattern drawable resID tiled to
     * the template's size instead of a solid fill.
     */
    public void makeFrame(int resID) {

        int res = mContext.getResources().getIdentifier("template_pattern" + Constants.currentCollage, "drawable", mContext.getPackageName());
        frame = BitmapFactory.decodeResource(mContext.getResources(), res);
        frame = Bitmap.createScaledBitmap(frame, mEditorActivity.collageContainer.getWidth(), mEditorActivity.collageContainer.getWidth(), true);

        filledFrame = BitmapFactory.decodeResource(mContext.getResources(), resID);  //Load pattern

        // Tiling to exactly the frame's size lets the mask drawn at 0,0 cover the whole pattern.
        filledFrame = makeBitmapFromTexture(filledFrame, frame.getWidth(), frame.getHeight());

        Canvas c = new Canvas(filledFrame);
        Paint output = new Paint(Paint.ANTI_ALIAS_FLAG);
        output.setFilterBitmap(true);
        output.setDither(false);
        output.setXfermode(mPorterDuffXferMode);
        c.drawBitmap(frame, 0, 0, output);

        mEditorActivity.collage.setImageBitmap(filledFrame);

    }


    // Tiles the texture over a bitmap of the given size
    public Bitmap makeBitmapFromTexture(Bitmap texture, float width, float height) {
        // Uses one more tile per axis than fits whole, then shrinks the texture so that many tiles
        // fill the size. For a width of 1000 and a 300 px texture, that gives 1000/300+1 = 4
        // columns of 250 px each.
        int sizeWidth = (int) width / texture.getWidth() + 1;
        int sizeHeight = (int) height / texture.getHeight() + 1;
        Bitmap bitmap = Bitmap.createScaledBitmap(texture, (int) width / sizeWidth, (int) height / sizeHeight, false);
        // An ARGB_8888 canvas of the requested size receives the tiles, drawn with no paint.
        Bitmap bmp = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas comboImage = new Canvas(bmp);

        for (int i = 0; i < sizeWidth; i++) {
            for (int j = 0; j < sizeHeight; j++) {
                // Column i, row j starts at i and j times the shrunken tile size, so for the
                // example above columns start at 0, 250, 500 and 750.
                comboImage.drawBitmap(bitmap, i * bitmap.getWidth(), j * bitmap.getHeight(), null);
            }
        }
        return bmp;
    }


}
