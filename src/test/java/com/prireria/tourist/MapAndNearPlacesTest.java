/*
 * Robolectric tests that open Jaipur's place cards through Screens.jaipur and tap a card's map,
 * direction or near-places action. tap finds the card by name, clicks the action and returns the
 * intent the city page started, which the test then builds into FullMapView, DirectionMap or
 * NearPlaceActivity. The GoogleMap class on the test classpath keeps its camera target, zoom and
 * markers in package-private fields, which field reads through reflection. The tall screen
 * qualifier leaves the list room to lay out all three cards as children, which openJaipur and tap
 * rely on.
 */
package com.prireria.tourist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tourist.stub.TouristService;

/** Map, direction and near places from a Jaipur place card, against the service replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MapAndNearPlacesTest {

    @BeforeClass
    public static void startService() {
        TouristService.startOnce();
    }

    /** From the launcher to Jaipur's place cards, all three laid out. */
    private CityDetailActivity openJaipur() throws Exception {
        // Goes from the launcher to Rajasthan's cities, then into Jaipur, and waits until its
        // placeList has entries.
        CityDetailActivity city = Screens.jaipur();
        RecyclerView rows = city.findViewById(R.id.recycler_view);
        // getChildCount counts only laid-out views, so this waits for all three cards to be on
        // screen.
        Screens.waitUntil(() -> rows.getChildCount() == 3);
        return city;
    }

    /** Taps one action of the named card and returns the screen it opens. */
    private Intent tap(Activity city, String place, int action) throws Exception {
        RecyclerView rows = city.findViewById(R.id.recycler_view);
        // Clicks every card whose name matches; if none matches, no activity starts and the wait
        // below times out.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View card = rows.getChildAt(i);
            if (place.equals(((TextView) card.findViewById(R.id.textview_placename)).getText().toString())) {
                card.findViewById(action).performClick();
            }
        }
        // peek leaves the intent queued while waiting, and get then removes it, so a later tap
        // sees only its own intent.
        Screens.waitUntil(() -> shadowOf(city).peekNextStartedActivity() != null);
        return shadowOf(city).getNextStartedActivity();
    }

    /**
     * getDeclaredField searches only the object's own class, not its superclasses.
     */
    private static Object field(Object o, String name) throws ReflectiveOperationException {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private void assertMap(Intent intent, String place, double lat, double lng) throws Exception {
        assertEquals(FullMapView.class.getName(), intent.getComponent().getClassName());
        // The coordinates travel as string extras named "lati" and "long".
        assertEquals(lat, Double.parseDouble(intent.getStringExtra("lati")), 1e-9);
        assertEquals(lng, Double.parseDouble(intent.getStringExtra("long")), 1e-9);
        FullMapView map = Robolectric.buildActivity(FullMapView.class, intent).setup().get();
        // Work the map posts to the main looper runs here, before its fields are read.
        shadowOf(Looper.getMainLooper()).idle();
        Object googleMap = field(map.findViewById(R.id.map_view), "map");
        LatLng target = (LatLng) field(googleMap, "target");
        assertEquals(lat, target.latitude, 1e-9);
        assertEquals(lng, target.longitude, 1e-9);
        // Zoom 15 replaces the GoogleMap default of 2, which shows that moveCamera was called.
        assertEquals(15f, (float) field(googleMap, "zoom"), 0);
        Marker marker = ((List<Marker>) field(googleMap, "markers")).get(0);
        assertEquals(place, marker.getTitle());
        assertEquals(lat, marker.getPosition().latitude, 1e-9);
    }

    @Test
    public void mapShowsThePlaceOrElseItsCity() throws Exception {
        CityDetailActivity city = openJaipur();
        assertMap(tap(city, "Amber Fort", R.id.linear_placemap), "Amber Fort", 26.9855, 75.8513);
        assertMap(tap(city, "City Palace", R.id.linear_placemap), "City Palace", 26.9124, 75.7873);
    }

    /** A lookup with no answer takes no earlier place's coordinates, nor crashes on the first tap. */
    @Test
    public void mapWithoutAnAnswerOpensOnNoCoordinates() throws Exception {
        CityDetailActivity city = openJaipur();
        // withoutService points http.proxyPort at port 1, so the lookup gets no answer and "lati"
        // is empty on this very first tap.
        Screens.withoutService(() -> assertEquals("", tap(city, "Hawa Mahal", R.id.linear_placemap).getStringExtra("lati")));
        // A lookup that does get an answer stores Amber Fort's coordinates.
        tap(city, "Amber Fort", R.id.linear_placemap);
        // After Amber Fort's answer, an unanswered lookup still gives "" rather than carrying
        // Amber Fort's coordinates over.
        Screens.withoutService(() -> assertEquals("", tap(city, "Hawa Mahal", R.id.linear_placemap).getStringExtra("lati")));
    }

    @Test
    public void directionAsksForGoogleMapsOrStartsItsRoute() throws Exception {
        CityDetailActivity city = openJaipur();
        RecyclerView rows = city.findViewById(R.id.recycler_view);
        // The Google Maps package is not installed yet, so the direction action shows a dialog
        // instead of starting anything.
        rows.getChildAt(0).findViewById(R.id.linear_placedirection).performClick();
        Dialog install = ShadowDialog.getLatestDialog();
        assertEquals("Install Google Maps", ((TextView) install.findViewById(android.R.id.message)).getText().toString());
        install.dismiss();

        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        maps.applicationInfo = new ApplicationInfo();
        maps.applicationInfo.packageName = maps.packageName;
        // With this package registered, the direction action starts DirectionMap instead.
        shadowOf(city.getPackageManager()).installPackage(maps);
        Intent direction = tap(city, "Amber Fort", R.id.linear_placedirection);
        assertEquals(DirectionMap.class.getName(), direction.getComponent().getClassName());
        DirectionMap route = Robolectric.buildActivity(DirectionMap.class, direction).setup().get();
        // DirectionMap starts navigation during setup and then finishes, as the last assertion
        // checks.
        Intent navigation = shadowOf(route).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        // The navigation URI carries Amber Fort's coordinates, the same ones the map test expects.
        assertEquals(Uri.parse("google.navigation:q=26.9855,75.8513"), navigation.getData());
        assertEquals("com.google.android.apps.maps", navigation.getPackage());
        assertTrue(route.isFinishing());
    }

    @Test
    public void nearPlacesListsAKindNearestFirst() throws Exception {
        CityDetailActivity city = openJaipur();
        NearPlaceActivity near = Robolectric.buildActivity(NearPlaceActivity.class,
                tap(city, "Amber Fort", R.id.linear_placenearplace)).setup().get();
        // Latitude holds "" until the place's coordinates arrive.
        Screens.waitUntil(() -> !near.Latitude.equals(""));
        GridView grid = near.findViewById(R.id.grid_nearplace);
        ListView list = near.findViewById(R.id.list_nearplace);
        // The grid offers six kinds of nearby place.
        assertEquals(6, grid.getAdapter().getCount());

        // Cell 0 is Restaurant; the three results below are checked in order, nearest first.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Screens.waitUntil(() -> list.getAdapter().getCount() > 0);
        String[] names = {"Amer Courtyard Cafe", "Sagar Thali House", "Jal Mahal View Diner"};
        assertEquals(names.length, list.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], near.nearPlaceList.get(i).getTitleName());
            assertEquals("Restaurant", near.nearPlaceText.get(i));
        }

        // Cell 4 has no results, so the toast appears and the list is emptied.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        Screens.waitUntil(() -> ShadowToast.showedToast("No Data Found"));
        assertEquals(0, list.getAdapter().getCount());

        // A cell handed back for another kind shows that kind.
        View cell = grid.getAdapter().getView(3, grid.getChildAt(0), grid);
        assertEquals("Hotel", ((TextView) cell.findViewById(R.id.label)).getText().toString());
    }
}
