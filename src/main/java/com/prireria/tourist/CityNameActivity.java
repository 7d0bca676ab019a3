/*
 * Lists the cities of one state in a two-column grid, fetched from a web service in pages of
 * totalRecords entries. onCreate sets up the toolbar, ad, progress dialog and adapter, then asks
 * for the first page. Each later page is asked for by the adapter's load-more callback.
 * BackGroundAsyncTask makes the request off the UI thread and hands the response to parsejosnData,
 * which appends the cities, moves startIndex forward and downloads a background image on a
 * separate thread. The citys list is shared by the activity and the adapter, so each change to it
 * is followed by a notify call.
 */
package com.prireria.tourist;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.prireria.tourist.Adapter.CityRecyclerViewAdapter;
import com.prireria.tourist.JSON.CityStateJSON;
import com.prireria.tourist.JSON.ServiceHandler;
import com.prireria.tourist.Names.CityNameCardView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the search box's listener, so a submitted query opens SearchResultsActivity.
 */
public class CityNameActivity extends AppCompatActivity implements SearchView.OnQueryTextListener
{
    Toolbar toolbar;
    /**
     * Raw list of CityNameCardView entries shown by the adapter. While a further page loads, its
     * last entry is a null placeholder.
     */
    ArrayList citys = new ArrayList();
    ProgressDialog dialog;
    String stateName,toolbarColor,Cityimage;
    public static String textBackColor;
    LinearLayout backgroundCity;

    RecyclerView.LayoutManager mLayoutManager;

    protected Handler handler;

    /**
     * Count of cities received so far. It is both the offset sent with the next request and the
     * position where the next city is inserted.
     */
    int startIndex;
    /**
     * Page size sent with every request.
     */
    int totalRecords=5;
    /**
     * Static, so it is shared by all instances; written by the download thread in parsejosnData
     * and read by the UI runnable that thread posts.
     */
    public static Bitmap bitmap;

