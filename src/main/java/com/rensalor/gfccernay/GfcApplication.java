package com.rensalor.gfccernay;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.parse.Parse;

/**
 * Connects Parse to the server named in res/values/settings.xml and starts Fresco, which the
 * image views need.
 */
public class GfcApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .server(getString(R.string.parse_server_url))
                .build());
        Fresco.initialize(this);
    }
}
