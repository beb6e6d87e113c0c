/*
 * Builds a scrollable grid of fifteen achievement cards, each marked completed or not completed
 * from flags in the default shared preferences. createScene hides the ad, fills the flag array
 * from preferences, builds the display names, lays out the cards inside one wrapper entity and
 * finally creates the scroll detector. Scrolling moves only that wrapper, so every card moves
 * together, and the allowed range grows with the number of grid rows. The back key shows an
 * interstitial ad, tears the scene down and returns to the menu.
 */
package it.fgs.stickmanparkour.scene;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import it.fgs.stickmanparkour.GameActivity;
import it.fgs.stickmanparkour.R;
import it.fgs.stickmanparkour.base.BaseScene;
import it.fgs.stickmanparkour.manager.SceneManager;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

/**
 * AchievementsScene contains all the layout for achievements 
 */
public class AchievementsScene extends BaseScene implements IOnSceneTouchListener, ScrollDetector.IScrollDetectorListener
{
	private static final int CAMERA_WIDTH = 2160;
	private static final int CAMERA_HEIGHT = 3840;
	/**
	 * One flag per card, 1 for completed and 0 otherwise; index i must match the i-th name added
	 * in fillNames and the i-th preference key read in checkAchievements.
	 */
	private int[] achievements;
	private List<String> unlockableNames;
	private SurfaceScrollDetector scrollDetector;
	private IEntity wrapper;
	/**
	 * Grows by one step per full grid row; onScroll keeps the wrapper's y at or below maxY - 1000.
	 */
	private int maxY;
	@Override
	public void createScene()
	{
		// The ad is an Android view, so it is changed on the UI thread rather than on the engine
		// thread that runs this method.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((GameActivity) activity).removeAd();
			}
		});
		maxY = 250;
		Sprite background = new Sprite(camera.getCenterX(),camera.getCenterY(),resourcesManager.game_background_region,vbom);
		background.setScale(4.0f);
		setBackground(new SpriteBackground(background));
		wrapper = new Entity();
		this.attachChild(wrapper);
		unlockableNames = new ArrayList<String>();
		achievements = new int[15];
		for(int i=0;i<15;i++)
		{
			achievements[i] = 0;
		}
		// Order matters: the flags and the names must both be ready before loadUnlockables, which
		// reads achievements[i] for each name index.
		checkAchievements();
		fillNames();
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
		// Scene graph changes are posted to the update thread so that nothing is detached while
		// the engine is drawing the frame.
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
		// Restores the full 2160 x 3840 camera before the menu scene is loaded.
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
			// A positive distance moves the wrapper down, stopping at 0. For example, y = 100 and
			// distance 20 gives 100 - 70 = 30; distance 40 would give -40, so y is clamped to 0.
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
			// A negative distance moves the wrapper up, stopping at maxY - 1000. With fifteen
			// cards maxY ends at 8650, so the limit is 7650.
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
	
	private void fillNames()
	{
		unlockableNames.add(activity.getString(R.string.achievement_1000));
		unlockableNames.add(activity.getString(R.string.achievement_coins_1));
		unlockableNames.add(activity.getString(R.string.achievement_5000));
		unlockableNames.add(activity.getString(R.string.achievement_coins_5));
		unlockableNames.add(activity.getString(R.string.achievement_10000));
		unlockableNames.add(activity.getString(R.string.achievement_coins_10));
		unlockableNames.add(activity.getString(R.string.achievement_15000));
		unlockableNames.add(activity.getString(R.string.achievement_coins_15));
		unlockableNames.add(activity.getString(R.string.achievement_20000));
		unlockableNames.add(activity.getString(R.string.achievement_coins_20));
		unlockableNames.add(activity.getString(R.string.achievement_1000_no_bonus));
		unlockableNames.add(activity.getString(R.string.achievement_5000_no_bonus));
		unlockableNames.add(activity.getString(R.string.achievement_10000_no_bonus));
		unlockableNames.add(activity.getString(R.string.achievement_15000_no_bonus));
		unlockableNames.add(activity.getString(R.string.achievement_20000_no_bonus));
	}
	
	private void loadUnlockables()
	{
		int x=0;
		int y=0;
		// Two columns at x = 648 and 1512, with rows 1400 apart going down from y = 3140. For
		// example, i = 3 gives x = 1, y = 1, which places the card at (1512, 1740).
		for(int i=0;i<unlockableNames.size();i++)
		{
			Sprite heart = new Sprite(648+x*864,3140-y*1400,resourcesManager.achievement_region,vbom);
			Text achievements_name = new Text(heart.getX(),heart.getY(),resourcesManager.font,unlockableNames.get(i),vbom);
			achievements_name.setTextOptions(new TextOptions(HorizontalAlign.CENTER));
			achievements_name.setScale(2.0f);
			achievements_name.setColor(Color.WHITE);
			heart.setScale(1.7f);
			wrapper.attachChild(heart);
			wrapper.attachChild(achievements_name);
			// The status label sits 450 units below the card's centre: red for a 0 flag, green for
			// any other value.
			if(achievements[i] == 0)
			{
				Text not_completed = new Text(heart.getX(),heart.getY()-450,resourcesManager.font,activity.getString(R.string.achievement_not_completed),vbom);
				not_completed.setScale(2.3f);
				not_completed.setColor(Color.RED);
				wrapper.attachChild(not_completed);
			}
			else
			{
				Text completed = new Text(heart.getX(),heart.getY()-450,resourcesManager.font,activity.getString(R.string.achievement_completed),vbom);
				completed.setScale(2.3f);
				completed.setColor(Color.GREEN);
				wrapper.attachChild(completed);
			}	
			x++;
			if(x==2)
			{
				x=0;
				y++;
				// maxY grows only when a row fills up, so an odd last card adds nothing. Fifteen
				// cards give seven full rows, 250 + 7 * 1200 = 8650.
				maxY+=1200;
			}
		}
		// Touch handling is enabled only after the whole grid is attached.
		setTouchListener();
	}
	
	private void checkAchievements()
	{
		// A key that is absent reads as false, so its card shows as not completed.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		if(pref.getBoolean("1000",false))
		{
			achievements[0] = 1;
		}
		if(pref.getBoolean("collected1", false))
		{
			achievements[1] = 1;
		}
		if(pref.getBoolean("5000",false))
		{
			achievements[2] = 1;
		}
		if(pref.getBoolean("collected5", false))
		{
			achievements[3] = 1;
		}
		if(pref.getBoolean("10000", false))
		{
			achievements[4] = 1;
		}
		if(pref.getBoolean("collected10",false))
		{
			achievements[5] = 1;
		}
		if(pref.getBoolean("15000", false))
		{
			achievements[6] = 1;
		}
		if(pref.getBoolean("collected15", false))
		{
			achievements[7] = 1;
		}
		if(pref.getBoolean("20000", false))
		{
			achievements[8] = 1;
		}
		if(pref.getBoolean("collected20", false))
		{
			achievements[9] = 1;
		}
		if(pref.getBoolean("1000nobonus",false))
		{
			achievements[10] = 1;
		}
		if(pref.getBoolean("5000nobonus", false))
		{
			achievements[11] = 1;
		}
		if(pref.getBoolean("10000nobonus", false))
		{
			achievements[12] = 1;
		}
		if(pref.getBoolean("15000nobonus", false))
		{
			achievements[13] = 1;
		}
		if(pref.getBoolean("20000nobonus", false))
		{
			achievements[14] = 1;
		}
		// The "unlock" flag is cleared each time this screen is built; apply() writes it
		// asynchronously.
		pref.edit().putBoolean("unlock", false).apply();
	}

}
