// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

/** Builds the engine, shows a plain touch view and runs the create chain: resources, scene, populate. */
public abstract class BaseGameActivity extends Activity implements IGameInterface {
    protected Engine mEngine;

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        mEngine = new Engine(onCreateEngineOptions());
        // A plain View stands where AndEngine puts its OpenGL render surface, so touches reach the
        // engine but nothing is drawn.
        View view = new View(this);
        view.setOnTouchListener(mEngine);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The create chain runs at once in onCreate here, unlike AndEngine, which starts it when
        // the GL surface is created.
        try {
            onCreateResources(new OnCreateResourcesCallback() {
                @Override
                public void onCreateResourcesFinished() {
                    createScene();
                }
            });
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void createScene() {
        try {
            onCreateScene(new OnCreateSceneCallback() {
                @Override
                public void onCreateSceneFinished(Scene pScene) {
                    mEngine.setScene(pScene);
                    populateScene(pScene);
                }
            });
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void populateScene(Scene pScene) {
        try {
            onPopulateScene(pScene, new OnPopulateSceneCallback() {
                // Nothing follows populating in this stub; AndEngine then marks the game created.
                @Override
                public void onPopulateSceneFinished() {
                }
            });
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mEngine.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mEngine.stop();
    }

    public Engine getEngine() {
        return mEngine;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mEngine.getVertexBufferObjectManager();
    }
}
