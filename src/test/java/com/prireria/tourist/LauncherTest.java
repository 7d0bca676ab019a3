/*
 * Robolectric tests of StateActivity, the launcher, and the screens its rows and drawer open, all
 * against the local TouristService. Each flow starts the launcher and taps a row, a drawer entry
 * or a button. Screens.next then takes the intent the app started, checks its class and builds
 * that activity, and waitUntil idles the main looper until background answers show up. The login
 * test keeps the launcher's controller so it can pause it and resume it around LoginActivity, as
 * happens when another activity covers it.
 */
package com.prireria.tourist;

import static com.prireria.tourist.Screens.launcher;
import static com.prireria.tourist.Screens.next;
import static com.prireria.tourist.Screens.row;
import static com.prireria.tourist.Screens.waitUntil;
import static com.prireria.tourist.Screens.whileServiceAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.prireria.tourist.NavigationDrawer.FragmentDrawer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import tourist.stub.TouristService;

/**
 * The launcher and its drawer: states, search, login and logout, feedback, the Facebook page.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @BeforeClass
    public static void startService() {
        TouristService.startOnce();
    }

    @Test
    public void launcherListsTheSeededStatesAndOpensOne() throws Exception {
        // launcher waits until stateList is non-empty, by which time StateActivity.Key has been
        // set.
        StateActivity activity = launcher();
        assertTrue(StateActivity.Key != null && !StateActivity.Key.isEmpty());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The service is seeded with three states, and Kerala is at position 1.
        assertEquals(3, list.getAdapter().getItemCount());
        // row measures and lays out the list until the view holder for that position exists.
        View kerala = row(list, 1);
        assertEquals("Kerala", ((TextView) kerala.findViewById(R.id.text)).getText().toString());

        kerala.findViewById(R.id.card_view).performClick();
        StateCategoryList state = next(StateCategoryList.class);
        // stateID is filled in after the page's answer arrives, so the test waits for it before
        // checking.
        waitUntil(() -> state.stateID != null);
        // Kerala's id "2" and dark colour come through from the tapped row.
        assertEquals("2", state.stateID);
        assertEquals("#1B5E20", state.toolbarColor);
    }

    @Test
    public void aStatePageWithNoStateInItsAnswerSaysSoAndCloses() throws Exception {
        // The row is taken before the fixed answer is set up, so the launcher itself loads from
        // TouristService.
        final View kerala = row(launcher().findViewById(R.id.recycler_view), 1);
        // Every request gets an empty state array for the length of this step.
        whileServiceAnswers("{\"state\":[]}", () -> {
            kerala.findViewById(R.id.card_view).performClick();
            StateCategoryList state = next(StateCategoryList.class);
            // With no state in the answer, the page finishes itself and shows a toast.
            waitUntil(state::isFinishing);
            assertTrue(ShadowToast.showedToast("No Data Found"));
        });
    }

    @Test
    public void searchOpensTheResultsAndAnEmptyQueryDoesNothing() throws Exception {
        StateActivity activity = launcher();
        // An empty query returns false and starts no activity.
        assertFalse(activity.onQueryTextSubmit(""));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        assertTrue(activity.onQueryTextSubmit("Goa"));
        SearchResultsActivity results = next(SearchResultsActivity.class);
        // The seeded data gives three results for "Goa".
        waitUntil(() -> results.searchList.size() == 3);
    }

    @Test
    public void loginGreetsTheUserAndLogoutSignsOut() throws Exception {
        ActivityController<StateActivity> controller = Robolectric.buildActivity(StateActivity.class).setup();
        StateActivity activity = controller.get();
        TextView greeting = activity.findViewById(R.id.textview_user_name);
        // This greeting shows while no userid is stored.
        assertEquals("Hello Sign In...", greeting.getText().toString());

        // When nobody is signed in, drawer row 0 is Login.
        tapDrawerRow(activity, 0);
        // The launcher is paused as it would be when LoginActivity covers it, and resumed only
        // after login finishes.
        controller.pause();
        LoginActivity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edittext_email)).setText("asha@example.com");
        ((EditText) login.findViewById(R.id.edittext_password)).setText("wrong");
        login.findViewById(R.id.button_login).performClick();
        // A wrong password produces this toast and leaves LoginActivity open.
        waitUntil(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.edittext_password)).setText("asha123");
        login.findViewById(R.id.button_login).performClick();
        waitUntil(login::isFinishing);
        SharedPreferences credentials = activity.getSharedPreferences("Credentials", Context.MODE_PRIVATE);
        // A successful login stores the user's id under "userid" in the "Credentials" preferences.
        assertEquals("1", credentials.getString("userid", ""));

        controller.resume();
        // The greeting is refreshed on resume and uses the full name the service returned.
        assertEquals("Welcome! Asha Kumari", greeting.getText().toString());
        // FragmentDrawer.data is static, and its first entry turns into Logout once someone is
        // signed in.
        assertEquals("Logout", FragmentDrawer.data.get(0).getTitle());

        tapDrawerRow(activity, 0);
        // The "" default means a removed key passes as well as an emptied one.
        assertEquals("", credentials.getString("userid", ""));
        assertEquals("Hello Sign In...", greeting.getText().toString());
        assertEquals("Login", FragmentDrawer.data.get(0).getTitle());
    }

    @Test
    public void feedbackRefusesBadFormsAndSendsAGoodOne() throws Exception {
        StateActivity activity = launcher();
        // Drawer row 1 opens the feedback form.
        tapDrawerRow(activity, 1);
        AppFeedbackActivity feedback = next(AppFeedbackActivity.class);
        View submit = feedback.findViewById(R.id.button_submit);

        // Submitting an empty form gives this toast and sends nothing.
        submit.performClick();
        assertEquals("All fields are mandatory.", ShadowToast.getTextOfLatestToast());
        // "asha@" has no domain, so the email check rejects it.
        fill(feedback, "Asha Rao", "asha@", "9876543210", "Lovely guide");
        submit.performClick();
        assertEquals("Please enter valid email address.", ShadowToast.getTextOfLatestToast());

        // An address with a dot, a hyphen and a multi-part domain passes the email check.
        fill(feedback, "Asha Rao", "Asha.Rao@mail.example-1.co.in", "9876543210", "Lovely guide");
        submit.performClick();
        waitUntil(feedback::isFinishing);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookImageOpensItsPage() throws Exception {
        StateActivity activity = launcher();
        // The Facebook image opens WebPageLoad_Activity, which loads the page in its WebView.
        activity.findViewById(R.id.imageview_facebooklike).performClick();
        WebPageLoad_Activity web = next(WebPageLoad_Activity.class);
        WebView webView = web.findViewById(R.id.webview);
        assertEquals("https://www.facebook.com/sampletravelpage/", shadowOf(webView).getLastLoadedUrl());
    }

    private static void fill(AppFeedbackActivity feedback, String name, String email, String mobile, String description) {
        ((EditText) feedback.findViewById(R.id.edittext_name)).setText(name);
        ((EditText) feedback.findViewById(R.id.edittext_email)).setText(email);
        ((EditText) feedback.findViewById(R.id.edittext_mobile)).setText(mobile);
        ((EditText) feedback.findViewById(R.id.edittext_description)).setText(description);
    }

    /**
     * A tap on a drawer row, as touch events on the drawer's list.
     */
    private static void tapDrawerRow(StateActivity activity, int position) throws Exception {
        // A second tap soon after the first would count as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView drawerList = activity.findViewById(R.id.drawerList);
        View rowView = row(drawerList, position);
        // The point is 5 px inside the row's top-left corner, so the touch lands on that row.
        float x = rowView.getLeft() + 5, y = rowView.getTop() + 5;
        long now = SystemClock.uptimeMillis();
        drawerList.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share the same down time, and the up comes 50 ms later, so the pair counts
        // as a short tap.
        drawerList.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
