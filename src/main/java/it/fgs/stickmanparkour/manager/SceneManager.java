/*
 * Keeps one shared instance that switches the AndEngine engine between game screens and loads or
 * frees ResourcesManager assets around each switch. The splash screen is built first and handed to
 * the engine's creation callback. createMenuScene then builds the menu and loading scenes and
 * frees the splash. Every later transition shows a fresh LoadingScene at once, then registers a
 * timer on the engine. After 2 or 3 seconds that timer loads resources, builds the target scene
 * and calls setScene. setScene(BaseScene) is the one place that keeps currentScene and
 * currentSceneType in step with what the engine shows.
 */
package it.fgs.stickmanparkour.manager;

import it.fgs.stickmanparkour.base.BaseScene;
import it.fgs.stickmanparkour.scene.AchievementsScene;
import it.fgs.stickmanparkour.scene.ChoiceScene;
import it.fgs.stickmanparkour.scene.CreditsScene;
import it.fgs.stickmanparkour.scene.GameScene;
import it.fgs.stickmanparkour.scene.LoadingScene;
import it.fgs.stickmanparkour.scene.MainMenuScene;
import it.fgs.stickmanparkour.scene.SplashScene;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.ui.IGameInterface;

public class SceneManager {
    //---------------------------------------------
    // SCENES
    //---------------------------------------------

    private BaseScene splashScene;
    private BaseScene menuScene;
    private BaseScene gameScene;
    private BaseScene loadingScene;
    private BaseScene currentScene;

    //---------------------------------------------
    // VARIABLES
    //---------------------------------------------

    private static final SceneManager INSTANCE = new SceneManager();

    /**
     * Starts as SCENE_SPLASH because createSplashScene assigns currentScene directly without going
     * through setScene, so the type is never set from the splash scene itself.
     */
    private SceneType currentSceneType = SceneType.SCENE_SPLASH;

    /**
     * Read once when INSTANCE is built during class loading, so ResourcesManager's engine must
     * already be assigned before SceneManager is first used.
     */
    private Engine engine = ResourcesManager.getInstance().engine;

    /**
     * SCENE_CREATE has no case in setScene(SceneType), so passing it falls to default and leaves
     * the engine unchanged.
     */
    public enum SceneType
    {
        SCENE_SPLASH,
        SCENE_MENU,
        SCENE_GAME,
        SCENE_LOADING,
        SCENE_CREATE
    }

    //---------------------------------------------
    // CLASS LOGIC
    //---------------------------------------------
    public void setScene(BaseScene scene)
    {
        // The type is taken from the scene's own getSceneType, so a null scene throws here after
        // the engine call; callers of the enum overload must have the matching field populated.
        engine.setScene(scene);
        currentScene = scene;
        currentSceneType = scene.getSceneType();
    }

    /**
     * Maps a type to the stored field; after disposeSplashScene, splashScene is null, so
     * SCENE_SPLASH then reaches the null case above.
     */
    public void setScene(SceneType sceneType)
    {
        switch (sceneType)
        {
            case SCENE_SPLASH:
                setScene(splashScene);
                break;
            case SCENE_MENU:
                setScene(menuScene);
                break;
            case SCENE_GAME:
                setScene(gameScene);
                break;
            case SCENE_LOADING:
                setScene(loadingScene);
                break;
            default:
                break;
        }
    }

    public void createMenuScene(){
        ResourcesManager.getInstance().loadLoadingSceneGraphics();
        ResourcesManager.getInstance().loadMenuResources();
        menuScene  = new MainMenuScene();
        loadingScene = new LoadingScene();
        // The switch to the menu happens before the splash is disposed, so the engine never shows
        // a scene whose resources are already freed.
        SceneManager.getInstance().setScene(menuScene);
        disposeSplashScene();
    }

