/*
 * Drives the app's screens under Robolectric against TouristService and checks what each screen
 * shows and which screen it starts. The tests walk from the launcher's first state card to its
 * place categories and festivals, run searches through StateActivity.onQueryTextSubmit, rate
 * places through the rating dialog, deliver a package-removal broadcast and count visits in the
 * "CheckFirstTime" preferences. Private helpers at the end build activities from hand-made intents
 * (forts, festivalList), click buttons found by their label (press), read a view's text (text),
 * deliver the removal broadcast (removed) and read the festival list's interstitial by reflection.
 * startService runs before any test, so every request below has TouristService to reach.
 */
package com.prireria.tourist;

import static com.prireria.tourist.Screens.launcher;
import static com.prireria.tourist.Screens.next;
import static com.prireria.tourist.Screens.rate;
import static com.prireria.tourist.Screens.row;
import static com.prireria.tourist.Screens.signedIn;
import static com.prireria.tourist.Screens.started;
import static com.prireria.tourist.Screens.waitUntil;
import static com.prireria.tourist.Screens.whileServiceAnswers;
import static com.prireria.tourist.Screens.withoutService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.prireria.tourist.CityPlacesCategries.CategtoryPlacesListActivity;
import com.prireria.tourist.CityPlacesCategries.PlaceCategoryListActivity;
import com.prireria.tourist.FestivalCategories.FestivalDetails;
import com.prireria.tourist.FestivalCategories.IndiaFestivalListActivity;
import com.prireria.tourist.JSON.SateCategoryJSON;
import com.prireria.tourist.Libs.JustifiedTextView;
import com.prireria.tourist.Names.SearchNameCardView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import tourist.stub.TouristService;

