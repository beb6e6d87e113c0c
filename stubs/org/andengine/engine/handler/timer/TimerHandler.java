// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

/** Calls its callback once when its time has passed; reset() makes it count again from 0. */
public class TimerHandler implements IUpdateHandler {
    private final float timerSeconds;
    private final ITimerCallback callback;
    private float elapsed;
    private boolean triggered;

    public TimerHandler(float pTimerSeconds, ITimerCallback pCallback) {
        timerSeconds = pTimerSeconds;
        callback = pCallback;
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        if (triggered) {
            return;
        }
        elapsed += pSecondsElapsed;
        if (elapsed >= timerSeconds) {
            triggered = true;
            callback.onTimePassed(this);
        }
    }

    public void reset() {
        triggered = false;
        elapsed = 0;
    }
}
