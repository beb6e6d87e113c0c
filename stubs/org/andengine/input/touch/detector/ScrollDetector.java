// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

/**
 * Turns the touches of one pointer into a scroll: after the finger has moved more than the trigger
 * distance from where it went down, onScrollStarted; then onScroll for each move, with the distance
 * since the last reported point; onScrollFinished on the up. Subclasses say where a touch is.
 */
public abstract class ScrollDetector {
    public interface IScrollDetectorListener {
        void onScrollStarted(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);

        void onScroll(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);

        void onScrollFinished(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);
    }

    public static final float TRIGGER_SCROLL_MINIMUM_DISTANCE_DEFAULT = 10;

    private final IScrollDetectorListener listener;
    private float triggerDistance = TRIGGER_SCROLL_MINIMUM_DISTANCE_DEFAULT;
    private boolean tracking;
    private boolean scrolling;
    private int pointerId;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;

    protected ScrollDetector(IScrollDetectorListener pListener) {
        listener = pListener;
    }

    protected abstract float getX(TouchEvent pTouchEvent);

    protected abstract float getY(TouchEvent pTouchEvent);

    /** Returns whether the touch was used (the pointer being followed). */
    public boolean onTouchEvent(TouchEvent pTouchEvent) {
        float x = getX(pTouchEvent);
        float y = getY(pTouchEvent);
        if (pTouchEvent.isActionDown()) {
            tracking = true;
            scrolling = false;
            pointerId = pTouchEvent.getPointerID();
            downX = x;
            downY = y;
            lastX = x;
            lastY = y;
            return true;
        }
        if (!tracking || pTouchEvent.getPointerID() != pointerId) {
            return false;
        }
        float dx = x - lastX;
        float dy = y - lastY;
        if (pTouchEvent.isActionMove()) {
            if (scrolling) {
                listener.onScroll(this, pointerId, dx, dy);
            } else if (Math.hypot(x - downX, y - downY) > triggerDistance) {
                scrolling = true;
                listener.onScrollStarted(this, pointerId, dx, dy);
            } else {
                return true;
            }
            lastX = x;
            lastY = y;
        } else if (pTouchEvent.isActionUp() || pTouchEvent.isActionCancel()) {
            tracking = false;
            if (scrolling) {
                scrolling = false;
                listener.onScrollFinished(this, pointerId, dx, dy);
            }
        }
        return true;
    }
}
