/*
 * Checks that back leaves the hat choice for the menu, that vertical drags move the slot wrapper
 * only between y 0 and 450, and that the slot at (648, 1540) starts a game whose player wears the
 * cowboy hat region.
 */
package it.fgs.stickmanparkour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import it.fgs.stickmanparkour.manager.SceneManager.SceneType;
import it.fgs.stickmanparkour.object.Player;
import it.fgs.stickmanparkour.scene.ChoiceScene;
import it.fgs.stickmanparkour.scene.GameScene;

import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Back leaves the hat choice; dragging scrolls within bounds; a slot starts a game with its hat. */
@RunWith(RobolectricTestRunner.class)
public class HatChoiceTest extends GameDriver {
    @Test
    public void backScrollAndCowboySlot() {
        launchToMenu();
        tap(1070, 2220);
        idle(2.1);
        assertTrue(scene() instanceof ChoiceScene);
        backKey();
        idle(3.1);
        assertEquals(SceneType.SCENE_MENU, scene().getSceneType());
        tap(1070, 2220);
        idle(2.1);
        assertTrue(scene() instanceof ChoiceScene);

        IEntity wrapper = scene().getChildByIndex(0);
        // A 2800-unit drag up stops the wrapper at 450 and a 3300-unit drag down stops it at 0, so
        // both limits are reached.
        drag(800, 3600);
        assertEquals(450, wrapper.getY(), 0.01f);
        drag(3600, 300);
        assertEquals(0, wrapper.getY(), 0.01f);

        tap(648, 1540);
        idle(0.1);
        assertEquals(SceneType.SCENE_LOADING, scene().getSceneType());
        idle(2);
        assertTrue(scene() instanceof GameScene);
        Player player = children(scene(), Player.class).get(0);
        assertTrue(MainMenuTest.hasSprite(player, resources().cowboy_hat_region));
    }

    /** A vertical drag at x 1080, between the slot columns, in scene coordinates. */
    private void drag(float fromY, float toY) {
        touch(MotionEvent.ACTION_DOWN, 1080, fromY);
        // Ten moves 20 ms apart, each a tenth further along: from 800 to 3600 the first goes to
        // 1080 and the tenth to 3600.
        for (int i = 1; i <= 10; i++) {
            idle(0.02);
            touch(MotionEvent.ACTION_MOVE, 1080, fromY + (toY - fromY) * i / 10);
        }
        touch(MotionEvent.ACTION_UP, 1080, toY);
        idle(0.05);
    }
}
