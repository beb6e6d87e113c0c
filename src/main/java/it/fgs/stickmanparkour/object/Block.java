/*
 * A sprite backed by a static, non-rotating Box2D box that is sized from the sprite. It registers
 * a physics connector that also steps the camera on each physics update. It carries a canRestore
 * flag, true from construction, which other code reads and sets through its accessors.
 */
package it.fgs.stickmanparkour.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Block extends Sprite {

    /**
     * True right after construction; only setIfCanRestore changes it.
     */
    private boolean canRestore;
    private Body body;

    public Block(float pX, float pY, VertexBufferObjectManager vbo, Camera camera, PhysicsWorld physicsWorld, ITextureRegion skin) {
        super(pX, pY, skin, vbo);
        createPhysics(camera, physicsWorld);
        this.canRestore = true;
    }
    
    private void createPhysics(final Camera camera, PhysicsWorld physicsWorld) {
        // Density, elasticity and friction are all zero; a static body is never moved by the
        // simulation.
        body = PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.StaticBody, PhysicsFactory.createFixtureDef(0, 0, 0));
        body.setFixedRotation(true);
        // The connector copies body position to the sprite (true) but not rotation (false), and
        // then advances the camera by a fixed 0.1 seconds each time it updates.
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, false) {
            @Override
            public void onUpdate(float pSecondsElapsed) {
                super.onUpdate(pSecondsElapsed);
                camera.onUpdate(0.1f);
            }
        });
    }

    public Body getBody() {
        return this.body;
    }

    public boolean canRestore() {
        return canRestore;
    }

    public void setIfCanRestore(boolean b) {
        this.canRestore = b;
    }
}
