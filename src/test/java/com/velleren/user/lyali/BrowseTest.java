/*
 * Drives the app through MainActivity against the stub server, as a user would: tapping category
 * rows, halls, grid cells and offers, then checking which fragment sits in the container and what
 * it shows. It builds on AppTest's start, tapRow, row, click, type and texts, and on FilterTest's
 * fragment and halls. Most steps are followed by Host.settle so that the queued work of a tap or a
 * load has finished before anything is read. Its private helpers lay out the grid so that its
 * cells exist, round-trip fragment arguments through a Parcel, and read the address that Glide was
 * asked to load.
 */
package com.velleren.user.lyali;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velleren.user.lyali.activities.MainActivity;
import com.velleren.user.lyali.adapters.Shops_Adapter;
import com.velleren.user.lyali.fragments.Hall_details;
import com.velleren.user.lyali.fragments.Home;
import com.velleren.user.lyali.fragments.Offers_Images;
import com.velleren.user.lyali.fragments.Parent_cats;
import com.velleren.user.lyali.fragments.Shop_Details;
import com.velleren.user.lyali.fragments.Shops;
import com.velleren.user.lyali.fragments.Sub_cat;
import com.velleren.user.lyali.fragments.Sub_cat_details;
import com.velleren.user.lyali.pojos.Hall_response;
import com.velleren.user.lyali.pojos.Sub_Cat_Response;
import com.velleren.user.lyali.pojos.Shops_Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.Host;

import static com.velleren.user.lyali.FilterTest.GARDEN;
import static com.velleren.user.lyali.FilterTest.PEARL;
import static com.velleren.user.lyali.FilterTest.fragment;
import static com.velleren.user.lyali.FilterTest.halls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing: categories, the halls list and search, a hall's details, offer images and shops. */
public class BrowseTest extends AppTest {

    /**
     * Category rows 0, 1 and 3 each lead to a different kind of screen: Home with four halls,
     * Sub_cat with a title and two cells, and Shops with three named cells.
     */
    @Test
    public void aCategoryOpensItsHallsSubCategoriesOrShops() {
        MainActivity activity = start();
        tapRow(activity.findViewById(R.id.recycler_cats), 0);
        assertTrue(fragment(activity) instanceof Home);
        assertEquals(4, halls(activity).size());

        // Back returns the container to the categories list, and the settle lets it load again
        // before the next row is tapped.
        activity.onBackPressed();
        Host.settle();
        tapRow(activity.findViewById(R.id.recycler_cats), 1);
        assertTrue(fragment(activity) instanceof Sub_cat);
        assertEquals("الضيافة والحلويات", title(activity));
        assertEquals(Arrays.asList("بوفيه مفتوح", "حلويات"), cells(activity));

        activity.onBackPressed();
        Host.settle();
        tapRow(activity.findViewById(R.id.recycler_cats), 3);
        assertTrue(fragment(activity) instanceof Shops);
        assertEquals(Arrays.asList("متجر الورود", "بوتيك العبايات", "متجر الهدايا"), cells(activity));
    }

    @Test
    public void theHallsListShowsEachHallAndTheSearchNarrowsItByName() throws Exception {
        MainActivity activity = start();
        tapRow(activity.findViewById(R.id.recycler_cats), 0);
        RecyclerView list = activity.findViewById(R.id.recycler_halls);
        View pearl = row(list, 0);
        // texts skips views that are not VISIBLE, so this list holds only what the row actually
        // shows, in layout order.
        assertEquals(Arrays.asList(PEARL, "المنامة", "4.50", "Total price", "800 BD", "720 BD", "Deposit", "200 BD", "180 BD"),
                texts(pearl));
        assertEquals(server.url() + "img/hall1a.png", photo(pearl.findViewById(R.id.image)));
        // Only the first five texts of the second hall are compared, so any texts after them are
        // not checked.
        assertEquals(Arrays.asList("قصر الذهب", "المحرق", "3.80", "Total price", "500 BD"),
                texts(row(list, 1)).subList(0, 5));

        View search = activity.findViewById(R.id.search), bar = activity.findViewById(R.id.search_rel);
        // performClick is called directly instead of click, so the resize animation can be seen on
        // the bar before the settle lets it run.
        assertTrue(search.performClick());
        assertTrue(bar.getAnimation() instanceof ResizeAnimation);
        Host.settle();
        assertTrue(bar.isShown());
        assertFalse(activity.findViewById(R.id.title).isShown());
        // After typing, the list keeps only the two halls whose names contain the typed word.
        type(activity.findViewById(R.id.search_txt), "قاعة");
        assertEquals(Arrays.asList(PEARL, GARDEN), halls(activity));

        click(activity.findViewById(R.id.close));
        assertFalse(bar.isShown());
        assertTrue(activity.findViewById(R.id.title).isShown() && search.isShown());
    }

