// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public interface IEntityModifier {
    /** Advances the modifier and applies its value to pItem. */
    void onUpdate(float pSecondsElapsed, IEntity pItem);

    boolean isFinished();

    boolean isAutoUnregisterWhenFinished();
}
