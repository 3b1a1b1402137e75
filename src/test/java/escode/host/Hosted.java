/*
 * Gives every host test one class-level hook: JUnit runs backend() once, before the class's test
 * method and so before anything in it reaches the server.
 */
package escode.host;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A test of the program in its host (Robolectric): the backend stand-in starts before the
 * Application does, so the app's HTTP client is built pointing at it. Each test class runs in its
 * own JVM and holds one @Test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Hosted {
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }
}
