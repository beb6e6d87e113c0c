/*
 * Builds the main menu screen: a scaled background, tappable achievements and credits sprites, an
 * optional unlock badge, the stored record, a play item in a child MenuScene, and a running stick
 * figure that crosses the screen and jumps when touched. createScene resets touchCount, starts the
 * looping background sound if it is loaded but idle, sets the camera, then calls createBackground
 * before createMenuChildScene so the later sprites draw over the background. Play, achievements
 * and credits each pause and rewind the shared backSound before SceneManager switches scene, and
 * the back key does the same before unloading textures and exiting.
 */
package it.fgs.stickmanparkour.scene;

import android.preference.PreferenceManager;

import it.fgs.stickmanparkour.GameActivity;
import it.fgs.stickmanparkour.base.BaseScene;
import it.fgs.stickmanparkour.manager.SceneManager;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.color.Color;

public class MainMenuScene extends BaseScene implements MenuScene.IOnMenuItemClickListener {
	private MenuScene menuChildScene;
	/**
	 * Declared final with a constant value, so it can serve as the case label in
	 * onMenuItemClicked; it is also the ID given to the play SpriteMenuItem.
	 */
	private final int MENU_PLAY = 0;
	/**
	 * Counts jumps started on the player sprite; every fifth one shows an interstitial ad.
	 */
	private int touchCount;

	/**
	 * The background is placed at (1080, 1920), exactly half of these sizes, so it sits at the
	 * centre of the camera set in createScene.
	 */
	private static final int CAMERA_WIDTH = 2160;
	private static final int CAMERA_HEIGHT = 3840;

