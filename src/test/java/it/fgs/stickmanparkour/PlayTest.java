/*
 * Taps the play item at (1070, 2220): 0.1 s later the loading scene shows, and by 2.1 s the hat
 * choice is the engine's scene, with its title and "No hat" slot.
 */
package it.fgs.stickmanparkour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.fgs.stickmanparkour.manager.SceneManager.SceneType;
import it.fgs.stickmanparkour.scene.ChoiceScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The play item leads, through the loading screen, to the hat choice. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest extends GameDriver {
    @Test
    public void playLeadsThroughLoadingToHatChoice() {
        launchToMenu();
        tap(1070, 2220);
        idle(0.1);
        assertEquals(SceneType.SCENE_LOADING, scene().getSceneType());
        idle(2);
        assertTrue(scene() instanceof ChoiceScene);
        // Both the driver's scene() and the engine must hold the choice scene.
        assertEquals(scene(), activity.getEngine().getScene());
        assertTrue(texts(scene()).contains("Choose your hat"));
        assertTrue(texts(scene()).contains("No hat"));
    }
}
