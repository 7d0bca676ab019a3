/*
 * Checks a state's cities, a city's places and each action on a place card against TouristService
 * under Robolectric. Before every test the "Credentials" preferences are cleared, so each starts
 * signed out; tests that rate call signedIn or write credentials themselves. Cities load page by
 * page as the list is scrolled to its end, places show their average rating, and the card's info,
 * rating and review buttons each lead to their screen or dialog. Two tests set screen teardown or
 * the AsyncTask serial executor against answers that arrive late, and ValidationClass's review
 * check is tested directly.
 */
package com.prireria.tourist;

import static com.prireria.tourist.Screens.cities;
import static com.prireria.tourist.Screens.jaipur;
import static com.prireria.tourist.Screens.next;
import static com.prireria.tourist.Screens.rate;
import static com.prireria.tourist.Screens.row;
import static com.prireria.tourist.Screens.signedIn;
import static com.prireria.tourist.Screens.started;
import static com.prireria.tourist.Screens.waitUntil;
import static com.prireria.tourist.Screens.withoutService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prireria.tourist.Names.CityNameCardView;
import com.prireria.tourist.Names.PlacesCardView;
import com.prireria.tourist.Names.RatingViewUtility;

import org.junit.Before;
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
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import tourist.stub.TouristService;

/**
 * A state's cities page by page, a city's places and the actions of a place card.
 */
@RunWith(RobolectricTestRunner.class)
public class CitiesAndPlacesTest {

    @BeforeClass
    public static void startService() {
        // Runs once for the class, before the first test, since each test sends its requests to
        // TouristService.
        TouristService.startOnce();
    }