    CityRecyclerViewAdapter mAdapter;
    RecyclerView mRecyclerView;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitycityname);

        stateName = getIntent().getStringExtra("StateName");
        toolbarColor = getIntent().getStringExtra("toolbarColor");
        // Kept in a static field so it can be read without a reference to this activity.
        textBackColor = getIntent().getStringExtra("textbackColor");

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView textView = (TextView) findViewById(R.id.action_bar_title);
        textView.setText(stateName);
        textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/OptimusPrincepsSemiBold.ttf"));
        // Color.parseColor throws on anything that is not a color string, so the toolbarColor
        // extra must hold one, such as #RRGGBB.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(toolbarColor)));

        mAdView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("UA-00000000-0").build();
        mAdView.loadAd(adRequest);

        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        // The dialog cannot be cancelled by the user. It is dismissed in parsejosnData, also when
        // the response does not parse.
        dialog.show();

        // Starting at zero makes the first request ask from offset 0, and it makes parsejosnData
        // treat the response as the first page.
        startIndex = 0;
        handler = new Handler();

        backgroundCity = (LinearLayout)findViewById(R.id.state);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new GridLayoutManager(this,2);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new CityRecyclerViewAdapter(citys, mRecyclerView,this);
        mRecyclerView.setAdapter(mAdapter);

        // Fires the first request; later ones come only from the load-more callback below.
        getWebServiceData();

        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                // null entry acts as the loading placeholder at the end of the list
                citys.add(null);
                // The placeholder's index is the old size: with 5 cities loaded it sits at 5, and
                // parsejosnData removes it before adding the next page.
                mAdapter.notifyItemInserted(citys.size() - 1);
                getWebServiceData();

            }
        });

    }

    public void getWebServiceData()
    {
        // Each call builds a new task with the current startIndex copied in, because an AsyncTask
        // instance can be executed only once.
        BackGroundAsyncTask backGroundAsyncTask = new BackGroundAsyncTask(this,startIndex);
        backGroundAsyncTask.execute();
    }

    public class BackGroundAsyncTask extends AsyncTask<Object, Void, String>
    {
        Context context;
        /**
         * Copy of the offset taken when the task was made; the activity's own field moves on in
         * parsejosnData.
         */
        int startIndex;

        public OnTaskCompleted listener = null;

        public BackGroundAsyncTask(Context context, int startIndex)
        {
            super();
            this.context = context;
            this.startIndex = startIndex;
        }

        @Override
        protected String doInBackground(Object... params)
        {
            String json = "";
            synchronized (this)
            {
                CityStateJSON cityStateJSON = new CityStateJSON();
                // Sends the state name, offset, page size and StateActivity.Key as a POST, and
                // returns the response text unchanged for onPostExecute.
                json = cityStateJSON
                        .makeServiceCall(Utility.CityNameActivityUrl, ServiceHandler.POST, stateName,
                                startIndex, totalRecords, StateActivity.Key);
            }
            return json;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // onPostExecute runs on the UI thread, so parsejosnData can change the list, the
            // adapter and the dialog directly.
            parsejosnData(result);
        }
    }

    /**
     * Reads two parts of one response: Tourist gives the background image name and Tourist_places
     * the cities of this page. It runs once per request, so the first call handles page one and
     * later calls handle load-more pages.
     */
    @SuppressLint("NewApi")
    public void parsejosnData(String json)
    {

        try
        {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray ja = null;

            try
            {
                ja = jsonObject.getJSONArray("Tourist");
                if (ja != null)
                {
                    for (int i = 0; i < ja.length(); i++)
                    {
                        JSONObject jso = ja.getJSONObject(i);
                        // Overwritten on each pass, so only the last entry's s_img is used. With
                        // an empty array the field keeps its earlier value.
                        Cityimage = jso.getString("s_img");
                    }
                }
                else
                {
                    Log.d("Tourist: ", "null");
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            // The image is fetched on its own thread because Android does not allow network access
            // on the UI thread. The list is filled without waiting for the download.
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // getBitmapFromURL returns null when the connection fails, and
                        // BitmapFactory also returns null for data it cannot decode.
                        bitmap = getBitmapFromURL(Utility.IMG_URL + Cityimage);
                        // The background is set once the download has ended, on the UI thread.
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                BitmapDrawable ob = new BitmapDrawable(bitmap);

                                backgroundCity.setBackgroundDrawable(ob);
                            }
                        });
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }).start();

            // A value whose text is null, in any letter case, is taken as no more cities. Any
            // other value must be an array, or getJSONArray throws into the outer catch.
            if (!jsonObject.getString("Tourist_places").equalsIgnoreCase("null"))
            {
                ja = jsonObject.getJSONArray("Tourist_places");

                if (ja != null)
                {
                    if(startIndex > 0 )
                    {
                        // Remove the loading placeholder added at the end of the list.
                        citys.remove(citys.size() - 1);
                        // After removal the size equals the placeholder's old index: 6 entries
                        // become 5, and item 5 is reported removed.
                        mAdapter.notifyItemRemoved(citys.size());
                    }

                    for (int i = 0; i < ja.length(); i++)
                    {
                        JSONObject jso = ja.getJSONObject(i);
                        String cityPlaceName = jso.getString("cities");
                        Log.d("City Place Name", cityPlaceName);
                        String imagePath = jso.getString("img_small");
                        Log.d("City place Image Path", imagePath);

                        String City_rating = jso.getString("city_rating");

                        final CityNameCardView cityNameCardView = new CityNameCardView(cityPlaceName, imagePath,City_rating,toolbarColor);
                        // Once the placeholder is gone, the list holds exactly startIndex entries,
                        // so inserting at startIndex appends. With 5 cities loaded, the next page
                        // lands at 5, 6, 7 and so on.
                        citys.add(startIndex,cityNameCardView);
                        mAdapter.notifyItemInserted(startIndex);
                        startIndex++;
                    }
                }
                else
                {
                    Log.d("Tourist: ", "null");
                }

                //set load it as a true
                mAdapter.setLoaded();
                //notify the adapter
                mAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
            else
            {
                if(startIndex > 0 )
                {
                    // Remove the loading placeholder added at the end of the list.
                    citys.remove(citys.size() - 1);
                    mAdapter.notifyItemRemoved(citys.size());
                }
                // Only the first page reaches setLoaded on this branch. A later empty page marks
                // the end of the data, so no more pages are asked for.
                if(startIndex < 1 )
                {
                    mAdapter.setLoaded();
                    //notify the adapter
                    mAdapter.notifyDataSetChanged();
                }
                dialog.dismiss();
            }

        }
        catch (Exception e)
        {
            // No answer (null) or one that does not parse.
            e.printStackTrace();
            dialog.dismiss();
        }

    }

    /**
     * Downloads and decodes one image synchronously, so it must run off the UI thread. It returns
     * null on any IOException, including a malformed URL or a failed connection.
     */
    public static Bitmap getBitmapFromURL(String src)
    {
        try
        {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        }
        catch (IOException e)
        {
            return null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        switch (id)
        {
            case android.R.id.home:
                finish();
                return true;
            // Returns to StateActivity, clearing the activities above it, and passes first_time as
            // the text false. It then closes this screen and returns the superclass's result.
            case R.id.ButtonHome:
                Intent newintent = new Intent(this,StateActivity.class);
                newintent.putExtra("first_time","false");
                newintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(newintent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextChange(String newText)
    {
        // Typing changes nothing; only a submitted query is acted on.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem homeItem = menu.findItem(R.id.ButtonHome);
        homeItem.setVisible(true);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView mSearchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        mSearchView.setQueryHint("Enter For Search");
        mSearchView.setOnQueryTextListener(this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextSubmit(String query)
    {
        // Returning false for an empty query leaves it to the SearchView's default handling. Any
        // other text opens SearchResultsActivity with the query as SearchValue.
        if(query.equals("")){
            return false;
        }
        else
        {
            Intent intent = new Intent(CityNameActivity.this, SearchResultsActivity.class);
            intent.putExtra("SearchValue", query);
            startActivity(intent);
        }
        return true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
}
