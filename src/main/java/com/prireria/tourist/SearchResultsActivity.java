/*
 * Runs a text search and lists the matches: onCreate reads the "SearchValue" extra, shows a
 * progress dialog and starts GetInfoOnSearch. The task posts the text, parses the "Tourist_places"
 * array and turns each entry whose "key" is "state", "city" or "place" into a SearchNameCardView,
 * using different JSON field names for each kind and skipping any other key. onPostExecute then
 * shows the list through SearchRecyclerViewAdapter, or a "No Data Found" toast when it is empty,
 * and dismisses the dialog in both cases.
 */
package com.prireria.tourist;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.prireria.tourist.Adapter.SearchRecyclerViewAdapter;
import com.prireria.tourist.JSON.CityStateJSON;
import com.prireria.tourist.JSON.ServiceHandler;
import com.prireria.tourist.Names.SearchNameCardView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultsActivity extends AppCompatActivity {
    JSONObject jsonObj;
   /**
    * These are scratch fields that are overwritten for every parsed entry; each card receives
    * their values at the moment it is built.
    */
   String Search, SearchId, SearchName, SearchImage, SearchKey,SearchCityID,searchtatalRating,searchToolColor,searchToolSecondColor;
    Toolbar toolbar;
    AdView mAdView;
    ProgressDialog dialog;
    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * The list is filled on the background thread and read only in onPostExecute, which runs after
     * doInBackground has returned.
     */
    ArrayList searchList = new ArrayList();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchresult);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbarTextView = (TextView) findViewById(R.id.action_bar_title);
        toolbarTextView.setText("Search Result");
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/OptimusPrincepsSemiBold.ttf");
        toolbarTextView.setTypeface(myTypeface);
        //ads
        mAdView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID")
                .addTestDevice("YOUR_TRACKING_ID").build();
        mAdView.loadAd(adRequest);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        Search = getIntent().getStringExtra("SearchValue");
        // Recyclerview code
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // setHasFixedSize lets the RecyclerView skip relayout of itself when adapter contents
        // change, on the assumption that its size does not depend on them.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // As in the search text read above, a null extra is passed on unchanged as args[0].
        new GetInfoOnSearch().execute(Search);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up finishes; ButtonHome opens StateActivity with "first_time" set to "false", finishes,
        // and falls through to the superclass's return value.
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
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_home, menu);
        MenuItem item2 = menu.findItem(R.id.ButtonHome);
        // ButtonHome is made visible in menu_home so the home case above can be chosen.
        item2.setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    public class GetInfoOnSearch extends AsyncTask<String, Void, Void> {
        GetInfoOnSearch() {}
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(String... args) {
            Search = (args[0]);
            CityStateJSON jsonclass = new CityStateJSON();
            // A null reply skips parsing, leaving searchList empty.
            String jsonStr = jsonclass.makeServiceCall1(Utility.SearchResultsActivityUrl, ServiceHandler.POST, Search);

            if (jsonStr != null) {
                try {
                    jsonObj = new JSONObject(jsonStr);
                    // Getting JSON Array node
                    JSONArray places = jsonObj.getJSONArray("Tourist_places");
                    Log.d("Tourist place Array", "place Array");
                    Log.d("Array length", String.valueOf(places.length()));
                    Log.d("len", "get array length");
                    // getString throws JSONException when a field is missing, which ends the loop;
                    // cards already added are kept and still shown.
                    for (int i = 0; i < places.length(); i++) {
                        JSONObject c = places.getJSONObject(i);
                        String key = c.getString("key");
                        // State entries use s_id, s_name and s_img and pass an empty city id.
                        if (key.equals("state")) {
                            SearchId = c.getString("s_id");
                            SearchName = c.getString("s_name");
                            SearchImage = c.getString("s_img");
                            SearchKey = c.getString("key");
                            searchtatalRating = c.getString("total_rating");
                            searchToolColor = c.getString("s_dark");
                            searchToolSecondColor = c.getString("s_light");
                            SearchNameCardView locationcard = new SearchNameCardView(SearchId, SearchName, SearchImage, SearchKey,"",searchtatalRating,searchToolColor,searchToolSecondColor);
                            searchList.add(locationcard);
                        }else if (key.equals("city")) {
                            SearchId = c.getString("t_id");
                            SearchName = c.getString("cities");
                            SearchImage = c.getString("img");
                            SearchKey = c.getString("key");
                            searchtatalRating = c.getString("total_rating");
                            searchToolColor = c.getString("s_dark");
                            searchToolSecondColor = c.getString("s_light");
                            SearchNameCardView locationcard = new SearchNameCardView(SearchId, SearchName, SearchImage, SearchKey,"",searchtatalRating,searchToolColor,searchToolSecondColor);
                            searchList.add(locationcard);
                        } else if(key.equals("place")){
                            SearchId = c.getString("t_id");
                            SearchName = c.getString("place_name");
                            SearchImage = c.getString("img_path");
                            SearchCityID = c.getString("c_id");
                            SearchKey = c.getString("key");
                            searchtatalRating = c.getString("total_rating");
                            searchToolColor = c.getString("s_dark");
                            searchToolSecondColor = c.getString("s_light");
                            SearchNameCardView locationcard = new SearchNameCardView(SearchId, SearchName, SearchImage,SearchKey,SearchCityID,searchtatalRating,searchToolColor,searchToolSecondColor);
                            searchList.add(locationcard);
                        }
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // the empty list is reported to the user in onPostExecute
                Log.e("JSON Data", "Didn't receive any data from server!");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The adapter is only created when at least one card was parsed.
            if(searchList.size() > 0) {
                mAdapter = new SearchRecyclerViewAdapter(SearchResultsActivity.this, searchList);
                mRecyclerView.setAdapter(mAdapter);
            }else {
                Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
            }
            // The dialog shown in onCreate is dismissed here whether or not results were found.
            dialog.dismiss();
        }

    }
}
