/*
 * Shows states as tiles, each with its name on a coloured band over a Glide-loaded image, and
 * opens StateCategoryList for the tapped state. onCreateViewHolder builds a PlaceViewHolder and
 * attaches one click listener per holder. onBindViewHolder sets the name, font, band colour and
 * image for the position.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prireria.tourist.Names.StateName;
import com.prireria.tourist.R;
import com.prireria.tourist.StateCategoryList;
import com.prireria.tourist.Utility;

import java.util.List;

public class StateRecyclerViewAdapter extends RecyclerView.Adapter<StateRecyclerViewAdapter.PlaceViewHolder> {

    Context mcontext;
    /**
     * Holds the last tapped state name and is overwritten on every click.
     */
    String str;
    int i =1;

    private List<StateName> itemList;

    public StateRecyclerViewAdapter(List<StateName> itemList, Context context) {
        this.itemList = itemList;
        this.mcontext = context;
    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder  {

        TextView Areaname;
        ImageView homeImageView;
        FrameLayout cardview;

        public PlaceViewHolder(View view) {
            super(view);
            Areaname = (TextView) view.findViewById(R.id.text);
            homeImageView= (ImageView) view.findViewById(R.id.imageview_home_category);
            cardview = (FrameLayout) view.findViewById(R.id.card_view);

        }

    }

    @Override
    public PlaceViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view, null);
        final PlaceViewHolder rcv = new PlaceViewHolder(view);
        rcv.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name sent is read from the TextView, not from itemList, so it is whatever
                // onBindViewHolder last wrote into this holder. Any other text set on that view
                // would change what StateCategoryList receives.
                str=rcv.Areaname.getText().toString();
                Intent intent=new Intent(viewGroup.getContext(), StateCategoryList.class);
                intent.putExtra("StateName",str);
                viewGroup.getContext().startActivity(intent);
            }
        });
        return rcv;
    }

    @Override
    public void onBindViewHolder(PlaceViewHolder holder, int position) {
        holder.Areaname.setText(itemList.get(position).getName());
        holder.Areaname.setTypeface(Typeface.createFromAsset(holder.Areaname.getContext().getAssets(), "fonts/OptimusPrincepsSemiBold.ttf"));
        // getLightColorString must return a string Color.parseColor accepts, such as #RRGGBB, or
        // binding throws.
        holder.Areaname.setBackgroundColor(Color.parseColor(itemList.get(position).getLightColorString()));

        // The URL is Utility.IMG_URL with the state's image path appended. centerCrop fills the
        // view and crops the overflow, and crossFade fades the image in once it loads.
        Glide.with(mcontext)
                .load(Utility.IMG_URL + itemList.get(position).getStateImage())
                .centerCrop()
                .crossFade()
                .into(holder.homeImageView);

    }

    @Override
    public int getItemCount() {
        return   itemList.size();
    }

}
