// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.input.touch.detector;

import android.view.MotionEvent;

import org.andengine.input.touch.TouchEvent;

/**
 * Measures on the surface: the MotionEvent's x and y (view pixels, y down), so dragging the finger
 * up gives a negative distanceY. Without a MotionEvent it uses the touch's x and -y.
 */
public class SurfaceScrollDetector extends ScrollDetector {
    public SurfaceScrollDetector(IScrollDetectorListener pListener) {
        super(pListener);
    }

    @Override
    protected float getX(TouchEvent pTouchEvent) {
        MotionEvent motionEvent = pTouchEvent.getMotionEvent();
        return motionEvent != null ? motionEvent.getX() : pTouchEvent.getX();
    }

    @Override
    protected float getY(TouchEvent pTouchEvent) {
        MotionEvent motionEvent = pTouchEvent.getMotionEvent();
        return motionEvent != null ? motionEvent.getY() : -pTouchEvent.getY();
    }
}
