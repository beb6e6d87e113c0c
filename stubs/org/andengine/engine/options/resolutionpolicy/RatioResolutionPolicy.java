// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.engine.options.resolutionpolicy;

/** Keeps the width / height ratio. */
public class RatioResolutionPolicy implements IResolutionPolicy {
    private final float mWidth;
    private final float mHeight;

    public RatioResolutionPolicy(float pWidth, float pHeight) {
        mWidth = pWidth;
        mHeight = pHeight;
    }
}
