package it.fgs.stickmanparkour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.physics.box2d.BodyDef;

import it.fgs.stickmanparkour.object.Block;
import it.fgs.stickmanparkour.object.Player;
import it.fgs.stickmanparkour.scene.GameScene;

import java.util.Collections;

import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules a run rests on: falling blocks, achievements, speed-ups, spikes and the record. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest extends GameDriver {
    private static final float FRAME = 1 / 60f;

    @Test
    public void rulesOfARun() throws Exception {
        prefs().edit().putBoolean("rated", true).putBoolean("1000", true).putLong("record", 999999).commit();
        launchToMenu();
        tap(1070, 2220);
        idle(2.5);
        tap(648, 2940);
        idle(2.5);
        GameScene game = (GameScene) scene();
        Player player = children(game, Player.class).get(0);

        // A falling block drops 0.3 s after the player lands on it and comes back at its slot 3 s
        // later. The last block of the lowest row: the player falls from it to the floor, clear
        // of the bonus that a row may carry at x 1080.
        Block falling = null;
        for (Block block : children(game, Block.class)) {
            if ("falling".equals(block.getBody().getUserData()) && (falling == null || block.getY() < falling.getY()
                    || block.getY() == falling.getY() && block.getX() > falling.getX())) {
                falling = block;
            }
        }
        float slotX = falling.getX();
        float slotY = falling.getY();
        player.getBody().setTransform(slotX / 32, (slotY + 250) / 32, 0);
        idle(0.6);
        assertEquals(BodyDef.BodyType.KinematicBody, falling.getBody().getType());
        assertTrue(falling.getY() < slotY);
        idle(3.2);
        assertFalse(falling.hasParent());
        assertTrue(blockAt(game, slotX, slotY));

        idle(2);
        touch(MotionEvent.ACTION_DOWN, 1080, resources().camera.getYMin() + 2000);

        // Score achievements unlock one a frame and a stored one is not announced again.
        setField(game, "score", 5000);
        setField(game, "collectedCoins", 5);
        activity.getEngine().onUpdate(FRAME);
        assertTrue(prefs().getBoolean("5000", false));
        assertTrue(prefs().getBoolean("collected1", false));
        assertTrue(prefs().getBoolean("1000nobonus", false));
        assertFalse(prefs().getBoolean("collected5", false));
        assertFalse(prefs().getBoolean("5000nobonus", false));
        assertEquals(3, Collections.frequency(texts(game), "Achievement unlocked!"));
        activity.getEngine().onUpdate(FRAME);
        assertTrue(prefs().getBoolean("collected5", false));
        assertTrue(prefs().getBoolean("5000nobonus", false));
        assertFalse(prefs().getBoolean("10000", false));
        assertEquals(5, Collections.frequency(texts(game), "Achievement unlocked!"));

        // Every 500 points the climb speeds up.
        assertTrue(children(resources().camera.getHUD(), Text.class).stream()
                .anyMatch(text -> text.isVisible() && "SPEED UP!".contentEquals(text.getText())));
        float centerY = resources().camera.getCenterY();
        idle(1);
        assertTrue(resources().camera.getCenterY() - centerY > 10 * 32);

        // A spike under the player ends the run; a lower score leaves the record alone.
        game.createSpike((int) player.getX(), (int) player.getY(), 0);
        idle(0.1);
        assertEquals(1, texts(game).stream().filter(t -> t.startsWith("Final Score :")).count());
        assertEquals(999999, prefs().getLong("record", 0));
    }

    private static boolean blockAt(IEntity game, float x, float y) {
        return children(game, Block.class).stream().anyMatch(block -> block.getX() == x && block.getY() == y);
    }

    private static void setField(Object target, String name, int value) throws Exception {
        java.lang.reflect.Field field = GameScene.class.getDeclaredField(name);
        field.setAccessible(true);
        field.setInt(target, value);
    }
}
