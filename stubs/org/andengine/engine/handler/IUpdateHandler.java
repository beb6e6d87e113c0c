// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.engine.handler;

public interface IUpdateHandler {
    void onUpdate(float pSecondsElapsed);
}
