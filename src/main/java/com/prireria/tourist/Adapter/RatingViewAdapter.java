/*
 * Shows user reviews as cards with the reviewer name, date, review text and a star rating, each
 * card tinted with its review's toolbar colour. RatingViewholder finds the views and recolours the
 * rating bar's star layers once per created holder. onBindViewHolder then fills those views from
 * the RatingViewUtility at the given position.
 */
package com.prireria.tourist.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prireria.tourist.Names.RatingViewUtility;
import com.prireria.tourist.R;

import java.util.ArrayList;
import java.util.List;

public class RatingViewAdapter extends RecyclerView.Adapter<RatingViewAdapter.RatingViewholder> {

    Context context;
    int i = 1;
    private List<RatingViewUtility> itemList;

    public RatingViewAdapter(Context context, ArrayList itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public RatingViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_* attributes on the card layout's root are not resolved
        // against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_ratingview, null);
        RatingViewholder cvh = new RatingViewholder(view);
        return cvh;
    }

    @Override
    public void onBindViewHolder(RatingViewholder viewholder, int position) {
        viewholder.userName.setText(itemList.get(position).getUsername());
        // The same asset font is loaded again for the name and the description on every bind.
        viewholder.userName.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OptimusPrinceps.ttf"));
        viewholder.userRatingDate.setText(itemList.get(position).getRatingdate());
        viewholder.userReviewDesc.setText(itemList.get(position).getReviewDesc());
        viewholder.userReviewDesc.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OptimusPrinceps.ttf"));
        // The rating arrives as text and must parse as a float: "4.5" shows four and a half stars,
        // and a non-numeric string throws NumberFormatException.
        viewholder.userRatingBar.setRating(Float.parseFloat(itemList.get(position).getRating()));
        // The colour string must suit Color.parseColor, for example #RRGGBB or #AARRGGBB.
        viewholder.cardview.setBackgroundColor(Color.parseColor(itemList.get(position).getToolBarColor()));
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class RatingViewholder extends RecyclerView.ViewHolder {
        Context mContext;
        public TextView userName, userReviewDesc, userRatingDate;
        RatingBar userRatingBar;
        LinearLayout cardview;

        public RatingViewholder(View view) {
            super(view);
            userName = (TextView) view.findViewById(R.id.textview_username);
            userRatingDate = (TextView) view.findViewById(R.id.textview_ratingdate);
            userReviewDesc = (TextView) view.findViewById(R.id.textview_ratingdesc);
            userRatingBar = (RatingBar) view.findViewById(R.id.card_ratingbar);

            // Layer 2 of the bar's progress drawable draws the filled stars, and layers 0 and 1
            // draw the background and secondary progress. Tinting happens here, once per created
            // holder, so rebinding never repeats it.
            LayerDrawable stars = (LayerDrawable) userRatingBar.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(0).setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(1).setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
            cardview = (LinearLayout) view.findViewById(R.id.card_view);
        }

        int getItem() {
            return getPosition();
        }
    }
}
