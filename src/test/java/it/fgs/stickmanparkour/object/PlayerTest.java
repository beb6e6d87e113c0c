/*
 * Builds a Player at (1000, 2000) on a 2160 by 3840 bound camera and a world with gravity -30,
 * with onDie overridden to count deaths. Each test calls Player methods or steps the world once to
 * check jump speeds, the foot contact range, the cut of a slow rise and the death below the
 * screen.
 */
package it.fgs.stickmanparkour.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.badlogic.gdx.math.Vector2;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.junit.Before;
import org.junit.Test;

/** Player's jump rules, its fall cut near the top of a jump and its death below the screen. */
public class PlayerTest {
    private final BoundCamera camera = new BoundCamera(0, 0, 2160, 3840);
    /**
     * Negative y gravity pulls down, as y grows upward here; false turns body sleeping off.
     */
    private final PhysicsWorld world = new PhysicsWorld(new Vector2(0, -30), false);
    private Player player;
    private int deaths;

    @Before
    public void setUp() {
        player = new Player(1000, 2000, new VertexBufferObjectManager(), camera, world,
                new TiledTextureRegion(130, 240, 10, 2), new HUD()) {
            @Override
            public void onDie() {
                deaths++;
            }
        };
    }

    @Test
    public void doubleJumpTakesOffFromASurfaceAndOnceMoreInTheAir() {
        player.double_jump();
        assertEquals("no surface, no jump", 0, player.getBody().getLinearVelocity().y, 0);

        // One foot contact allows the take-off, which sets vy to 40 and clears the contacts; the
        // air jump then gives 44.
        player.increaseFootContacts();
        player.double_jump();
        assertEquals(40, player.getBody().getLinearVelocity().y, 0);
        assertEquals(0, player.getFootContacts());

        player.double_jump();
        assertEquals(44, player.getBody().getLinearVelocity().y, 0);
        player.onUpdate(0.25f);
        assertNotEquals("the second jump spins", 0, player.getRotation(), 0);

        // Setting vy to 30 first means an unchanged 30 shows the third jump did nothing.
        player.getBody().setLinearVelocity(0, 30);
        player.double_jump();
        assertEquals("no third jump in the air", 30, player.getBody().getLinearVelocity().y, 0);

        player.increaseFootContacts();
        assertEquals("landing resets the jumps", 0, player.getJumpCount());
        player.double_jump();
        assertEquals(40, player.getBody().getLinearVelocity().y, 0);
    }

    @Test
    public void footContactsStayBetweenZeroAndThree() {
        player.decreaseFootContacts();
        assertEquals(0, player.getFootContacts());
        for (int i = 0; i < 5; i++) {
            player.increaseFootContacts();
        }
        assertEquals(3, player.getFootContacts());
    }

    @Test
    public void aSlowRiseIsCutIntoAFall() {
        // Gravity alone over 0.001 s would leave 5 - 0.03 = 4.97, so -20 is the cut; at 20 the
        // speed stays.
        player.getBody().setLinearVelocity(0, 5);
        world.onUpdate(0.001f);
        assertEquals(-20, player.getBody().getLinearVelocity().y, 0.1f);

        player.getBody().setLinearVelocity(0, 20);
        world.onUpdate(0.001f);
        assertEquals(20, player.getBody().getLinearVelocity().y, 0.1f);
    }

    @Test
    public void diesOnceBelowTheBottomOfTheScreen() {
        // Half the height is 1920: centre 3800 puts the bottom at 1880, below the player near
        // 2000, and centre 3950 puts it at 2030, above the player.
        camera.setCenter(1080, 3800);
        world.onUpdate(0.001f);
        assertEquals(0, deaths);
        camera.setCenter(1080, 3950);
        world.onUpdate(0.001f);
        assertEquals(1, deaths);
    }
}
