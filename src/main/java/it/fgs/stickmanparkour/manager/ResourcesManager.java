/*
 * Holds, in one eagerly built instance, the engine, activity, camera and buffer manager that every
 * scene reads, plus public texture regions, a font and sounds that scenes use directly. Each group
 * of scenes has a load method that builds a BitmapTextureAtlas, cuts regions out of it at fixed
 * pixel offsets and uploads it, and an unload method that frees the atlas. Menu textures can be
 * loaded again from the atlas already built. prepareManager must run before any load method, since
 * all of them reach the engine and activity through these fields. Images come from gfx/ and sounds
 * from mfx/ in the assets.
 */
package it.fgs.stickmanparkour.manager;

import android.graphics.Typeface;

import java.io.IOException;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * ResourcesManager loads and unloads the graphics, the font and the sounds of every scene, and
 * holds the engine objects that the scenes share.
 */
public class ResourcesManager {
    //---------------------------------------------
    // VARIABLES
    //---------------------------------------------

    private static final ResourcesManager INSTANCE = new ResourcesManager();

    /**
     * Set only by prepareManager and null until then; every load method dereferences engine and
     * activity.
     */
    public Engine engine;
    public BaseGameActivity activity;
    public BoundCamera camera;
    public VertexBufferObjectManager vbom;

    /**
     * Created once by loadFont and kept for the whole run; nothing in this class unloads it.
     */
    public Font font;

    public Music backSound;
    /**
     * Sounds for a run, created again on every loadGameResources call and replacing the previous
     * objects.
     */
    public Music jumpSound;
    public Music coinSound;
    public Music gameoverSound;

    //---------------------------------------------
    // TEXTURES & TEXTURE REGIONS
    //---------------------------------------------

    public ITextureRegion splash_region;
    public ITextureRegion loading_background_region;

    public ITextureRegion menu_background_region;
    public ITextureRegion achievements_button_region;
    public ITextureRegion unlock_region;
    public ITextureRegion credits_region;
    public ITextureRegion play_region;
    /**
     * Set by both loadMenuResources and loadGameResources, each pointing into its own atlas, so it
     * refers to whichever of the two ran last.
     */
    public ITiledTextureRegion player_region;

    public ITextureRegion game_background_region;
    public ITextureRegion level_complete_region;
    public ITextureRegion back_region;
    public ITextureRegion replay_region;
    public ITextureRegion jump_region;
    public ITextureRegion left_region;
    public ITextureRegion right_region;
    public ITextureRegion ground_region;
    public ITextureRegion spike_region;
    public ITextureRegion crono_region;
    public ITextureRegion coin_region;
    public ITextureRegion no_fall_region;
    public ITextureRegion choice_region;
    public ITextureRegion achievement_region;
    public ITiledTextureRegion bomb_hat_region;
    public ITiledTextureRegion cowboy_hat_region;
    public ITiledTextureRegion rich_hat_region;

    private BitmapTextureAtlas splashTextureAtlas;
    private BitmapTextureAtlas loadingTextureAtlas;
    private BitmapTextureAtlas menuTextureAtlas;
    private BitmapTextureAtlas gameTextureAtlas;
    /**
     * True from the end of a successful loadGameResources until unloadGameTextures; if a sound
     * asset is missing, createMusic throws first and the flag stays false.
     */
    private boolean gameTextureLoaded = false;

    //---------------------------------------------
    // CLASS LOGIC
    //---------------------------------------------

    public void loadSplashScreen() {
        // The asset base path is static in the factory and shared by every loader, so each loader
        // sets it again before reading images.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        // 540×960 is a quarter of the camera on each side; SplashScene scales its sprite by 4 to
        // fill 2160×3840.
        splashTextureAtlas = new BitmapTextureAtlas(engine.getTextureManager(), 540, 960, TextureOptions.BILINEAR);
        splash_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(splashTextureAtlas, activity, "splash.png", 0, 0);
        splashTextureAtlas.load();
    }

    public void unloadSplashScreen() {
        // Precondition: loadSplashScreen has run, or the atlas field is null and this throws.
        splashTextureAtlas.unload();
        // With the region nulled, a later use fails on null instead of drawing from an unloaded
        // texture.
        splash_region = null;
    }

    public void loadLoadingSceneGraphics() {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        loadingTextureAtlas = new BitmapTextureAtlas(engine.getTextureManager(), 540, 960, TextureOptions.BILINEAR);
        loading_background_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(loadingTextureAtlas, activity, "loading_background.png", 0, 0);
        loadingTextureAtlas.load();
    }

    public void unloadLoadingTextures() {
        loadingTextureAtlas.unload();
    }

