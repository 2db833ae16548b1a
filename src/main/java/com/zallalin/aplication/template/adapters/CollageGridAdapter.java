/*
 * Fills one page of a collage picker with twelve square cells. Each cell shows a template
 * drawable, or, on the first page when ads exist, one native ad. The constructor sizes the cells
 * and calls getItemsTypes, which fills types and sets the native1/native2 bounds.
 * ViewHolder.setData later reads those bounds to turn a cell position into a template number.
 * onCreateViewHolder picks the holder class from getItemViewType, and onBindViewHolder hands the
 * position to that holder's setData. A tap on a template cell sends its zero-based index to the
 * hosting MainActivity, while an ad cell loads its cover image asynchronously.
 */
package com.zallalin.aplication.template.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zallalin.aplication.template.MainActivity;
import com.zallalin.aplication.template.R;

import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

public class CollageGridAdapter extends RecyclerView.Adapter<CollageGridAdapter.UniversalHolder> {

    private LayoutInflater mInflater;
    Context mContext;

    private int width;

    /**
     * Holds one view type per cell, NATIVE or COLLAGE, and is rebuilt by getItemsTypes. Both of
     * its branches add exactly NUM_OF_ELEMENTS entries, so getItemViewType never reads past the
     * end for the fixed item count.
     */
    public ArrayList<Integer> types;
    public ArrayList<NativeAd> nativeAds;

    public static final int NATIVE = 1;
    public static final int COLLAGE = 0;
    ViewGroup parent;
    int pagePosition;
    /**
     * These are read only when a NativeHolder is constructed, so changing them affects holders
     * created afterwards and not those already on screen.
     */
    public static int nativeAdTitleColor = Color.WHITE;
    public static int nativeAdBottomTitleColor = Color.WHITE;
    FrameLayout.LayoutParams nativeParams;
    public static final int NUM_OF_ELEMENTS = 12;
    /**
     * Cell bounds around the ad cell, read by ViewHolder.setData. Only page 0 with ads moves them
     * to 3 and 11. On other pages every position is past native1 and none is past native2, so they
     * have no effect there.
     */
    int native1 = -1;
    int native2 = NUM_OF_ELEMENTS;


    public CollageGridAdapter(Context context, int pagePosition, ArrayList<NativeAd> nativeAds) {
        this.pagePosition = pagePosition;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        types = new ArrayList<>();
        this.nativeAds = nativeAds;

        // Each cell is a square one third of the screen width in pixels, e.g. a 1080 px wide
        // screen gives 360 x 360 cells, filling the three grid columns set up by the pager.
        width = context.getResources().getDisplayMetrics().widthPixels / 3;
        nativeParams = new FrameLayout.LayoutParams(width, width);
        // This must run before the first bind, because getItemViewType and ViewHolder.setData
        // depend on types and on native1/native2.
        getItemsTypes();
    }

