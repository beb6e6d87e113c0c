// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.opengl.texture.region;

/** A grid of equal tiles; getWidth() and getHeight() give the size of one tile. */
public interface ITiledTextureRegion extends ITextureRegion {
}
