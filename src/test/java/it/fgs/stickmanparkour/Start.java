package it.fgs.stickmanparkour;

import android.app.AlertDialog;

import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app (README: Start): launches GameActivity, lets time run through the splash to the
 * main menu and prints the scene shown and what is on it. Not one of the tests `mvn test` runs.
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends GameDriver {
    @Test
    public void start() {
        launchToMenu();
        System.out.println("Scene: " + scene().getClass().getSimpleName() + " (" + scene().getSceneType() + ")");
        for (int i = 0; i < scene().getChildCount(); i++) {
            IEntity child = scene().getChildByIndex(i);
            System.out.println("  " + child.getClass().getSuperclass().getSimpleName() + " at " + child.getX() + ", " + child.getY());
        }
        for (String text : texts(scene())) {
            System.out.println("Text: " + text);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + ShadowAlertDialog.getShownDialogs().size() + " shown, \"" + shadowOfMessage(dialog) + "\"");
        }
    }

    private static CharSequence shadowOfMessage(AlertDialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog).getMessage();
    }
}
