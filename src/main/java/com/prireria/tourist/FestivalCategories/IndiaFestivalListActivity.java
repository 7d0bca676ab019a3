/*
 * Lists the festivals of one state. onCreate reads the state id and two colors from the intent,
 * styles the toolbar and page, may arm the every-sixth-visit interstitial, shows a blocking
 * dialog, binds an empty list to the adapter and starts getFestivalData. The task requests the
 * list by POST and turns each entry of the "festivals" array into a FastivalList_Utility that
 * carries both colors, adding it to the list the adapter holds. onPostExecute then refreshes the
 * adapter and dismisses the dialog on the UI thread.
 */
package com.prireria.tourist.FestivalCategories;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.prireria.tourist.Adapter.FestivalListAdapter;
import com.prireria.tourist.JSON.PlaceInfoJSON;
import com.prireria.tourist.JSON.ServiceHandler;
import com.prireria.tourist.Names.FastivalList_Utility;
import com.prireria.tourist.R;
import com.prireria.tourist.StateActivity;
import com.prireria.tourist.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndiaFestivalListActivity extends AppCompatActivity
{
    Toolbar toolbar;
    LinearLayout festivalListLinearLayout;
    InterstitialAd mInterstitialAd;
    ProgressDialog dialog;
    SharedPreferences cityPlacesSharedPreferences;
    RecyclerView mRecyclerView;
    FestivalListAdapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    AdView mAdView;
    /**
     * Set on the worker thread to the parsed response object.
     */
    JSONObject jsonObj;
    String toolBackColor,toolbarColor, stateID;
    /**
     * The same instance is given to mAdapter, so entries added by the task appear once
     * onPostExecute calls notifyDataSetChanged; nothing in this class clears it.
     */
    ArrayList<FastivalList_Utility> fastivalListArrayList=new ArrayList<>();

    String first_time="false";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitycityname);

        stateID= getIntent().getStringExtra("StateID");
        toolbarColor = getIntent().getStringExtra("toolbarColor");

       // The "textbackColor" extra fills the page background and is passed to every entry as its
       // second color.
       toolBackColor  = getIntent().getStringExtra("textbackColor");

        toolbar  = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView  toolbar_title = (TextView) findViewById(R.id.action_bar_title);
        toolbar_title.setText("Festival List");

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(toolbarColor)));
        Typeface font  = Typeface.createFromAsset(getAssets(), "fonts/OptimusPrincepsSemiBold.ttf");
        toolbar_title.setTypeface(font);

        mAdView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("UA-XXXXXXXX-X").build();
        mAdView.loadAd(adRequest);

        first_time= getIntent().getStringExtra("first_time");

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(adRequest);

        // The same gate as in the category list, sharing the "CheckFirstTime" file and "event"
        // key: counts 0, 6 and 12 arm the ad, and every counted visit adds one. Example: a stored
        // 5 skips the ad and stores 6, so the next counted visit to either screen shows it.
        if (first_time.equalsIgnoreCase("true")) {
            cityPlacesSharedPreferences=getSharedPreferences("CheckFirstTime", Context.MODE_PRIVATE);
            i = cityPlacesSharedPreferences.getInt("event", 0);
            if ((i % 6) == 0) {
                first_time= "false";
                // The ad is shown from this callback, only once it has finished loading.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        showInterstitial();
                    }

                });
            }

            i=i+1;

            // commit stores the new count synchronously before the screen goes on to load.
            cityPlacesSharedPreferences.edit().putInt("event", i).commit();

        }


        //create progress dialog
        dialog = new ProgressDialog(IndiaFestivalListActivity.this);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        festivalListLinearLayout=(LinearLayout)findViewById(R.id.liear_viewrating);
        festivalListLinearLayout.setBackgroundColor(Color.parseColor(toolBackColor));



        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // specify an adapter
        mAdapter = new FestivalListAdapter(this,fastivalListArrayList);
        mRecyclerView.setAdapter(mAdapter);
        // Started last, so the adapter and the dialog already exist when onPostExecute uses them.
        new getFestivalData().execute();

    }
    private void showInterstitial()
    {
        if (mInterstitialAd.isLoaded())
        {
            mInterstitialAd.show();
        }
    }

    private class getFestivalData extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... params)
        {
            PlaceInfoJSON newFastivalListJSONParse=new PlaceInfoJSON();
            // Runs on the worker thread; a null reply takes the else branch, which shows a "No
            // Data Found" toast and logs the miss.
            String jsonStr =  newFastivalListJSONParse.viewFestivalListService(Utility.FestivalListActivityUrl,ServiceHandler.POST,stateID);
            if (jsonStr != null)
            {
                try
                {
                    jsonObj = new JSONObject(jsonStr);
                    // A missing "festivals" key makes getJSONArray throw, and the catch only logs
                    // it; the list stays empty and onPostExecute still dismisses the dialog.
                    JSONArray fastivalsListArray= jsonObj.getJSONArray("festivals");

                    if (fastivalsListArray != null)
                    {
                        for (int i = 0;i < fastivalsListArray.length(); i++)
                        {
                            JSONObject getfastival = fastivalsListArray.getJSONObject(i);

                            // Each getString throws on a missing key, which stops the loop;
                            // entries parsed before that stay in the list. Example: if the fourth
                            // object lacks "image", three festivals are listed.
                            String  fastivalID= getfastival.getString("id");
                            String	fastivalName	= getfastival.getString("name");
                            String	fastivalHistory	= getfastival.getString("history");
                            String	fastivalDetail	= getfastival.getString("data");
                            String  fastivalImage=getfastival.getString("image");

                            // Each entry carries this screen's toolbar color and page color along
                            // with its own fields.
                            FastivalList_Utility fastivalList_utility= new FastivalList_Utility(fastivalID,fastivalName,fastivalHistory,fastivalDetail,fastivalImage,toolbarColor,toolBackColor);
                            fastivalListArrayList.add(fastivalList_utility);
                        }
                    } else {
                        // toasts must be shown on the UI thread
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "No More data Found", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (final JSONException e) {
                    Log.d("catch","in the catch");
                    e.printStackTrace();
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "No Data Found",Toast.LENGTH_SHORT).show();
                    }
                });

                Log.e("JSON Data", "Didn't receive any data from server!");
            }

            // The task returns no value; results reach the screen only through the shared list.
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            // Runs on the UI thread once doInBackground returns, so the dialog is dismissed
            // whether data arrived, was absent or failed to parse.
            mAdapter.notifyDataSetChanged();
            dialog.dismiss();

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
            // Opens StateActivity with "first_time" set to "false" and finishes this screen; after
            // break the superclass also handles the item.
            case R.id.ButtonHome:
                Intent startNewActivityOpen = new Intent(IndiaFestivalListActivity.this, StateActivity.class);
                startNewActivityOpen.putExtra("first_time", "false");
                startActivity(startNewActivityOpen);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // The home item is hidden, so the up arrow is the visible way back.
        menu.findItem(R.id.ButtonHome).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Visit count for the interstitial gate: read from preferences in onCreate, then stored plus
     * one.
     */
    int i=0;
}
