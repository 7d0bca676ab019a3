/*
 * Loads and lists the tourist places of the city named in the launching intent. onCreate reads the
 * extras, paints the toolbar and page in the caller's colours, loads a banner and an interstitial,
 * and counts the visit in shared preferences. It then binds an empty adapter to placeList before
 * starting BackGroundAsyncTask. The task's answer reaches parsejosnData on the main thread, which
 * sets the static id, appends the places to that same list and refreshes the adapter. Because id
 * and cityName are static, they hold the values of the city opened last.
 */
package com.prireria.tourist;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.prireria.tourist.Adapter.CityPlaceDetailViewAdapter;
import com.prireria.tourist.JSON.SateCategoryJSON;
import com.prireria.tourist.JSON.ServiceHandler;
import com.prireria.tourist.Names.PlacesCardView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The places of one city as cards, each with info, near places, direction, map and the two rating
 * actions. Visits are counted like the other list screens, for the interstitial on every sixth.
 */
public class CityDetailActivity extends AppCompatActivity {

    /**
     * The open city's id and name. The place adapters read them when a card's action needs the
     * city.
     */
    public static String id, cityName;
    /**
     * Extras from the caller; the two colours are strings for Color.parseColor and are also handed
     * to every place card.
     */
    String authKey, toolbarColor, textBackColor;
    /**
     * Overwritten in onCreate by the first_time extra; "true" means the visit is counted.
     */
    String first_time = "false";
    Toolbar toolbar;
    LinearLayout fullPageLinearLayout;
    AdView mAdView;
    InterstitialAd mInterstitialAd;
    SharedPreferences cityPlacesSharedPreferences;
    /**
     * The visit count read from preferences and written back raised by one.
     */
    int i = 0;
    RecyclerView mRecyclerView;
    CityPlaceDetailViewAdapter mAdapter;
    /**
     * Filled only by parsejosnData. The adapter holds this same list, so adding to it and
     * notifying is enough to show the places.
     */
    ArrayList<PlacesCardView> placeList = new ArrayList<>();
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitycityname);

        cityName = getIntent().getStringExtra("cityName");
        authKey = getIntent().getStringExtra("AuthKey");
        toolbarColor = getIntent().getStringExtra("toolbarcolor");
        textBackColor = getIntent().getStringExtra("textback");

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbar_title = (TextView) findViewById(R.id.action_bar_title);
        toolbar_title.setText(cityName);
        toolbar_title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/OptimusPrincepsSemiBold.ttf"));
        // toolbarColor must be a colour string Color.parseColor accepts, as must textBackColor
        // below.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(toolbarColor)));

        fullPageLinearLayout = (LinearLayout) findViewById(R.id.state);
        fullPageLinearLayout.setBackgroundColor(Color.parseColor(textBackColor));

        mAdView = (AdView) findViewById(R.id.ad_view);
        // One request serves both the banner and the interstitial.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("UA-XXXXXXXX-X").build();
        mAdView.loadAd(adRequest);

        first_time = getIntent().getStringExtra("first_time");

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(adRequest);

        // The same "event" count in "CheckFirstTime" as the category and festival lists: an ad is
        // asked for when the stored count is a multiple of 6, and the count is raised either way.
        if (first_time.equalsIgnoreCase("true")) {
            cityPlacesSharedPreferences = getSharedPreferences("CheckFirstTime", Context.MODE_PRIVATE);
            i = cityPlacesSharedPreferences.getInt("event", 0);
            // Example: a stored count of 0 asks for the ad and stores 1; counts 1 to 5 are only
            // raised; a count of 6 asks again and stores 7.
            if ((i % 6) == 0) {
                first_time = "false";
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    }
                });
            }
            i = i + 1;
            // commit writes synchronously, so the raised count is stored before onCreate goes on.
            cityPlacesSharedPreferences.edit().putInt("event", i).commit();
        }

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CityPlaceDetailViewAdapter(placeList, this);
        mRecyclerView.setAdapter(mAdapter);

        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        // Dismissed in parsejosnData on every path.
        dialog.show();
        new BackGroundAsyncTask().execute();
    }

    /**
     * Fetches the city's places with the service's key.
     */
    public class BackGroundAsyncTask extends AsyncTask<Object, Void, String> {

        @Override
        protected String doInBackground(Object... params) {
            synchronized (this) {
                SateCategoryJSON json = new SateCategoryJSON();
                // The city is sent by name with the key from the intent; the answer string,
                // possibly null, goes to onPostExecute.
                return json.makeServiceCall(Utility.CityDetailActivityUrl, ServiceHandler.POST, cityName, authKey);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            parsejosnData(result);
        }
    }

    /**
     * Expects {"t_id": the city's id, "Tourist_places": [...]}, each place with c_id, place_name,
     * img_path and total_rating.
     */
    private void parsejosnData(String jsonStr) {
        dialog.dismiss();
        if (jsonStr == null) {
            Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Set before the places are read; a missing t_id goes straight to the catch and the
            // list stays empty.
            id = jsonObject.getString("t_id");
            JSONArray placeArray = jsonObject.getJSONArray("Tourist_places");
            // Places are appended, not replaced; the list is fetched once per onCreate.
            for (int i = 0; i < placeArray.length(); i++) {
                JSONObject c = placeArray.getJSONObject(i);
                // Each card gets the screen's two colours alongside its own fields.
                placeList.add(new PlacesCardView(c.getString("c_id"), c.getString("place_name"),
                        c.getString("img_path"), c.getString("total_rating"), toolbarColor, textBackColor));
            }
            mAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            // The service's failure answer has no places.
            Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cards read the signed-in user when they are bound, so they are bound again when the
        // user comes back from LoginActivity.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            // FLAG_ACTIVITY_CLEAR_TOP removes the screens above an existing StateActivity in the
            // task, and first_time "false" is passed to it; this case then falls through to
            // super's result.
            case R.id.ButtonHome:
                Intent homeIntent = new Intent(this, StateActivity.class);
                homeIntent.putExtra("first_time", "false");
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // Home is shown on this screen, and onOptionsItemSelected handles it.
        menu.findItem(R.id.ButtonHome).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }
}