    /**
     * The "order" extra starts on the reservations, and pressing back from there lands on Home, as
     * after a booking.
     */
    @Test
    public void backFromTheOpenSearchLeavesTheSearchIconToOpenItAgain() {
        // As after a booking: the halls list under the reservations, then back to it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MainActivity.class).putExtra("type", "order")).setup().get();
        Host.settle();
        activity.onBackPressed();
        Host.settle();
        assertTrue(fragment(activity) instanceof Home);
        click(activity.findViewById(R.id.search));
        activity.onBackPressed();
        // Pressing back while the search is open brings up a dialog, and its negative button is
        // tapped. The bar must then close and the search icon must show again.
        click(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_NEGATIVE));
        assertFalse(activity.findViewById(R.id.search_rel).isShown());
        assertTrue(activity.findViewById(R.id.search).isShown());
    }

    @Test
    public void aHallASubCategoryAndAnOfferComeBackWholeFromAParcel() {
        MainActivity activity = start();
        tapRow(activity.findViewById(R.id.recycler_cats), 0);
        tapRow(activity.findViewById(R.id.recycler_halls), 0);
        // The arguments are written to a Parcel and read back, so the Serializable hall must bring
        // back its nested lists: three photos, and two images in the first extra service.
        Hall_response.Hall_Model hall = (Hall_response.Hall_Model) parcelled(arguments(activity)).getSerializable("hall");
        assertEquals(3, hall.getHall_images().size());
        assertEquals(2, hall.getExtra_services().get(0).getArray_of_images().size());

        // Two backs are needed, from the details to the halls list and then to the categories.
        activity.onBackPressed();
        activity.onBackPressed();
        Host.settle();
        tapRow(activity.findViewById(R.id.recycler_cats), 1);
        tapCell(activity, 0);
        Sub_Cat_Response.Sub_Cat_Model other = (Sub_Cat_Response.Sub_Cat_Model) parcelled(arguments(activity)).getSerializable("other");
        assertEquals("بوفيه مفتوح", other.getName());
        // Besides the bundle, the sub-category model is written alone with writeSerializable, to
        // check that its nested offers also survive.
        Parcel parcel = Parcel.obtain();
        parcel.writeSerializable(other);
        parcel.setDataPosition(0);
        assertEquals("Silver package", ((Sub_Cat_Response.Sub_Cat_Model) parcel.readSerializable()).getOffers().get(0).getTitle_en());
        parcel.recycle();

        click(row(activity.findViewById(R.id.recycler_offers), 0).findViewById(R.id.view_rel));
        // The offer travels as a Parcelable, unlike the hall and the sub-category.
        Sub_Cat_Response.Sub_Cat_Offers offer = parcelled(arguments(activity)).getParcelable("offer");
        assertEquals(2, offer.getOffers_images().size());
    }

    @Test
    public void theSearchNarrowsAfterADeletionAndBeforeTheListHasLoaded() {
        MainActivity activity = start();
        tapRow(activity.findViewById(R.id.recycler_cats), 0);
        EditText search = activity.findViewById(R.id.search_txt);
        type(search, "قاعة");
        // delete(3, 4) removes the fourth character of the four typed, leaving the first three,
        // which still match both halls.
        search.getText().delete(3, 4);
        assertEquals(Arrays.asList(PEARL, GARDEN), halls(activity));

        activity.onBackPressed();
        Host.settle();
        // With the server down the halls never arrive, so the search must produce an empty list
        // rather than fail.
        server.stop();
        tapRow(activity.findViewById(R.id.recycler_cats), 0);
        type(activity.findViewById(R.id.search_txt), "قاعة");
        assertEquals(new ArrayList<String>(), halls(activity));
    }

    @Test
    public void leavingTheHallsBeforeAFailedLoadAnswersKeepsTheAppRunning() {
        MainActivity activity = start();
        server.stop();
        // performClick is used without click, so no settle runs before back is pressed.
        // executePendingTransactions commits the halls screen, and the failed load only answers
        // after that screen has been left.
        row(activity.findViewById(R.id.recycler_cats), 0).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.onBackPressed();
        Host.settle();
        assertTrue(fragment(activity) instanceof Parent_cats);
    }

    @Test
    public void leftScreensStopListeningAndAReloadAfterAFailedLoadHidesTheEmptyMessage() {
        MainActivity activity = start();
        // Home, Sub_cat and Home again are each opened and left. Only one connectivity receiver
        // may remain afterwards, so the screens that were left must have unregistered theirs.
        for (int position : new int[]{0, 1, 0}) {
            tapRow(activity.findViewById(R.id.recycler_cats), position);
            activity.onBackPressed();
            Host.settle();
        }
        Intent connectivity = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(connectivity).size());

        // With the server down, a connectivity broadcast makes the current screen fail to load and
        // show the message. Once the server is back and the work has settled, the message is
        // hidden.
        server.stop();
        activity.sendBroadcast(connectivity);
        Host.settle();
        assertTrue(activity.findViewById(R.id.message).isShown());
        server = Host.start();
        Host.settle();
        assertFalse(activity.findViewById(R.id.message).isShown());

        server.stop();
        // A sub-category opened while the server is down shows the message. After the restart its
        // two cells appear and the message goes away.
        tapRow(activity.findViewById(R.id.recycler_cats), 1);
        assertTrue(activity.findViewById(R.id.message).isShown());
        server = Host.start();
        Host.settle();
        assertEquals(Arrays.asList("بوفيه مفتوح", "حلويات"), cells(activity));
        assertFalse(activity.findViewById(R.id.message).isShown());
    }

    @Test
    public void hallDetailsShowTheHallFlipItsPhotosZoomThemAndShareItsLink() throws Exception {
        MainActivity activity = start();
        tapRow(activity.findViewById(R.id.recycler_cats), 0);
        tapRow(activity.findViewById(R.id.recycler_halls), 0);
        assertTrue(fragment(activity) instanceof Hall_details);
        assertEquals(PEARL, title(activity));
        List<String> shown = texts(activity);
        // Each text is checked with contains, so their order on the screen is not tested.
        for (String text : new String[]{"قاعة كبيرة على البحر مع شرفة وحديقة.", "Guests: 200 - 500", "800 BD", "720 BD", "4.50"})
            assertTrue(text, shown.contains(text));

        ViewFlipper flipper = activity.findViewById(R.id.flipper_zoom);
        assertEquals(3, flipper.getChildCount());
        assertEquals(server.url() + "img/hall1a.png", photo((ImageView) flipper.getChildAt(0)));
        // Set to flip every 3 seconds; it runs once the window shows (Robolectric keeps it hidden).
        assertTrue(flipper.isFlipping());
        assertEquals(3000, flipper.getFlipInterval());

        // Tapping the flipper opens a zoom popup with the same three photos. next1 moves it from
        // child 0 to child 1.
        click(flipper);
        PopupWindow zoom = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(zoom.isShowing());
        ViewFlipper big = zoom.getContentView().findViewById(R.id.flipper_zoom);
        assertEquals(3, big.getChildCount());
        assertEquals(server.url() + "img/hall1c.png", photo((ImageView) big.getChildAt(2)));
        click(zoom.getContentView().findViewById(R.id.next1));
        assertEquals(1, big.getDisplayedChild());
        click(zoom.getContentView().findViewById(R.id.close));
        assertFalse(zoom.isShowing());

        // Share starts an ACTION_SEND chooser target carrying the hall's link as plain text.
        click(activity.findViewById(R.id.share));
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://lyali.example/hall/1", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anOffersImagesOpenInAPager() throws Exception {
        MainActivity activity = start();
        tapRow(activity.findViewById(R.id.recycler_cats), 1);
        tapCell(activity, 0);
        assertTrue(fragment(activity) instanceof Sub_cat_details);
        click(row(activity.findViewById(R.id.recycler_offers), 0).findViewById(R.id.view_rel));

        assertTrue(fragment(activity) instanceof Offers_Images);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(activity.findViewById(R.id.tabDots).isShown());
        // Each page shows its own image: page 0 shows the first offer image, and after
        // setCurrentItem(1) and a settle the pager shows the second.
        assertEquals(server.url() + "img/offer101a.png", page(pager));
        pager.setCurrentItem(1);
        Host.settle();
        assertEquals(server.url() + "img/offer101b.png", page(pager));

        // Close on the pager returns the container to the offer's sub-category details.
        click(((Offers_Images) fragment(activity)).getView().findViewById(R.id.close));
        assertTrue(fragment(activity) instanceof Sub_cat_details);
    }

    @Test
    public void theShopsGridOpensAShopsImages() throws Exception {
        MainActivity activity = start();
        tapRow(activity.findViewById(R.id.recycler_cats), 3);
        tapCell(activity, 0);
        assertTrue(fragment(activity) instanceof Shop_Details);
        assertEquals("متجر الورود", title(activity));
        RecyclerView images = activity.findViewById(R.id.recycler);
        List<String> titles = new ArrayList<>();
        // The titles of every row of the shop's image list are gathered in order, one row at a
        // time.
        for (int i = 0; i < images.getAdapter().getItemCount(); i++)
            titles.addAll(texts(row(images, i)));
        assertEquals(Arrays.asList("باقة ورد أحمر", "ورود بيضاء", "تنسيق الطاولات"), titles);
        assertEquals(server.url() + "img/shop1b.png",
                photo(row(images, 1).findViewById(R.id.image)));
    }

    @Test
    public void aShopCellReusedForAShopWithoutNameOrImageShowsNeitherOfTheShopBefore() {
        MainActivity activity = start();
        tapRow(activity.findViewById(R.id.recycler_cats), 3);
        Shops_Response.Shops_Model rose = new Shops_Response.Shops_Model();
        rose.setName("متجر الورود");
        rose.setImage(server.url() + "img/shop1.png");
        ArrayList<Shops_Response.Shops_Model> shops = new ArrayList<>(Arrays.asList(rose));
        // The grid gets an adapter over a list that the test owns, so it can swap an entry and
        // force the old cell to be reused.
        Shops_Adapter adapter = new Shops_Adapter(activity, shops);
        ((GridView) activity.findViewById(R.id.gridview)).setAdapter(adapter);
        View cell = layOut(activity).getChildAt(0);
        Host.settle();
        shops.set(0, new Shops_Response.Shops_Model());
        adapter.notifyDataSetChanged();
        // assertSame shows that the GridView handed the old cell back to getView. The name and
        // image it then shows must be cleared, not left over from the first shop.
        assertSame(cell, layOut(activity).getChildAt(0));
        Host.settle();
        assertEquals("", ((TextView) cell.findViewById(R.id.name)).getText().toString());
        assertNull(((ImageView) cell.findViewById(R.id.image)).getDrawable());
    }

    /**
     * Returns the arguments of whatever fragment currently fills R.id.container.
     */
    private static Bundle arguments(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getArguments();
    }

    /** The bundle as a screen gets it back once it has been written to a Parcel, as on restoring a screen. */
    static Bundle parcelled(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(bundle);
        // The read must start from position 0. Without resetting the position it would begin at
        // the end of what was written.
        parcel.setDataPosition(0);
        // The test's class loader lets the app's Serializable and Parcelable classes resolve on
        // reading.
        Bundle back = parcel.readBundle(BrowseTest.class.getClassLoader());
        parcel.recycle();
        return back;
    }

    @Test
    public void theShopsGridIsTallEnoughForItsLastRow() {
        MainActivity activity = start();
        tapRow(activity.findViewById(R.id.recycler_cats), 3);
        GridView grid = activity.findViewById(R.id.gridview);
        View cell = grid.getAdapter().getView(0, null, grid);
        // measure(0, 0) passes UNSPECIFIED with size 0 for both sides, so the cell takes its
        // natural height.
        cell.measure(0, 0);
        assertTrue(cell.getMeasuredHeight() > 0);
        // For the three shops, the height set on the grid must equal two measured cells.
        assertEquals(2 * cell.getMeasuredHeight(), grid.getLayoutParams().height);
    }

    private static String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    /** The names in the grid of the current screen. */
    private static List<String> cells(MainActivity activity) {
        // Only children that layOut has created are read, so every cell must fit within the 4000
        // pixel limit to be counted.
        GridView grid = layOut(activity);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++)
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.name)).getText().toString());
        return names;
    }

    private static void tapCell(MainActivity activity, int position) {
        // The cell is looked up after layout, because before that the GridView has no child views
        // to click.
        click(layOut(activity).getChildAt(position));
    }

    /** The grid of the current screen, laid out with all its cells. */
    private static GridView layOut(MainActivity activity) {
        GridView grid = activity.findViewById(R.id.gridview);
        // Measures 480 pixels wide exactly and at most 4000 tall, then lays out at that size, as
        // tapRow does for lists.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 480, grid.getMeasuredHeight());
        return grid;
    }

    /** The picture of the pager's current page. */
    private static String page(ViewPager pager) throws ReflectiveOperationException {
        // The adapter is cast to FragmentPagerAdapter, and the image view of the fragment at the
        // current item is read.
        return photo((ImageView) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter())
                .getItem(pager.getCurrentItem()).getView().findViewById(R.id.image));
    }

    /** The address of the picture the app asked Glide to show in view. */
    private static String photo(ImageView view) throws ReflectiveOperationException {
        // Glide keeps its request under this tag. A view that Glide never loaded into has no tag,
        // so the next call fails with a NullPointerException.
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        // The request's private field "model" holds what was passed to load, which here is the
        // image address as a String.
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return (String) model.get(request);
    }
}
