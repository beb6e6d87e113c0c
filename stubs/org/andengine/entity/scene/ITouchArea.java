// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

/** Something a Scene can hand touches to (Shape and the menu items are ones). */
public interface ITouchArea {
    /** Whether the point, in scene coordinates, lies on the area. */
    boolean contains(float pSceneX, float pSceneY);

    /** Scene coordinates to the area's own, measured from its bottom-left corner. */
    float[] convertSceneToLocalCoordinates(float pSceneX, float pSceneY);

    boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
}
