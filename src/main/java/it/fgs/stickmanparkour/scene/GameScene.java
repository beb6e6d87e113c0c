/*
 * Runs one endless climbing round. The camera chases a sensor body that rises at a growing speed,
 * and the player jumps between rows of blocks that are built above it, while rows far below the
 * camera are removed. The constructor lays the opening rows through loadLevel, using the HUD,
 * physics world, background and buttons that createScene set up, and a timer then arms the first
 * touch that starts the climb. Each frame onManagedUpdate applies held movement, counts score,
 * raises speed every 500 points and stores achievements in SharedPreferences. A Box2D contact
 * listener tracks footing and drops falling blocks, which respawn; pickups slow the climb, stop
 * falls or add points, and the first onDie ends the round.
 */
package it.fgs.stickmanparkour.scene;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;

import it.fgs.stickmanparkour.GameActivity;
import it.fgs.stickmanparkour.R;
import it.fgs.stickmanparkour.base.BaseScene;
import it.fgs.stickmanparkour.manager.SceneManager;
import it.fgs.stickmanparkour.object.Block;
import it.fgs.stickmanparkour.object.Player;

import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

/**
 * Implements IOnSceneTouchListener only to catch the single first touch that starts a round. After
 * that touch the listener is removed, and all input goes through the HUD buttons.
 */
public class GameScene extends BaseScene implements IOnSceneTouchListener {

    /**
     * Holds the score, the three banner texts and the controls. It is attached to the camera in
     * createHUD and emptied when the round ends.
     */
    private HUD gameHUD;
    private Text gameOverText;
    private Text slowDownText;
    private Text speedUpText;
    private Text noFallText;
    private Text scoreText;
    private Text startText;
    private Sprite jumpButton;
    private Sprite rightButton;
    private Sprite leftButton;
    /**
     * inv is an invisible 10 by 10 rectangle moved by invisibleBody. The camera chases it, so its
     * upward velocity sets the climb speed. limit and limit2 are the side walls.
     */
    private Rectangle inv;
    private Rectangle limit;
    private Rectangle limit2;
    private Body invisibleBody;
    private Body limitBody;
    private Body limit2Body;
    private Player player;
    private PhysicsWorld physicsWorld;
    private SpriteBackground background;
    /**
     * The scene is laid out as 2160 wide and 3840 tall, with 1080 and 1920 as the centre. Block
     * rows, wall positions and HUD placements are all measured against these sizes.
     */
    private static final int CAMERA_WIDTH = 2160;
    private static final int CAMERA_HEIGHT = 3840;
    /**
     * Height of the next row to build; each row that is built moves it up by 700.
     */
    private int currentY;
    /**
     * Hat choice passed in by the caller: 1, 2 and 3 pick a hat texture, and any other value means
     * no hat. Replay passes it on unchanged to the next round.
     */
    private int hat_id;
    private ITiledTextureRegion hat_region;

    /**
     * Set to the most recently constructed scene and returned by getInstance.
     */
    private static GameScene INSTANCE;
    /**
     * False until the first touch. The score, speed steps and achievement checks in
     * onManagedUpdate run only once it is true.
     */
    private boolean firstTouch = false;
    /**
     * Climb speed below which each speed step adds 1.5. At or above it, a step gives a short burst
     * to this value plus 2 instead.
     */
    private float MEDIUM_SPEED = 16.5f;
    /**
     * score grows by one per frame after the first touch and alone drives the speed steps.
     * scoreToAdd collects the +200 pickup rewards. The score that is shown, saved and checked for
     * achievements is the sum of the two.
     */
    private int score = 0;
    private int scoreToAdd = 0;
    /**
     * Number of 500-point score steps already handled. It is compared with score / 500, so each
     * threshold is acted on once.
     */
    private int currentStep = 0;
    /**
     * Highest climb speed seen when a slow-down pickup is taken, capped at MEDIUM_SPEED. The climb
     * returns to this speed when the slow-down ends.
     */
    private float maxSpeed = 0;
    /**
     * Cleared for 8 seconds by the no-fall pickup. While it is false, standing on a falling block
     * does not start its fall.
     */
    private boolean canFall = true;
    /**
     * Flipped on every accepted jump, so new rows are built on every second jump.
     */
    private boolean hasToCreate = false;
    private boolean isSlowDownActive = false;
    private boolean isNoFallingBlocksActive = false;
    private int collectedCoins = 0;
    /**
     * Set by any pickup and never cleared during a round; once set, it closes the no-bonus
     * achievement chain.
     */
    private boolean hasCollectedBonus = false;
    /**
     * Achievement flags loaded in checkAchievements. Each one is set when its threshold is
     * reached, so every unlock is written and announced only once.
     */
    private boolean hasUnlocked1000, hasUnlocked5000, hasUnlocked10000, hasUnlocked15000, hasUnlocked20000;
    private boolean hasUnlockedCoins1, hasUnlockedCoins5, hasUnlockedCoins10, hasUnlockedCoins15, hasUnlockedCoins20;
    private boolean hasUnlocked1000NoBonus, hasUnlocked5000NoBonus, hasUnlocked10000NoBonus, hasUnlocked15000NoBonus, hasUnlocked20000NoBonus;
    private SharedPreferences pref;
    /**
     * Guards onDie so that only the first death builds the game-over screen.
     */
    private boolean canDie;
    /**
     * Held state of the side buttons. onManagedUpdate reapplies it every frame, so the player
     * keeps moving while a button is held.
     */
    private boolean rightIsPressed;
    private boolean leftIsPressed;
    /**
     * False during a slow-down. A speed step that comes due then is still counted in currentStep
     * but gives no speed change.
     */
    private boolean canSpeedUp;
    private Music backSound;

