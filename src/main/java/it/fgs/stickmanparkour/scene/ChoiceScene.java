/*
 * Lets the player pick one of four hat options, or no hat, from a 2 x 2 grid, and then starts the
 * game with the chosen index. Each option is a framed sprite inside a wrapper entity that the
 * player scrolls vertically, using the same clamping scheme as the achievements screen. Touching a
 * hat sprite passes its slot index straight to the scene manager. The back key shows an
 * interstitial ad, detaches everything and returns to the menu.
 */
package it.fgs.stickmanparkour.scene;

import it.fgs.stickmanparkour.GameActivity;
import it.fgs.stickmanparkour.R;
import it.fgs.stickmanparkour.base.BaseScene;
import it.fgs.stickmanparkour.manager.SceneManager;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.adt.color.Color;

/**
 * ChoiceScene is used to choose a hat before starting the game
 */
public class ChoiceScene extends BaseScene implements IOnSceneTouchListener, ScrollDetector.IScrollDetectorListener
{
	private static final int CAMERA_WIDTH = 2160;
	private static final int CAMERA_HEIGHT = 3840;
	private SurfaceScrollDetector scrollDetector;
	private IEntity wrapper;
	/**
	 * Starts at 250 and grows by 600 per full row; onScroll keeps the wrapper's y between 0 and
	 * maxY - 1000.
	 */
	private int maxY;
	@Override
	public void createScene() 
	{
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				((GameActivity) activity).removeAd();
			}
		});
		maxY= 250;
		createBackground();
		wrapper = new Entity();
		this.attachChild(wrapper);
		// Layout runs before the scroll detector is created, and loadUnlockables also installs the
		// scene touch listener.
		loadUnlockables();
		scrollDetector = new SurfaceScrollDetector(this);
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
		// Detaching is posted to the update thread so the scene graph is not changed during a
		// draw.
		engine.runOnUpdateThread(new Runnable()
		{
			@Override
			public void run() 
			{
				wrapper.detachChildren();
				wrapper.detachSelf();
				detachChildren();
			}
		});
		camera.set(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		clearTouchAreas();
		this.setOnSceneTouchListener(null);
		SceneManager.getInstance().loadMenuScene(this.engine);
	}
	
	@Override
	public SceneManager.SceneType getSceneType()
	{
		return SceneManager.SceneType.SCENE_CREATE;
	}

	@Override
	public void disposeScene() 
	{
	}
	
	@Override
	public void onScrollStarted(ScrollDetector pScollDetector, int pPointerID,float pDistanceX, float pDistanceY) 
	{
			
	}

	@Override
	public void onScroll(ScrollDetector pScollDetector, int pPointerID,float pDistanceX, float pDistanceY) 
	{
		if(pDistanceY >=0)
		{
			if(wrapper.getY() - 3.5f*pDistanceY>=0)
			{
				wrapper.setPosition(wrapper.getX(),wrapper.getY() - 3.5f*pDistanceY);
			}
			else
			{
				wrapper.setPosition(wrapper.getX(), 0);
			}
		}
		if(pDistanceY <=0)
		{
			// With four slots maxY ends at 250 + 2 * 600 = 1450, so the wrapper can move up at
			// most 450.
			if(wrapper.getY() - 3.5f*pDistanceY<=maxY-1000)
			{
				wrapper.setPosition(wrapper.getX(),wrapper.getY()-3.5f*pDistanceY);
			}
			else
			{
				wrapper.setPosition(wrapper.getX(), maxY-1000);
			}
		}
	}

	@Override
	public void onScrollFinished(ScrollDetector pScollDetector, int pPointerID,float pDistanceX, float pDistanceY) 
	{

	}
	
	@Override
	public boolean onSceneTouchEvent(Scene scene, TouchEvent touchEvent) 
	{
		this.scrollDetector.onTouchEvent(touchEvent);
		return true;
	}
	
	private void setTouchListener()
	{
		this.setOnSceneTouchListener(this);
	}
	
	private void createBackground()
	{
		Sprite mSprite = new Sprite(camera.getCenterX(),camera.getCenterY(),resourcesManager.game_background_region,vbom);
		mSprite.setScale(4.0f);
		setBackground(new SpriteBackground(mSprite));
	}
	
	private void loadUnlockables()
	{
		// A heading at the top centre of the 2160-wide layout, above the first row.
		Text unlocked = new Text(1080,3640,resourcesManager.font,activity.getString(R.string.choice_hat),vbom);
		unlocked.setColor(Color.BLACK);
		unlocked.setScale(2.0f);
		wrapper.attachChild(unlocked);
		int x = 0;
		int y = 0;
		// Slots fill two columns, 864 apart, with rows 1400 apart: i = 0 at (648, 2940), 1 at
		// (1512, 2940), 2 at (648, 1540), 3 at (1512, 1540).
		for(int i=0;i<4;i++)
		{
			// A final copy of the index, so that each anonymous sprite captures its own slot
			// number.
			final int index = i;
			Sprite backgr = new Sprite(648+x*864,2940-y*1400,resourcesManager.choice_region,vbom);
			backgr.setScale(1.7f);
			Sprite mHat = new Sprite(backgr.getX(),backgr.getY(),getHatRegion(index),vbom)
			{
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,float pTouchAreaLocalY)
				{
					// Acts only on the down event; slot 0 passes index 0, the no-hat choice.
					if(pSceneTouchEvent.isActionDown())
					{
						SceneManager.getInstance().loadGameScene(engine, index);
					}
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			};
			mHat.setScale(4.0f);
			// Every slot's hat sprite is registered for touches and scrolls with the wrapper,
			// including slot 0, whose sprite is hidden. Slot 0 shows a text label instead.
			registerTouchArea(mHat);
			wrapper.attachChild(backgr);
			if(i!=0)
			{
				wrapper.attachChild(mHat);
			}
			else
			{
				mHat.setVisible(false);
				wrapper.attachChild(mHat);
				Text no_hat = new Text(backgr.getX(),backgr.getY(),resourcesManager.font,activity.getString(R.string.no_hat),vbom);
				no_hat.setColor(Color.BLACK);
				no_hat.setScale(2.0f);
				wrapper.attachChild(no_hat);
			}
			x++;
			if(x==2)
			{
				x=0;
				y++;
				maxY+=600;
			}
		}
		setTouchListener();
	}
	
	/**
	 * Maps 1, 2 and 3 to the bomb, cowboy and rich hat regions. Any other id, including 0, falls
	 * back to the bomb region.
	 */
	private ITextureRegion getHatRegion(int id)
	{
		if(id==1)
		{
			return resourcesManager.bomb_hat_region;
		}
		else if(id==2)
		{
			return resourcesManager.cowboy_hat_region;
		}
		else if(id==3)
		{
			return resourcesManager.rich_hat_region;
		}
		return resourcesManager.bomb_hat_region;
	}

}
