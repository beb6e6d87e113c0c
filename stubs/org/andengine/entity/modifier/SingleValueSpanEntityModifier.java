// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Moves one value linearly from one number to another over a duration. */
public abstract class SingleValueSpanEntityModifier implements IEntityModifier {
    private float duration;
    private float from;
    private float to;
    private float elapsed;
    private boolean finished;
    private boolean autoUnregisterWhenFinished = true;

    protected SingleValueSpanEntityModifier(float pDuration, float pFrom, float pTo) {
        reset(pDuration, pFrom, pTo);
    }

    /** Starts again from 0 s with the new values. */
    public void reset(float pDuration, float pFrom, float pTo) {
        duration = pDuration;
        from = pFrom;
        to = pTo;
        reset();
    }

    public void reset() {
        elapsed = 0;
        finished = false;
    }

    protected abstract void onSetValue(IEntity pItem, float pValue);

    /** Called once the end value is set; callers override it and call super. */
    protected void onModifierFinished(IEntity pItem) {
    }

    @Override
    public void onUpdate(float pSecondsElapsed, IEntity pItem) {
        if (finished) {
            return;
        }
        elapsed += pSecondsElapsed;
        if (elapsed >= duration) {
            elapsed = duration;
            finished = true;
            onSetValue(pItem, to);
            onModifierFinished(pItem);
        } else {
            onSetValue(pItem, from + (to - from) * elapsed / duration);
        }
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public boolean isAutoUnregisterWhenFinished() {
        return autoUnregisterWhenFinished;
    }

    public void setAutoUnregisterWhenFinished(boolean pAutoUnregisterWhenFinished) {
        autoUnregisterWhenFinished = pAutoUnregisterWhenFinished;
    }
}
