/*
 * Drives the signed-in app through Robolectric to check favourites and hall comments from start to
 * finish. Each test taps views in MainActivity, then compares what the screen shows with what the
 * test server stores under the key "1". openHall1 is the shared route in: sign in, first category,
 * first hall's details. addComment fills and submits the add-comment popup. Several tests call
 * server.stop() before an action so its request fails, then assert that the toast and the list
 * show the failure, not a change.
 */
package com.velleren.user.lyali;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velleren.user.lyali.activities.MainActivity;
import com.velleren.user.lyali.fragments.Hall_details;
import com.velleren.user.lyali.fragments.My_Fav;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stub.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FavouritesCommentsTest extends AppTest {

    @Test
    public void heartsAddFavouritesThatTheFavouritesTabListsAndRemoves() {
        MainActivity activity = signIn("33112233");
        tapRow(activity.findViewById(R.id.recycler_cats), 0);
        RecyclerView halls = activity.findViewById(R.id.recycler_halls);
        // Hearts the first hall straight from its list row. The second hall is hearted from its
        // details screen, so both ways of adding a favourite are covered.
        click(row(halls, 0).findViewById(R.id.fav));
        assertEquals(activity.getString(R.string.add_to_fav_yes), ShadowToast.getTextOfLatestToast());
        tapRow(halls, 1);
        assertTrue(current(activity) instanceof Hall_details);
        click(activity.findViewById(R.id.fav));
        // Both hearts must reach the server: ids "1" and "2", for the halls at rows 0 and 1.
        assertEquals(new HashSet<>(Arrays.asList("1", "2")), server.favs("1"));

        // icon3 is the bottom tab that opens My_Fav, which lists the two favourites.
        click(activity.findViewById(R.id.icon3));
        assertTrue(current(activity) instanceof My_Fav);
        RecyclerView favs = activity.findViewById(R.id.recycler_view);
        assertEquals(2, favs.getAdapter().getItemCount());
        assertTrue(texts(row(favs, 0)).contains("قاعة اللؤلؤة"));
        // Un-hearting here opens a confirmation popup. Yes removes the first favourite, leaving
        // only "2", and the adapter drops that row so the second hall moves up to position 0.
        click(row(favs, 0).findViewById(R.id.fav));
        click(shownPopup().findViewById(R.id.yes));
        assertEquals(new HashSet<>(Arrays.asList("2")), server.favs("1"));
        assertEquals(1, favs.getAdapter().getItemCount());
        assertTrue(texts(row(favs, 0)).contains("قصر الذهب"));
    }

    @Test
    public void commentsAreListedAddedEditedAndDeletedByTheirAuthor() {
        MainActivity activity = openHall1();
        RecyclerView list = activity.findViewById(R.id.recycler_comments);
        // Hall 1 starts with two comments, and only the second row shows its edit control to this
        // user.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(texts(row(list, 0)).contains("قاعة رائعة وخدمة ممتازة"));
        assertFalse(row(list, 0).findViewById(R.id.editt).isShown());
        assertTrue(row(list, 1).findViewById(R.id.editt).isShown());

        // A new comment is appended at index 2, both on the server and on screen, and its rating
        // is stored as the string "5".
        addComment(activity, "Lovely garden", 5);
        List<JsonObject> stored = server.comments("1");
        assertEquals(3, stored.size());
        assertEquals("Lovely garden", stored.get(2).get("comment").getAsString());
        assertEquals("5", stored.get(2).get("rate").getAsString());
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(texts(row(list, 2)).contains("Lovely garden"));

        // Editing the comment at row 1 replaces its text and rating at the same index instead of
        // adding a comment.
        click(row(list, 1).findViewById(R.id.edit));
        View edit = shownPopup();
        type(edit.findViewById(R.id.add_comment), "Very good service");
        ((RatingBar) edit.findViewById(R.id.add_rate)).setRating(3);
        click(edit.findViewById(R.id.rate));
        JsonObject edited = server.comments("1").get(1);
        assertEquals("Very good service", edited.get("comment").getAsString());
        assertEquals("3", edited.get("rate").getAsString());
        assertTrue(texts(row(list, 1)).contains("Very good service"));

        // Row 2 is the comment just added. After yes, both the server and the list are back to
        // two.
        click(row(list, 2).findViewById(R.id.delete));
        click(shownPopup().findViewById(R.id.yes));
        assertEquals(2, server.comments("1").size());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyCommentOrAZeroRatingIsRefused() {
        MainActivity activity = openHall1();
        // Each refusal raises its own toast: empty text with four stars gives please_add_comment,
        // and text with zero stars gives please_add_rate.
        addComment(activity, "", 4);
        assertEquals(activity.getString(R.string.please_add_comment), ShadowToast.getTextOfLatestToast());
        addComment(activity, "Nice", 0);
        assertEquals(activity.getString(R.string.please_add_rate), ShadowToast.getTextOfLatestToast());

        RecyclerView list = activity.findViewById(R.id.recycler_comments);
        click(row(list, 1).findViewById(R.id.edit));
        View edit = shownPopup();
        // The edit popup with cleared text is refused too, and the stored comment at index 1 keeps
        // its original text.
        type(edit.findViewById(R.id.add_comment), "");
        click(edit.findViewById(R.id.rate));
        assertEquals("من فضلك اكتب تعليق", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.comments("1").size());
        assertEquals("Good service", server.comments("1").get(1).get("comment").getAsString());
    }

    @Test
    public void anEditOrDeleteTheServerNeverGetsKeepsTheComment() {
        MainActivity activity = openHall1();
        RecyclerView list = activity.findViewById(R.id.recycler_comments);
        // With the server stopped, the edit and delete requests fail. The row keeps its old text,
        // the list keeps two rows, and each failure shows the same error toast.
        server.stop();
        click(row(list, 1).findViewById(R.id.edit));
        type(shownPopup().findViewById(R.id.add_comment), "Very good service");
        click(shownPopup().findViewById(R.id.rate));
        assertEquals("خطأ حاول مجددا", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(row(list, 1)).contains("Good service"));

        click(row(list, 1).findViewById(R.id.delete));
        click(shownPopup().findViewById(R.id.yes));
        assertEquals("خطأ حاول مجددا", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aFavouriteWhoseRemovalFailsIsNotReportedRemoved() {
        MainActivity activity = openHall1();
        // The first click hearts the hall and the second asks to remove it. The server stops only
        // after the popup opens, so only the removal request fails and must show R.string.error.
        click(activity.findViewById(R.id.fav));
        click(activity.findViewById(R.id.fav));
        server.stop();
        click(shownPopup().findViewById(R.id.yes));
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingHallDetailsOrFavouritesBeforeTheirRequestFailsIsHarmless() {
        MainActivity activity = signIn("33112233");
        tapRow(activity.findViewById(R.id.recycler_cats), 0);
        // The server stops before the hall details and the favourites tab open, so their requests
        // fail after each screen has already been left. The test passes if nothing throws.
        server.stop();
        row(activity.findViewById(R.id.recycler_halls), 0).performClick();
        leave(activity);
        activity.findViewById(R.id.icon3).performClick();
        leave(activity);
    }

    /** Shows the screen just opened, leaves it at once and lets its pending request fail. */
    private static void leave(MainActivity activity) {
        // Runs the transaction the click queued first, so the back press leaves the screen just
        // opened.
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.onBackPressed();
        // Runs the queued work, including the failing request's callback, against a screen that is
        // no longer shown.
        Host.settle();
    }

    private MainActivity openHall1() {
        MainActivity activity = signIn("33112233");
        tapRow(activity.findViewById(R.id.recycler_cats), 0);
        tapRow(activity.findViewById(R.id.recycler_halls), 0);
        return activity;
    }

    private static void addComment(MainActivity activity, String text, int stars) {
        click(activity.findViewById(R.id.addComment));
        View add = shownPopup();
        ((EditText) add.findViewById(R.id.add_comment)).setText(text);
        ((RatingBar) add.findViewById(R.id.add_rate)).setRating(stars);
        click(add.findViewById(R.id.rate));
    }

    private static Object current(MainActivity activity) {
        // The fragment in the main container is the screen currently shown.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
