package com.prireria.tourist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * Test helper: drives the screens the way the app joins them, against the service replacement.
 */
public final class Screens {

    private Screens() {
    }

    /**
     * Idles the main looper until the condition holds, for 20 s at most; background tasks run on
     * real threads meanwhile.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** A step of a test that may throw. */
    public interface Step {
        void run() throws Exception;
    }

    /**
     * Runs the step with the service out of reach: its requests find no server and get no answer.
     */
    public static void withoutService(Step step) throws Exception {
        throughPort("1", step);
    }

    /**
     * Runs the step while every request is answered with body by a server of its own instead of
     * the service replacement.
     */
    public static void whileServiceAnswers(final String body, Step step) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            throughPort(String.valueOf(server.getAddress().getPort()), step);
        } finally {
            server.stop(0);
        }
    }

    private static void throughPort(String port, Step step) throws Exception {
        String servicePort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", port);
        try {
            step.run();
        } finally {
            System.setProperty("http.proxyPort", servicePort);
        }
    }

    /**
     * Signs in the seeded user Asha, as LoginActivity stores her.
     */
    public static void signedIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Credentials", Context.MODE_PRIVATE).edit()
                .putString("userid", "1").putString("fullname", "Asha Kumari Rao").commit();
    }

    /**
     * Gives the rating dialog its stars and review and submits them, waiting for the answer.
     */
    public static void rate(Dialog rank, float stars, String review) throws Exception {
        ((RatingBar) rank.findViewById(R.id.dialog_ratingbar)).setRating(stars);
        ((EditText) rank.findViewById(R.id.edittext_comment)).setText(review);
        rank.findViewById(R.id.rank_dialog_button).performClick();
        final Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());
    }

    /**
     * The launcher, once it shows the states (which also gives StateActivity.Key).
     */
    public static StateActivity launcher() throws Exception {
        final StateActivity activity = Robolectric.buildActivity(StateActivity.class).setup().get();
        waitUntil(() -> activity.stateList.size() > 0);
        return activity;
    }

    /**
     * The page of the launcher's state at statePosition, once it has its colours.
     */
    public static StateCategoryList state(int statePosition) throws Exception {
        row(launcher().findViewById(R.id.recycler_view), statePosition).findViewById(R.id.card_view).performClick();
        final StateCategoryList state = next(StateCategoryList.class);
        waitUntil(() -> state.textBackColor != null);
        return state;
    }

    /**
     * The cities of the launcher's state at statePosition, opened through its page's cities tile.
     */
    public static CityNameActivity cities(int statePosition) throws Exception {
        state(statePosition).findViewById(R.id.linear_cities).performClick();
        return next(CityNameActivity.class);
    }

    /**
     * Jaipur's places, opened from its card among Rajasthan's cities.
     */
    public static CityDetailActivity jaipur() throws Exception {
        final CityNameActivity cities = cities(0);
        waitUntil(() -> cities.citys.size() > 0);
        row(cities.findViewById(R.id.recycler_view), 0).performClick();
        final CityDetailActivity city = next(CityDetailActivity.class);
        waitUntil(() -> city.placeList.size() > 0);
        return city;
    }

    /**
     * The intent the app starts its next activity with, once it has started it.
     */
    public static Intent started() throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Builds the activity the app starts next (waiting for it), from the intent it starts it with.
     */
    public static <T extends Activity> T next(Class<T> expected) throws Exception {
        Intent intent = started();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * The view of one row, once the list has laid it out.
     */
    public static View row(final RecyclerView list, final int position) throws Exception {
        waitUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
