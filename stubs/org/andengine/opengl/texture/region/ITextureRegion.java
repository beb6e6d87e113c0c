// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
    float getWidth();

    float getHeight();
}
