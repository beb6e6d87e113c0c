// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** A sprite showing one tile of a tiled region at a time; animate() steps through tiles by time. */
public class AnimatedSprite extends Sprite {
    private int currentTileIndex;
    private boolean running;
    private long[] frameDurations;
    private int firstTile;
    private int frame;
    private boolean loop;
    private double frameElapsedMillis;

    public AnimatedSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    public int getCurrentTileIndex() {
        return currentTileIndex;
    }

    public void setCurrentTileIndex(int pTileIndex) {
        currentTileIndex = pTileIndex;
    }

    public boolean isAnimationRunning() {
        return running;
    }

    /** Shows pFirstTile to pLastTile, each for its own duration (one per tile, in milliseconds). */
    public void animate(long[] pFrameDurations, int pFirstTile, int pLastTile, boolean pLoop) {
        if (pFrameDurations.length != pLastTile - pFirstTile + 1) {
            throw new IllegalArgumentException("One frame duration is needed per tile from " + pFirstTile + " to " + pLastTile);
        }
        frameDurations = pFrameDurations.clone();
        firstTile = pFirstTile;
        loop = pLoop;
        frame = 0;
        frameElapsedMillis = 0;
        currentTileIndex = pFirstTile;
        running = true;
    }

    public void stopAnimation(int pTileIndex) {
        running = false;
        currentTileIndex = pTileIndex;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        if (running) {
            frameElapsedMillis += pSecondsElapsed * 1000.0;
            while (running && frameDurations[frame] > 0 && frameElapsedMillis >= frameDurations[frame]) {
                frameElapsedMillis -= frameDurations[frame];
                if (frame + 1 < frameDurations.length) {
                    frame++;
                } else if (loop) {
                    frame = 0;
                } else {
                    running = false;
                }
            }
            currentTileIndex = firstTile + frame;
        }
        super.onManagedUpdate(pSecondsElapsed);
    }
}
