/*
 * Taps the item at (1080, 1000), checks the loading scene right away, reaches the achievements
 * scene by 2.1 s, then checks loading again right after back.
 */
package it.fgs.stickmanparkour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import it.fgs.stickmanparkour.manager.SceneManager.SceneType;
import it.fgs.stickmanparkour.scene.AchievementsScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Between scenes the loading scene shows its text over its background, with the banner. */
@RunWith(RobolectricTestRunner.class)
public class LoadingTest extends GameDriver {
    @Test
    public void loadingShowsTextAndBannerBetweenScenes() {
        launchToMenu();
        tap(1080, 1000);
        assertLoading();
        idle(2.1);
        assertTrue(scene() instanceof AchievementsScene);
        assertEquals("the achievements hide the banner", View.GONE, activity.adView.getVisibility());
        backKey();
        // The banner is hidden in the achievements scene, so this check shows the loading scene
        // makes it visible again.
        assertLoading();
    }

    private void assertLoading() {
        assertEquals(SceneType.SCENE_LOADING, scene().getSceneType());
        // Compared with the localized loading string, looked for among the texts under the
        // background sprite.
        assertTrue(texts(scene().getBackground().getSprite()).contains(activity.getString(R.string.loading)));
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
    }
}