    public void loadMenuResources() {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        // A new 2048×2048 atlas on each call. The offsets must keep images from overlapping: the
        // background sits at 0,0, the buttons in a column from x 540 (rows 0, 150, 200, 300), and
        // the player sheet at y 960, so a bigger image means moving its neighbours.
        menuTextureAtlas = new BitmapTextureAtlas(engine.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR);
        menu_background_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "menu_background.png", 0, 0);
        achievements_button_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "achievements_button.png", 540, 0);
        unlock_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "unlock.png", 540, 150);
        credits_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "credits.png", 540, 200);
        play_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "play.png", 540, 300);
        // The player sheet is cut into 10 columns by 2 rows of frames.
        player_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuTextureAtlas, activity, "player.png", 0, 960, 10, 2);
        menuTextureAtlas.load();
        // Only the first menu load builds the font; later calls reuse it.
        loadFont();
    }

    public void loadMenuTextures() {
        // Uploads again the atlas built by loadMenuResources, for example after
        // unloadMenuTextures; with no earlier loadMenuResources the field is null and this throws.
        menuTextureAtlas.load();
    }

    public void unloadMenuTextures() {
        // Accepts a menu that was never loaded.
        if (menuTextureAtlas != null) {
            menuTextureAtlas.unload();
        }
    }

    public void loadGameResources() {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        // A new atlas on each call, so the regions below are cut again and replace the previous
        // ones. Layout: background at 0,0, buttons from x 540 on rows 0, 300 and 500, items on row
        // 740, three hat strips at x 1724 stacked 40 px apart (740, 780, 820), each 2 frames wide,
        // and the player sheet at y 1140.
        gameTextureAtlas = new BitmapTextureAtlas(engine.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR);
        game_background_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "game_background.png", 0, 0);
        level_complete_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "level_complete.png", 540, 0);
        back_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "back.png", 540, 300);
        replay_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "replay.png", 940, 300);
        jump_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "jump.png", 540, 500);
        left_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "left.png", 780, 500);
        right_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "right.png", 1020, 500);
        ground_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "ground.png", 1260, 500);
        spike_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "spike.png", 1452, 500);
        crono_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "crono.png", 540, 740);
        coin_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "coin.png", 668, 740);
        no_fall_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "no_fall.png", 796, 740);
        choice_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "choice.png", 924, 740);
        achievement_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "achievement.png", 1324, 740);
        bomb_hat_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "bomb_hat.png", 1724, 740, 2, 1);
        cowboy_hat_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "cowboy_hat.png", 1724, 780, 2, 1);
        rich_hat_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "rich_hat.png", 1724, 820, 2, 1);
        player_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "player.png", 0, 1140, 10, 2);
        gameTextureAtlas.load();

        // MusicFactory keeps its own base path, separate from the texture path set above.
        MusicFactory.setAssetBasePath("mfx/");
        jumpSound = createMusic("jump.wav");
        coinSound = createMusic("coin.wav");
        gameoverSound = createMusic("gameover.wav");
        // Set only after every sound exists.
        gameTextureLoaded = true;
    }

    public void unloadGameTextures() {
        if (gameTextureAtlas != null) {
            gameTextureAtlas.unload();
        }
        // Cleared even when no atlas was ever built.
        gameTextureLoaded = false;
    }

    public boolean isGameTextureLoaded() {
        return gameTextureLoaded;
    }

    /**
     * A music that is still playing is kept; otherwise a new one replaces the paused or stopped
     * one, so that the scene can start it again.
     */
    public void loadBackSound() {
        if (backSound != null && backSound.isPlaying()) {
            return;
        }
        // Release is skipped for a player that is already released, so it is never released twice.
        if (backSound != null && !backSound.isReleased()) {
            backSound.release();
        }
        MusicFactory.setAssetBasePath("mfx/");
        backSound = createMusic("back.wav");
        // Looping keeps the background track repeating until it is paused or stopped.
        backSound.setLooping(true);
    }

    private Music createMusic(String name) {
        try {
            return MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, name);
        } catch (IOException e) {
            // The checked IOException becomes an unchecked one naming the asset, so the loaders
            // need no throws clause and a missing file stops the load at once; a missing jump.wav,
            // for example, gives "Missing sound mfx/jump.wav".
            throw new IllegalStateException("Missing sound mfx/" + name, e);
        }
    }

    private void loadFont() {
        if (font == null) {
            // 1024×1024 glyph texture, default typeface in bold, size 48.
            font = FontFactory.create(engine.getFontManager(), engine.getTextureManager(), 1024, 1024, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 48);
            font.load();
        }
    }

    /**
     * Must be called before SceneManager is first used, since SceneManager keeps the engine it
     * finds here at that moment.
     */
    public static void prepareManager(Engine engine, BaseGameActivity activity, BoundCamera camera, VertexBufferObjectManager vbom) {
        // Sets the fields of the single instance; calling again replaces them for later readers,
        // while scenes already built keep the values their BaseScene constructor copied.
        getInstance().engine = engine;
        getInstance().activity = activity;
        getInstance().camera = camera;
        getInstance().vbom = vbom;
    }

    //---------------------------------------------
    // GETTERS AND SETTERS
    //---------------------------------------------

    public static ResourcesManager getInstance() {
        // The same object for every caller, created when the class loads.
        return INSTANCE;
    }
}
