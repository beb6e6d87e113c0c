// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.util.adt.align;

public enum HorizontalAlign {
    LEFT, CENTER
}
