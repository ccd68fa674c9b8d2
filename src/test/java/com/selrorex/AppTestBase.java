package com.selrorex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selrorex.arch.Provider;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Robolectric makes a new VpnApplication for every test, while Provider is one static registry:
 * it is cleared after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @BeforeClass
    public static void asOnDevice() throws Exception {
        // Retrofit hands its callbacks to the main thread on Android only; it tells by this name.
        System.setProperty("java.vm.name", "Dalvik");
        clearProvider();
    }

    @After
    public void clearProviderAfter() throws Exception {
        clearProvider();
    }

    private static void clearProvider() throws Exception {
        Field values = Provider.class.getDeclaredField("VALUES");
        values.setAccessible(true);
        ((Set<?>) values.get(null)).clear();
    }

    /**
     * Runs the main looper until the condition holds, for work that other threads hand to it.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached");
    }
}
