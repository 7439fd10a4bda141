/*
 * Writes a text to the app's config file through Memory and reads it back with the same
 * application, expecting the identical string.
 */
package com.melsavio.bitflags;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MemoryTest {
    @Test
    public void configFileGivesTheTextBack() {
        Memory.getInstance().writeToFile("user=1001;mail=a@b.example", RuntimeEnvironment.getApplication());
        assertEquals("user=1001;mail=a@b.example", Memory.getInstance().readFromFile(RuntimeEnvironment.getApplication()));
    }
}
