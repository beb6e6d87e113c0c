// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.entity.shape;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** An entity with a size that can be touched and can collide (boxes; rotation left out). */
public abstract class Shape extends Entity implements ITouchArea {
    protected Shape(float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight);
    }

    /** Nothing is drawn. */
    protected void preDraw(GLState pGLState, Camera pCamera) {
    }

    /** The box in scene coordinates: {left, bottom, right, top}. */
    private static float[] sceneBox(IEntity pEntity) {
        float[] c = pEntity.getSceneCenterCoordinates();
        float[] s = getSceneScale(pEntity);
        float halfW = Math.abs(pEntity.getWidth() * s[0]) / 2;
        float halfH = Math.abs(pEntity.getHeight() * s[1]) / 2;
        return new float[] {c[0] - halfW, c[1] - halfH, c[0] + halfW, c[1] + halfH};
    }

    @Override
    public boolean contains(float pSceneX, float pSceneY) {
        float[] b = sceneBox(this);
        return pSceneX >= b[0] && pSceneY >= b[1] && pSceneX <= b[2] && pSceneY <= b[3];
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        return false;
    }

    /** Whether the scaled boxes overlap in scene coordinates. */
    public boolean collidesWith(IEntity pOther) {
        float[] a = sceneBox(this);
        float[] b = sceneBox(pOther);
        return a[0] <= b[2] && b[0] <= a[2] && a[1] <= b[3] && b[1] <= a[3];
    }
}
