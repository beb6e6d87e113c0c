package it.fgs.stickmanparkour.scene;

import it.fgs.stickmanparkour.base.BaseScene;
import it.fgs.stickmanparkour.manager.SceneManager;

import org.andengine.entity.sprite.Sprite;

/**
 * SplashScene shows the splash image while the game starts
 */
public class SplashScene extends BaseScene
{
	private Sprite splash;

	@Override
	public void createScene()
	{
		splash = new Sprite(camera.getCenterX(), camera.getCenterY(), resourcesManager.splash_region, vbom);
		splash.setScale(4.0f);
		attachChild(splash);
	}

	/**
	 * Left empty so the back key does nothing on the splash.
	 */
	@Override
	public void onBackKeyPressed()
	{
	}

	@Override
	public SceneManager.SceneType getSceneType()
	{
		return SceneManager.SceneType.SCENE_SPLASH;
	}

	@Override
	public void disposeScene()
	{
		splash.detachSelf();
		splash = null;
	}
}
