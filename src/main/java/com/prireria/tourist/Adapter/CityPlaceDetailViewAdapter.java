/*
 * Binds each PlacesCardView into a card of the place list and turns its six panels into actions:
 * opening place info, nearby places or the rating list, showing the place on a map or a route to
 * it, and submitting a rating. Map and route clicks run getlocation, which asks the server for the
 * place's coordinates; when none come back, it hands over to Infomation, which asks by city name,
 * and then the map or route screen opens. A rating dialog collects stars and a comment, and
 * submituserRating posts them. The click handlers and these tasks pass data through the adapter's
 * own fields, such as from, PlaceName, Latitude, Longitude, totalRating and the progress dialog,
 * so each task reads what the most recent click wrote.
 */
package com.prireria.tourist.Adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.prireria.tourist.CityDetailActivity;
import com.prireria.tourist.DirectionMap;
import com.prireria.tourist.FullMapView;
import com.prireria.tourist.JSON.CityStateJSON;
import com.prireria.tourist.JSON.ExpandableRatingJSON;
import com.prireria.tourist.JSON.PlaceInfoJSON;
import com.prireria.tourist.JSON.ServiceHandler;
import com.prireria.tourist.LoginActivity;
import com.prireria.tourist.Names.PlacesCardView;
import com.prireria.tourist.NearPlaceActivity;
import com.prireria.tourist.PlaceInfoActivity;
import com.prireria.tourist.R;
import com.prireria.tourist.StateActivity;
import com.prireria.tourist.Utility;
import com.prireria.tourist.ValidationClass;
import com.prireria.tourist.ViewPlaceRatingActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>Description</h1>
 * <p>List Adapter that show City's places various operation with specific place </p>
 */

public class CityPlaceDetailViewAdapter extends RecyclerView.Adapter<CityPlaceDetailViewAdapter.ViewHolder> {
    /**
     * One progress dialog shared by every click and task; each click that starts a request builds
     * a new one here, and the task that finishes the request dismisses whichever instance the
     * field holds at that moment.
     */
    ProgressDialog dialog;
    private List<PlacesCardView> items;
    Context context;
    AlertDialog Alartdialog;
    /**
     * Lookup state shared by the map and route flow: from is "Map" or "Direction" and picks the
     * screen opened afterwards, PlaceName is handed to that screen, and Latitude and Longitude are
     * filled by getlocation or Infomation.
     */
    String locationPlace, from, PlaceName, Latitude, Longitude;
    /**
     * Both views belong to the rating dialog most recently opened and are replaced each time a new
     * one is built.
     */
    RatingBar ratingBarMain;
    EditText userCommentEditText;
    /**
     * Read from the "Credentials" preferences on every bind; an empty value counts as not logged
     * in, and both rating panels then start LoginActivity instead.
     */
    String userID;
    /**
     * Star count as text, set by the dialog's rating listener; for example, choosing three and a
     * half stars gives "3.5", which is posted as it stands.
     */
    String totalRating = "";
    /**
     * Colors handed on to the map screen and the city screen; overwritten on every bind and again
     * when a rating dialog opens, so they hold the values of whichever item set them last.
     */
    String toolbarColor, toolSecondColor;
    Dialog rankDialog;
    String userReview;
    /**
     * Holds the first argument of submituserRating, which the rating click supplies from
     * getPlaceID.
     */
    String ratingPlaceName;
    /**
     * Written from the server's reply by submituserRating and read in its onPostExecute to choose
     * between leaving and staying in the rating flow.
     */
    String ratingStatus, ratingMessage;

