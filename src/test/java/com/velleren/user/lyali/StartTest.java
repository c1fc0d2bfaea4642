/*
 * Checks MainActivity's first screen from start(): Parent_cats in the container under the cats
 * title, four categories from the server and the profile tab shown; then Back must open an
 * AppCompat exit dialog whose positive button finishes the activity.
 */
package com.velleren.user.lyali;

import android.app.AlertDialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.lyali.activities.MainActivity;
import com.velleren.user.lyali.fragments.Parent_cats;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void opensOnTheCategoriesFromTheServerAndBackAsksToExit() {
        MainActivity activity = start();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Parent_cats);
        assertEquals(activity.getString(R.string.cats), ((TextView) activity.findViewById(R.id.title)).getText().toString());
        RecyclerView cats = activity.findViewById(R.id.recycler_cats);
        assertEquals(4, cats.getAdapter().getItemCount());
        assertTrue(activity.findViewById(R.id.icon4).isShown());

        activity.onBackPressed();
        // The dialog is the androidx one; only the framework AlertDialog's BUTTON_POSITIVE
        // constant is used to pick its button.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }
}
