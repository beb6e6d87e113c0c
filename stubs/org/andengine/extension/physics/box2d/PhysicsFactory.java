// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.andengine.entity.IEntity;
import org.andengine.extension.physics.box2d.util.constants.PhysicsConstants;

public class PhysicsFactory {
    private static final float RATIO = PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

    public static FixtureDef createFixtureDef(float pDensity, float pElasticity, float pFriction) {
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = pDensity;
        fixtureDef.restitution = pElasticity;
        fixtureDef.friction = pFriction;
        return fixtureDef;
    }

    /** A box of the shape's scaled size at its scene centre, in metres. */
    public static Body createBoxBody(PhysicsWorld pPhysicsWorld, IEntity pShape, BodyDef.BodyType pBodyType, FixtureDef pFixtureDef) {
        // The shape's rotation is not applied to the body in this stub, unlike AndEngine, which
        // turns the box to the shape's angle.
        float[] center = pShape.getSceneCenterCoordinates();
        float width = pShape.getWidth() * pShape.getScaleX();
        float height = pShape.getHeight() * pShape.getScaleY();

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = pBodyType;
        bodyDef.position.set(center[0] / RATIO, center[1] / RATIO);
        Body body = pPhysicsWorld.createBody(bodyDef);

        PolygonShape box = new PolygonShape();
        box.setAsBox(width * 0.5f / RATIO, height * 0.5f / RATIO);
        pFixtureDef.shape = box;
        body.createFixture(pFixtureDef);
        box.dispose();
        return body;
    }
}
