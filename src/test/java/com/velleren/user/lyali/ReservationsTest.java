/*
 * Robolectric tests of the reservations tab opened by icon2: its My_Reservation page holds
 * Current_Orders and Past_Orders child pages, each with a RecyclerView of the signed-in user's
 * bookings from the test server. tab() finds one page's list, and the AppTest helpers row, texts
 * and tapRow read and tap its rows. The tests cover the split by date, the details screen and its
 * favourite button, a reservation kept through a Parcel, a reused row view, the empty state on an
 * error answer, and leaving the tab before a load fails.
 */
package com.velleren.user.lyali;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.lyali.activities.MainActivity;
import com.velleren.user.lyali.fragments.Current_Orders;
import com.velleren.user.lyali.fragments.Current_reservation_details;
import com.velleren.user.lyali.fragments.My_Reservation;
import com.velleren.user.lyali.fragments.Parent_cats;
import com.velleren.user.lyali.fragments.Past_Orders;
import com.velleren.user.lyali.pojos.Reservation_Model;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Collections;

import stub.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReservationsTest extends AppTest {

    @Test
    public void theReservationsTabOpensACurrentHallBookingsDetails() {
        MainActivity activity = signIn("33112233");
        click(activity.findViewById(R.id.icon2));
        RecyclerView current = tab(activity, Current_Orders.class);
        // The server data gives this user two current bookings; the second row shows an offer
        // together with its price.
        assertEquals(2, current.getAdapter().getItemCount());
        assertTrue(texts(row(current, 0)).contains("ليالي ملكية"));
        assertTrue(texts(row(current, 1)).contains("الباقة الذهبية (400 BD)"));

        tapRow(current, 0);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Current_reservation_details);
        assertEquals("ليالي ملكية", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // Expected 60 days after today, so the booking's date follows the day of the run rather
        // than a fixed date; startsWith leaves the rest of the line unchecked.
        assertTrue(((TextView) activity.findViewById(R.id.date)).getText().toString().startsWith("Reserved for " + LocalDate.now().plusDays(60)));
        assertEquals("أكبر قاعة مع مسرح ملكي.", ((TextView) activity.findViewById(R.id.desc)).getText().toString());
        click(activity.findViewById(R.id.fav));
        // The fav button adds hall 4 to the favourites the server keeps for client 1, and
        // server.favs reads them back.
        assertEquals(Collections.singleton("4"), server.favs("1"));
    }

    @Test
    public void aReservationKeepsItsCustomerThroughAParcel() {
        MainActivity activity = signIn("33112233");
        click(activity.findViewById(R.id.icon2));
        tapRow(tab(activity, Current_Orders.class), 0);
        // The details fragment's arguments go through a Parcel, and the Serializable under
        // "reserv" must still hold the customer's name, other phone and hall name.
        Reservation_Model.Reservation_Mode reserv = (Reservation_Model.Reservation_Mode) BrowseTest.parcelled(
                activity.getSupportFragmentManager().findFragmentById(R.id.container).getArguments()).getSerializable("reserv");
        assertEquals("Ahmed Ali", reserv.getFull_name());
        assertEquals("17000001", reserv.getOther_phone());
        assertEquals("ليالي ملكية", reserv.getHall_name_ar());
    }

    @Test
    public void reservationsAreSplitIntoCurrentAndPastByDate() throws Exception {
        LocalDate today = LocalDate.now();
        // Adds a booking for today straight to the server before signing in, with month and day
        // sent unpadded as the app sends them.
        post("add-reservations.php", "{\"client_id\":\"1\",\"hall_id\":\"3\",\"full_name\":\"Ahmed Ali\",\"reservation_date\":\""
                + today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth() + "\",\"extra_services\":[]}");
        MainActivity activity = signIn("33112233");
        click(activity.findViewById(R.id.icon2));

        RecyclerView past = tab(activity, Past_Orders.class);
        // The booking dated today counts as current: Current_Orders grows to three rows with it
        // last, while Past_Orders keeps the one older booking.
        assertEquals(1, past.getAdapter().getItemCount());
        assertTrue(texts(row(past, 0)).contains("قصر الذهب"));
        RecyclerView current = tab(activity, Current_Orders.class);
        assertEquals(3, current.getAdapter().getItemCount());
        assertTrue(texts(row(current, 2)).contains("قاعة الحديقة"));
    }

    @Test
    public void aHallRowReusingAnOfferRowsViewShowsNoOfferAndItsArrow() {
        MainActivity activity = signIn("33112233");
        click(activity.findViewById(R.id.icon2));
        RecyclerView current = tab(activity, Current_Orders.class);
        View reused = row(current, 1);
        // Binding row 1's holder to position 0 puts a hall booking into a view last used for an
        // offer, so the hall binding must clear the offer text and show the back arrow itself.
        current.getAdapter().bindViewHolder(current.getChildViewHolder(reused), 0);
        assertEquals("", ((TextView) reused.findViewById(R.id.offer)).getText().toString());
        assertEquals(View.VISIBLE, reused.findViewById(R.id.back).getVisibility());
    }

    @Test
    public void anErrorAnswerShowsTheEmptyState() {
        MainActivity activity = signIn("33112233");
        // Requests go to a path the server does not serve, so the reservations load gets an error
        // answer.
        System.setProperty("lyali.server", server.url() + "gone/");
        click(activity.findViewById(R.id.icon2));
        RecyclerView current = tab(activity, Current_Orders.class);
        // The message view sits beside the list in the page layout, so it is found through the
        // list's parent.
        assertTrue(((View) current.getParent()).findViewById(R.id.message).isShown());
    }

    @Test
    public void leavingTheReservationsBeforeTheirLoadFailsKeepsTheAppRunning() throws Exception {
        MainActivity activity = signIn("33112233");
        // A loopback socket that is never read from keeps the load waiting; it fails only once the
        // try closes the socket, by which time Back has left for Parent_cats.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty("lyali.server", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            click(activity.findViewById(R.id.icon2));
            tab(activity, Past_Orders.class);
            activity.onBackPressed();
        }
        Host.settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Parent_cats);
    }

    /** The list of the My reservations page of the given kind. */
    private static RecyclerView tab(MainActivity activity, Class<?> kind) {
        // Fails unless the container shows My_Reservation; its pages live in its child fragment
        // manager, not in the activity's.
        Fragment reservations = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(reservations instanceof My_Reservation);
        for (Fragment page : reservations.getChildFragmentManager().getFragments())
            if (kind.isInstance(page)) return page.getView().findViewById(R.id.recycler_view);
        throw new AssertionError("no " + kind.getSimpleName() + " page");
    }

    /** Sends a page the JSON body the app would, as a booking made from another device. */
    private void post(String page, String json) throws Exception {
        // Posts straight to the server, bypassing the app; any code but 200 fails the test, and
        // the input stream is closed to end the exchange.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + page).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        connection.getInputStream().close();
    }
}
