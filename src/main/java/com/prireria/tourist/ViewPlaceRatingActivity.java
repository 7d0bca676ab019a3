/*
 * Lists the user ratings of one place. onCreate reads the place name and id, city id and two
 * colours from the intent and the user id from the "Credentials" preferences. It then colours the
 * screen, shows a progress dialog that cannot be cancelled, and binds a RecyclerView to
 * userratingList through RatingViewAdapter. Last it starts viewRating, which posts the user, city
 * and place ids to the rating service off the UI thread and turns each entry of
 * "Tourist_PlaceRating" into a RatingViewUtility row. On the UI thread the rows are appended to
 * the shared list, the adapter is told, and the dialog is dismissed.
 */
package com.prireria.tourist;

import android.app.ProgressDialog;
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
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.prireria.tourist.Adapter.RatingViewAdapter;
import com.prireria.tourist.JSON.ServiceHandler;
import com.prireria.tourist.JSON.ViewRatingJSON;
import com.prireria.tourist.Names.RatingViewUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewPlaceRatingActivity extends AppCompatActivity {

    ProgressDialog dialog;
    AdView mAdView;
    /**
     * All of these but userID come from the intent extras; the background task reads userID,
     * CityID and placeid, so they are set before it starts.
     */
    String placeName, placeid, CityID, secondToolbarColor, toolbarcolor, userID;
    Toolbar toolbar;
    JSONObject jsonObj;
    LinearLayout viewRatingLinearLayout;
    RecyclerView mRecyclerView;
    RatingViewAdapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * The list given to the adapter in onCreate; it stays empty until onPostExecute appends the
     * loaded rows, and is changed only on the UI thread.
     */
    ArrayList<RatingViewUtility> userratingList = new ArrayList<RatingViewUtility>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitycityname); // layout XML
        Intent ratingIntent = getIntent();
        placeName = ratingIntent.getStringExtra("placeName");
        placeid = ratingIntent.getStringExtra("placeID");
        CityID = ratingIntent.getStringExtra("cityID");
        toolbarcolor = ratingIntent.getStringExtra("toolbarColor");
        secondToolbarColor= ratingIntent.getStringExtra("toolsecondColor");
        viewRatingLinearLayout = (LinearLayout) findViewById(R.id.liear_viewrating);
        // secondToolbarColor and toolbarcolor must be colour strings parseColor accepts, such as
        // "#RRGGBB"; a missing or malformed extra throws here in onCreate.
        viewRatingLinearLayout.setBackgroundColor(Color.parseColor(secondToolbarColor));
        toolbar = (Toolbar) findViewById(R.id.tool_bar); // Attaching the layout to the toolbar object
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tv = (TextView)findViewById(R.id.action_bar_title);
        tv.setText(placeName + " Rating List");
        // Applying the font to the tetView
        tv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/OptimusPrincepsSemiBold.ttf"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(toolbarcolor)));
        mAdView = (AdView)findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mAdView.loadAd(adRequest);


        //User Credential data getting from Sharedpreferences
        SharedPreferences LoginPrefs = getSharedPreferences("Credentials", MODE_PRIVATE);

        if (LoginPrefs != null) {
            // With no stored login, userid defaults to the empty string, which is still posted.
            userID = LoginPrefs.getString("userid", "");
        }


        // Shown before the task starts and not cancellable, so the user waits until onPostExecute
        // or onDestroy dismisses it.
        dialog = new ProgressDialog(ViewPlaceRatingActivity.this);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        mRecyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        mRecyclerView.setBackgroundColor(Color.parseColor(secondToolbarColor));
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // specify an adapter
        mAdapter = new RatingViewAdapter(this, userratingList);
        mRecyclerView.setAdapter(mAdapter);

        // Started last, once the adapter and dialog exist, since onPostExecute uses both.
        new viewRating().execute();
    }

    /*
          Loads the place ratings in the background and fills the list.
       */

    private class viewRating extends AsyncTask<Void, Void, Void> {
        // Filled in the background and handed to the adapter's list on the UI thread.
        ArrayList<RatingViewUtility> rows = new ArrayList<RatingViewUtility>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            ViewRatingJSON jsonParser = new ViewRatingJSON();

            // Getting JSON from URL
            String json = jsonParser.makeviewRatingService(Utility.ViewPlaceRatingActivityUrl, ServiceHandler.POST, userID, CityID, placeid);

            if (json != null) {
                try {
                    jsonObj = new JSONObject(json);
                    // Getting JSON Array node
                    JSONArray jsonArray = jsonObj.optJSONArray("Tourist_PlaceRating");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject c = jsonArray.getJSONObject(i);
                            // getString throws if a key is missing, and the catch then keeps the
                            // rows built so far: if the third entry lacks "rating_date", the first
                            // two are still shown.
                            String user_name = c.getString("user_name");
                            String rating_date = c.getString("rating_date");
                            String user_rating = c.getString("user_rating");
                            String rating_review_desc = c.getString("rating_review_desc");

                            // Each row also carries the two screen colours alongside its four text
                            // values.
                            RatingViewUtility ratingViewMember = new RatingViewUtility( user_name, rating_date, user_rating, rating_review_desc,
                                    toolbarcolor, secondToolbarColor);
                            rows.add(ratingViewMember);
                        }
                    }
                    else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "No More data Found", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e1) {

                    // Malformed JSON is only logged; onPostExecute still runs and shows whatever
                    // rows were built.
                    Log.d("catch", "in the catch");

                    e1.printStackTrace();
                }

            }

            else {
                // Toasts must be shown on the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                    }
                });
                Log.e("JSON Data", "Didn't receive any data from server!");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Runs on the UI thread after doInBackground returns, including when no data or bad
            // JSON came back, so the dialog is dismissed even when the list stays empty.
            userratingList.addAll(rows);
            mAdapter.notifyDataSetChanged();

            dialog.dismiss();

        }
    }

    @Override
    protected void onDestroy() {
        // A screen closed or turned while the ratings load takes its dialog with it.
        dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // The home button from menu_home is hidden on this screen, leaving only the up arrow.
        menu.findItem(R.id.ButtonHome).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow closes this screen and returns true; other items go to the superclass.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
