// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
    void onTimePassed(TimerHandler pTimerHandler);
}
