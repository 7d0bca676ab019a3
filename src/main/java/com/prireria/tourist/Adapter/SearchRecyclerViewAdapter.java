/*
 * Lists search results as image cards and, on a tap, opens a different screen depending on whether
 * the result is a state, a city or a place. Each SearchViewholder takes its card colour from a
 * counter kept on the adapter when it is constructed. onCreateViewHolder attaches one click
 * listener per holder, and that listener reads the holder's position when tapped. onBindViewHolder
 * sets the title, loads the photo from Utility.IMG_URL plus the item's photo path, and shows the
 * rating bar only when a rating string is present.
 */
package com.prireria.tourist.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.prireria.tourist.CityDetailActivity;
import com.prireria.tourist.CityNameActivity;
import com.prireria.tourist.Names.SearchNameCardView;
import com.prireria.tourist.R;
import com.prireria.tourist.SearchPalaceActivity;
import com.prireria.tourist.StateActivity;
import com.prireria.tourist.Utility;

import java.util.ArrayList;
import java.util.List;

public class SearchRecyclerViewAdapter  extends RecyclerView.Adapter<SearchRecyclerViewAdapter.SearchViewholder>{

    Context context;
    /**
     * Counter for new holders' card colours, running from 1 to 4 and back to 1; it is read and
     * advanced in SearchViewholder's constructor.
     */
    int i =1;
    /**
     * Copies of the tapped item's values, shared by all holders; they are overwritten at the start
     * of each click and used only for that click's intent.
     */
    String SearchName,searchKey,searchImage,searchId,searchCityID,
    secrchToolColor,searchToolSecondColor;

    private List<SearchNameCardView> itemList;

    public SearchRecyclerViewAdapter(Context context, ArrayList itemList) {
        this.itemList = itemList;
        this.context=context;
    }

    @Override
    public SearchViewholder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_imagetext, null);
         final SearchViewholder cvh = new SearchViewholder(view,context);
        // Set once per holder rather than on each bind. cvh.getItem() is evaluated at tap time, so
        // after recycling a click still resolves to the row the holder now shows.
        cvh.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    SearchName = itemList.get(cvh.getItem()).getName();
                    searchKey = itemList.get(cvh.getItem()).getKey();
                    searchImage = itemList.get(cvh.getItem()).getPhoto();
                    searchId = itemList.get(cvh.getItem()).getId();
                    searchCityID = itemList.get(cvh.getItem()).getCityID();
                    secrchToolColor = itemList.get(cvh.getItem()).getSearchtoolColor();
                    searchToolSecondColor = itemList.get(cvh.getItem()).getSearchsecondColor();

                    // Each key has its own target and extra names: state and place send
                    // toolbarColor and textbackColor, while city sends toolbarcolor and textback,
                    // so each name must match what its activity reads. A key other than state,
                    // city or place starts nothing.
                    if (searchKey.equals("state")) {
                        Intent intent = new Intent(viewGroup.getContext(), CityNameActivity.class);
                        intent.putExtra("StateName", SearchName);
                        intent.putExtra("toolbarColor", secrchToolColor);
                        intent.putExtra("textbackColor", searchToolSecondColor);
                        viewGroup.getContext().startActivity(intent);
                    } else if (searchKey.equals("city")) {
                        Intent intent = new Intent(viewGroup.getContext(), CityDetailActivity.class);
                        intent.putExtra("cityName", SearchName);
                        intent.putExtra("link", "Search");
                        // The city screen also receives StateActivity.Key as AuthKey, "Search" as
                        // link, and a first_time flag.
                        intent.putExtra("AuthKey", StateActivity.Key);
                        intent.putExtra("toolbarcolor", secrchToolColor);
                        intent.putExtra("textback", searchToolSecondColor);
                        intent.putExtra("first_time","true");
                        viewGroup.getContext().startActivity(intent);

                    } else if (searchKey.equals("place")) {
                        Intent intent = new Intent(viewGroup.getContext(), SearchPalaceActivity.class);
                        intent.putExtra("name", SearchName);
                        intent.putExtra("image", searchImage);
                        intent.putExtra("id", searchId);
                        intent.putExtra("cityID", searchCityID);
                        intent.putExtra("toolbarColor", secrchToolColor);
                        intent.putExtra("textbackColor",searchToolSecondColor);
                        viewGroup.getContext().startActivity(intent);

                    }

            }
        });
        return cvh;
    }

    @Override
    public void onBindViewHolder(SearchViewholder viewholder, int position) {
        viewholder.TitleName.setText(itemList.get(position).getName());
        // The title band always uses the app's primary colour, whereas the card colour comes from
        // the creation counter.
        viewholder.TitleName.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        viewholder.TitleName.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OptimusPrincepsSemiBold.ttf"));
        String imageUrl = Utility.IMG_URL + itemList.get(position).getPhoto();
        Picasso.with(context).load(imageUrl).fit().into(viewholder.TitlePhoto);

        // An empty rating string hides the bar with GONE so it takes no space. Otherwise the text
        // must parse as a float, so "3.5" shows three and a half stars.
        if (!itemList.get(position).getSearchtatalRating().equalsIgnoreCase("")) {
            viewholder.searchRating.setVisibility(View.VISIBLE);
            viewholder.searchRating.setRating(Float.parseFloat(itemList.get(position).getSearchtatalRating()));
        } else {
            viewholder.searchRating.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class SearchViewholder extends RecyclerView.ViewHolder  {
        public TextView TitleName;
        public ImageView TitlePhoto;
        RatingBar searchRating;
        Context mContext;
        CardView cardview;

        public SearchViewholder(View view, Context context) {
            super(view);
            this.mContext = context;
            TitleName = (TextView) view.findViewById(R.id.textViewTitle);
            TitlePhoto = (ImageView) view.findViewById(R.id.place_photo);
            searchRating = (RatingBar) view.findViewById(R.id.list_ratingbar);
            cardview = (CardView) view.findViewById(R.id.card_view);

            LayerDrawable stars = (LayerDrawable) searchRating.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(0).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(1).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            // Cycle the card background through four colours as holders are created
            switch (i) {
                case 1:
                    cardview.setCardBackgroundColor(Color.parseColor("#DDEC407A"));
                    i++;
                    break;
                case 2:
                    cardview.setCardBackgroundColor(Color.parseColor("#DD7986CB"));
                    i++;
                    break;
                case 3:
                    cardview.setCardBackgroundColor(Color.parseColor("#DD5E35B1"));
                    i++;
                    break;
                default:
                    cardview.setCardBackgroundColor(Color.parseColor("#DDFF6F00"));
                    i = 1;
                    break;
            }
        }

        /**
         * Returns the holder's current position, which the click listener uses as an index into
         * itemList.
         */
        int getItem() {
            return getPosition();
        }
    }
}
