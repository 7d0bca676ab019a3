/*
 * Shows the places of one category within one state as a scrolling list. onCreate reads the state,
 * category, title and two colors from the launching intent, styles the toolbar and page with them,
 * may arm a full-screen ad, and binds an empty list to the adapter before calling
 * getCityPlacesServiceData. That method shows a blocking dialog and starts
 * BackGroundCategoryPlacesAsyncTask, which fetches the JSON off the UI thread and passes it to
 * parsejosnData on the UI thread. parsejosnData appends rows to the list the adapter holds,
 * refreshes the adapter and dismisses the dialog.
 */
package com.prireria.tourist.CityPlacesCategries;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.prireria.tourist.Adapter.PlaceAccToCategoryAdapter;
import com.prireria.tourist.JSON.PlaceJSON;
import com.prireria.tourist.Names.PlaceAccTOCategory_Utility;
import com.prireria.tourist.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategtoryPlacesListActivity extends AppCompatActivity
{
    /**
     * The same instance is handed to mAdapter, so rows added here appear once notifyDataSetChanged
     * runs; nothing in this class clears it, so each parse appends.
     */
    ArrayList<PlaceAccTOCategory_Utility> categoryPlaceListList=new ArrayList<>();
    Toolbar toolbar;
    String toolbarColor,toolsecondColor;
    /**
     * Overwritten in onCreate by the intent's "first_time" extra; only the value "true", in any
     * letter case, lets this visit count toward the interstitial.
     */
    String first_time="false";
    LinearLayout fullPageLinearLayout;
    AdView mAdView;
    InterstitialAd mInterstitialAd;
    RecyclerView mRecyclerView;
    PlaceAccToCategoryAdapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    String stateID,CategoryID,CategoryName;
    ProgressDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitycityname);

        stateID = getIntent().getStringExtra("stateId");
        CategoryID = getIntent().getStringExtra("categoryID");
        CategoryName = getIntent().getStringExtra("categoryname");
        toolbarColor = getIntent().getStringExtra("toolbarColor");
        toolsecondColor = getIntent().getStringExtra("toolsecondColor");


        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView toolbar_title = (TextView) findViewById(R.id.action_bar_title);
        toolbar_title.setText(CategoryName);
        // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for anything else, so the launching intent must carry valid
        // colors in both color extras.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(toolbarColor)));
        Typeface font  = Typeface.createFromAsset(getAssets(), "fonts/OptimusPrincepsSemiBold.ttf");
        toolbar_title.setTypeface(font);


        fullPageLinearLayout=(LinearLayout) findViewById(R.id.state);
        fullPageLinearLayout.setBackgroundColor(Color.parseColor(toolsecondColor));


        mAdView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("UA-XXXXXXXX-X").build();
        mAdView.loadAd(adRequest);


        first_time= getIntent().getStringExtra("first_time");

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(adRequest);

        // The interstitial is shown on every sixth counted visit: the count is read from the
        // "CheckFirstTime" preferences, tested, then stored plus one. Counts 0, 6 and 12 pass, so
        // the first, seventh and thirteenth visits arm the ad, while a stored 3 only becomes 4.
        // IndiaFestivalListActivity uses the same file and key, so visits to both screens share
        // one counter.
        if (first_time.equalsIgnoreCase("true"))
        {
            cityPlacesSharedPreferences=getSharedPreferences("CheckFirstTime", Context.MODE_PRIVATE);
            i = cityPlacesSharedPreferences.getInt("event", 0);
            if ((i % 6) == 0)
            {
                first_time= "false";
                // The ad is shown from this callback, only after it finishes loading; a failed
                // load shows nothing, but the visit has still been counted.
                mInterstitialAd.setAdListener(new AdListener()
                {
                    @Override
                    public void onAdLoaded()
                    {
                        showInterstitial();
                    }
                });
            }

            i=i+1;
            // commit writes synchronously before onCreate continues, so the next visit reads the
            // new count.
            cityPlacesSharedPreferences.edit().putInt("event", i).commit();
        }


        //RecyclerView
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // specify an adapter
        mAdapter = new PlaceAccToCategoryAdapter(this,categoryPlaceListList);
        mRecyclerView.setAdapter(mAdapter);

        // Runs after the adapter is set, because parsejosnData calls
        // mAdapter.notifyDataSetChanged.
        getCityPlacesServiceData();
    }


    private void showInterstitial()
    {
        // show is called only for a loaded ad; otherwise nothing happens and no retry is made
        // here.
        if (mInterstitialAd.isLoaded())
        {
            mInterstitialAd.show();
        }
    }
     /**
      * Used only by the interstitial gate in onCreate: i holds the count read from preferences and
      * then the incremented value written back.
      */
     SharedPreferences cityPlacesSharedPreferences;
    int i=0;

    /**
     * The non-cancelable dialog blocks the screen until parsejosnData dismisses it after adding
     * the rows, or after an answer that does not parse.
     */
    private void getCityPlacesServiceData()
    {
        //create progress dialog
        dialog = new ProgressDialog(CategtoryPlacesListActivity.this);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        new BackGroundCategoryPlacesAsyncTask(CategtoryPlacesListActivity.this).execute();
    }


    public class BackGroundCategoryPlacesAsyncTask extends AsyncTask<Object, Void, String>
    {
        Context context;
        public BackGroundCategoryPlacesAsyncTask(Context mcontext)
        {
            this.context=mcontext;
        }

        @Override
        protected String doInBackground(Object... voids)
        {
            synchronized (this)
            {
                // Runs on a worker thread; the returned string, which may be null, is handed
                // unchanged to onPostExecute on the UI thread.
                String data = new PlaceJSON().getCategoryPlacesService("category_data.php",stateID,CategoryID);
                return data;
            }
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);

            parsejosnData(result);

        }
    }


    private void parsejosnData(String result)
    {
        try
        {
            // No answer (null) is read as an empty one, which fails to parse like a malformed one.
            JSONObject jsonObject=new JSONObject(result == null ? "" : result);

            // getJSONArray throws JSONException when "categories" is absent or not an array, which
            // lands in the catch with no rows added.
            JSONArray categoryArray=jsonObject.getJSONArray("categories");

            if (categoryArray != null)
            {
                for (int i = 0;i < categoryArray.length(); i++)
                {
                    JSONObject getcityinfo = categoryArray.getJSONObject(i);

                    // Each getString throws on a missing key, ending the loop at that row; rows
                    // added before it stay in the list and are shown by the catch block's refresh.
                    // Example: if the third object lacks "img_path", two rows are shown.
                    String  catID		  = getcityinfo.getString("t_id");
                    String  catCityID     = getcityinfo.getString("cities");
                    String  CcatID        = getcityinfo.getString("c_id");
                    String  catcityName   = getcityinfo.getString("place_name");
                    String  catCitypicName= getcityinfo.getString("img_path");

                    // Each row also carries the two colors this screen was opened with.
                    PlaceAccTOCategory_Utility placeAccTOCategoryUtility=new PlaceAccTOCategory_Utility(catID,catCityID,CcatID,catcityName,catCitypicName,toolbarColor,toolsecondColor);
                    categoryPlaceListList.add(placeAccTOCategoryUtility);
                }
            }
            // The success path and the catch both refresh the adapter and dismiss the dialog, so a
            // parsed reply and an unparsable one both release the screen.
            mAdapter.notifyDataSetChanged();
            dialog.dismiss();

        }
        catch (JSONException e) {
            e.printStackTrace();
            mAdapter.notifyDataSetChanged();
            dialog.dismiss();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The up arrow closes this screen and returns to whichever activity started it.
                finish();
                return true;
        }
    return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // The home item of the shared menu is hidden, so only the up arrow is handled above.
        menu.findItem(R.id.ButtonHome).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // Redraws the rows from the current list each time the screen comes back to the
        // foreground.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy()
    {
        // A screen closed while the places load takes its dialog with it.
        dialog.dismiss();
        super.onDestroy();
    }
}
