/*
 * An abstract animated player sprite driven by a dynamic, fixed-rotation Box2D box tagged
 * "player". Subclasses supply onDie. Each physics step, its connector shortens the top of a jump
 * and calls onDie once the sprite falls 1900 units below the camera centre. The movement methods
 * set horizontal velocity and choose animation tiles: 0 to 9 face right and 10 to 19 face left.
 * The foot-contact counter, raised and lowered by outside contact handling, together with
 * jumpCount decides whether double_jump may fire.
 */
package it.fgs.stickmanparkour.object;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import it.fgs.stickmanparkour.manager.ResourcesManager;

import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Player extends AnimatedSprite {
    private Body body;
    /**
     * Stays within 0 to 3: increaseFootContacts caps it and decreaseFootContacts floors it.
     */
    private int footContacts = 0;
    private int jumpCount = 0;
    /**
     * 1 means facing right and 0 means facing left; it picks the tile set for every animation
     * call.
     */
    private int dir;
    private Music jumpSound;

    public Player(float pX, float pY, VertexBufferObjectManager vbo, Camera camera, PhysicsWorld physicsWorld, ITiledTextureRegion pTextureRegion, HUD hud) {
        super(pX, pY, pTextureRegion, vbo);
        createPhysics(camera, physicsWorld);
        this.dir = 1;
        this.jumpSound = ResourcesManager.getInstance().jumpSound;
    }

    private void createPhysics(final Camera camera, PhysicsWorld physicsWorld) {
        body = PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.DynamicBody,
                PhysicsFactory.createFixtureDef(0, 0, 0));
        body.setUserData("player");
        body.setFixedRotation(true);

        physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, false) {
            @Override
            public void onUpdate(float pSecondsElapsed) {
                super.onUpdate(pSecondsElapsed);
                camera.onUpdate(0.1f);
                // Upward speed between 0 and 8 means the jump is near its peak; replacing it with
                // -20 drops the player at once. For example, a rising speed of 5 becomes -20,
                // while 30 or -3 are left as they are.
                if (getBody().getLinearVelocity().y > 0 && getBody().getLinearVelocity().y < 8) {
                    getBody().setLinearVelocity(getBody().getLinearVelocity().x, -20);
                }
                // The check runs on every physics update, so onDie can be called repeatedly until
                // a subclass stops it.
                if (getY() <= camera.getCenterY() - 1900) {
                    onDie();
                }
            }
        });
    }

    public abstract void onDie();

    public void double_jump() {

        // This holds when at least one foot contact exists, or when airborne with jumpCount
        // exactly 1. Example: grounded (1, 0) allows the first jump to 40; airborne (0, 1) allows
        // the second jump to 44; airborne (0, 2) is refused.
        if ((footContacts >= 1 || jumpCount != 0) && (footContacts >= 1 || jumpCount <= 1)) {
            // Uses up a contact so that, once off the ground, only jumpCount allows the next jump.
            decreaseFootContacts();
            if (jumpSound != null && !jumpSound.isReleased()) {
                jumpSound.play();
            }
            if (dir == 1) { // right
                stopAnimation(4);
            } else { // left
                stopAnimation(14);
            }
            jumpCount++;
            if (jumpCount == 1) {
                body.setLinearVelocity(new Vector2(body.getLinearVelocity().x, 40));
            } else if (jumpCount == 2) {
                body.setLinearVelocity(new Vector2(body.getLinearVelocity().x, 44));
                // A spin only starts when rotation is a whole multiple of 360, so none is stacked
                // on a spin already in progress.
                if (getRotation() % 360 == 0) {
                    if (dir == 1) {
                        // Two full turns over one second: clockwise 0 to 720 facing right, and the
                        // reverse facing left.
                        registerEntityModifier(new RotationModifier(1, 0, 720));
                    } else {
                        registerEntityModifier(new RotationModifier(1, 720, 0));
                    }
                }
            }

            // After 0.8 seconds the player drops back to the standing tile for its facing (0 or
            // 10), unless a walk animation has started since.
            registerUpdateHandler(new TimerHandler(0.8f, new ITimerCallback() {
                @Override
                public void onTimePassed(TimerHandler pTimerHandler) {
                    unregisterUpdateHandler(pTimerHandler);
                    if (!isAnimationRunning()) {
                        if (dir == 1) {
                            stopAnimation(0);
                        } else {
                            stopAnimation(10);
                        }
                    }
                }
            }));

        }
    }


    /**
     * Unlike double_jump, this checks no contacts and changes neither jumpCount nor footContacts;
     * the caller decides when it is allowed.
     */
    public void jump() {
        if (jumpSound != null && !jumpSound.isReleased()) {
            jumpSound.play();
        }
        if (dir == 1) { // right
            stopAnimation(4);
        } else { // left
            stopAnimation(14);
        }
        Random random = new Random();
        // nextInt(3) yields 0, 1 or 2, and only 1 spins, so roughly one jump in three spins.
        int hasToRotate = random.nextInt(3);
        if(hasToRotate == 1) {
            if (getRotation() % 360 == 0) {
                if (dir == 1) {
                    registerEntityModifier(new RotationModifier(1, 0, 720));
                } else {
                    registerEntityModifier(new RotationModifier(1, 720, 0));
                }
            }
        }
        this.body.setLinearVelocity(new Vector2(body.getLinearVelocity().x, 39));
    }

    public void goRight() {
        dir = 1;
        body.setLinearVelocity(25, body.getLinearVelocity().y);
        // Eight 60 ms frames, one for each tile from 2 to 9.
        long[] PLAYER_ANIMATE =
                {
                        60L, 60L, 60L, 60L,
                        60L, 60L, 60L, 60L
                };

        // Calls repeated while the button is held don't restart the cycle. The animation restarts
        // only when it is stopped or showing a non-walking tile, such as standing tile 0 or jump
        // tile 4.
        if (!this.isAnimationRunning() || getCurrentTileIndex() > 9 || getCurrentTileIndex() < 2) {
            animate(PLAYER_ANIMATE, 2, 9, true);
        }
    }

    public void goLeft() {
        dir = 0;
        body.setLinearVelocity(-25, body.getLinearVelocity().y);
        long[] PLAYER_ANIMATE =
                {
                        60L, 60L, 60L, 60L,
                        60L, 60L, 60L, 60L
                };

        // Restarts when stopped or on any tile below 12, which covers every right-facing tile and
        // the left standing and jump tiles 10 and 14.
        if (!this.isAnimationRunning() || getCurrentTileIndex() < 12) {
            animate(PLAYER_ANIMATE, 12, 19, true);
        }
    }

    public void stop() {
        // Only horizontal speed is cleared, so a jump or fall keeps going.
        body.setLinearVelocity(0, body.getLinearVelocity().y);
        if (dir == 0) {
            stopAnimation(10);
        } else {
            stopAnimation(0);
        }
    }

    public void increaseFootContacts() {
        // Any new ground contact re-arms both jumps.
        jumpCount = 0;
        if (footContacts < 3) {
            footContacts++;
        }
    }

    public void decreaseFootContacts() {
        if (footContacts > 0) {
            footContacts--;
        }
    }


    public Body getBody() {
        return this.body;
    }

    public int getPlayerDirection() {
        return this.dir;
    }

    public int getFootContacts() {
        return this.footContacts;
    }

    public int getJumpCount() {
        return this.jumpCount;
    }

}
