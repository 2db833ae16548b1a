/*
 * Lists drawables named by a prefix plus a zero-based index and interleaves native ad cells when
 * ads are supplied. The constructor takes the item count from the matching list in Constants,
 * builds the two cell sizes, then calls getItemsTypes. The resulting types list drives
 * getItemViewType and getItemCount. ViewHolder.setData maps a list position back to a drawable
 * index and reports taps through MyInterface, while NativeHolder.setData fills an ad cell from
 * nativeAds.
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
import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.helpers.Constants;

import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

/**
 * Horizontal list of frames, filters, colors or patterns chosen by prefix, with a native ad cell
 * after every two items when ads exist.
 */
public class UniversalAdapter extends RecyclerView.Adapter<UniversalAdapter.UniversalHolder> {

    /**
     * Receives the zero-based drawable index together with the adapter's prefix, so one listener
     * can serve several lists and tell them apart.
     */
    public interface MyInterface {
        void clickOnFrameOrFilter(int position, String prefix);
    }

    private LayoutInflater mInflater;
    Context mContext;
    String prefix;
    MyInterface listener;
    FrameLayout.LayoutParams params, nativeParams;
    public ArrayList<Integer> types;
    public ArrayList<NativeAd> nativeAds;
    /**
     * Number of drawables for the prefix. It stays 0 for any prefix other than the four handled in
     * the constructor, which leaves the list empty.
     */
    int numOfElements;

    public static final int NATIVE = 1;
    public static final int ELEMENT = 0;
    ViewGroup parent;
    public static int nativeAdTitleColor = Color.WHITE;
    public static int nativeAdBottomTitleColor = Color.WHITE;

    /**
     * The listener is read only at tap time, so it can be set before or after items are bound.
     */
    public void setListener(MyInterface listener) {
        this.listener = listener;
    }

    public UniversalAdapter(Context context, String prefix, int width, ArrayList<NativeAd> nativeAds) {
        this.prefix = prefix;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        // Ad cells are 1.2 times wider than tall, e.g. width 100 gives 120 x 100, while element
        // cells are width x width squares.
        nativeParams = new FrameLayout.LayoutParams((int) (width * 1.2f), width);
        params = new FrameLayout.LayoutParams(width, width);
        if (prefix.equals("frame_s")) {
            numOfElements = (Constants.getInstance().frames.size());
        }
        if (prefix.equals("filter_thumb")) {
            numOfElements = (Constants.getInstance().filters.size());
        }
        if (prefix.equals("color")) {
            numOfElements = (Constants.getInstance().colors.size());
        }
        if (prefix.equals("pattern")) {
            numOfElements = (Constants.getInstance().patterns.size());
        }

        types = new ArrayList<>();
        this.nativeAds = nativeAds;
        // This must come after numOfElements and nativeAds are assigned, since the type list is
        // derived from both.
        getItemsTypes();
    }

    public void getItemsTypes() {

        types.clear();
        if (nativeAds != null && nativeAds.size() > 0) {

            // With ads the type list is padded to one and a half times the item count, e.g. 10
            // items give 15 entries, with a native cell at index 2, 5, 8 and so on.
            for (int i = 0; i < numOfElements + numOfElements / 2; i++) {
                if (i % 3 == 2) {
                    types.add(NATIVE);
                } else {
                    types.add(ELEMENT);
                }
            }
        } else {
            // Without ads each list position is directly a drawable index.
            for (int i = 0; i < numOfElements; i++) {
                types.add(ELEMENT);
            }
        }

    }


    @Override
    public UniversalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.parent = parent;

