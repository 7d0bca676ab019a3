/*
 * Shows a list of places as cards, each tinted with its entry's toolbar color and showing its
 * image, and wires six tiles: place info, nearby places, map, directions, add rating and view
 * rating. Map and direction taps store the place and city in adapter fields. They then run a
 * background place lookup that fills Latitude and Longitude. When that finds nothing, a city
 * lookup runs before the map or direction screen opens, chosen by the from field. Add rating opens
 * a dialog whose stars and comment are validated and then sent by a background submit, which
 * returns to the city screen on success or reopens the dialog otherwise. Every row and task shares
 * these fields, so a task that finishes reads whatever the latest tap or bind stored.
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
import com.prireria.tourist.Names.PlaceAccTOCategory_Utility;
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
 * The adapter holds one set of dialogs, lookup results and rating inputs, not one per row. Because
 * onBindViewHolder rewrites toolbarColor and toolSecondColor for every row it binds, getMapIntent
 * and the rating success path pass the colors of the row bound last.
 */
public class PlaceAccToCategoryAdapter extends RecyclerView.Adapter<PlaceAccToCategoryAdapter.ViewHolder> {

    /**
     * The list is kept by reference and read directly by getItemCount and onBindViewHolder, so
     * changes the caller makes to it appear only after the adapter is notified.
     */
    private List<PlaceAccTOCategory_Utility> items;
    Context context;
    /**
     * from is set to "Map" or "Direction" by the tapped tile, and both lookup tasks read it in
     * onPostExecute to choose which screen to open. PlaceName is the name handed to that screen.
     */
    String from,PlaceName;
    /**
     * cityID is sent with the place lookup, and cityName drives the city fallback and the rating
     * success screen. The background tasks write Latitude and Longitude as strings, and the UI
     * thread reads them after the task finishes.
     */
    String locationPlace,cityID,cityName,Latitude,Longitude;
    /**
     * Replaced on every map, direction and add-rating tap. The tasks dismiss whichever instance is
     * current when they finish.
     */
    ProgressDialog dialog;

    String totalRating=""; // keeps the rating
    /**
     * Kept as a field so submituserRating can show the same dialog again after a failed submit.
     */
    Dialog rankDialog;
    EditText userCommentEditText;
    RatingBar ratingBarMain;

    /**
     * userID is read from preferences on each bind, and userReview is read when submit is tapped.
     * ratingStatus and ratingMessage come from the submit response. ratingPlaceName holds the
     * place id passed to the submit task.
     */
    String userID,userReview,ratingStatus,ratingMessage,ratingPlaceName;

    String toolbarColor,toolSecondColor;
    /**
     * Kept as a field so the Cancel listener built by end() can dismiss it.
     */
    AlertDialog Alartdialog;

    /**
     * The context is used to inflate fonts, read preferences, build dialogs and start every
     * activity this adapter opens.
     */
    public PlaceAccToCategoryAdapter(Context context, List<PlaceAccTOCategory_Utility> items) {
        this.items = items;
        this.context=context;
    }

    /**
     * Caches the card's views once per inflated layout. The six FrameLayouts are the tappable
     * tiles, whatever their names say.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView placeImageView;
        public TextView placeNameTextView,informationTextView,
                nearPlacesTextView,directionTextView;
        public FrameLayout
                HistoryLinearLayout,nearPlacesLinearLayout,
                placesDirectionLinearLayout,MapLinearLayout,
                addRatingLinearLayout,viewRatingLinearLayout;


        public ViewHolder(View v) {
            super(v);
            placeImageView=(ImageView)v.findViewById(R.id.imageview_placeimage);
            placeNameTextView=(TextView)v.findViewById(R.id.textview_placename);
            informationTextView=(TextView)v.findViewById(R.id.textview_placeinfo);
            nearPlacesTextView=(TextView)v.findViewById(R.id.textview_placenearplaces);
            directionTextView=(TextView)v.findViewById(R.id.textview_placedirection);
            HistoryLinearLayout=(FrameLayout)v.findViewById(R.id.linear_placehistory);
            nearPlacesLinearLayout=(FrameLayout)v.findViewById(R.id.linear_placenearplace);
            placesDirectionLinearLayout=(FrameLayout)v.findViewById(R.id.linear_placedirection);
            MapLinearLayout=(FrameLayout)v.findViewById(R.id.linear_placemap);
            addRatingLinearLayout=(FrameLayout)v.findViewById(R.id.frame_placeaddrating);
            viewRatingLinearLayout=(FrameLayout)v.findViewById(R.id.frame_placeviewrating);
        }
    }

    /**
     * Inflates without attaching, because RecyclerView adds the returned view to the parent
     * itself.
     */
    @Override
    public PlaceAccToCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_placeacctocatelist, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * The listeners capture the final utility entry rather than position i, so each tile acts on
     * the entry that was bound to it.
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        final PlaceAccTOCategory_Utility utility = items.get(i);