/**
 * Place categories, search, festivals, the uninstall receiver and the interstitial's visit count.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoriesSearchFestivalsTest {

    /**
     * Runs once for the whole class, before the first test, since each test sends its requests to
     * TouristService.
     */
    @BeforeClass
    public static void startService() {
        TouristService.startOnce();
    }

    /**
     * Clicks the first state card on the launcher and hands back that state's StateCategoryList
     * only after its textBackColor field is no longer null, so callers click its category and
     * festival links on a filled-in screen; the tests treat this first state as the one with the
     * Forts category and the Pushkar fair.
     */
    private static StateCategoryList rajasthan() throws Exception {
        row(launcher().findViewById(R.id.recycler_view), 0).findViewById(R.id.card_view).performClick();
        final StateCategoryList state = next(StateCategoryList.class);
        waitUntil(() -> state.textBackColor != null);
        return state;
    }

    @Test
    public void aStatesCategoriesListTheirPlacesWithWorkingCards() throws Exception {
        // The categories link of the first state leads to PlaceCategoryListActivity, whose list
        // must reach exactly two rows with "Forts" first.
        rajasthan().findViewById(R.id.linear_categories).performClick();
        final RecyclerView categories = next(PlaceCategoryListActivity.class).findViewById(R.id.recycler_view);
        // The count is polled rather than asserted at once because the rows arrive after the
        // screen is created.
        waitUntil(() -> categories.getAdapter().getItemCount() == 2);
        assertEquals("Forts", text(row(categories, 0), R.id.textview_categoryname));

        // Clicking the Forts row opens CategtoryPlacesListActivity, which lists the two forts in
        // the order the service gives them.
        row(categories, 0).findViewById(R.id.linear_categorylist).performClick();
        final RecyclerView places = next(CategtoryPlacesListActivity.class).findViewById(R.id.recycler_view);
        waitUntil(() -> places.getAdapter().getItemCount() == 2);
        assertEquals("Amber Fort", text(row(places, 0), R.id.textview_placename));
        assertEquals("Mehrangarh Fort", text(row(places, 1), R.id.textview_placename));

        row(places, 0).findViewById(R.id.linear_placehistory).performClick();
        final PlaceInfoActivity info = next(PlaceInfoActivity.class);
        // The info screen's loading dialog closing is the sign that its answer has been applied,
        // so the id "1" and the address are read only after it.
        waitUntil(() -> !info.dialog.isShowing());
        assertEquals("1", info.id);
        assertTrue(text(info.getWindow().getDecorView(), R.id.address).startsWith("Place Address :"));
    }

    @Test
    public void categoryPlacesWithoutAnAnswerCloseTheirDialog() throws Exception {
        // With no answer the list gets no places, yet the latest dialog shown must still end up
        // closed rather than stay on screen.
        withoutService(() -> {
            forts();
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        });
    }

    /**
     * A card's map and rating take nothing from another card's: not its coordinates when the
     * lookup has no answer, nor its stars, nor its saved rating when the submit has no answer.
     */
    @Test
    public void eachCategoryCardMapsAndRatesItsOwnPlace() throws Exception {
        // Signed in, so the rating buttons open the rating dialog instead of LoginActivity.
        signedIn();
        final RecyclerView places = forts().findViewById(R.id.recycler_view);
        waitUntil(() -> places.getAdapter().getItemCount() == 2);
        row(places, 1).findViewById(R.id.linear_placemap).performClick();
        // Row 1's map opens with its latitude "26.2978"; then row 0's map, asked for with no
        // answer, must carry an empty "lati" rather than the value row 1 just had.
        assertEquals("26.2978", started().getStringExtra("lati"));
        withoutService(() -> {
            row(places, 0).findViewById(R.id.linear_placemap).performClick();
            assertEquals("", started().getStringExtra("lati"));
        });

        row(places, 1).findViewById(R.id.frame_placeaddrating).performClick();
        rate(ShadowDialog.getLatestDialog(), 4f, "Towering walls");
        // A rating that the service accepts from a category card ends by starting
        // CityDetailActivity.
        assertEquals(CityDetailActivity.class.getName(), started().getComponent().getClassName());
        // Row 0's dialog gets a review but no stars, so the rating check refuses it with its
        // Toast; this shows the 4 stars given on row 1 did not carry over into this dialog.
        row(places, 0).findViewById(R.id.frame_placeaddrating).performClick();
        Dialog rank = ShadowDialog.getLatestDialog();
        ((EditText) rank.findViewById(R.id.edittext_comment)).setText("Grand");
        rank.findViewById(R.id.rank_dialog_button).performClick();
        assertEquals("Please Select rating from Rating Bar", ShadowToast.getTextOfLatestToast());
        // Stars and review now pass the check, but with no answer the dialog must stay open and
        // report "No Data Found" instead of a saved rating.
        withoutService(() -> rate(rank, 5f, "Grand"));
        assertTrue(rank.isShowing());
        assertEquals("No Data Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSearchedPlaceLeavesNoDialogWhenClosedNorTakesAFailedRatingForSaved() throws Exception {
        signedIn();
        // "Museum" is expected to match exactly one place, and clicking it starts
        // SearchPalaceActivity with the intent that started() returns.
        launcher().onQueryTextSubmit("Museum");
        final SearchResultsActivity results = next(SearchResultsActivity.class);
        waitUntil(() -> results.searchList.size() == 1);
        row(results.findViewById(R.id.recycler_view), 0).findViewById(R.id.card_view).performClick();
        Intent opened = started();
        // A place screen created and destroyed before its answer comes must not leave its loading
        // dialog showing; a second instance built with setup from the same intent is the one the
        // test uses.
        assertFalse(Robolectric.buildActivity(SearchPalaceActivity.class, opened).create().destroy().get().dialog.isShowing());
        final SearchPalaceActivity place = Robolectric.buildActivity(SearchPalaceActivity.class, opened).setup().get();
        waitUntil(() -> !place.dialog.isShowing());
        press(place, "Add Rating");
        rate(ShadowDialog.getLatestDialog(), 4f, "Well kept");
        // The first rating, with an answer, is confirmed by its Toast.
        assertEquals("Your rating has been submitted", ShadowToast.getTextOfLatestToast());
        press(place, "Add Rating");
        Dialog rank = ShadowDialog.getLatestDialog();
        // The second rating, sent with no answer, must leave its dialog open and toast "No Data
        // Found" rather than take the failed submit for saved.
        withoutService(() -> rate(rank, 5f, "Even better"));
        assertTrue(rank.isShowing());
        assertEquals("No Data Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void searchListsAStateACityAndAPlaceEachOpeningItsScreen() throws Exception {
        StateActivity launcher = launcher();
        launcher.onQueryTextSubmit("Goa");
        final SearchResultsActivity results = next(SearchResultsActivity.class);
        // "Goa" yields three results in order: the state, a city and a place; each row's click
        // below must open the screen for its own kind with that row's name.
        waitUntil(() -> results.searchList.size() == 3);
        RecyclerView list = results.findViewById(R.id.recycler_view);

        row(list, 0).findViewById(R.id.card_view).performClick();
        assertEquals("Goa", next(CityNameActivity.class).getIntent().getStringExtra("StateName"));
        row(list, 1).findViewById(R.id.card_view).performClick();
        assertEquals("Old Goa", next(CityDetailActivity.class).getIntent().getStringExtra("cityName"));
        row(list, 2).findViewById(R.id.card_view).performClick();
        final SearchPalaceActivity place = next(SearchPalaceActivity.class);
        waitUntil(() -> !place.dialog.isShowing());
        // The place screen keeps the field name PalceName; the name must come from the clicked
        // result.
        assertEquals("Goa State Museum", place.PalceName);
        // The layout's buttons reach the screens they name; signed out, the ratings ask for a login.
        Object[][] buttons = {{"Information", PlaceInfoActivity.class}, {"Map", FullMapView.class},
                {"Near Places", NearPlaceActivity.class}, {"Add Rating", LoginActivity.class},
                {"View Rating", LoginActivity.class}};
        // Each button is pressed by its label, must leave PalceName as it was, and is followed by
        // next for the class paired with it; the two rating buttons pair with LoginActivity
        // because this test does not sign in.
        for (Object[] button : buttons) {
            press(place, (String) button[0]);
            assertEquals("Goa State Museum", place.PalceName);
            next((Class<? extends Activity>) button[1]);
        }
        // Direction shows a dialog instead of starting a screen.
        press(place, "Direction");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A search with no match must close its dialog, toast "No Data Found" and leave the list
        // with no adapter at all.
        launcher.onQueryTextSubmit("Atlantis");
        final SearchResultsActivity none = next(SearchResultsActivity.class);
        waitUntil(() -> !none.dialog.isShowing());
        assertEquals("No Data Found", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) none.findViewById(R.id.recycler_view)).getAdapter());
    }

    @Test
    public void searchPassesOverAKindOfResultItDoesNotKnow() throws Exception {
        final StateActivity launcher = launcher();
        // The fixed answer's first entry has the key "region", which the search does not turn into
        // a card, and its second is a state; exactly one result, the state named Goa, shows that
        // the unknown entry is passed over and the parse goes on to the next one.
        whileServiceAnswers("{\"Tourist_places\":[{\"key\":\"region\",\"r_name\":\"Konkan\"},"
                + "{\"key\":\"state\",\"s_id\":\"3\",\"s_name\":\"Goa\",\"s_img\":\"goa.png\","
                + "\"total_rating\":\"\",\"s_dark\":\"#0D47A1\",\"s_light\":\"#64B5F6\"}]}", () -> {
            launcher.onQueryTextSubmit("Goa");
            final SearchResultsActivity results = next(SearchResultsActivity.class);
            waitUntil(() -> !results.dialog.isShowing());
            assertEquals(1, results.searchList.size());
            assertEquals("Goa", ((SearchNameCardView) results.searchList.get(0)).getName());
        });
    }

    @Test
    public void festivalsListAndSwitchBetweenHistoryAndDetails() throws Exception {
        // The festival link of the first state opens IndiaFestivalListActivity with two festivals.
        rajasthan().findViewById(R.id.linear_festival).performClick();
        final RecyclerView festivals = next(IndiaFestivalListActivity.class).findViewById(R.id.recycler_view);
        waitUntil(() -> festivals.getAdapter().getItemCount() == 2);

        row(festivals, 0).findViewById(R.id.frame_festival).performClick();
        FestivalDetails details = next(FestivalDetails.class);
        // The extras keep their names as they stand ("FastivalName", "FastivalHisory",
        // "FastivalDetail").
        assertEquals("Pushkar Camel Fair", details.getIntent().getStringExtra("FastivalName"));
        JustifiedTextView text = details.findViewById(R.id.textview_history_detail);
        String history = details.getIntent().getStringExtra("FastivalHisory");
        String data = details.getIntent().getStringExtra("FastivalDetail");
        // History and detail must differ, or the switch checks below could not tell one text from
        // the other.
        assertNotEquals(history, data);
        assertEquals(history, text.getText().toString());
        // Each click on framlayoutswitch swaps the text between detail and history, so two clicks
        // bring the history back.
        details.findViewById(R.id.framlayoutswitch).performClick();
        assertEquals(data, text.getText().toString());
        details.findViewById(R.id.framlayoutswitch).performClick();
        assertEquals(history, text.getText().toString());
    }

    @Test
    public void aRemovedPackageDeletesTheDevicesDataAtTheService() throws Exception {
        launcher();
        final String key = StateActivity.Key;
        // Before any removal, a state request made with the launcher's Key gets an answer holding
        // "s_id".
        assertTrue(new SateCategoryJSON().makeServiceCall(Utility.StateCategoryActivityUrl, 2, "Goa", key).contains("s_id"));
        // Another app's removal leaves the device's data alone; this app's removal deletes it.
        removed("com.example.other");
        // The empty wait and the pause give any work the receiver started time to run, so the
        // check that follows would see a deletion if another package's removal had caused one.
        waitUntil(() -> true);
        Thread.sleep(300);
        assertTrue(new SateCategoryJSON().makeServiceCall(Utility.StateCategoryActivityUrl, 2, "Goa", key).contains("s_id"));
        removed("com.prireria.tourist");
        // After this app's own removal the same request answers with "failure"; polling allows for
        // the deletion to happen in the background.
        waitUntil(() -> new SateCategoryJSON().makeServiceCall(Utility.StateCategoryActivityUrl, 2, "Goa", key)
                .contains("failure"));
    }

    /**
     * The interstitial is asked for when the stored count is a multiple of six; the count rises on
     * every counted visit.
     */
    @Test
    public void visitCounterAsksForTheInterstitialOnEverySixthVisit() throws Exception {
        SharedPreferences counter = RuntimeEnvironment.getApplication().getSharedPreferences("CheckFirstTime", Context.MODE_PRIVATE);
        // Starting at 6: the first visit reads 6, a multiple of six, so the ad listener is set and
        // the count becomes 7; the second reads 7, so no listener is set and the count becomes 8.
        counter.edit().putInt("event", 6).commit();
        assertNotNull(interstitial(festivalList("true")).getAdListener());
        assertEquals(7, counter.getInt("event", 0));
        assertNull(interstitial(festivalList("true")).getAdListener());
        assertEquals(8, counter.getInt("event", 0));
        // With first_time "false" the visit is not counted and the count stays at 8.
        festivalList("false");
        assertEquals(8, counter.getInt("event", 0));
    }

    /**
     * A package's removal, with its package: data as the system sends it. Robolectric registers the
     * manifest's receivers by their actions alone, so the data would keep sendBroadcast from reaching
     * the receiver: the one it registered is handed the broadcast directly.
     */
    private static void removed(String packageName) {
        Intent intent = new Intent(Intent.ACTION_PACKAGE_REMOVED);
        // The lookup is made while the intent has only its action, so it matches the receiver
        // registered for that action; get(0) takes the first of them.
        BroadcastReceiver receiver = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(intent).get(0);
        // The package: data is set on the very intent passed to onReceive, which is where the
        // receiver reads the package name from.
        receiver.onReceive(RuntimeEnvironment.getApplication(), intent.setData(Uri.parse("package:" + packageName)));
    }

    private static InterstitialAd interstitial(IndiaFestivalListActivity activity) {
        // The field is read by its name, so renaming mInterstitialAd in the activity breaks this
        // helper; its ad listener shows whether that visit asked for an ad.
        return ReflectionHelpers.getField(activity, "mInterstitialAd");
    }

    private static void press(SearchPalaceActivity place, String label) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText with FIND_VIEWS_WITH_TEXT collects the views whose text matches label;
        // get(0) clicks the first and throws if none was found.
        place.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Opens the category's place list straight away, with the extras a click on the Forts category
     * row would pass, for state "1" and category "1".
     */
    private static CategtoryPlacesListActivity forts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategtoryPlacesListActivity.class)
                .putExtra("stateId", "1").putExtra("categoryID", "1").putExtra("categoryname", "Forts")
                .putExtra("toolbarColor", "#BF360C").putExtra("toolsecondColor", "#FF8A65").putExtra("first_time", "false");
        return Robolectric.buildActivity(CategtoryPlacesListActivity.class, intent).setup().get();
    }

    private static IndiaFestivalListActivity festivalList(String firstTime) {
        // first_time decides whether the visit is counted, as the visit counter test checks with
        // "true" and "false".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndiaFestivalListActivity.class)
                .putExtra("StateID", "1").putExtra("first_time", firstTime)
                .putExtra("toolbarColor", "#BF360C").putExtra("textbackColor", "#FF8A65");
        return Robolectric.buildActivity(IndiaFestivalListActivity.class, intent).setup().get();
    }
}
