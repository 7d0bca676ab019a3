/*
 * Lists the place categories of the state given by the StateID extra. onCreate stores that id in
 * the static stateID, paints the toolbar and page in the passed colours and loads a banner. It
 * then binds PlaceCategoryAdapter to the empty placeCategoryList and starts
 * BackGroundCategoryAsyncTask behind a blocking dialog. The task's answer reaches parsejosnData on
 * the main thread, which closes the dialog, appends one item per category and refreshes the
 * adapter.
 */
package com.prireria.tourist.CityPlacesCategries;

import android.app.ProgressDialog;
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
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.prireria.tourist.Adapter.PlaceCategoryAdapter;
import com.prireria.tourist.JSON.PlaceJSON;
import com.prireria.tourist.Names.PlaceCategory_Utility;
import com.prireria.tourist.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the place categories of one state. A tap opens CategtoryPlacesListActivity for that
 * category.
 */
public class PlaceCategoryListActivity extends AppCompatActivity
{
    /**
     * The open state's id. PlaceCategoryAdapter reads it when a category is tapped.
     */
    public static String stateID;
    /**
     * Shared with the adapter; it stays empty until the answer is parsed.
     */
    ArrayList<PlaceCategory_Utility> placeCategoryList = new ArrayList<>();
    Toolbar toolbar;
    String toolbarColor, textbackColor;
    LinearLayout fullPageLinearLayout;
    AdView mAdView;
    RecyclerView mRecyclerView;
    PlaceCategoryAdapter mAdapter;
    ProgressDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitycityname);

        // Static, so it holds the state of the screen opened last.
        stateID = getIntent().getStringExtra("StateID");
        toolbarColor = getIntent().getStringExtra("toolbarColor");
        textbackColor = getIntent().getStringExtra("textbackColor");

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbar_title = (TextView) findViewById(R.id.action_bar_title);
        toolbar_title.setText("Place Categories");
        toolbar_title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/OptimusPrincepsSemiBold.ttf"));
        // toolbarColor and textbackColor must be colour strings Color.parseColor accepts.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(toolbarColor)));

        fullPageLinearLayout = (LinearLayout) findViewById(R.id.state);
        fullPageLinearLayout.setBackgroundColor(Color.parseColor(textbackColor));

        mAdView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("UA-XXXXXXXX-X").build();
        mAdView.loadAd(adRequest);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps this list, so later additions show after notifyDataSetChanged.
        mAdapter = new PlaceCategoryAdapter(this, placeCategoryList);
        mRecyclerView.setAdapter(mAdapter);

        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        // Not cancelable; parsejosnData dismisses it.
        dialog.show();
        new BackGroundCategoryAsyncTask().execute();
    }

    public class BackGroundCategoryAsyncTask extends AsyncTask<Object, Void, String>
    {
        @Override
        protected String doInBackground(Object... params)
        {
            synchronized (this)
            {
                // No category: the service answers the state's categories.
                return new PlaceJSON().getCategoryPlacesService("category_data.php", stateID, null);
            }
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            parsejosnData(result);
        }
    }

    /**
     * Expects {"categories": [...]}, each with cat_id, cat_name and cat_img (a full image URL).
     */
    private void parsejosnData(String result)
    {
        // Dismissed before any check, so both the null and parse-failure paths close it.
        dialog.dismiss();
        if (result == null)
        {
            Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
            return;
        }
        try
        {
            // A missing categories key or an answer that is not a JSON object throws
            // JSONException.
            JSONArray categoryArray = new JSONObject(result).getJSONArray("categories");
            for (int i = 0; i < categoryArray.length(); i++)
            {
                JSONObject category = categoryArray.getJSONObject(i);
                // Each category carries the screen's two colours next to its id, name and image
                // URL.
                placeCategoryList.add(new PlaceCategory_Utility(category.getString("cat_id"), category.getString("cat_name"),
                        category.getString("cat_img"), toolbarColor, textbackColor));
            }
            mAdapter.notifyDataSetChanged();
        }
        catch (JSONException e)
        {
            // Unlike the null case, a parse failure shows no Toast. Rows added before the failure
            // stay in the list, but the adapter is not notified.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the up arrow is handled, since Home is hidden on this screen.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        menu.findItem(R.id.ButtonHome).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }
}
