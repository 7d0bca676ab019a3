/*
 * Feeds a state's city cards to a RecyclerView and opens CityDetailActivity for a tapped city. The
 * scroll listener registered in the constructor and setLoaded share the loading flag. The listener
 * sets the flag when it asks for a page, and only the caller's setLoaded clears it, so the caller
 * must call setLoaded once its page is added. Rows whose list entry is null get the loading layout
 * and are skipped in binding.
 */
package com.prireria.tourist.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prireria.tourist.CityDetailActivity;
import com.prireria.tourist.CityNameActivity;
import com.prireria.tourist.Names.CityNameCardView;
import com.prireria.tourist.OnLoadMoreListener;
import com.prireria.tourist.R;
import com.prireria.tourist.StateActivity;
import com.prireria.tourist.Utility;

import java.util.List;

/**
 * City cards of a state. A null entry is drawn as the loading row. The adapter watches the grid's
 * scrolling and asks its OnLoadMoreListener once for the next page when the end comes near; it asks
 * again only after setLoaded.
 */
public class CityRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Item view types returned by getItemViewType and checked in onCreateViewHolder.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * More is asked for when no more than this many rows are left after the last visible one.
     */
    private int visibleThreshold = 2;
    /**
     * True from the moment more is asked for until setLoaded; while it is true, scrolling asks for
     * nothing.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    private List<CityNameCardView> cityList;
    Context context;

    /**
     * The RecyclerView must have its GridLayoutManager before the adapter is made.
     */
    public CityRecyclerViewAdapter(List<CityNameCardView> cityList, RecyclerView recyclerView, Context context) {
        this.cityList = cityList;
        this.context = context;
        // Read once here; a GridLayoutManager passes this cast because it extends
        // LinearLayoutManager.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Example with threshold 2: 20 rows with last visible position 18 give 20 <= 20,
                // so a page is asked for; at position 17 the test 20 <= 19 fails.
                if (!loading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                    // Set before the listener check, so even with no listener set nothing is asked
                    // again until setLoaded.
                    loading = true;
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Called when a page has arrived, so the next scroll to the end may ask for more.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemViewType(int position) {
        return cityList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_city, parent, false);
            return new CityViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
        return new ProgressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading rows have nothing to bind.
        if (!(holder instanceof CityViewHolder)) {
            return;
        }
        final CityNameCardView city = cityList.get(position);
        CityViewHolder cityHolder = (CityViewHolder) holder;
        cityHolder.cityNameTextView.setText(city.getName());
        // The font is read from assets again on every bind.
        cityHolder.cityNameTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OptimusPrincepsSemiBold.ttf"));
        // The city's colour string goes through Color.parseColor, which throws
        // IllegalArgumentException on a string it cannot read.
        cityHolder.cityNameTextView.setBackgroundColor(Color.parseColor(city.getToolbarColor()));
        // An empty rating means no place of the city has been rated yet.
        if (city.getCityRating().equalsIgnoreCase("")) {
            cityHolder.cityRatingBar.setVisibility(View.GONE);
        } else {
            cityHolder.cityRatingBar.setVisibility(View.VISIBLE);
            // Any non-empty rating must parse as a float; for example "3.5" sets the bar to 3.5.
            cityHolder.cityRatingBar.setRating(Float.parseFloat(city.getCityRating()));
        }
        // The photo field is a path appended to Utility.IMG_URL; Glide loads it asynchronously and
        // crops it to fill the view.
        Glide.with(context).load(Utility.IMG_URL + city.getPhoto()).centerCrop().into(cityHolder.cityImageView);
        // A new listener is set on each bind, so a recycled view opens the city it now shows.
        cityHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CityDetailActivity reads cityName, AuthKey, toolbarcolor, textback and
                // first_time. A first_time of "true" makes it count this visit toward its
                // interstitial.
                Intent intent = new Intent(context, CityDetailActivity.class);
                intent.putExtra("cityName", city.getName());
                intent.putExtra("link", "City");
                // StateActivity.Key is read at tap time, not at bind time.
                intent.putExtra("AuthKey", StateActivity.Key);
                intent.putExtra("first_time", "true");
                intent.putExtra("toolbarcolor", city.getToolbarColor());
                intent.putExtra("textback", CityNameActivity.textBackColor);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cityList.size();
    }

    public static class CityViewHolder extends RecyclerView.ViewHolder {
        TextView cityNameTextView;
        ImageView cityImageView;
        RatingBar cityRatingBar;

        public CityViewHolder(View view) {
            super(view);
            cityNameTextView = (TextView) view.findViewById(R.id.textview_cityname);
            cityImageView = (ImageView) view.findViewById(R.id.imageview_city);
            cityRatingBar = (RatingBar) view.findViewById(R.id.city_ratingbar);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View view) {
            super(view);
        }
    }
}
