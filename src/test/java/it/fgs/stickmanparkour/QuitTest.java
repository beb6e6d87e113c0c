/*
 * Swaps in a SecurityManager whose checkExit throws, so the System.exit the back key reaches
 * becomes a caught SecurityException; the old manager is put back afterwards.
 */
package it.fgs.stickmanparkour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The back key on the menu shows an interstitial and ends the app (System.exit, caught here). */
@RunWith(RobolectricTestRunner.class)
public class QuitTest extends GameDriver {
    @Test
    @SuppressWarnings("removal")
    public void backKeyShowsInterstitialAndExits() {
        launchToMenu();
        countInterstitials();
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // Empty, so every other permission is granted and only exiting is refused.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }
        });
        try {
            backKey();
            fail("the app did not exit");
        } catch (SecurityException expected) {
            // The message carries the status, so this checks the exit code is 0.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // In finally, so a failed assertion still puts the old manager back.
            System.setSecurityManager(old);
        }
        assertEquals(1, interstitialsShown);
    }
}