        // These shared fields are overwritten on every bind, not only when a row is tapped.
        toolbarColor=utility.getToolbarColor();
        toolSecondColor=utility.getTextbackColor();

        viewHolder.placeNameTextView.setText(utility.getPlaceName());

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // "" or "#GG0000". Each entry's toolbar color must therefore be "#RRGGBB", "#AARRGGBB" or
        // a known color name.
        viewHolder.placeNameTextView.setBackgroundColor(Color.parseColor(utility.getToolbarColor()));
        // With 0.8 alpha the label and tiles let the place image show faintly through them.
        viewHolder.placeNameTextView.setAlpha(0.8f);
        // The typeface is loaded from assets again on every bind. A missing font file makes
        // createFromAsset throw.
        viewHolder.placeNameTextView.setTypeface(Typeface.createFromAsset(context.getAssets(),
                "fonts/OptimusPrincepsSemiBold.ttf"));

        viewHolder.HistoryLinearLayout.setBackgroundColor(Color.parseColor(utility.getToolbarColor()));
        viewHolder.HistoryLinearLayout.setAlpha(0.8f);

        viewHolder.nearPlacesLinearLayout.setBackgroundColor(Color.parseColor(utility.getToolbarColor()));
        viewHolder.nearPlacesLinearLayout.setAlpha(0.8f);

        viewHolder.placesDirectionLinearLayout.setBackgroundColor(Color.parseColor(utility.getToolbarColor()));
        viewHolder.placesDirectionLinearLayout.setAlpha(0.8f);

        viewHolder.MapLinearLayout.setBackgroundColor(Color.parseColor(utility.getToolbarColor()));
        viewHolder.MapLinearLayout.setAlpha(0.8f);

        viewHolder.addRatingLinearLayout.setBackgroundColor(Color.parseColor(utility.getToolbarColor()));
        viewHolder.addRatingLinearLayout.setAlpha(0.8f);

        viewHolder.viewRatingLinearLayout.setBackgroundColor(Color.parseColor(utility.getToolbarColor()));
        viewHolder.viewRatingLinearLayout.setAlpha(0.8f);

        // A missing "userid" becomes "", which the rating tiles treat as logged out.
        SharedPreferences preferences = context.getSharedPreferences("Credentials", Context.MODE_PRIVATE);
        if (preferences != null) {
            // Reading this on each bind means a login completed after the list appeared only takes
            // effect once a row is bound again.
            userID = preferences.getString("userid", "");
        }

        // The image name is appended to a fixed base path. fit() waits for the ImageView to be
        // measured and scales the image to that size.
        Picasso.with(context).load("http://media.example/tourist/"+utility.getPlaceImage()).fit()
                .into(viewHolder.placeImageView);

