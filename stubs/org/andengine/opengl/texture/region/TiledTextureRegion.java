// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.opengl.texture.region;

/** An image cut into columns x rows equal tiles; width and height are those of one tile. */
public class TiledTextureRegion implements ITiledTextureRegion {
    private final float mTileWidth;
    private final float mTileHeight;

    public TiledTextureRegion(float pWidth, float pHeight, int pColumns, int pRows) {
        mTileWidth = pWidth / pColumns;
        mTileHeight = pHeight / pRows;
    }

    @Override
    public float getWidth() {
        return mTileWidth;
    }

    @Override
    public float getHeight() {
        return mTileHeight;
    }
}
