/*
 * Opens the credits screen from the menu and checks its title, its role lines and its contact
 * line. A tap on the contact line must start a send intent that carries the contact address as its
 * only recipient. The back key must then return to the menu.
 */
package it.fgs.stickmanparkour;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import it.fgs.stickmanparkour.scene.MainMenuScene;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The credits show their texts, the contact line opens an e-mail, back returns to the menu. */
@RunWith(RobolectricTestRunner.class)
public class CreditsTest extends GameDriver {
    @Test
    public void creditsTextsContactMailAndBack() {
        launchToMenu();
        // The credits button sits at scene point 1080,700; 2.1 s lets the scene change finish.
        tap(1080, 700);
        idle(2.1);
        List<String> texts = texts(scene());
        assertTrue(texts.toString(), texts.contains("CREDITS"));
        assertTrue(texts.contains("Game Developer: Rossi Luca"));
        assertTrue(texts.contains("Graphic Designer: Bianchi Paolo"));
        assertTrue(texts.contains("Music & Sound Effects: Neri Carlo\n                              Conti Marco"));
        assertTrue(texts.contains("Contacts: team@studio.example"));

        // The contact line at scene point 1800,1290; Robolectric records the intent instead of
        // opening a mail app.
        tap(1800, 1290);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"team@studio.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        backKey();
        idle(3.1);
        assertTrue(scene() instanceof MainMenuScene);
    }
}
