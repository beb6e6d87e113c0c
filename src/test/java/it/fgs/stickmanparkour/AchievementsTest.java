/*
 * Checks the achievements screen from the stored preference keys, then drags its list up and down.
 * Before launch, three keys are stored. After opening the screen, the test counts the "completed"
 * and "not completed" texts and checks that the "unlock" flag was cleared. drag sends twenty move
 * steps per stroke and records the lowest and highest y the scrolled wrapper ever reaches, so the
 * assertions prove the list stops at 0 and 7650 instead of passing beyond them.
 */
package it.fgs.stickmanparkour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import it.fgs.stickmanparkour.scene.AchievementsScene;
import it.fgs.stickmanparkour.scene.MainMenuScene;

import java.util.Collections;
import java.util.List;

import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 15 entries marked from what is stored; the badge flag is cleared; dragging scrolls within bounds. */
@RunWith(RobolectricTestRunner.class)
public class AchievementsTest extends GameDriver {
    /**
     * Starts at the far ends so the first reading in drag replaces them.
     */
    private float lowest = Float.MAX_VALUE;
    private float highest = -Float.MAX_VALUE;

    @Test
    public void entriesFromStoredKeysScrollWithinBoundsAndBack() {
        // "1000" and "collected5" count as completed entries, and "unlock" is the flag the screen
        // must reset to false.
        prefs().edit().putBoolean("1000", true).putBoolean("collected5", true).putBoolean("unlock", true).commit();
        launchToMenu();
        tap(1080, 1000);
        idle(2.5);
        assertTrue(scene() instanceof AchievementsScene);
        List<String> texts = texts(scene());
        // 2 completed plus 13 not completed makes the 15 entries.
        assertEquals(2, Collections.frequency(texts, "completed"));
        assertEquals(13, Collections.frequency(texts, "not completed"));
        assertFalse(prefs().getBoolean("unlock", true));

        // The first child of the scene is the container that scrolls.
        IEntity wrapper = scene().getChildByIndex(0);
        drag(wrapper, 500, 3300);
        assertTrue("a drag up raises the list", wrapper.getY() > 500);
        for (int i = 0; i < 10; i++) {
            drag(wrapper, 500, 3300);
        }
        // Ten more upward strokes must stop at 7650, and no step may have gone past it.
        assertEquals(7650, wrapper.getY(), 0.01);
        assertEquals(7650, highest, 0.01);
        for (int i = 0; i < 10; i++) {
            drag(wrapper, 3300, 500);
        }
        assertEquals(0, wrapper.getY(), 0.01);
        assertEquals(0, lowest, 0.01);

        backKey();
        idle(3.1);
        assertTrue(scene() instanceof MainMenuScene);
    }

    /** One stroke of the finger from scene y fromY to toY at x 1080, noting the list's extremes. */
    private void drag(IEntity wrapper, float fromY, float toY) {
        touch(MotionEvent.ACTION_DOWN, 1080, fromY);
        for (int step = 1; step <= 20; step++) {
            // Step n of 20 moves a twentieth of the way; from 500 to 3300, step 10 lands at 500 +
            // 2800 × 10 / 20 = 1900.
            touch(MotionEvent.ACTION_MOVE, 1080, fromY + (toY - fromY) * step / 20);
            lowest = Math.min(lowest, wrapper.getY());
            highest = Math.max(highest, wrapper.getY());
            idle(0.02);
        }
        touch(MotionEvent.ACTION_UP, 1080, toY);
    }
}