    @Before
    public void signedOut() {
        // commit writes at once, so no sign-in left by an earlier test is seen by this one.
        RuntimeEnvironment.getApplication().getSharedPreferences("Credentials", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void citiesComeFiveAtATimeUntilTheServiceHasNoMore() throws Exception {
        final CityNameActivity activity = cities(0);
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Scrolling to the end asks for the next page, starting where the last one ended.
        waitUntil(() -> {
            // Each poll scrolls to the current last row, which sends for the next page.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            // The count is of non-null cards only, and the loading dialog must be closed, so the
            // condition holds only after the second page is in.
            return names(activity.citys).size() == 7 && !activity.dialog.isShowing();
        });
        // The pause and empty wait let the request for the page after the seventh city answer
        // before the names are checked, so an extra page would show up in the list.
        Thread.sleep(300);
        waitUntil(() -> true);
        assertEquals(Arrays.asList("Jaipur", "Udaipur", "Jodhpur", "Jaisalmer", "Ajmer", "Bikaner", "Pushkar"),
                names(activity.citys));
        // Pages of five give cities 0 to 4, then 5 and 6, so the next page would start at 7.
        assertEquals(7, activity.startIndex);
        // The empty page after the last takes its loading row away.
        waitUntil(() -> ReflectionHelpers.<Boolean>getField(list.getAdapter(), "loading") && activity.citys.size() == 7);
        // The background is the state's image as last downloaded.
        waitUntil(() -> CityNameActivity.bitmap != null
                && ((BitmapDrawable) activity.backgroundCity.getBackground()).getBitmap() == CityNameActivity.bitmap);
    }

    @Test
    public void citiesWithNoAnswerLetGoOfTheirDialog() throws Exception {
        // The first state screen, whose cities link is clicked with no answer.
        final StateCategoryList state = Screens.state(0);
        withoutService(() -> {
            state.findViewById(R.id.linear_cities).performClick();
            final CityNameActivity activity = next(CityNameActivity.class);
            // The dialog must close and citys must stay empty when the service gives no answer.
            waitUntil(() -> !activity.dialog.isShowing());
            assertTrue(activity.citys.isEmpty());
        });
    }

    @Test
    public void aCityListsItsPlacesWithTheirAverageRating() throws Exception {
        CityDetailActivity city = jaipur();
        // CityDetailActivity.id is a static field, set from the city that was opened.
        assertEquals("1", CityDetailActivity.id);
        assertEquals(3, city.placeList.size());
        PlacesCardView amberFort = city.placeList.get(0);
        assertEquals("Amber Fort", amberFort.getName());
        // The average comes back as the string "4.0" and the row's rating bar shows it as 4 stars,
        // within 0.01.
        assertEquals("4.0", amberFort.getTotalrating());
        RatingBar shown = row(city.findViewById(R.id.recycler_view), 0).findViewById(R.id.list_ratingbar);
        assertEquals(4.0f, shown.getRating(), 0.01f);
    }

    @Test
    public void infoShowsThePlacesAddressTimingInformationAndFees() throws Exception {
        CityDetailActivity city = jaipur();
        // Row 1 is the second place, Hawa Mahal; its info link opens PlaceInfoActivity.
        row(city.findViewById(R.id.recycler_view), 1).findViewById(R.id.linear_placehistory).performClick();
        final PlaceInfoActivity info = next(PlaceInfoActivity.class);
        waitUntil(() -> !info.dialog.isShowing());
        assertEquals("Hawa Mahal", info.placeName);
        assertTrue(((TextView) info.findViewById(R.id.address)).getText().toString().startsWith("Place Address :\n"));
        // Every one of the four info fields must be visible once the answer is in.
        for (int id : new int[]{R.id.address, R.id.timing, R.id.info, R.id.fees}) {
            assertEquals(View.VISIBLE, info.findViewById(id).getVisibility());
        }
    }

    @Test
    public void ratingsAskForALoginFirst() throws Exception {
        View card = row(jaipur().findViewById(R.id.recycler_view), 0);
        card.findViewById(R.id.frame_placeaddrating).performClick();
        // Signed out, both rating buttons start LoginActivity, and the add button marks it with
        // loginfrom "adapter".
        assertEquals("adapter", next(LoginActivity.class).getIntent().getStringExtra("loginfrom"));
        card.findViewById(R.id.frame_placeviewrating).performClick();
        next(LoginActivity.class);
    }

    @Test
    public void aRatingIsCheckedStoredAndTheCityReloadsWithTheNewAverage() throws Exception {
        signedIn();
        View card = row(jaipur().findViewById(R.id.recycler_view), 1);
        card.findViewById(R.id.frame_placeaddrating).performClick();
        Dialog rank = ShadowDialog.getLatestDialog();
        EditText review = rank.findViewById(R.id.edittext_comment);
        View submit = rank.findViewById(R.id.rank_dialog_button);

        review.setText("Beautiful windows");
        submit.performClick();
        // A review with no stars is refused with the check's Toast, and the dialog stays open for
        // another try.
        assertEquals("Please Select rating from Rating Bar", ShadowToast.getTextOfLatestToast());
        assertTrue(rank.isShowing());

        ((RatingBar) rank.findViewById(R.id.dialog_ratingbar)).setRating(3f);
        // With 3 stars the dialog closes, CityDetailActivity is started again, and its reload
        // shows Hawa Mahal's average as "3.0".
        submit.performClick();
        assertFalse(rank.isShowing());
        final CityDetailActivity reloaded = next(CityDetailActivity.class);
        assertEquals("Your rating has been submitted", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> reloaded.placeList.size() == 3);
        assertEquals("Hawa Mahal", reloaded.placeList.get(1).getName());
        assertEquals("3.0", reloaded.placeList.get(1).getTotalrating());
    }

    @Test
    public void viewRatingsListsThePlacesReviews() throws Exception {
        // A user id and full name are written straight into the credentials, and one of the
        // place's reviews must carry that name with the text "Grand fort".
        RuntimeEnvironment.getApplication().getSharedPreferences("Credentials", Context.MODE_PRIVATE).edit()
                .putString("userid", "2").putString("fullname", "Ravi Menon").commit();
        row(jaipur().findViewById(R.id.recycler_view), 0).findViewById(R.id.frame_placeviewrating).performClick();
        final ViewPlaceRatingActivity ratings = next(ViewPlaceRatingActivity.class);
        waitUntil(() -> !ratings.dialog.isShowing());
        boolean found = false;
        for (RatingViewUtility rating : ratings.userratingList) {
            // |= keeps found true once any review has matched.
            found |= rating.getUsername().equals("Ravi Menon") && rating.getReviewDesc().equals("Grand fort");
        }
        assertTrue(found);
    }

    @Test
    public void aRatingThatGetsNoAnswerReopensItsDialog() throws Exception {
        signedIn();
        row(jaipur().findViewById(R.id.recycler_view), 1).findViewById(R.id.frame_placeaddrating).performClick();
        Dialog rank = ShadowDialog.getLatestDialog();
        // A 3-star rating sent with no answer must leave the dialog open and toast "No Data
        // Found".
        withoutService(() -> rate(rank, 3f, "Beautiful windows"));
        assertTrue(rank.isShowing());
        assertEquals("No Data Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewRatingsReachTheListOnlyOnTheUiThread() throws Exception {
        signedIn();
        row(jaipur().findViewById(R.id.recycler_view), 0).findViewById(R.id.frame_placeviewrating).performClick();
        // Only create is run, so the request starts but nothing after create is driven by the
        // test.
        final ViewPlaceRatingActivity ratings = Robolectric.buildActivity(ViewPlaceRatingActivity.class, started()).create().get();
        // The serial executor runs this once the request's background work is done.
        CountDownLatch answered = new CountDownLatch(1);
        // A runnable queued on SERIAL_EXECUTOR runs only after the tasks queued before it, so once
        // the latch opens the request's background work has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(answered::countDown);
        assertTrue(answered.await(20, TimeUnit.SECONDS));
        // The list is still empty at this point: the answer reaches userratingList only in the
        // step run on the UI thread, which waitUntil then lets run.
        assertTrue(ratings.userratingList.isEmpty());
        waitUntil(() -> !ratings.dialog.isShowing());
        assertFalse(ratings.userratingList.isEmpty());
    }

    @Test
    public void placeScreensClosedWhileLoadingLeaveNoDialogShowing() throws Exception {
        signedIn();
        View card = row(jaipur().findViewById(R.id.recycler_view), 0);
        card.findViewById(R.id.linear_placehistory).performClick();
        // Each screen is built, created and destroyed before its answer comes, and neither may
        // leave its loading dialog showing.
        final PlaceInfoActivity info = Robolectric.buildActivity(PlaceInfoActivity.class, started()).create().destroy().get();
        assertFalse(info.dialog.isShowing());
        card.findViewById(R.id.frame_placeviewrating).performClick();
        final ViewPlaceRatingActivity ratings = Robolectric.buildActivity(ViewPlaceRatingActivity.class, started()).create().destroy().get();
        assertFalse(ratings.dialog.isShowing());
        // The late answers reach the closed screens without harm.
        waitUntil(() -> !ratings.userratingList.isEmpty()
                && ((TextView) info.findViewById(R.id.address)).getText().toString().startsWith("Place Address"));
    }

    /**
     * Each branch of the review check: true refuses the input with its Toast.
     */
    @Test
    public void reviewCheckRefusesAMissingReviewOrRating() {
        ValidationClass validation = new ValidationClass(RuntimeEnvironment.getApplication());
        // Each call returns true for refused input: empty review and rating, empty review, empty
        // rating, and "0.0".
        assertTrue(validation.addReviewDetails("", ""));
        assertEquals("Please Write Review and give rating", ShadowToast.getTextOfLatestToast());
        assertTrue(validation.addReviewDetails("", "4.0"));
        assertEquals("Please Write Review", ShadowToast.getTextOfLatestToast());
        assertTrue(validation.addReviewDetails("Nice", ""));
        assertEquals("Please Select rating from Rating Bar", ShadowToast.getTextOfLatestToast());
        // "0.0" counts as no rating, so an untouched rating bar is refused; only a review with a
        // non-zero rating gets false.
        assertTrue(validation.addReviewDetails("Nice", "0.0"));
        assertFalse(validation.addReviewDetails("Nice", "4.0"));
    }

    /**
     * Returns the city names in list order and passes over null entries, so only real cities are
     * compared.
     */
    private static List<String> names(List<?> cards) {
        List<String> names = new ArrayList<>();
        for (Object card : cards) {
            if (card != null) {
                names.add(((CityNameCardView) card).getName());
            }
        }
        return names;
    }
}
