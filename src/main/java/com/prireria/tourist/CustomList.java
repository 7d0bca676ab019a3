/*
 * Builds one list row per NearPlaceListUtility, showing a label from the parallel text list
 * together with the place's name, address and optional rating. Each call inflates a fresh row and
 * loads its typefaces from assets. The label's background color comes from the counter i, which
 * cycles through seven colors in the order getView is called rather than by position.
 */
package com.prireria.tourist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prireria.tourist.Names.NearPlaceListUtility;

import java.util.ArrayList;

public class CustomList extends ArrayAdapter<NearPlaceListUtility>
{

    private Context context;
    /**
     * Hold the values of the row built most recently; each getView call overwrites them.
     */
    String singleitem,PlaceName,PlaceAddress,PlaceRating;
    /**
     * Index into the seven-color cycle, shared across all rows.
     */
    int i=0;
    /**
     * Labels matched by position to list. It must be at least as long as list, whose size sets the
     * row count.
     */
    ArrayList<String> text;
    ArrayList<NearPlaceListUtility> list;

    public CustomList(Context context, ArrayList<NearPlaceListUtility> list, ArrayList<String> text)
    {
        super(context, R.layout.customlist, list);
        this.context=context;
        this.list=list;

        this.text=text;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();

        // A new row is inflated on every call, and convertView is never reused.
        View rowView = inflater.inflate(R.layout.customlist, null, true);
        //this code gets references to the views of the row layout
        singleitem = text.get(position);
        final TextView txtTitle = (TextView) rowView.findViewById(R.id.txt);
        txtTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OptimusPrincepsSemiBold.ttf"));
        txtTitle.setText(singleitem);

        PlaceName =list.get(position).getTitleName();
        PlaceAddress =list.get(position).getTitleAddress();
        PlaceRating =list.get(position).getPlacerating();

        TextView placenameView = (TextView) rowView.findViewById(R.id.txt_title);
        placenameView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OptimusPrincepsSemiBold.ttf"));

        TextView placeAddressView = (TextView) rowView.findViewById(R.id.txt_address);
        placeAddressView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf"));

        RatingBar rating_bar = (RatingBar)rowView.findViewById(R.id.rating_bar);

        TextView ratingText = (TextView)rowView.findViewById(R.id.txt_rating);

        placenameView.setText(PlaceName);
        placeAddressView.setText(PlaceAddress);
        // An empty rating hides both rating views. Otherwise the text must parse as a float: 4.5
        // sets the bar to 4.5 and the label to (4.5/5.0).
        if(PlaceRating.equalsIgnoreCase(""))
        {
            rating_bar.setVisibility(View.GONE);
            ratingText.setVisibility(View.GONE);
        }
        else
        {
            rating_bar.setVisibility(View.VISIBLE);
            ratingText.setVisibility(View.VISIBLE);
            rating_bar.setRating(Float.parseFloat(PlaceRating));
            ratingText.setText("(" + PlaceRating + "/5.0)");
        }

        // The cast needs the label's background in R.layout.customlist to be a GradientDrawable,
        // such as a shape drawable.
        GradientDrawable bgShape = (GradientDrawable)txtTitle.getBackground();

        // cycle the label background through a fixed set of colors
        switch (i)
        {
            case 0:
                bgShape.setColor(Color.parseColor("#FF6F00"));
                i++;
                break;

            case 1:
                bgShape.setColor(Color.parseColor("#33691E"));
                i++;
                break;

            case 2:
                bgShape.setColor(Color.parseColor("#0288D1"));
                i++;
                break;

            case 3:
                bgShape.setColor(Color.parseColor("#3949AB"));
                i++;
                break;

            case 4:
                bgShape.setColor(Color.parseColor("#5E35B1"));
                i++;
                break;

            case 5:
                bgShape.setColor(Color.parseColor("#E53935"));
                i++;
                break;

            // Cases 0 to 5 each step i forward, so the seventh call lands here and resets i. The
            // eighth call uses #FF6F00 again.
            default:
                bgShape.setColor(Color.parseColor("#EC407A"));
                i=0;
                break;
        }

        return rowView;
    }

}
