// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.opengl.font;

public class FontManager {
}