        if (viewType == ELEMENT) {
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
    public int getItemViewType(int position) {
        return types.get(position);
    }


    @Override
    public int getItemCount() {
        // The type list defines the item count, so every bound position has an entry in types.
        return types.size();
    }

    public class UniversalHolder extends RecyclerView.ViewHolder {

        public UniversalHolder(View itemView) {
            super(itemView);
        }

        public void setData(int position) {

        }
    }

    public class ViewHolder extends UniversalHolder {

        ImageView imagePreview;

        public ViewHolder(View itemView) {
            super(itemView);
            imagePreview = itemView.findViewById(R.id.imagePreview);
            itemView.setLayoutParams(params);
        }

        @Override
        public void setData(int position) {
            int pos = position;
            if (nativeAds != null && nativeAds.size() > 0) {
                // Subtracts the ad cells that come before this position, e.g. positions 3, 4 and 6
                // give indexes 2, 3 and 4. This keeps drawable indexes consecutive from 0 across
                // the ad gaps.
                pos = position - position / 3;
            }
            // Drawable names are the prefix followed by the index, e.g. prefix color at index 0
            // looks up color0.
            int resID = mContext.getResources().getIdentifier(prefix + pos, "drawable", mContext.getPackageName());

            imagePreview.setImageResource(resID);
            // The tag carries the drawable index to the click handler, so a recycled holder
            // reports its latest binding.
            imagePreview.setTag(pos);
            imagePreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    // Taps are dropped while no listener is set.
                    if (listener != null) {
                        listener.clickOnFrameOrFilter(index, prefix);
                    }
                }
            });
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

            // The static colors are applied only here, so they must be set before native holders
            // are created to take effect.
            txtNativeAdButtonTitle.setTextColor(nativeAdBottomTitleColor);
            txtNativeAdTitle.setTextColor(nativeAdTitleColor);
            itemView.setLayoutParams(nativeParams);
        }

        /**
         * Titles over 20 characters become their first 20 plus an ellipsis. Null, empty and
         * shorter titles are returned as they are.
         */
        private String formatTitleText(String titleText) {
            if (titleText != null && !titleText.equalsIgnoreCase("") && titleText.length() > 20) {
                return titleText.subSequence(0, 20) + "…";
            }
            return titleText;

        }

        /**
         * Call-to-action text over 25 characters is cut to its first 25 with no ellipsis; other
         * text is returned unchanged.
         */
        private String formatCallToActionText(String callToActionText) {

            if (callToActionText != null && !callToActionText.equalsIgnoreCase("") && callToActionText.length() > 25) {
                return callToActionText.subSequence(0, 25).toString();
            }
            return callToActionText;

        }

        @Override
        public void setData(int position) {
            // Returns leaving the views as inflated when no ads are available.
            if (nativeAds == null || nativeAds.size() == 0) {
                return;
            }
            // The raw list position picks the ad, e.g. with two ads, positions 2, 5 and 8 use ads
            // 0, 1 and 0.
            position = position % nativeAds.size();
            txtNativeAdTitle.setText(formatTitleText(nativeAds.get(position).getAdTitle()));
            txtNativeAdButtonTitle.setText(formatCallToActionText(nativeAds.get(position).getAdCallToAction()));
            // The content stays hidden and the spinner shown until onLoadingComplete. INVISIBLE
            // keeps the cell's size in the row meanwhile.
            llNativeItemRoot.setVisibility(View.INVISIBLE);
            pbLoading.setVisibility(View.VISIBLE);


            String link = nativeAds.get(position).getAdCoverImage().getUrl();
            ImageLoader.getInstance().displayImage(link, imgNativeAd, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    pbLoading.setVisibility(View.VISIBLE);
                }

                // Failure and cancellation change nothing, so the spinner keeps showing and the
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
            // The cover image and the button are the views passed as clickable for the ad.
            ArrayList<View> forReg = new ArrayList<>();
            forReg.add(imgNativeAd);
            forReg.add(txtNativeAdButtonTitle);

            // viewForRegistration is the container view registered with the ad, together with the
            // clickable list.
            nativeAds.get(position).registerViewForInteraction(viewForRegistration, forReg);

            View nativeChoiseView = new AdChoicesView(mContext, nativeAds.get(position), true);
            if (nativeChoiseView != null) {
                // Clearing before adding leaves a rebound holder with exactly one AdChoices view.
                rlMustViewHolder.removeAllViews();
                rlMustViewHolder.addView(nativeChoiseView);
            }

        }
    }
}
