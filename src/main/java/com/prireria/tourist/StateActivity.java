/*
 * Builds the toolbar, drawer, banner and state list, then posts the Firebase instance token from a
 * background task. The JSON answer sets the static Key and adds one StateName to stateList for
 * each entry of "state". The adapter draws from that same list. Drawer taps are told apart by row
 * title for login, logout and feedback. A non-empty submitted search goes to SearchResultsActivity
 * as "SearchValue".
 */
package com.prireria.tourist;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.prireria.tourist.Adapter.StateRecyclerViewAdapter;
import com.prireria.tourist.JSON.CityStateJSON;
import com.prireria.tourist.JSON.ServiceHandler;
import com.prireria.tourist.Names.StateName;
import com.prireria.tourist.NavigationDrawer.FragmentDrawer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher screen: the states as cards, the navigation drawer and the search box. Loading the
 * states registers this device with the service, which answers the key every later call sends.
 */
public class StateActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener,
        SearchView.OnQueryTextListener {

    /**
     * The service's key from the last load of the states.
     */
    public static String Key;
    Toolbar toolbar;
    FragmentDrawer drawerFragment;
    RecyclerView mRecyclerView;
    StateRecyclerViewAdapter mAdapter;
    /**
     * The adapter holds this same list. parsejosnData only appends to it and then notifies.
     */
    ArrayList<StateName> stateList = new ArrayList<>();
    ProgressDialog dialog;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbarTextView = (TextView) findViewById(R.id.action_bar_title);
        toolbarTextView.setText(R.string.app_name);
        toolbarTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/OptimusPrincepsSemiBold.ttf"));

        drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // Binds the drawer to the layout and toolbar; the listener routes its row taps to
        // onDrawerItemSelected.
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        drawerFragment.setDrawerListener(this);

        mAdView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mAdView.loadAd(adRequest);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new StateRecyclerViewAdapter(stateList, this);
        mRecyclerView.setAdapter(mAdapter);

        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        // Shown before the task starts and dismissed first thing in parsejosnData.
        dialog.show();
        new BackGroundAsyncTask().execute();
    }

    /**
     * Sends this install's id to the service, which answers the states and the key.
     */
    public class BackGroundAsyncTask extends AsyncTask<Object, Void, String> {

        @Override
        protected String doInBackground(Object... params) {
            synchronized (this) {
                CityStateJSON cityStateJSON = new CityStateJSON();
                // getToken can return null while Firebase has no token yet; ServiceHandler then
                // leaves reg_id out of the form.
                return cityStateJSON.getCredentialService(Utility.StateActivityUrl, ServiceHandler.POST,
                        FirebaseInstanceId.getInstance().getToken());
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            parsejosnData(result);
        }
    }

    private void parsejosnData(String jsonStr) {
        // Dismissed before any check so every outcome, the null answer included, closes it.
        dialog.dismiss();
        if (jsonStr == null) {
            Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Key is read before the states. A missing "key" throws before any state is added. A
            // bad state entry later on still leaves Key set.
            Key = jsonObj.getString("key");
            // Example: {"key":"K","state":[{"s_name":"N","s_img":"I","s_dark":"D","s_light":"L"}]}
            // sets Key to "K" and adds StateName("N","I","D","L").
            JSONArray jsonArray = jsonObj.getJSONArray("state");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject c = jsonArray.getJSONObject(i);
                // All four fields are required; a missing one throws at that entry and ends the
                // loop.
                stateList.add(new StateName(c.getString("s_name"), c.getString("s_img"),
                        c.getString("s_dark"), c.getString("s_light")));
            }
            // One notify after the loop redraws all added states at once.
            mAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            Log.d("Tourist: ", "no states in the answer");
            e.printStackTrace();
        }
    }

    /**
     * The rows are the titles of R.array.drawer_withoutlogin_list or drawer_withlogin_list, so the
     * tapped row is told by its title.
     */
    @Override
    public void onDrawerItemSelected(View view, int position) {
        // position indexes the drawer's static data list, which holds the rows currently shown.
        String title = FragmentDrawer.data.get(position).getTitle();
        // Titles are compared ignoring case; a row with any other title does nothing here.
        if (title.equalsIgnoreCase("Login")) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("loginfrom", "drawer");
            startActivity(intent);
        } else if (title.equalsIgnoreCase("Logout")) {
            SharedPreferences preferences = getSharedPreferences("Credentials", MODE_PRIVATE);
            // Removes the two keys LoginActivity writes. commit is synchronous, so the drawer's
            // rebuild below already sees them gone.
            preferences.edit().remove("userid").remove("fullname").commit();
            drawerFragment.googlePlusLogOut();
            // onResume is where the drawer rebuilds its rows and greeting from the preferences.
            drawerFragment.onResume();
        } else if (title.equalsIgnoreCase("Feedback")) {
            startActivity(new Intent(this, AppFeedbackActivity.class));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // This is the home screen, so its Home item is hidden.
        menu.findItem(R.id.ButtonHome).setVisible(false);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // MenuItemCompat returns the SearchView set as the search item's action view in menu_main.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint("Enter For Search");
        searchView.setOnQueryTextListener(this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // An empty query is ignored; returning false leaves it to the SearchView's default
        // handling. A query of only spaces is not empty and is still sent.
        if ("".equals(query)) {
            return false;
        }
        Intent intent = new Intent(StateActivity.this, SearchResultsActivity.class);
        intent.putExtra("SearchValue", query);
        startActivity(intent);
        // true tells the SearchView the submit was handled.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing alone does nothing; only a submit starts a search.
        return false;
    }
}