    public CityPlaceDetailViewAdapter(List<PlacesCardView> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_placelist, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        final PlacesCardView utility = items.get(i);
        toolbarColor = utility.getToolbarColor();
        toolSecondColor = utility.getTextbackColor();
        //applying different fonts
        holder.placeNameTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OptimusPrincepsSemiBold.ttf"));
        // An empty total hides the stars; otherwise the text is parsed as a float, so "4.5" shows
        // four and a half stars.
        if (!utility.getTotalrating().equalsIgnoreCase("")) {
            holder.placeRatinBar.setVisibility(View.VISIBLE);
            holder.placeRatinBar.setRating(Float.parseFloat(utility.getTotalrating()));
        } else {
            holder.placeRatinBar.setVisibility(View.GONE);
        }
        holder.informationTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OptimusPrinceps.ttf"));
        holder.nearPlacesTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OptimusPrinceps.ttf"));
        holder.directionTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OptimusPrinceps.ttf"));
        holder.mapTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OptimusPrinceps.ttf"));

        holder.placeNameTextView.setText(utility.getName());
        // Color.parseColor throws IllegalArgumentException for text it cannot read, so each item's
        // toolbar color must be in a form it accepts, such as "#RRGGBB". The title and all six
        // panels take this one color, the panels at 80% opacity.
        holder.placeNameTextView.setBackgroundColor(Color.parseColor(utility.getToolbarColor()));
        holder.HistoryLinearLayout.setBackgroundColor(Color.parseColor(utility.getToolbarColor()));
        holder.HistoryLinearLayout.setAlpha(0.80f);
        holder.nearPlacesLinearLayout.setBackgroundColor(Color.parseColor(utility.getToolbarColor()));
        holder.nearPlacesLinearLayout.setAlpha(0.80f);
        holder.placesDirectionLinearLayout.setBackgroundColor(Color.parseColor(utility.getToolbarColor()));
        holder.placesDirectionLinearLayout.setAlpha(0.80f);
        holder.MapLinearLayout.setBackgroundColor(Color.parseColor(utility.getToolbarColor()));
        holder.MapLinearLayout.setAlpha(0.80f);
        holder.addRatingLinearLayout.setBackgroundColor(Color.parseColor(utility.getToolbarColor()));
        holder.addRatingLinearLayout.setAlpha(0.80f);
        holder.viewRatingLinearLayout.setBackgroundColor(Color.parseColor(utility.getToolbarColor()));
        holder.viewRatingLinearLayout.setAlpha(0.80f);

        //for getting the user id from shared preferance
        SharedPreferences pref = context.getSharedPreferences("Credentials", Context.MODE_PRIVATE);
        // userID is refreshed on each bind, while the click handlers read the field when clicked,
        // so a login made after the rows were bound counts only once a bind runs again.
        if (pref != null) {
            userID = pref.getString("userid", "");
        }
        // Picasso loads the image from the image host's path plus the item's photo name; fit()
        // scales it to the image view's measured size.
        Picasso.with(context).load("http://images.example/tourist/" + utility.getPhoto()).fit().into(holder.placeImageView);
        holder.HistoryLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city ID comes from CityDetailActivity's static field at click time, not from
                // the item.
                Intent intent = new Intent(context, PlaceInfoActivity.class);
                intent.putExtra("PlaceName", utility.getName());
                intent.putExtra("CityID", CityDetailActivity.id);
                intent.putExtra("toolbarColor", utility.getToolbarColor());
                intent.putExtra("toolsecondColor", utility.getTextbackColor());
                v.getContext().startActivity(intent);
            }
        });
        holder.MapLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wait dialog opens before the lookup starts; getlocation or Infomation
                // dismisses it once coordinates have been chosen.
                dialog = new ProgressDialog(context);
                dialog.setMessage("Please wait.....");
                dialog.show();
                from = "Map";
                PlaceName = utility.getName();
                new getlocation().execute(utility.getName());
            }
        });
        holder.nearPlacesLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NearPlaceActivity.class);
                intent.putExtra("CityName", CityDetailActivity.cityName);
                intent.putExtra("PlaceName", utility.getName());
                intent.putExtra("CityID", CityDetailActivity.id);
                intent.putExtra("toolbarColor", utility.getToolbarColor());
                intent.putExtra("toolsecondColor", utility.getTextbackColor());
                v.getContext().startActivity(intent);
            }
        });

        holder.placesDirectionLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes need the Maps app. Without it the user gets an install prompt, the wait
                // dialog built below is never shown, and no lookup starts.
                boolean gps_enable = isGoogleMapsInstalled();
                PlaceName = utility.getName();
                // Not cancelable, so the user cannot close the wait dialog while the lookup is
                // still running.
                dialog = new ProgressDialog(context);
                dialog.setMessage("Please wait.");
                dialog.setIndeterminate(true);
                dialog.setCancelable(false);
                if (gps_enable) {
                    dialog.show();
                    from = "Direction";
                    new getlocation().execute(PlaceName);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Install Google Maps");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Install", getGoogleMapsListener());
                    builder.setNegativeButton("Cancel", end());
                    Alartdialog = builder.create();
                    Alartdialog.show();
                }
            }
        });
        holder.addRatingLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new ProgressDialog(context);
                dialog.setMessage("Please wait.....");
                // Only a non-empty userID opens the dialog; otherwise LoginActivity is started
                // with loginfrom set to "adapter".
                if (userID != null && !userID.equals("")) {
                    rankDialog = new Dialog(context, R.style.FullHeightDialog);
                    rankDialog.setContentView(R.layout.dialog_rank);
                    rankDialog.setCancelable(true);
                    TextView text = (TextView) rankDialog.findViewById(R.id.rank_dialog_text1);
                    text.setText("Rating For " + utility.getName());
                    ratingBarMain = (RatingBar) rankDialog.findViewById(R.id.dialog_ratingbar);
                    // Layers of the rating bar's progress drawable: 0 is the empty background, 1
                    // the secondary progress and 2 the filled stars. SRC_ATOP tints only the star
                    // shapes, not the transparent area around them.
                    LayerDrawable stars = (LayerDrawable) ratingBarMain.getProgressDrawable();
                    stars.getDrawable(2).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
                    stars.getDrawable(0).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    stars.getDrawable(1).setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP);
                    userCommentEditText = (EditText) rankDialog.findViewById(R.id.edittext_comment);
                    // Each dialog starts unrated, so stars given in an earlier dialog are not sent
                    // for this place.
                    totalRating = "";
                    // The colors are set again from the clicked item, so the city screen opened
                    // after a successful submit gets this place's colors rather than those of the
                    // last bound row.
                    toolbarColor = utility.getToolbarColor();
                    toolSecondColor = utility.getTextbackColor();
                    ratingBarMain.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                        @Override
                        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                            //set the current value to the refer string
                            totalRating = String.valueOf(rating);
                            ratingBarMain.setRating(rating);
                        }
                    });
                    final Button updateButton = (Button) rankDialog.findViewById(R.id.rank_dialog_button);
                    updateButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // addReviewDetails gets the comment and the star text. A true result
                            // stops the submit and leaves the dialog open for changes; a false one
                            // shows the wait dialog, starts the upload with the place ID and
                            // closes the rating dialog.
                            userReview = userCommentEditText.getText().toString();
                            ValidationClass validationClass = new ValidationClass(context);
                            if (validationClass.addReviewDetails(userReview, totalRating)) {
                                updateButton.setEnabled(true);
                                return;
                            }
                            dialog.show();
                            new submituserRating().execute(utility.getPlaceID());
                            rankDialog.dismiss();
                        }
                    });
                    rankDialog.show();
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("loginfrom", "adapter");
                    context.startActivity(intent);
                }
            }
        });
        holder.viewRatingLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Viewing ratings is gated on the same login check as adding one and sends the
                // same loginfrom value when it fails.
                if (userID != null && !userID.equals("")) {
                    Intent intent = new Intent(context, ViewPlaceRatingActivity.class);
                    intent.putExtra("placeID", utility.getPlaceID());
                    intent.putExtra("placeName", utility.getName());
                    intent.putExtra("cityID", CityDetailActivity.id);
                    intent.putExtra("toolbarColor", utility.getToolbarColor());
                    intent.putExtra("toolsecondColor", utility.getTextbackColor());
                    v.getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("loginfrom", "adapter");
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * This Listener class handle the operation if google map not installed in the device
     */
    public DialogInterface.OnClickListener end() {
        // Cancel only closes the install prompt; Alartdialog is the prompt built by the route
        // click, so this listener needs that click to have run first.
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Alartdialog.dismiss();
            }
        };
    }

    /**
     * This Boolean method check the google map app is install in the device
     */
    public boolean isGoogleMapsInstalled() {
        // getApplicationInfo throws NameNotFoundException when no package of that name is
        // installed, so reaching the return means Maps is present.
        try {
            context.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * This Listener class go to the google play store to download the google map app in device
     */
    public DialogInterface.OnClickListener getGoogleMapsListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the store listing for the Maps package through an ACTION_VIEW intent on
                // the market scheme.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.maps"));
                context.startActivity(intent);
            }
        };
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView placeImageView;
        public TextView placeNameTextView, informationTextView, nearPlacesTextView, directionTextView, mapTextView;
        public LinearLayout HistoryLinearLayout, nearPlacesLinearLayout, placesDirectionLinearLayout, MapLinearLayout;
        public FrameLayout addRatingLinearLayout, viewRatingLinearLayout;
        /**
         * Package-private, unlike the other view fields, and tinted once below when the holder is
         * built.
         */
        RatingBar placeRatinBar;

        public ViewHolder(View v) {
            super(v);
            //Initializing all views
            placeImageView = (ImageView) v.findViewById(R.id.imageview_placeimage);
            placeNameTextView = (TextView) v.findViewById(R.id.textview_placename);
            informationTextView = (TextView) v.findViewById(R.id.textview_placeinfo);
            nearPlacesTextView = (TextView) v.findViewById(R.id.textview_placenearplaces);
            directionTextView = (TextView) v.findViewById(R.id.textview_placedirection);
            mapTextView = (TextView) v.findViewById(R.id.textview_placemap);
            HistoryLinearLayout = (LinearLayout) v.findViewById(R.id.linear_placehistory);
            nearPlacesLinearLayout = (LinearLayout) v.findViewById(R.id.linear_placenearplace);
            placesDirectionLinearLayout = (LinearLayout) v.findViewById(R.id.linear_placedirection);
            MapLinearLayout = (LinearLayout) v.findViewById(R.id.linear_placemap);
            addRatingLinearLayout = (FrameLayout) v.findViewById(R.id.frame_placeaddrating);
            viewRatingLinearLayout = (FrameLayout) v.findViewById(R.id.frame_placeviewrating);
            placeRatinBar = (RatingBar) v.findViewById(R.id.list_ratingbar);
            // Tinted once per holder, so recycled rows keep the yellow and black stars without
            // redoing the tint on every bind.
            LayerDrawable stars = (LayerDrawable) placeRatinBar.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(0).setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(1).setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * For getting the latitude and longitude of the place
     */
    private class getlocation extends AsyncTask<String, Void, Void> {
        public getlocation() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared for each lookup, so one that finds nothing falls back to the city instead of
            // reusing an earlier place's coordinates.
            Latitude = "";
            Longitude = "";
        }

        @Override
        protected Void doInBackground(String... params) {
            // The place name is posted together with the current city ID; the reply's
            // Tourist_places array supplies Latitude and Longitude under those capitalised keys.
            locationPlace = params[0];
            // Creating service handler class instance
            PlaceInfoJSON sh = new PlaceInfoJSON();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(Utility.ExpandableListAdapterUrl, ServiceHandler.POST, locationPlace, CityDetailActivity.id);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    Log.d("jsonObject", "new json Object");
                    // Getting JSON Array node
                    JSONArray point = jsonObj.getJSONArray("Tourist_places");
                    Log.d("json aray", "user point array");
                    Log.d("Array length", String.valueOf(point.length()));
                    Log.d("len", "get array length");
                    // Each element overwrites the pair, so the last entry wins. An empty array
                    // leaves it empty.
                    for (int i = 0; i < point.length(); i++) {
                        JSONObject obj = point.getJSONObject(i);
                        Latitude = obj.getString("Latitude");
                        Longitude = obj.getString("Longitude");
                    }
                } catch (JSONException e) {
                    // A parse failure keeps whatever pair was read before it, which is empty when
                    // the first entry fails, so the fallback in onPostExecute still applies.
                    Log.d("catch", "in the catch");
                    e.printStackTrace();
                }
            } else {
                Log.e("JSON Data", "Didn't receive any data from server!");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Only Latitude is checked. An empty value hands over to Infomation with the wait
            // dialog still showing; otherwise from picks the map or route screen, each branch
            // dismissing the dialog first.
            if (Latitude.equals("")) {
                new Infomation().execute();
            } else {
                if (from.equalsIgnoreCase("Map")) {
                    dialog.dismiss();
                    getMapIntent();
                } else if (from.equalsIgnoreCase("Direction")) {
                    dialog.dismiss();
                    getDirectionIntent();
                }
            }
        }
    }

    /**
     * For getting the location from the city's place list when the place has none
     */
    private class Infomation extends AsyncTask<Void, Void, Void> {
        public Infomation() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Creating service handler class instance
            CityStateJSON sh = new CityStateJSON();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall1(Utility.ExpandableListAdapterUrl1, ServiceHandler.POST, CityDetailActivity.cityName);

            // Posts only the city name. The keys here are lower-case latitude and longitude,
            // unlike getlocation's, and again the last entry in the array sets the pair.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    Log.d("jsonObject", "new json Object");
                    // Getting JSON Array node
                    JSONArray point = jsonObj.getJSONArray("Tourist_places");
                    Log.d("json aray", "user point array");
                    Log.d("Array length", String.valueOf(point.length()));
                    Log.d("len", "get array length");
                    for (int i = 0; i < point.length(); i++) {
                        JSONObject obj = point.getJSONObject(i);
                        Latitude = obj.getString("latitude");
                        Longitude = obj.getString("longitude");
                    }
                } catch (JSONException e) {
                    Log.d("catch", "in the catch");
                    e.printStackTrace();
                }
            } else {
                Log.e("JSON Data", "Didn't receive any data from server!");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Opens the chosen screen even when both lookups left Latitude and Longitude empty;
            // the later dismiss calls act on the same dialog.
            dialog.dismiss();
            if (from.equalsIgnoreCase("Map")) {
                dialog.dismiss();
                getMapIntent();
            } else if (from.equalsIgnoreCase("Direction")) {
                dialog.dismiss();
                getDirectionIntent();
            }
        }
    }

    /**
     * For send the place location to show route direction
     */
    private void getDirectionIntent() {
        // The route screen receives the place name and the coordinates as text under the keys
        // latitude and longitude.
        Intent intent = new Intent(context, DirectionMap.class);
        intent.putExtra("PlaceName", PlaceName);
        intent.putExtra("latitude", Latitude);
        intent.putExtra("longitude", Longitude);
        intent.putExtra("Map", "DirectionMap");
        context.startActivity(intent);
    }

    /**
     * For getting Full Map of  places
     */
    private void getMapIntent() {
        // The full map screen uses other keys, lati and long, plus a fixed zoom tag and the
        // current values of the shared color fields.
        Intent intent = new Intent(context, FullMapView.class);
        intent.putExtra("PlaceName", PlaceName);
        intent.putExtra("lati", Latitude);
        intent.putExtra("long", Longitude);
        intent.putExtra("Map", "fullMap");
        intent.putExtra("zoom", "zoomsize1");
        intent.putExtra("toolbarColor", toolbarColor);
        intent.putExtra("toolSecondColor", toolSecondColor);
        context.startActivity(intent);
    }

    /**
     * Background Thread for making the json call to the server
     * and submitting the user rating
     */
    private class submituserRating extends AsyncTask<String, Void, Void> {
        public submituserRating() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset for each submit, so one that gets no answer shows "No Data Found", not an
            // earlier answer.
            ratingStatus = null;
            ratingMessage = "No Data Found";
        }

        @Override
        protected Void doInBackground(String... params) {
            // Only the place ID arrives as an argument; the user ID, review and star text are read
            // from the adapter's fields as they stand when the task runs.
            ratingPlaceName = params[0];
            // Creating service handler class instance
            ExpandableRatingJSON sh = new ExpandableRatingJSON();

            // Making a request to url and getting response
            String jsonStr = sh.reviewSubmitService(Utility.ExpandableListAdapterSubmitRatingUrl, ServiceHandler.POST, userID, userReview, totalRating, ratingPlaceName, CityDetailActivity.id);
            if (jsonStr != null) {
                try {
                    // If status is missing, both fields keep their defaults; if only message is
                    // missing, the status is kept and the message stays "No Data Found".
                    JSONObject json = new JSONObject(jsonStr);
                    ratingStatus = json.getString("status");
                    ratingMessage = json.getString("message");
                } catch (final JSONException e) {
                    Log.d("catch", "in the catch");
                    e.printStackTrace();
                }
            } else {
                Log.e("JSON Data", "Didn't receive any data from server!");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // The status is compared case-insensitively with "success". Any other value, or none,
            // keeps the user in the rating flow with the server's message.
            if ("success".equalsIgnoreCase(ratingStatus)) {
                Toast.makeText(context.getApplicationContext(), ratingMessage, Toast.LENGTH_SHORT).show();
                // The city screen is restarted with CLEAR_TOP, which removes activities above an
                // existing CityDetailActivity in the task; first_time is sent as "true" along with
                // the city name and colors.
                Intent i = new Intent(context, CityDetailActivity.class);
                i.putExtra("cityName", CityDetailActivity.cityName);
                i.putExtra("link", "Activity");
                i.putExtra("AuthKey", StateActivity.Key);
                i.putExtra("first_time", "true");
                i.putExtra("toolbarcolor", toolbarColor);
                i.putExtra("textback", toolSecondColor);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            } else {
                // Reshows the rating dialog closed on submit; it is the same dialog with the same
                // views, so the stars and comment entered before are still there.
                rankDialog.show();
                Toast.makeText(context.getApplicationContext(), ratingMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
