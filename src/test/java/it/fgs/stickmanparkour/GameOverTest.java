/*
 * Plays two runs to game over by standing still. The first run checks that the new score replaces
 * the stored record of 1. The replay must be a new GameScene that wears the same hat as before.
 * The second game over uses the back button, passing through the loading scene to the menu.
 * hatRegion finds the hat as the first sprite child of the player.
 */
package it.fgs.stickmanparkour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import it.fgs.stickmanparkour.base.BaseScene;
import it.fgs.stickmanparkour.manager.SceneManager.SceneType;
import it.fgs.stickmanparkour.object.Player;
import it.fgs.stickmanparkour.scene.GameScene;

import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A fall ends the run, the record is stored, replay keeps the hat, the back button returns to the menu. */
@RunWith(RobolectricTestRunner.class)
public class GameOverTest extends GameDriver {
    @Test
    public void fallStoresRecordReplayKeepsHatBackReturnsToMenu() {
        // Any score above 1 must replace this record.
        prefs().edit().putLong("record", 1).commit();
        launchToMenu();
        // Play on the menu, then the hat choice at 1512,2940, which must select the bomb hat.
        tap(1070, 2220);
        idle(2.1);
        tap(1512, 2940);
        idle(2.1);
        BaseScene first = scene();
        Object hat = hatRegion();
        assertSame(resources().bomb_hat_region, hat);

        long score = playUntilGameOver();
        assertTrue(score > 1);
        assertEquals(score, prefs().getLong("record", 0));

        Camera camera = resources().camera;
        // Replay lies 300 to the right of the screen center and back 300 to the left, both 200
        // below it; the center moves with the camera.
        tap(camera.getCenterX() + 300, camera.getCenterY() - 200);
        idle(2.1);
        assertTrue(scene() instanceof GameScene);
        assertNotSame(first, scene());
        assertSame(hat, hatRegion());

        playUntilGameOver();
        tap(camera.getCenterX() - 300, camera.getCenterY() - 200);
        idle(0.1);
        assertEquals(SceneType.SCENE_LOADING, scene().getSceneType());
        idle(3);
        assertEquals(SceneType.SCENE_MENU, scene().getSceneType());
    }

    /** Starts the run once the level is built, stands still until "Final Score" shows; returns the score. */
    private long playUntilGameOver() {
        // 5.1 s for the level to be built before the tap that starts the run.
        idle(5.1);
        tap(1080, resources().camera.getCenterY());
        // 40 checks at 0.5 s allow up to 20 s for the run to end.
        for (int i = 0; i < 40; i++) {
            idle(0.5);
            for (String text : texts(scene())) {
                if (text.startsWith("Final Score :\n")) {
                    // "Final Score :\n" is 14 characters long, so the number starts at index 14.
                    return Long.parseLong(text.substring(14).trim());
                }
            }
        }
        throw new AssertionError("no game over");
    }

    private Object hatRegion() {
        List<Sprite> hats = children(children(scene(), Player.class).get(0), Sprite.class);
        // Null when the player wears no hat.
        return hats.isEmpty() ? null : hats.get(0).getTextureRegion();
    }
}