    public void getItemsTypes() {
        // Clearing first makes a repeated call rebuild the twelve entries instead of appending
        // another twelve.
        types.clear();
        if (nativeAds != null && nativeAds.size() > 0) {
            for (int i = 0; i < NUM_OF_ELEMENTS; i++) {
                if (pagePosition == 0) {
                    native1 = 3;
                    native2 = 11;
                    if (i == native1) {
                        types.add(NATIVE);
                    } else {
                        types.add(COLLAGE);
                    }
                } else if (pagePosition == 1) {
                    types.add(COLLAGE);
                } else if (pagePosition == 2) {

                    // No native type is added on page 2; native1 = -1 keeps the ad before this page.
                    native1 = -1;
                    types.add(COLLAGE);
                } else if (pagePosition == 3) {
                    types.add(COLLAGE);
                } else {
                    types.add(COLLAGE);
                }
            }
        } else {
            // Without ads every cell is a collage, and native1/native2 keep -1 and 12;
            // ViewHolder.setData takes its other branch in that case anyway.
            for (int i = 0; i < NUM_OF_ELEMENTS; i++) {
                types.add(COLLAGE);
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        return types.get(position);
    }

    @Override
    public UniversalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.parent = parent;
        // Any type other than COLLAGE gets the native layout. Both holder classes apply the same
        // square layout params in their constructors.
        if (viewType == COLLAGE) {
            return new ViewHolder(mInflater.inflate(R.layout.item_collage_grid, parent, false));
        } else {
            return new NativeHolder(mInflater.inflate(R.layout.item_native, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(UniversalHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        // The count is fixed at twelve whatever the number of templates. Cells whose drawable does
        // not exist are hidden in ViewHolder.setData rather than removed.
        return NUM_OF_ELEMENTS;
    }

    public class UniversalHolder extends RecyclerView.ViewHolder {

        public UniversalHolder(View itemView) {
            super(itemView);
        }

        /**
         * Does nothing here; each subclass overrides it to fill its views for the bound position.
         */
        public void setData(int position) {

        }
    }

    public class ViewHolder extends UniversalHolder {

        ImageView imagePreview;

        public ViewHolder(View itemView) {
            super(itemView);
            imagePreview = itemView.findViewById(R.id.imagePreview);
            itemView.setLayoutParams(nativeParams);
        }

        @Override
        public void setData(int position) {
            int myNewPosition = 1;
            if (nativeAds != null && nativeAds.size() > 0) {
                // With ads present page 0 gives one cell to the ad, so page 1 starts from
                // template12; the branches below then shift by position around native1 and native2.
                // Example on page 0: position 2 gives template3, position 4 gives template4,
                // position 11 is not past native2 so gives template11.
                myNewPosition = pagePosition * NUM_OF_ELEMENTS;

                if (position > native2) {
                    myNewPosition += position - 1;
                } else if (position > native1) {
                    myNewPosition += position;
                } else {
                    myNewPosition += (1 + position);
                }
            } else {
                // Without ads each page holds twelve consecutive templates numbered from 1, e.g.
                // page 1 position 0 gives template13.
                myNewPosition = pagePosition * NUM_OF_ELEMENTS + position + 1;
            }
            // getIdentifier returns 0 when no drawable has that name, which is how cells past the
            // last template are detected.
            int resID = mContext.getResources().getIdentifier("template" + myNewPosition, "drawable", mContext.getPackageName());

            if (resID != 0) {
                imagePreview.setVisibility(View.VISIBLE);
                imagePreview.setImageResource(resID);
                // The tag keeps the zero-based index, e.g. template12 is sent as 11. It is read
                // back on tap, so a recycled holder always reports its latest binding.
                imagePreview.setTag(myNewPosition - 1);
                imagePreview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The context given to the constructor must be a MainActivity for this
                        // cast to succeed.
                        int index = (int) v.getTag();
                        ((MainActivity) mContext).clickedOnItemInGrid(index);
                    }
                });
            } else {
                // A missing drawable hides the image so the cell shows nothing and cannot be
                // tapped. A later bind to an existing template makes it visible again through the
                // VISIBLE call above.
                imagePreview.setVisibility(View.GONE);
            }
        }
    }

    class NativeHolder extends UniversalHolder {
        ImageView imgNativeAd;
        AutofitTextView txtNativeAdTitle, txtNativeAdButtonTitle, txtAdText;
        RelativeLayout rlMustViewHolder;
        LinearLayout llNativeItemRoot;
        ProgressBar pbLoading;
        View viewForRegistration;

        public NativeHolder(View itemView) {
            super(itemView);
            imgNativeAd = itemView.findViewById(R.id.imgNativeAd);
            txtNativeAdButtonTitle = itemView.findViewById(R.id.txtNativeAdButtonTitle);
            txtNativeAdTitle = itemView.findViewById(R.id.txtNativeAdTitle);
            txtAdText = itemView.findViewById(R.id.txtAdText);
            rlMustViewHolder = itemView.findViewById(R.id.rlMustViewHolder);
            llNativeItemRoot = itemView.findViewById(R.id.llNativeItemRoot);
            pbLoading = itemView.findViewById(R.id.pgLoading);
            viewForRegistration = itemView.findViewById(R.id.viewForRegistration);

            txtNativeAdButtonTitle.setTextColor(nativeAdBottomTitleColor);
            txtNativeAdTitle.setTextColor(nativeAdTitleColor);
            itemView.setLayoutParams(nativeParams);
        }

        /**
         * Shortens titles over 20 characters to their first 20 plus an ellipsis, e.g. a
         * 30-character title becomes 21 characters. Null, empty and shorter titles are returned
         * unchanged.
         */
        private String formatTitleText(String titleText) {
            if (titleText != null && !titleText.equalsIgnoreCase("") && titleText.length() > 20) {
                return titleText.subSequence(0, 20) + "…";
            }
            return titleText;

        }

        /**
         * Cuts call-to-action text over 25 characters to its first 25, with no ellipsis. Null,
         * empty and shorter text is returned unchanged.
         */
        private String formatCallToActionText(String callToActionText) {

            if (callToActionText != null && !callToActionText.equalsIgnoreCase("") && callToActionText.length() > 25) {
                return callToActionText.subSequence(0, 25).toString();
            }
            return callToActionText;

        }

        @Override
        public void setData(int position) {
            // Without ads the views are left as inflated. getItemsTypes creates no native cell in
            // that case.
            if (nativeAds == null || nativeAds.size() == 0) {
                return;
            }

            // Wraps the cell position into the ad list, e.g. position 3 with two ads uses the ad
            // at index 1.
            position = position % nativeAds.size();
            txtNativeAdTitle.setText(formatTitleText(nativeAds.get(position).getAdTitle()));
            txtNativeAdButtonTitle.setText(formatCallToActionText(nativeAds.get(position).getAdCallToAction()));


            // INVISIBLE keeps the cell's space while the cover image loads, so the grid does not
            // shift. onLoadingComplete swaps the spinner out again.
            llNativeItemRoot.setVisibility(View.INVISIBLE);
            pbLoading.setVisibility(View.VISIBLE);


            String link = nativeAds.get(position).getAdCoverImage().getUrl();
            ImageLoader.getInstance().displayImage(link, imgNativeAd, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    pbLoading.setVisibility(View.VISIBLE);
                }

                // Failure and cancellation change nothing, so the spinner keeps showing and the ad
                // content stays hidden.
                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (pbLoading != null && llNativeItemRoot != null) {
                        pbLoading.setVisibility(View.INVISIBLE);

                        llNativeItemRoot.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            // Only the cover image and the button are passed as clickable views when the ad is
            // registered.
            ArrayList<View> forReg = new ArrayList<>();
            forReg.add(imgNativeAd);
            forReg.add(txtNativeAdButtonTitle);
            nativeAds.get(position).registerViewForInteraction(viewForRegistration, forReg);

            View nativeChoiseView = new AdChoicesView(mContext, nativeAds.get(position), true);
            if (nativeChoiseView != null) {
                // Clearing first keeps a rebound holder from stacking a second AdChoices view.
                rlMustViewHolder.removeAllViews();
                rlMustViewHolder.addView(nativeChoiseView);
            }

        }
    }

}
