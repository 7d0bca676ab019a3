/*
 * Binds drawer titles to rows, showing each row with the icon at the same index in a TypedArray of
 * drawable resources. FragmentDrawer builds the title list and the icon array from matching
 * login-state resources, so both must have the same length and order.
 */
package com.prireria.tourist.NavigationDrawer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prireria.tourist.R;

import java.util.Collections;
import java.util.List;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.MyViewHolder> {
    /**
     * Starts as an empty list. The constructor replaces it with the given list, which getItemCount
     * and onBindViewHolder read by position.
     */
    List<NavDrawerItem> data= Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;
    private TypedArray drawerIcons;

    public NavigationDrawerAdapter(Context context, List<NavDrawerItem> data,TypedArray drawerIcons){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.drawerIcons = drawerIcons;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.nav_drawer_row, parent, false);
        MyViewHolder holder=new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        NavDrawerItem current=data.get(position);
        holder.title.setText(current.getTitle());

        // Each bind sets the row title's font from the bundled asset font file.
        Typeface type  = Typeface.createFromAsset(context.getAssets(),
                "fonts/OptimusPrincepsSemiBold.ttf");
        holder.title.setTypeface(type);
        // The icon is looked up in drawerIcons at the row's position, with -1 returned as the
        // default when that index holds no resource. The icon array therefore needs an entry at
        // every title's index.
        holder.drawerMenuIcon.setImageResource(drawerIcons.getResourceId(position, -1));


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Keeps the title text view and icon image view found once per inflated row, so binding does
     * not search the layout again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView drawerMenuIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            drawerMenuIcon = (ImageView) itemView.findViewById(R.id.drawer_menu_icon);
        }
    }

}
