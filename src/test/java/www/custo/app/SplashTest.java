/*
 * Robolectric tests of where Splash routes. A fresh install is registered, ending with a stored
 * nek, and goes to Login; a session already in preferences goes to MotherActivity.
 */
package www.custo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import classes.SharedPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private final Backend b = new Backend();

    @After
    public void stop() {
        b.stop();
    }

    private static String routeFromSplash() {
        // Only setup() is called; the route is read from the application shadow, which records
        // every activity the app starts.
        Robolectric.buildActivity(Splash.class).setup();
        Intent[] next = new Intent[1];
        // Keeps the first started intent and stops polling once it is set.
        Backend.idleUntil(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    @Test
    public void newInstallIsRegisteredAndGoesToLogin() {
        assertEquals(Login.class.getName(), routeFromSplash());
        assertNotNull(Backend.nek());
    }

    @Test
    public void storedSessionGoesToTheMainShell() {
        // Any rnek saved before Splash starts counts as a session, so Login is skipped.
        SharedPreference.savedInSharedPreference(Backend.context(), "rnek", "token");
        assertEquals(MotherActivity.class.getName(), routeFromSplash());
    }
}
