// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.engine.camera;

/** A camera that, while its bounds are enabled, keeps setCenter's view inside them. */
public class BoundCamera extends Camera {
    private float boundsXMin;
    private float boundsYMin;
    private float boundsXMax;
    private float boundsYMax;
    private boolean boundsEnabled;

    public BoundCamera(float pX, float pY, float pWidth, float pHeight) {
        super(pX, pY, pWidth, pHeight);
    }

    public void setBounds(float pBoundsXMin, float pBoundsYMin, float pBoundsXMax, float pBoundsYMax) {
        boundsXMin = pBoundsXMin;
        boundsYMin = pBoundsYMin;
        boundsXMax = pBoundsXMax;
        boundsYMax = pBoundsYMax;
    }

    public void setBoundsEnabled(boolean pBoundsEnabled) {
        boundsEnabled = pBoundsEnabled;
    }

    @Override
    public void setCenter(float pCenterX, float pCenterY) {
        if (boundsEnabled) {
            pCenterX = clamp(pCenterX, getWidth(), boundsXMin, boundsXMax);
            pCenterY = clamp(pCenterY, getHeight(), boundsYMin, boundsYMax);
        }
        super.setCenter(pCenterX, pCenterY);
    }

    /** The centre nearest to pCenter whose view fits in the bounds (their middle if it cannot fit). */
    private static float clamp(float pCenter, float pSize, float pMin, float pMax) {
        if (pSize >= pMax - pMin) {
            return (pMin + pMax) / 2;
        }
        return Math.max(pMin + pSize / 2, Math.min(pMax - pSize / 2, pCenter));
    }
}
