// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.adt.color.Color;

/**
 * A node of the scene graph. AnchorCenter: (x, y) is the centre, in the parent's space, whose
 * origin is the parent's bottom-left corner (the parent's position for a parent of size 0).
 */
public class Entity implements IEntity {
    private static final Comparator<IEntity> Z_ORDER = new Comparator<IEntity>() {
        @Override
        public int compare(IEntity a, IEntity b) {
            return Integer.compare(a.getZIndex(), b.getZIndex());
        }
    };

    protected float mX;
    protected float mY;
    protected float mWidth;
    protected float mHeight;
    private float scaleX = 1;
    private float scaleY = 1;
    private float rotation;
    private boolean visible = true;
    private boolean ignoreUpdate;
    private int zIndex;
    private IEntity parent;
    private final List<IEntity> children = new ArrayList<IEntity>();
    private final List<IUpdateHandler> updateHandlers = new ArrayList<IUpdateHandler>();
    private final List<IEntityModifier> modifiers = new ArrayList<IEntityModifier>();

    public Entity() {
        this(0, 0);
    }

    public Entity(float pX, float pY) {
        this(pX, pY, 0, 0);
    }

    protected Entity(float pX, float pY, float pWidth, float pHeight) {
        mX = pX;
        mY = pY;
        mWidth = pWidth;
        mHeight = pHeight;
    }

    // Position, size, scale, rotation

    @Override
    public float getX() {
        return mX;
    }

    @Override
    public float getY() {
        return mY;
    }

    @Override
    public void setPosition(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    @Override
    public float getWidth() {
        return mWidth;
    }

    @Override
    public float getHeight() {
        return mHeight;
    }

    @Override
    public float getScaleX() {
        return scaleX;
    }

    @Override
    public float getScaleY() {
        return scaleY;
    }

    @Override
    public void setScale(float pScale) {
        scaleX = pScale;
        scaleY = pScale;
    }

    public void setScaleX(float pScaleX) {
        scaleX = pScaleX;
    }

    public void setScaleY(float pScaleY) {
        scaleY = pScaleY;
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    @Override
    public void setRotation(float pRotation) {
        rotation = pRotation;
    }

    // Colour, visibility, z-index

    /** Nothing is drawn, so the colour is not kept. */
    public void setColor(Color pColor) {
    }

    /** Nothing is drawn, so the alpha is not kept. */
    public void setAlpha(float pAlpha) {
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean pVisible) {
        visible = pVisible;
    }

    @Override
    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int pZIndex) {
        zIndex = pZIndex;
    }

    /** Orders the children by z-index; children with equal z-index keep their order. */
    public void sortChildren() {
        Collections.sort(children, Z_ORDER);
    }

    // Parent and children

    @Override
    public IEntity getParent() {
        return parent;
    }

    @Override
    public void setParent(IEntity pEntity) {
        parent = pEntity;
    }

    public boolean hasParent() {
        return parent != null;
    }

    @Override
    public void attachChild(IEntity pEntity) {
        if (pEntity.getParent() != null) {
            throw new IllegalStateException("pEntity already has a parent: " + pEntity.getParent());
        }
        children.add(pEntity);
        pEntity.setParent(this);
    }

    @Override
    public boolean detachChild(IEntity pEntity) {
        if (!children.remove(pEntity)) {
            return false;
        }
        pEntity.setParent(null);
        return true;
    }

    @Override
    public void detachChildren() {
        for (IEntity child : children) {
            child.setParent(null);
        }
        children.clear();
    }

    @Override
    public boolean detachSelf() {
        return parent != null && parent.detachChild(this);
    }

    @Override
    public int getChildCount() {
        return children.size();
    }

    @Override
    public IEntity getChildByIndex(int pIndex) {
        return children.get(pIndex);
    }

    // Coordinates

    @Override
    public float[] getSceneCenterCoordinates() {
        float x = mX;
        float y = mY;
        for (IEntity p = parent; p != null; p = p.getParent()) {
            x = p.getX() + (x - p.getWidth() / 2) * p.getScaleX();
            y = p.getY() + (y - p.getHeight() / 2) * p.getScaleY();
        }
        return new float[] {x, y};
    }

    /** The scale the entity is shown at in the scene: its own times its parents'. */
    protected static float[] getSceneScale(IEntity pEntity) {
        float sx = 1;
        float sy = 1;
        for (IEntity e = pEntity; e != null; e = e.getParent()) {
            sx *= e.getScaleX();
            sy *= e.getScaleY();
        }
        return new float[] {sx, sy};
    }

    /** Local coordinates are measured from the bottom-left corner of the unscaled entity. */
    public float[] convertSceneToLocalCoordinates(float pSceneX, float pSceneY) {
        // Only translation and scale are undone here, whereas AndEngine inverts the full scene
        // transformation, rotation and skew included, so a rotated entity or parent maps a touch
        // to other local coordinates than in AndEngine.
        float[] center = getSceneCenterCoordinates();
        float[] scale = getSceneScale(this);
        return new float[] {
                mWidth / 2 + (pSceneX - center[0]) / scale[0],
                mHeight / 2 + (pSceneY - center[1]) / scale[1]};
    }

    // Updates

    public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
        updateHandlers.add(pUpdateHandler);
    }

    public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
        return updateHandlers.remove(pUpdateHandler);
    }

    public void clearUpdateHandlers() {
        updateHandlers.clear();
    }

    public void registerEntityModifier(IEntityModifier pEntityModifier) {
        modifiers.add(pEntityModifier);
    }

    public void setIgnoreUpdate(boolean pIgnoreUpdate) {
        ignoreUpdate = pIgnoreUpdate;
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        if (!ignoreUpdate) {
            onManagedUpdate(pSecondsElapsed);
        }
    }

    /** Runs the modifiers, then the update handlers, then the children, each over a copy. */
    protected void onManagedUpdate(float pSecondsElapsed) {
        for (IEntityModifier modifier : new ArrayList<IEntityModifier>(modifiers)) {
            modifier.onUpdate(pSecondsElapsed, this);
            if (modifier.isFinished() && modifier.isAutoUnregisterWhenFinished()) {
                modifiers.remove(modifier);
            }
        }
        for (IUpdateHandler handler : new ArrayList<IUpdateHandler>(updateHandlers)) {
            handler.onUpdate(pSecondsElapsed);
        }
        for (IEntity child : new ArrayList<IEntity>(children)) {
            if (child.getParent() == this) {
                child.onUpdate(pSecondsElapsed);
            }
        }
    }
}
