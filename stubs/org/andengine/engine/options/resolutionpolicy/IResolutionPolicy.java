// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.engine.options.resolutionpolicy;

/** How the surface is fitted to the screen; nothing is drawn, so it only records the choice. */
public interface IResolutionPolicy {
}