        // Opens the place info screen with the place name, city id and both colors of this entry.
        viewHolder.HistoryLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, PlaceInfoActivity.class);
                i.putExtra("PlaceName", utility.getPlaceName());
                i.putExtra("CityID", utility.getCityID());
                i.putExtra("toolbarColor", utility.getToolbarColor());
                i.putExtra("toolsecondColor", utility.getTextbackColor());
                v.getContext().startActivity(i);
            }
        });

        // The tasks cannot see utility, so the city and place they need are copied into adapter
        // fields before execute. The progress dialog stays up until a task's onPostExecute
        // dismisses it.
        viewHolder.MapLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new ProgressDialog(context);
                dialog.setMessage("Please wait.....");
                dialog.show();
                from = "Map";
                cityID=utility.getCityID();
                cityName=utility.getCityName();
                PlaceName=utility.getPlaceName();
                // Each tap builds a new task, because an AsyncTask instance can be executed only
                // once.
                new getlocation().execute(utility.getPlaceName());
            }
        });


        // Opens the nearby places screen with city name, place name, city id and both colors.
        viewHolder.nearPlacesLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, NearPlaceActivity.class);
                i.putExtra("CityName", utility.getCityName());
                i.putExtra("PlaceName", utility.getPlaceName());
                i.putExtra("CityID",utility.getCityID());
                i.putExtra("toolbarColor", utility.getToolbarColor());
                i.putExtra("toolsecondColor", utility.getTextbackColor());
                v.getContext().startActivity(i);
            }
        });

        viewHolder.placesDirectionLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The maps app is checked first. When it is missing, the progress dialog is built
                // but never shown, and no lookup runs.
                boolean installed = isGoogleMapsInstalled();
                PlaceName=utility.getPlaceName();
                cityID=utility.getCityID();
                cityName=utility.getCityName();
                dialog = new ProgressDialog(context);
                dialog.setMessage("Please wait.");
                dialog.setIndeterminate(true);
                // The dialog is made non-cancelable so it cannot be closed while the lookup runs.
                // Only the tasks' onPostExecute dismisses it.
                dialog.setCancelable(false);

                if(installed) {
                    dialog.show();
                    from = "Direction";
                    new getlocation().execute(PlaceName);
                } else {

                    // When the maps app is missing, asks to install it. Install opens its store
                    // page, and Cancel closes the prompt through end().
                    AlertDialog.Builder builder;
                    builder= new AlertDialog.Builder(context);
                    builder.setMessage("Install Google Maps");
                    builder.setCancelable(false);
                    builder.setPositiveButton(
                            "Install",getGoogleMapsListener());
                    builder.setNegativeButton(
                            "Cancel",end());
                    Alartdialog=builder.create();
                    Alartdialog.show();

                }
            }
        });

        viewHolder.addRatingLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This progress dialog is created on every tap but shown only when a validated
                // rating is submitted.
                dialog = new ProgressDialog(context);
                dialog.setMessage("Please wait.....");
                // cityName is stored here because the success path of submituserRating reopens the
                // city screen with it.
                cityName=utility.getCityName();

                if (userID == null || userID == "") {
                    // A logged-out user is sent to the login screen with loginfrom "adapter"
                    // instead of seeing the rating dialog.
                    Intent i = new Intent(context, LoginActivity.class);
                    i.putExtra("loginfrom", "adapter");
                    context.startActivity(i);
                } else {
                    // A new dialog is inflated for each tap. The earlier rankDialog field value is
                    // dropped.
                    rankDialog = new Dialog(context,
                            R.style.FullHeightDialog);
                    rankDialog.setContentView(R.layout.dialog_rank);
                    rankDialog.setCancelable(true);

                    TextView tv1 = (TextView) rankDialog
                            .findViewById(R.id.rank_dialog_text1); // for title
                    tv1.setText("Rating For "+utility.getPlaceName());

            /*  Programatically Changing Ratiing Bar color */
                    ratingBarMain = (RatingBar) rankDialog.findViewById(R.id.dialog_ratingbar);

                    // A RatingBar's progress drawable is a three-layer LayerDrawable: background
                    // at index 0, secondary progress at 1 and progress at 2. Filled stars become
                    // yellow, empty ones white and partial ones blue.
                    LayerDrawable stars = (LayerDrawable) ratingBarMain.getProgressDrawable();
                    stars.getDrawable(2).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
                    stars.getDrawable(0).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    stars.getDrawable(1).setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP);


                    userCommentEditText = (EditText) rankDialog.findViewById(R.id.edittext_comment);
                    // Each dialog starts unrated, so stars given for an earlier place are not sent
                    // for this one.
                    totalRating = "";

                    // Stores the chosen rating as a string; for example, 3.5 stars gives
                    // totalRating "3.5". That string is what validation checks and what the submit
                    // sends.
                    ratingBarMain
                            .setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                                @Override
                                public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {

                                    totalRating = String.valueOf(v);
                                    ratingBarMain.setRating(v);
                                }
                            });

                    final Button updateButton = (Button) rankDialog.findViewById(R.id.rank_dialog_button);
                    updateButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The comment is read only when submit is tapped, so edits made up to
                            // that moment are included.
                            userReview = userCommentEditText.getText().toString();
                            ValidationClass vc = new ValidationClass(context);
                            // A true result keeps the rating dialog open; false shows progress,
                            // sends the rating and closes the dialog.
                            boolean userreviewErrorValidation = vc.addReviewDetails(userReview, totalRating);
                            if (userreviewErrorValidation) {
                                updateButton.setEnabled(true);
                            } else {
                                dialog.show();
                                // The place id is passed, not the name. The rating dialog closes
                                // right away and is shown again only if the submit fails.
                                new submituserRating().execute(utility.getPlaceID());
                                rankDialog.dismiss();

                            }

                        }
                    });



                    rankDialog.show();
                }
            }
        });

        // Logged-in users get the ratings screen for this entry's place id, name, city id and
        // colors, and others are sent to login.
        viewHolder.viewRatingLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userID == null || userID == "") {
                    Intent i = new Intent(context, LoginActivity.class);
                    i.putExtra("loginfrom", "adapter");
                    context.startActivity(i);
                } else {
                    Intent i = new Intent(context, ViewPlaceRatingActivity.class);
                    i.putExtra("placeID", utility.getPlaceID());
                    i.putExtra("placeName", utility.getPlaceName());
                    i.putExtra("cityID", utility.getCityID());
                    i.putExtra("toolbarColor", utility.getToolbarColor());
                    i.putExtra("toolsecondColor", utility.getTextbackColor());
                    v.getContext().startActivity(i);
                }
            }
        });

    }


    /**
     * Returns a listener that dismisses Alartdialog. The field is assigned by builder.create()
     * before the dialog is shown, so it is set before Cancel can be tapped.
     */
    public DialogInterface.OnClickListener end() {

        return new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                Alartdialog.dismiss();
            }
        };
    }


    /**
     * getApplicationInfo throws NameNotFoundException when no package with that name is installed.
     * That exception is the only signal used to return false.
     */
    public boolean isGoogleMapsInstalled() {
        try {
            context.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
            return true;
        } catch(PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * The Install button opens the maps app's store page through a market URI.
     */
    public DialogInterface.OnClickListener getGoogleMapsListener() {

        return new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                // Open the specific App Page in Google Play Store
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.maps"));
                context.startActivity(intent);
            }
        };
    }

    /**
     * The row count always equals the current size of the shared list.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Reads the coordinates left by the lookup tasks. It sends them under "latitude" and
     * "longitude", unlike getMapIntent, which uses "lati" and "long".
     */
    private void getDirectionIntent() {
        Intent i = new Intent(context, DirectionMap.class);
        i.putExtra("PlaceName", PlaceName);
        i.putExtra("latitude", Latitude);
        i.putExtra("longitude", Longitude);
        i.putExtra("Map", "DirectionMap");
        context.startActivity(i);
    }

    /**
     * Opens the full map screen with a fixed zoom extra and the colors last stored by
     * onBindViewHolder.
     */
    private void getMapIntent() {
        Intent i = new Intent(context, FullMapView.class);
        i.putExtra("PlaceName", PlaceName);
        i.putExtra("lati", Latitude);
        i.putExtra("long", Longitude);
        i.putExtra("Map", "fullMap");
        i.putExtra("zoom", "zoomsize1");
        i.putExtra("toolbarColor", toolbarColor);
        i.putExtra("toolSecondColor", toolSecondColor);
        context.startActivity(i);
    }

    /**
     * The first step of the map and direction flow. It asks for the tapped place's coordinates
     * within cityID and falls back to Infomation when none come back.
     */
    private class getlocation extends AsyncTask<String,Void,Void>{

        public getlocation(){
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
        protected Void doInBackground(String... place) {

            // The place name passed to execute by the map or direction tap.
            locationPlace = place[0];

            PlaceInfoJSON sh=new PlaceInfoJSON();

            // Posts the place name with cityID, which the tap set on the UI thread before calling
            // execute.
            String jsonStr = sh.makeServiceCall(Utility.ExpandableListAdapterUrl,
                    ServiceHandler.POST,locationPlace, cityID);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    Log.d("jsonObject","new json Object");

                    // getJSONArray and getString throw JSONException for a missing key, and the
                    // catch below stops the loop partway. For example, if element 0 has both keys
                    // and element 1 lacks "Longitude", Latitude comes from element 1 but Longitude
                    // from element 0.
                    JSONArray contacts = jsonObject.getJSONArray("Tourist_places");
                    Log.d("json aray","user point array");
                    Log.d("Array length", String.valueOf(contacts.length()));
                    Log.d("len","get array length");

                    // Each pass overwrites Latitude and Longitude, so with several matches the
                    // last element wins. An empty array, a null response or a parse error leaves
                    // them empty.
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject c = contacts.getJSONObject(i);
                        Latitude=c.getString("Latitude");
                        Longitude=c.getString("Longitude");
                    }

                } catch (JSONException e) {
                    Log.d("catch","in the catch");
                    e.printStackTrace();
                }

            } else {
                Log.e("JSON Data", "Didn't receive any data from server!");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            // Falls back to the city lookup when this lookup found no coordinate.
            if (Latitude == null || Latitude.equalsIgnoreCase("")) {
                // The progress dialog stays showing here, and Infomation dismisses it once the
                // city lookup ends.
                new Infomation().execute();
            } else {
                // These comparisons run on the UI thread, after the background lookup has written
                // the coordinates.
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
     * The fallback lookup. It reads coordinates from the city response and then always opens the
     * screen chosen by from.
     */
    private class Infomation extends AsyncTask<Void,Void,Void> {
        public Infomation(){
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            CityStateJSON sh=new CityStateJSON();
            // Looks up by the tapped place's city name, not by the place, so the map opens on
            // coordinates from the city response.
            String jsonStr = sh.makeServiceCall1(Utility.ExpandableListAdapterUrl1, ServiceHandler.POST, cityName);


            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    Log.d("jsonObject","new json Object");

                    JSONArray contacts = jsonObject.getJSONArray("Tourist_places");
                    Log.d("json aray","user point array");
                    Log.d("Array length", String.valueOf(contacts.length()));
                    Log.d("len","get array length");

                    // This response uses the lowercase keys "latitude" and "longitude", while the
                    // place response uses capitalized ones. The last element again wins.
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject c = contacts.getJSONObject(i);
                        Latitude=c.getString("latitude");
                        Longitude=c.getString("longitude");
                    }

                } catch (JSONException e) {
                    Log.d("catch","in the catch");
                    e.printStackTrace();
                }

            } else {
                Log.e("JSON Data", "Didn't receive any data from server!");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The progress dialog is dismissed whatever the result. If the city lookup also found
            // nothing, the screen still opens with empty coordinate strings.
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
     * Sends the rating from the dialog, then either returns to the city screen or shows the rating
     * dialog again, depending on the response status.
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


            //place details
            ratingPlaceName = params[0];
            /*Calling http request class*/
            ExpandableRatingJSON sh = new ExpandableRatingJSON();
            // Sends the stored user id, the comment, the star string, the place id and the static
            // CityDetailActivity.id. The UI thread set all of these before calling execute.
            String jsonStr = sh.reviewSubmitService(Utility.ExpandableListAdapterSubmitRatingUrl, ServiceHandler.POST, userID,userReview,totalRating,ratingPlaceName,CityDetailActivity.id);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // A missing "status" throws before anything is assigned, so ratingStatus stays
                    // null and the failure path runs. If status is present but "message" is
                    // missing, ratingMessage keeps "No Data Found".
                    ratingStatus = jsonObject.getString("status");
                    ratingMessage = jsonObject.getString("message");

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
        protected void onPostExecute(Void aVoidResult) {
            super.onPostExecute(aVoidResult);
            dialog.dismiss();
            // Calling equalsIgnoreCase on the constant handles a null status without throwing, so
            // null fails. "SUCCESS" or "Success" count as success.
            if("success".equalsIgnoreCase(ratingStatus)){
                Toast.makeText(context.getApplicationContext(),ratingMessage,Toast.LENGTH_SHORT).show();
                Intent i = new Intent(context, CityDetailActivity.class);
                i.putExtra("cityName",cityName);
                i.putExtra("link","Activity");
                i.putExtra("AuthKey", StateActivity.Key);
                i.putExtra("first_time","true");
                i.putExtra("toolbarcolor", toolbarColor);
                i.putExtra("textback", toolSecondColor);
                // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
                // CityDetailActivity in the task, so the user returns to that city screen rather
                // than stacking another.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);

            }else {
                // The same dialog is shown again with its earlier stars and comment, and
                // totalRating still holds the rating, so the user can retry without re-entering
                // them.
                rankDialog.show();
                Toast.makeText(context.getApplicationContext(),ratingMessage,Toast.LENGTH_SHORT).show();
            }

        }

    }



}
