package com.velleren.user.lyali;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.lyali.activities.MainActivity;
import com.velleren.user.lyali.fragments.Filter;
import com.velleren.user.lyali.fragments.Home;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The filter screen: regions, price range and rating, and the halls the server keeps for them. */
public class FilterTest extends AppTest {
    // Halls of stubs/data.json: Pearl (region 1, 720 BD, 4.5), Golden (region 2, 500, 3.8),
    // Garden (region 1, 300, 3.2), Royal (region 3, 850, 4.9).
    static final String PEARL = "قاعة اللؤلؤة", GOLDEN = "قصر الذهب", GARDEN = "قاعة الحديقة", ROYAL = "ليالي ملكية";

    @Test
    public void applyShowsTheHallsTheServerKeepsForRegionPriceAndRating() {
        MainActivity activity = start();
        tapRow(activity.findViewById(R.id.recycler_cats), 0);
        assertEquals(Arrays.asList(PEARL, GOLDEN, GARDEN, ROYAL), halls(activity));

        openFilter(activity);
        region(activity, 0);
        // The lower thumb at 60% of the bar: a price from just over 500 up to 600, to 1000.
        String range = price(activity, true, 0.6f);
        int min = Integer.parseInt(range.split(" ")[0]);
        assertTrue(range, min > 500 && min <= 600 && range.endsWith("-1000 BD"));
        rating(activity, 4);
        click(activity.findViewById(R.id.apply));

        assertTrue(fragment(activity) instanceof Home);
        assertEquals(Arrays.asList(PEARL), halls(activity));
    }

    @Test
    public void theFilterKeepsOnlyHallsOfTheRegionPriceRangeAndRating() {
        MainActivity activity = start();
        tapRow(activity.findViewById(R.id.recycler_cats), 0);

        openFilter(activity);
        region(activity, 0);
        click(activity.findViewById(R.id.apply));
        assertEquals(Arrays.asList(PEARL, GARDEN), halls(activity));

        openFilter(activity);
        // The upper thumb at 45%: up to a price from 450 to just under 500.
        price(activity, false, 0.45f);
        click(activity.findViewById(R.id.apply));
        assertEquals(Arrays.asList(GARDEN), halls(activity));

        openFilter(activity);
        price(activity, true, 0.6f);
        click(activity.findViewById(R.id.apply));
        assertEquals(Arrays.asList(PEARL, ROYAL), halls(activity));

        openFilter(activity);
        rating(activity, 4);
        click(activity.findViewById(R.id.apply));
        assertEquals(Arrays.asList(PEARL, ROYAL), halls(activity));

        // Region 4 has no hall: the list gives way to the empty message.
        openFilter(activity);
        region(activity, 3);
        click(activity.findViewById(R.id.apply));
        assertEquals(new ArrayList<String>(), halls(activity));
        assertTrue(activity.findViewById(R.id.message).isShown());
    }

    @Test
    public void withoutAConnectionTheFilterShowsTheNetworkError() {
        MainActivity activity = start();
        tapRow(activity.findViewById(R.id.recycler_cats), 0);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        openFilter(activity);
        String error = activity.getString(R.string.network_error);
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter());

        ShadowToast.reset();
        click(activity.findViewById(R.id.apply));
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertEquals(new ArrayList<String>(), halls(activity));
    }

    @Test
    public void leavingTheFilterBeforeTheRegionsFailKeepsTheAppRunning() throws Exception {
        MainActivity activity = start();
        tapRow(activity.findViewById(R.id.recycler_cats), 0);
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty("lyali.server", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            openFilter(activity);
            activity.onBackPressed();
        }
        Host.settle();
        assertTrue(fragment(activity) instanceof Home);
    }

    static Object fragment(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void openFilter(MainActivity activity) {
        click(activity.findViewById(R.id.filter));
        assertTrue(fragment(activity) instanceof Filter);
    }

    /** Opens the regions and ticks the one at position. */
    private static void region(MainActivity activity, int position) {
        click(activity.findViewById(R.id.rel1));
        CheckBox box = row(activity.findViewById(R.id.recycler_view), position).findViewById(R.id.cb);
        box.performClick();
        Host.settle();
        assertTrue(box.isChecked());
    }

    /** Opens the rating and sets the stars, as a swipe over them does. */
    private static void rating(MainActivity activity, int stars) {
        click(activity.findViewById(R.id.rel3));
        ((RatingBar) activity.findViewById(R.id.rate)).setRating(stars);
    }

    /**
     * Opens the price range and drags the lower (or upper) thumb to the fraction of the bar's
     * width; returns the range the screen then shows.
     */
    private static String price(MainActivity activity, boolean lower, float to) {
        click(activity.findViewById(R.id.rel2));
        View bar = activity.findViewById(R.id.rangeSeekbar);
        Host.settle();
        int width = bar.getWidth();
        assertTrue(width > 0);
        // The finger goes down where the thumb is drawn: the first x from that end the bar takes.
        long down = SystemClock.uptimeMillis();
        int x = lower ? 0 : width - 1;
        while (!bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0))) {
            x += lower ? 1 : -1;
            assertTrue(x >= 0 && x < width);
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, width * to, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, width * to, 10, 0));
        Host.settle();
        return ((TextView) activity.findViewById(R.id.price)).getText().toString();
    }

    /** The names of the halls the list shows, in order. */
    static List<String> halls(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_halls);
        List<String> names = new ArrayList<>();
        if (!list.isShown() || list.getAdapter() == null) return names;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            names.add(((TextView) row(list, i).findViewById(R.id.name)).getText().toString());
        return names;
    }
}
