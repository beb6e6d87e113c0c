// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.andengine.audio.music.MusicManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Runs the updates from the main Looper (about 60 a second) and hands touches to the HUD and the scene. */
public class Engine implements View.OnTouchListener {
    /**
     * Updates come from the main Looper in ticks about 16 ms apart, so in tests they advance only
     * as the Looper's clock is run; AndEngine drives them from its own update thread instead.
     */
    private static final long TICK_MILLIS = 16;

    private final Camera mCamera;
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final TextureManager mTextureManager = new TextureManager();
    private final FontManager mFontManager = new FontManager();
    private final MusicManager mMusicManager = new MusicManager();
    private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<>();
    private final List<Runnable> mUpdateThreadRunnables = new ArrayList<>();
    private Scene mScene;

    private Handler mHandler;
    private boolean mRunning;
    private long mLastTickMillis;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            // Post the next tick first, so that stop() or start() called during the update wins.
            mHandler.postDelayed(this, TICK_MILLIS);
            long now = SystemClock.uptimeMillis();
            float seconds = (now - mLastTickMillis) / 1000f;
            mLastTickMillis = now;
            onUpdate(seconds);
        }
    };

    /**
     * Only the camera is read from the options here, and a MusicManager is always made; AndEngine
     * makes one only when the options ask for music.
     */
    public Engine(EngineOptions pEngineOptions) {
        mCamera = pEngineOptions.getCamera();
    }

    public Scene getScene() {
        return mScene;
    }

    public void setScene(Scene pScene) {
        mScene = pScene;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVertexBufferObjectManager;
    }

    public TextureManager getTextureManager() {
        return mTextureManager;
    }

    public FontManager getFontManager() {
        return mFontManager;
    }

    public MusicManager getMusicManager() {
        return mMusicManager;
    }

    public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    public void unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.remove(pUpdateHandler);
    }

    public void clearUpdateHandlers() {
        mUpdateHandlers.clear();
    }

    /** Queues the runnable; it runs at the start of the next update. */
    public void runOnUpdateThread(Runnable pRunnable) {
        synchronized (mUpdateThreadRunnables) {
            mUpdateThreadRunnables.add(pRunnable);
        }
    }

    public void onUpdate(float pSecondsElapsed) {
        List<Runnable> runnables;
        synchronized (mUpdateThreadRunnables) {
            runnables = new ArrayList<>(mUpdateThreadRunnables);
            mUpdateThreadRunnables.clear();
        }
        for (Runnable runnable : runnables) {
            runnable.run();
        }
        for (IUpdateHandler handler : new ArrayList<>(mUpdateHandlers)) {
            handler.onUpdate(pSecondsElapsed);
        }
        if (mScene != null) {
            mScene.onUpdate(pSecondsElapsed);
        }
        if (mCamera != null) {
            mCamera.onUpdate(pSecondsElapsed);
        }
    }

    public void start() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.removeCallbacks(mTick);
        mRunning = true;
        mLastTickMillis = SystemClock.uptimeMillis();
        mHandler.postDelayed(mTick, TICK_MILLIS);
    }

    public void stop() {
        mRunning = false;
        if (mHandler != null) {
            mHandler.removeCallbacks(mTick);
        }
    }

    /** Turns view pixels (y down) into camera coordinates (y up); the HUD sees the touch first. */
    @Override
    public boolean onTouch(View pView, MotionEvent pEvent) {
        float cameraWidth = mCamera.getWidth();
        float cameraHeight = mCamera.getHeight();
        float scaleX = pView.getWidth() > 0 ? cameraWidth / pView.getWidth() : 1;
        float scaleY = pView.getHeight() > 0 ? cameraHeight / pView.getHeight() : 1;
        float x = pEvent.getX() * scaleX;
        float y = cameraHeight - pEvent.getY() * scaleY;
        int action = pEvent.getActionMasked();
        int pointerId = pEvent.getPointerId(pEvent.getActionIndex());

        HUD hud = mCamera.getHUD();
        if (hud != null && hud.onSceneTouchEvent(TouchEvent.obtain(x, y, action, pointerId, pEvent))) {
            return true;
        }
        if (mScene != null) {
            mScene.onSceneTouchEvent(TouchEvent.obtain(x + mCamera.getXMin(), y + mCamera.getYMin(), action, pointerId, pEvent));
        }
        return true;
    }
}
