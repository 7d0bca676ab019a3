/*
 * Fetches a latitude and longitude for the place from the service at start, and falls back to the
 * city's when the place has none. Each grid tap then runs a nearby search of the tapped kind
 * around that point. Latitude and Longitude are shared by both tasks; "" means no location yet,
 * and taps are refused until it is set. Results refill nearPlaceList and nearPlaceText in step,
 * and the one CustomList adapter redraws from them. A single progress dialog covers the location
 * load and each search.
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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.prireria.tourist.JSON.CityStateJSON;
import com.prireria.tourist.JSON.PlaceInfoJSON;
import com.prireria.tourist.JSON.ServiceHandler;
import com.prireria.tourist.Names.NearPlaceListUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the kinds of place (restaurants, hospitals, ...) as a grid. A tap lists the places of that
 * kind around the place, nearest first, read from the Places nearby search.
 */
public class NearPlaceActivity extends AppCompatActivity {
    /**
     * These come from the caller's extras. Both colours go through Color.parseColor, which throws
     * on null or on a string it cannot parse, such as one without the leading "#".
     */
    String placeName, cityID, cityName, toolbarColor, toolsecondColor;
    /**
     * "" marks "no location yet"; only readLocation writes these, on the background thread, and
     * the main thread reads them after that task has ended.
     */
    String Latitude = "", Longitude = "";
    Toolbar toolbar;
    GridView nearGridView;
    ListView nearListView;
    CustomList nearAdapter;
    /**
     * The adapter holds these two list objects, so they are cleared and refilled in place, never
     * replaced. nearPlaceText.get(i) is the label of the kind that produced nearPlaceList.get(i).
     */
    ArrayList<NearPlaceListUtility> nearPlaceList = new ArrayList<>();
    ArrayList<String> nearPlaceText = new ArrayList<>();
    String[] nearLabels, nearTypes;
    /**
     * Six icons in the same order as the label and type arrays; position i of the grid uses index
     * i of all three.
     */
    int[] nearIcons = {R.drawable.near_restaurant, R.drawable.near_hospital, R.drawable.near_atm,
            R.drawable.near_hotel, R.drawable.near_busstand, R.drawable.near_police};
    ProgressDialog dialog;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearplace);

        placeName = getIntent().getStringExtra("PlaceName");
        cityID = getIntent().getStringExtra("CityID");
        cityName = getIntent().getStringExtra("CityName");
        toolbarColor = getIntent().getStringExtra("toolbarColor");
        toolsecondColor = getIntent().getStringExtra("toolsecondColor");

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView title = (TextView) findViewById(R.id.action_bar_title);
        title.setText(placeName);
        title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/OptimusPrincepsSemiBold.ttf"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(toolbarColor)));
        findViewById(R.id.list_nearplace).setBackgroundColor(Color.parseColor(toolsecondColor));

        mAdView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("UA-XXXXXXXX-X").build();
        mAdView.loadAd(adRequest);

        // nearLabels[i] is shown with nearIcons[i] and searched as nearTypes[i].
        nearLabels = getResources().getStringArray(R.array.near_place_labels);
        nearTypes = getResources().getStringArray(R.array.near_place_types);
        nearGridView = (GridView) findViewById(R.id.grid_nearplace);
        nearGridView.setAdapter(new CustomGrid(this, nearLabels, nearIcons, "Grid1"));
        nearGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap before the location arrives, or after both lookups failed, only toasts and
                // starts no search.
                if (Latitude.equals("")) {
                    Toast.makeText(NearPlaceActivity.this, "Location not found", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.show();
                // The type and the label travel with the task, so each result row is tagged with
                // the kind that was tapped.
                new NearPlaces().execute(nearTypes[position], nearLabels[position]);
            }
        });

        nearListView = (ListView) findViewById(R.id.list_nearplace);
        nearAdapter = new CustomList(this, nearPlaceList, nearPlaceText);
        nearListView.setAdapter(nearAdapter);

        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        // Shown here and dismissed in getlocation's onPostExecute, after both lookups are done.
        dialog.show();
        new getlocation().execute();
    }

    /**
     * Reads the place's coordinates, or the city's when the place has none.
     */
    private class getlocation extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // The place answer uses the capitalised keys "Latitude" and "Longitude".
            readLocation(new PlaceInfoJSON().makeServiceCall(Utility.NearPlaceActivityUrl, ServiceHandler.POST, placeName, cityID), "Latitude", "Longitude");
            // Still "" when the place lookup had no answer, no Tourist_places array, or an empty
            // one. Only then is the city asked, and its answer uses lowercase keys.
            if (Latitude.equals("")) {
                readLocation(new CityStateJSON().makeServiceCall1(Utility.NearPlaceActivityUrl1, ServiceHandler.POST, cityName), "latitude", "longitude");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // Both lookups came back without coordinates.
            if (Latitude.equals("")) {
                Toast.makeText(NearPlaceActivity.this, "Location not found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads coordinates under latKey and lngKey from each entry of Tourist_places. With several
     * entries each overwrites the previous one, so the last entry's values remain. On null, an
     * empty array or a parse error the fields keep what they held.
     */
    private void readLocation(String jsonStr, String latKey, String lngKey) {
        if (jsonStr == null) {
            Log.e("JSON Data", "Didn't receive any data from server!");
            return;
        }
        try {
            // A missing Tourist_places array throws straight into the catch, before any field is
            // written.
            JSONArray point = new JSONObject(jsonStr).getJSONArray("Tourist_places");
            for (int i = 0; i < point.length(); i++) {
                JSONObject obj = point.getJSONObject(i);
                Latitude = obj.getString(latKey);
                Longitude = obj.getString(lngKey);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * params: the Places type and its label. Returns the nearby search answer, or null.
     */
    private class NearPlaces extends AsyncTask<String, Void, String> {
        String label;

        @Override
        protected String doInBackground(String... params) {
            // Kept on the task because onPostExecute receives only the result.
            label = params[1];
            // Example: Latitude "12.5", Longitude "76.1" and type T are sent as the GET query
            // location=12.5%2C76.1&rankby=distance&type=T. URLEncoder encodes the comma.
            return ServiceHandler.makeServiceCall("http://maps.googleapis.com/maps/api/place/nearbysearch/json",
                    ServiceHandler.GET, "location", Latitude + "," + Longitude, "rankby", "distance", "type", params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            parsejosnData(result, label);
        }
    }

    /**
     * Expects {"results":[{"name","vicinity","rating"}...]}, nearest first; rating may be absent.
     */
    private void parsejosnData(String result, String label) {
        // A missing answer becomes "{}", whose missing "results" throws into the catch and ends at
        // the "No Data Found" toast.
        if (result == null) {
            result = "{}";
        }
        // Cleared before parsing so the rows of the previous search disappear even when this one
        // fails.
        nearPlaceList.clear();
        nearPlaceText.clear();
        try {
            JSONArray results = new JSONObject(result).getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                JSONObject place = results.getJSONObject(i);
                // name is required and throws when absent, ending the loop; optString gives "" for
                // a missing vicinity or rating.
                nearPlaceList.add(new NearPlaceListUtility(place.getString("name"),
                        place.optString("vicinity"), place.optString("rating")));
                // One label per row keeps both lists the same length, as the adapter reads them by
                // the same index.
                nearPlaceText.add(label);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs on success and failure alike, so the cleared lists are always redrawn.
        nearAdapter.notifyDataSetChanged();
        dialog.dismiss();
        if (nearPlaceList.isEmpty()) {
            Toast.makeText(this, "No Data Found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.ButtonHome) {
            // The Home item opens StateActivity with "first_time" set to "false" and closes this
            // screen.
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
        // Shown here, while StateActivity hides the same item on its own screen.
        menu.findItem(R.id.ButtonHome).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }
}