    public void createSplashScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback){
        ResourcesManager.getInstance().loadSplashScreen();
        splashScene = new SplashScene();
        // The engine receives this scene through the callback rather than setScene, so only
        // currentScene is recorded here.
        currentScene = splashScene;
        pOnCreateSceneCallback.onCreateSceneFinished(splashScene);
    }

    private void disposeSplashScene(){
        ResourcesManager.getInstance().unloadSplashScreen();
        // The null check makes repeated calls skip disposal, though the splash textures are still
        // unloaded each time.
        if (splashScene != null) {
            splashScene.disposeScene();
            splashScene = null;
        }
    }

    public void loadGameScene(final Engine mEngine, final int hat_id){
        ResourcesManager.getInstance().loadLoadingSceneGraphics();
        setScene(new LoadingScene());
        // Menu textures are freed while the loading screen is showing, before the timer fires.
        ResourcesManager.getInstance().unloadMenuTextures();
        float mTimeoutSeconds = 2f;
        mEngine.registerUpdateHandler(new TimerHandler(mTimeoutSeconds, new ITimerCallback() {
            public void onTimePassed(final TimerHandler pTimerHandler) {
                // Removes the handler from the engine's update list so it is not kept after its
                // single firing.
                mEngine.unregisterUpdateHandler(pTimerHandler);
                // Skips reloading when game textures are still resident from an earlier visit to a
                // scene that loads them.
                if(!ResourcesManager.getInstance().isGameTextureLoaded())
                    ResourcesManager.getInstance().loadGameResources();
                ResourcesManager.getInstance().unloadLoadingTextures();
                gameScene = new GameScene(hat_id);
                currentScene = gameScene;
                setScene(gameScene);
            }
        }));
    }

    public void loadMenuScene(final Engine mEngine){
        ResourcesManager.getInstance().loadLoadingSceneGraphics();
        setScene(new LoadingScene());
        // The old game scene is disposed before its textures are unloaded, so no live scene keeps
        // drawing freed textures.
        if (gameScene != null){
            gameScene.disposeScene();
            gameScene = null;
        }
        ResourcesManager.getInstance().unloadGameTextures();
        // Three seconds here against two for the other transitions; the menu resources and
        // textures are both reloaded inside the callback.
        float mTimeoutSeconds = 3f;
        mEngine.registerUpdateHandler(new TimerHandler(mTimeoutSeconds, new ITimerCallback() {
            public void onTimePassed(final TimerHandler pTimerHandler) {
                mEngine.unregisterUpdateHandler(pTimerHandler);
                ResourcesManager.getInstance().unloadLoadingTextures();
                ResourcesManager.getInstance().loadMenuResources();
                ResourcesManager.getInstance().loadMenuTextures();
                menuScene = new MainMenuScene();
                currentScene = menuScene;
                setScene(menuScene);
            }
        }));
    }

    //---------------------------------------------
    // GETTERS AND SETTERS
    //---------------------------------------------

    public static SceneManager getInstance()
    {
        return INSTANCE;
    }

    public SceneType getCurrentSceneType()
    {
        return currentSceneType;
    }

    public BaseScene getCurrentScene()
    {
        return currentScene;
    }

    public void loadCreditsScene() {
        ResourcesManager.getInstance().loadLoadingSceneGraphics();
        setScene(new LoadingScene());
        // Uses the engine captured at class load instead of a passed-in engine, unlike
        // loadGameScene and loadMenuScene.
        engine.registerUpdateHandler(new TimerHandler(2f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                engine.unregisterUpdateHandler(pTimerHandler);
                ResourcesManager.getInstance().unloadLoadingTextures();
                CreditsScene scene = new CreditsScene();
                currentScene = scene;
                setScene(scene);
            }
        }));
    }

    public void loadAchievementsScene() {
        ResourcesManager.getInstance().loadLoadingSceneGraphics();
        setScene(new LoadingScene());
        engine.registerUpdateHandler(new TimerHandler(2f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                engine.unregisterUpdateHandler(pTimerHandler);
                ResourcesManager.getInstance().unloadLoadingTextures();
                // Game resources are made resident before AchievementsScene is constructed, using
                // the same load-once check as loadGameScene.
                if(!ResourcesManager.getInstance().isGameTextureLoaded())
                    ResourcesManager.getInstance().loadGameResources();
                AchievementsScene scene = new AchievementsScene();
                // The new scene is held only through currentScene, which setScene assigns; no
                // dedicated field keeps it.
                setScene(scene);
            }
        }));
    }

    public void loadChoiceScene() {
        ResourcesManager.getInstance().loadLoadingSceneGraphics();
        setScene(new LoadingScene());
        engine.registerUpdateHandler(new TimerHandler(2f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                engine.unregisterUpdateHandler(pTimerHandler);
                ResourcesManager.getInstance().unloadLoadingTextures();
                // Same load-once check on game resources as the achievements transition, done
                // before ChoiceScene is constructed.
                if(!ResourcesManager.getInstance().isGameTextureLoaded())
                    ResourcesManager.getInstance().loadGameResources();
                ChoiceScene scene = new ChoiceScene();
                setScene(scene);
            }
        }));
    }

}
