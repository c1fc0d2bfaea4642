/*
 * Covers offers booked from a sub-category and payments that pass through the Payment2 web screen.
 * offerForm walks from the categories to the Form for the gold package with a date and a time
 * slot. fill completes the form with a payment method and returns the terms popup. gateway builds
 * Payment2 from the intent the app started and feeds its WebViewClient the session's entry URL,
 * then the return URL. Cash bookings are stored once the terms are confirmed; credit and debit
 * bookings depend on server.billing.paid, which a test sets before the return is played.
 */
package com.velleren.user.lyali;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.velleren.user.lyali.activities.MainActivity;
import com.velleren.user.lyali.activities.Payment2;
import com.velleren.user.lyali.fragments.Form;
import com.velleren.user.lyali.fragments.Sub_cat_details;
import com.velleren.user.lyali.fragments.Terms_Conditions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

import stub.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offer booking, online payment through the billing stand-in, and the terms from the form. */
public class OfferPaymentTest extends AppTest {

    @Test
    public void offerBookedWithCashIsStoredWithItsDateTimeAndDiscountedPrice() {
        MainActivity a = signIn("33112233");
        // Counting first lets the new reservation be read at index before, whatever the server
        // already held.
        int before = server.reservations("1").size();
        offerForm(a);
        View terms = fill(a, R.id.cash);
        // For the offer, the terms popup asks for the full discounted 400, where a hall asks for
        // 180.
        assertEquals("400", text(terms, R.id.total_price));
        click(terms.findViewById(R.id.confirm));

        assertTrue(text(popup(), R.id.txt).startsWith(a.getString(R.string.reservation_ok) + " الباقة الذهبية"));
        List<JsonObject> stored = server.reservations("1");
        assertEquals(before + 1, stored.size());
        JsonObject r = stored.get(before);
        // Offer bookings are stored with type "2" and the sub-category offer id instead of a hall
        // id.
        assertEquals("2", r.get("type").getAsString());
        assertEquals("102", r.get("layaly_sub_cat_offer_id").getAsString());
        assertEquals(LocalDate.now().plusDays(5).toString(), r.get("reservation_date").getAsString());
        // The "from" field showed the date and the "to" field showed "22:00 - 19:00", but the
        // stored time reads 19:00 to 22:00.
        assertEquals("19:00 - 22:00", r.get("reservation_time").getAsString());
        assertEquals("cash", r.get("payment_id").getAsString());
        assertEquals("400", r.get("price").getAsString());
        assertEquals("Ahmed Ali", r.get("full_name").getAsString());
    }

    @Test
    public void leavingTheFormBeforeTheBookingFailsIsHarmless() {
        MainActivity a = signIn("33112233");
        offerForm(a);
        View terms = fill(a, R.id.cash);
        server.stop();
        // performClick without settling leaves the failing request pending. Backing out first and
        // settling afterwards makes the failure arrive when Sub_cat_details is back on screen.
        terms.findViewById(R.id.confirm).performClick();
        a.onBackPressed();
        Host.settle();
        assertTrue(current(a) instanceof Sub_cat_details);
    }

    @Test
    public void offerPaidByCreditStoresNothingWhileUnpaidAndIsStoredAtTheDiscountedPriceWhenPaid() {
        MainActivity a = signIn("33112233");
        int before = server.reservations("1").size();
        offerForm(a);
        View terms = fill(a, R.id.credit);
        assertEquals("400", text(terms, R.id.total_price));
        click(terms.findViewById(R.id.confirm));
        // Billing is still unpaid, so the return check fails: the unsuccess popup shows and no
        // reservation is stored.
        Payment2 payment = gateway("400", "S-unpaid");
        assertEquals(a.getString(R.string.unsuccess), text(popup(), R.id.text));
        assertEquals(before, server.reservations("1").size());
        click(popup().findViewById(R.id.ok));
        // ok on the failure popup finishes Payment2, leaving the filled form so confirm and the
        // terms confirm can be clicked again.
        assertTrue(payment.isFinishing());

        // With billing now paid, the second session's return stores the booking. Both session ids
        // were checked, in order.
        server.billing.paid = true;
        click(a.findViewById(R.id.confirm));
        click(popup().findViewById(R.id.confirm));
        gateway("400", "S-paid");
        assertTrue(text(popup(), R.id.txt).startsWith(a.getString(R.string.reservation_ok)));
        assertEquals(List.of("S-unpaid", "S-paid"), server.billing.sessionsChecked());
        JsonObject r = server.reservations("1").get(before);
        assertEquals("102", r.get("layaly_sub_cat_offer_id").getAsString());
        assertEquals("credit", r.get("payment_id").getAsString());
        assertEquals("400", r.get("price").getAsString());
        assertEquals("19:00 - 22:00", r.get("reservation_time").getAsString());
    }

