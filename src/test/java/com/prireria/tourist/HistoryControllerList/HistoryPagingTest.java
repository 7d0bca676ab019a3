/*
 * Robolectric tests that page a state's history across FirstHistoryController through
 * FiveHistoryController against the local TouristService. firstPage starts the launcher, waits for
 * the static StateActivity.Key, then builds the first page with the extras the state page passes.
 * Each Next tap is followed by Screens.next, which builds whatever activity was started from its
 * intent, and by loaded, which waits until textview_history has text. Error cases go through
 * Screens.whileServiceAnswers, which swaps http.proxyPort so every request reaches a local server
 * that returns one fixed body.
 */
package com.prireria.tourist.HistoryControllerList;

import static com.prireria.tourist.Screens.next;
import static com.prireria.tourist.Screens.waitUntil;
import static com.prireria.tourist.Screens.whileServiceAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import com.prireria.tourist.R;
import com.prireria.tourist.StateActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

import tourist.stub.TouristService;

/**
 * The state history in pages of 1050 characters, from the launcher against the service replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryPagingTest {

    /**
     * Every test reaches TouristService, so it is started before any test in the class runs.
     */
    @BeforeClass
    public static void startService() {
        TouristService.startOnce();
    }

    @Test
    public void rajasthanPagesOneToFiveSpeaksThePageShownAndGoesBack() throws Exception {
        // Rajasthan is state "1", and these are its toolbar and text colours, as the state page
        // hands them on.
        FirstHistoryController first = firstPage("Rajasthan", "1", "#BF360C", "#FF8A65");
        // Filled in as each Next opens the following page, so index n holds page n+1.
        Activity[] pages = {first, null, null, null, null};
        // kinds[n] is the class that Next on page n+1 must start, one for each of the four moves
        // forward.
        Class<?>[] kinds = {SecondHistoryController.class, ThirdHistoryController.class,
                FourthHistoryController.class, FiveHistoryController.class};
        StringBuilder all = new StringBuilder();
        // Rajasthan's history is 4 × 1050 + 600 = 4800 characters, so four full pages are followed
        // by a 600-character remainder.
        int[] lengths = {1050, 1050, 1050, 1050, 600};
        for (int n = 0; n < 5; n++) {
            String text = shown(pages[n]);
            assertEquals("page " + (n + 1), lengths[n], text.length());
            all.append(text);
            // Only pages one to four have a Next to check and tap.
            if (n < 4) {
                assertEquals(View.VISIBLE, pages[n].findViewById(R.id.button_next).getVisibility());
                // Only the first page hides Previous.
                assertEquals(n == 0 ? View.GONE : View.VISIBLE, pages[n].findViewById(R.id.button_pre).getVisibility());
                pages[n].findViewById(R.id.button_next).performClick();
                // asSubclass satisfies next's Activity bound; next asserts that the started class
                // matches before it builds the page.
                pages[n + 1] = loaded(next(kinds[n].asSubclass(Activity.class)));
            }
        }
        // The five pages joined equal the whole History, so the split leaves no gap and no
        // overlap.
        assertEquals(first.History, all.toString());

        // Five has only Previous.
        assertEquals(View.GONE, pages[4].findViewById(R.id.button_next).getVisibility());
        assertEquals(View.VISIBLE, pages[4].findViewById(R.id.button_pre).getVisibility());

        // Play turns into Stop and speaks the page shown; Stop shuts the engine down.
        ThirdHistoryController third = (ThirdHistoryController) pages[2];
        TextView speaker = third.findViewById(R.id.textview_speaker);
        // English is made available to the shadowed engine before the tap creates it.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        third.findViewById(R.id.linear_speaker).performClick();
        assertEquals("Stop", speaker.getText().toString());
        ShadowTextToSpeech engine = shadowOf(third.tts);
        // The test fires the init callback by hand with SUCCESS, and only then does the page
        // speak.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Page three covers characters 2 × 1050 = 2100 up to 3 × 1050 = 3150.
        assertEquals(first.History.substring(2100, 3150), engine.getLastSpokenText());
        third.findViewById(R.id.linear_speaker).performClick();
        assertEquals("Play", speaker.getText().toString());
        assertTrue(engine.isShutdown());

        // Previous closes each page back to the first.
        for (int n = 4; n >= 1; n--) {
            pages[n].findViewById(R.id.button_pre).performClick();
            assertTrue("page " + (n + 1), pages[n].isFinishing());
        }
    }

    @Test
    public void aHistoryEndsOnThePageWhereItEnds() throws Exception {
        // Goa: exactly 2100 characters, so page 2 is full and the last.
        FirstHistoryController goa = firstPage("Goa", "3", "#0D47A1", "#64B5F6");
        // 2100 = 2 × 1050, the case where the text ends exactly on a page boundary.
        assertEquals(2100, goa.History.length());
        goa.findViewById(R.id.button_next).performClick();
        SecondHistoryController goa2 = loaded(next(SecondHistoryController.class));
        assertEquals(goa.History.substring(1050), shown(goa2));
        assertEquals(1050, shown(goa2).length());
        // No Next here means no empty third page follows an exactly full second one.
        assertEquals(View.GONE, goa2.findViewById(R.id.button_next).getVisibility());
        assertEquals(View.VISIBLE, goa2.findViewById(R.id.button_pre).getVisibility());

        // Kerala: 1500 characters, so page 2 holds the last 450.
        FirstHistoryController kerala = firstPage("Kerala", "2", "#1B5E20", "#81C784");
        kerala.findViewById(R.id.button_next).performClick();
        SecondHistoryController kerala2 = loaded(next(SecondHistoryController.class));
        assertEquals(kerala.History.substring(1050), shown(kerala2));
        assertEquals(450, shown(kerala2).length());
        assertEquals(View.GONE, kerala2.findViewById(R.id.button_next).getVisibility());
    }

    @Test
    public void aPageLetsGoOfItsDialogWhenItsHistoryFailsOrItClosesFirst() throws Exception {
        // No history in the answer: an empty page with no Next.
        whileServiceAnswers("{\"history\":[]}", () -> {
            FirstHistoryController first = goa(FirstHistoryController.class).setup().get();
            // The dialog must close even when there is nothing to show, or waitUntil fails after
            // 20 s.
            waitUntil(() -> !first.dialog.isShowing());
            assertEquals(View.GONE, first.findViewById(R.id.button_next).getVisibility());
        });
        // An answer that is no JSON, on the first and the last page.
        whileServiceAnswers("Service Unavailable", () -> {
            FirstHistoryController first = goa(FirstHistoryController.class).setup().get();
            // The fifth page is built straight from Goa's extras, without paging through to it.
            FiveHistoryController five = goa(FiveHistoryController.class).setup().get();
            waitUntil(() -> !first.dialog.isShowing() && !five.dialog.isShowing());
        });
        // Closed before its answer came: the fetch is held until the page is gone.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        // The page goes through its whole lifecycle to destroy while its fetch is still pending.
        FirstHistoryController closed = goa(FirstHistoryController.class).setup().pause().stop().destroy().get();
        assertFalse(closed.dialog.isShowing());
    }

    /** The launcher as the app starts it, then the state's history tile with StateCategoryList's extras. */
    private static FirstHistoryController firstPage(String name, String id, String dark, String light) throws Exception {
        Robolectric.buildActivity(StateActivity.class).setup();
        // The history pages are built only after the launcher has set the static key, as it does
        // when the app starts.
        waitUntil(() -> StateActivity.Key != null);
        return loaded(page(FirstHistoryController.class, name, id, dark, light).setup().get());
    }

    /** A history page with the extras its previous page gives it. */
    private static <T extends Activity> ActivityController<T> page(Class<T> kind, String name, String id, String dark, String light) {
        // The extra names are the ones each history page passes to the next.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), kind);
        intent.putExtra("StateName", name);
        intent.putExtra("StateID", id);
        intent.putExtra("toolbarColor", dark);
        intent.putExtra("textbackColor", light);
        return Robolectric.buildActivity(kind, intent);
    }

    private static <T extends Activity> ActivityController<T> goa(Class<T> kind) {
        return page(kind, "Goa", "3", "#0D47A1", "#64B5F6");
    }

    private static <T extends Activity> T loaded(T page) throws Exception {
        // A page whose text stays empty fails here after waitUntil's 20 s limit.
        waitUntil(() -> shown(page).length() > 0);
        return page;
    }

    private static String shown(Activity page) {
        return ((TextView) page.findViewById(R.id.textview_history)).getText().toString();
    }
}
