/*
 * Uses the rating dialog shown at menu launch: its negative button closes it without storing
 * "rated". After leaving through the item at (1080, 700) and coming back by back key, a new dialog
 * shows, whose positive button stores rated true and starts a VIEW intent.
 */
package it.fgs.stickmanparkour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** "Later" closes the prompt and the next menu asks again; "Rate" stores "rated" and opens the store. */
@RunWith(RobolectricTestRunner.class)
public class RatingTest extends GameDriver {
    @Test
    public void laterAsksAgainRateStoresAndOpensStore() {
        launchToMenu();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(first.isShowing());
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0.1);
        assertFalse(first.isShowing());
        assertFalse(prefs().contains("rated"));

        tap(1080, 700);
        idle(2.5);
        backKey();
        idle(3.5);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // A different dialog object, so the menu built a new prompt rather than reshowing the
        // first.
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0.1);
        assertTrue(prefs().getBoolean("rated", false));
        // Robolectric records started intents instead of launching them; this takes the next one
        // recorded.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=it.fgs.stickmanparkour", intent.getDataString());
    }
}
