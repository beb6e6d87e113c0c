// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

/** A scene shown over the camera; the engine hands it touches in camera coordinates. */
public class HUD extends Scene {
}
