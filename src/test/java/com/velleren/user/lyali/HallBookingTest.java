/*
 * Walks hall booking from the hall details to the stored reservation: pick a date, reserve, choose
 * extra services and their offers, preview the total, fill the form, pick a payment method and
 * confirm the terms popup. openHall, pickDate and pickDateAndReserve chain together, so each test
 * starts at hall details or the step after reserve with a chosen day. fillForm types the three
 * form fields, which the validation test then blanks one at a time. Assertions check both the
 * screens and the reservations the server stores under "1". The first test also follows the intent
 * started at the end into a new MainActivity to read the reservation list.
 */
package com.velleren.user.lyali;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velleren.user.lyali.activities.MainActivity;
import com.velleren.user.lyali.fragments.Current_Orders;
import com.velleren.user.lyali.fragments.Extra_Services;
import com.velleren.user.lyali.fragments.Form;
import com.velleren.user.lyali.fragments.Hall_details;
import com.velleren.user.lyali.fragments.My_Reservation;
import com.velleren.user.lyali.fragments.Reservation_Preview;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HallBookingTest extends AppTest {

    @Test
    public void booksAHallWithAnExtraServicePayingCashAndListsIt() {
        MainActivity activity = signIn("33112233");
        // Twenty days ahead is a date this hall accepts. aBookedDateOrNoDateIsRefused uses thirty
        // days ahead as the taken one.
        LocalDate day = LocalDate.now().plusDays(20);
        pickDateAndReserve(activity, 0, day);
        assertTrue(current(activity) instanceof Extra_Services);

        // Catering, then its dinner offer (500 BD, 400 after the discount).
        tapRow(activity.findViewById(R.id.recycler_view), 0);
        // The catering row opens an offers popup. Ticking row 1 and applying makes it the one
        // extra carried to the preview.
        View offers = shownPopup();
        tapRow(offers.findViewById(R.id.recycler_view), 1);
        click(offers.findViewById(R.id.apply));
        click(activity.findViewById(R.id.continu));

        assertTrue(current(activity) instanceof Reservation_Preview);
        // total_ shows the hall's 720 BD on its own, while the extras list shows the offer at its
        // discounted 400 BD.
        assertEquals("720 BD", text(activity, R.id.total_));
        RecyclerView extras = activity.findViewById(R.id.recycler_offers);
        assertEquals(1, extras.getAdapter().getItemCount());
        assertTrue(texts(row(extras, 0)).contains("400 BD"));
        click(activity.findViewById(R.id.reserv));

        assertTrue(current(activity) instanceof Form);
        assertEquals("الدفع نقدا", text(activity, R.id.cash_txt));
        // For a hall booking the form shows the cash label and the payment section.
        assertTrue(activity.findViewById(R.id.payment_rel).isShown());
        fillForm(activity);
        click(activity.findViewById(R.id.cash));
        click(activity.findViewById(R.id.confirm));
        View terms = shownPopup();
        // The terms popup shows 180, while the stored price below is 1120 = 720 for the hall + 400
        // for the discounted extra.
        assertEquals("180", ((TextView) terms.findViewById(R.id.total_price)).getText().toString());
        click(terms.findViewById(R.id.confirm));

        List<JsonObject> mine = server.reservations("1");
        JsonObject booked = mine.get(mine.size() - 1);
        assertEquals("1", booked.get("hall_id").getAsString());
        // The date is stored as year, month and day without zero padding: month 3 and day 5 end in
        // "-3-5", where LocalDate.toString() would give "-03-05". That is why the expected string
        // is built from the parts.
        assertEquals(day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth(), booked.get("reservation_date").getAsString());
        assertEquals("1120", booked.get("price").getAsString());
        // The offer ticked at row 1 is stored as hall_offer_id "12" inside
        // extra_services_reserved.
        assertEquals("12", booked.getAsJsonArray("extra_services_reserved").get(0).getAsJsonObject().get("hall_offer_id").getAsString());
        assertEquals("Ahmed Ali", booked.get("full_name").getAsString());

        View done = shownPopup();
        assertTrue(((TextView) done.findViewById(R.id.txt)).getText().toString().contains("قاعة اللؤلؤة"));
        // Closing the done popup starts an activity. Robolectric records its intent, and a
        // MainActivity built from that intent opens on My_Reservation.
        click(done.findViewById(R.id.close));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity reservations = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Host.settle();
        assertTrue(current(reservations) instanceof My_Reservation);
        // My_Reservation holds its tabs as child fragments. The loop keeps the Current_Orders one
        // so its list can be read.
        Fragment currentTab = null;
        for (Fragment f : current(reservations).getChildFragmentManager().getFragments())
            if (f instanceof Current_Orders) currentTab = f;
        RecyclerView list = currentTab.getView().findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(texts(list).contains("قاعة اللؤلؤة"));
    }

    @Test
    public void tappingAnotherOfferRowLeavesOneOfferChecked() {
        MainActivity activity = signIn("33112233");
        pickDateAndReserve(activity, 0, LocalDate.now().plusDays(20));
        tapRow(activity.findViewById(R.id.recycler_view), 0);
        RecyclerView offers = shownPopup().findViewById(R.id.recycler_view);
        // Tapping row 1 after row 0 in the same popup must untick row 0, leaving a single offer
        // checked.
        tapRow(offers, 0);
        tapRow(offers, 1);
        assertFalse(((CheckBox) row(offers, 0).findViewById(R.id.cb)).isChecked());
        assertTrue(((CheckBox) row(offers, 1).findViewById(R.id.cb)).isChecked());
    }

    @Test
    public void aBookedDateOrNoDateIsRefused() {
        MainActivity activity = signIn("33112233");
        openHall(activity, 0);
        // Reserving with no date chosen raises please_pick_date.
        click(activity.findViewById(R.id.reserv));
        assertEquals(activity.getString(R.string.please_pick_date), ShadowToast.getTextOfLatestToast());

        // Thirty days ahead is refused for this hall: details stay on screen, and a popup opens
        // whose text starts with the fixed English message.
        LocalDate booked = LocalDate.now().plusDays(30);
        pickDate(activity, booked);
        click(activity.findViewById(R.id.reserv));
        assertTrue(current(activity) instanceof Hall_details);
        assertTrue(((TextView) shownPopup().findViewById(R.id.txt)).getText().toString().startsWith("Sorry, this hall is already booked"));
    }

    @Test
    public void theFormRefusesAMissingNameOrPhoneOrPaymentMethod() {
        MainActivity activity = signIn("33112233");
        pickDateAndReserve(activity, 2, LocalDate.now().plusDays(20));
        // dismiss skips what the first reserve opened, and a second reserve reaches the form.
        click(activity.findViewById(R.id.dismiss));
        click(activity.findViewById(R.id.reserv));
        assertTrue(current(activity) instanceof Form);
        View confirm = activity.findViewById(R.id.confirm);

        fillForm(activity);
        // Filled fields but no payment method give the payment-method toast.
        click(confirm);
        assertEquals("من فضلك اختر طريقة الدفع ", ShadowToast.getTextOfLatestToast());

        click(activity.findViewById(R.id.cash));
        // With cash chosen, each pass refills every field and then blanks one with a single space.
        // Each pass must be refused, so whitespace alone counts as missing.
        for (int field : new int[]{R.id.name, R.id.phone, R.id.phone2}) {
            fillForm(activity);
            type(activity.findViewById(field), " ");
            // Clearing the toast record makes each pass's assertion see only the toast raised by
            // that pass.
            ShadowToast.reset();
            click(confirm);
            assertEquals("من فضلك استكمل البيانات المطلوبة ", ShadowToast.getTextOfLatestToast());
        }
        // No terms popup opened and no reservation was added, so the count stays at three.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertEquals(3, server.reservations("1").size());
    }

    @Test
    public void aTapOnAServicesGalleryKeepsItsImageAndASwipeTurnsIt() {
        MainActivity activity = signIn("33112233");
        pickDateAndReserve(activity, 0, LocalDate.now().plusDays(20));
        click(row(activity.findViewById(R.id.recycler_view), 0).findViewById(R.id.view_rel));
        ViewFlipper gallery = shownPopup().findViewById(R.id.flipper_zoom);
        // Press and release at the same x make a tap, and the gallery stays on its first image.
        swipe(gallery, 100, 100);
        assertEquals(0, gallery.getDisplayedChild());
        // A move from x 200 to 50, 150 leftwards, turns to the next image.
        swipe(gallery, 200, 50);
        assertEquals(1, gallery.getDisplayedChild());
    }

    private static void swipe(View view, float fromX, float toX) {
        // Only down and up are sent, both with event time 0, and no move events between them.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void theExtrasAreTheOffersTickedAndAppliedOnce() {
        MainActivity activity = signIn("33112233");
        pickDateAndReserve(activity, 0, LocalDate.now().plusDays(20));
        // The buffet, then the dinner ticked in one popup and applied, then the app paused and resumed.
        tapRow(activity.findViewById(R.id.recycler_view), 0);
        View offers = shownPopup();
        tapRow(offers.findViewById(R.id.recycler_view), 0);
        tapRow(offers.findViewById(R.id.recycler_view), 1);
        click(offers.findViewById(R.id.apply));
        Fragment extras = current(activity);
        // Capping the fragment at STARTED and then RESUMED replays a pause and a resume. The
        // preview must still list the single applied dinner at 400 BD.
        activity.getSupportFragmentManager().beginTransaction().setMaxLifecycle(extras, Lifecycle.State.STARTED).commitNow();
        activity.getSupportFragmentManager().beginTransaction().setMaxLifecycle(extras, Lifecycle.State.RESUMED).commitNow();
        assertEquals(Arrays.asList("400 BD"), previewPrices(activity));

        // The buffet ticked instead of the applied dinner.
        tapRow(activity.findViewById(R.id.recycler_view), 0);
        offers = shownPopup();
        // Ticking the buffet (row 0) in a fresh popup replaces the applied dinner, so the preview
        // lists only 300 BD.
        tapRow(offers.findViewById(R.id.recycler_view), 0);
        click(offers.findViewById(R.id.apply));
        assertEquals(Arrays.asList("300 BD"), previewPrices(activity));

        // The buffet unticked and applied leaves nothing to continue with.
        tapRow(activity.findViewById(R.id.recycler_view), 0);
        offers = shownPopup();
        // Tapping the ticked buffet again unticks it. With nothing applied, continue is hidden.
        tapRow(offers.findViewById(R.id.recycler_view), 0);
        click(offers.findViewById(R.id.apply));
        assertFalse(activity.findViewById(R.id.continu).isShown());

        // Photos ticked but the popup closed without apply, then catering applied unchanged.
        tapRow(activity.findViewById(R.id.recycler_view), 1);
        tapRow(shownPopup().findViewById(R.id.recycler_view), 0);
        // The photos popup is dismissed without apply, so its tick must not count. Applying
        // catering unchanged then keeps continue hidden.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        tapRow(activity.findViewById(R.id.recycler_view), 0);
        click(shownPopup().findViewById(R.id.apply));
        assertFalse(activity.findViewById(R.id.continu).isShown());
    }

    /** Continues to the preview, returns the prices of the extras it lists and goes back. */
    private static List<String> previewPrices(MainActivity activity) {
        click(activity.findViewById(R.id.continu));
        RecyclerView list = activity.findViewById(R.id.recycler_offers);
        List<String> prices = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            prices.add(((TextView) row(list, i).findViewById(R.id.price)).getText().toString());
        // Going back returns to the extras screen, so the caller can keep changing the choices.
        activity.onBackPressed();
        Host.settle();
        return prices;
    }

    private void openHall(MainActivity activity, int position) {
        tapRow(activity.findViewById(R.id.recycler_cats), 0);
        tapRow(activity.findViewById(R.id.recycler_halls), position);
        assertTrue(current(activity) instanceof Hall_details);
    }

    private void pickDateAndReserve(MainActivity activity, int position, LocalDate day) {
        openHall(activity, position);
        pickDate(activity, day);
        click(activity.findViewById(R.id.reserv));
    }

    /** Opens the date dialog, turns its picker to day and saves. */
    private static void pickDate(MainActivity activity, LocalDate day) {
        click(activity.findViewById(R.id.date_picker));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.picker)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        click(dialog.findViewById(R.id.save));
    }

    private static void fillForm(MainActivity activity) {
        type(activity.findViewById(R.id.name), "Ahmed Ali");
        type(activity.findViewById(R.id.phone), "33112233");
        type(activity.findViewById(R.id.phone2), "17000001");
    }

    private static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