    /**
     * Uses gameHUD, camera and physicsWorld through loadLevel and startText, so createScene must
     * already have set them up before this body runs.
     */
    public GameScene(int hat_id) {
        this.hat_id = hat_id;
        // Picks the hat texture. Any id other than 1, 2 or 3 leaves hat_region null, and loadLevel
        // then attaches no hat.
        if (hat_id == 1) {
            hat_region = resourcesManager.bomb_hat_region;
        } else if (hat_id == 2) {
            hat_region = resourcesManager.cowboy_hat_region;
        } else if (hat_id == 3) {
            hat_region = resourcesManager.rich_hat_region;
        } else {
            hat_region = null;
        }

        INSTANCE = this;
        canDie = true;
        rightIsPressed = false;
        leftIsPressed = false;
        canSpeedUp = true;

        // Loads the stored achievement flags before play starts, so tiers unlocked in earlier
        // rounds are not announced again.
        checkAchievements();

        loadLevel();

        backSound = resourcesManager.backSound;
        // Centred in HUD space and drawn at three times its size, like the later touch prompt.
        startText = new Text(1080, 1920, resourcesManager.font, activity.getString(R.string.creating_level), vbom);
        startText.setScale(3);
        gameHUD.attachChild(startText);
        // For the first 5 seconds only the creating-level text is shown and no touch listener is
        // set. When the timer fires it swaps in the touch prompt and only then registers this
        // scene as listener, so the round cannot start earlier.
        engine.registerUpdateHandler(new TimerHandler(5, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                pTimerHandler.reset();
                // Unregistering inside the callback makes the timer fire only once.
                engine.unregisterUpdateHandler(pTimerHandler);
                gameHUD.detachChild(startText);
                startText = new Text(1080, 1920, resourcesManager.font, activity.getString(R.string.touch_screen), vbom);
                startText.setScale(3);
                gameHUD.attachChild(startText);
                setOnSceneTouchListener(GameScene.this);
            }
        }));


        // Applies z-index order to the children added by loadLevel.
        sortChildren();

    }

    @Override
    public void createScene() {

        // Removing the ad works on Android views, so the call is posted to the UI thread instead
        // of running on the game thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((GameActivity) activity).removeAd();
            }
        });

        resourcesManager.loadBackSound();
        // Resets the camera to the full 2160 by 3840 area at the origin before anything is placed.
        camera.set(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

        // Order matters here. createHUD must come before createController, which attaches the
        // buttons to gameHUD. createPhysics must come before loadLevel, which creates bodies in
        // physicsWorld.
        createHUD();
        createPhysics();
        createBackground();
        createGameOverText();
        createController();
        // pref is used by the achievement writes in onManagedUpdate.
        pref = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @Override
    public void onBackKeyPressed() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((GameActivity) activity).showInterstitialAd();
            }
        });
        // Drops every engine update handler, including pending pickup, speed, respawn and ad
        // timers, so none of them fires after leaving this scene.
        engine.clearUpdateHandlers();
        if (backSound != null && !backSound.isReleased()) {
            backSound.stop();
        }

        SceneManager.getInstance().loadMenuScene(engine);
    }

    @Override
    public SceneManager.SceneType getSceneType() {
        return SceneManager.SceneType.SCENE_GAME;
    }

    @Override
    public void disposeScene() {
        // Undoes the camera setup from loadLevel and createHUD: bounds off, HUD and chase entity
        // removed, and the centre moved back to 1080, 1920.
        camera.setBoundsEnabled(false);
        camera.setHUD(null);
        camera.setChaseEntity(null);
        camera.setCenter(1080, 1920);
        // Children are detached on the update thread, so they are not removed in the middle of an
        // update pass; the physics world and its bodies are disposed after them.
        engine.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                GameScene.this.detachChildren();
                physicsWorld.dispose();
            }
        });
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        // Acts only once. The first down event releases the player, starts the climb at speed 5,
        // starts looping music and swaps scene touch for the HUD buttons. Returning false leaves
        // the event unconsumed.
        if (pSceneTouchEvent.isActionDown() && !firstTouch) {
            player.getBody().setType(BodyDef.BodyType.DynamicBody);
            gameHUD.detachChild(startText);
            // A positive y velocity moves the camera target upward. Later speed steps add to this
            // starting value of 5.
            invisibleBody.setLinearVelocity(0, 5);
            firstTouch = true;
            if (backSound != null && !backSound.isPlaying()) {
                backSound.play();
                backSound.setLooping(true);
            }
            // Removing the listener keeps any later touch from reaching this method.
            setOnSceneTouchListener(null);
            // The buttons were attached without touch areas, so they accept touches only from this
            // point on.
            gameHUD.registerTouchArea(jumpButton);
            gameHUD.registerTouchArea(leftButton);
            gameHUD.registerTouchArea(rightButton);
        }
        return false;
    }

    private void createGameOverText() {
        // The long run of spaces reserves character space in the Text. The later "Final Score"
        // string with the number must fit within the length given here at construction.
        gameOverText = new Text(0, 0, resourcesManager.font, "Final Score :                          ", new TextOptions(HorizontalAlign.CENTER), vbom);
        gameOverText.setColor(Color.RED);
        gameOverText.setScale(3);
    }

    /**
     * Builds the end screen around the current camera centre, stops the round and saves a new
     * record. It is reached only through onDie while canDie is still true.
     */
    private void displayGameOverText() {
        // The camera centre marks where the round ended, so the end-screen sprites appear in the
        // current view.
        Sprite levelComplete = new Sprite(camera.getCenterX(), camera.getCenterY(), resourcesManager.level_complete_region, vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };
        // Z-index 20, together with the sortChildren call further down, draws the end-screen
        // sprites above blocks and pickups.
        levelComplete.setZIndex(20);
        levelComplete.setScale(4);
        GameScene.this.attachChild(levelComplete);


        Sprite back = new Sprite(camera.getCenterX() - 300, camera.getCenterY() - 200, resourcesManager.back_region, vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionUp()) {
                    // On release, back reuses the back-key path: ad, cleared handlers, stopped
                    // music, then the menu.
                    onBackKeyPressed();
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        back.setZIndex(20);
        // Back and replay are registered on the scene, not the HUD, so they still respond after
        // the HUD touch areas are cleared below.
        registerTouchArea(back);
        GameScene.this.attachChild(back);

        Sprite replay = new Sprite(camera.getCenterX() + 300, camera.getCenterY() - 200, resourcesManager.replay_region, vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // As on the way back to the menu, pending timers are dropped and this scene is
                // disposed before the next game is loaded.
                engine.clearUpdateHandlers();
                disposeScene();
                // hat_id is passed on so the new round keeps the same hat.
                SceneManager.getInstance().loadGameScene(engine, hat_id);
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        replay.setZIndex(20);
        registerTouchArea(replay);
        attachChild(replay);
        if (resourcesManager.gameoverSound != null && !resourcesManager.gameoverSound.isReleased()) {
            resourcesManager.gameoverSound.play();
        }
        if (backSound != null && !backSound.isReleased()) {
            backSound.stop();
        }
        // The interstitial ad waits 1.5 seconds after the end screen appears, and the timer then
        // unregisters itself.
        engine.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                engine.unregisterUpdateHandler(pTimerHandler);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((GameActivity) activity).showInterstitialAd();
                    }
                });
            }
        }));

        gameOverText.setPosition(camera.getCenterX(), camera.getCenterY() + 100);
        // Shows the combined score. For example, 3200 frames plus two +200 pickups gives 3200 +
        // 400 = 3600.
        gameOverText.setText("Final Score :\n" + (score + scoreToAdd));
        gameOverText.setZIndex(20);
        attachChild(gameOverText);

        // Stopping the camera target and making the player static and inactive halts the climb and
        // removes the player from any further contacts.
        invisibleBody.setLinearVelocity(0, 0);
        player.stop();
        player.getBody().setType(BodyDef.BodyType.StaticBody);
        player.getBody().setActive(false);
        camera.setBoundsEnabled(false);
        camera.setChaseEntity(null);
        // Clearing the HUD children and touch areas removes the score and the controls, so no more
        // input reaches the player.
        gameHUD.detachChildren();
        gameHUD.clearTouchAreas();
        gameHUD.clearUpdateHandlers();
        player.setVisible(false);
        sortChildren();
        // The record is kept as a long under "record" and is overwritten only when beaten; an
        // equal score leaves it as it is.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        long previousRecord = pref.getLong("record", 0);
        long record = score + scoreToAdd;
        if (record > previousRecord) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putLong("record", record);
            editor.apply();
        }
    }


    private void createHUD() {
        gameHUD = new HUD();
        // Binding on down and move keeps sending a held finger's move events to the button it
        // first pressed. The jump and side buttons act on those move events.
        gameHUD.setTouchAreaBindingOnActionDownEnabled(true);
        gameHUD.setTouchAreaBindingOnActionMoveEnabled(true);
        // The first string reserves room for 17 characters before the real score replaces it.
        scoreText = new Text(1080, 3670, resourcesManager.font, "Score: 0123456789", new TextOptions(HorizontalAlign.CENTER), vbom);
        scoreText.setScale(2);
        scoreText.setText("Score: " + score);
        gameHUD.attachChild(scoreText);
        camera.setHUD(gameHUD);
        // The three banners share the screen centre. Each show method hides the other two before
        // showing its own, so only one banner is visible at a time.
        speedUpText = new Text(1080, 1920, resourcesManager.font, activity.getString(R.string.speed_up), new TextOptions(HorizontalAlign.CENTER), vbom);
        speedUpText.setColor(Color.RED);
        speedUpText.setScale(3);
        speedUpText.setVisible(false);
        gameHUD.attachChild(speedUpText);

        // The 8 seconds in this text matches the 8-second timers of the slow-down and no-fall
        // pickups.
        slowDownText = new Text(1080, 1920, resourcesManager.font, activity.getString(R.string.slowdown) + " 8 SEC", new TextOptions(HorizontalAlign.CENTER), vbom);
        slowDownText.setColor(Color.GREEN);
        slowDownText.setScale(3);
        slowDownText.setVisible(false);
        gameHUD.attachChild(slowDownText);

        noFallText = new Text(1080, 1920, resourcesManager.font, activity.getString(R.string.no_fall) + " 8 SEC", new TextOptions(HorizontalAlign.CENTER), vbom);
        noFallText.setColor(Color.YELLOW);
        noFallText.setScale(3);
        noFallText.setVisible(false);
        gameHUD.attachChild(noFallText);
    }

    private void createBackground() {
        // The background sprite is placed at the camera centre and scaled four times.
        background = new SpriteBackground(new Sprite(camera.getCenterX(), camera.getCenterY(), resourcesManager.game_background_region, vbom));
        background.getSprite().setScale(4);
        GameScene.this.setBackground(background);
    }

    private void createPhysics() {
        // Runs 60 fixed steps per second with a gravity of 30 pulling down along y. The false
        // argument keeps bodies from going to sleep.
        physicsWorld = new FixedStepPhysicsWorld(60, new Vector2(0, -30), false);
        physicsWorld.setContactListener(contactListener());
        // Registered on the scene, so the world steps as part of the scene's updates.
        registerUpdateHandler(physicsWorld);
    }

    /**
     * Builds the world's contact listener. Contacts that involve a body without user data, such as
     * the camera's sensor body, are skipped, and all other user data is treated as a String.
     */
    private ContactListener contactListener() {
        ContactListener contactListener = new ContactListener() {
            @Override
            public void beginContact(Contact contact) {
                final Fixture x1 = contact.getFixtureA();
                final Fixture x2 = contact.getFixtureB();

                if (x1.getBody().getUserData() != null && x2.getBody().getUserData() != null) {
                    // A contact counts as footing only when the player's centre is more than 3
                    // units above the other body's centre. It must also not be a side wall or any
                    // body whose user data starts with "spring". For example, the player at y 12
                    // on a block at 8.5 counts, while a side contact at equal height does not.
                    if (x2.getBody().getUserData().equals("player") && !x1.getBody().getUserData().equals("limit") && !((String) x1.getBody().getUserData()).startsWith("spring") && !x1.getBody().getUserData().equals("springDown")) {
                        if (x2.getBody().getPosition().y > x1.getBody().getPosition().y + 3) {
                            player.increaseFootContacts();
                        }
                    }
                    // Standing on a falling block starts its fall, but only if the player is more
                    // than 5.5 units above it and canFall is true. After 0.3 seconds the block
                    // turns kinematic and moves down at 20, so gravity and collisions no longer
                    // push it.
                    if (x1.getBody().getUserData().equals("falling") && x2.getBody().getUserData().equals("player")) {
                        if (x2.getBody().getPosition().y > x1.getBody().getPosition().y + 5.5f && canFall) {
                            engine.registerUpdateHandler(new TimerHandler(0.3f, new ITimerCallback() {
                                public void onTimePassed(final TimerHandler pTimerHandler) {
                                    pTimerHandler.reset();
                                    engine.unregisterUpdateHandler(pTimerHandler);
                                    x1.getBody().setType(BodyDef.BodyType.KinematicBody);
                                    x1.getBody().setLinearVelocity(0f, -20f);
                                }
                            }));
                        }
                    }

                    // The same two checks with the fixtures swapped, because Box2D gives no fixed
                    // order for fixtures A and B.
                    if (x1.getBody().getUserData().equals("player") && !x2.getBody().getUserData().equals("limit") && !((String) x2.getBody().getUserData()).startsWith("spring") && !x2.getBody().getUserData().equals("springDown")) {
                        if (x1.getBody().getPosition().y > x2.getBody().getPosition().y + 3) {
                            player.increaseFootContacts();
                        }
                    }
                    if (x2.getBody().getUserData().equals("falling") && x1.getBody().getUserData().equals("player")) {
                        if (x1.getBody().getPosition().y > x2.getBody().getPosition().y + 5.5f && canFall) {
                            engine.registerUpdateHandler(new TimerHandler(0.3f, new ITimerCallback() {
                                public void onTimePassed(final TimerHandler pTimerHandler) {
                                    pTimerHandler.reset();
                                    engine.unregisterUpdateHandler(pTimerHandler);
                                    x2.getBody().setType(BodyDef.BodyType.KinematicBody);
                                    x2.getBody().setLinearVelocity(0f, -20f);
                                }
                            }));
                        }
                    }
                }
            }

            @Override
            public void endContact(Contact contact) {
                Fixture x1 = contact.getFixtureA();
                Fixture x2 = contact.getFixtureB();
                if (x1.getBody().getUserData() != null && x2.getBody().getUserData() != null) {
                    // The same two checks as in beginContact, so only a contact that counted as
                    // footing is taken away when it ends, whichever fixture the player is.
                    if (x2.getBody().getUserData().equals("player") && !x1.getBody().getUserData().equals("limit") && !x1.getBody().getUserData().equals("springDown") && !((String) x1.getBody().getUserData()).startsWith("spring")) {
                        if (x2.getBody().getPosition().y > x1.getBody().getPosition().y + 3) {
                            player.decreaseFootContacts();
                        }
                    }
                    if (x1.getBody().getUserData().equals("player") && !x2.getBody().getUserData().equals("limit") && !x2.getBody().getUserData().equals("springDown") && !((String) x2.getBody().getUserData()).startsWith("spring")) {
                        if (x1.getBody().getPosition().y > x2.getBody().getPosition().y + 3) {
                            player.decreaseFootContacts();
                        }
                    }
                }
            }

            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {

            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {

            }
        };
        return contactListener;
    }

    /**
     * Creates the three buttons in HUD coordinates along the bottom of the screen. They receive
     * touches only after onSceneTouchEvent registers them.
     */
    private void createController() {
        jumpButton = new Sprite(1860, 380, resourcesManager.jump_region, vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                // Both down and move trigger a jump, so a held or sliding finger jumps again
                // whenever footing returns. A foot contact count above zero is the only gate.
                if (pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove()) {
                    if (player.getFootContacts() > 0) {
                        player.jump();
                        // Rows are built on every second accepted jump. Starting from currentY
                        // 4100 after loadLevel, one build puts a falling row at 4100 and a side
                        // row at 4800, and leaves currentY at 5500.
                        hasToCreate = !hasToCreate;
                        if (hasToCreate) {
                            createFallings(currentY);
                            currentY += 700;
                            Random r = new Random();
                            // nextInt() can be negative, so the remainder is -1, 0 or 1. Only 0
                            // builds the row from the left wall; both 1 and -1 build it from the
                            // right.
                            int side = r.nextInt() % 2;
                            if (side == 0) {
                                // One to five blocks of width 192, centred at i * 192 + 96 so the
                                // row starts flush at x 0. Five blocks span x 0 to 960.
                                int number = r.nextInt(5) + 1;
                                for (int i = 0; i < number; i++) {
                                    Block b = new Block(i * 192 + 96, currentY, vbom, camera, physicsWorld, resourcesManager.ground_region) {
                                        @Override
                                        protected void preDraw(GLState pGLState, Camera pCamera) {
                                            super.preDraw(pGLState, pCamera);
                                            pGLState.enableDither();
                                        }

                                        @Override
                                        protected void onManagedUpdate(float pSecondsElapsed) {
                                            // A block more than 2500 below the camera centre,
                                            // about 580 below the bottom edge of the 3840-high
                                            // view, has its body deactivated and is detached. The
                                            // detach runs through runOnUpdateThread, outside the
                                            // child update loop that is currently running.
                                            if (this.getY() <= camera.getCenterY() - 2500) {
                                                engine.runOnUpdateThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        getBody().setActive(false);
                                                        getBody().setAwake(true);
                                                        detachSelf();
                                                    }
                                                });
                                            }
                                            super.onManagedUpdate(pSecondsElapsed);
                                        }
                                    };
                                    // User data "ground" lets the block count as footing in the
                                    // contact listener and keeps it from ever falling.
                                    b.getBody().setUserData("ground");
                                    GameScene.this.attachChild(b);
                                }
                                // A row of two or more blocks gets a spike about a third of the
                                // time, since only a remainder of 0 matches. The spike sits 192
                                // above the outermost block and is rotated 90 degrees.
                                if (number > 1) {
                                    if (r.nextInt() % 3 == 0) {
                                        createSpike(96, currentY + 192, 90);
                                    }
                                }
                            } else {
                                int number = r.nextInt(5) + 1;
                                for (int i = 0; i < number; i++) {
                                    // Mirrors the left side: x 2064, 1872 and onward toward the
                                    // centre, so the row starts against the right wall.
                                    Block b = new Block(CAMERA_WIDTH - i * 192 - 96, currentY, vbom, camera, physicsWorld, resourcesManager.ground_region) {
                                        @Override
                                        protected void preDraw(GLState pGLState, Camera pCamera) {
                                            super.preDraw(pGLState, pCamera);
                                            pGLState.enableDither();
                                        }

                                        @Override
                                        protected void onManagedUpdate(float pSecondsElapsed) {
                                            if (this.getY() <= camera.getCenterY() - 2500) {
                                                engine.runOnUpdateThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        getBody().setActive(false);
                                                        getBody().setAwake(true);
                                                        detachSelf();
                                                    }
                                                });
                                            }
                                            super.onManagedUpdate(pSecondsElapsed);
                                        }
                                    };
                                    b.getBody().setUserData("ground");
                                    GameScene.this.attachChild(b);
                                }
                                if (number > 1) {
                                    if (r.nextInt() % 3 == 0) {
                                        // The right-side spike sits over the block at x 2064 and
                                        // is rotated 270 degrees, mirroring the left one.
                                        createSpike(CAMERA_WIDTH - 96, currentY + 192, 270);
                                    }
                                }
                            }
                            currentY += 700;
                        }
                    }
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };

        leftButton = new Sprite(300, 380, resourcesManager.left_region, vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                // Release stops the player and clears the held flag. Down or move sets this side's
                // flag and clears the other, so only one direction is held at a time.
                if (pSceneTouchEvent.isActionUp()) {
                    leftIsPressed = false;
                    player.stop();
                } else if (pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove()) {
                    leftIsPressed = true;
                    rightIsPressed = false;
                    player.goLeft();
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };

        rightButton = new Sprite(850, 380, resourcesManager.right_region, vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionUp()) {
                    rightIsPressed = false;
                    player.stop();
                } else if (pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove()) {
                    rightIsPressed = true;
                    leftIsPressed = false;
                    player.goRight();
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };

        // The buttons are drawn at twice their size and half transparent over the play area.
        jumpButton.setScale(2);
        leftButton.setScale(2);
        rightButton.setScale(2);
        jumpButton.setAlpha(0.5f);
        leftButton.setAlpha(0.5f);
        rightButton.setAlpha(0.5f);
        gameHUD.attachChild(jumpButton);
        gameHUD.attachChild(leftButton);
        gameHUD.attachChild(rightButton);
    }

    /**
     * Runs every frame before the children update. It reapplies the held direction, then, after
     * the first touch, checks achievements, adds one to the score and runs the speed-step logic.
     */
    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        if (player != null) {
            if (leftIsPressed) {
                player.goLeft();
            }
            if (rightIsPressed) {
                player.goRight();
            }
        }
        if (firstTouch) {
            // Each tier chain is an else-if, so at most one tier per chain unlocks in a frame; a
            // score past several thresholds unlocks them over the following frames. Each unlock
            // writes its own key plus "unlock" and shows a banner 1700 above the camera centre.
            if (!hasUnlocked1000 && (score + scoreToAdd) >= 1000) {
                hasUnlocked1000 = true;
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("1000", true);
                editor.putBoolean("unlock", true);
                editor.apply();
                showCoinText(camera.getCenterX(), camera.getCenterY() + 1700, activity.getString(R.string.achievement_unlocked), 3);
            } else if (!hasUnlocked5000 && (score + scoreToAdd) >= 5000) {
                hasUnlocked5000 = true;
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("5000", true);
                editor.putBoolean("unlock", true);
                editor.apply();
                showCoinText(camera.getCenterX(), camera.getCenterY() + 1700, activity.getString(R.string.achievement_unlocked), 3);
            } else if (!hasUnlocked10000 && (score + scoreToAdd) >= 10000) {
                hasUnlocked10000 = true;
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("10000", true);
                editor.putBoolean("unlock", true);
                editor.apply();
                showCoinText(camera.getCenterX(), camera.getCenterY() + 1700, activity.getString(R.string.achievement_unlocked), 3);
            } else if (!hasUnlocked15000 && (score + scoreToAdd) >= 15000) {
                hasUnlocked15000 = true;
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("15000", true);
                editor.putBoolean("unlock", true);
                editor.apply();
                showCoinText(camera.getCenterX(), camera.getCenterY() + 1700, activity.getString(R.string.achievement_unlocked), 3);
            } else if (!hasUnlocked20000 && (score + scoreToAdd) >= 20000) {
                hasUnlocked20000 = true;
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("20000", true);
                editor.putBoolean("unlock", true);
                editor.apply();
                showCoinText(camera.getCenterX(), camera.getCenterY() + 1700, activity.getString(R.string.achievement_unlocked), 3);
            }
            // Coin tiers count coin pickups only; clock and no-fall pickups do not add to
            // collectedCoins.
            if (!hasUnlockedCoins1 && collectedCoins >= 1) {
                hasUnlockedCoins1 = true;
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("collected1", true);
                editor.putBoolean("unlock", true);
                editor.apply();
                showCoinText(camera.getCenterX(), camera.getCenterY() + 1700, activity.getString(R.string.achievement_unlocked), 3);
            } else if (!hasUnlockedCoins5 && collectedCoins >= 5) {
                hasUnlockedCoins5 = true;
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("collected5", true);
                editor.putBoolean("unlock", true);
                editor.apply();
                showCoinText(camera.getCenterX(), camera.getCenterY() + 1700, activity.getString(R.string.achievement_unlocked), 3);
            } else if (!hasUnlockedCoins10 && collectedCoins >= 10) {
                hasUnlockedCoins10 = true;
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("collected10", true);
                editor.putBoolean("unlock", true);
                editor.apply();
                showCoinText(camera.getCenterX(), camera.getCenterY() + 1700, activity.getString(R.string.achievement_unlocked), 3);
            } else if (!hasUnlockedCoins15 && collectedCoins >= 15) {
                hasUnlockedCoins15 = true;
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("collected15", true);
                editor.putBoolean("unlock", true);
                editor.apply();
                showCoinText(camera.getCenterX(), camera.getCenterY() + 1700, activity.getString(R.string.achievement_unlocked), 3);
            } else if (!hasUnlockedCoins20 && collectedCoins >= 20) {
                hasUnlockedCoins20 = true;
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("collected20", true);
                editor.putBoolean("unlock", true);
                editor.apply();
                showCoinText(camera.getCenterX(), camera.getCenterY() + 1700, activity.getString(R.string.achievement_unlocked), 3);
            }
            // No-bonus tiers need the same scores while no pickup has been taken this round. A
            // single pickup closes this chain for the rest of the round.
            if (!hasUnlocked1000NoBonus && (score + scoreToAdd) >= 1000 && !hasCollectedBonus) {
                hasUnlocked1000NoBonus = true;
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("1000nobonus", true);
                editor.putBoolean("unlock", true);
                editor.apply();
                showCoinText(camera.getCenterX(), camera.getCenterY() + 1700, activity.getString(R.string.achievement_unlocked), 3);
            } else if (!hasUnlocked5000NoBonus && (score + scoreToAdd) >= 5000 && !hasCollectedBonus) {
                hasUnlocked5000NoBonus = true;
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("5000nobonus", true);
                editor.putBoolean("unlock", true);
                editor.apply();
                showCoinText(camera.getCenterX(), camera.getCenterY() + 1700, activity.getString(R.string.achievement_unlocked), 3);
            } else if (!hasUnlocked10000NoBonus && (score + scoreToAdd) >= 10000 && !hasCollectedBonus) {
                hasUnlocked10000NoBonus = true;
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("10000nobonus", true);
                editor.putBoolean("unlock", true);
                editor.apply();
                showCoinText(camera.getCenterX(), camera.getCenterY() + 1700, activity.getString(R.string.achievement_unlocked), 3);
            } else if (!hasUnlocked15000NoBonus && (score + scoreToAdd) >= 15000 && !hasCollectedBonus) {
                hasUnlocked15000NoBonus = true;
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("15000nobonus", true);
                editor.putBoolean("unlock", true);
                editor.apply();
                showCoinText(camera.getCenterX(), camera.getCenterY() + 1700, activity.getString(R.string.achievement_unlocked), 3);
            } else if (!hasUnlocked20000NoBonus && (score + scoreToAdd) >= 20000 && !hasCollectedBonus) {
                hasUnlocked20000NoBonus = true;
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("20000nobonus", true);
                editor.putBoolean("unlock", true);
                editor.apply();
                showCoinText(camera.getCenterX(), camera.getCenterY() + 1700, activity.getString(R.string.achievement_unlocked), 3);
            }
            // The score counts frames, one per update once the round has started.
            if (scoreText != null) {
                score++;
                scoreText.setText("Score: " + (score + scoreToAdd));
            }
            // One speed step comes due per 500 points of frame score; scoreToAdd is not counted.
            // Below MEDIUM_SPEED each step adds 1.5, so from 5 the speed goes 6.5, 8 and so on,
            // reaching 15.5 at score 3500 and 17 at score 4000.
            if ((score / 500) > currentStep && invisibleBody != null && invisibleBody.getLinearVelocity().y < MEDIUM_SPEED) {
                currentStep++;

                if (canSpeedUp) {
                    showSpeedUp();

                    invisibleBody.setLinearVelocity(0, invisibleBody.getLinearVelocity().y + 1.5f);
                }
            } else if ((score / 500) > currentStep && invisibleBody != null && invisibleBody.getLinearVelocity().y >= MEDIUM_SPEED) {
                currentStep++;
                if (canSpeedUp) {
                    showSpeedUp();
                    invisibleBody.setLinearVelocity(0, MEDIUM_SPEED + 2);
                    engine.registerUpdateHandler(new TimerHandler(10, new ITimerCallback() {
                        @Override
                        public void onTimePassed(TimerHandler pTimerHandler) {
                            engine.unregisterUpdateHandler(pTimerHandler);
                            invisibleBody.setLinearVelocity(0, MEDIUM_SPEED);
                        }
                    }));
                }
            }
        }
        super.onManagedUpdate(pSecondsElapsed);
    }

    /**
     * Returns the last scene constructed, or null before any has been built.
     */
    public static GameScene getInstance() {
        return INSTANCE;
    }

    /**
     * Builds the camera target, side walls, player, hat and the first rows, using physicsWorld and
     * gameHUD from createScene. Rows are 700 apart: a full floor at 600, a falling row at 1300, a
     * left row at 2000, a falling row at 2700 and a right row at 3400, leaving currentY at 4100.
     */
    public void loadLevel() {
        // Horizontal bounds hold the view to x 0 to 2160. The vertical bound is large enough for
        // an endless climb.
        camera.setBounds(0, 0, CAMERA_WIDTH, 100000000);
        camera.setBoundsEnabled(true);
        inv = new Rectangle(1080, 1920, 10, 10, vbom);
        // A zero-density sensor. As a kinematic body it moves at whatever velocity is set and
        // never collides, so only its position matters.
        FixtureDef areaFixtureDef = PhysicsFactory.createFixtureDef(0, 0, 0);
        areaFixtureDef.isSensor = true;
        invisibleBody = PhysicsFactory.createBoxBody(physicsWorld, inv, BodyDef.BodyType.KinematicBody, areaFixtureDef);
        // The connector copies the body's position to inv but not its rotation. Each update also
        // steps the camera, so the view keeps up with its chase target.
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(inv, invisibleBody, true, false) {
            @Override
            public void onUpdate(float pSecondsElapsed) {
                super.onUpdate(pSecondsElapsed);
                camera.onUpdate(0.1f);
            }
        });
        // The camera follows inv, and the bounds set above keep the view between the walls as it
        // climbs.
        camera.setChaseEntity(inv);
        inv.setVisible(false);
        attachChild(inv);

        // A wall 10 wide centred at x -5, 100000000 tall and centred at y 50000000, so it covers y
        // 0 to 100000000 along the left edge. limit2 mirrors it at x 2160.
        limit = new Rectangle(-5, 50000000, 10, 100000000, vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };
        limitBody = PhysicsFactory.createBoxBody(physicsWorld, limit, BodyDef.BodyType.StaticBody, PhysicsFactory.createFixtureDef(0, 0, 0));
        // User data "limit" keeps contacts with the wall from counting as footing.
        limitBody.setUserData("limit");
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(limit, limitBody, true, false) {
            @Override
            public void onUpdate(float pSecondsElapsed) {
                super.onUpdate(pSecondsElapsed);
                camera.onUpdate(0.1f);
            }
        });
        limit.setVisible(false);
        attachChild(limit);

        limit2 = new Rectangle(CAMERA_WIDTH, 50000000, 10, 100000000, vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };
        limit2Body = PhysicsFactory.createBoxBody(physicsWorld, limit2, BodyDef.BodyType.StaticBody, PhysicsFactory.createFixtureDef(0, 0, 0));
        limit2Body.setUserData("limit");
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(limit2, limit2Body, true, false) {
            @Override
            public void onUpdate(float pSecondsElapsed) {
                super.onUpdate(pSecondsElapsed);
                camera.onUpdate(0.1f);
            }
        });
        limit2.setVisible(false);
        attachChild(limit2);


        // The player starts at (100, 700), just above the floor row at 600.
        player = new Player(100, 700, vbom, camera, physicsWorld, resourcesManager.player_region, gameHUD) {
            @Override
            public void onDie() {
                if (canDie) {
                    canDie = false;
                    displayGameOverText();
                }
            }
        };
        player.getBody().setType(BodyDef.BodyType.DynamicBody);
        player.setScaleX(1.6f);
        player.setScaleY(1.1f);

        if (hat_region != null) {
            // The hat is a child of the player, so its positions are offsets in the player's local
            // space.
            AnimatedSprite hat = new AnimatedSprite(65, 190, hat_region, vbom) {
                @Override
                protected void onManagedUpdate(float pSecondsElapsed) {
                    // Player frames below 10 use hat tile 1, and the rest use tile 0. Frames 2 to
                    // 9 and 12 to 19 get their own hat offsets, while frames 0, 1, 10 and 11 use
                    // the resting offset (65, 190).
                    int index = player.getCurrentTileIndex();
                    if (index < 10)
                        this.setCurrentTileIndex(1);
                    else
                        this.setCurrentTileIndex(0);

                    if (index >= 2 && index != 10 && index != 11) {
                        if (index == 2) {
                            this.setPosition(95, 170);
                        } else if (index == 3) {
                            this.setPosition(100, 190);
                        } else if (index >= 4 && index <= 7) {
                            this.setPosition(100, 195);
                        } else if (index == 8) {
                            this.setPosition(102, 190);
                        } else if (index == 9) {
                            this.setPosition(105, 170);
                        } else if (index == 12) {
                            this.setPosition(35, 170);
                        } else if (index == 13) {
                            this.setPosition(30, 190);
                        } else if (index >= 14 && index <= 17) {
                            this.setPosition(30, 195);
                        } else if (index == 18) {
                            this.setPosition(28, 190);
                        } else if (index == 19) {
                            this.setPosition(25, 170);
                        }
                    } else {
                        this.setPosition(65, 190);
                    }
                    super.onManagedUpdate(pSecondsElapsed);
                }
            };
            // Hat 2 is scaled 1.5 in both directions and hat 3 only vertically; hat 1 keeps its
            // texture size.
            if (hat_id == 2) {
                hat.setScale(1.5f);
            } else if (hat_id == 3) {
                hat.setScaleY(1.5f);
            }
            hat.setZIndex(-20);
            player.setZIndex(20);
            sortChildren();
            player.attachChild(hat);
        }
        attachChild(player);

        int i;
        currentY = 600;
        // The opening floor is 12 blocks of 192, centred from x 96 to 2208, covering the whole
        // 2160 width.
        for (i = 0; i < 12; i++) {
            Block b = new Block(i * 192 + 96, currentY, vbom, camera, physicsWorld, resourcesManager.ground_region) {
                @Override
                protected void preDraw(GLState pGLState, Camera pCamera) {
                    super.preDraw(pGLState, pCamera);
                    pGLState.enableDither();
                }

                @Override
                protected void onManagedUpdate(float pSecondsElapsed) {
                    if (this.getY() <= camera.getCenterY() - 2500) {
                        engine.runOnUpdateThread(new Runnable() {
                            @Override
                            public void run() {
                                getBody().setActive(false);
                                getBody().setAwake(true);
                                detachSelf();
                            }
                        });
                    }
                    super.onManagedUpdate(pSecondsElapsed);
                }
            };
            b.getBody().setUserData("ground");
            GameScene.this.attachChild(b);
        }
        // Rows step up by 700, and every falling row sits between two floor or side rows.
        currentY += 700;
        createFallings(currentY);
        currentY += 700;
        // A five-block row against the left wall, with centres from x 96 to 864.
        for (i = 0; i < 5; i++) {
            Block b = new Block(i * 192 + 96, currentY, vbom, camera, physicsWorld, resourcesManager.ground_region) {
                @Override
                protected void preDraw(GLState pGLState, Camera pCamera) {
                    super.preDraw(pGLState, pCamera);
                    pGLState.enableDither();
                }

                @Override
                protected void onManagedUpdate(float pSecondsElapsed) {
                    if (this.getY() <= camera.getCenterY() - 2500) {
                        engine.runOnUpdateThread(new Runnable() {
                            @Override
                            public void run() {
                                getBody().setActive(false);
                                getBody().setAwake(true);
                                detachSelf();
                            }
                        });
                    }
                    super.onManagedUpdate(pSecondsElapsed);
                }
            };
            b.getBody().setUserData("ground");
            GameScene.this.attachChild(b);
        }
        currentY += 700;
        createFallings(currentY);
        currentY += 700;
        // A five-block row against the right wall, with centres from x 2064 down to 1296.
        for (i = 0; i < 5; i++) {
            Block b = new Block(CAMERA_WIDTH - i * 192 - 96, currentY, vbom, camera, physicsWorld, resourcesManager.ground_region) {
                @Override
                protected void preDraw(GLState pGLState, Camera pCamera) {
                    super.preDraw(pGLState, pCamera);
                    pGLState.enableDither();
                }

                @Override
                protected void onManagedUpdate(float pSecondsElapsed) {
                    if (this.getY() <= camera.getCenterY() - 2500) {
                        engine.runOnUpdateThread(new Runnable() {
                            @Override
                            public void run() {
                                getBody().setActive(false);
                                getBody().setAwake(true);
                                detachSelf();
                            }
                        });
                    }
                    super.onManagedUpdate(pSecondsElapsed);
                }
            };
            b.getBody().setUserData("ground");
            GameScene.this.attachChild(b);
        }
        currentY += 700;
    }

    /**
     * Builds a centred row of 1, 3 or 5 falling blocks at height y, each count equally likely from
     * nextInt(3). Starting points 1080, 888 and 696 centre the row on x 1080; for example, five
     * blocks run from 696 to 1464.
     */
    private void createFallings(int y) {
        Random tempr = new Random();
        int number = tempr.nextInt(3);
        int startingPoint;
        if (number == 0)
            number = 1;
        else if (number == 1)
            number = 3;
        else
            number = 5;

        if (number == 5)
            startingPoint = 696;
        else if (number == 3)
            startingPoint = 888;
        else
            startingPoint = 1080;

        // Only rows of 3 or 5 blocks get a chance of a pickup, which is placed over the centre
        // block at x 1080.
        if (number > 1)
            this.createBonusMalus(1080, y);
        for (int i = 0; i < number; i++) {
            // j keeps this block's index so the respawn can use the same position after it falls.
            final int j = i;
            Block b = new Block(i * 192 + startingPoint, y, vbom, camera, physicsWorld, resourcesManager.ground_region) {
                @Override
                protected void preDraw(GLState pGLState, Camera pCamera) {
                    super.preDraw(pGLState, pCamera);
                    pGLState.enableDither();
                }

                @Override
                protected void onManagedUpdate(float pSecondsElapsed) {
                    if (this.getY() <= camera.getCenterY() - 2500) {
                        // Ignoring further updates stops the removal from being queued again on
                        // later frames.
                        this.setIgnoreUpdate(true);
                        engine.runOnUpdateThread(new Runnable() {
                            @Override
                            public void run() {
                                getBody().setActive(false);
                                getBody().setAwake(true);
                                detachSelf();
                            }
                        });
                    }
                    // Once the contact listener has made the block kinematic, canRestore is
                    // cleared so only one 3-second timer is registered. When that timer fires, a
                    // fresh falling block is built at the original slot and this one is removed.
                    if (getBody().getType().equals(BodyDef.BodyType.KinematicBody) && this.canRestore()) {
                        this.setIfCanRestore(false);
                        engine.registerUpdateHandler(new TimerHandler(3, new ITimerCallback() {
                            @Override
                            public void onTimePassed(TimerHandler pTimerHandler) {
                                engine.unregisterUpdateHandler(pTimerHandler);
                                // Recomputes the original x from j and startingPoint. y is the row
                                // height, not the position the block has fallen to.
                                restore(j * 192 + startingPoint, y);
                                engine.runOnUpdateThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getBody().setActive(false);
                                        getBody().setAwake(true);
                                        detachSelf();
                                    }
                                });
                            }
                        }));
                    }
                    super.onManagedUpdate(pSecondsElapsed);
                }
            };
            // User data "falling" lets the contact listener start this block's fall.
            b.getBody().setUserData("falling");
            GameScene.this.attachChild(b);
        }
    }

    /**
     * Respawns a falling block at (x, y) with the same fall-and-respawn behaviour, so a slot fills
     * again 3 seconds after each fall. The block is drawn at z -20, and sortChildren applies that
     * order.
     */
    public void restore(int x, final int y) {
        Block b = new Block(x, y, vbom, camera, physicsWorld, resourcesManager.ground_region) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }

            @Override
            protected void onManagedUpdate(float pSecondsElapsed) {
                if (this.getY() <= camera.getCenterY() - 2500) {
                    this.setIgnoreUpdate(true);
                    engine.runOnUpdateThread(new Runnable() {
                        @Override
                        public void run() {
                            getBody().setActive(false);
                            getBody().setAwake(true);
                            detachSelf();
                        }
                    });
                }
                if (getBody().getType().equals(BodyDef.BodyType.KinematicBody) && this.canRestore()) {
                    this.setIfCanRestore(false);
                    engine.registerUpdateHandler(new TimerHandler(3, new ITimerCallback() {
                        @Override
                        public void onTimePassed(TimerHandler pTimerHandler) {
                            engine.unregisterUpdateHandler(pTimerHandler);
                            restore(x, y);
                            engine.runOnUpdateThread(new Runnable() {
                                @Override
                                public void run() {
                                    getBody().setActive(false);
                                    getBody().setAwake(true);
                                    detachSelf();
                                }
                            });
                        }
                    }));
                }
                super.onManagedUpdate(pSecondsElapsed);
            }
        };
        b.getBody().setUserData("falling");
        b.setZIndex(-20);
        GameScene.this.attachChild(b);
        sortChildren();
    }

    /**
     * Places a spike sprite that has no physics body; the death check is a sprite overlap test on
     * every frame.
     */
    public void createSpike(int x, int y, int rotation) {
        Sprite spike = new Sprite(x, y, resourcesManager.spike_region, vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }

            @Override
            protected void onManagedUpdate(float pSecondsElapsed) {
                if (this.getY() <= camera.getCenterY() - 2500) {
                    this.setIgnoreUpdate(true);
                    engine.runOnUpdateThread(new Runnable() {
                        @Override
                        public void run() {
                            detachSelf();
                        }
                    });
                }
                if (player != null) {
                    // Overlap alone does not kill: the player's x must also lie within 76 of the
                    // spike's x. For example, a spike at x 96 kills only while the player's x is
                    // between 20 and 172.
                    if (player.collidesWith(this) && (player.getX() >= this.getX() - 76 && player.getX() <= this.getX() + 76)) {
                        setColor(Color.RED);
                        player.onDie();


                    }
                    super.onManagedUpdate(pSecondsElapsed);
                }
            }
        };
        spike.setRotation(rotation);
        GameScene.this.attachChild(spike);
    }

    /**
     * Hides the other banners, shows the speed-up text and hides it again after 2 seconds.
     */
    private void showSpeedUp() {
        if (slowDownText != null)
            slowDownText.setVisible(false);
        if (noFallText != null)
            noFallText.setVisible(false);
        if (speedUpText != null) {
            speedUpText.setVisible(true);
            engine.registerUpdateHandler(new TimerHandler(2, new ITimerCallback() {
                @Override
                public void onTimePassed(TimerHandler pTimerHandler) {
                    engine.unregisterUpdateHandler(pTimerHandler);
                    speedUpText.setVisible(false);
                }
            }));
        }
    }

    /**
     * Picks one of 11 outcomes: 5 gives a slow-down clock, 8 a coin and 6 a no-fall pickup, while
     * the other eight values give nothing, so about 3 calls in 11 place a pickup. Each pickup sits
     * 192 above y.
     */
    private void createBonusMalus(float x, float y) {
        Random r = new Random();
        int index = r.nextInt(11);
        if (index == 5) { //crono
            Sprite crono = new Sprite(x, y + 192, resourcesManager.crono_region, vbom) {
                @Override
                protected void preDraw(GLState pGLState, Camera pCamera) {
                    super.preDraw(pGLState, pCamera);
                    pGLState.enableDither();
                }

                @Override
                protected void onManagedUpdate(float pSecondsElapsed) {
                    // The pickup is taken when its sprite overlaps the player, checked every
                    // frame.
                    if (player != null && player.collidesWith(this)) {
                        if (resourcesManager.coinSound != null && !resourcesManager.coinSound.isReleased()) {
                            resourcesManager.coinSound.play();
                        }
                        hasCollectedBonus = true;
                        this.setVisible(false);
                        this.setIgnoreUpdate(true);
                        engine.runOnUpdateThread(new Runnable() {
                            @Override
                            public void run() {
                                detachSelf();
                            }
                        });
                        // Slow-down lowers the climb speed by 2 for 8 seconds and blocks speed
                        // steps. For example, with speed 14 and maxSpeed 0, maxSpeed becomes 14,
                        // the speed drops to 12, and after 8 seconds it is set back to 14. A clock
                        // taken while one is active gives +200 instead.
                        if (!isSlowDownActive) {
                            isSlowDownActive = true;
                            if (invisibleBody != null) {
                                float speed = invisibleBody.getLinearVelocity().y;
                                // maxSpeed keeps the highest speed seen across slow-downs, capped
                                // at 16.5, so the climb resumes at no more than MEDIUM_SPEED.
                                if (speed > maxSpeed)
                                    maxSpeed = speed;
                                if (maxSpeed > MEDIUM_SPEED)
                                    maxSpeed = MEDIUM_SPEED;
                                canSpeedUp = false;
                                showSlowDown();
                                invisibleBody.setLinearVelocity(0, speed - 2);
                                engine.registerUpdateHandler(new TimerHandler(8, new ITimerCallback() {
                                    @Override
                                    public void onTimePassed(TimerHandler pTimerHandler) {
                                        isSlowDownActive = false;
                                        engine.unregisterUpdateHandler(pTimerHandler);
                                        canSpeedUp = true;
                                        invisibleBody.setLinearVelocity(0, maxSpeed);
                                    }
                                }));
                            }
                        } else {
                            scoreToAdd += 200;
                            showCoinText(x, y + 192, "+200", 2);
                        }
                    }
                    super.onManagedUpdate(pSecondsElapsed);
                }
            };
            GameScene.this.attachChild(crono);
        } else if (index == 8) { // coin
            // Each coin adds one to collectedCoins and 200 to scoreToAdd, and shows +200 where the
            // coin was.
            Sprite coin = new Sprite(x, 192 + y, resourcesManager.coin_region, vbom) {
                @Override
                protected void preDraw(GLState pGLState, Camera pCamera) {
                    super.preDraw(pGLState, pCamera);
                    pGLState.enableDither();
                }

                @Override
                protected void onManagedUpdate(float pSecondsElapsed) {
                    if (player != null && player.collidesWith(this)) {
                        if (resourcesManager.coinSound != null && !resourcesManager.coinSound.isReleased()) {
                            resourcesManager.coinSound.play();
                        }
                        this.setVisible(false);
                        this.setIgnoreUpdate(true);
                        hasCollectedBonus = true;
                        collectedCoins++;
                        scoreToAdd += 200;
                        showCoinText(this.getX(), this.getY(), "+200", 2);
                        engine.runOnUpdateThread(new Runnable() {
                            @Override
                            public void run() {
                                detachSelf();
                            }
                        });
                    }
                    super.onManagedUpdate(pSecondsElapsed);
                }
            };
            GameScene.this.attachChild(coin);
        } else if (index == 6) { //stop falling
            Sprite noFall = new Sprite(x, y + 192, resourcesManager.no_fall_region, vbom) {
                @Override
                protected void preDraw(GLState pGLState, Camera pCamera) {
                    super.preDraw(pGLState, pCamera);
                    pGLState.enableDither();
                }

                @Override
                protected void onManagedUpdate(float pSecondsElapsed) {
                    if (player != null && player.collidesWith(this)) {
                        if (resourcesManager.coinSound != null && !resourcesManager.coinSound.isReleased()) {
                            resourcesManager.coinSound.play();
                        }
                        hasCollectedBonus = true;
                        this.setVisible(false);
                        this.setIgnoreUpdate(true);
                        // Stops new falls from starting for 8 seconds; blocks already falling or
                        // already timed to fall still go. A second no-fall pickup during that
                        // window gives +200 instead.
                        if (!isNoFallingBlocksActive) {
                            isNoFallingBlocksActive = true;
                            canFall = false;
                            showNoFallText();
                            engine.registerUpdateHandler(new TimerHandler(8, new ITimerCallback() {
                                @Override
                                public void onTimePassed(TimerHandler pTimerHandler) {
                                    engine.unregisterUpdateHandler(pTimerHandler);
                                    canFall = true;
                                    isNoFallingBlocksActive = false;
                                }
                            }));
                        } else {
                            scoreToAdd += 200;
                            showCoinText(x, y + 192, "+200", 2);
                        }
                        engine.runOnUpdateThread(new Runnable() {
                            @Override
                            public void run() {
                                detachSelf();
                            }
                        });
                    }
                    super.onManagedUpdate(pSecondsElapsed);
                }
            };
            GameScene.this.attachChild(noFall);
        }
    }

    /**
     * Hides the other banners, shows the slow-down text and hides it again after 2 seconds.
     */
    private void showSlowDown() {
        if (speedUpText != null)
            speedUpText.setVisible(false);
        if (noFallText != null)
            noFallText.setVisible(false);
        if (slowDownText != null) {
            slowDownText.setVisible(true);
            engine.registerUpdateHandler(new TimerHandler(2, new ITimerCallback() {
                @Override
                public void onTimePassed(TimerHandler pTimerHandler) {
                    engine.unregisterUpdateHandler(pTimerHandler);
                    slowDownText.setVisible(false);
                }
            }));
        }
    }

    /**
     * Hides the other banners, shows the no-fall text and hides it again after 2 seconds.
     */
    private void showNoFallText() {
        if (speedUpText != null)
            speedUpText.setVisible(false);
        if (slowDownText != null)
            slowDownText.setVisible(false);
        if (noFallText != null) {
            noFallText.setVisible(true);
            engine.registerUpdateHandler(new TimerHandler(2, new ITimerCallback() {
                @Override
                public void onTimePassed(TimerHandler pTimerHandler) {
                    engine.unregisterUpdateHandler(pTimerHandler);
                    noFallText.setVisible(false);
                }
            }));
        }
    }

    /**
     * Floats a green text 300 units upward over 1.5 seconds and then hides it. It is used both for
     * +200 rewards and for achievement banners.
     */
    private void showCoinText(final float x, final float y, String message, float scale) {
        Text t = new Text(x, y, resourcesManager.font, message, vbom);
        t.setColor(Color.GREEN);
        t.setScale(scale);
        this.attachChild(t);
        // Moves the text from y to y + 300, which is upward, since this scene's y axis points up.
        MoveYModifier m = new MoveYModifier(1.5f, y, 300 + y) {
            @Override
            protected void onModifierFinished(IEntity pItem) {
                pItem.setVisible(false);
                super.onModifierFinished(pItem);
            }
        };
        m.setAutoUnregisterWhenFinished(true);
        t.registerEntityModifier(m);
    }

    /**
     * Reads the 15 stored achievement flags, each defaulting to false. The keys match the ones
     * written in onManagedUpdate.
     */
    private void checkAchievements() {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        hasUnlocked1000 = pref.getBoolean("1000", false);
        hasUnlocked5000 = pref.getBoolean("5000", false);
        hasUnlocked10000 = pref.getBoolean("10000", false);
        hasUnlocked15000 = pref.getBoolean("15000", false);
        hasUnlocked20000 = pref.getBoolean("20000", false);

        hasUnlockedCoins1 = pref.getBoolean("collected1", false);
        hasUnlockedCoins5 = pref.getBoolean("collected5", false);
        hasUnlockedCoins10 = pref.getBoolean("collected10", false);
        hasUnlockedCoins15 = pref.getBoolean("collected15", false);
        hasUnlockedCoins20 = pref.getBoolean("collected20", false);

        hasUnlocked1000NoBonus = pref.getBoolean("1000nobonus", false);
        hasUnlocked5000NoBonus = pref.getBoolean("5000nobonus", false);
        hasUnlocked10000NoBonus = pref.getBoolean("10000nobonus", false);
        hasUnlocked15000NoBonus = pref.getBoolean("15000nobonus", false);
        hasUnlocked20000NoBonus = pref.getBoolean("20000nobonus", false);

    }
}
