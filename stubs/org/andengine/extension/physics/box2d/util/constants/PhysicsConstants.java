// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.extension.physics.box2d.util.constants;

public interface PhysicsConstants {
    /** Pixels in one metre of the physics world. */
    float PIXEL_TO_METER_RATIO_DEFAULT = 32;
}
