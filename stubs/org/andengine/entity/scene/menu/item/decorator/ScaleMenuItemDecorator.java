// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.entity.scene.menu.item.decorator;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

/**
 * Stands for the item it wraps: everything but the selection goes to that item, which the menu
 * attaches, places and hit-tests. The item is scaled by the unselected scale, and by the selected
 * one while selected.
 */
public class ScaleMenuItemDecorator implements IMenuItem {
    private final IMenuItem item;
    private final float selectedScale;
    private final float unselectedScale;

    public ScaleMenuItemDecorator(IMenuItem pMenuItem, float pSelectedScale, float pUnselectedScale) {
        item = pMenuItem;
        selectedScale = pSelectedScale;
        unselectedScale = pUnselectedScale;
        item.setScale(pUnselectedScale);
    }

    /** The wrapped item, the entity that is in the scene graph. */
    public IMenuItem getDecoratedItem() {
        return item;
    }

    @Override
    public int getID() {
        return item.getID();
    }

    /**
     * This stub sets the scale before calling the item's own onSelected, and in onUnselected
     * before onUnselected. AndEngine's decorator calls the item's method first and then applies
     * the scale, so an item that sets its own scale ends up with a different scale here.
     */
    @Override
    public void onSelected() {
        item.setScale(selectedScale);
        item.onSelected();
    }

    @Override
    public void onUnselected() {
        item.setScale(unselectedScale);
        item.onUnselected();
    }

    @Override
    public boolean contains(float pSceneX, float pSceneY) {
        return item.contains(pSceneX, pSceneY);
    }

    @Override
    public float[] convertSceneToLocalCoordinates(float pSceneX, float pSceneY) {
        return item.convertSceneToLocalCoordinates(pSceneX, pSceneY);
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        return item.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public void attachChild(IEntity pEntity) {
        item.attachChild(pEntity);
    }

    @Override
    public boolean detachChild(IEntity pEntity) {
        return item.detachChild(pEntity);
    }

    @Override
    public void detachChildren() {
        item.detachChildren();
    }

    @Override
    public boolean detachSelf() {
        return item.detachSelf();
    }

    @Override
    public int getChildCount() {
        return item.getChildCount();
    }

    @Override
    public IEntity getChildByIndex(int pIndex) {
        return item.getChildByIndex(pIndex);
    }

    @Override
    public IEntity getParent() {
        return item.getParent();
    }

    @Override
    public void setParent(IEntity pEntity) {
        item.setParent(pEntity);
    }

    @Override
    public float getX() {
        return item.getX();
    }

    @Override
    public float getY() {
        return item.getY();
    }

    @Override
    public void setPosition(float pX, float pY) {
        item.setPosition(pX, pY);
    }

    @Override
    public float getWidth() {
        return item.getWidth();
    }

    @Override
    public float getHeight() {
        return item.getHeight();
    }

    @Override
    public float getScaleX() {
        return item.getScaleX();
    }

    @Override
    public float getScaleY() {
        return item.getScaleY();
    }

    @Override
    public void setScale(float pScale) {
        item.setScale(pScale);
    }

    @Override
    public float getRotation() {
        return item.getRotation();
    }

    @Override
    public void setRotation(float pRotation) {
        item.setRotation(pRotation);
    }

    @Override
    public boolean isVisible() {
        return item.isVisible();
    }

    @Override
    public void setVisible(boolean pVisible) {
        item.setVisible(pVisible);
    }

    @Override
    public int getZIndex() {
        return item.getZIndex();
    }

    @Override
    public float[] getSceneCenterCoordinates() {
        return item.getSceneCenterCoordinates();
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        item.onUpdate(pSecondsElapsed);
    }
}
