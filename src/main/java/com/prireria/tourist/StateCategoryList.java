/*
 * Builds one state's landing page: the state name passed in the intent, a banner, an ad, a search
 * box and four tiles for history, cities, place categories and festivals. onCreate wires the views
 * and starts BackGroundAsyncTask, which posts the state name to the state-data service off the UI
 * thread. Its result comes back to parsejosnData on the UI thread. That method stores the state
 * id, logo file and two colours in fields, paints the bar, page and tiles, loads the banner and
 * starts the tile animations. Tile clicks and the search box then open the next screens, handing
 * those fields on as extras.
 */
package com.prireria.tourist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.prireria.tourist.CityPlacesCategries.PlaceCategoryListActivity;
import com.prireria.tourist.FestivalCategories.IndiaFestivalListActivity;
import com.prireria.tourist.HistoryControllerList.FirstHistoryController;
import com.prireria.tourist.JSON.SateCategoryJSON;
import com.prireria.tourist.JSON.ServiceHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StateCategoryList extends AppCompatActivity implements SearchView.OnQueryTextListener{

    /**
     * stateName comes from the intent; stateID, logoImage and the dark and light colours
     * toolbarColor and textBackColor stay null until parsejosnData sets them from the reply.
     */
    String stateID, logoImage, toolbarColor, textBackColor, stateName;
    Toolbar toolbar;
    TextView stateTextView;
    LinearLayout categryLinearLayout, cityLinearLayout, festivalLinearLayout, historyLinearLayout, fullPageBackLinearLayout;
    TextView historyTextView, cityTextView, categoryTextView, festivalTextView;
    ImageView pageBannerImageView;
    AdView mAdView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statecategory);
        Intent intent = getIntent();
        stateName = intent.getStringExtra("StateName");
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar_icon);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Regular face for the four tile labels; the state name below gets the semi-bold face.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/OptimusPrinceps.ttf");

        mAdView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mAdView.loadAd(adRequest);

        fullPageBackLinearLayout = (LinearLayout) findViewById(R.id.linear_fullpage);
        stateTextView = (TextView) findViewById(R.id.textview_statename);
        Typeface typeface1 = Typeface.createFromAsset(getAssets(), "fonts/OptimusPrincepsSemiBold.ttf");
        stateTextView.setTypeface(typeface1);
        stateTextView.setText(stateName);

        historyLinearLayout = (LinearLayout) findViewById(R.id.linear_history);
        cityLinearLayout = (LinearLayout) findViewById(R.id.linear_cities);
        categryLinearLayout = (LinearLayout) findViewById(R.id.linear_categories);
        festivalLinearLayout = (LinearLayout) findViewById(R.id.linear_festival);

        pageBannerImageView = (ImageView) findViewById(R.id.imageview_statebanner);
        historyTextView = (TextView) findViewById(R.id.textview_history);
        cityTextView = (TextView) findViewById(R.id.textview_cities);
        categoryTextView = (TextView) findViewById(R.id.textview_categries);
        festivalTextView = (TextView) findViewById(R.id.textview_festival);
        historyTextView.setTypeface(typeface);
        cityTextView.setTypeface(typeface);
        categoryTextView.setTypeface(typeface);
        festivalTextView.setTypeface(typeface);

        // Only starts the background task and returns, so the click listeners below are attached
        // before any reply arrives.
        getWebServiceData();

        // Each listener reads the fields when tapped, so its extras carry the values parsejosnData
        // has set, or null if the reply has not yet been parsed. Extra keys are case-sensitive:
        // the light colour goes out as "textbackColor".
        cityLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StateCategoryList.this, CityNameActivity.class);
                intent.putExtra("StateName", stateName);
                intent.putExtra("toolbarColor", toolbarColor);
                intent.putExtra("textbackColor", textBackColor);
                startActivity(intent);
            }
        });

        historyLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StateCategoryList.this, FirstHistoryController.class);
                intent.putExtra("StateName", stateName);
                intent.putExtra("StateID", stateID);
                intent.putExtra("toolbarColor", toolbarColor);
                intent.putExtra("textbackColor", textBackColor);
                startActivity(intent);
            }
        });

        festivalLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StateCategoryList.this, IndiaFestivalListActivity.class);
                intent.putExtra("StateID", stateID);
                // The flag is sent as the string "true", not as a boolean extra.
                intent.putExtra("first_time", "true");
                intent.putExtra("toolbarColor", toolbarColor);
                intent.putExtra("textbackColor", textBackColor);
                startActivity(intent);
            }
        });

        categryLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StateCategoryList.this, PlaceCategoryListActivity.class);
                intent.putExtra("StateID", stateID);
                intent.putExtra("toolbarColor", toolbarColor);
                intent.putExtra("textbackColor", textBackColor);
                startActivity(intent);
            }
        });

    }

    /*
        Fetches the state data in the background and parses it when done.
     */
    public class BackGroundAsyncTask extends AsyncTask<Object, Void, String> {

        Context context;
        public OnTaskCompleted listener=null;

        public BackGroundAsyncTask(Context context)
        {
            this.context = context;

        }

        @Override
        protected String doInBackground(Object... params) {


            String jsonStr = "";
            synchronized (this)
            {
                // Creating service handler class instance
                SateCategoryJSON json = new SateCategoryJSON();

                // Posts stateName together with the shared StateActivity.Key to the state-data
                // address. The reply string is returned as is and handed to onPostExecute.
                jsonStr = json.makeServiceCall(Utility.StateCategoryActivityUrl, ServiceHandler.POST, stateName, StateActivity.Key);
            }

            return jsonStr;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // onPostExecute runs on the UI thread, so parsing can touch views and the action bar
            // directly.
            parsejosnData(result);
        }

    }

    public void getWebServiceData( ) {
        // A new task object is made on each call, since one AsyncTask instance can be executed
        // only once.
        new BackGroundAsyncTask(this).execute();
    }



    @Override
    public boolean onQueryTextSubmit(String query) {

        // An empty submit returns false, leaving it to SearchView's own handling; any other text
        // opens the results screen and is reported as handled.
        if ("".equals(query)){
            return false;
        }


        Intent intent = new Intent(StateCategoryList.this, SearchResultsActivity.class);
        intent.putExtra("SearchValue", query);
        startActivity(intent);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing alone does nothing; only a submit starts a search.
        return false;
    }

    private void parsejosnData(String jsonStr) {
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONArray jsonArray= jsonObj.getJSONArray("state");
            if (jsonArray != null)
            {
                // Every entry overwrites the same four fields, so the last entry wins: with two
                // states in the array, the second one's id and colours are used. An empty array
                // leaves them null, and the parseColor call below then throws into the catch.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c = jsonArray.getJSONObject(i);
                    stateID = c.getString("s_id");
                    logoImage = c.getString("s_logo");
                    toolbarColor= c.getString("s_dark");
                    textBackColor = c.getString("s_light");
                }
            }
            else
            {
                Log.d("Tourist: ", "null");
            }

            // parseColor needs a form such as "#RRGGBB" or "#AARRGGBB"; anything else throws and
            // lands in the catch.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(toolbarColor)));

            // The logo file name is appended to the same base address as Utility.IMG_URL; fit()
            // scales the image to the banner's measured size.
            Picasso.with(this).load("http://api.example/tourist/" + logoImage).fit().into(pageBannerImageView);
            fullPageBackLinearLayout.setBackgroundColor(Color.parseColor(textBackColor));

            // Tiles alternate light, dark, light, dark in the order history, cities, categories,
            // festivals, and the state name sits on the dark colour over a light page.
            historyLinearLayout.setBackgroundColor(Color.parseColor(textBackColor));
            cityLinearLayout.setBackgroundColor(Color.parseColor(toolbarColor));
            categryLinearLayout.setBackgroundColor(Color.parseColor(textBackColor));
            festivalLinearLayout.setBackgroundColor(Color.parseColor(toolbarColor));
            stateTextView.setBackgroundColor(Color.parseColor(toolbarColor));

            // Started only after the colours are applied, and skipped when parsing fails, because
            // the catch runs finish() instead.
            startAnnimation();
        } catch (Exception e) {
            // No answer, no state in it, or a colour that does not parse: the page closes, as its
            // tiles would hand the missing state and colours on.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * History and categories use annimation_first, while cities and festivals use
     * annimation_second, so alternate tiles enter differently. Each tile gets its own freshly
     * loaded Animation, and clearAnimation stops any one still running so a new call restarts it.
     */
    private void startAnnimation(){

        Animation animationHist = AnimationUtils.loadAnimation(this, R.anim.annimation_first);
        animationHist.reset();
        historyLinearLayout.clearAnimation();
        historyLinearLayout.startAnimation(animationHist);

        Animation animationCity = AnimationUtils.loadAnimation(this, R.anim.annimation_second);
        animationCity.reset();
        cityLinearLayout.clearAnimation();
        cityLinearLayout.startAnimation(animationCity);

        Animation animationCategory = AnimationUtils.loadAnimation(this, R.anim.annimation_first);
        animationCategory.reset();
        categryLinearLayout.clearAnimation();
        categryLinearLayout.startAnimation(animationCategory);

        Animation animationFest = AnimationUtils.loadAnimation(this, R.anim.annimation_second);
        animationFest.reset();
        festivalLinearLayout.clearAnimation();
        festivalLinearLayout.startAnimation(animationFest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The up arrow just closes this screen.
            case android.R.id.home:
                finish();
                return true;
            // Home opens StateActivity with first_time "false" and closes this screen; the break
            // then falls to the superclass call, whose result is returned.
            case R.id.ButtonHome:
                Intent homeIntent = new Intent(StateCategoryList.this, StateActivity.class);
                homeIntent.putExtra("first_time", "false");
                startActivity(homeIntent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // menu_main's home button is shown here; the search box is the menu's action view and
        // reports queries to this activity.
        menu.findItem(R.id.ButtonHome).setVisible(true);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        searchView.setQueryHint("Enter For Search");
        searchView.setOnQueryTextListener(this);

        return super.onCreateOptionsMenu(menu);
    }
}
