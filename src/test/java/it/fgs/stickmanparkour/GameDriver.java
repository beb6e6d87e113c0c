/*
 * Lets tests act like a player on a real GameActivity run by Robolectric. launchToMenu builds the
 * activity and waits past the splash. touch turns scene coordinates into view pixels, using the
 * camera's current bounds, and dispatches them to the render view. Time moves only through idle,
 * which advances the main looper's clock. The helpers read the current scene from SceneManager and
 * search the scene graph for entities or texts.
 */
package it.fgs.stickmanparkour;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import it.fgs.stickmanparkour.base.BaseScene;
import it.fgs.stickmanparkour.manager.ResourcesManager;
import it.fgs.stickmanparkour.manager.SceneManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives GameActivity as a player would: touches on its content view, the back key, time. */
public abstract class GameDriver {
    protected GameActivity activity;
    protected View view;
    protected int interstitialsShown;

    protected void launchToMenu() {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Child 0 of the content frame is the engine's render view; the ad banner is added after
        // it.
        view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // 2.5 s is past the two-second splash timer, so the menu is current on return.
        idle(2.5);
    }

    protected static void idle(double seconds) {
        // Robolectric's paused looper runs everything due within this span of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** A touch at a point of the scene, in scene coordinates (y up). */
    protected void touch(int action, float sceneX, float sceneY) {
        Camera camera = ResourcesManager.getInstance().camera;
        // The scene x is made relative to the camera's left edge, so it stays right while the
        // camera scrolls, then scaled to view pixels.
        float x = (sceneX - camera.getXMin()) * view.getWidth() / camera.getWidth();
        // Scene y grows upward and view y downward, so the offset is flipped; with the camera at
        // 0..3840 and a 1920 px tall view, scene y 3840 maps to 0 and scene y 0 maps to 1920.
        float y = (camera.getHeight() - (sceneY - camera.getYMin())) * view.getHeight() / camera.getHeight();
        // Down time 0, the current clock as event time, and no meta state.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    protected void tap(float sceneX, float sceneY) {
        touch(MotionEvent.ACTION_DOWN, sceneX, sceneY);
        // A short hold between down and up, so the scene sees a press before the release.
        idle(0.05);
        touch(MotionEvent.ACTION_UP, sceneX, sceneY);
    }

    protected void backKey() {
        // Calls the handler directly, bypassing key dispatch, with a fresh down event.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    protected static BaseScene scene() {
        return SceneManager.getInstance().getCurrentScene();
    }

    /** The app's default preferences, before or after the launch. */
    protected static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    protected static ResourcesManager resources() {
        return ResourcesManager.getInstance();
    }

    /** Counts the interstitials that GameActivity shows from now on. */
    protected void countInterstitials() {
        // The subclass counts every show; replacing the field drops the ad loaded in onCreate.
        activity.interstitialAd = new InterstitialAd(activity) {
            @Override
            public void show() {
                interstitialsShown++;
                super.show();
            }
        };
        // Loaded at once so isLoaded can become true before the next showInterstitialAd.
        activity.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /** The children of the entity that are of the given type. */
    protected static <T> List<T> children(IEntity parent, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            // isInstance also matches subclasses of the given type.
            if (type.isInstance(parent.getChildByIndex(i))) {
                found.add(type.cast(parent.getChildByIndex(i)));
            }
        }
        return found;
    }

    /** Every text under the entity, in scene-graph order. */
    protected static List<String> texts(IEntity entity) {
        List<String> texts = new ArrayList<>();
        // Depth-first, with a parent's text before its children's texts.
        if (entity instanceof Text) {
            texts.add(((Text) entity).getText().toString());
        }
        for (int i = 0; i < entity.getChildCount(); i++) {
            texts.addAll(texts(entity.getChildByIndex(i)));
        }
        return texts;
    }
}