	@Override
	public void createScene() {
		touchCount = 0;
		// The three checks make sure a sound that is already playing is not restarted when the
		// menu is shown again.
		resourcesManager.loadBackSound();

		//if sound is playing, does nothing
		if ((resourcesManager.backSound != null)
				&& (!resourcesManager.backSound.isReleased())
				&& (!resourcesManager.backSound.isPlaying())) {
			resourcesManager.backSound.play();
			resourcesManager.backSound.setLooping(true);
		}

		camera.set(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		createBackground();
		createMenuChildScene();
	}

	@Override
	public void onBackKeyPressed() {
		// Posted to the Android UI thread because this runs on the engine thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((GameActivity) activity).showInterstitialAd();
			}
		});
		if (resourcesManager.backSound != null
				&& !resourcesManager.backSound.isReleased()) {
			resourcesManager.backSound.pause();
			resourcesManager.backSound.seekTo(0);
		}
		resourcesManager.unloadMenuTextures();
		resourcesManager.unloadGameTextures();
		System.exit(0);
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_MENU;
	}

	@Override
	public void disposeScene() {
		// Detaching runs on the update thread so the scene graph is not changed while a frame is
		// being updated.
		engine.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				menuChildScene.detachChildren();
				menuChildScene.detachSelf();
				detachChildren();
				detachSelf();
			}
		});
	}

	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem,
			float pMenuItemLocalX, float pMenuItemLocalY) {
		switch (pMenuItem.getID()) {
		case MENU_PLAY:
			if (resourcesManager.backSound != null
					&& !resourcesManager.backSound.isReleased()) {
				resourcesManager.backSound.pause();
				resourcesManager.backSound.seekTo(0);
			}
			SceneManager.getInstance().loadChoiceScene();
			return true;
		default:
			// Returning false tells the MenuScene that clicks on any other item were not handled.
			return false;
		}
	}

	private void createBackground() {
		Sprite background = new Sprite(1080, 1920,
				resourcesManager.menu_background_region, vbom) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		background.setScale(4f);
		this.attachChild(background);

		Sprite achievements_button = new Sprite(camera.getCenterX(), 1000,
				resourcesManager.achievements_button_region, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Reacting only to the down action means one tap (down, then up) switches scene
				// once, not twice.
				if (pSceneTouchEvent.isActionDown()) {
					if ((resourcesManager.backSound != null)
							&& (!resourcesManager.backSound.isReleased())) {
						resourcesManager.backSound.pause();
						resourcesManager.backSound.seekTo(0);
					}
					SceneManager.getInstance().loadAchievementsScene();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		achievements_button.setScale(1.5f);
		registerTouchArea(achievements_button);
		this.attachChild(achievements_button);

		boolean unlock = PreferenceManager.getDefaultSharedPreferences(
				activity.getApplicationContext()).getBoolean("unlock", false);
		if (unlock) {
			// x is the button centre plus 20 plus half of the button width at scale 1.5; for a
			// width of 200 that is centre + 20 + 150, just past the scaled button's right edge.
			Sprite unlockSprite = new Sprite(achievements_button.getX() + 20
					+ achievements_button.getWidth() * 1.5f / 2,
					achievements_button.getY() + 80,
					resourcesManager.unlock_region, vbom);
			unlockSprite.setScale(3.5f);
			this.attachChild(unlockSprite);
		}

		Sprite credits_button = new Sprite(camera.getCenterX(), 700,
				resourcesManager.credits_region, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					if ((resourcesManager.backSound != null)
							&& (!resourcesManager.backSound.isReleased())) {
						resourcesManager.backSound.pause();
						resourcesManager.backSound.seekTo(0);
					}
					SceneManager.getInstance().loadCreditsScene();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		credits_button.setScale(2.5f);
		registerTouchArea(credits_button);
		this.attachChild(credits_button);
	}

	private void createMenuChildScene() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((GameActivity) activity).showAd();
			}
		});
		long record = PreferenceManager.getDefaultSharedPreferences(
				activity.getApplicationContext()).getLong("record", 0);
		// The default of 0 hides the text until a positive record has been saved.
		if (record > 0) {
			Text recordText = new Text(camera.getCenterX(), 2520,
					resourcesManager.font, "Record: " + record, vbom);
			recordText.setScale(3);
			recordText.setColor(Color.RED);
			this.attachChild(recordText);
		}

		menuChildScene = new MenuScene(camera);
		menuChildScene.setPosition(540, 0);

		final IMenuItem playMenuItem = new ScaleMenuItemDecorator(
				new SpriteMenuItem(MENU_PLAY, resourcesManager.play_region,
						vbom), 3.4f, 3f);

		menuChildScene.addMenuItem(playMenuItem);
		menuChildScene.buildAnimations();
		menuChildScene.setBackgroundEnabled(false);

		// Moved after buildAnimations, which lays out the items, so this offset of -550 and +300
		// is not overwritten.
		playMenuItem.setPosition(playMenuItem.getX() - 550,
				playMenuItem.getY() + 300);

		menuChildScene.setOnMenuItemClickListener(this);

		setChildScene(menuChildScene);

		// rateUs is called each time the menu is built until the "rated" preference is true.
		boolean rated = PreferenceManager.getDefaultSharedPreferences(activity)
				.getBoolean("rated", false);
		if (!rated) {
			((GameActivity) activity).rateUs();
		}

		AnimatedSprite player = new AnimatedSprite(0,
				camera.getCenterY() - 400,
				resourcesManager.player_region, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// A new jump starts only when the rotation is a multiple of 360: during the
				// one-second spin it is not, and afterwards it rests at 360. Any touch action
				// counts, not just the down action.
				if (getRotation() % 360 == 0) {
					touchCount++;
					// For example, the 5th and 10th jumps trigger the ad.
					if (touchCount % 5 == 0) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								((GameActivity) activity)
										.showInterstitialAd();
							}
						});
					}
					// Holds frame 4 for the whole jump; the running loop resumes when the fall
					// ends.
					stopAnimation(4);
					RotationModifier rotation = new RotationModifier(1, 0, 360);
					registerEntityModifier(rotation);
					// Rises 1100 units in 0.5 s and falls back in another 0.5 s, so the jump lasts
					// as long as the spin.
					MoveYModifier mod = new MoveYModifier(0.5f,
							camera.getCenterY() - 400,
							camera.getCenterY() + 700) {
						@Override
						protected void onModifierFinished(
								final IEntity pItem) {
							MoveYModifier mod = new MoveYModifier(0.5f,
									camera.getCenterY() + 700,
									camera.getCenterY() - 400) {
								@Override
								protected void onModifierFinished(
										IEntity pItem) {
									// Restarts the eight-frame run cycle, 60 ms per frame,
									// looping.
									animate(new long[] { 60, 60, 60, 60, 60, 60, 60, 60 }, 0, 7, true);
									super.onModifierFinished(pItem);
								}
							};
							mod.setAutoUnregisterWhenFinished(true);
							registerEntityModifier(mod);
							super.onModifierFinished(pItem);
						}
					};
					mod.setAutoUnregisterWhenFinished(true);
					registerEntityModifier(mod);
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		long[] PLAYER_ANIMATE = new long[] { 60, 60, 60, 60, 60, 60, 60, 60 };
		player.animate(PLAYER_ANIMATE, 0, 7, true);
		// Runs from x = -200 to 2960 in 4 s, starting and ending outside the 2160-wide camera.
		MoveXModifier mod = new MoveXModifier(4, -200, 2960) {
			@Override
			protected void onModifierFinished(IEntity pItem) {
				// Resetting with the same values restarts the walk, so the player crosses the
				// screen again and again.
				this.reset(4, -200, 2960);
				super.onModifierFinished(pItem);
			}
		};
		registerTouchArea(player);
		player.setScale(3);
		player.registerEntityModifier(mod);
		attachChild(player);
	}
}
