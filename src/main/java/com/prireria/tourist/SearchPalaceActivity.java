/*
 * Shows one tourist place whose name, image path, ids and two toolbar colours come from the
 * launching intent, and fetches that place's coordinates in the background. onCreate starts
 * getlocation and shows the shared progress dialog; getlocation's onPostExecute stores the parsed
 * coordinates in the static Latitude and Longitute fields and dismisses the dialog, and Map and
 * Direction later read those fields. Rating and viewing ratings need a user id from the
 * "Credentials" preferences, otherwise the login screen opens. A rating is entered in rankDialog
 * and sent by submituserPlaceRating, which reopens that dialog unless the reply status is success.
 */
package com.prireria.tourist;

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
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.prireria.tourist.JSON.ExpandableRatingJSON;
import com.prireria.tourist.JSON.PlaceInfoJSON;
import com.prireria.tourist.JSON.ServiceHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchPalaceActivity extends AppCompatActivity {
    TextView textPalce;
    ImageView imagePalace;
    /**
     * PalaceId is read from the "cityID" extra and cityID from the "id" extra; PalaceId is only
     * used as the place id for ratings, while cityID goes to the info, nearby and ratings screens
     * and to both server calls.
     */
    String PalceName, PalceImage,PalaceId,cityID, locationPlace,Lat,Lon, ratingStatus, ratingMessage, ratingPlaceName, userID, userReview, placeToolBarColor,placeToolBack;
    ProgressDialog dialog;
    /**
     * Latitude and Longitute are static, so they keep the last stored coordinates across instances
     * of this activity; until getlocation finishes, Map and Direction pass whatever they hold,
     * which is null on first use.
     */
    JSONArray placeArray = null; JSONObject jsonObj; public static String Latitude, Longitute; Toolbar toolbar;
    /**
     * totalRating starts empty and is changed only by the rating bar listener, so it keeps the
     * last chosen value even when the dialog is reopened; for example, 3.5 stars gives "3.5".
     */
    String totalRating = ""; Dialog rankDialog; RatingBar ratingBarMain;
    EditText userCommentEditText; AlertDialog Alartdialog;
    AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchpalace);
        textPalce = (TextView)findViewById(R.id.searchtext);
        imagePalace = (ImageView)findViewById(R.id.searchimage);
        PalceName = getIntent().getStringExtra("name");
        PalceImage = getIntent().getStringExtra("image");
        PalaceId = getIntent().getStringExtra("cityID");
        cityID = getIntent().getStringExtra("id");
        placeToolBarColor = getIntent().getStringExtra("toolbarColor");
        placeToolBack = getIntent().getStringExtra("textbackColor");
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbarTextView = (TextView) findViewById(R.id.action_bar_title);
        toolbarTextView.setText(PalceName);
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/OptimusPrincepsSemiBold.ttf");
        toolbarTextView.setTypeface(myTypeface);
        //ads
        mAdView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID")
                .addTestDevice("YOUR_TRACKING_ID").build();
        mAdView.loadAd(adRequest);
        //shared preference
        SharedPreferences pref = getSharedPreferences("Credentials", Context.MODE_PRIVATE);
        if (pref != null) {
            // An absent "userid" key yields an empty string, which AddRating and ViewRating treat
            // the same as a null id, as not logged in.
            userID = pref.getString("userid", "");
        }
        // The task starts before dialog exists, which works because onPostExecute, where dialog is
        // dismissed, runs on the main thread and so only after onCreate returns.
        new getlocation().execute(PalceName);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        String IMGURL = Utility.IMG_URL + PalceImage;
        Log.d("String Url is :", IMGURL);
        // fit() scales the downloaded image to the measured size of imagePalace.
        Picasso.with(this).load(IMGURL).fit().into(imagePalace);
        textPalce.setText("Place Name : " + PalceName);
    }
    //store latitude and longitude of place
    private void getAreaDetails(String lati, String longi) {
        // Called from getlocation.onPostExecute with Lat and Lon, which stay null if no reply or
        // no usable array came back on the first lookup.
        Latitude = lati;
        Longitute = longi;
        Log.d("Latitude is ", String.valueOf(Latitude));
        Log.d(" Longitute is ", String.valueOf(Longitute));
    }
    public void Information(View view) {
        Intent intent = new Intent(this, PlaceInfoActivity.class);
        intent.putExtra("PlaceName", PalceName);
        intent.putExtra("CityID", cityID);
        intent.putExtra("toolbarColor",placeToolBarColor);
        intent.putExtra("toolsecondColor",placeToolBack);
        startActivity(intent);
    }
    public void Map(View view) {
        // Coordinates go under the keys "lati" and "long" here, while Direction uses "latitude"
        // and "longitude".
        Intent intent = new Intent(this, FullMapView.class);
        intent.putExtra("PlaceName", PalceName);
        intent.putExtra("lati", Latitude);
        intent.putExtra("long", Longitute);
        intent.putExtra("Map", "fullMap");
        intent.putExtra("zoom", "zoomsize1");
        intent.putExtra("toolbarColor",placeToolBarColor);
        intent.putExtra("toolSecondColor",placeToolBack);
        startActivity(intent);
    }

    public void NearPalce(View view) {
        Intent intent = new Intent(this, NearPlaceActivity.class);
        intent.putExtra("PlaceName", PalceName);
        intent.putExtra("CityID", cityID);
        intent.putExtra("toolbarColor",placeToolBarColor);
        intent.putExtra("toolsecondColor",placeToolBack);
        startActivity(intent);
    }

    public void Direction(View view) {
        // When the Maps app is absent, a non-cancelable dialog offers the store page; its Cancel
        // button closes it through end().
        if (isGoogleMapsInstalled()) {
            Intent intent = new Intent(this, DirectionMap.class);
            intent.putExtra("PlaceName", PalceName);
            intent.putExtra("latitude", Latitude);
            intent.putExtra("longitude", Longitute);
            intent.putExtra("Map", "DirectionMap");
            startActivity(intent);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Install Google Maps");
            builder.setCancelable(false);
            builder.setPositiveButton("Install", getGoogleMapsListener());
            builder.setNegativeButton("Cancel", end());
            Alartdialog = builder.create();
            Alartdialog.show();

        }
    }
    public void AddRating(View view) {
        // An empty or null user id sends the user to LoginActivity instead of opening the rating
        // dialog.
        if (userID != null && !userID.equals("")) {
            rankDialog = new Dialog(this, R.style.FullHeightDialog);
            rankDialog.setContentView(R.layout.dialog_rank);
            rankDialog.setCancelable(true);
            TextView text = (TextView) rankDialog.findViewById(R.id.rank_dialog_text1);
            text.setText("Rating For " + PalceName);
            ratingBarMain = (RatingBar) rankDialog.findViewById(R.id.dialog_ratingbar);
            // The cast requires the rating bar's progress drawable to be a LayerDrawable with at
            // least three layers, since indexes 0 to 2 are tinted.
            LayerDrawable stars = (LayerDrawable) ratingBarMain.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(0).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(1).setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP);
            userCommentEditText = (EditText) rankDialog.findViewById(R.id.edittext_comment);
            ratingBarMain.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    totalRating = String.valueOf(rating);
                    ratingBarMain.setRating(rating);
                }
            });
            Button updateButton = (Button) rankDialog.findViewById(R.id.rank_dialog_button);
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userReview = userCommentEditText.getText().toString();
                    ValidationClass validationClass = new ValidationClass(SearchPalaceActivity.this);
                    // When addReviewDetails returns true nothing is sent and the dialog stays
                    // open; otherwise the shared progress dialog is shown, the rating is sent for
                    // PalaceId, and rankDialog is dismissed until submituserPlaceRating decides
                    // whether to show it again.
                    if (validationClass.addReviewDetails(userReview, totalRating)){
                        updateButton.setEnabled(true);
                    }else {
                        dialog.show();
                        new submituserPlaceRating().execute(PalaceId);
                        rankDialog.dismiss();
                    }
                }
            });
            rankDialog.show();
        } else {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtra("loginfrom","adapter");
            startActivity(loginIntent);
        }
    }

    public void ViewRating(View view) {
        // Like AddRating, an empty or null user id sends the user to LoginActivity with
        // "loginfrom" set to "adapter".
        if (userID != null && !userID.equals("")) {
            Intent loginIntent = new Intent(this, ViewPlaceRatingActivity.class);
            loginIntent.putExtra("cityID",cityID);
            loginIntent.putExtra("placeName",PalceName);
            loginIntent.putExtra("placeID",PalaceId);
            loginIntent.putExtra("toolbarColor",placeToolBarColor);
            loginIntent.putExtra("toolsecondColor", placeToolBack);
            startActivity(loginIntent);
        }
        else {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtra("loginfrom","adapter");
            startActivity(loginIntent);        }
    }

    /**
     * Returns a listener that dismisses Alartdialog, the dialog built in Direction, so it must
     * only be used after that field is assigned.
     */
    public DialogInterface.OnClickListener end() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Alartdialog.dismiss();
            }
        };
    }

    public boolean isGoogleMapsInstalled() {
        // getApplicationInfo throws NameNotFoundException when no package with this name is
        // installed, which is the only way false is returned.
        try {
            getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public DialogInterface.OnClickListener getGoogleMapsListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the store's details page through the market: scheme and then finishes this
                // activity.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.maps"));
                startActivity(intent);
                finish();
            }
        };
    }
