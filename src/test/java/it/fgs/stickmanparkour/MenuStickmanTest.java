/*
 * Taps the menu stickman five times, each while it runs between x 300 and 1860 at y 1520. Each tap
 * must lift it above 1700 and turn it, and only the fifth jump may show an interstitial.
 */
package it.fgs.stickmanparkour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A tap on the menu stickman makes it jump and spin; the fifth jump shows an interstitial. */
@RunWith(RobolectricTestRunner.class)
public class MenuStickmanTest extends GameDriver {
    @Test
    public void tapsMakeItJumpAndEveryFifthShowsAnInterstitial() {
        launchToMenu();
        countInterstitials();
        IEntity stickman = children(scene(), AnimatedSprite.class).get(0);
        for (int jump = 1; jump <= 5; jump++) {
            // Counted before each jump, so an interstitial shown early fails at the jump that
            // follows it.
            assertEquals("shows before jump " + jump, 0, interstitialsShown);
            while (stickman.getX() < 300 || stickman.getX() > 1860) {
                idle(0.1);
            }
            assertEquals(1520, stickman.getY(), 1);
            tap(stickman.getX(), stickman.getY());
            idle(0.2);
            assertTrue("jump " + jump + " rises", stickman.getY() > 1700);
            // Rotation modulo 360 must be more than 1 from 0, so a full turn would count as no
            // spin.
            assertNotEquals("jump " + jump + " spins", 0, stickman.getRotation() % 360, 1);
            idle(1.1);
        }
        assertEquals(1, interstitialsShown);
    }
}
