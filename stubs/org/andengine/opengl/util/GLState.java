// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.opengl.util;

public class GLState {
    /** Nothing is drawn, so there is nothing to dither. */
    public void enableDither() {
    }
}
