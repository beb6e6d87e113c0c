// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.opengl.texture;

/** Texture filtering; nothing is drawn, so it only names the choice. */
public enum TextureOptions {
    BILINEAR
}
