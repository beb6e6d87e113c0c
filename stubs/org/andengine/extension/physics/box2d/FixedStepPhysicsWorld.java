// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;

/** Steps the World in fixed steps of 1 / stepsPerSecond for the time that has passed. */
public class FixedStepPhysicsWorld extends PhysicsWorld {
    private static final int MAXIMUM_STEPS_PER_UPDATE = 5;

    private final float mTimeStep;
    private float mSecondsElapsedAccumulator;

    public FixedStepPhysicsWorld(int pStepsPerSecond, Vector2 pGravity, boolean pAllowSleep) {
        super(pGravity, pAllowSleep);
        mTimeStep = 1f / pStepsPerSecond;
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        mSecondsElapsedAccumulator += pSecondsElapsed;
        int steps = 0;
        while (mSecondsElapsedAccumulator >= mTimeStep && steps < MAXIMUM_STEPS_PER_UPDATE) {
            mWorld.step(mTimeStep, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
            mSecondsElapsedAccumulator -= mTimeStep;
            steps++;
        }
        if (mSecondsElapsedAccumulator >= mTimeStep) {
            // More time passed than the steps allowed: the excess is dropped.
            mSecondsElapsedAccumulator = 0;
        }
        updatePhysicsConnectors(pSecondsElapsed);
    }
}
