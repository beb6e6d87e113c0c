// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.input.touch;

import android.view.MotionEvent;

/** A touch at a point (scene or camera coordinates, y up) with the MotionEvent it came from. */
public class TouchEvent {
    public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
    public static final int ACTION_UP = MotionEvent.ACTION_UP;
    public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;
    public static final int ACTION_CANCEL = MotionEvent.ACTION_CANCEL;

    private final float x;
    private final float y;
    private final int action;
    private final int pointerId;
    private final MotionEvent motionEvent;

    private TouchEvent(float pX, float pY, int pAction, int pPointerID, MotionEvent pMotionEvent) {
        x = pX;
        y = pY;
        action = pAction;
        pointerId = pPointerID;
        motionEvent = pMotionEvent;
    }

    /**
     * Each call makes a new event in this stub, unlike AndEngine, which takes events from a pool
     * and recycles them.
     */
    public static TouchEvent obtain(float pX, float pY, int pAction, int pPointerID, MotionEvent pMotionEvent) {
        return new TouchEvent(pX, pY, pAction, pPointerID, pMotionEvent);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getPointerID() {
        return pointerId;
    }

    public MotionEvent getMotionEvent() {
        return motionEvent;
    }

    public boolean isActionDown() {
        return action == ACTION_DOWN;
    }

    public boolean isActionUp() {
        return action == ACTION_UP;
    }

    public boolean isActionMove() {
        return action == ACTION_MOVE;
    }

    public boolean isActionCancel() {
        return action == ACTION_CANCEL;
    }
}
