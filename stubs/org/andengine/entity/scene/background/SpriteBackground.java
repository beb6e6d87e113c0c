// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.entity.scene.background;

import org.andengine.entity.sprite.Sprite;

/** A sprite behind a scene; it is not one of the scene's children. */
public class SpriteBackground {
    private final Sprite sprite;

    public SpriteBackground(Sprite pSprite) {
        sprite = pSprite;
    }

    public Sprite getSprite() {
        return sprite;
    }
}
