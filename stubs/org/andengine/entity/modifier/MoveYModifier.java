// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveYModifier extends SingleValueSpanEntityModifier {
    public MoveYModifier(float pDuration, float pFrom, float pTo) {
        super(pDuration, pFrom, pTo);
    }

    @Override
    protected void onSetValue(IEntity pItem, float pValue) {
        pItem.setPosition(pItem.getX(), pValue);
    }
}
