/*
 * Builds the activity directly and checks the splash is the engine's scene at once, is still shown
 * at 1.5 s and is replaced by the menu by 2.5 s.
 */
package it.fgs.stickmanparkour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.fgs.stickmanparkour.manager.SceneManager.SceneType;
import it.fgs.stickmanparkour.scene.SplashScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash shows at launch, then, about 2 s later, the main menu. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends GameDriver {
    @Test
    public void splashThenMenu() {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertTrue(activity.getEngine().getScene() instanceof SplashScene);
        idle(1.5);
        assertEquals(SceneType.SCENE_SPLASH, scene().getSceneType());
        idle(1);
        assertEquals(SceneType.SCENE_MENU, scene().getSceneType());
        // The menu must be the scene the engine itself holds, not only the one scene() reports.
        assertEquals(scene(), activity.getEngine().getScene());
    }
}