    @Test
    public void hallPaidByDebitReachesThePaymentScreenAndIsStoredWhenPaid() {
        MainActivity a = signIn("33112233");
        int before = server.reservations("1").size();
        tapRow(a.findViewById(R.id.recycler_cats), 0);
        tapRow(a.findViewById(R.id.recycler_halls), 0);
        LocalDate day = LocalDate.now().plusDays(20);
        click(a.findViewById(R.id.date_picker));
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.picker)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.save));
        click(a.findViewById(R.id.reserv));
        // The first reserve, then dismiss and a second reserve, reach the form without choosing
        // extras.
        click(a.findViewById(R.id.dismiss));
        click(a.findViewById(R.id.reserv));
        View terms = fill(a, R.id.debit);
        // Debit on the hall shows 180 in the terms popup and sends that amount to the gateway,
        // while the stored price is the hall's full 720.
        assertEquals("180", text(terms, R.id.total_price));
        click(terms.findViewById(R.id.confirm));

        server.billing.paid = true;
        gateway("180", "S-hall");
        assertTrue(text(popup(), R.id.txt).contains("Pearl Hall"));
        JsonObject r = server.reservations("1").get(before);
        assertEquals("1", r.get("hall_id").getAsString());
        assertEquals(day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth(), r.get("reservation_date").getAsString());
        assertEquals("debit", r.get("payment_id").getAsString());
        assertEquals("720", r.get("price").getAsString());
    }

    @Test
    public void theGatewaysOtherPagesLoadInThePaymentScreen() {
        Payment2 payment = Robolectric.buildActivity(Payment2.class, new Intent(RuntimeEnvironment.getApplication(), Payment2.class)
                .putExtra("type", "offer").putExtra("total", "400")).setup().get();
        WebView web = payment.findViewById(R.id.pdf);
        // A gateway URL other than entry or return makes shouldOverrideUrlLoading return false, so
        // the WebView loads that page itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://gateway.example/checkout/card"));
    }

    @Test
    public void termsFromTheFormsPaymentPopupComeInTheChosenLanguage() {
        // The language preference is written before start, so the app comes up in English and the
        // terms text is compared with its English wording.
        RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0).edit().putString("lang", "en").commit();
        MainActivity a = start();
        offerForm(a);
        click(fill(a, R.id.cash).findViewById(R.id.txt1));
        assertTrue(current(a) instanceof Terms_Conditions);
        assertEquals(a.getString(R.string.terms), text(a.getWindow().getDecorView(), R.id.title));
        assertEquals("The deposit is not refunded when a booking is cancelled less than thirty days before its date.",
                text(current(a).getView(), R.id.txt));
    }

    /** From the categories: catering, the open buffet, its gold package, its last date and slot, reserve. */
    private void offerForm(MainActivity a) {
        tapRow(a.findViewById(R.id.recycler_cats), 1);
        // The grid and the list are measured and laid out at 480 pixels wide, so their children
        // exist before they are clicked.
        GridView grid = laidOut(a.findViewById(R.id.gridview));
        click(grid.getChildAt(0));
        assertEquals(3, ((ViewPager) a.findViewById(R.id.pager)).getAdapter().getCount());
        RecyclerView offers = laidOut(a.findViewById(R.id.recycler_offers));
        assertEquals(2, offers.getAdapter().getItemCount());
        // Row 1 is the gold package, with its price followed by the localized currency label.
        View gold = offers.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(texts(gold).contains("400 " + a.getString(R.string.coin)));
        // Ticking the package opens the date-and-time popup once Host settles.
        gold.findViewById(R.id.cb).performClick();
        Host.settle();

        View times = popup();
        click(times.findViewById(R.id.from));
        // Index 1 is the last of two dates, five days ahead, and it is written into the from
        // field.
        pick(1);
        assertEquals(LocalDate.now().plusDays(5).toString(), text(times, R.id.from));
        click(times.findViewById(R.id.to));
        pick(0);
        assertEquals("22:00 - 19:00", text(times, R.id.to));
        click(times.findViewById(R.id.confirm));
        click(a.findViewById(R.id.reserv));
        assertTrue(current(a) instanceof Form);
    }

    /** Picks the entry at index in the picker dialog (the last one, so no neighbour is formatted after it) and saves. */
    private static void pick(int index) {
        NumberPicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.picker);
        // The index must equal the maximum, so the entry picked is always the last one.
        assertEquals(index, picker.getMaxValue());
        picker.setValue(index);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.save));
    }

    /** Fills the form's name and phones, chooses the payment method and confirms: the terms popup. */
    private static View fill(MainActivity a, int method) {
        View form = current(a).getView();
        type(form.findViewById(R.id.name), "Ahmed Ali");
        type(form.findViewById(R.id.phone), "33112233");
        type(form.findViewById(R.id.phone2), "33000001");
        click(form.findViewById(method));
        click(form.findViewById(R.id.confirm));
        return popup();
    }

    /** Opens the payment screen the form started and plays the gateway: the session's entry page, then its return. */
    private static Payment2 gateway(String amount, String session) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Payment2.class.getName(), next.getComponent().getClassName());
        Payment2 payment = Robolectric.buildActivity(Payment2.class, next).setup().get();
        WebView web = payment.findViewById(R.id.pdf);
        // The trailing & keeps the check exact: "amount=400&" would not match an amount of 4000.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("amount=" + amount + "&"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The entry URL names the session, and the return URL makes the app check that session
        // with billing, which then leads to storing or refusing the booking.
        client.shouldOverrideUrlLoading(web, "https://gateway.example/checkout/entry/" + session);
        client.shouldOverrideUrlLoading(web, "https://gateway.example/checkout/return?sessionVersion=2");
        // Settling lets the check and the storing request finish before the caller reads the
        // popup.
        Host.settle();
        return payment;
    }

    private static <V extends View> V laidOut(V list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        // The height is the measured one, capped at 4000, so all rows get laid out.
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list;
    }

    private static Fragment current(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static View popup() {
        // Reads the latest popup window, so each call sees whichever popup opened last.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
