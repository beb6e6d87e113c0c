/*
 * Shows a static credits page: a dithered menu background, a title, text lines for the credits and
 * a touchable contacts line. Touching the contacts line opens an email compose intent through the
 * activity. The back key shows an interstitial ad and loads the menu, and disposeScene later
 * detaches the content on the update thread.
 */
package it.fgs.stickmanparkour.scene;

import android.content.Intent;

import it.fgs.stickmanparkour.GameActivity;
import it.fgs.stickmanparkour.base.BaseScene;
import it.fgs.stickmanparkour.manager.SceneManager;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.color.Color;

/**
 * CreditsScene contains all the layout for the display of the credits in the game
 */
public class CreditsScene extends BaseScene
{
	private static final int CAMERA_WIDTH = 2160;
	private static final int CAMERA_HEIGHT = 3840;
	@Override
	public void createScene() 
	{
		// The camera is set first, so that camera.getCenterX() in createBackground returns 1080
		// for every text line.
		camera.set(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		createBackground();
	}
	@Override
	public void onBackKeyPressed()
	{
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((GameActivity) activity).showInterstitialAd();
			}
		});
		SceneManager.getInstance().loadMenuScene(engine);
	}
	@Override
	public SceneManager.SceneType getSceneType() 
	{
		return SceneManager.SceneType.SCENE_MENU;
	}
	@Override
	public void disposeScene() 
	{
		// Detaching runs on the update thread so it does not happen while the scene is being
		// drawn.
		engine.runOnUpdateThread(new Runnable()
		{
			@Override
			public void run() 
			{
				detachChildren();
				detachSelf();
			}
		});
	}
	
	private void createBackground()
	{
		// The background is attached as an ordinary child, not set as a SpriteBackground, so that
		// its preDraw can turn on dithering each time it is drawn.
		Sprite mSprite = new Sprite(1080,1920,resourcesManager.menu_background_region,vbom) 
		{
			@Override 
			protected void preDraw(GLState pGLState, Camera pCamera) 
			{
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		mSprite.setScale(4.0f);
		attachChild(mSprite);
		Text title = new Text(camera.getCenterX(),2540,resourcesManager.font,"CREDITS",vbom);
		title.setScale(2.5f);
		title.setColor(Color.BLACK);
		attachChild(title);
		Text developer1 = new Text(camera.getCenterX(),2240,resourcesManager.font,"Game Developer: Rossi Luca",vbom);
		developer1.setScale(2.4f);
		developer1.setColor(Color.WHITE);
		attachChild(developer1);
		Text developer2 = new Text(camera.getCenterX(),1940,resourcesManager.font,"Graphic Designer: Bianchi Paolo",vbom);
		developer2.setScale(2.4f);
		developer2.setColor(new Color(0.2549019607f,0.4117647059f,0.8823529412f));
		attachChild(developer2);
		// The newline and leading spaces put the second name on an indented second line.
		Text music = new Text(camera.getCenterX(),1640,resourcesManager.font,"Music & Sound Effects: Neri Carlo\n                              Conti Marco",vbom);
		music.setScale(2.4f);
		music.setColor(Color.GREEN);
		attachChild(music);
		Text contacts = new Text(camera.getCenterX(),1240,resourcesManager.font,"Contacts: team@studio.example",vbom) 
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,float pTouchAreaLocalY) 
			{
				// On the down event, an ACTION_SEND intent is built with the address in
				// EXTRA_EMAIL and the activity starts it.
				if (pSceneTouchEvent.isActionDown()) 
				{
					Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
					String[] aEmailList = { "team@studio.example" };
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
					emailIntent.setType("vnd.android.cursor.dir/email");
					activity.startActivity(emailIntent);
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		contacts.setScale(2.5f);
		contacts.setColor(Color.RED);
		// onAreaTouched above is called only because the text is registered as a touch area.
		registerTouchArea(contacts);
		attachChild(contacts);
	} 
}
