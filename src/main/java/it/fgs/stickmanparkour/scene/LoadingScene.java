/*
 * Shows a full-screen loading background with a centred loading label while the scene manager
 * switches scenes, and shows the ad on the UI thread. It sets the camera to the full 2160 x 3840
 * view, ignores the back key, and has nothing to release on dispose.
 */
package it.fgs.stickmanparkour.scene;

import it.fgs.stickmanparkour.GameActivity;
import it.fgs.stickmanparkour.R;
import it.fgs.stickmanparkour.base.BaseScene;
import it.fgs.stickmanparkour.manager.SceneManager;

import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

/**
 * LoadingScene contains all the layout for the loading in the game
 */
public class LoadingScene extends BaseScene
{
	
	private static final int CAMERA_WIDTH = 2160;
	private static final int CAMERA_HEIGHT = 3840;
	@Override
	public void createScene()
	{
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((GameActivity) activity).showAd();
			}
		});
		camera.set(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		Sprite mSprite = new Sprite(camera.getCenterX(),camera.getCenterY(),resourcesManager.loading_background_region,vbom);
		mSprite.setScale(4.0f);
		setBackground(new SpriteBackground(mSprite));
		// The label is a child of the background sprite, so half the sprite's width and height is
		// the sprite's local centre. The label is also scaled by 4 along with the sprite.
		Text load = new Text(mSprite.getWidth()/2f,mSprite.getHeight()/2f,resourcesManager.font,activity.getString(R.string.loading),vbom);
		mSprite.attachChild(load);
	}

	/**
	 * Left empty so the back key does nothing while loading.
	 */
	@Override
	public void onBackKeyPressed() 
	{
	}

	@Override
	public SceneManager.SceneType getSceneType() 
	{
		return SceneManager.SceneType.SCENE_LOADING;
	}

	@Override
	public void disposeScene() 
	{
	}
}
