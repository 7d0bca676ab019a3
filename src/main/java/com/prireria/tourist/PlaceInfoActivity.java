/*
 * Shows details of one place. onCreate reads a place name, a city id and two colour strings from
 * the launching intent, styles the toolbar and text panel, loads a banner ad, shows a blocking
 * progress dialog and starts the PlaceInfo task. The task posts the name and id to the place-info
 * service on a background thread and copies the fields of the "Tourist_places" entries into
 * activity fields. Its onPostExecute then loads the image, fills or hides each text view and
 * dismisses the dialog. Those activity fields are the only channel between the background and
 * main-thread steps.
 */
package com.prireria.tourist;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.prireria.tourist.JSON.PlaceInfoJSON;
import com.prireria.tourist.JSON.ServiceHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceInfoActivity extends AppCompatActivity implements View.OnClickListener {
    String placeName;
    JSONObject jsonObj;
    JSONArray placeArray = null;
    TextView placeLocation, placeTiming, placeInfo, placeFees;
    /**
     * Written only by the background task, and each stays null if the request returns nothing,
     * parsing fails before it or the array is empty, which onPostExecute treats as missing.
     */
    String info, fees, Time, imgPath, Address, id;
    ProgressDialog dialog;
    ImageView image;
    Toolbar toolbar;
    AdView mAdView;
    /**
     * Both are parsed with Color.parseColor, so they must be in a form it accepts such as
     * "#RRGGBB", and an unparsable value makes it throw IllegalArgumentException and stops
     * onCreate.
     */
    String toolbarColor, toolsecondColor;
    RelativeLayout placeInfoRelativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.placefulldetail);

        // find Id object.
        placeLocation = (TextView) findViewById(R.id.address);
        placeTiming = (TextView) findViewById(R.id.timing);

        placeInfo = (TextView) findViewById(R.id.info);
        placeFees = (TextView) findViewById(R.id.fees);

        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        placeLocation.setTypeface(custom_font);
        placeTiming.setTypeface(custom_font);
        placeInfo.setTypeface(custom_font);
        placeFees.setTypeface(custom_font);
        // store place name in a string from Intent Object.
        Intent i = getIntent();
        // The place name is needed throughout, because it is logged here, shown as the title, sent
        // to the service and passed on by onClick.
        placeName = i.getStringExtra("PlaceName");
        id = i.getStringExtra("CityID");
        toolbarColor = i.getStringExtra("toolbarColor");
        toolsecondColor = i.getStringExtra("toolsecondColor");
        Log.d("Place Name :", placeName);
        // assign Id to Tool Bar.
        toolbar = (Toolbar) findViewById(R.id.tool_bar);

        //Set Tool bar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // setDisplayOptions replaces the whole flag set, so this clears the show-home flag set
        // just above, and the next call adds the up arrow back.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The title view is found after setCustomView has added the custom toolbar layout.
        TextView title = (TextView) findViewById(R.id.action_bar_title);
        title.setText(placeName);
        Typeface custom_font1 = Typeface.createFromAsset(getAssets(), "fonts/OptimusPrincepsSemiBold.ttf");
        title.setTypeface(custom_font1);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(toolbarColor)));

        mAdView = (AdView) findViewById(R.id.ad_view);

        // Devices registered here receive test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("UA-XXXXXXXX-X").build();
        mAdView.loadAd(adRequest);

        placeInfoRelativeLayout = (RelativeLayout) findViewById(R.id.txtid);
        placeInfoRelativeLayout.setBackgroundColor(Color.parseColor(toolsecondColor));

        //progress Dialog
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        // Not cancelable, so the screen stays blocked until onPostExecute or onDestroy dismisses
        // it.
        dialog.setCancelable(false);
        dialog.show();

        // Image view object.
        image = (ImageView) findViewById(R.id.placeimage);

        // Started last, so the dialog and every view that onPostExecute touches already exist.
        new PlaceInfo().execute();
    }

    @Override
    public void onClick(View v) {
        // Opens NearPlaceActivity for the same place name.
        Intent i = new Intent(PlaceInfoActivity.this, NearPlaceActivity.class);
        i.putExtra("PlaceName", placeName);
        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // This local id is the menu item id and hides the city id field inside this method.
        int id = item.getItemId();

        if (id == android.R.id.home) {

            finish();

            // Back navigation only closes this screen and consumes the event.
            return true;

        } else if (id == R.id.ButtonHome) {
            // Starts StateActivity with "first_time" set to "false" and finishes, then still falls
            // through to the superclass call.
            Intent intent = new Intent(this, StateActivity.class);
            intent.putExtra("first_time", "false");
            startActivity(intent);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // Makes the home button visible whatever the menu resource sets.
        menu.findItem(R.id.ButtonHome).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // A screen closed or turned while the place loads takes its dialog with it.
        dialog.dismiss();
        super.onDestroy();
    }

    private class PlaceInfo extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            PlaceInfoJSON placeInfoJSON = new PlaceInfoJSON();

            // Making a request to url and getting response
            String jsonStr = placeInfoJSON.makeServiceCall(Utility.PlaceInfoActivityUrl, ServiceHandler.POST, placeName, id);

            if (jsonStr != null) {
                try {
                    jsonObj = new JSONObject(jsonStr);
                    Log.d("jsonObject", "new json Object");

                    // Getting JSON Array node
                    placeArray = jsonObj.getJSONArray("Tourist_places");
                    Log.d("json aray", "user point array");

                    Log.d("Array length", String.valueOf(placeArray.length()));
                    Log.d("len", "get array length");

                    // looping through all place nodes.
                    for (int i = 0; i < placeArray.length(); i++) {
                        JSONObject c = placeArray.getJSONObject(i);
                        info = c.getString("info");
                        fees = c.getString("entryfee");
                        Address = c.getString("location");
                        Log.d("Address :", Address);
                        Time = c.getString("timing");
                        Log.d("Timing :", Time);
                        imgPath = c.getString("img_path");
                        Log.d("Place Image Path :", imgPath);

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
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Appending URL and dynamic image path.
            String urlPath = Utility.IMG_URL + imgPath;
            Picasso.with(PlaceInfoActivity.this).load(urlPath).fit().into(image);

            /* Checking each value:
            if it is missing or empty its TextView is GONE,
            otherwise its TextView shows the value.
            */
            if (Address == null || Address.equals("")) {
                placeLocation.setVisibility(View.GONE);
            } else {
                placeLocation.setText("Place Address :\n" + Address);
            }

            if (Time == null || Time.equals("")) {
                placeTiming.setVisibility(View.GONE);
            } else {
                placeTiming.setText("Place Timing : \n" + Time);
            }

            if (info == null || info.equals("")) {
                placeInfo.setVisibility(View.GONE);
            } else {
                placeInfo.setText("Information : \n" + info);
            }

            if (fees == null || fees.equals("")) {
                placeFees.setVisibility(View.GONE);
            } else {
                placeFees.setText("Entry Fees : \n" + fees);
            }
            // All set then Progress dialog gone.
            dialog.dismiss();
        }
    }
}
