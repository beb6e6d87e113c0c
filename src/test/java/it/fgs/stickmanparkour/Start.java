package it.fgs.stickmanparkour;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app (README: Start): launches GameActivity, lets time run through the splash to the
 * main menu and prints the scene shown and the texts on it. Not one of the tests `mvn test` runs.
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends GameDriver {
    @Test
    public void start() {
        launchToMenu();
        System.out.println("Scene: " + scene().getClass().getSimpleName() + " (" + scene().getSceneType() + ")");
        System.out.println("Texts on it: " + texts(scene()));
        System.out.println("Banner ad: " + (activity.adView.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
        }
    }
}
