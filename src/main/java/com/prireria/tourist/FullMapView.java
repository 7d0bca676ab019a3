/*
 * Centres a Google map on one place and marks it, with the toolbar in the caller's colour.
 * onCreate parses the coordinate extras and picks the zoom before asking for the map. onMapReady,
 * called once the map is ready, therefore only reads placeLocation and zoomLevel. The activity
 * forwards onCreate, onResume and onDestroy to its MapView.
 */
package com.prireria.tourist;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows one place on a map: centred on the lati/long extras, with a marker named after the place.
 * "zoomsize1" asks for a street-level zoom; anything else shows the city around it.
 */
public class FullMapView extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * All read from intent extras; lati and longi are strings parsed in onCreate.
     */
    String PlaceName, lati, longi, zoom, toolbarColor;
    Toolbar toolbar;
    MapView mapView;
    /**
     * Stays null when the coordinates do not parse.
     */
    LatLng placeLocation;
    float zoomLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullmap);

        PlaceName = getIntent().getStringExtra("PlaceName");
        lati = getIntent().getStringExtra("lati");
        longi = getIntent().getStringExtra("long");
        zoom = getIntent().getStringExtra("zoom");
        toolbarColor = getIntent().getStringExtra("toolbarColor");

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView title = (TextView) findViewById(R.id.action_bar_title);
        title.setText(PlaceName);
        title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/OptimusPrincepsSemiBold.ttf"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(toolbarColor)));

        // The callers pass the coordinates as the service's strings; without them there is
        // nothing to centre on.
        try {
            // A missing extra reaches parseDouble as null and throws NullPointerException, and
            // text that is not a number throws NumberFormatException; both are caught here.
            placeLocation = new LatLng(Double.parseDouble(lati), Double.parseDouble(longi));
        } catch (NullPointerException | NumberFormatException e) {
            Toast.makeText(this, "Location not found", Toast.LENGTH_SHORT).show();
        }
        // The constant comes first, so a null zoom works and gives 11, as does any other value.
        zoomLevel = "zoomsize1".equalsIgnoreCase(zoom) ? 15 : 11;

        mapView = (MapView) findViewById(R.id.map_view);
        // MapView needs the activity's lifecycle calls forwarded, starting with this one.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Without a location the map keeps its default view and gets no marker.
        if (placeLocation != null) {
            googleMap.addMarker(new MarkerOptions().position(placeLocation).title(PlaceName));
            // Example: "zoomsize1" gives zoom 15, a street-level view; any other value gives 11,
            // the wider area.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(placeLocation, zoomLevel));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The map is torn down before the activity's own destroy.
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.ButtonHome) {
            Intent intent = new Intent(this, StateActivity.class);
            // first_time "false" is passed to StateActivity; after finish the call falls through
            // to super.
            intent.putExtra("first_time", "false");
            startActivity(intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        menu.findItem(R.id.ButtonHome).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }
}
