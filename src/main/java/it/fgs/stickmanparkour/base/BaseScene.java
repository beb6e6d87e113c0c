/*
 * Every scene gets the engine, activity, buffer manager and camera from the ResourcesManager
 * singleton before its own createScene builds it. Because createScene runs inside this
 * constructor, ResourcesManager.prepareManager must already have run. The subclass fields that
 * have initializers are also assigned only after createScene returns.
 */
package it.fgs.stickmanparkour.base;

import it.fgs.stickmanparkour.manager.ResourcesManager;
import it.fgs.stickmanparkour.manager.SceneManager;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * Every scene of the game extends BaseScene, which hands it the shared engine objects from
 * ResourcesManager and builds it through createScene().
 */
public abstract class BaseScene extends Scene
{
	//---------------------------------------------
	// VARIABLES
	//---------------------------------------------

	protected Engine engine;
	protected BaseGameActivity activity;
	protected ResourcesManager resourcesManager;
	protected VertexBufferObjectManager vbom;
	protected BoundCamera camera;

	//---------------------------------------------
	// CONSTRUCTOR
	//---------------------------------------------

	public BaseScene()
	{
		this.resourcesManager = ResourcesManager.getInstance();
		this.engine = resourcesManager.engine;
		this.activity = resourcesManager.activity;
		this.vbom = resourcesManager.vbom;
		this.camera = resourcesManager.camera;
		// Called last, so the shared fields above are ready inside createScene; SplashScene, for
		// example, reads camera and vbom there.
		createScene();
	}

	//---------------------------------------------
	// ABSTRACTION
	//---------------------------------------------

	public abstract void createScene();

	/**
	 * GameActivity.onKeyDown calls this on the current scene for every back key press.
	 */
	public abstract void onBackKeyPressed();

	public abstract SceneManager.SceneType getSceneType();

	public abstract void disposeScene();
}
