// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.engine.options;

public class AudioOptions {
    public AudioOptions setNeedsMusic(boolean pNeedsMusic) {
        return this;
    }
}
