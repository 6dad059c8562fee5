/*
 * Launches the splash screen twice, first with empty preferences and then with a client id stored
 * in the app's private shared preferences, and checks which activity each launch starts next.
 */
package com.rensalor.gfccernay.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.rensalor.gfccernay.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * J1: the launcher opens the login screen with no stored client, the home screen with one.
 */
public class SplashActivityTest extends AppTest {

    @Test
    public void opensLoginWithoutClientAndHomeWithClient() {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        Context context = RuntimeEnvironment.getApplication();
        // The preferences file is named after the package, and the key must be the one the splash
        // screen reads; commit() writes synchronously, so the second launch sees the value.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .edit().putString("PREF_CLIENT_OBJECT_ID_", "client1").commit();
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        // Only the launch with a stored client is checked for finishing itself.
        assertEquals(true, second.isFinishing());
    }
}
