/*
 * Binds a list of FastivalList_Utility items into RecyclerView cards, each inflated from one
 * layout that holds two alternative halves. On bind, the item's position parity picks which half
 * is shown and which background color and image slot are used, and every other view is hidden.
 * Tapping a card opens FestivalDetails, passing all of the item's fields as intent extras. The
 * item count comes straight from the list supplied at construction.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.prireria.tourist.FestivalCategories.FestivalDetails;
import com.prireria.tourist.Names.FastivalList_Utility;
import com.prireria.tourist.R;

import java.util.List;

public class FestivalListAdapter extends RecyclerView.Adapter<FestivalListAdapter.AreaViewHolder> {

    /**
     * The caller's list reference is kept as is, so later changes to it affect getItemCount and
     * binding only after the RecyclerView is told about them.
     */
    private List<FastivalList_Utility> itemList;
    Context context;


    public FestivalListAdapter(Context context, List<FastivalList_Utility> itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public AreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_festivallist, parent, false);
        AreaViewHolder rcv = new AreaViewHolder(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(final AreaViewHolder holder, final int position) {
        // Both text views get the font on every bind because a recycled holder may show either
        // half; the typeface is loaded from assets again each time.
        holder.festivalLeftTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OptimusPrincepsSemiBold.ttf"));
        holder.festivalRightTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OptimusPrincepsSemiBold.ttf"));

        // Throws IndexOutOfBoundsException if the list shrank without notifying the adapter.
        final FastivalList_Utility utility = itemList.get(position);

        // Rows alternate between image-left and image-right layouts
        if (position % 2 == 0) {
            // Even rows use the second color and odd rows the first; Color.parseColor throws
            // IllegalArgumentException for a string it cannot parse, such as an empty value.
            holder.firstLinearLayout.setBackgroundColor(Color.parseColor(utility.getListbackSecondColor()));
            // All six visibilities are set in each branch so a holder reused from a row of the
            // other parity never keeps stale views showing.
            holder.firstLinearLayout.setVisibility(View.VISIBLE);
            holder.secondLinearLayout.setVisibility(View.GONE);
            holder.festivalLeftImageView.setVisibility(View.VISIBLE);
            holder.festivalRightTextView.setVisibility(View.VISIBLE);
            holder.festivalLeftTextView.setVisibility(View.GONE);
            holder.festivalRightImageView.setVisibility(View.GONE);
            // The stored image name is appended to a fixed base address; fit() scales the image to
            // the ImageView's measured size.
            Picasso.with(context).load("http://media.example/tourist/" + utility.getFastivalImage()).fit().into(holder.festivalLeftImageView);
            holder.festivalRightTextView.setText(utility.getFastivalName());
        } else {
            holder.secondLinearLayout.setBackgroundColor(Color.parseColor(utility.getListbackColor()));
            holder.secondLinearLayout.setVisibility(View.VISIBLE);
            holder.firstLinearLayout.setVisibility(View.GONE);
            holder.festivalLeftTextView.setVisibility(View.VISIBLE);
            holder.festivalRightImageView.setVisibility(View.VISIBLE);
            holder.festivalLeftImageView.setVisibility(View.GONE);
            holder.festivalRightTextView.setVisibility(View.GONE);
            Picasso.with(context).load("http://media.example/tourist/" + utility.getFastivalImage()).fit().into(holder.festivalRightImageView);
            holder.festivalLeftTextView.setText(utility.getFastivalName());
        }

        // A new listener replaces the old one on each bind, and it captures this row's utility, so
        // a tap always sends the item bound most recently.
        holder.festivalListFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FestivalDetails.class);
                // These key strings, spelling included, are what the receiving activity must read,
                // and both background colors go along with the rest of the item.
                intent.putExtra("FastivalName", utility.getFastivalName());
                intent.putExtra("FastivalHisory", utility.getFastivalHistory());
                intent.putExtra("FastivalDetail", utility.getFastivalCelebration());
                intent.putExtra("FastivalImage", utility.getFastivalImage());
                intent.putExtra("toolbarcolor", utility.getListbackColor());
                intent.putExtra("toolsecodcolor", utility.getListbackSecondColor());
                view.getContext().startActivity(intent);
            }
        });

    }


    @Override
    public int getItemCount() {
        // Throws NullPointerException if the adapter was constructed with a null list.
        return this.itemList.size();
    }

    public class AreaViewHolder extends RecyclerView.ViewHolder {
        TextView festivalLeftTextView,festivalRightTextView ;
        ImageView festivalLeftImageView,festivalRightImageView;
        FrameLayout festivalListFrameLayout;
        LinearLayout firstLinearLayout, secondLinearLayout;

        public AreaViewHolder(View itemView) {
            super(itemView);

            // The left text view maps to the "_second" id and the right one to the plain id, the
            // reverse of the image views' naming.
            festivalLeftTextView = (TextView) itemView.findViewById(R.id.textview_festivallist_second);
            festivalRightTextView= (TextView) itemView.findViewById(R.id.textview_festivallist);
            festivalLeftImageView= (ImageView)itemView.findViewById(R.id.imageview_festival);
            festivalRightImageView= (ImageView)itemView.findViewById(R.id.imageview_festival_second);
            festivalListFrameLayout = (FrameLayout) itemView.findViewById(R.id.frame_festival);
            firstLinearLayout = (LinearLayout) itemView.findViewById(R.id.linear_first);
            secondLinearLayout = (LinearLayout) itemView.findViewById(R.id.linear_second);
        }

        int getItem() {
            // Uses the older getPosition call to return this holder's position.
            return getPosition();
        }
    }

}
