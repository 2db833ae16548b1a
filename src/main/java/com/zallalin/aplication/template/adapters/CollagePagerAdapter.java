/*
 * Supplies the pages of the collage picker; each page is a non-scrolling three-column grid driven
 * by its own CollageGridAdapter. The page count comes from the shared collage list in Constants.
 * Each bind builds a new grid adapter from the page position and the current nativeAds, so
 * nativeAds has to be assigned before pages are bound for ads to appear.
 */
package com.zallalin.aplication.template.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.NativeAd;
import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.helpers.Constants;

import java.util.ArrayList;

public class CollagePagerAdapter extends RecyclerView.Adapter<CollagePagerAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    Context mContext;

    public ArrayList<NativeAd> nativeAds;
    ViewGroup parent;

    public CollagePagerAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.parent = parent;
        return new ViewHolder(mInflater.inflate(R.layout.item_collage_pager, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A new adapter per bind means a recycled page recomputes its cell types and template
        // numbers for its new position.
        CollageGridAdapter adapter = new CollageGridAdapter(mContext, position, nativeAds);
        holder.collageGrid.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        if (nativeAds != null && nativeAds.size() > 0) {
            // With ads the collage count is padded by the one ad cell before rounding up to pages
            // of NUM_OF_ELEMENTS; e.g. 30 collages give (31 + 11) / 12 = 3 pages.
            return (Constants
                    .getInstance().collages.size() + CollageGridAdapter.NUM_OF_ELEMENTS) / CollageGridAdapter.NUM_OF_ELEMENTS;
        } else {
            // Rounds up without ads, e.g. 24 collages give 35 / 12 = 2 pages and an empty list
            // gives 0 pages.
            return (Constants.getInstance().collages.size() + CollageGridAdapter.NUM_OF_ELEMENTS - 1) / CollageGridAdapter.NUM_OF_ELEMENTS;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RecyclerView collageGrid;


        public ViewHolder(View itemView) {
            super(itemView);
            collageGrid = itemView.findViewById(R.id.collageGrid);

            // Vertical scrolling is off so the grid's four rows of three stay fixed inside the
            // page instead of scrolling on their own.
            collageGrid.setLayoutManager(new GridLayoutManager(mContext, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            collageGrid.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        }
    }
}
