package com.rensalor.gfccernay;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.parse.Parse;
import com.rensalor.gfccernay.utils.ParseUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Base of the app's tests: Robolectric with the app's manifest and resources, and a clean state
 * for every test. Robolectric keeps static fields between tests of one run, so the caches of
 * ParseUtility are emptied and Parse is released after each test (the next test's Application
 * initialises it again, as the app does at each start).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void clearCaches() throws Exception {
        // Frames come at the frame interval of the looper's clock; otherwise the loading dialog's
        // endless animation keeps the looper busy within one frame.
        ShadowChoreographer.setPaused(true);
        for (String name : new String[]{"sClub", "sClient", "sThemeColor", "sharedPreferences"}) {
            Field field = ParseUtility.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @After
    public void releaseParse() throws Exception {
        // Work that the test left running on other threads (the view models' executors and
        // loaders, Parse's calls) ends first: it would otherwise fill ParseUtility's caches again,
        // from this test's application, after the next test has emptied them.
        long end = System.currentTimeMillis() + 20000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; Thread.sleep(50)) {
            quiet = appWorkRunning() ? 0 : quiet + 1;
        }
        // The offline command queue is dropped first: its destroy fails under Robolectric.
        Field queue = Parse.class.getDeclaredField("eventuallyQueue");
        queue.setAccessible(true);
        queue.set(null, null);
        Method destroy = Parse.class.getDeclaredMethod("destroy");
        destroy.setAccessible(true);
        destroy.invoke(null);
    }

    /**
     * Whether a thread other than this one runs the app's or Parse's code, Parse's idle loops of
     * offline commands aside.
     */
    private static boolean appWorkRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread() || thread.getKey().getName().startsWith("ParseCommandCache")) continue;
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith("com.rensalor.") || frame.getClassName().startsWith("com.parse.")) return true;
            }
        }
        return false;
    }

    /**
     * Stores a signed-in client as the login does (ParseUtility.synchronizeClient).
     */
    public static void signIn(String clientObjectId, String gender) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("PREF_CLIENT_OBJECT_ID_", clientObjectId).putString("PREF_CLIENT_GENDER", gender).commit();
    }

    /**
     * Runs the main looper, its clock moving on, until the condition holds: Parse answers on its
     * own threads and hands the callbacks to the main thread; the bindings apply at the next frame.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        do {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        } while (!condition.call());
    }
}
