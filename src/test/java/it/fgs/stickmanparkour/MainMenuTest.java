/*
 * Writes a record and the unlock flag before launch, then checks the menu shows them along with
 * its background, the banner and the rating dialog, and that its first animated sprite keeps
 * running and wraps around.
 */
package it.fgs.stickmanparkour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import it.fgs.stickmanparkour.manager.SceneManager.SceneType;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The menu shows its background, the running stickman, the record, the badge, the ads. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends GameDriver {
    @Test
    public void menuShowsStoredRecordBadgeBannerAndPrompt() {
        // commit() writes at once, so the values are stored before the launch.
        prefs().edit().putLong("record", 1234).putBoolean("unlock", true).commit();
        launchToMenu();
        assertEquals(SceneType.SCENE_MENU, scene().getSceneType());
        assertTrue(texts(scene()).contains("Record: 1234"));
        assertTrue(hasSprite(scene(), resources().menu_background_region));
        assertTrue(hasSprite(scene(), resources().unlock_region));
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        IEntity stickman = children(scene(), AnimatedSprite.class).get(0);
        float x = stickman.getX();
        idle(0.5);
        assertNotEquals(x, stickman.getX(), 1f);
        idle(4);
        // At 4.5 s in, an x below 2960 is taken as the run having wrapped back from the left.
        assertTrue("the run loops back from the left", stickman.getX() < 2960);
    }

    /**
     * Regions are compared by identity, so only the very object held in the resources matches.
     */
    static boolean hasSprite(IEntity parent, Object region) {
        return children(parent, Sprite.class).stream().anyMatch(sprite -> sprite.getTextureRegion() == region);
    }
}
