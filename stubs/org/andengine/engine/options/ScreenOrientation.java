// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.engine.options;

public enum ScreenOrientation {
    PORTRAIT_FIXED
}
