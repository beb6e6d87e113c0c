/*
 * Runs the game inside AndEngine's activity life cycle. onCreateEngineOptions fixes a 2160×3840
 * portrait camera, and onCreateResources hands the engine, camera and buffer manager to
 * ResourcesManager. onCreateScene asks SceneManager for the splash scene, and onPopulateScene
 * schedules the switch to the menu two seconds later. onCreate sets up a hidden bottom banner and
 * an interstitial and loads both at once, so showAd, removeAd and showInterstitialAd only toggle
 * or show them. The back key goes to whichever scene SceneManager holds as current.
 */
package it.fgs.stickmanparkour;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import it.fgs.stickmanparkour.manager.ResourcesManager;
import it.fgs.stickmanparkour.manager.SceneManager;

import java.io.IOException;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * GameActivity starts the engine and the scenes, and shows the ads and the rating prompt.
 */
public class GameActivity extends BaseGameActivity {
    /**
     * 2160×3840 is a 9:16 portrait frame; RatioResolutionPolicy keeps this ratio on any screen by
     * letterboxing, and all scene and touch coordinates use these units.
     */
    private static final int CAMERA_WIDTH = 2160;
    private static final int CAMERA_HEIGHT = 3840;

    /**
     * Built in onCreateEngineOptions, then handed to ResourcesManager in onCreateResources, from
     * which every scene takes it.
     */
    private BoundCamera camera;
    /**
     * Package-private, so code in the same package can reach the ads; GameDriver replaces
     * interstitialAd to count the times it is shown.
     */
    AdView adView;
    InterstitialAd interstitialAd;

    @Override
    public EngineOptions onCreateEngineOptions() {
        camera = new BoundCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
        // The first argument asks for full screen; the same camera object is passed here and later
        // to ResourcesManager, so scenes move the view the engine renders.
        EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera);
        // ResourcesManager creates every sound through the engine's music manager, which the
        // engine enables only when this flag is set.
        engineOptions.getAudioOptions().setNeedsMusic(true);
        return engineOptions;
    }

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        // The superclass sets the render view as content here, so the banner added below sits on
        // top of it as a second child; GameDriver relies on the render view being child 0.
        super.onCreate(pSavedInstanceState);
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        // Hidden at start but still loaded below, so a later showAd only has to flip visibility.
        adView.setVisibility(View.GONE);
        addContentView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        adView.loadAd(new AdRequest.Builder().build());

        // Loaded right away so the first showInterstitialAd call can usually show it.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws IOException {
        // SceneManager keeps the engine it finds at its first use, so the manager is prepared
        // first.
        ResourcesManager.prepareManager(mEngine, this, camera, getVertexBufferObjectManager());
        // The engine moves on to onCreateScene only after this callback; scene textures are loaded
        // later, scene by scene.
        pOnCreateResourcesCallback.onCreateResourcesFinished();
    }

    @Override
    public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws IOException {
        // The callback goes on to SceneManager, which has to report the created scene through it.
        SceneManager.getInstance().createSplashScene(pOnCreateSceneCallback);
    }

    @Override
    public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws IOException {
        // Fires two seconds after populate; during that time the splash stays on screen, which is
        // why GameDriver idles 2.5 s before it expects the menu.
        mEngine.registerUpdateHandler(new TimerHandler(2f, new ITimerCallback() {
            public void onTimePassed(final TimerHandler pTimerHandler) {
                // Removing the handler keeps it from staying in the engine's update list after its
                // single use.
                mEngine.unregisterUpdateHandler(pTimerHandler);
                SceneManager.getInstance().createMenuScene();
            }
        }));
        // Populate ends at once; the timer keeps running afterwards on the engine's updates.
        pOnPopulateSceneCallback.onPopulateSceneFinished();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SceneManager.getInstance().getCurrentScene().onBackKeyPressed();
            // Returning true consumes the key, so the default handling never closes the activity;
            // each scene decides what back means.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showAd() {
        adView.setVisibility(View.VISIBLE);
    }

    public void removeAd() {
        adView.setVisibility(View.GONE);
    }

    public void showInterstitialAd() {
        // Shown only when an ad has finished loading; otherwise the call shows nothing.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        // A new request is made on every call, whether or not an ad was shown, so a later call has
        // one ready.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Asks the player to rate the game; "rate" stores "rated", which stops the prompt, and opens
     * the store page.
     */
    public void rateUs() {
        // Dialogs must be built on the UI thread, so this method can be called from the engine
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(GameActivity.this)
                        .setTitle(R.string.rate_title)
                        .setMessage(R.string.rate_message)
                        .setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PreferenceManager.getDefaultSharedPreferences(GameActivity.this).edit().putBoolean("rated", true).apply();
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                            }
                        })
                        .setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // "Later" leaves the "rated" flag unset, so the prompt can appear
                                // again.
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }
}
