// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;

/** The part of the scene that is shown: x from xMin to xMax, y (upward) from yMin to yMax. */
public class Camera {
    private float xMin;
    private float yMin;
    private float xMax;
    private float yMax;
    private IEntity chaseEntity;
    private HUD hud;

    public Camera(float pX, float pY, float pWidth, float pHeight) {
        set(pX, pY, pX + pWidth, pY + pHeight);
    }

    public void set(float pXMin, float pYMin, float pXMax, float pYMax) {
        xMin = pXMin;
        yMin = pYMin;
        xMax = pXMax;
        yMax = pYMax;
    }

    public float getXMin() {
        return xMin;
    }

    public float getYMin() {
        return yMin;
    }

    public float getWidth() {
        return xMax - xMin;
    }

    public float getHeight() {
        return yMax - yMin;
    }

    public float getCenterX() {
        return (xMin + xMax) / 2;
    }

    public float getCenterY() {
        return (yMin + yMax) / 2;
    }

    /** Moves the view, keeping its size, so that its centre is at the point. */
    public void setCenter(float pCenterX, float pCenterY) {
        float dx = pCenterX - getCenterX();
        float dy = pCenterY - getCenterY();
        set(xMin + dx, yMin + dy, xMax + dx, yMax + dy);
    }

    public void setChaseEntity(IEntity pChaseEntity) {
        chaseEntity = pChaseEntity;
    }

    public void setHUD(HUD pHUD) {
        hud = pHUD;
    }

    public HUD getHUD() {
        return hud;
    }

    /** Updates the HUD, then centres the view on the chased entity. */
    public void onUpdate(float pSecondsElapsed) {
        if (hud != null) {
            hud.onUpdate(pSecondsElapsed);
        }
        if (chaseEntity != null) {
            float[] center = chaseEntity.getSceneCenterCoordinates();
            setCenter(center[0], center[1]);
        }
    }
}
