/*
 * Supplies grid cells from two parallel arrays, a label per position and the drawable resource
 * shown with it. Newly inflated cells get a background that alternates between two colors, and the
 * check string sets which color comes first. The counter i moves on each inflation, not on each
 * position, so the colors follow the order in which cells are first built.
 */
package com.prireria.tourist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomGrid extends BaseAdapter
{
    private Context mContext;
    private String[] item;
    private int[] imageItem;
    String check;
    /**
     * Holds 1 or 2; it picks the next color and flips after each newly inflated cell.
     */
    int i=1;

    public CustomGrid(Context c,String[] item,int[] imageItem, String Check)
    {
        mContext = c;
        this.item = item;
        this.imageItem = imageItem;
        this.check = Check;
    }

    public int getCount()
    {
        // The label array sets the count, so imageItem needs at least as many entries.
        return item.length;
    }

    public Object getItem(int position)
    {
        // Returns the position itself, not the label.
        return position;
    }

    public long getItemId(int position)
    {
        return position;
    }

    // create a grid item view for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Recycled views get the position's text and image, and keep the color they were first
        // given.
        if (convertView == null)
        {

            // if it's not recycled, initialize some attributes
            View gridView = inflater.inflate(R.layout.grid_item, null);

            final TextView textView = (TextView) gridView.findViewById(R.id.label);
            textView.setText(item[position]);

            ImageView imageView = (ImageView) gridView.findViewById(R.id.imagegrid);
            imageView.setImageResource(imageItem[position]);

            // Grid1 and Grid3 start with #ab47bc, Grid2 with #ff7043. Any other check value leaves
            // the cell's background unset and i unchanged. For example, with Grid2 the first three
            // new cells get #ff7043, #ab47bc, #ff7043.
            if(check.equalsIgnoreCase("Grid1"))
            {
                switch(i)
                {
                    case 1:
                        gridView.setBackgroundColor(Color.parseColor("#ab47bc"));
                        i++;
                        break;
                    case 2:
                        gridView.setBackgroundColor(Color.parseColor("#ff7043"));
                        i=1;
                }
            }
            else if(check.equalsIgnoreCase("Grid2"))
            {
                switch(i)
                {
                    case 1:
                        gridView.setBackgroundColor(Color.parseColor("#ff7043"));
                        i++;
                        break;

                    case 2:
                        gridView.setBackgroundColor(Color.parseColor("#ab47bc"));
                        i=1;
                }
            }
            else if(check.equalsIgnoreCase("Grid3"))
            {
                switch(i)
                {
                    case 1:
                        gridView.setBackgroundColor(Color.parseColor("#ab47bc"));
                        i++;
                        break;

                    case 2:
                        gridView.setBackgroundColor(Color.parseColor("#ff7043"));
                        i=1;
                }
            }
            return gridView;
        }
        else
        {
            ((TextView) convertView.findViewById(R.id.label)).setText(item[position]);
            ((ImageView) convertView.findViewById(R.id.imagegrid)).setImageResource(imageItem[position]);
            return convertView;
        }
    }
}
