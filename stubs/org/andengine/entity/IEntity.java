// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.entity;

public interface IEntity {
    void attachChild(IEntity pEntity);

    boolean detachChild(IEntity pEntity);

    void detachChildren();

    boolean detachSelf();

    int getChildCount();

    IEntity getChildByIndex(int pIndex);

    IEntity getParent();

    /** Called by attachChild and detachChild of the parent. */
    void setParent(IEntity pEntity);

    float getX();

    float getY();

    void setPosition(float pX, float pY);

    float getWidth();

    float getHeight();

    float getScaleX();

    float getScaleY();

    void setScale(float pScale);

    float getRotation();

    void setRotation(float pRotation);

    boolean isVisible();

    void setVisible(boolean pVisible);

    int getZIndex();

    /** The centre in scene coordinates (translation and the parents' scale; rotation left out). */
    float[] getSceneCenterCoordinates();

    void onUpdate(float pSecondsElapsed);
}