//code for toolbar

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up finishes and returns true; ButtonHome opens StateActivity with "first_time" set to
        // "false", finishes, and then returns whatever the superclass returns.
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.ButtonHome:
                Intent I = new Intent(this, StateActivity.class);
                I.putExtra("first_time", "false");
                startActivity(I);
                finish();
            break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // A screen closed or turned while the place loads takes its dialog with it.
        dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_home, menu);
        MenuItem item2 = menu.findItem(R.id.ButtonHome);
        // ButtonHome is made visible in the inflated menu_home, so onOptionsItemSelected can
        // receive it.
        item2.setVisible(true);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Runs once per onCreate, taking the place name as its only argument, and writes the outer
     * fields locationPlace, jsonObj, placeArray, Lat and Lon.
     */
    private class getlocation extends AsyncTask<String, Void, Void> {
        public getlocation() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(String... args) {
            locationPlace = (args[0]);
            PlaceInfoJSON jsonclass = new PlaceInfoJSON();
            // Posts the place name together with cityID; a null reply skips parsing and leaves Lat
            // and Lon unchanged.
            String jsonStr = jsonclass.makeServiceCall(Utility.SearchPalaceActivityUrl, ServiceHandler.POST,locationPlace,cityID);
            if (jsonStr != null) {
                try {
                    jsonObj = new JSONObject(jsonStr);
                    Log.d("jsonObject", "new json Object");
                    placeArray = jsonObj.getJSONArray("Tourist_places");
                    Log.d("json aray", "user point array");
                    Log.d("Array length", String.valueOf(placeArray.length()));
                    Log.d("len", "get array length");
                        // Each element overwrites Lat and Lon, so the last element's coordinates
                        // win; an empty array or a JSONException leaves the earlier values in
                        // place.
                        for (int i = 0; i < placeArray.length(); i++) {
                            JSONObject catObject = placeArray.getJSONObject(i);
                            Lat = catObject.getString("Latitude");
                            Log.d("Latitude", Lat);
                            Lon = catObject.getString("Longitude");
                            Log.d("Longitude", Lon);

                        }
                } catch
                        (JSONException e) {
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
            // Runs on the main thread, so the static coordinates and the dialog are touched only
            // there.
            getAreaDetails(Lat,Lon);
            dialog.dismiss();
        }
    }
    /**
     * Sends the user's comment and rating for the place id given as args[0], then reports the
     * server's message in a toast.
     */
    private class submituserPlaceRating extends AsyncTask<String, Void, Void> {
        public submituserPlaceRating() {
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
        protected Void doInBackground(String... args) {
            ratingPlaceName = (args[0]);
            ExpandableRatingJSON jsonclass = new ExpandableRatingJSON();
            // userReview and totalRating were set by the dialog's click handler before execute was
            // called, so the values sent are those shown at submission time.
            String jsonStr = jsonclass.reviewSubmitService(Utility.ExpandableListAdapterSubmitRatingUrl, ServiceHandler.POST,userID,userReview,totalRating,ratingPlaceName,cityID);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // If "status" parses but "message" is missing, ratingStatus is set while
                    // ratingMessage keeps the reset text.
                    ratingStatus = jsonObj.getString("status");
                    ratingMessage = jsonObj.getString("message");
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
            // equalsIgnoreCase accepts "Success" or "SUCCESS"; a null ratingStatus gives false, so
            // the same rankDialog reopens with the typed comment and stars still in it, and the
            // message is shown.
            if ("success".equalsIgnoreCase(ratingStatus)) {
                Toast.makeText(getApplicationContext(), ratingMessage, Toast.LENGTH_SHORT).show();
            }else {
                rankDialog.show();
                Toast.makeText(getApplicationContext(), ratingMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
