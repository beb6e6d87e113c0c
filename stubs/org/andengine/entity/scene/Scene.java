// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.input.touch.TouchEvent;

/**
 * The root of a scene graph. onSceneTouchEvent (scene coordinates) is where touches come in: the
 * child scene first, then the touch areas under the point (last registered first), then the
 * listener.
 */
public class Scene extends Entity {
    private SpriteBackground background;
    private final List<ITouchArea> touchAreas = new ArrayList<ITouchArea>();
    private IOnSceneTouchListener onSceneTouchListener;
    private Scene childScene;
    private boolean bindingOnActionDown;
    private boolean bindingOnActionMove;
    /** The touch area each pointer is bound to. */
    private final Map<Integer, ITouchArea> boundAreas = new HashMap<Integer, ITouchArea>();

    public void setBackground(SpriteBackground pBackground) {
        background = pBackground;
    }

    public SpriteBackground getBackground() {
        return background;
    }

    public void setBackgroundEnabled(boolean pEnabled) {
    }

    public void registerTouchArea(ITouchArea pTouchArea) {
        touchAreas.add(pTouchArea);
    }

    public void clearTouchAreas() {
        touchAreas.clear();
        boundAreas.clear();
    }

    public void setOnSceneTouchListener(IOnSceneTouchListener pListener) {
        onSceneTouchListener = pListener;
    }

    /** The child scene gets touches first and is updated with this one. */
    public void setChildScene(Scene pChildScene) {
        childScene = pChildScene;
    }

    /** With this on, the area hit on ACTION_DOWN gets the moves and the ACTION_UP of that pointer. */
    public void setTouchAreaBindingOnActionDownEnabled(boolean pEnabled) {
        bindingOnActionDown = pEnabled;
        if (!pEnabled) {
            boundAreas.clear();
        }
    }

    /** With this on, an area hit by a move of an unbound pointer is bound to it the same way. */
    public void setTouchAreaBindingOnActionMoveEnabled(boolean pEnabled) {
        bindingOnActionMove = pEnabled;
    }

    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        if (childScene != null && childScene.onSceneTouchEvent(pSceneTouchEvent)) {
            return true;
        }
        float x = pSceneTouchEvent.getX();
        float y = pSceneTouchEvent.getY();
        Integer pointer = pSceneTouchEvent.getPointerID();
        boolean ends = pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel();
        ITouchArea bound = pSceneTouchEvent.isActionDown() ? null : boundAreas.get(pointer);
        if (ends || pSceneTouchEvent.isActionDown()) {
            boundAreas.remove(pointer);
        }
        if (bound != null) {
            if (onAreaTouched(bound, pSceneTouchEvent)) {
                return true;
            }
        } else {
            boolean bind = pSceneTouchEvent.isActionDown() ? bindingOnActionDown
                    : pSceneTouchEvent.isActionMove() && bindingOnActionMove;
            List<ITouchArea> areas = new ArrayList<ITouchArea>(touchAreas);
            for (int i = areas.size() - 1; i >= 0; i--) {
                ITouchArea area = areas.get(i);
                if (area.contains(x, y)) {
                    if (bind) {
                        boundAreas.put(pointer, area);
                        bind = false;
                    }
                    if (onAreaTouched(area, pSceneTouchEvent)) {
                        return true;
                    }
                }
            }
        }
        return onSceneTouchListener != null && onSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
    }

    private static boolean onAreaTouched(ITouchArea pArea, TouchEvent pSceneTouchEvent) {
        float[] local = pArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
        return pArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        if (background != null) {
            background.getSprite().onUpdate(pSecondsElapsed);
        }
        if (childScene != null) {
            childScene.onUpdate(pSecondsElapsed);
        }
    }
}
