package testing;

import java.lang.reflect.Field;

/**
 * Robolectric gives each test a new Application, while the SDK's singletons keep the one they
 * were made with: tests drop them so that each is made again with the test's own.
 */
public class Singletons {
    public static void reset(Class<?>... classes) {
        try {
            for (Class<?> c : classes) {
                Field f = c.getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
