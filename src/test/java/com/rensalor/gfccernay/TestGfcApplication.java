package com.rensalor.gfccernay;

import android.Manifest;

import org.robolectric.Shadows;

/**
 * The app's Application as Robolectric hosts it. A phone grants the manifest's normal permissions
 * at install and gives every application a native library folder, which Fresco's SoLoader reads at
 * start; Robolectric does neither, so both are done here.
 */
public class TestGfcApplication extends GfcApplication {

    @Override
    public void onCreate() {
        Shadows.shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        getApplicationInfo().nativeLibraryDir = getFilesDir().getPath();
        super.onCreate();
    }
}
