/*
 * Plays one run from the menu through the play item and a hat slot into the game. It checks the
 * level-building text, and that a touch makes the camera climb, starts the music and scores. It
 * checks that held HUD presses at x 850 and 300 move the player right and left, and that a press
 * at 1860 jumps and adds blocks. Last, a switched-off block beside the player must leave a second
 * jump that adds no blocks yet still rises.
 */
package it.fgs.stickmanparkour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import it.fgs.stickmanparkour.object.Block;
import it.fgs.stickmanparkour.object.Player;
import it.fgs.stickmanparkour.scene.GameScene;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level built, touch starts the climb, the score counts, left/right move, jumps build rows. */
@RunWith(RobolectricTestRunner.class)
public class GameRunTest extends GameDriver {
    @Test
    public void climbScoreMoveAndJump() {
        launchToMenu();
        tap(1070, 2220);
        idle(2.1);
        // In the choice scene this tap picks a slot, which goes through loading to the game scene
        // within the next 2.1 s.
        tap(648, 2940);
        idle(2.1);
        assertTrue(scene() instanceof GameScene);
        Camera camera = resources().camera;
        assertTrue(texts(camera.getHUD()).contains("Creating level..."));
        // Still building at 4.7 s and done by 5.1 s after the scene appeared, so the level takes
        // between those two times.
        idle(4.7);
        assertTrue(texts(camera.getHUD()).contains("Creating level..."));
        idle(0.4);
        assertTrue(texts(camera.getHUD()).contains("Touch the screen"));

        IEntity player = children(scene(), Player.class).get(0);
        float centreY = camera.getCenterY();
        tap(1080, 2500);
        idle(0.5);
        assertTrue(camera.getCenterY() > centreY);
        assertTrue(resources().backSound.isPlaying());
        assertFalse(texts(camera.getHUD()).contains("Score: 0"));
        assertTrue(texts(camera.getHUD()).stream().anyMatch(t -> t.matches("Score: [1-9]\\d*")));

        float x = player.getX();
        hud(MotionEvent.ACTION_DOWN, 850, 380);
        idle(0.3);
        hud(MotionEvent.ACTION_UP, 850, 380);
        assertTrue(player.getX() > x + 50);
        x = player.getX();
        hud(MotionEvent.ACTION_DOWN, 300, 380);
        idle(0.3);
        hud(MotionEvent.ACTION_UP, 300, 380);
        assertTrue(player.getX() < x - 50);

        float y = player.getY();
        int blocks = blocks();
        hud(MotionEvent.ACTION_DOWN, 1860, 380);
        hud(MotionEvent.ACTION_UP, 1860, 380);
        idle(0.3);
        assertTrue("the player rises", player.getY() > y + 100);
        assertTrue("rows after the first jump", blocks() > blocks);
        idle(2);
        assertEquals("landed", y, player.getY(), 20);

        // A block that touches the player's side and goes again leaves the footing as it was.
        Player standing = (Player) player;
        // Box2D works in metres at 32 pixels each, so x 1056 becomes 33; the body keeps its height
        // and gets angle 0.
        standing.getBody().setTransform(1056 / 32f, standing.getBody().getPosition().y, 0);
        idle(0.2);
        ((GameScene) scene()).restore(1056 + 160, (int) player.getY());
        idle(0.2);
        // An exact float match on x 1216 picks the block restore placed; once inactive, its body
        // takes no part in the simulation.
        children(scene(), Block.class).stream().filter(block -> block.getX() == 1056 + 160)
                .forEach(block -> block.getBody().setActive(false));
        blocks = blocks();
        hud(MotionEvent.ACTION_DOWN, 1860, 380);
        hud(MotionEvent.ACTION_UP, 1860, 380);
        assertEquals("no rows after the second jump", blocks, blocks());
        idle(0.3);
        assertTrue("the second jump rises from the ground", player.getY() > y + 100);
    }

    /** A touch on the HUD, in camera coordinates. */
    private void hud(int action, float x, float y) {
        // Adding the camera's minimum corner turns camera-relative coordinates into scene ones, so
        // a press stays on the same HUD spot as the camera climbs.
        Camera camera = resources().camera;
        touch(action, x + camera.getXMin(), y + camera.getYMin());
    }

    private int blocks() {
        return children(scene(), Block.class).size();
    }
}
