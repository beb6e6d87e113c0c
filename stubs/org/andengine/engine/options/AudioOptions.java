// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.engine.options;

public class AudioOptions {
    private boolean mNeedsMusic;

    public AudioOptions setNeedsMusic(boolean pNeedsMusic) {
        mNeedsMusic = pNeedsMusic;
        return this;
    }

    public boolean needsMusic() {
        return mNeedsMusic;
    }
}
