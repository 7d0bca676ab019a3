/*
 * Shows a list of place categories, each as a title in a bundled font, a Picasso-loaded image and
 * a coloured strip, and opens CategtoryPlacesListActivity for the tapped category. ViewHolder
 * looks up its three views once per inflated row. onBindViewHolder fills them from the
 * PlaceCategory_Utility at that position and installs a fresh click listener on each bind. The
 * state id sent on click is read from PlaceCategoryListActivity.stateID at tap time, so that field
 * must already be set when a row is tapped.
 */
package com.prireria.tourist.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.prireria.tourist.CityPlacesCategries.CategtoryPlacesListActivity;
import com.prireria.tourist.CityPlacesCategries.PlaceCategoryListActivity;
import com.prireria.tourist.Names.PlaceCategory_Utility;
import com.prireria.tourist.R;

import java.util.List;

public class PlaceCategoryAdapter extends RecyclerView.Adapter<PlaceCategoryAdapter.ViewHolder> {

    /**
     * The list is kept as passed, without a copy; getItemCount and onBindViewHolder read it
     * directly, so later changes show only after the adapter is notified.
     */
    private List<PlaceCategory_Utility> items;
    Context context;

    public PlaceCategoryAdapter(Context context, List<PlaceCategory_Utility> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public PlaceCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false applies the RecyclerView's layout
        // params to the row and leaves attaching it to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_placecategory, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlaceCategoryAdapter.ViewHolder holder, final int position) {
        final PlaceCategory_Utility row = items.get(position);
        holder.placeCategoryTitleTextView.setText(row.getTitle());
        holder.placeCategoryTitleTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OptimusPrincepsSemiBold.ttf"));
        Picasso.with(context).load(row.getImage()).fit().into(holder.placeCategoryImageView);
        // Alternates the strip colour by position: rows 0, 2 and 4 use the second colour, and rows
        // 1, 3 and 5 use the toolbar colour. Both strings must be in a form Color.parseColor
        // accepts, such as #RRGGBB, or it throws.
        if (position%2 == 0) {
            holder.placeCategoryLinearLayout.setBackgroundColor(Color.parseColor(row.getToolsecondColor()));
        } else {
            holder.placeCategoryLinearLayout.setBackgroundColor(Color.parseColor(row.getToolBarcolor()));
        }
        // The listener captures this bind's row, and each rebind replaces the listener, so a tap
        // opens the category the row currently shows.
        holder.placeCategoryLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, CategtoryPlacesListActivity.class);
                intent.putExtra("stateId", PlaceCategoryListActivity.stateID);
                intent.putExtra("categoryID",row.getCategoryID());
                intent.putExtra("categoryname", row.getTitle());
                intent.putExtra("toolbarColor",row.getToolBarcolor());
                intent.putExtra("toolsecondColor",row.getToolsecondColor());
                intent.putExtra("first_time", "true");
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView  placeCategoryTitleTextView;
        public ImageView placeCategoryImageView;
        public LinearLayout placeCategoryLinearLayout;

        public ViewHolder(View view) {
            super(view);

            placeCategoryImageView = (ImageView) view.findViewById(R.id.imageview_placecategoryimage);
            placeCategoryTitleTextView = (TextView) view.findViewById(R.id.textview_categoryname);
            placeCategoryLinearLayout = (LinearLayout) view.findViewById(R.id.linear_categorylist);
        }
    }
}
